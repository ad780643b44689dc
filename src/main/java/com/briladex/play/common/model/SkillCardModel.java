/*
 * Holds one skill card's data: ids, names, image and voice URLs, a voice duration, a game server
 * and a list of GameStyleModel entries, each read and written through plain accessors with no
 * checks or derived values. Unset fields keep Java defaults, so strings and gameStyles are null
 * and numbers are 0.
 */
package com.briladex.play.common.model;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * Serializable without a declared serialVersionUID, so Java computes the id from the class shape;
 * changing fields breaks reading older serialized cards, and non-null GameStyleModel entries must
 * be serializable too.
 */
public class SkillCardModel implements Serializable {
    private String bgUrl;
    /**
     * cardId is public while the other fields are private, so code can change it directly and
     * bypass setCardId; both paths act on the same field.
     */
    public long cardId;
    private String skillIcon;
    private int skillId;
    private String desc;
    private String skillName;
    private String gameServer;
    private String roleName;
    private String skillStage;
    private int skillStageId;
    private long voiceDur;
    private String voiceUrl;
    private int gameServerId;
    /**
     * The getter returns and the setter stores this list by reference, so edits to it are shared
     * with whoever passed or fetched it.
     */
    private ArrayList<GameStyleModel> gameStyles;
    /**
     * bgUrl2 is independent of bgUrl; neither setter touches the other.
     */
    private String bgUrl2;

    public String getBgUrl() {
        return bgUrl;
    }

    public void setBgUrl(String bgUrl) {
        this.bgUrl = bgUrl;
    }

    public long getCardId() {
        return cardId;
    }

    public void setCardId(long cardId) {
        this.cardId = cardId;
    }

    public int getSkillId() {
        return skillId;
    }

    public void setSkillId(int skillId) {
        this.skillId = skillId;
    }

    public String getSkillIcon() {
        return skillIcon;
    }

    public void setSkillIcon(String skillIcon) {
        this.skillIcon = skillIcon;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public String getSkillName() {
        return skillName;
    }

    public void setSkillName(String skillName) {
        this.skillName = skillName;
    }

    public String getGameServer() {
        return gameServer;
    }

    public void setGameServer(String gameServer) {
        this.gameServer = gameServer;
    }

    public String getRoleName() {
        return roleName;
    }

    public void setRoleName(String roleName) {
        this.roleName = roleName;
    }

    public String getSkillStage() {
        return skillStage;
    }

    public void setSkillStage(String skillStage) {
        this.skillStage = skillStage;
    }

    public int getSkillStageId() {
        return skillStageId;
    }

    public void setSkillStageId(int skillStageId) {
        this.skillStageId = skillStageId;
    }

    public long getVoiceDur() {
        return voiceDur;
    }

    public void setVoiceDur(long voiceDur) {
        this.voiceDur = voiceDur;
    }

    public String getVoiceUrl() {
        return voiceUrl;
    }

    public void setVoiceUrl(String voiceUrl) {
        this.voiceUrl = voiceUrl;
    }

    public int getGameServerId() {
        return gameServerId;
    }

    public void setGameServerId(int gameServerId) {
        this.gameServerId = gameServerId;
    }

    public ArrayList<GameStyleModel> getGameStyles() {
        return gameStyles;
    }

    public void setGameStyles(ArrayList<GameStyleModel> gameStyles) {
        this.gameStyles = gameStyles;
    }

    public String getBgUrl2() {
        return bgUrl2;
    }

    public void setBgUrl2(String bgUrl2) {
        this.bgUrl2 = bgUrl2;
    }
}
