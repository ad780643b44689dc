/*
 * A feed page whose payload, set through BaseRespBean's type argument, is a list of NewsDataBean,
 * plus a has_more_to_refresh flag.
 */
package com.briladex.play.fend.toutiao.network;

import com.briladex.play.corenet.network.respbean.BaseRespBean;

import java.util.ArrayList;

/**
 * Feed page of the news source.
 */
public class NewsRespBean extends BaseRespBean<ArrayList<NewsDataBean>> {

    /**
     * Stays false unless the response sets it.
     */
    private boolean has_more_to_refresh;

    public boolean isHas_more_to_refresh() {
        return has_more_to_refresh;
    }

    public void setHas_more_to_refresh(boolean has_more_to_refresh) {
        this.has_more_to_refresh = has_more_to_refresh;
    }
}
