/*
 * Binds BaseRespBean's type parameter to GrabPacketModel, the nested payload holding the packet id
 * and the amount.
 */
package com.briladex.play.chatroom.base.view.redpacket;

import com.briladex.play.corenet.network.respbean.BaseRespBean;

import java.io.Serializable;

/**
 * Answer to grabbing a red packet: data is set only when the user got a share.
 */
public class GrabPacketRespBean extends BaseRespBean<GrabPacketRespBean.GrabPacketModel> {

    /**
     * Static nested, so it can be built and deserialized without an outer GrabPacketRespBean
     * instance.
     */
    public static class GrabPacketModel implements Serializable {
        /**
         * A long, like the packetId in GrabPacketReqBean, so the two can be compared without
         * conversion.
         */
        private long packetId;
        private long money;         //抢到的金额

        public long getPacketId() {
            return packetId;
        }

        public void setPacketId(long packetId) {
            this.packetId = packetId;
        }

        public long getMoney() {
            return money;
        }

        public void setMoney(long money) {
            this.money = money;
        }
    }
}
