/*
 * Response bean whose data holds red-packet sending limits: minimum, maximum and default money,
 * minimum, maximum and default packet counts, a tips string and a list of notes. It has only plain
 * getters and setters, and values are stored as received, with no range checks between minimum,
 * default and maximum.
 */
package com.briladex.play.chatroom.base.view.redpacket;

import com.briladex.play.corenet.network.respbean.BaseRespBean;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * The generic parameter makes getData() return a DataBean.
 */
public class RedPacketConfRespBean extends BaseRespBean<RedPacketConfRespBean.DataBean>{
    /**
     * Implements Serializable; its fields are longs, ints, a String and an ArrayList of String.
     */
    public static class DataBean implements Serializable {

        /**
         * Money limits are longs and count limits are ints; this class does not state their units.
         */
        private long maxMoney;
        private int maxNum;
        private long minMoney;
        private int minNum;
        private String tips;
        /**
         * Null until set.
         */
        private ArrayList<String> notes;
        private long defMoney;
        private int defNum;

        public long getMaxMoney() {
            return maxMoney;
        }

        public void setMaxMoney(long maxMoney) {
            this.maxMoney = maxMoney;
        }

        public int getMaxNum() {
            return maxNum;
        }

        public void setMaxNum(int maxNum) {
            this.maxNum = maxNum;
        }

        public long getMinMoney() {
            return minMoney;
        }

        public void setMinMoney(long minMoney) {
            this.minMoney = minMoney;
        }

        public int getMinNum() {
            return minNum;
        }

        public void setMinNum(int minNum) {
            this.minNum = minNum;
        }

        public String getTips() {
            return tips;
        }

        public void setTips(String tips) {
            this.tips = tips;
        }

        public ArrayList<String> getNotes() {
            return notes;
        }

        public void setNotes(ArrayList<String> notes) {
            this.notes = notes;
        }

        public long getDefMoney() {
            return defMoney;
        }

        public void setDefMoney(long defMoney) {
            this.defMoney = defMoney;
        }

        public int getDefNum() {
            return defNum;
        }

        public void setDefNum(int defNum) {
            this.defNum = defNum;
        }
    }
}
