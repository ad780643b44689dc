/*
 * Holds one game from the games-info response: its id, name, cover and icon URLs, and the stage,
 * server and style options that the create-card form lists once this game is picked. It is
 * Serializable, and equals compares only skillId, so two entries with the same id but different
 * names or option lists are equal.
 */
package com.briladex.play.chat.activity.skill.network;

import android.support.annotation.Nullable;

import com.briladex.play.common.model.GameStyleModel;

import java.io.Serializable;
import java.util.ArrayList;

public class GameInfoModel implements Serializable {
    private int skillId;
    private String skillName;
    private String coverUrl;
    private String skillIcon;

    /**
     * Option lists for this game. The setters keep the given list itself and the getters return
     * that same list, so a change made through a getter shows up in this model.
     */
    private ArrayList<GameStageModel> stageTag;
    private ArrayList<GameServerModel> serverTag;
    private ArrayList<GameStyleModel> styleTag;

    public int getSkillId() {
        return skillId;
    }

    public void setSkillId(int skillId) {
        this.skillId = skillId;
    }

    public String getSkillName() {
        return skillName;
    }

    public void setSkillName(String skillName) {
        this.skillName = skillName;
    }

    public String getCoverUrl() {
        return coverUrl;
    }

    public void setCoverUrl(String coverUrl) {
        this.coverUrl = coverUrl;
    }

    public String getSkillIcon() {
        return skillIcon;
    }

    public void setSkillIcon(String skillIcon) {
        this.skillIcon = skillIcon;
    }

    public ArrayList<GameStageModel> getStageTag() {
        return stageTag;
    }

    public void setStageTag(ArrayList<GameStageModel> stageTag) {
        this.stageTag = stageTag;
    }

    public ArrayList<GameServerModel> getServerTag() {
        return serverTag;
    }

    public void setServerTag(ArrayList<GameServerModel> serverTag) {
        this.serverTag = serverTag;
    }

    public ArrayList<GameStyleModel> getStyleTag() {
        return styleTag;
    }

    public void setStyleTag(ArrayList<GameStyleModel> styleTag) {
        this.styleTag = styleTag;
    }

    @Override
    public boolean equals(@Nullable Object obj) {
        // instanceof is false for null and for any other type, so equals(null) returns false
        // before the cast is reached.
        if (!(obj instanceof GameInfoModel)) {
            return false;
        }
        GameInfoModel model = (GameInfoModel) obj;
        return model.getSkillId() == getSkillId();
    }
}
