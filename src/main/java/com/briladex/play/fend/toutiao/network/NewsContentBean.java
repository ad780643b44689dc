/*
 * The response of an article request, read by TouTiaoTextActivity. That page shows data.content
 * inside its own HTML wrapper, swaps in data.title when it is non-empty, and treats a null data or
 * an empty content as a failure.
 */
package com.briladex.play.fend.toutiao.network;

import java.io.Serializable;

/**
 * Article page of a news item: data.content is HTML.
 */
public class NewsContentBean  implements Serializable {

    private DataBean data;

    public static class DataBean implements Serializable {
        private String title;
        /**
         * Not read by TouTiaoTextActivity, which takes its source line from NewsModel instead.
         */
        private String source;
        private String content;

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getSource() {
            return source;
        }

        public void setSource(String source) {
            this.source = source;
        }

        public String getContent() {
            return content;
        }

        public void setContent(String content) {
            this.content = content;
        }
    }

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }
}
