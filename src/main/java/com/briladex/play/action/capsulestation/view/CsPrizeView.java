/*
 * Shows one prize's gifts in a three-column grid backed by CsGiftAdapter and handles choosing
 * among them. The constructor inflates the layout, then initViews gives the adapter the prize's
 * list and the prize itself. A tap tells the dialog which gift was picked, updates the diff
 * callback with the old and new selected ids, and lets DiffUtil send only the changed cells to the
 * adapter.
 */
package com.briladex.play.action.capsulestation.view;

import android.content.Context;
import android.support.v7.util.DiffUtil;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.widget.RelativeLayout;

import com.briladex.play.R;
import com.briladex.play.action.capsulestation.PrizeDialog;
import com.briladex.play.action.capsulestation.PrizeDiffCallback;
import com.briladex.play.action.capsulestation.network.CsGiftModel;
import com.briladex.play.action.capsulestation.network.PrizeModel;

public class CsPrizeView extends RelativeLayout {
    private CsGiftAdapter adapter;
    private RecyclerView recyclerView;
    private PrizeModel prize;
    private PrizeDiffCallback selector;
    private PrizeDialog callback;
    private Context context;

    public CsPrizeView(Context context, PrizeDialog callback, PrizeModel prizeModel) {
        super(context);
        this.context = context;
        this.callback = callback;
        this.prize = prizeModel;
        inflate(context, R.layout.lay_cs_prize_item, this);
        initViews();
    }

    private void initViews() {
        recyclerView = findViewById(R.id.recyclerview);
        adapter = new CsGiftAdapter(context);
        GridLayoutManager manager = new GridLayoutManager(context, 3);
        recyclerView.setLayoutManager(manager);
        recyclerView.setAdapter(adapter);
        adapter.setGifts(prize.getList());
        adapter.setPrize(prize);
        adapter.setOnGiftClickListener(new CsGiftAdapter.OnGiftClickListener() {
            @Override
            public void onGiftClick(CsGiftModel gift) {
                // Created on the first tap and reused after that, always built over the same prize
                // list.
                if (selector == null) selector = new PrizeDiffCallback(prize.getList());
                // The id is read before selectPrize runs, so the diff starts from the selection
                // that was current before this tap, and markSelected then adds the tapped gift's
                // id.
                selector.setSelectedId(prize.getSelect_id());
                if (callback != null) callback.selectPrize(prize, gift);
                selector.markSelected(gift.getItemId());
                // Passing true lets DiffUtil also look for moved items, not only changed ones.
                DiffUtil.DiffResult diffResult = DiffUtil.calculateDiff(selector, true);
                diffResult.dispatchUpdatesTo(adapter);
            }
        });
    }
}
