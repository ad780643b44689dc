/*
 * Screen for the user's taken orders, with the same tab and pager wiring as the order center but
 * backed by OrderTakeList pages and its own status codes, titles and heading. Each resume clears
 * the taken-order message count and refetches user info, whose order-list counts label the tabs.
 * The first successful fetch jumps once to the tab that buildTabs picks. Unlike the order center,
 * resume does not reload the visible page.
 */
package com.briladex.play.activity.order;

import android.content.Context;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.briladex.play.R;
import com.briladex.play.activity.BaseActivity;
import com.briladex.play.base.UserSettings;
import com.briladex.play.common.event.RefreshAccountInfoEvent;
import com.briladex.play.push.event.RedDotEvent;
import com.briladex.play.ui.viewpager.BasePagerAdapter;
import com.briladex.play.ui.viewpager.MViewPager;
import com.briladex.play.utils.UserInfoUtils;
import com.briladex.play.view.tabbar.liuyk.OrderHorizontalNavigationBar;
import com.briladex.play.view.tabbar.liuyk.widget.HorizontalNavigationBar;

import java.util.ArrayList;
import java.util.HashMap;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

@Route(path = "/go/orderCenterTake")
public class OrderCenterTakeActivity extends BaseActivity implements HorizontalNavigationBar.OnChannelSelectListener {

    private OrderHorizontalNavigationBar navigationBar;
    private MViewPager                   viewPager;
    private BasePagerAdapter             pagerAdapter;
    private TextView                     titleView;
    /**
     * Reset to 0 and recomputed on every buildTabs call.
     */
    private int initialPosition;
    /**
     * Limits the automatic tab jump to the first fetch that returns data.
     */
    private boolean dataLoaded;
    /**
     * Paired by index with titles and used as keys into the count map, so the two arrays must stay
     * the same length.
     */
    private final int[]    statusCodes = {-1,  1, 2, 3, 5, 6};
    private final String[] titles      = {"全部", "待确认", "进行中", "申请退款", "已完成", "已关闭"};

    public static Intent newIntent(Context context) {
        Intent intent = new Intent(context, OrderCenterTakeActivity.class);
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
        titleView = (TextView) findViewById(R.id.title);
        // Fixed heading text for the shared activity_order layout.
        titleView.setText("我的接单");
        viewPager = (MViewPager) findViewById(R.id.viewpager);
        if (null == pagerAdapter) {
            pagerAdapter = new BasePagerAdapter() {
                @Override
                protected View getView(Context context, int position) {
                    // A new list for each position, filtered by the matching status code.
                    return new OrderTakeList(context, statusCodes[position]);
                }

                @Override
                public int getCount() {
                    return statusCodes.length;
                }
            };
        }
        // No counts yet, so every tab shows zero and the pager opens on the first tab.
        ArrayList<OrderBarTitle> items = buildTabs(null);
        navigationBar.setItems(items);
        viewPager.setAdapter(pagerAdapter);
        // Only page selection matters here, so the simple listener leaves the other callbacks
        // empty.
        viewPager.setOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int i) {
                navigationBar.setCurrentChannelItem(i);
            }
        });
        navigationBar.setCurrentChannelItem(initialPosition);
        viewPager.showPage(initialPosition);

        //清零接单的消息数
        UserSettings.getInstance().setMsgOrderCenterTaking(0);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void onResume() {
        super.onResume();
        //有接单消息时清零
        if (UserSettings.getInstance().getMsgOrderCenterTaking() > 0) {
            UserSettings.getInstance().setMsgOrderCenterTaking(0);
        }
        // Null is passed because the handler never reads the event; this refreshes the tab counts
        // on each resume.
        userInfoEvent(null);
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
        // Tab taps move the pager, and onPageSelected then moves the highlight.
        viewPager.setCurrentItem(position);
    }

    //如果页面正在显示，自动把红点隐藏掉
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void handleRedDotEvent(RedDotEvent redDotEvent) {
        // Only events of type 2 reset the taken-order count.
        if (redDotEvent.getType() == 2) {
            //先判断是不是有新消息
            int orderTaking = UserSettings.getInstance().getMsgOrderCenterTaking();
            if (orderTaking > 0) {
                UserSettings.getInstance().setMsgOrderCenterTaking(0);
            }
        }
    }

    /**
     * Delivered by EventBus in background mode and also called directly from onResume.
     */
    @Subscribe(threadMode = ThreadMode.BACKGROUND)
    public void userInfoEvent(final RefreshAccountInfoEvent event) {
        UserInfoUtils.fetchUserInfo(bean -> {
            // When the fetch returns no data, the tabs keep their current numbers.
            if (bean == null || bean.getData() == null) {
                return;
            }
            // Drops updates that arrive before init has looked up the bar.
            if (null == navigationBar) {
                return;
            }
            // Counts come from the order-list map, keyed by the status codes above.
            ArrayList<OrderBarTitle> items = buildTabs(bean.getData().getOrderListNum());
            navigationBar.setItems(items);
            if (!dataLoaded) {
                dataLoaded = true;
                navigationBar.setCurrentChannelItem(initialPosition);
                viewPager.setCurrentItem(initialPosition);
            }
        });
    }

    /**
     * Uses the same selection rule as the order center: counts come from the map by status code,
     * and initialPosition ends at the first index above 0 with a positive count. For example,
     * counts {1:2, 3:4} give tabs 0,2,0,4,0,0 and initialPosition 1.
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
