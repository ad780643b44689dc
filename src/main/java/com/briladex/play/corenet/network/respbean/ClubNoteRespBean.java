/*
 * Response whose DataBean wraps the note in a single content string; a reader must check hasData
 * before reaching content, since the DataBean itself may be null.
 */
package com.briladex.play.corenet.network.respbean;

import java.io.Serializable;

/**
 * The note (agreement) of a club, as HTML.
 */
public class ClubNoteRespBean extends BaseRespBean<ClubNoteRespBean.DataBean> {

    private static final long serialVersionUID = 4406554620531580050L;

    public static class DataBean implements Serializable {

        private static final long serialVersionUID = -6735155587078586640L;

        private String content;

        public String getContent() {
            return content;
        }

        public void setContent(String content) {
            this.content = content;
        }
    }
}
