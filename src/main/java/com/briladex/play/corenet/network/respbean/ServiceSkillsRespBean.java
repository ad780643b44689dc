/*
 * Binds the payload to a list of SkillModel entries from the common model package.
 */
package com.briladex.play.corenet.network.respbean;

import com.briladex.play.common.model.SkillModel;

import java.util.ArrayList;

/**
 * The skills of the user.
 */
public class ServiceSkillsRespBean extends BaseRespBean<ArrayList<SkillModel>> {

    private static final long serialVersionUID = -8064855713067883539L;
}
