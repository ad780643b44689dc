package com.briladex.play.chatroom.model;

import java.io.Serializable;

public class ChatOrderMsgModel implements Serializable {
}
