/*
 * Holds order settings in a Serializable DataBean given to BaseRespBean: flags, start and end
 * times, service days, auto-greeting text, radio, md5, size and duration, a hiSwitch flag and
 * interest tags. Besides the accessors, equals compares only the greeting-related fields and the
 * tags. getData builds a field-by-field copy with its own tag list.
 */
package com.briladex.play.corenet.network.respbean;

import android.support.annotation.Nullable;

import com.briladex.play.common.model.InterestItemModel;
import com.briladex.play.utils.ListUtils;
import com.briladex.play.utils.StringUtils;

import java.io.Serializable;
import java.util.ArrayList;

public class OrderSettingRespBean extends BaseRespBean<OrderSettingRespBean.DataBean> {

    public static class DataBean implements Serializable {

        private boolean grabOrder;
        private boolean blockUnidcard;
        /**
         * startTime and endTime are ints whose unit the code does not fix, and no check keeps
         * startTime below endTime.
         */
        private int startTime;
        private int endTime;
        /**
         * autoSize is a boxed Long, so unlike the primitive fields it can be null, and equals
         * checks for that before calling Long.equals.
         */
        private Long autoSize;
        private String autoHiText;
        private String autoHiRadio;
        private String autoMd5;
        private String serviceDays;
        private boolean hiSwitch;
        private long autoHiRadioDur;
        private ArrayList<InterestItemModel> interestTags;


        public boolean isGrabOrder() {
            return grabOrder;
        }

        public void setGrabOrder(boolean grabOrder) {
            this.grabOrder = grabOrder;
        }

        public boolean isBlockUnidcard() {
            return blockUnidcard;
        }

        public void setBlockUnidcard(boolean blockUnidcard) {
            this.blockUnidcard = blockUnidcard;
        }

        public int getStartTime() {
            return startTime;
        }

        public void setStartTime(int startTime) {
            this.startTime = startTime;
        }

        public int getEndTime() {
            return endTime;
        }

        public void setEndTime(int endTime) {
            this.endTime = endTime;
        }

        public String getServiceDays() {
            return serviceDays;
        }

        public void setServiceDays(String serviceDays) {
            this.serviceDays = serviceDays;
        }


        public String getAutoHiText() {
            return autoHiText;
        }

        public void setAutoHiText(String autoHiText) {
            this.autoHiText = autoHiText;
        }

        public String getAutoHiRadio() {
            return autoHiRadio;
        }

        public void setAutoHiRadio(String autoHiRadio) {
            this.autoHiRadio = autoHiRadio;
        }

        public long getAutoHiRadioDur() {
            return autoHiRadioDur;
        }

        public void setAutoHiRadioDur(long autoHiRadioDur) {
            this.autoHiRadioDur = autoHiRadioDur;
        }

        public ArrayList<InterestItemModel> getInterestTags() {
            return interestTags;
        }

        public void setInterestTags(ArrayList<InterestItemModel> interestTags) {
            this.interestTags = interestTags;
        }
        public boolean isHiSwitch() {
            return hiSwitch;
        }

        public void setHiSwitch(boolean hiSwitch) {
            this.hiSwitch = hiSwitch;
        }
        public String getAutoMd5() {
            return autoMd5;
        }

        public void setAutoMd5(String autoMd5) {
            this.autoMd5 = autoMd5;
        }

        public Long getAutoSize() {
            return autoSize;
        }

        public void setAutoSize(Long autoSize) {
            this.autoSize = autoSize;
        }

        /**
         * Only interestTags, autoHiText, autoHiRadio, autoMd5, autoSize, hiSwitch and
         * autoHiRadioDur decide the result. grabOrder, blockUnidcard, startTime, endTime and
         * serviceDays are ignored, so two beans that differ only in those compare equal. A null or
         * non-DataBean argument returns false, because instanceof is false for null.
         */
        @Override public boolean equals(@Nullable Object obj) {
            if(!(obj instanceof DataBean)) return false;
            DataBean t = (DataBean) obj;
            // The checks are joined with &&, so evaluation stops at the first mismatch. autoSize
            // is tested for null first so that equals is never called on a null Long.
            return ListUtils.equalsList(interestTags,t.interestTags)
                    && StringUtils.equalsNullable(autoHiText,t.autoHiText)
                    && StringUtils.equalsNullable(autoHiRadio,t.autoHiRadio)
                    && StringUtils.equalsNullable(autoMd5,t.autoMd5)
                    && (autoSize == null ? t.autoSize == null : autoSize.equals(t.autoSize))
                    && hiSwitch == t.hiSwitch
                    && autoHiRadioDur == t.autoHiRadioDur;
        }

        /**
         * Returns a new DataBean with every field copied from this one. Strings and the boxed Long
         * are immutable, so their references are shared without copying. interestTags gets a fresh
         * ArrayList holding the same InterestItemModel objects. Adding or removing tags in the
         * copy leaves this bean's list unchanged, but edits to a shared item show in both.
         */
        public DataBean getData(){
            DataBean data = new DataBean();
            data.setStartTime(startTime);
            data.setEndTime(endTime);
            data.setServiceDays(serviceDays);
            data.setGrabOrder(grabOrder);
            data.setBlockUnidcard(blockUnidcard);
            data.setAutoHiText(autoHiText);
            data.setAutoHiRadio(autoHiRadio);
            data.setAutoHiRadioDur(autoHiRadioDur);
            data.setAutoMd5(autoMd5);
            data.setAutoSize(autoSize);
            data.setHiSwitch(hiSwitch);
            // A null tag list stays null in the copy instead of becoming an empty list.
            if(interestTags != null) {
                data.interestTags = new ArrayList<>();
                data.interestTags.addAll(interestTags);
            }
            return data;
        }
    }
}
