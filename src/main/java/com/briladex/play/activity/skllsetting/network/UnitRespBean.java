/*
 * Response whose data is a list of UnitModel entries.
 */
package com.briladex.play.activity.skllsetting.network;

import com.briladex.play.corenet.network.respbean.BaseRespBean;
import java.util.ArrayList;

public class UnitRespBean extends BaseRespBean<ArrayList<UnitModel>> {

    private static final long serialVersionUID = 1L;

}
