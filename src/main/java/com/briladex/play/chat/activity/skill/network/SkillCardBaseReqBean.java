/*
 * Request body shared by the create, modify and remove card calls in SkillCardPresenter; each call
 * sets only the fields it needs and leaves the rest null.
 */
package com.briladex.play.chat.activity.skill.network;

import com.briladex.play.common.model.GameStyleModel;
import com.briladex.play.corenet.network.reqbean.BaseReqBean;

import java.util.ArrayList;

public class SkillCardBaseReqBean extends BaseReqBean {
    /**
     * The boxed Long fields can stay null when a call does not set them: createCard leaves cardId
     * null, and removeCard sets only cardId.
     */
    private Long cardId;

    private Long skillId;
    private String roleName;

    private Long gameServerId;
    private Long skillStageId;
    /**
     * Set only by the createCard and modifyCard overloads that take a style list; the other calls
     * leave it null.
     */
    private ArrayList<GameStyleModel> gameStyles;

    public Long getCardId() {
        return cardId;
    }

    public void setCardId(Long cardId) {
        this.cardId = cardId;
    }

    public Long getSkillId() {
        return skillId;
    }

    public void setSkillId(Long skillId) {
        this.skillId = skillId;
    }

    public String getRoleName() {
        return roleName;
    }

    public void setRoleName(String roleName) {
        this.roleName = roleName;
    }

    public Long getGameServerId() {
        return gameServerId;
    }

    public void setGameServerId(Long gameServerId) {
        this.gameServerId = gameServerId;
    }

    public Long getSkillStageId() {
        return skillStageId;
    }

    public void setSkillStageId(Long skillStageId) {
        this.skillStageId = skillStageId;
    }

    public ArrayList<GameStyleModel> getGameStyles() {
        return gameStyles;
    }

    public void setGameStyles(ArrayList<GameStyleModel> gameStyles) {
        this.gameStyles = gameStyles;
    }
}
