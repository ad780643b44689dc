/*
 * Pairs one news item with the source it came from. The raw item JSON sits in content, while
 * sourceId and group_id sit beside it as their own fields.
 */
package com.briladex.play.fend.toutiao.network;

import java.io.Serializable;

/**
 * A news item as stored server side: content is the raw feed JSON (NewsModel).
 */
public class NewsDataBean  implements Serializable {

    private Integer sourceId;
    /**
     * Kept outside content so that the item's id can be read without parsing the JSON.
     */
    private String group_id;
    private String content;

    public Integer getSourceId() {
        return sourceId;
    }

    public void setSourceId(Integer sourceId) {
        this.sourceId = sourceId;
    }

    public String getGroup_id() {
        return group_id;
    }

    public void setGroup_id(String group_id) {
        this.group_id = group_id;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }
}
