/*
 * Compares a gift list against itself for DiffUtil. Every position counts as the same item, and
 * only gifts whose item id equals firstId or secondId are reported as changed. Both ids start at 0
 * until their setters are called.
 */
package com.briladex.play.action.capsulestation;

import android.support.v7.util.DiffUtil;

import com.briladex.play.action.capsulestation.network.CsGiftModel;
import com.briladex.play.utils.ListUtils;

import java.util.ArrayList;

public class GiftDiffCallback extends DiffUtil.Callback {

    private ArrayList<CsGiftModel> gifts;

    private long secondId;
    private long firstId;

    public GiftDiffCallback(ArrayList<CsGiftModel> gifts) {
        this.gifts = gifts;
    }

    public void setSecondId(long secondId) {
        this.secondId = secondId;
    }

    public void setFirstId(long firstId) {
        this.firstId = firstId;
    }

    /**
     * Old and new sizes both come from the one stored list, so with areItemsTheSame always true
     * DiffUtil finds no insertions or removals.
     */
    @Override
    public int getOldListSize() {
        if (ListUtils.isEmpty(gifts)) {
            return 0;
        }
        return gifts.size();
    }

    @Override
    public int getNewListSize() {
        if (ListUtils.isEmpty(gifts)) {
            return 0;
        }
        return gifts.size();
    }

    @Override
    public boolean areItemsTheSame(int oldItemPosition, int newItemPosition) {
        return true;
    }

    @Override
    public boolean areContentsTheSame(int oldItemPosition, int newItemPosition) {
        // Equal ids report every row unchanged. With firstId 5 and secondId 9, only gifts with id
        // 5 or 9 are dispatched as changed.
        if (firstId == secondId) {
            return true;
        }
        boolean isSame = true;
        CsGiftModel model = gifts.get(newItemPosition);
        if (model.getItemId() == secondId || model.getItemId() == firstId) {
            isSame = false;
        }
        return isSame;
    }

}
