/*
 * Response wrapper whose data is one user's cp declaration: text, a voice clip with its duration,
 * two state ints and a tag list. DataBean.equals compares only content, voiceUrl, cpState and
 * tags. getData returns a copy with its own tag list, so a caller can keep that copy and later
 * test edited data against it with equals.
 */
package com.briladex.play.fend.cp.network;

import android.support.annotation.Nullable;

import com.briladex.play.corenet.network.respbean.BaseRespBean;
import com.briladex.play.utils.StringUtils;

import java.io.Serializable;
import java.util.ArrayList;

public class CpRespBean extends BaseRespBean<CpRespBean.DataBean> {

    public static class DataBean implements Serializable{

        private long uid;

        private String content;
        private String voiceUrl;
        //语音时长
        private Long voiceDuration;
        private int cpState;
        private int state;
        //标签
        private ArrayList<LabelModel> tags;

        public long getUid() {
            return uid;
        }

        public void setUid(long uid) {
            this.uid = uid;
        }

        public String getContent() {
            return content;
        }

        public void setContent(String content) {
            this.content = content;
        }

        public String getVoiceUrl() {
            return voiceUrl;
        }

        public void setVoiceUrl(String voiceUrl) {
            this.voiceUrl = voiceUrl;
        }

        public Long getVoiceDuration() {
            return voiceDuration;
        }

        public void setVoiceDuration(Long voiceDuration) {
            this.voiceDuration = voiceDuration;
        }

        public int getCpState() {
            return cpState;
        }

        public void setCpState(int cpState) {
            this.cpState = cpState;
        }

        public int getState() {
            return state;
        }

        public void setState(int state) {
            this.state = state;
        }

        public ArrayList<LabelModel>  getTags() {
            return tags;
        }

        public void setTags(ArrayList<LabelModel>  tags) {
            this.tags = tags;
        }

        @Override
        public boolean equals(@Nullable Object obj) {
            // Also returns false for null, since instanceof fails on null.
            if (!(obj instanceof  DataBean)){
                return false;
            }
            DataBean data = (DataBean) obj;
            // Tags match when both fields hold the same list (including both null), or when both
            // are non-null, equal in size, and this list contains every element of the other by
            // the elements' equals. For example, [a,b] and [b,a] match, but null and an empty list
            // do not.
            boolean tags_result = false;
            if (tags == data.tags)
                tags_result = true;
            else if (tags == null || data.tags == null)
                tags_result = false;
            else if (tags.size() == data.tags.size()){
                tags_result = tags.containsAll(data.tags);
            }
            // Empty text is replaced with "" on both this bean and the other before comparing, so
            // two empty values compare equal. As a side effect, equals rewrites those fields on
            // both objects.
            if (StringUtils.isEmpty(this.content))
                this.content = "";
            if (StringUtils.isEmpty(data.content))
                data.content = "";
            if (StringUtils.isEmpty(this.voiceUrl))
                this.voiceUrl = "";
            if (StringUtils.isEmpty(data.voiceUrl))
                data.voiceUrl = "";
            // uid, voiceDuration and state are left out, so beans that differ only in those fields
            // still count as equal.
            return content.equals(data.content) && voiceUrl.equals(data.voiceUrl) && cpState == data.cpState && (tags_result);

        }

        public DataBean getData() {
            // Copies every field into a new bean. The tag list is a new list holding the same
            // LabelModel objects, so adding or removing tags on the copy leaves this bean alone,
            // while changes inside a tag are shared. A null tag list stays null.
            DataBean dataBean = new DataBean();
            dataBean.uid = this.uid;
            dataBean.content = this.content;
            dataBean.voiceUrl = this.voiceUrl;
            dataBean.voiceDuration = this.voiceDuration;
            dataBean.cpState = this.cpState;
            dataBean.state = this.state;
            if (this.tags != null) {
                dataBean.tags = new ArrayList<>();
                dataBean.tags.addAll(this.tags);
            }
            return dataBean;
        }
    }

}
