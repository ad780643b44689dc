/*
 * Response wrapper for the address data: BaseRespBean carries a DataBean, and its areas list holds
 * the top-level AreasModel entries that AddressLoader parses from city.json.
 */
package com.briladex.play.city;

import com.briladex.play.corenet.network.respbean.BaseRespBean;

import java.io.Serializable;
import java.util.ArrayList;

public class AddrRespBean extends BaseRespBean<AddrRespBean.DataBean> {
    public static class DataBean implements Serializable{
        public ArrayList<AreasModel> areas;

        public void setAreas(ArrayList<AreasModel> areas) {
            this.areas = areas;
        }

        public ArrayList<AreasModel> getAreas() {
            return areas;
        }
    }
}
