/*
 * Holds static gift combo data in two parts: hit counts loaded in batches, keyed by room ID, user
 * ID and session ID joined as text, and a ranked list of combo entries filled by addGiftHitNum and
 * drained from the top by pollTopGiftHitNum. The list puts entries sent by the current user first,
 * then the rest by descending gift price, and is trimmed once it grows past 15. Each part can be
 * set to null by its clear method and is created again on the next write.
 */
package com.briladex.play.chatroom.base.helper;

import android.support.v4.util.ArrayMap;

import com.briladex.play.base.UserSettings;
import com.briladex.play.chatroom.base.model.GiftHitNumModel;
import com.briladex.play.chatroom.model.BatterNumModel;
import com.briladex.play.common.gift.model.GiftModel;
import com.briladex.play.utils.ListUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

public class GiftHitHelper {
    private static ArrayList<GiftHitNumModel> giftHitNums;
    private static ArrayMap<String, Integer> hitNumMap = new ArrayMap<>();

    public static int getHitNum(String key) {
        // Returns 0 when clearHitNumMap has set the map to null.
        return hitNumMap == null ? 0 : hitNumMap.get(key);
    }

    public static boolean containsHitKey(String key){
        return hitNumMap == null ? false : hitNumMap.containsKey(key);
    }

    /**
     * 从批量数值中读取批次
     */
    public static void loadHitNums(ArrayList<BatterNumModel> batterNumModels, long roomId, long sessionId) {
        if (hitNumMap == null) {
            hitNumMap = new ArrayMap<>();
        }
        int count = ListUtils.size(batterNumModels);
        for (int i = 0; i < count; i++) {
            BatterNumModel batterNumModel = batterNumModels.get(i);
            // The key is the three numbers concatenated as text; for example room 12, uid 345 and
            // session 6 give "123456". A later entry with the same key overwrites the earlier one.
            hitNumMap.put(roomId + "" + batterNumModel.uid + sessionId, batterNumModel.hitNum);
        }

    }

    public static void clearGiftHits(){
        giftHitNums = null;
    }

    public static void clearHitNumMap(){
        hitNumMap = null;
    }

    /**
     * 加入连击记录，已存在则替换，并重新排序
     */
    public static void addGiftHitNum(GiftHitNumModel giftHitNumModel) {
        if (giftHitNumModel == null) {
            return;
        }

        /**
         * 如果清空了连击列表 + null 就表示是这个提示没有了
         */
        if(giftHitNums == null) {
            giftHitNums = new ArrayList<>();
        }

        int length = ListUtils.size(giftHitNums);

        // Uses the model's equals: an equal entry is replaced in place, otherwise the new one is
        // appended.
        int i = giftHitNums.indexOf(giftHitNumModel);
        if (i >= 0) {
            giftHitNums.set(i, giftHitNumModel);
        } else {
            giftHitNums.add(giftHitNumModel);
        }


        Collections.sort(giftHitNums, new Comparator<GiftHitNumModel>() {
            @Override
            public int compare(GiftHitNumModel player1, GiftHitNumModel player2) {
                return compareByPrice(player1, player2);
            }

            /**
             * 自己送出的礼物优先，其余按价格从高到低排序
             */
            public int compareByPrice(GiftHitNumModel player1,
                                      GiftHitNumModel player2) {
                GiftModel giftModel1 = player1.giftModel;
                GiftModel giftModel2 = player2.giftModel;
                long uid = UserSettings.getInstance().getUid();
                // When both entries or neither come from the current user, the higher price comes
                // first. Example: prices 50 and 20 give 20 - 50 = -30, so the 50 entry sorts
                // ahead.
                if (giftModel1.fuid == uid && giftModel2.fuid == uid){
                    return (int) (giftModel2.giftPrice - giftModel1.giftPrice);
                }else if(giftModel2.fuid == uid){
                    return 1;
                }else if(giftModel1.fuid == uid){
                    return -1;
                }else{
                    return (int) (giftModel2.giftPrice - giftModel1.giftPrice);
                }
            }
        });
        // Entries are added one at a time, so at most 16 are reached; then the entry at index 14
        // is removed, leaving 15.
        if (ListUtils.size(giftHitNums) > 15) {
            giftHitNums.remove(14);
        }
    }

    /**
     * Removes and returns the highest-ranked entry, or null when the list is empty or has been
     * cleared.
     */
    public static GiftHitNumModel pollTopGiftHitNum() {
        if (ListUtils.size(giftHitNums) > 0) {
            GiftHitNumModel first = giftHitNums.get(0);
            giftHitNums.remove(0);
            return first;
        } else {
            return null;
        }
    }
}
