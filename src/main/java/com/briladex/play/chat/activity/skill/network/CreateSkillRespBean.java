/*
 * Response body of card creation, whose Data part holds the new card id.
 */
package com.briladex.play.chat.activity.skill.network;

import com.briladex.play.corenet.network.respbean.BaseDataEntity;

import java.io.Serializable;

/**
 * Response of creating a skill card: the new card's id.
 */
public class CreateSkillRespBean extends BaseDataEntity<CreateSkillRespBean.Data> {

    private static final long serialVersionUID = 1L;

    public static class Data implements Serializable {

        private static final long serialVersionUID = 1L;

        /**
         * Keeps the int default of 0 when the response carries no id.
         */
        private long cardId;

        public long getCardId() {
            return cardId;
        }

        public void setCardId(long cardId) {
            this.cardId = cardId;
        }
    }
}
