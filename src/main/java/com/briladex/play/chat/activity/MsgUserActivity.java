package com.briladex.play.chat.activity;

public class MsgUserActivity {
}
