/*
 * Response whose payload is an ArrayList of CommonSkillModel; hasData is true even when that list
 * is empty.
 */
package com.briladex.play.corenet.network.respbean;

import com.briladex.play.model.CommonSkillModel;

import java.util.ArrayList;

/**
 * The skills that can be picked for a room order.
 */
public class CommonSkillsRespBean extends BaseRespBean<ArrayList<CommonSkillModel>> {

    private static final long serialVersionUID = -621311706466778536L;
}
