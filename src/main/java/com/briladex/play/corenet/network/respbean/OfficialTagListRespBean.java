/*
 * Binds the payload to a list of TagModel entries from the common model package.
 */
package com.briladex.play.corenet.network.respbean;

import com.briladex.play.common.model.TagModel;

import java.util.ArrayList;

/**
 * The official tags of a skill.
 */
public class OfficialTagListRespBean extends BaseRespBean<ArrayList<TagModel>> {

    private static final long serialVersionUID = -5974914376303867489L;
}
