/*
 * Shows a user's medal wall. The page needs a nonzero "uid" extra, and with it two requests start
 * in parallel: one for the user's avatar, nickname and medal count, and one for the medal tabs.
 * The tab response fills the navigation bar and a pager in which each page is a MedalList for one
 * tab's tableId. The bar and the pager keep each other in step: a tap on the bar calls select,
 * which moves the pager, and a swipe on the pager calls onPageSelected, which moves the bar.
 * Tapping the explanation text opens MedalDescActivity.
 */
package com.briladex.play.activity.medal;

import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.TextView;

import com.briladex.play.R;
import com.briladex.play.activity.BaseActivity;
import com.briladex.play.activity.medal.network.MedalPresenter;
import com.briladex.play.activity.medal.network.MedalService;
import com.briladex.play.activity.medal.network.MedalTabModel;
import com.briladex.play.common.view.UserHeadView;
import com.briladex.play.corenet.network.http.HttpCallback;
import com.briladex.play.corenet.network.http.HttpError;
import com.briladex.play.ui.viewpager.BasePagerAdapter;
import com.briladex.play.ui.viewpager.MViewPager;
import com.briladex.play.utils.ListUtils;
import com.briladex.play.view.tabbar.liuyk.MedalHorizontalNavigationBar;
import com.briladex.play.view.tabbar.liuyk.widget.HorizontalNavigationBar;

import java.util.ArrayList;

public class MedalActivity extends BaseActivity implements HorizontalNavigationBar.OnChannelSelectListener, View.OnClickListener {
    private MedalHorizontalNavigationBar navBar;
    private MViewPager viewPager;
    private BasePagerAdapter pagerAdapter;
    private UserHeadView avatarView;
    private TextView nameView;
    private TextView numView;
    long uid;

    @Override
    protected void onResume() {
        super.onResume();
        setStatusBarColor(R.color.transparent);
    }

    @Override
    protected String pageCode() {
        return null;
    }

    @Override
    protected void init() {
        setContentView(R.layout.activity_medal);
        setSupportActionBar((Toolbar) findViewById(R.id.toolbar));
        setSupportActionBarTitle("");
        // A missing extra reads as 0. The activity then finishes and returns before any view
        // lookup or request, so later code can assume uid is nonzero.
        uid = getIntent().getLongExtra("uid", 0);
        if (uid == 0) {
            finish();
            return;
        }
        avatarView = findViewById(R.id.avatar);
        nameView = findViewById(R.id.tv_name);
        numView = findViewById(R.id.tv_num);
        navBar = findViewById(R.id.horizontal_navigation);
        navBar.setChannelSplit(true);
        navBar.setOnChannelSelectListener(this);
        navBar.setSplitColor(getResources().getColor(R.color.common_black));
        // The negative literals are ARGB colours packed into ints, passed raw rather than as
        // resources.
        navBar.setSplitTextColor(-14408151);
        navBar.setSplitTextSize(16);
        navBar.setTextColor(-4737097);
        navBar.setTextSize(16);
        navBar.setTextStyle(Typeface.BOLD);
        navBar.setSelectedDrawable(getResources().getDrawable(R.drawable.bg_medal_title_line));
        // The requests start before viewPager is assigned on the next line. The tab callback uses
        // viewPager, so it relies on the response arriving after init has returned.
        loadData();
        viewPager = findViewById(R.id.viewpager);
        findViewById(R.id.tv_medal_explain).setOnClickListener(this);
        // Swipes update the navigation bar; select below handles the other direction.
        viewPager.setOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                super.onPageSelected(position);
                navBar.setCurrentChannelItem(position);
            }
        });
    }

    private void loadData() {
        MedalPresenter presenter = new MedalPresenter();
        presenter.getUserMedal(uid, new HttpCallback<MedalService.MedalUserEntity>() {
            @Override
            public void onSuccess(MedalService.MedalUserEntity medalUserEntity) {
                handleUserEntity(medalUserEntity);
            }

            @Override
            public void onFailure(HttpError error) {

            }

            public void handleUserEntity(MedalService.MedalUserEntity medalUserEntity) {
                if (medalUserEntity == null || medalUserEntity.getData() == null) {
                    return;
                }
                // The three fields all come from the same data object, which was null-checked
                // above.
                avatarView.setUserAvatarSvga(0L, medalUserEntity.getData().getAvatarUrl(), medalUserEntity.getData().getHeadFrame());
                nameView.setText(medalUserEntity.getData().getNickName());
                // The count is embedded in a fixed phrase, so a count of 3 gives "已获得3枚勋章".
                numView.setText("已获得" + medalUserEntity.getData().getMedalCount() + "枚勋章");
            }
        });

        presenter.getMedalTable(new HttpCallback<MedalService.MedalTabEntity>() {
            @Override
            public void onSuccess(MedalService.MedalTabEntity medalTabEntity) {
                handleTabEntity(medalTabEntity);
            }

            @Override
            public void onFailure(HttpError error) {
            }

            // Null data leaves the tabs and pages as laid out; an empty tab list is not guarded
            // here.
            public void handleTabEntity(MedalService.MedalTabEntity tabEntity) {
                ArrayList<MedalTabModel> tabs = tabEntity.getData();
                if (tabs == null) {
                    return;
                }
                navBar.setItems(tabs);
                // The adapter is built only on the first response, and its methods keep reading
                // the tabs list captured at that time.
                if (pagerAdapter == null) {
                    pagerAdapter = new BasePagerAdapter() {
                        @Override
                        protected View getView(Context context, int position) {
                            MedalTabModel model = tabs.get(position);
                            return new MedalList(context, uid, model.getTableId());
                        }

                        @Override
                        public int getCount() {
                            return ListUtils.size(tabs);
                        }
                    };
                }
                // The first tab flagged isDefaultShow becomes the start page. For flags [false,
                // true, true] the index is 1; if no tab is flagged it stays 0.
                int index = 0;
                for (int i = 0; i < tabs.size(); i++) {
                    MedalTabModel model = tabs.get(i);
                    if (model.isDefaultShow()) {
                        index = i;
                        break;
                    }
                }
                // The adapter is set before the bar and pager move to index, so the page exists
                // when showPage is called.
                viewPager.setAdapter(pagerAdapter);
                navBar.setCurrentChannelItem(index);
                viewPager.showPage(index);
            }
        });
    }

    @Override
    public void select(int position) {
        viewPager.setCurrentItem(position);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_medal_explain:
                startActivity(new Intent(MedalActivity.this, MedalDescActivity.class));
                break;
        }
    }

    @Override
    protected boolean registerEventBus() {
        return true;
    }
}
