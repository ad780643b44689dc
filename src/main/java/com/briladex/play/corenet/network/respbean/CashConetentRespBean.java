/*
 * Response whose DataBean holds the withdrawal settings as plain fields: four strings, a string
 * array and a boolean for the button state.
 */
package com.briladex.play.corenet.network.respbean;

import java.io.Serializable;

/**
 * Withdrawal settings: the switch, the base and multiple amounts (as text), the notes and the
 * button.
 */
public class CashConetentRespBean extends BaseRespBean<CashConetentRespBean.DataBean> {

    private static final long serialVersionUID = 7223602991608794514L;

    public static class DataBean implements Serializable {

        private static final long serialVersionUID = -1247137978421732589L;

        /**
         * btnSwitch, base and multiple are all strings, so a caller that needs numbers from base
         * or multiple must parse them and handle text that does not parse.
         */
        private String btnSwitch;
        private String base;
        private String multiple;
        /**
         * getText returns the same array it stores, not a copy, so writing into it changes this
         * bean; it is null when never set.
         */
        private String[] text;
        private String btnText;
        /**
         * btnState is a primitive boolean, so it reads false when never set.
         */
        private boolean btnState;

        public String getBtnSwitch() {
            return btnSwitch;
        }

        public void setBtnSwitch(String btnSwitch) {
            this.btnSwitch = btnSwitch;
        }

        public String getBase() {
            return base;
        }

        public void setBase(String base) {
            this.base = base;
        }

        public String getMultiple() {
            return multiple;
        }

        public void setMultiple(String multiple) {
            this.multiple = multiple;
        }

        public String[] getText() {
            return text;
        }

        public void setText(String[] text) {
            this.text = text;
        }

        public String getBtnText() {
            return btnText;
        }

        public void setBtnText(String btnText) {
            this.btnText = btnText;
        }

        public boolean isBtnState() {
            return btnState;
        }

        public void setBtnState(boolean btnState) {
            this.btnState = btnState;
        }
    }
}
