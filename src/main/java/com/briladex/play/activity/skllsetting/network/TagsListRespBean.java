/*
 * Response whose data is a list of InterestItemModel tags.
 */
package com.briladex.play.activity.skllsetting.network;

import com.briladex.play.common.model.InterestItemModel;
import com.briladex.play.corenet.network.respbean.BaseRespBean;
import java.util.ArrayList;

public class TagsListRespBean extends BaseRespBean<ArrayList<InterestItemModel>> {

    private static final long serialVersionUID = 1L;

}
