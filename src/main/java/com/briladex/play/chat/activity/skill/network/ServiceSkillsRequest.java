/*
 * Thin entry point that hands the skill list request to a SkillCardPresenter.
 */
package com.briladex.play.chat.activity.skill.network;

import com.briladex.play.corenet.network.http.HttpCallback;
import com.briladex.play.corenet.network.respbean.ServiceSkillsRespBean;

/**
 * Loads the skills a god offers, for picking the skill of a new card.
 */
public class ServiceSkillsRequest {

    /**
     * A new presenter is made for each call, and the result goes straight to the given callback.
     */
    public void load(HttpCallback<ServiceSkillsRespBean> callback) {
        new SkillCardPresenter().fetchSkills(callback);
    }
}
