/*
 * Gathers a skill's settings into one Serializable DataBean that is BaseRespBean's type argument.
 * It holds the role name and its show flag, a description, skill and level models, and tags. It
 * also holds discount and price figures, numeric ids, and stage and voice data. Every member is a
 * plain getter/setter pair with no validation or derived values, so nothing keeps the fields
 * consistent with one another. Object fields start null and primitive fields start at zero or
 * false until set.
 */
package com.briladex.play.corenet.network.respbean;

import com.briladex.play.common.model.SkillModel;
import com.briladex.play.common.model.TagModel;
import com.briladex.play.model.NameIdModel;
import com.briladex.play.model.SkillOrderLevelModel;
import com.briladex.play.model.SkillServerModel;

import java.io.Serializable;
import java.util.ArrayList;

public class GetSkillSettingRespBean extends BaseRespBean<GetSkillSettingRespBean.DataBean> {

    /**
     * The explicit serialVersionUID values here and in DataBean fix the serialization version. A
     * stream written under a different value fails to deserialize with InvalidClassException.
     */
    private static final long serialVersionUID = -6074358814602506799L;

    public static class DataBean implements Serializable {

        private static final long serialVersionUID = 2527532936375345080L;

        private String desc;
        private String roleName;
        private boolean roleNameShowState;
        private SkillModel skill;
        /**
         * skillOrderLevel, nextSkillOrderLevel and currentOrderLevel share one type but are stored
         * independently. No method derives one from another, so a caller must set each one it
         * needs.
         */
        private SkillOrderLevelModel skillOrderLevel;
        private SkillOrderLevelModel nextSkillOrderLevel;
        private SkillOrderLevelModel currentOrderLevel;
        /**
         * officialTag and officialTagId are separate fields, as are skillServer and skillServerId,
         * and skillStage and stageId. Setting an object does not update its matching id, so the
         * two can disagree.
         */
        private TagModel officialTag;
        /**
         * skillDiscount is an int and skillDiscountPrice is a float, and neither is computed from
         * the other here. The float holds a binary approximation, so a value such as 0.1 is not
         * stored exactly.
         */
        private int skillDiscount;
        /**
         * getSkillTags returns the stored list itself, so adding to it changes this bean.
         */
        private ArrayList<NameIdModel> skillTags;
        /**
         * uid is a long while the other ids are ints. Assigning it to an int id needs a narrowing
         * cast that can drop its high bits.
         */
        private long uid;
        private float skillDiscountPrice;
        private int skillId;
        private int skillPriceLevel;
        private int skillServerId;
        private int stageId;
        private int officialTagId;
        private String stageUrl;
        private String voiceUrl;
        /**
         * voiceDuration and voiceSize are raw longs whose units the code leaves unstated. Both
         * read 0 when never set, which cannot be told apart from a real zero.
         */
        private long voiceDuration;
        private long voiceSize;
        private SkillServerModel skillServer;
        private NameIdModel skillStage;

        public SkillOrderLevelModel getSkillOrderLevel() {
            return skillOrderLevel;
        }

        public void setSkillOrderLevel(SkillOrderLevelModel skillOrderLevel) {
            this.skillOrderLevel = skillOrderLevel;
        }

        public SkillOrderLevelModel getNextSkillOrderLevel() {
            return nextSkillOrderLevel;
        }

        public void setNextSkillOrderLevel(SkillOrderLevelModel nextSkillOrderLevel) {
            this.nextSkillOrderLevel = nextSkillOrderLevel;
        }

        public SkillOrderLevelModel getCurrentOrderLevel() {
            return currentOrderLevel;
        }

        public void setCurrentOrderLevel(SkillOrderLevelModel currentOrderLevel) {
            this.currentOrderLevel = currentOrderLevel;
        }

        /**
         * The boolean getter uses the isX naming form, so bean-property tools see this property as
         * roleNameShowState.
         */
        public boolean isRoleNameShowState() {
            return roleNameShowState;
        }

        public void setRoleNameShowState(boolean roleNameShowState) {
            this.roleNameShowState = roleNameShowState;
        }

        public SkillServerModel getSkillServer() {
            return skillServer;
        }

        public NameIdModel getSkillStage() {
            return skillStage;
        }

        public void setSkillStage(NameIdModel skillStage) {
            this.skillStage = skillStage;
        }

        public void setSkillServer(SkillServerModel skillServer) {
            this.skillServer = skillServer;
        }

        public String getDesc() {
            return desc;
        }

        public void setDesc(String desc) {
            this.desc = desc;
        }

        public String getRoleName() {
            return roleName;
        }

        public void setRoleName(String roleName) {
            this.roleName = roleName;
        }

        public SkillModel getSkill() {
            return skill;
        }

        public void setSkill(SkillModel skill) {
            this.skill = skill;
        }

        public TagModel getOfficialTag() {
            return officialTag;
        }

        public void setOfficialTag(TagModel officialTag) {
            this.officialTag = officialTag;
        }

        public int getSkillDiscount() {
            return skillDiscount;
        }

        public void setSkillDiscount(int skillDiscount) {
            this.skillDiscount = skillDiscount;
        }

        public ArrayList<NameIdModel> getSkillTags() {
            return skillTags;
        }

        public void setSkillTags(ArrayList<NameIdModel> skillTags) {
            this.skillTags = skillTags;
        }

        public long getUid() {
            return uid;
        }

        public void setUid(long uid) {
            this.uid = uid;
        }

        /**
         * Returns the float exactly as stored, with no rounding before callers format it.
         */
        public float getSkillDiscountPrice() {
            return skillDiscountPrice;
        }

        public void setSkillDiscountPrice(float skillDiscountPrice) {
            this.skillDiscountPrice = skillDiscountPrice;
        }

        public int getSkillId() {
            return skillId;
        }

        public void setSkillId(int skillId) {
            this.skillId = skillId;
        }

        public int getSkillPriceLevel() {
            return skillPriceLevel;
        }

        public void setSkillPriceLevel(int skillPriceLevel) {
            this.skillPriceLevel = skillPriceLevel;
        }

        public int getSkillServerId() {
            return skillServerId;
        }

        public void setSkillServerId(int skillServerId) {
            this.skillServerId = skillServerId;
        }

        public int getStageId() {
            return stageId;
        }

        public void setStageId(int stageId) {
            this.stageId = stageId;
        }

        public int getOfficialTagId() {
            return officialTagId;
        }

        public void setOfficialTagId(int officialTagId) {
            this.officialTagId = officialTagId;
        }

        public String getStageUrl() {
            return stageUrl;
        }

        public void setStageUrl(String stageUrl) {
            this.stageUrl = stageUrl;
        }

        public String getVoiceUrl() {
            return voiceUrl;
        }

        public void setVoiceUrl(String voiceUrl) {
            this.voiceUrl = voiceUrl;
        }

        public long getVoiceDuration() {
            return voiceDuration;
        }

        public void setVoiceDuration(long voiceDuration) {
            this.voiceDuration = voiceDuration;
        }

        public long getVoiceSize() {
            return voiceSize;
        }

        public void setVoiceSize(long voiceSize) {
            this.voiceSize = voiceSize;
        }

    }
}
