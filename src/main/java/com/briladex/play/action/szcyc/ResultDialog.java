/*
 * Shows the outcome of one guess round and counts down to the next. With a non-empty result list
 * it shows the won gifts through GuessGiftAdapter. With an empty list it shows a no-win layout
 * with the zodiac record image for the result index and a multiplier image. A self-rescheduling
 * Runnable on the main thread updates the countdown text once per second until the round's end
 * time passes. Dismissing removes the pending callback. OK also opens MainDialog when none is
 * showing.
 */
package com.briladex.play.action.szcyc;

import android.content.Context;
import android.content.DialogInterface;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.briladex.play.R;
import com.briladex.play.action.szcyc.network.SzcycGuessRespBean;
import com.briladex.play.application.MXApplication;
import com.briladex.play.common.util.glide.GlideUtils;
import com.briladex.play.ui.dialog.DialogView;
import com.briladex.play.utils.ListUtils;
import com.briladex.play.utils.ScreenUtils;
import com.briladex.play.utils.TaskUtils;

public class ResultDialog extends DialogView implements View.OnClickListener {
    private SzcycGuessRespBean result;
    private ImageView topImage;
    private ImageView titleImage;
    private View giftLayout;
    private RecyclerView recyclerView;
    private GuessGiftAdapter giftAdapter;
    private View emptyLayout;
    private ImageView picImage;
    private ImageView multipleImage;
    private TextView tipsText;
    private TextView timeText;
    /**
     * Returns without rescheduling when result is null. While time remains it posts itself again
     * after one second, and once time has run out it stops posting.
     */
    private Runnable countdownTask = () -> {
        if (result == null)
            return;
        // Whole seconds left from the app clock to the end time, e.g. 10,500 ms remaining shows
        // 10s, and 900 ms gives 0, which ends the countdown.
        long time = (result.getEndTime() - MXApplication.get().getTimeMillis()) / 1000;
        if (time > 0) {
            timeText.setText("下一轮倒计时 " + time + "s");
            startCountdown(1000);
        } else {
            timeText.setText("下一轮已经开始");
        }
    };

    public ResultDialog(Context context, SzcycGuessRespBean result) {
        super(context, R.style.DialogThemeDefalut, R.layout.dialog_szcyc_result);
        this.result = result;
        initViews();
    }

    private void initViews() {
        View view = getView();
        topImage = view.findViewById(R.id.img_top);
        titleImage = view.findViewById(R.id.img_title);
        giftLayout = view.findViewById(R.id.lay_gift);
        recyclerView = view.findViewById(R.id.recyclerview);
        emptyLayout = view.findViewById(R.id.lay_not_data);
        picImage = view.findViewById(R.id.img_pic);
        multipleImage = view.findViewById(R.id.img_multiple);
        tipsText = view.findViewById(R.id.tv_tips);
        timeText = view.findViewById(R.id.tv_time);
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        giftAdapter = new GuessGiftAdapter(context);
        recyclerView.setAdapter(giftAdapter);
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) picImage.getLayoutParams();
        params.width = ScreenUtils.getScreenWidth(context) - ScreenUtils.dpToPx(context, 70);
        picImage.setLayoutParams(params);
        view.findViewById(R.id.tv_ok).setOnClickListener(this);
        view.findViewById(R.id.icon_cancel).setOnClickListener(this);
        // Removing the callback on dismiss stops the Runnable from touching the dialog's views
        // after it closes.
        setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                TaskUtils.removeMainCallbacks(countdownTask);
            }
        });
        refreshContent();
    }

    private void refreshContent() {
        if (result == null)
            return;
        // An empty result list means no prize: the gift list is hidden and the zodiac picture for
        // result.getIndex() is shown instead.
        if (ListUtils.isEmpty(result.getCycRes())) {
            //没有礼物
            topImage.setImageResource(R.drawable.bg_szcyc_not_guess_top);
            titleImage.setImageResource(R.drawable.bg_szcyc_not_guess_title);
            giftLayout.setVisibility(View.GONE);
            emptyLayout.setVisibility(View.VISIBLE);
            // ZodiacRes returns 0 for an index of 0 or less.
            picImage.setImageResource(ZodiacRes.getZodiacRecordIcon(result.getIndex()));
            GlideUtils.loadImgFromUrl(context, result.getMultipleImg(), multipleImage);
        } else {
            //显示礼物
            topImage.setImageResource(R.drawable.bg_szcyc_guess_top);
            titleImage.setImageResource(R.drawable.bg_szcyc_guess_title);
            giftLayout.setVisibility(View.VISIBLE);
            emptyLayout.setVisibility(View.GONE);
            giftAdapter.setGifts(result.getCycRes());
        }
        // The first tick runs right away, so the countdown text appears as the dialog opens.
        startCountdown(0);
    }

    /**
     * Removing any pending tick before posting keeps a single countdown chain, even if this is
     * called twice.
     */
    private void startCountdown(long delayMillis) {
        TaskUtils.removeMainCallbacks(countdownTask);
        TaskUtils.runOnMainDelayed(countdownTask, delayMillis);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.icon_cancel:
                dismiss();
                break;
            case R.id.tv_ok:
                dismiss();
                // The static flag prevents a second main dialog when one is already open.
                if (!MainDialog.visible)
                    new MainDialog(context).show();
                break;
        }
    }
}
