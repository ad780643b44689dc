/*
 * Shows one pager page for each badge tier returned by BadgePresenter.getBadgeInfo. Each page is a
 * BadgeView given its BadgeInfoModel along with the current roomId and the user's badge bean.
 * Loading starts from onPageInit through the base class's startLoad, and the loaded list arrives
 * in bindView. setBadgeData rebuilds the pages and tabs and is reached from both bindView and
 * setDataBean. It does nothing until the list has arrived, so either call may come first.
 */
package com.briladex.play.chatroom.base.guard.view;

import android.content.Context;
import android.support.annotation.Nullable;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.briladex.play.R;
import com.briladex.play.activity.BaseActivity;
import com.briladex.play.chatroom.base.badge.network.BadgeInfoModel;
import com.briladex.play.chatroom.base.badge.network.BadgePresenter;
import com.briladex.play.corenet.network.http.HttpCallback;
import com.briladex.play.corenet.network.respbean.BadgeMyRespBean;
import com.briladex.play.ui.viewpager.BasePagerAdapter;
import com.briladex.play.ui.viewpager.MViewPager;
import com.briladex.play.utils.ListUtils;
import com.ogaclejapan.smarttablayout.SmartTabLayout;

import java.util.ArrayList;

import rx.Observable;

public class RoomGuardView extends GuardBaseView<ArrayList<BadgeInfoModel>> {
    private BaseActivity mActivity;
    private BasePagerAdapter mViewPagerAdapter;


    private SmartTabLayout tab_layout;
    private MViewPager view_pager;

    private ArrayList<BadgeInfoModel> models;

    /**
     * Copied into each BadgeView when its page is created, so a later change reaches only pages
     * built afterwards.
     */
    private long roomId;

    private BadgeMyRespBean.DataBean dataBean;

    public void setRoomId(long roomId){
        this.roomId = roomId;
    }

    public void setDataBean(BadgeMyRespBean.DataBean dataBean){
        this.dataBean = dataBean;
        // Rebuilds the pages so that new BadgeViews receive this bean; before the badge list has
        // loaded, the call returns without effect.
        setBadgeData();
    }

    public BadgeMyRespBean.DataBean getDataBean(){
        return dataBean;
    }

    public RoomGuardView(BaseActivity activity) {
        super(activity);
        mActivity = activity;
    }

    @Override
    protected Observable createDataMiner(HttpCallback provider) {
        return new BadgePresenter().getBadgeInfo();
    }

    @Override
    protected View createView(Context context) {
        return inflate(getContext(), R.layout.view_room_guard,null);
    }

    @Override
    protected void bindView(View view, ArrayList<BadgeInfoModel> models) {
        // Views are looked up before setBadgeData runs, because it uses the pager and the tab
        // layout.
        initView(view);
        this.models = models;
        setBadgeData();
    }


    @Override
    public void onPageHide() {

    }

    @Override
    public void onPageShow() {

    }

    @Override
    public void onPageInit() {
        startLoad();
    }

    private void initView(View view){
        tab_layout = (SmartTabLayout) view.findViewById(R.id.tab_layout);
        view_pager = (MViewPager) view.findViewById(R.id.view_pager);
    }

    private void setBadgeData(){
        if (ListUtils.isEmpty(models)) {
            return;
        }
        final int count = models.size();
        // Each call builds a fresh adapter and custom tab provider, so calling setDataBean after
        // loading replaces the earlier pages and tabs.
        mViewPagerAdapter = new BasePagerAdapter() {

            @Override
            protected View getView(Context context, int position) {
                // A new BadgeView is created each time the pager asks for the view at a position.
                BadgeView badgeView = new BadgeView(mActivity);
                badgeView.setBadgeInfoModel(models.get(position));
                badgeView.setDataBean(dataBean);
                badgeView.setRoomId(roomId);
                return badgeView;
            }

            @Override
            public int getCount() {
                return count;
            }

            @Nullable
            @Override
            public CharSequence getPageTitle(int position) {
                return models.get(position).name;
            }
        };
        view_pager.setAdapter(mViewPagerAdapter);
        tab_layout.setCustomTabView(new SmartTabLayout.TabProvider() {
            @Override
            public View createTabView(ViewGroup container, int position, PagerAdapter adapter) {
                View itemView = LayoutInflater.from(mActivity).inflate(R.layout.lay_guard_tab, container, false);
                TabView tabView = (TabView) itemView.findViewById(R.id.img_silver);
                BadgeInfoModel badgeModel = models.get(position);
                // Tab image by level: level 2 gets gold_unselect_bg, level 3 gets
                // diamond_unselect_bg, and any other level gets silver_select_bg.
                if (badgeModel.level == 2) {
                    tabView.setImageResource(R.drawable.gold_unselect_bg);
                } else if (badgeModel.level == 3) {
                    tabView.setImageResource(R.drawable.diamond_unselect_bg);
                } else {
                    tabView.setImageResource(R.drawable.silver_select_bg);
                }
                return itemView;
            }
        });
        tab_layout.setViewPager(view_pager);
        // open the page matching the user's current badge level
        if(dataBean!=null) {
            // Example: with tiers at levels 1, 2 and 3 and a badge level of 3, page 2 is shown and
            // the method returns. With no match, or with no bean, page 0 is shown.
            for (int i = 0; i < count; i++) {
                BadgeInfoModel badgeModel = models.get(i);
                if (badgeModel.level == dataBean.getBadgeLevel()) {
                    view_pager.showPage(i);
                    return;
                }
            }
        }
        view_pager.showPage(0);
    }
}
