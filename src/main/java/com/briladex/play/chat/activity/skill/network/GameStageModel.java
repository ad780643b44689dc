/*
 * Holds one stage option of a game as an id with its display name, and is Serializable like the
 * other game models.
 */
package com.briladex.play.chat.activity.skill.network;

import android.support.annotation.Nullable;

import java.io.Serializable;

public class GameStageModel implements Serializable {
    private int skillStageId;
    private String skillStage;

    public int getSkillStageId() {
        return skillStageId;
    }

    public void setSkillStageId(int skillStageId) {
        this.skillStageId = skillStageId;
    }

    public String getSkillStage() {
        return skillStage;
    }

    public void setSkillStage(String skillStage) {
        this.skillStage = skillStage;
    }

    @Override
    public boolean equals(@Nullable Object obj) {
        if (!(obj instanceof GameStageModel)) {
            return false;
        }
        GameStageModel model = (GameStageModel) obj;
        // Only the id is compared, so two stages with the same skillStageId but different names
        // are equal.
        return model.getSkillStageId() == getSkillStageId();
    }
}
