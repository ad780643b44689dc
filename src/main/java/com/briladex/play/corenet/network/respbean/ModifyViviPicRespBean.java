/*
 * Wraps the answer to a profile photo change in a DataBean carrying the stored photo's int id and
 * its url.
 */
package com.briladex.play.corenet.network.respbean;

import java.io.Serializable;

/**
 * The profile photo as saved.
 */
public class ModifyViviPicRespBean extends BaseRespBean<ModifyViviPicRespBean.DataBean> {

    private static final long serialVersionUID = -3881919463149729703L;

    public static class DataBean implements Serializable {

        private static final long serialVersionUID = 5997108087018200807L;

        /**
         * id stays 0 and url stays null until set, and nothing here ties the two together or
         * checks the url.
         */
        private int id;
        private String url;

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public String getUrl() {
            return url;
        }

        public void setUrl(String url) {
            this.url = url;
        }
    }
}
