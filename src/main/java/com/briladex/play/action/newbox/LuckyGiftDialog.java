/*
 * Shows the gifts won in a lucky draw as a grid in a dialog that only its button closes.
 * setLuckyGifts counts the special items, picks how many go in a highlighted first row and how
 * many columns the rest get, builds a matching GridLayoutManager and only then attaches the
 * adapter and its data.
 */
package com.briladex.play.action.newbox;

import android.content.Context;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.briladex.play.R;
import com.briladex.play.action.newbox.network.BoxLuckyModel;
import com.briladex.play.ui.dialog.DialogView;
import com.briladex.play.utils.ListUtils;

import java.util.ArrayList;

public class LuckyGiftDialog extends DialogView implements View.OnClickListener {
    private RecyclerView recyclerView;
    private BoxLuckyGiftAdapter adapter;
    private TextView knowButton;

    public LuckyGiftDialog(Context context) {
        super(context, R.style.DialogThemeDefalut, R.layout.dialog_box_lucky_gift);
        // Back press and outside taps do nothing; only the button dismisses the dialog.
        setCancelable(false);
        setCanceledOnTouchOutside(false);
        initViews();
    }

    private void initViews() {
        View view = getView();
        recyclerView = view.findViewById(R.id.recyclerview);
        knowButton = view.findViewById(R.id.tv_know);
        // The adapter is created here but attached in setLuckyGifts, so an empty list leaves the
        // RecyclerView without one.
        adapter = new BoxLuckyGiftAdapter(context);
        knowButton.setOnClickListener(this);

    }

    public void setLuckyGifts(ArrayList<BoxLuckyModel> luckyModels) {
        int count = ListUtils.size(luckyModels);
        if (count > 0) {
            int topCount = 0;
            int specialcount = 0;
            int spanCount = 3;
            // Items with evaluation 1 to 4 count as special; null entries and level 0 do not,
            // though all of them still count toward count.
            for (BoxLuckyModel model : luckyModels) {
                if (model != null) {
                    model.getItemEvaluation();
                    if (model.getItemEvaluation() == 1) {
                        specialcount++;
                    } else if (model.getItemEvaluation() == 2) {
                        specialcount++;
                    } else if (model.getItemEvaluation() == 3) {
                        specialcount++;
                    } else if (model.getItemEvaluation() == 4) {
                        specialcount++;
                    }
                }
            }
            // Two top items need at least two special items and more than four items; one top item
            // needs one special item and at least three items. For example, 6 items with 3 special
            // give topCount 2.
            if (specialcount < 2 || count <= 4) {
                if (specialcount >= 1 && count >= 3) {
                    topCount = 1;
                }
            } else {
                topCount = 2;
            }
            // Continuing that example, 4 remaining items give 4 columns; with one top item, 2 or 4
            // remaining items give 2 columns, and the default is 3.
            int dataGiftCount = count - topCount;
            if (topCount == 2) {
                if (dataGiftCount >= 4) {
                    spanCount = 4;
                }
            } else if (topCount == 1) {
                if (dataGiftCount == 2 || dataGiftCount == 4) {
                    spanCount = 2;
                }
            } else {
                if (dataGiftCount == 1) {
                    spanCount = 1;
                } else if (dataGiftCount == 2 || dataGiftCount == 4) {
                    spanCount = 2;
                }
            }
            GridLayoutManager layoutManager;
            if (topCount != 0) {
                // The grid has topCount × spanCount spans, so each top item takes spanCount spans
                // and each other item takes topCount spans. With 2 top items and 4 columns the
                // grid has 8 spans: the top pair take 4 each and the rest 2 each, four to a row.
                layoutManager = new GridLayoutManager(context, topCount * spanCount);
                final int finalTopCount = topCount;
                final int finalSpanCount = spanCount;
                // top items share the first row, the rest fill rows of spanCount items
                layoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                    @Override
                    public int getSpanSize(int position) {
                        if (finalTopCount == 2) {
                            return (position == 0 || position == 1) ? finalSpanCount : finalTopCount;
                        } else if (finalTopCount == 1) {
                            return position == 0 ? finalSpanCount : finalTopCount;
                        }
                        return finalSpanCount;
                    }
                });
            } else {
                layoutManager = new GridLayoutManager(context, spanCount);
            }
            recyclerView.setLayoutManager(layoutManager);
            recyclerView.setAdapter(adapter);
            // A single item gives topCount 0 and one column, but the adapter still receives 1, so
            // that item is drawn with the top layout; the column count doubles as the adapter's
            // layout mode.
            adapter.setData(count == 1 ? 1 : topCount, spanCount, luckyModels);
        }
    }

    @Override
    public void onClick(View v) {
        int vid = v.getId();
        if (vid == R.id.tv_know) {
            dismiss();
        }
    }

}
