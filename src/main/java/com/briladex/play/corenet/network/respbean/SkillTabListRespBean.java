/*
 * Binds the payload to a list of SkillTabListModel entries, one per tab.
 */
package com.briladex.play.corenet.network.respbean;

import com.briladex.play.model.SkillTabListModel;

import java.util.ArrayList;

/**
 * The skill tabs of the home page.
 */
public class SkillTabListRespBean extends BaseRespBean<ArrayList<SkillTabListModel>> {

    private static final long serialVersionUID = -3438611288926910053L;
}
