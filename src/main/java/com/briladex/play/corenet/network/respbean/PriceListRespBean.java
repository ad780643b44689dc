/*
 * Binds the payload to a list of SkillOrderLevelModel entries, one per price level.
 */
package com.briladex.play.corenet.network.respbean;

import com.briladex.play.model.SkillOrderLevelModel;

import java.util.ArrayList;

/**
 * The price levels of a skill.
 */
public class PriceListRespBean extends BaseRespBean<ArrayList<SkillOrderLevelModel>> {

    private static final long serialVersionUID = 388308396661246149L;
}
