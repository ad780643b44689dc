/*
 * Holds one page of news comments. data is a list of CommentItem wrappers, and each wrapper holds
 * one Comment with its text, author name, avatar URL, creation time and like count, so a comment's
 * text is reached as item.getComment().getText(). has_more tells whether another page exists. All
 * three classes are Serializable, so the whole page can be passed as one object.
 */
package com.briladex.play.fend.toutiao.network;

import java.io.Serializable;
import java.util.List;

/**
 * A page of comments of a news item.
 */
public class NewsCommentBean  implements Serializable {

    private boolean has_more;
    /**
     * May be null when never set, and so may each item's comment, so check both before reading any
     * text.
     */
    private List<CommentItem> data;

    /**
     * A wrapper with a single comment field that matches one extra level of nesting in the data.
     */
    public static class CommentItem implements Serializable {
        private Comment comment;

        public Comment getComment() {
            return comment;
        }

        public void setComment(Comment comment) {
            this.comment = comment;
        }
    }

    public static class Comment implements Serializable {
        private String text;
        private String user_name;
        private String user_profile_image_url;
        /**
         * A long, so large timestamp values fit; this class does not fix its unit.
         */
        private long create_time;
        /**
         * A plain int count that is 0 when never set.
         */
        private int digg_count;

        public String getText() {
            return text;
        }

        public void setText(String text) {
            this.text = text;
        }

        public String getUser_name() {
            return user_name;
        }

        public void setUser_name(String user_name) {
            this.user_name = user_name;
        }

        public String getUser_profile_image_url() {
            return user_profile_image_url;
        }

        public void setUser_profile_image_url(String user_profile_image_url) {
            this.user_profile_image_url = user_profile_image_url;
        }

        public long getCreate_time() {
            return create_time;
        }

        public void setCreate_time(long create_time) {
            this.create_time = create_time;
        }

        public int getDigg_count() {
            return digg_count;
        }

        public void setDigg_count(int digg_count) {
            this.digg_count = digg_count;
        }
    }

    public boolean isHas_more() {
        return has_more;
    }

    public void setHas_more(boolean has_more) {
        this.has_more = has_more;
    }

    public List<CommentItem> getData() {
        return data;
    }

    public void setData(List<CommentItem> data) {
        this.data = data;
    }
}
