package com.briladex.play.chat.recent;

public class RecentContactList {
}
