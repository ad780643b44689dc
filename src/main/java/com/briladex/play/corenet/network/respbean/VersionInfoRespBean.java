/*
 * Binds the payload to a single VersionInfoModel describing the newest release.
 */
package com.briladex.play.corenet.network.respbean;

import com.briladex.play.model.VersionInfoModel;

/**
 * The newest app version.
 */
public class VersionInfoRespBean extends BaseRespBean<VersionInfoModel> {

    private static final long serialVersionUID = -4682084972350092603L;
}
