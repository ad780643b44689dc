/*
 * Hosts two ranking pages in a tabbed pager: tab 0 is BadgeRankItemView and tab 1 is
 * BadgeRankCardView. Both pages are built once, and each starts its own ranking request when
 * constructed. This view then loads the current user's badge for the room and passes the result,
 * or null, to both pages, which use it for their header text and button actions. refreshCard lets
 * an owner reload the card tab silently.
 */
package com.briladex.play.chatroom.base.dialog.rank;

import android.content.Context;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.RelativeLayout;

import com.briladex.play.R;
import com.briladex.play.activity.BaseActivity;
import com.briladex.play.application.MXApplication;
import com.briladex.play.chatroom.base.guard.network.BuyCardEvent;
import com.briladex.play.chatroom.base.service.ChatRoomPresenter;
import com.briladex.play.corenet.network.http.HttpCallback;
import com.briladex.play.corenet.network.http.HttpError;
import com.briladex.play.corenet.network.respbean.BadgeMyRespBean;
import com.briladex.play.ui.viewpager.BasePagerAdapter;
import com.briladex.play.ui.viewpager.MViewPager;
import com.ogaclejapan.smarttablayout.SmartTabLayout;

public class BadgeRankView extends RelativeLayout
{
    private BaseActivity activity;

    private SmartTabLayout tabLayout;
    private MViewPager viewPager;
    private BasePagerAdapter pagerAdapter;

    private BadgeRankItemView rankItemView;
    private BadgeRankCardView rankCardView;
    private long roomId;

    public BadgeRankView(BaseActivity activity, long roomId)
    {
        super(activity);
        this.activity = activity;
        this.roomId = roomId;
        inflate(activity, R.layout.view_badge_rank, this);

        initViews();
    }

    private void initViews()
    {
        tabLayout = (SmartTabLayout) findViewById(R.id.tab_layout);
        viewPager = (MViewPager) findViewById(R.id.view_pager);
        final String[] tabTitles = {"房间守护", "个人守护"};

        // Both pages get the same roomId, and each begins its own request as soon as it is
        // constructed.
        rankItemView = new BadgeRankItemView(activity, roomId);
        rankCardView = new BadgeRankCardView(activity, roomId);
        // getView returns the same two instances every time, so each page keeps its loaded state
        // when tabs are switched.
        pagerAdapter = new BasePagerAdapter() {
            @Override
            protected View getView(Context context, int position) {
                if(position == 0)
                {
                return rankItemView;
                }
                else
                {
                    return rankCardView;
                }
            }
            @Override
            public int getCount() {
                return tabTitles.length;
            }
            @Nullable
            @Override
            public CharSequence getPageTitle(int position) {
                return tabTitles[position];
            }
        };

        viewPager.setAdapter(pagerAdapter);
        tabLayout.setViewPager(viewPager);
        viewPager.setCurrentItem(0);

        loadData();
    }

    private void loadData()
    {
        new ChatRoomPresenter(MXApplication.get()).loadMyBadges(roomId, new HttpCallback<BadgeMyRespBean>() {
            @Override
            public void onSuccess(BadgeMyRespBean response) {
                // dataBean stays null unless the response exists, has a result code of 0 and
                // reports data; the pages then show their no-badge state.
                BadgeMyRespBean.DataBean dataBean = null;
                if(response != null && response.getResultCode() == 0 && response.hasData())
                {
                    dataBean = response.getData();
                    rankItemView.setDataBean(dataBean);
                    rankCardView.setDataBean(dataBean);
                }
                rankItemView.setDataBean(dataBean);
                rankCardView.setDataBean(dataBean);
            }

            @Override
            public void onFailure(HttpError error) {
                // On a request failure both pages are told there is no badge.
                rankItemView.setDataBean(null);
                rankCardView.setDataBean(null);
            }
        });
    }

    public void setDataBean(@Nullable BadgeMyRespBean.DataBean dataBean)
    {
    }

    /**
     * Reloads the card tab without a loading state, so its current board stays visible until the
     * new one arrives.
     */
    public void refreshCard(BuyCardEvent event)
    {
        rankCardView.loadData(false);
    }
}
