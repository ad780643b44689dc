package com.briladex.play.chat.msg;

public class MsgMainFragment {
}
