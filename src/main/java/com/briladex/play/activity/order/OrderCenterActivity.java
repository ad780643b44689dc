/*
 * Order center screen with six tabs whose titles and status codes are paired by index, each backed
 * by an OrderCenterList page filtered to that status. The tab bar and pager stay in step both
 * ways: select moves the pager, and swiping pages moves the highlight. Each resume clears the
 * stored order-center message count, refetches user info to put per-status counts on the tabs, and
 * reloads the current page. The first successful fetch also jumps once to the tab chosen by
 * buildTabs.
 */
package com.briladex.play.activity.order;

import android.content.Context;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.Toolbar;
import android.view.View;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.briladex.play.R;
import com.briladex.play.activity.BaseActivity;
import com.briladex.play.base.UserSettings;
import com.briladex.play.common.event.RefreshAccountInfoEvent;
import com.briladex.play.push.event.RedDotEvent;
import com.briladex.play.ui.viewpager.BasePagerAdapter;
import com.briladex.play.ui.viewpager.MViewPager;
import com.briladex.play.ui.viewpager.Page;
import com.briladex.play.utils.UserInfoUtils;
import com.briladex.play.view.tabbar.liuyk.OrderHorizontalNavigationBar;
import com.briladex.play.view.tabbar.liuyk.widget.HorizontalNavigationBar;

import java.util.ArrayList;
import java.util.HashMap;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

@Route(path = "/go/orderCenter")
public class OrderCenterActivity extends BaseActivity implements HorizontalNavigationBar.OnChannelSelectListener {

    private OrderHorizontalNavigationBar navigationBar;
    private MViewPager                   viewPager;
    private BasePagerAdapter             pagerAdapter;
    /**
     * Recomputed by every buildTabs call, and stays 0 until counts arrive.
     */
    private int initialPosition;
    /**
     * Makes the automatic jump happen only on the first successful fetch, so later refreshes leave
     * the user on the tab they picked.
     */
    private boolean dataLoaded;
    /**
     * Index-aligned with titles. getCount uses this length while buildTabs loops over titles, so
     * both arrays must keep the same size.
     */
    private final int[]    statusCodes = {
            -1, 0, 2, 4, 5, 6
    };
    private final String[] titles      = {
            "全部", "待支付", "进行中", "待评价", "已完成", "已关闭"
    };

    public static Intent newIntent(Context context) {
        Intent intent = new Intent(context, OrderCenterActivity.class);
        return intent;
    }

    @Override
    protected void init() {
        setContentView(R.layout.activity_order);
        setSupportActionBar((Toolbar) findViewById(R.id.toolbar));
        setSupportActionBarTitle("");
        dataLoaded = false;
        navigationBar = (OrderHorizontalNavigationBar) findViewById(R.id.horizontal_navigation);
        navigationBar.setChannelSplit(true);
        navigationBar.setOnChannelSelectListener(this);
        navigationBar.setSplitColor(getResources().getColor(R.color.common_black));
        navigationBar.setSplitTextSize(14);
        navigationBar.setSplitTextColor(0xFF242629);
        navigationBar.setTextSize(14);
        navigationBar.setTextColor(0xFF707375);
        navigationBar.setSelectedDrawable(getResources().getDrawable(R.drawable.main_solid_corner_bg));
        viewPager = (MViewPager) findViewById(R.id.viewpager);
        if (null == pagerAdapter) {
            pagerAdapter = new BasePagerAdapter() {
                @Override
                protected View getView(Context context, int position) {
                    // Each position gets a fresh list filtered by the status code at the same
                    // index.
                    return new OrderCenterList(context, statusCodes[position]);
                }

                @Override
                public int getCount() {
                    return statusCodes.length;
                }
            };
        }
        // Without counts every tab starts at zero and initialPosition is reset to 0, so the screen
        // opens on the first tab.
        ArrayList<OrderBarTitle> items = buildTabs(null);
        navigationBar.setItems(items);
        navigationBar.setCurrentChannelItem(initialPosition);
        viewPager.setAdapter(pagerAdapter);
        viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {

            }

            @Override
            public void onPageSelected(int i) {
                // Keeps the tab highlight in step when the user swipes pages.
                navigationBar.setCurrentChannelItem(i);
            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }
        });
        viewPager.showPage(initialPosition);

        //清零订单中心的消息数
        UserSettings.getInstance().setMsgOrderCenter(0);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void onResume() {
        super.onResume();
        //清零订单中心的消息数
        UserSettings.getInstance().setMsgOrderCenter(0);
        // The event argument is never read, so null is passed here to refresh the counts on every
        // resume.
        userInfoEvent(null);
        Page current = viewPager.getCurrentPageItem();
        if (current != null) {
            // Reloads the visible page on each return to the screen. The null check covers a pager
            // that has no page yet.
            current.onPageShow();
        }
    }

    @Override
    public void initDataFromIntent(Intent intent) {

    }

    @Override
    protected String pageCode() {
        return null;
    }

    @Override
    protected boolean autoUMAnaly() {
        return false;
    }

    // 是否有RegisterEventBus
    @Override
    protected boolean registerEventBus() {
        return true;
    }

    // 状态栏颜色
    @Override
    protected int getStatusBarColor() {
        return R.color.transparent;
    }

    @Override
    public void select(int position) {
        // A tab tap moves the pager, and the page listener then updates the highlight.
        viewPager.setCurrentItem(position);
    }

    //如果页面正在显示，自动把红点隐藏掉
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void handleRedDotEvent(RedDotEvent redDotEvent) {
        // Only this event type touches the order-center count, and the count is written only when
        // it is above zero.
        if (redDotEvent.getType() == 20012102) {
            //先判断是不是有新消息
            int order = UserSettings.getInstance().getMsgOrderCenter();
            if (order > 0) {
                UserSettings.getInstance().setMsgOrderCenter(0);
            }
        }
    }

    /**
     * Reached from EventBus in background mode and also called directly from onResume.
     */
    @Subscribe(threadMode = ThreadMode.BACKGROUND)
    public void userInfoEvent(final RefreshAccountInfoEvent event) {
        UserInfoUtils.fetchUserInfo(bean -> {
            // When the fetch returns no data, the tabs keep whatever numbers they last showed.
            if (bean == null || bean.getData() == null) {
                return;
            }
            // Skips updates that arrive before init has looked up the bar.
            if (null == navigationBar) {
                return;
            }
            ArrayList<OrderBarTitle> items = buildTabs(bean.getData().getMyListNum());
            navigationBar.setItems(items);
            if (!dataLoaded) {
                dataLoaded = true;
                navigationBar.setCurrentChannelItem(initialPosition);
                viewPager.setCurrentItem(initialPosition);
            }
        });
    }

    /**
     * Builds one tab per title and takes its count from the map by status code, so a missing key
     * leaves the count at 0. The first tab after index 0 with a positive count becomes
     * initialPosition: index 0 leaves it at 0, and the check fails once it has moved. For example,
     * counts {-1:7, 2:3, 4:1} give tabs 7,0,3,1,0,0 and initialPosition 2.
     */
    private ArrayList<OrderBarTitle> buildTabs(HashMap<Integer, Integer> numCountMap) {
        this.initialPosition = 0;
        ArrayList<OrderBarTitle> ll = new ArrayList<>();
        for (int i = 0, size = titles.length; i < size; i++) {
            OrderBarTitle orderBarTitle = new OrderBarTitle();
            orderBarTitle.title = titles[i];
            if (null != numCountMap) {
                Integer num = numCountMap.get(this.statusCodes[i]);
                if (null != num) {
                    orderBarTitle.num = num.intValue();
                    if (orderBarTitle.num > 0 && this.initialPosition <= 0) {
                        this.initialPosition = i;
                    }
                }
            }
            ll.add(orderBarTitle);
        }
        return ll;
    }
}
