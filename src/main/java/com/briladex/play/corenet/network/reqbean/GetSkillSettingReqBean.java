package com.briladex.play.corenet.network.reqbean;

/**
 * TODO
 */
public class GetSkillSettingReqBean extends BaseReqBean {
}
