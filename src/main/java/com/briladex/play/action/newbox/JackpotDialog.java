/*
 * Shows a dialog anchored at the bottom with a slide-up animation, listing the given gifts in a
 * four-column grid through BoxGiftAdapter2; the back icon dismisses it.
 */
package com.briladex.play.action.newbox;

import android.content.Context;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.View;

import com.briladex.play.R;
import com.briladex.play.action.newbox.network.BoxGiftModel;
import com.briladex.play.ui.dialog.DialogView;

import java.util.ArrayList;

public class JackpotDialog extends DialogView {
    private RecyclerView recyclerView;
    private ArrayList<BoxGiftModel> gifts;

    public JackpotDialog(Context context,ArrayList<BoxGiftModel> gifts){
        super(context,R.style.DialogThemeDefalut,R.layout.dialog_box_jackpot);
        setAnimation(R.style.BottomToTopAnim);
        setGravity(Gravity.BOTTOM);
        this.gifts = gifts;
        // Must follow the field assignment, because initView hands gifts to the adapter.
        initView();
    }

    private void initView(){
        View parentView = getView();
        recyclerView = (RecyclerView) parentView.findViewById(R.id.recyclerview);
        parentView.findViewById(R.id.icon_back).setOnClickListener(v -> {
            dismiss();
        });
        // Four columns match the adapter, which sizes each cell to a quarter of the usable screen
        // width.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(context, 4);
        recyclerView.setLayoutManager(gridLayoutManager);
        BoxGiftAdapter2 adapter = new BoxGiftAdapter2(context);
        recyclerView.setAdapter(adapter);
        adapter.setGifts(gifts);
    }
}
