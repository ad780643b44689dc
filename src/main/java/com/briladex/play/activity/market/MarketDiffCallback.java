/*
 * A DiffUtil callback that compares one list with itself, so the old and new sizes are equal and
 * every position is treated as the same item. Only rows whose itemId equals previewId or
 * selectedId report changed contents, which makes DiffUtil rebind just those rows. When the two
 * ids are equal, no row is reported as changed. Both ids must be set before calculateDiff runs.
 */
package com.briladex.play.activity.market;

import android.support.v7.util.DiffUtil;

import com.briladex.play.activity.market.network.MarketDetailModel;
import com.briladex.play.utils.ListUtils;

import java.util.ArrayList;

public class MarketDiffCallback extends DiffUtil.Callback {
    private ArrayList<MarketDetailModel> dataList;
    private  long previewId;
    private long selectedId;
    public MarketDiffCallback(ArrayList<MarketDetailModel> dataList){
        this.dataList=dataList;
    }
    public void setPreviewId(long id){
        this.previewId=id;
    }
    public void setSelectedId(long id){
        this.selectedId=id;
    }
    @Override
    public int getOldListSize() {
        if(ListUtils.isEmpty(dataList)){
            return 0;
        }
        return dataList.size();
    }

    @Override
    public int getNewListSize() {
        if(ListUtils.isEmpty(dataList)){
            return 0;
        }
        return dataList.size();
    }

    @Override
    public boolean areItemsTheSame(int oldItemPosition, int newItemPosition) {
        // The old and new lists are the same list, so position i on one side is always item i on
        // the other.
        return true;
    }

    @Override
    public boolean areContentsTheSame(int oldItemPosition, int newItemPosition) {
        if(selectedId==previewId){
            return true;
        }
       MarketDetailModel model = dataList.get(newItemPosition);
        // With previewId 5 and selectedId 8, only the rows with itemId 5 or 8 are rebound.
        if(model.itemId==previewId||model.itemId==selectedId){
            return false;
        }else{
            return true;
        }

    }


}
