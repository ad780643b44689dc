/*
 * Hosts a two-page screen with a follow list and a fans list, paged by a ViewPager and labelled by
 * a SmartTabLayout with custom tab views. init builds a shared title list whose order sets the
 * page order, the tab text and which page view is created. The activity opens on the page given by
 * pageType. It resets the stored new-fans count on resume, and also on matching red-dot events
 * while running.
 */
package com.briladex.play.activity.followfans;

import android.content.Context;
import android.support.annotation.Nullable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.briladex.play.R;
import com.briladex.play.activity.BaseActivity;
import com.briladex.play.activity.followfans.fans.FansView;
import com.briladex.play.activity.followfans.follow.FollowView;
import com.briladex.play.base.UserSettings;
import com.briladex.play.push.event.RedDotEvent;
import com.briladex.play.ui.viewpager.BasePagerAdapter;
import com.briladex.play.ui.viewpager.MViewPager;
import com.briladex.play.utils.ScreenUtils;
import com.briladex.play.utils.ListUtils;
import com.ogaclejapan.smarttablayout.SmartTabLayout;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

@Route(path = "/go/fans")
public class FollowFansActivity extends BaseActivity {

    private SmartTabLayout tabLayout;
    private MViewPager viewPager;
    private TextView titleView;

    @Override
    protected String pageCode() {
        return "mx33";
    }

    /**
     * Index of the page shown first, where 0 is the follow page and 1 is the fans page. It is
     * filled by ARouter injection and read again in init.
     */
    @Autowired
    int pageType;

    @Override
    protected void onResume() {
        super.onResume();
        // Each time the screen comes to the front, the new-fans counter is zeroed, since the user
        // is now looking at the fans.
        UserSettings.getInstance().setNewFansCount(0);
    }

    @Override
    protected void init() {
        // Reads the same extra the ARouter injector reads, so pageType is correct whether or not
        // injection ran before init.
        pageType = getIntent().getIntExtra("pageType", 0);
        setContentView(R.layout.activity_follow_fans);
        setSupportActionBar((Toolbar) findViewById(R.id.toolbar));
        setSupportActionBarTitle("");
        titleView = findViewById(R.id.tv_title);
        viewPager = findViewById(R.id.viewpager);
        tabLayout = findViewById(R.id.tab_layout);
        // Keeps the header text in step with the page. Position 0 shows the follow title, and
        // every other position shows the fans title.
        viewPager.setOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener(){
            @Override
            public void onPageSelected(int position) {
                if(position == 0){
                    titleView.setText("关注");
                }else {
                    titleView.setText("粉丝");
                }
            }
        });
        // The order of this list defines the pages. Index 0 is follow and index 1 is fans, and
        // getView, getCount, getPageTitle and the tab provider all index into it.
        final List<String> titles = new ArrayList<>();
        titles.add("关注");
        titles.add("粉丝");
        BasePagerAdapter pagerAdapter = new BasePagerAdapter() {
            @Override
            protected View getView(Context context, int position) {
                String title = ListUtils.get(titles, position);
                // The page view is chosen by comparing the title text, not the position. Any title
                // other than the follow title yields a FansView.
                if(TextUtils.equals(title, "关注")){
                    return new FollowView(context);
                }else{
                    return new FansView(context);
                }
            }

            @Override
            public int getCount() {
                return ListUtils.size(titles);
            }

            @Nullable
            @Override
            public CharSequence getPageTitle(int position) {
                return ListUtils.get(titles, position);
            }
        };
        tabLayout.setCustomTabView(new SmartTabLayout.TabProvider() {
            @Override
            public View createTabView(ViewGroup container, int position, PagerAdapter adapter) {
                // Each tab is inflated from its own layout, and its FollowFansTabView label is
                // sized to a quarter of the screen width, for example 1080 px gives 270 px.
                View v = LayoutInflater.from(getBaseContext()).inflate(R.layout.tab_fans_type_view, container, false);
                FollowFansTabView title = (FollowFansTabView) v.findViewById(R.id.tab_title);
                title.setText(ListUtils.get(titles, position));
                RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) title.getLayoutParams();
                params.width = ScreenUtils.getScreenWidth(getBaseContext())/4;
                title.setLayoutParams(params);
                return v;
            }
        });
        viewPager.setAdapter(pagerAdapter);
        // The adapter must be set on the pager before setViewPager, because the tab layout builds
        // its tabs from the pager's adapter.
        tabLayout.setViewPager(viewPager);
        viewPager.showPage(pageType);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void handleRedDotEvent(RedDotEvent event){
        // A red-dot event of this type arriving while the activity is running (mIsRunning) zeroes
        // the new-fans count again, so it stays at zero while the screen is open.
        if(event.getType() == 90012100 && mIsRunning){
            UserSettings.getInstance().setNewFansCount(0);
        }
    }
    @Override
    protected int getStatusBarColor() {
        return R.color.transparent;
    }

    /**
     * Returning true opts the activity into EventBus registration, which handleRedDotEvent needs
     * in order to receive events.
     */
    @Override
    protected boolean registerEventBus() {
        return true;
    }
}
