/*
 * Dialog that, once constructed, shows a single-column, 140 dp tall grid of gifts built inside the
 * dialog itself. initViews sizes the list, builds the gift list and sets the layout manager and
 * DesignationGiftAdapter. It hands the gifts over in the same pass, so the grid is filled before
 * the dialog is shown.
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
import com.briladex.play.utils.ScreenUtils;

import java.util.ArrayList;

public class UserInfoDialog extends DialogView {

    private RecyclerView recyclerView;
    private DesignationGiftAdapter adapter;
    private ArrayList<CsGiftModel> gifts;

    public UserInfoDialog(Context context) {
        super(context, R.style.DialogThemeDefalut, R.layout.dialog_designation);
        initViews();
    }

    private void initViews() {
        View root = getView();
        recyclerView = (RecyclerView) root.findViewById(R.id.recyclerview);
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) recyclerView.getLayoutParams();
        layoutParams.height = ScreenUtils.dpToPx(context, 140.0F);
        recyclerView.setLayoutParams(layoutParams);
        gifts = new ArrayList<>();
        // The loop runs once, so the list holds one gift with count 1, which the adapter shows as
        // the bare name and unit price.
        for (int i = 0; i < 1; i++) {
            CsGiftModel model = new CsGiftModel();
            model.setItemName("礼物名称");
            // The icon is an empty string, and price, duration and rarity are not set here.
            model.setItemIcon("");
            model.setCount(i + 1);
            gifts.add(model);
        }
        adapter = new DesignationGiftAdapter(context);
        // One column fits the single gift built above.
        GridLayoutManager layoutManager = new GridLayoutManager(context, 1);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapter);
        adapter.setGifts(gifts);
        root.findViewById(R.id.img_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }

}
