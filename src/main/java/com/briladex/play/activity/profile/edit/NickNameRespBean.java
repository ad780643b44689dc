/*
 * Response whose data payload is a plain list of strings.
 */
package com.briladex.play.activity.profile.edit;

import com.briladex.play.corenet.network.respbean.BaseRespBean;
import java.util.ArrayList;

public class NickNameRespBean extends BaseRespBean<ArrayList<String>> {

    private static final long serialVersionUID = 1L;

}
