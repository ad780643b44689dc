/*
 * Shows a list of record rows, each with a bracketed title and a nested four-column grid of that
 * record's rewards. The base adapter passes each data item to onBindDataViewHolder, which casts it
 * and hands it to bindRecord. bindRecord fills the title and gives the inner list a fresh
 * CsRecordGiftAdapter loaded with the record's reward list.
 */
package com.briladex.play.action.capsulestation;

import android.content.Context;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.briladex.play.R;
import com.briladex.play.action.capsulestation.network.CsRecordModel;
import com.briladex.play.ui.recyclerview.RecyclerViewBaseAdapter;
import com.briladex.play.ui.recyclerview.SimpleViewHolder;

public class CsRecordAdapter extends RecyclerViewBaseAdapter {
    private Context context;

    public CsRecordAdapter(Context context) {
        super();
        this.context = context;
    }

    @Override
    protected SimpleViewHolder onCreateDataViewHolder(ViewGroup parent, int viewType) {
        View convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.lay_cs_record_item, null, false);
        RecordViewHolder holder = new RecordViewHolder(convertView);
        return holder;
    }

    @Override
    protected void onBindDataViewHolder(SimpleViewHolder holder, Object data, int position) {
        // Every item in the base adapter's data must be a CsRecordModel, or this cast fails.
        CsRecordModel record = (CsRecordModel) data;
        bindRecord(holder, record, position);
    }

    protected void bindRecord(SimpleViewHolder holder, CsRecordModel item, int position) {
        // This cast holds because onCreateDataViewHolder only ever returns a RecordViewHolder.
        RecordViewHolder recordHolder = (RecordViewHolder) holder;
        recordHolder.title.setText("(" + item.getWayText() + ")");
        // Four columns match CsRecordGiftAdapter, which sizes each tile to a quarter of the
        // leftover screen width. A new manager and adapter are set on every bind, so a recycled
        // row never keeps the previous record's gifts.
        GridLayoutManager layoutManager = new GridLayoutManager(context, 4);
        recordHolder.recyclerView.setLayoutManager(layoutManager);
        CsRecordGiftAdapter giftAdapter = new CsRecordGiftAdapter(context);
        recordHolder.recyclerView.setAdapter(giftAdapter);
        giftAdapter.setGifts(item.getRewardsRecords());
    }

    static class RecordViewHolder extends SimpleViewHolder {
        TextView title;
        RecyclerView recyclerView;

        public RecordViewHolder(View view) {
            super(view);
            title = (TextView) view.findViewById(R.id.tv_num);
            recyclerView = (RecyclerView) view.findViewById(R.id.recyclerview);
        }
    }
}
