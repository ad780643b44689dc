package com.briladex.play.chatroom.nim.uikit.common.media.model;

public class GLImage {
}
