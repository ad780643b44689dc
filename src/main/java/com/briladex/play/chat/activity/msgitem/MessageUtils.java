package com.briladex.play.chat.activity.msgitem;

public class MessageUtils {
}
