/*
 * Typed response whose data payload declares no fields of its own.
 */
package com.briladex.play.corenet.network.respbean;

import java.io.Serializable;

public class UserInitRespBean extends BaseRespBean<UserInitRespBean.DataBean> {

    public static class DataBean implements Serializable {

    }
}
