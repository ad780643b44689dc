/*
 * Holds pending gift animations in one static list shared across the process. enqueue adds a gift,
 * re-sorts so that gifts sent by the current user come first and higher prices come earlier within
 * each group, then trims the list. poll hands the head to GiftPlayView, and clear drops
 * everything.
 */
package com.briladex.play.chatroom.base.view.giftplay;

import com.briladex.play.base.AppSession;
import com.briladex.play.common.gift.model.GiftModel;
import com.briladex.play.utils.ListUtils;
import com.opensource.svgaplayer.SVGAParser;

import java.util.ArrayList;
import java.util.Collections;

public class GiftQueue {
    /**
     * Is created on the first enqueue and set to null by clear; poll treats null as empty.
     */
    private static ArrayList<GiftModel> gifts = null;

    /**
     * 获取全局共享的SVGA解析器
     */
    public static SVGAParser getParser() {
        return SVGAParser.Companion.shareParser();
    }

    /**
     * 清除当前队列的礼物
     */
    public static void clear() {
        gifts = null;
    }

    /**
     * 将礼物加入待播放队列
     */
    public static void enqueue(GiftModel gift) {
        if (gift == null) return;
        if (gifts == null) {
            gifts = new ArrayList<>();
        }
        int sameGiftsize = 0;
        int size = ListUtils.size(gifts);
        for (int i = 0; i < size; i++) {
            if (gift.equals(gifts.get(i))) {
                sameGiftsize++;
            }
        }

        // At most four equal gifts are kept, so a fifth equal gift is not added, though the list
        // is still re-sorted.
        if (sameGiftsize < 4) {
            gifts.add(gift);
        }

        // For example, a gift of price 10 from the current user sorts ahead of a gift of price 100
        // from someone else.
        Collections.sort(gifts, (left, right)->{
            long uid = AppSession.getInstance().getUid();
            if(left.fuid == uid && right.fuid == uid){
                return (int) (right.giftPrice - left.giftPrice);
            }else if(right.fuid == uid){
                return 1;
            }else if(left.fuid == uid){
                return -1;
            }
            return (int) (right.giftPrice - left.giftPrice);
        });
        // When an add takes the list past 12 entries, the entry at index 11 is removed, which
        // brings the size back to 12.
        if(ListUtils.size(gifts) > 12){
            gifts.remove(11);
        }
    }

    /**
     * 出队
     */
    static GiftModel poll(){
        // Removes and returns the head of the sorted list; returns null when the list is empty or
        // cleared.
        if(ListUtils.size(gifts)>0){
            GiftModel gift = gifts.get(0);
            gifts.remove(0);
            return gift;
        }
        return null;
    }

}
