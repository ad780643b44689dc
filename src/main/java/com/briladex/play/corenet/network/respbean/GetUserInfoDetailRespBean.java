package com.briladex.play.corenet.network.respbean;

import com.briladex.play.common.model.UserDetailModel;

/**
 * Uses UserDetailModel directly as the payload.
 */
public class GetUserInfoDetailRespBean extends BaseRespBean<UserDetailModel> {

    private static final long serialVersionUID = 5692610576793470512L;

}
