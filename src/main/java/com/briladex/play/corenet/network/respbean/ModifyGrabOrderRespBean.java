package com.briladex.play.corenet.network.respbean;

import java.io.Serializable;

/**
 * The payload class has no fields. Only the base result matters to callers.
 */
public class ModifyGrabOrderRespBean extends BaseRespBean<ModifyGrabOrderRespBean.DataBean>{
    private static final long serialVersionUID = 3380422704436996157L;

    public static class DataBean implements Serializable {

        private static final long serialVersionUID = 706767990790520479L;
    }
}
