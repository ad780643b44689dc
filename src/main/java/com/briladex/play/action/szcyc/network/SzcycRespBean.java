/*
 * Response for the home endpoint, typed as BaseDataEntity of DataBean. DataBean carries the
 * circles as CircleModel entries, each with any gift placed on it, plus a state code, a list of
 * BroadcastsModel, a guessRight value, and currTime and endTime. It is the element type of
 * SzcycService.home, which is reached through SzcycPresenter.getSzcycHome.
 */
package com.briladex.play.action.szcyc.network;

import com.briladex.play.corenet.network.respbean.BaseDataEntity;

import java.io.Serializable;
import java.util.ArrayList;

public class SzcycRespBean extends BaseDataEntity<SzcycRespBean.DataBean> {


    public static class DataBean implements Serializable {

        private ArrayList<CircleModel> constellations;
        /**
         * Int code stored as received; this class gives its values no meaning.
         */
        private int state;
        private ArrayList<BroadcastsModel> broadcasts;
        /**
         * Boxed Integer, unlike the other numbers here, so it is null when unset; unboxing
         * getGuessRight() into an int without a null check throws NullPointerException.
         */
        private Integer guessRight;
        private long currTime;
        private long endTime;

        public ArrayList<CircleModel> getConstellations() {
            return constellations;
        }

        public void setConstellations(ArrayList<CircleModel> constellations) {
            this.constellations = constellations;
        }

        public int getState() {
            return state;
        }

        public void setState(int state) {
            this.state = state;
        }

        public long getCurrTime() {
            return currTime;
        }

        public void setCurrTime(long currTime) {
            this.currTime = currTime;
        }

        public long getEndTime() {
            return endTime;
        }

        public void setEndTime(long endTime) {
            this.endTime = endTime;
        }

        public Integer getGuessRight() {
            return guessRight;
        }

        public void setGuessRight(Integer guessRight) {
            this.guessRight = guessRight;
        }

        public ArrayList<BroadcastsModel> getBroadcasts() {
            return broadcasts;
        }

        public void setBroadcasts(ArrayList<BroadcastsModel> broadcasts) {
            this.broadcasts = broadcasts;
        }
    }

}
