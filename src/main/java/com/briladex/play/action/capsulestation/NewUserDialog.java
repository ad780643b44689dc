/*
 * Dialog listing gifts in a grid whose height and column count follow the number of gifts. The
 * constructor inflates the layout and creates the adapter. setGifts must then be called to size
 * the list, attach the layout manager and adapter, and hand over the gifts.
 */
package com.briladex.play.action.capsulestation;

import android.content.Context;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.RelativeLayout;

import com.briladex.play.R;
import com.briladex.play.action.capsulestation.network.CsGiftModel;
import com.briladex.play.ui.dialog.DialogView;
import com.briladex.play.utils.ListUtils;
import com.briladex.play.utils.ScreenUtils;

import java.util.ArrayList;

public class NewUserDialog extends DialogView {

    private RecyclerView recyclerView;
    private DesignationGiftAdapter adapter;

    public NewUserDialog(Context context) {
        super(context, R.style.DialogThemeDefalut, R.layout.dialog_cs_new_gift);
        initViews();
    }

    private void initViews() {
        View root = getView();
        recyclerView = (RecyclerView) root.findViewById(R.id.recyclerview);
        adapter = new DesignationGiftAdapter(context);
        root.findViewById(R.id.img_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }

    public void setGifts(ArrayList<CsGiftModel> gifts) {
        int size = ListUtils.size(gifts);
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) recyclerView.getLayoutParams();
        // Up to 3 gifts use a 140 dp list, and 4 or more use 280 dp.
        layoutParams.height = ScreenUtils.dpToPx(context, size > 3 ? 280.0F : 140.0F);
        recyclerView.setLayoutParams(layoutParams);
        // Column count by gift count: 1 gift uses 1 column and 2 or 4 gifts use 2, so 4 gifts form
        // a 2x2 grid. Every other count, including 0, 3 and 5 or more, uses 3.
        int spanCount = 3;
        if (size == 1) {
            spanCount = 1;
        } else if (size == 2 || size == 4) {
            spanCount = 2;
        }
        GridLayoutManager layoutManager = new GridLayoutManager(context, spanCount);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapter);
        adapter.setGifts(gifts);
    }

}
