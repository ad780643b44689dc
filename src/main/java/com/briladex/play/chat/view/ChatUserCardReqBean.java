package com.briladex.play.chat.view;

public class ChatUserCardReqBean {
}
