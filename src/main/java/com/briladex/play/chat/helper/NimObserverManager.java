package com.briladex.play.chat.helper;

public class NimObserverManager {
}
