/*
 * Hosts two swipeable pages under a SmartTabLayout: a GuardRankItemView first and a
 * GuardRankCardView second, both built once with the same activity and targetId. The pager adapter
 * hands back these same two instances instead of creating new views, so anything set on them, such
 * as the bean forwarded by setDataBean, stays in place across page switches. A bought card reloads
 * only the card page.
 */
package com.briladex.play.chatroom.base.guard.view;

import android.content.Context;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.RelativeLayout;

import com.briladex.play.R;
import com.briladex.play.activity.BaseActivity;
import com.briladex.play.chatroom.base.guard.network.BuyCardEvent;
import com.briladex.play.corenet.network.respbean.BadgeMyRespBean;
import com.briladex.play.ui.viewpager.BasePagerAdapter;
import com.briladex.play.ui.viewpager.MViewPager;
import com.ogaclejapan.smarttablayout.SmartTabLayout;

public class GuardRankView extends RelativeLayout{

    private BaseActivity activity;
    private long targetId;

    private SmartTabLayout tabLayout;

    private MViewPager viewPager;
    private BasePagerAdapter pagerAdapter;

    private GuardRankItemView rankItemView;
    private GuardRankCardView rankCardView;


    public GuardRankView(BaseActivity activity, long targetId) {
        super(activity);
        this.activity = activity;
        this.targetId = targetId;

        inflate(activity,R.layout.view_guard_rank,this);
        initViews();
    }

    private void initViews(){

        tabLayout = (SmartTabLayout) findViewById(R.id.tab_layout);
        viewPager = (MViewPager) findViewById(R.id.view_pager);

        // The page count comes from this array's length, so its two titles must stay in step with
        // the two views that getView returns.
        final String[] titles = new String[]{"房间守护","个人守护"};

        rankItemView = new GuardRankItemView(activity,targetId);

        rankCardView = new GuardRankCardView(activity,targetId);

        pagerAdapter = new BasePagerAdapter() {
            @Override
            protected View getView(Context context, int position) {
                View view;
                // Position 0 is the room ranking page, and every other position maps to the card
                // page.
                if(position == 0){
                    view = rankItemView;
                }else{
                    view = rankCardView;
                }
                return view;
            }


            @Override
            public int getCount() {
                return titles.length;
            }

            @Nullable
            @Override
            public CharSequence getPageTitle(int position) {
                return titles[position];
            }
        };
        viewPager.setAdapter(pagerAdapter);
        tabLayout.setViewPager(viewPager);
        viewPager.setCurrentItem(0);
    }

    public void setDataBean(BadgeMyRespBean.DataBean dataBean){
        rankItemView.setDataBean(dataBean);
        rankCardView.setDataBean(dataBean);
    }

    public void onBuyCard(BuyCardEvent buyCardEvent){
        // Passing false reloads the card page without showing its loading state.
        rankCardView.loadRankData(false);
    }
}
