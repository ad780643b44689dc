/*
 * Shows the gifts from a random box in a grid inside a dialog that neither back press nor outside
 * taps close. setGifts counts the special items, chooses how many top items go in the first row
 * and how many columns the rest get, configures a GridLayoutManager and then attaches the adapter
 * and its data. One button dismisses the dialog; the other first passes the stored position to the
 * box view's onClickRandom, then dismisses.
 */
package com.briladex.play.action.newbox;

import android.content.Context;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.briladex.play.R;
import com.briladex.play.action.newbox.network.BoxGiftModel;
import com.briladex.play.action.newbox.view.NewBoxView;
import com.briladex.play.ui.dialog.DialogView;
import com.briladex.play.utils.ListUtils;

import java.util.ArrayList;

public class RandomBoxDialog extends DialogView implements View.OnClickListener {
    private RecyclerView recyclerView;
    private BoxGiftAdapter adapter;
    private NewBoxView boxView;
    private TextView knowButton, smokeButton;
    /**
     * Position given at construction and handed back unchanged to the box view when the second
     * button is pressed.
     */
    private int position;

    public RandomBoxDialog(Context context, NewBoxView boxView, int position) {
        super(context, R.style.DialogThemeDefalut, R.layout.dialog_box_random);
        this.position = position;
        this.boxView = boxView;
        // Only the two buttons close the dialog.
        setCancelable(false);
        setCanceledOnTouchOutside(false);
        initViews();
    }

    private void initViews() {
        View view = getView();
        recyclerView = view.findViewById(R.id.recyclerview);
        knowButton = view.findViewById(R.id.tv_know);
        smokeButton = view.findViewById(R.id.tv_smoke);
        adapter = new BoxGiftAdapter(context);
        knowButton.setOnClickListener(this);
        smokeButton.setOnClickListener(this);
    }

    public void setGifts(ArrayList<BoxGiftModel> giftModels) {
        int count = ListUtils.size(giftModels);
        if (count > 0) {
            int topCount = 0;
            int specialcount = 0;
            int spanCount = 3;
            // Evaluation levels 1 to 4 count as special; nulls and level 0 still count toward the
            // total count.
            for (BoxGiftModel model : giftModels) {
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

            // Two top items need at least two special items and more than four items in total;
            // otherwise one top item needs at least one special item and three items. With 5 items
            // and 1 special, topCount is 1.
            if (specialcount >= 2 && count > 4) {
                topCount = 2;
            } else if (specialcount >= 1 && count >= 3) {
                topCount = 1;
            }
            // Continuing that example, 4 items remain, so spanCount becomes 2; with no top items,
            // a single item gets one column and 2 or 4 items get two.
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
                // With 1 top item and 3 columns the grid has 3 spans: position 0 takes all 3 and
                // every later item takes 1, three to a row.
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
            // Unlike the lucky dialog, topCount passes through unchanged, so a single item uses
            // the plain layout in a one-column grid.
            adapter.setData(topCount, spanCount, giftModels);
        }
    }

    @Override
    public void onClick(View v) {
        int vid = v.getId();
        if (vid == R.id.tv_know) {
            dismiss();
        } else if (vid == R.id.tv_smoke) {
            // Passes the stored position to the box view before closing the dialog.
            boxView.onClickRandom(position);
            dismiss();
        }
    }

}
