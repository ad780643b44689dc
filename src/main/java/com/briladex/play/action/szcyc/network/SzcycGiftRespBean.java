/*
 * Response for the listGifts endpoint, typed as BaseDataEntity of the nested DataBean, which
 * carries an intro string and the SzcycGiftModel items; SzcycPresenter.listGifts hands it to the
 * caller's HttpCallback.
 */
package com.briladex.play.action.szcyc.network;

import com.briladex.play.corenet.network.respbean.BaseDataEntity;

import java.io.Serializable;
import java.util.ArrayList;

public class SzcycGiftRespBean extends BaseDataEntity<SzcycGiftRespBean.DataBean> {


    /**
     * Payload whose items list is stored and returned by reference, with no copy or null check.
     */
    public static class DataBean implements Serializable {

        private String intro;
        private ArrayList<SzcycGiftModel> items;

        public String getIntro() {
            return intro;
        }

        public void setIntro(String intro) {
            this.intro = intro;
        }

        public ArrayList<SzcycGiftModel> getItems() {
            return items;
        }

        public void setItems(ArrayList<SzcycGiftModel> items) {
            this.items = items;
        }
    }

}
