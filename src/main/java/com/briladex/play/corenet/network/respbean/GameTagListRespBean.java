/*
 * Binds the answer payload to a list of NameIdModel pairs that callers offer as tags.
 */
package com.briladex.play.corenet.network.respbean;

import com.briladex.play.model.NameIdModel;

import java.util.ArrayList;

/**
 * The tags that can be set on a skill.
 */
public class GameTagListRespBean extends BaseRespBean<ArrayList<NameIdModel>> {

    private static final long serialVersionUID = 200200103579311855L;
}
