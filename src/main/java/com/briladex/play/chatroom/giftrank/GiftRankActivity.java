/*
 * Two-page gift ranking screen: a ViewPager holds two GiftRankFragment instances, with the left
 * and right titles acting as tabs. The injected roomId decides which rank types and ids the
 * fragments get and whether the today's-gift entry appears, and the page listener restyles the
 * titles to follow the selected page. Tapping a title switches pages, and tapping the today's-gift
 * entry calls RouterHelper.openTodayGift with roomId.
 */
package com.briladex.play.chatroom.giftrank;

import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.briladex.play.R;
import com.briladex.play.activity.BaseActivity;
import com.briladex.play.chatroom.giftrank.fragment.GiftRankFragment;
import com.briladex.play.fragment.BaseFragment;
import com.briladex.play.utils.RouterHelper;

import java.util.ArrayList;
import java.util.List;

@Route(path = "/go/chatroom/giftRank")
public class GiftRankActivity extends BaseActivity implements View.OnClickListener {
    @Autowired(name = "roomId")
    long roomId;
    private TextView leftTitle;
    private TextView rightTitle;
    private View leftBottom;
    private View rightBottom;
    private ViewPager pager;
    private View todayGiftView;
    /**
     * Read from the intent in init; it only matters when roomId is positive.
     */
    private boolean showRight;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void init() {
        setContentView(R.layout.activity_gift_toady);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        setSupportActionBarTitle("");
        // Defaults to false, so the today's-gift entry stays hidden unless the caller asks for it.
        showRight = getIntent().getBooleanExtra("briladex.intent.extra.SHOW_RIGHT", false);
        todayGiftView = findViewById(R.id.gift_today);
        leftTitle = (TextView) findViewById(R.id.left_title);
        rightTitle = (TextView) findViewById(R.id.right_title);
        leftBottom = findViewById(R.id.left_bottom);
        rightBottom = findViewById(R.id.right_bottom);
        pager = (ViewPager) findViewById(R.id.rank_pager);

        GiftRankFragment rankingGiftFragment = new GiftRankFragment();
        GiftRankFragment todayRankingFragment = new GiftRankFragment();
        // roomId is 0 when no "roomId" extra was passed, so this branch shows the overall boards:
        // type 4 on the left, type 3 on the right, no rank id, and no today's-gift entry.
        if (roomId <= 0) {
            todayGiftView.setVisibility(View.GONE);
            leftTitle.setText("总贡献榜");
            rankingGiftFragment.setRankType(4);

            rightTitle.setText("总暖心榜");
            todayRankingFragment.setRankType(3);
        } else {
            // For a room, the today's-gift entry is visible and clickable only when showRight is
            // set; its click listener is attached only here.
            if (showRight) {
                todayGiftView.setVisibility(View.VISIBLE);
                todayGiftView.setOnClickListener(this);
            } else {
                todayGiftView.setVisibility(View.GONE);
            }
            todayRankingFragment.setRankId(roomId);
            rankingGiftFragment.setRankId(roomId);
            // Room boards: type 2 on the left, type 1 on the right, both keyed by roomId.
            rankingGiftFragment.setRankType(2);
            todayRankingFragment.setRankType(1);
            leftTitle.setText("贡献榜");
            rightTitle.setText("暖心榜");
        }

        leftTitle.setOnClickListener(this);
        rightTitle.setOnClickListener(this);
        // List order fixes the page index: 0 is the left board, 1 the right, which onClick and
        // onPageSelected rely on.
        List<BaseFragment> items = new ArrayList<>();
        items.add(rankingGiftFragment);
        items.add(todayRankingFragment);
        pager.setAdapter(new GiftRankPagerAdapter(getSupportFragmentManager(), items));
        // onPageSelected swaps bold text, color and the underline view between the two titles;
        // ViewPager does not report the page shown when the adapter is first set, so these styles
        // change only after the first page change.
        pager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                if (position == 0) {
                    leftTitle.setTextColor(Color.WHITE);
                    rightTitle.setTextColor(0xAAFFFFFF);
                    leftTitle.setTypeface(Typeface.DEFAULT_BOLD);
                    rightTitle.setTypeface(Typeface.DEFAULT);
                    leftBottom.setVisibility(View.VISIBLE);
                    rightBottom.setVisibility(View.INVISIBLE);
                } else {
                    leftTitle.setTextColor(0xAAFFFFFF);
                    rightTitle.setTextColor(Color.WHITE);
                    leftTitle.setTypeface(Typeface.DEFAULT);
                    rightTitle.setTypeface(Typeface.DEFAULT_BOLD);
                    leftBottom.setVisibility(View.INVISIBLE);
                    rightBottom.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    @Override
    public void onClick(View v) {
        // gift_today only reaches here for a positive roomId with showRight set, since that is the
        // only case in which this listener is attached to it.
        if(v.getId() == R.id.gift_today) {
            RouterHelper.openTodayGift(roomId);
        } else if(v.getId() == R.id.left_title) {
            pager.setCurrentItem(0);
        } else if(v.getId() == R.id.right_title) {
            pager.setCurrentItem(1);
        }
    }

    @Override
    protected int getStatusBarColor() {
        return R.color.transparent;
    }

    @Override
    protected int getSystemUiVisibility() {
        // Asks for a layout that extends under the status bar.
        return View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN;
    }

    @Override
    protected boolean registerEventBus() {
        return true;
    }

    @Override
    protected String pageCode() {
        return "mx86";
    }


    /**
     * Serves the pre-built fragments by position, so the page count is the list's size, two here.
     */
    private class GiftRankPagerAdapter extends FragmentPagerAdapter {
        private List<BaseFragment> fragments;

        public GiftRankPagerAdapter(FragmentManager fm, List<BaseFragment> fragments) {
            super(fm);
            this.fragments = fragments;
        }

        @Override
        public Fragment getItem(int position) {
            return fragments.get(position);
        }

        @Override
        public int getCount() {
            return fragments.size();
        }
    }
}
