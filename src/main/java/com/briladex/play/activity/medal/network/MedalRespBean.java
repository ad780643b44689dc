/*
 * Response for one medal's detail. Its payload DataBean is the type argument given to
 * BaseRespBean, and MedalPushRespBean reuses the same DataBean.
 */
package com.briladex.play.activity.medal.network;

import com.briladex.play.corenet.network.respbean.BaseRespBean;
import java.io.Serializable;

/**
 * Detail of one medal. extra holds JSON for group 2 (a FettersModel).
 */
public class MedalRespBean extends BaseRespBean<MedalRespBean.DataBean> {

    private static final long serialVersionUID = 1L;


    /**
     * Payload fields: title, subject, content, icon, the owner's rank index, create and end times,
     * group id and the extra string.
     */
    public static class DataBean implements Serializable {

        private static final long serialVersionUID = 1L;

        private String title;
        /** how to get it */
        private String subject;
        private String content;
        private String icon;
        /** rank of the owner among holders */
        private int index;
        /**
         * createTime and endTime are longs with no unit stated here, so whatever reads them must
         * use one unit for both.
         */
        private long createTime;
        private long endTime;
        private long groupId;
        /**
         * extra is raw text; per the class note it is parsed only when groupId is 2 and left as is
         * otherwise.
         */
        private String extra;

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getSubject() {
            return subject;
        }

        public void setSubject(String subject) {
            this.subject = subject;
        }

        public String getContent() {
            return content;
        }

        public void setContent(String content) {
            this.content = content;
        }

        public String getIcon() {
            return icon;
        }

        public void setIcon(String icon) {
            this.icon = icon;
        }

        /**
         * A new object has index 0, so 0 alone does not show that a rank was given.
         */
        public int getIndex() {
            return index;
        }

        public void setIndex(int index) {
            this.index = index;
        }

        public long getCreateTime() {
            return createTime;
        }

        public void setCreateTime(long createTime) {
            this.createTime = createTime;
        }

        public long getEndTime() {
            return endTime;
        }

        public void setEndTime(long endTime) {
            this.endTime = endTime;
        }

        /**
         * groupId decides how extra is read, so check it before parsing extra.
         */
        public long getGroupId() {
            return groupId;
        }

        public void setGroupId(long groupId) {
            this.groupId = groupId;
        }

        public String getExtra() {
            return extra;
        }

        public void setExtra(String extra) {
            this.extra = extra;
        }
    }
}
