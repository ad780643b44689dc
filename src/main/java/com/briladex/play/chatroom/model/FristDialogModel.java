/*
 * Response bean whose data payload, DataBean, carries a dialog string and a jump URL; the envelope
 * handling comes from BaseRespBean.
 */
package com.briladex.play.chatroom.model;

import com.briladex.play.corenet.network.respbean.BaseRespBean;

import java.io.Serializable;

public class FristDialogModel extends BaseRespBean<FristDialogModel.DataBean> {

    /**
     * Static nested, so a JSON library can create it without an outer instance.
     */
    public static class DataBean implements Serializable {
        private String dialog;
        private String jumpUrl;

        public String getDialog() {
            return dialog;
        }

        public void setDialog(String dialog) {
            this.dialog = dialog;
        }

        public String getJumpUrl() {
            return jumpUrl;
        }

        public void setJumpUrl(String jumpUrl) {
            this.jumpUrl = jumpUrl;
        }
    }

}
