/*
 * Request bean for a share-card call: type selects what is shared, and the boxed ids carry the
 * matching target.
 */
package com.briladex.play.share.network;

import com.briladex.play.corenet.network.reqbean.BaseReqBean;

/**
 * Body of /app/share/1/common: the share type and the id of what is shared.
 */
public class ShareReqBean extends BaseReqBean {

    private int type;
    /**
     * The ids are boxed, so the ones that don't apply to a share type stay null, whereas type is a
     * primitive and defaults to 0.
     */
    private Long uid;
    private Integer skillId;
    private Long roomId;
    private Integer sourceId;

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public Long getUid() {
        return uid;
    }

    public void setUid(Long uid) {
        this.uid = uid;
    }

    public Integer getSkillId() {
        return skillId;
    }

    public void setSkillId(Integer skillId) {
        this.skillId = skillId;
    }

    public Long getRoomId() {
        return roomId;
    }

    public void setRoomId(Long roomId) {
        this.roomId = roomId;
    }

    public Integer getSourceId() {
        return sourceId;
    }

    public void setSourceId(Integer sourceId) {
        this.sourceId = sourceId;
    }
}
