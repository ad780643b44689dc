/*
 * Request body for StatReporter: the list of StatModel records sent to the log endpoint, plus the
 * channel id, which reportStats sets through BaseReqBean.
 */
package com.briladex.play.stat.network;

import com.briladex.play.corenet.network.reqbean.BaseReqBean;
import com.briladex.play.stat.model.StatModel;

import java.util.ArrayList;

public class StatReqBean extends BaseReqBean {
    private static final long serialVersionUID = -5029935357977967268L;

    private ArrayList<StatModel> data;

    public ArrayList<StatModel> getData() {
        return data;
    }

    public void setData(ArrayList<StatModel> data) {
        this.data = data;
    }

}
