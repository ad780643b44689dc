package com.briladex.play.chatroom.nim.uikit.business.session.helper;

public class SendImageHelper {
}
