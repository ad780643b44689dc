/*
 * BaseRespBean is typed with the nested DataBean, which holds the prompt text and a route string
 * as plain getter and setter pairs.
 */
package com.briladex.play.prompt.network;

import com.briladex.play.corenet.network.respbean.BaseRespBean;

import java.io.Serializable;

/**
 * Result of /app/guide/1/jump: the newbie prompt to show, if any.
 */
public class PromptRespBean extends BaseRespBean<PromptRespBean.DataBean> {

    /**
     * DataBean declares no serialVersionUID, so Java computes one from the class shape and any
     * change to its fields changes it.
     */
    public static class DataBean implements Serializable {
        /** Text of the prompt. */
        private String text;
        /** Route opened by a tap; empty when there is nothing to guide to. */
        private String routUrl;

        public String getText() {
            return text;
        }

        public void setText(String text) {
            this.text = text;
        }

        public String getRoutUrl() {
            return routUrl;
        }

        public void setRoutUrl(String routUrl) {
            this.routUrl = routUrl;
        }
    }
}
