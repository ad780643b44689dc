/*
 * Serializable titled section of a card's explanation, with its body as an ordered list of
 * strings. Both the title and the list are null until set.
 */
package com.briladex.play.chatroom.base.guard.network;

import java.io.Serializable;
import java.util.ArrayList;

public class CardExplainModel implements Serializable {
    private String title;
    /**
     * The getter returns this list itself, so edits through it change the model.
     */
    private ArrayList<String> content;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public ArrayList<String> getContent() {
        return content;
    }

    public void setContent(ArrayList<String> content) {
        this.content = content;
    }
}
