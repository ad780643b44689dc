/*
 * Shows the choice of lottery draws for the capsule station, with up to two draw buttons and a
 * grid of the gifts on offer. The host activity fills the buttons with showButtons and the grid
 * with showGifts. A click on a draw button passes that button's position to the activity's tryDraw
 * and then closes the dialog. The close icon instead calls the activity's setButtonsClickable
 * before dismissing.
 */
package com.briladex.play.action.capsulestation;

import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.briladex.play.R;
import com.briladex.play.action.capsulestation.network.CsGiftModel;
import com.briladex.play.action.capsulestation.network.LotterieModel;
import com.briladex.play.ui.dialog.DialogView;
import com.briladex.play.utils.ListUtils;
import com.briladex.play.utils.ScreenUtils;

import java.util.ArrayList;

public class LotteryDialog extends DialogView implements View.OnClickListener {

    private RecyclerView giftRecycler;
    private DesignationGiftAdapter giftAdapter;
    private TextView leftButton, rightButton;

    private CapsuleStationActivity activity;

    public LotteryDialog(CapsuleStationActivity activity) {
        super(activity, R.style.DialogThemeDefalut, R.layout.dialog_cs_random);
        this.activity = activity;
        // With back presses and outside touches ignored, the dialog can only be closed through one
        // of the click handlers in onClick, and each of those calls back into the activity first.
        setCancelable(false);
        setCanceledOnTouchOutside(false);
        initViews();
    }

    private void initViews() {
        View view = getView();
        leftButton = view.findViewById(R.id.cs_left_btn);
        rightButton = view.findViewById(R.id.cs_right_btn);
        giftRecycler = view.findViewById(R.id.recyclerview);

        giftAdapter = new DesignationGiftAdapter(context);

        view.findViewById(R.id.img_cancel).setOnClickListener(this);
        leftButton.setOnClickListener(this);
        rightButton.setOnClickListener(this);
    }

    /**
     * The first lottery labels the left button and the second labels the right one, and any
     * further entries are ignored. A null or empty list hides both buttons. The button's position
     * becomes the index passed to tryDraw, so the list order must match what the activity expects.
     */
    public void showButtons(ArrayList<LotterieModel> lotteries) {
        if (ListUtils.isNotEmpty(lotteries)) {
            int count = lotteries.size();
            if (count > 0) {
                LotterieModel lotterie = lotteries.get(0);
                leftButton.setVisibility(View.VISIBLE);
                leftButton.setText(lotterie.getBtnText());
            } else {
                leftButton.setVisibility(View.GONE);
            }

            if (count > 1) {
                LotterieModel lotterie = lotteries.get(1);
                rightButton.setVisibility(View.VISIBLE);
                rightButton.setText(lotterie.getBtnText());
            } else {
                rightButton.setVisibility(View.GONE);
            }
        } else {
            rightButton.setVisibility(View.GONE);
            leftButton.setVisibility(View.GONE);
        }
    }

    /**
     * The grid is 140dp tall for up to three gifts and 280dp for more. The column count is 1 for
     * one gift, 2 for two or four gifts, and 3 for everything else, including zero. For example,
     * four gifts give a 2×2 grid at 280dp, and five gifts give two rows of three.
     */
    public void showGifts(ArrayList<CsGiftModel> gifts) {
        int count = ListUtils.getSize(gifts);
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) giftRecycler.getLayoutParams();
        layoutParams.height = ScreenUtils.dpToPx(context, count > 3 ? 280.0F : 140.0F);
        giftRecycler.setLayoutParams(layoutParams);

        int columnNum;
        if (count == 1)
            columnNum = 1;
        else if (count == 2 || count == 4)
            columnNum = 2;
        else
            columnNum = 3;
        // A new layout manager is made on every call so the column count follows the current gift
        // count. The same adapter is reattached and then handed the new list.
        GridLayoutManager layoutManager = new GridLayoutManager(context, columnNum);
        giftRecycler.setLayoutManager(layoutManager);
        giftRecycler.setAdapter(giftAdapter);

        giftAdapter.setGifts(gifts);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.img_cancel:
                activity.setButtonsClickable();
                dismiss();
                break;
            case R.id.cs_left_btn:
                activity.tryDraw(0);
                dismiss();
                break;
            case R.id.cs_right_btn:
                activity.tryDraw(1);
                dismiss();
                break;
        }
    }
}
