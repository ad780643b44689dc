/*
 * Builds the home screen's tabbed pager. The tab list is fetched through HomeRmPresenter, and
 * bindView turns each tab into a page whose view is picked from the tab's type string. A
 * SmartTabLayout is tied to the pager, and on each page change the newly selected tab is scaled up
 * while the previous one is scaled back. After binding, a delayed task shows the tab flagged
 * selected, then any tab requested earlier through selectHomeEvent, which waits in a field until
 * the pager exists. backToTop scrolls the current page when it holds a recycler view.
 */
package com.briladex.play.homerm;

import android.content.Context;
import android.content.Intent;
import android.support.annotation.Nullable;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.briladex.play.R;
import com.briladex.play.activity.BaseActivity;
import com.briladex.play.chatroom.tab.view.ChatRoomItemView;
import com.briladex.play.common.event.HomeEvent;
import com.briladex.play.common.util.ViewAnimator;
import com.briladex.play.corenet.network.http.HttpCallback;
import com.briladex.play.fend.dynamic.DynamicCreateActivity;
import com.briladex.play.fend.dynamic.DynamicView;
import com.briladex.play.fend.video.AutoPlayView;
import com.briladex.play.homerm.list.HomeRmListView;
import com.briladex.play.homerm.service.HomeRmPresenter;
import com.briladex.play.homerm.service.HomeRmTab;
import com.briladex.play.homerm.view.banner.HomeBottomAdbannerView;
import com.briladex.play.homerm.view.godskill.GodSkillView;
import com.briladex.play.homerm.view.skillfiter.PlaySkillView;
import com.briladex.play.play.activity.skillmore.SkillMoreActivity;
import com.briladex.play.stat.StatReporter;
import com.briladex.play.ui.data.SimpleDataView;
import com.briladex.play.ui.viewpager.BasePagerAdapter;
import com.briladex.play.ui.viewpager.MViewPager;
import com.briladex.play.ui.viewpager.Page;
import com.briladex.play.ui.viewpager.PageRecyclerView;
import com.briladex.play.utils.LoginGuard;
import com.briladex.play.utils.ListUtils;
import com.briladex.play.utils.RecyclerViewUtils;
import com.briladex.play.utils.TaskUtils;
import com.briladex.play.utils.ViewUtils;
import com.ogaclejapan.smarttablayout.SmartTabLayout;

import java.util.ArrayList;

import rx.Observable;

public class HomeRmView extends SimpleDataView<ArrayList<HomeRmTab>> {
    /**
     * Scale for the selected tab title; the previously selected tab goes back to 1.0.
     */
    private static final float SCALE_SIZE = 1.4f;
    /**
     * Index of the tab flagged selected. It is set while the adapter builds that tab's page and
     * read by the delayed task in bindView, and it stays 0 when no such page has been built yet.
     */
    private int curIndex;
    /**
     * The tab view that is currently scaled up, kept so the next selection can scale it back; null
     * until the first selection.
     */
    private View currentTab;
    /**
     * Null until bindView runs with at least one tab, which is why selectHomeEvent and backToTop
     * check it.
     */
    private MViewPager viewPager;


    public HomeRmView(Context context) {
        super(context);
    }

    public HomeRmView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected Observable createDataMiner(HttpCallback callback) {
        HomeRmPresenter presenter = new HomeRmPresenter();
        return presenter.fetchTabList();
    }

    @Override
    protected View createView(Context context) {
        return inflate(context, R.layout.fragment_home, null);
    }

    /**
     * Tab type values compared with HomeRmTab.type in the adapter's getView. newcomer and acegod
     * both map to GodSkillView, and any type not listed falls through to the skill-filtered list.
     */
    private final String recommend = "recommend";
    private final String newcomer = "newcomer";
    private final String acegod = "acegod";
    private final String skill = "skill";
    private final String chatroom = "chatroom";
    private final String dynamic = "dynamic";
    private final String svideo = "svideo";

    @Override
    protected void bindView(View root, ArrayList<HomeRmTab> tabs) {
        final int count = ListUtils.size(tabs);
        // With no tabs nothing is wired up: the buttons and tab layout get no listeners and
        // viewPager stays null.
        if (count <= 0) {
            return;
        }

        HomeBottomAdbannerView bottomAdbannerView = (HomeBottomAdbannerView) root.findViewById(R.id.lay_bottom_banner);
        bottomAdbannerView.getTableList();

        LinearLayout publishTag = (LinearLayout) root.findViewById(R.id.lay_publish);
        // Publishing is gated behind login; the stat report and the create screen run only once
        // LoginGuard lets the action through.
        publishTag.setOnClickListener(v -> LoginGuard.requireLogin(v.getContext(), () -> {
            StatReporter.getInstance().onClick("", "mx108", "mx108_1", "mx108_1_5", "", 0, null);
            Intent intent = new Intent(getContext(), DynamicCreateActivity.class);
            getContext().startActivity(intent);
        }));

        ImageView ivMore = (ImageView) root.findViewById(R.id.iv_more);
        ivMore.setOnClickListener(v -> {
            Intent intent = new Intent(getContext(), SkillMoreActivity.class);
            getContext().startActivity(intent);
        });

        final SmartTabLayout layout = root.findViewById(R.id.tab_layout);

        viewPager = root.findViewById(R.id.viewpager);
        BasePagerAdapter pagerAdapter = new BasePagerAdapter() {

            @Override
            protected View getView(Context context, int position) {
                HomeRmTab tab = tabs.get(position);
                // curIndex is updated as a side effect of creating the page, not when the tab list
                // arrives.
                if (tab.selected) {
                    curIndex = position;
                }
                if (TextUtils.equals(tab.type, recommend)) {
                    HomeRmListView favorListView = new HomeRmListView(context);
                    favorListView.startLoad();
                    return favorListView;
                } else if (TextUtils.equals(tab.type, dynamic)) {
                    // The dynamic, short video and skill pages cast the context to BaseActivity,
                    // so the pager's context must be one or these pages throw ClassCastException.
                    DynamicView dynamicView = new DynamicView((BaseActivity) context, 0);
                    return dynamicView;
                } else if (TextUtils.equals(tab.type, svideo)) {
                    AutoPlayView autoPlayView = new AutoPlayView((BaseActivity) context, 0);
                    return autoPlayView;
                } else if (TextUtils.equals(tab.type, chatroom)) {
                    // A chatroom tab whose typeParam is null or not a number, such as "abc", falls
                    // back to -1, since Integer.valueOf throws NumberFormatException in both
                    // cases.
                    int fromTag = -1;
                    try {
                        fromTag = Integer.valueOf(tab.typeParam);
                    } catch (NumberFormatException e) {

                    }
                    ChatRoomItemView itemView = new ChatRoomItemView(context, fromTag);
                    return itemView;
                } else if (TextUtils.equals(tab.type, skill)) {
                    // Skill tabs fall back to id 1 when typeParam does not parse.
                    int id = 1;
                    try {
                        id = Integer.valueOf(tab.typeParam);
                    } catch (NumberFormatException e) {

                    }
                    PlaySkillView skillView = new PlaySkillView((BaseActivity) context, id);
                    return skillView;
                } else {
                    if (TextUtils.equals(tab.type, newcomer) || TextUtils.equals(tab.type, acegod)) {
                        // GodSkillView receives the raw typeParam string, without parsing.
                        GodSkillView skillView = new GodSkillView(context, tab.typeParam);
                        return skillView;
                    }
                    // Any other type shows a list filtered by typeParam as the skill id, whereas
                    // the recommend list above gets no skill id.
                    HomeRmListView listView = new HomeRmListView(context);
                    listView.setSkillId(tab.typeParam);
                    listView.startLoad();
                    return listView;
                }
            }

            @Override
            public int getCount() {
                return count;
            }

            @Nullable
            @Override
            public CharSequence getPageTitle(int position) {
                HomeRmTab tab = tabs.get(position);
                // A null entry gets an empty title rather than a NullPointerException.
                return tab == null ? "" : tab.name;
            }
        };

        layout.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                // Only onPageSelected has work to do: it moves the scale-up to the new tab.
                toggleTabAnimation(layout, position);
            }

            @Override
            public void onPageScrolled(int arg0, float arg1, int arg2) {

            }

            @Override
            public void onPageScrollStateChanged(int arg0) {
            }
        });

        // Order matters: SmartTabLayout builds its tab views from the pager's adapter, so the
        // adapter is set first. toggleTabAnimation later reads those views through getTabAt.
        viewPager.setAdapter(pagerAdapter);
        layout.setViewPager(viewPager);

        // Delayed 200 ms so the pager has built its pages, and with them curIndex, before the
        // selected tab is shown.
        TaskUtils.runOnMainDelayed(() -> {
            viewPager.showPage(curIndex);
            // Page 0 is where the pager starts, so showing it is no page change and the listener
            // would not scale its tab; it is scaled here directly.
            if (curIndex == 0) {
                toggleTabAnimation(layout, 0);
            }
            // A tab requested through selectHomeEvent is applied 200 ms after the default one, so
            // it takes precedence over the tab flagged selected.
            if (event != null) {
                TaskUtils.runOnMainDelayed(() -> selectHomeEvent(event), 200L);
            }
        }, 200);
    }

    /**
     * Kept so that a tab chosen before the pager is built is shown once bindView runs.
     */
    private HomeEvent event;

    /**
     * Shows the tab at the event's index (the pager keeps it within its tabs).
     */
    public void selectHomeEvent(HomeEvent event) {
        // Null is ignored, so HomeFragment can pass its pending event even when none was set.
        if (event == null) {
            return;
        }
        // Stored even when the pager already exists, so a later bindView shows this tab again
        // after rebinding.
        this.event = event;
        // Before bindView the event only waits in the field.
        if (viewPager != null) {
            viewPager.showPage(event.tabId);
        }
    }


    /**
     * Scales the previously selected tab back to 1.0 and the tab at newSelectPos up to SCALE_SIZE.
     * Each scales around its own center, starting from its current scale rather than from 1.0. For
     * a tab not yet laid out (width or height 0), the size comes from ViewUtils measurement.
     * Example: a tab 120 px wide and 48 px high pivots at (60, 24).
     */
    private void toggleTabAnimation(SmartTabLayout tabLayout, int newSelectPos) {
        final float noScale = 1.0F;
        int w, h, x, y;
        if (currentTab != null) {
            w = currentTab.getWidth() <= 0 ? ViewUtils.measureWidth(currentTab) : currentTab.getWidth();
            h = currentTab.getHeight() <= 0 ? ViewUtils.measureHeight(currentTab) : currentTab.getHeight();
            x = w >> 1;
            y = h >> 1;
            ViewAnimator.getInstance().scaleAround(currentTab, x, y, currentTab.getScaleX(), currentTab.getScaleY(), noScale, noScale);
        }

        // The tab view for the new position is dereferenced below, so getTabAt must return a view
        // for every page index.
        currentTab = tabLayout.getTabAt(newSelectPos);

        w = currentTab.getWidth() <= 0 ? ViewUtils.measureWidth(currentTab) : currentTab.getWidth();
        h = currentTab.getHeight() <= 0 ? ViewUtils.measureHeight(currentTab) : currentTab.getHeight();
        x = w >> 1;
        y = h >> 1;
        ViewAnimator.getInstance().scaleAround(currentTab, x, y, currentTab.getScaleX(), currentTab.getScaleY(), SCALE_SIZE, SCALE_SIZE);
    }

    /**
     * Only a current page that is a PageRecyclerView is scrolled; other page types and a view not
     * yet bound are left unchanged.
     */
    public void backToTop() {
        if (viewPager != null) {
            Page curPage = viewPager.getCurrentPageItem();
            if (curPage instanceof PageRecyclerView) {
                RecyclerViewUtils.scrollToTop(((PageRecyclerView) curPage).getPageRecyclerView());
            }
        }
    }
}
