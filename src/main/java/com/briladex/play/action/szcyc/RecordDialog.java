/*
 * Bottom-sheet dialog with two tabs backed by a two-page pager: page 0 is a LotteryRecordView and
 * page 1 is a PartakeRecordView. Tapping a tab moves the pager with showPage. Swiping fires
 * onPageSelected, which restyles the tabs, so the highlight follows the pager either way. The
 * close button dismisses the dialog.
 */
package com.briladex.play.action.szcyc;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.view.Gravity;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.briladex.play.R;
import com.briladex.play.action.szcyc.view.LotteryRecordView;
import com.briladex.play.action.szcyc.view.PartakeRecordView;
import com.briladex.play.ui.dialog.DialogView;
import com.briladex.play.ui.viewpager.BasePagerAdapter;
import com.briladex.play.ui.viewpager.MViewPager;
import com.briladex.play.utils.ScreenUtils;

public class RecordDialog extends DialogView implements View.OnClickListener {
    private TextView lotteryTab;
    private TextView partakeTab;
    private MViewPager viewPager;

    public RecordDialog(Context context) {
        super(context, R.style.DialogThemeDefalut, R.layout.dialog_szcyc_record);
        setAnimation(R.style.BottomToTopAnim);
        setGravity(Gravity.BOTTOM);
        initViews();
    }

    private void initViews() {
        View view = getView();
        View backView = view.findViewById(R.id.bg_image);
        lotteryTab = view.findViewById(R.id.tv_lottery);
        partakeTab = view.findViewById(R.id.tv_partake);
        viewPager = view.findViewById(R.id.view_pager);
        lotteryTab.setOnClickListener(this);
        partakeTab.setOnClickListener(this);
        view.findViewById(R.id.szcyc_close).setOnClickListener(this);
        // Keeps the tab styling in sync when the user swipes between pages instead of tapping a
        // tab.
        viewPager.setOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                selectTab(position);
            }
        });
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) backView.getLayoutParams();
        // Background height is width × 93 / 75, e.g. 1080 px wide gives 1339 px after integer
        // division.
        layoutParams.height = ScreenUtils.getScreenWidth(context) * 93 / 75;
        backView.setLayoutParams(layoutParams);
        // A new record view is created for whichever position the pager asks for, and any position
        // other than 0 gets the partake view.
        viewPager.setAdapter(new BasePagerAdapter() {
            @Override
            protected View getView(Context context, int position) {
                return position == 0
                        ? new LotteryRecordView(context)
                        : new PartakeRecordView(context);
            }

            @Override
            public int getCount() {
                return 2;
            }
        });
        // The first tab is styled directly as well, so the highlight is correct when the dialog
        // opens.
        viewPager.showPage(0);
        selectTab(0);
    }

    /**
     * Position 0 highlights the lottery tab. Any other value highlights the partake tab and dims
     * the lottery tab to a translucent white.
     */
    private void selectTab(int position) {
        if (position == 0) {
            lotteryTab.setBackgroundResource(R.drawable.szcyc_record_title_select_bg);
            lotteryTab.setTextColor(0xffffffff);
            partakeTab.setBackground(null);
            partakeTab.setTextColor(0xb2ffffff);
        } else {
            lotteryTab.setBackground(null);
            lotteryTab.setTextColor(0xb2ffffff);
            partakeTab.setBackgroundResource(R.drawable.szcyc_record_title_select_bg);
            partakeTab.setTextColor(0xffffffff);
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.szcyc_close:
                dismiss();
                break;
            case R.id.tv_lottery:
                viewPager.showPage(0);
                break;
            case R.id.tv_partake:
                viewPager.showPage(1);
                break;
        }
    }
}
