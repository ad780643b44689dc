/*
 * An empty serializable options object passed to the chat screen.
 */
package com.briladex.play.chatroom.nim.uikit.api.model.session;

import java.io.Serializable;

/**
 * Per-session options for the chat screen. It travels in the start intent, so it is
 * Serializable; the chat screens use the defaults, so it carries no option yet.
 */
public class SessionCustomization implements Serializable {

    /**
     * Fixed, so an instance written into an intent still reads back if the class gains fields.
     */
    private static final long serialVersionUID = 1L;
}
