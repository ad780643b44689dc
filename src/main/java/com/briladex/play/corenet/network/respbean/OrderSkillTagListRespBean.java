/*
 * Binds the payload to a list of OrderSkillTagModel entries offered when rating a skill.
 */
package com.briladex.play.corenet.network.respbean;

import com.briladex.play.model.OrderSkillTagModel;

import java.util.ArrayList;

/**
 * The tags a skill can be commented with.
 */
public class OrderSkillTagListRespBean extends BaseRespBean<ArrayList<OrderSkillTagModel>> {

    private static final long serialVersionUID = -4891152548931866282L;
}
