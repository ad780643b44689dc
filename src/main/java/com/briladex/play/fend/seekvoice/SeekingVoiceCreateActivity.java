/*
 * Hosts the create screen as server-defined tabs, each shown in a ViewPager page backed by one of
 * three editor fragments chosen by tab id. init() wires the toolbar, navigation bar and pager.
 * loadTabs() then fetches the tab list, and setupFragments() builds the pages and opens the tab
 * the server marks as selected. selectedTab records the tab being edited. Leaving it by back
 * press, toolbar arrow or page change first asks its fragment through hasUnsavedChanges(); when
 * that is true, confirmExit() lets the user stay or discard.
 */
package com.briladex.play.fend.seekvoice;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.Toolbar;
import android.view.KeyEvent;
import android.view.View;

import com.briladex.play.R;
import com.briladex.play.activity.BaseActivity;
import com.briladex.play.corenet.network.http.HttpCallback;
import com.briladex.play.corenet.network.http.HttpError;
import com.briladex.play.fend.seekvoice.fragment.ComplaintMoodFragment;
import com.briladex.play.fend.seekvoice.fragment.MatchWordsFragment;
import com.briladex.play.fend.seekvoice.fragment.SingFragment;
import com.briladex.play.fend.seekvoice.network.SeekVoicePresenter;
import com.briladex.play.fend.seekvoice.network.TabListRespBean;
import com.briladex.play.fend.seekvoice.network.TabModel;
import com.briladex.play.ui.dialog.AlertDialog;
import com.briladex.play.utils.ListUtils;
import com.briladex.play.view.tabbar.liuyk.VoiceHorizontalNavigationBar;
import com.briladex.play.view.tabbar.liuyk.widget.HorizontalNavigationBar;

import java.util.ArrayList;
import java.util.List;

/**
 * 创建对讲
 */
public class SeekingVoiceCreateActivity extends BaseActivity implements HorizontalNavigationBar.OnChannelSelectListener{
    private ViewPager viewPager;
    private VoiceHorizontalNavigationBar navigationBar;

    private ArrayList<TabModel> tabs;
    /**
     * The tab whose fragment is checked for edits; it lags behind the pager until a page change is
     * accepted, which is how a refused change finds its way back.
     */
    private TabModel selectedTab;

    /**
     * One instance of each fragment kind is made per setupFragments() call, and
     * hasUnsavedChanges() and confirmExit() address them directly by tab id.
     */
    private SingFragment singFragment;
    private MatchWordsFragment matchWordsFragment;
    private ComplaintMoodFragment complaintMoodFragment;

    @Override
    protected void onResume() {
        super.onResume();
        setStatusBarColor(R.color.transparent);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Returning true consumes the back key, so the default handling never finishes the
        // Activity behind the confirmation dialog.
        if(keyCode == KeyEvent.KEYCODE_BACK){
            if(hasUnsavedChanges()){
                confirmExit(true);
            }else{
                finish();
            }
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void init() {
        setContentView(R.layout.activity_seeking_voice_create);

        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        setSupportActionBarTitle("");
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(hasUnsavedChanges()){
                    confirmExit(true);
                }else{
                    finish();
                }
            }
        });
        viewPager = (ViewPager) this.findViewById(R.id.viewpager);
        navigationBar = (VoiceHorizontalNavigationBar) this.findViewById(R.id.horizontal_navigation);
        navigationBar.setChannelSplit(true);
        navigationBar.setOnChannelSelectListener(this);
        navigationBar.setSplitTextSize(18);
        navigationBar.setSplitColor(getResources().getColor(R.color.common_black));
        navigationBar.setSelectedDrawable(getResources().getDrawable(R.drawable.main_solid_black_bg));

        // A limit of 3 keeps every page of a three-tab list alive, so a fragment's edits survive
        // while another tab is shown.
        viewPager.setOffscreenPageLimit(3);
        viewPager.setOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                navigationBar.setCurrentChannelItem(position);
                // Only a move away from selectedTab's index is checked. Example: the user is
                // editing tab index 0 and swipes to 1; if the old fragment reports edits, the
                // dialog opens. Choosing to stay calls setCurrentItem(0), whose onPageSelected(0)
                // matches selectedTab and passes silently.
                if(selectedTab == null || position != tabs.indexOf(selectedTab)){
                    //执行检测
                    if(hasUnsavedChanges()){
                        confirmExit(false);
                    }else{
                        // With no edits the new page is accepted at once; while selectedTab is
                        // still null, any page is accepted the same way.
                        if(tabs != null && tabs.size() > position){
                            selectedTab = tabs.get(position);
                        }
                    }
                }
            }
        });

        loadTabs();
    }

    private void loadTabs() {
        new SeekVoicePresenter().fetchTabList(new HttpCallback<TabListRespBean>() {
            @Override
            public void onSuccess(TabListRespBean respBean) {
                // Only resultCode 0 builds the pages; any other code, or a failure, leaves the
                // pager without an adapter.
                if(respBean != null && respBean.getResultCode() == 0){
                    tabs = respBean.getData();
                    setupFragments();
                }
            }
            @Override
            public void onFailure(HttpError error) {
            }
        });
    }

    protected void setupFragments() {
        // An empty or null list returns before any fragment is made, so the fragment fields stay
        // null.
        if(ListUtils.isEmpty(tabs))
            return;
        List<Fragment> fragments = new ArrayList<>();
        ArrayList<String> items = new ArrayList<>();
        singFragment = new SingFragment();
        matchWordsFragment = new MatchWordsFragment();
        complaintMoodFragment = new ComplaintMoodFragment();
        int selectedIndex = 0;
        for(int i = 0; i < tabs.size(); i ++){
            TabModel tabModel = tabs.get(i);
            items.add(tabModel.getTabName());
            // Tab ids 1, 2 and 3 map to the sing, match-words and complaint fragments
            // respectively.
            if(tabModel.getTabId() == 1){
                fragments.add(singFragment);
            }else if(tabModel.getTabId() == 2){
                fragments.add(matchWordsFragment);
            }else if(tabModel.getTabId() == 3){
                fragments.add(complaintMoodFragment);
            }
            // If several tabs are flagged as selected, the last one wins; if none is,
            // selectedIndex stays 0 and selectedTab stays null.
            if(tabModel.isSelected()){
                selectedTab = tabModel;
                selectedIndex = i;
            }
        }
        FragmentListAdapter adapter = new FragmentListAdapter(getSupportFragmentManager(),fragments);
        viewPager.setAdapter(adapter);
        navigationBar.setItems(items);
        navigationBar.setCurrentChannelItem(selectedIndex);
        viewPager.setCurrentItem(selectedIndex);
    }

    /**
     * Asks the fragment of selectedTab, not the visible page, whether it has edits, and returns
     * its initHandler() result as is. No selected tab, or an unknown id, counts as no edits.
     */
    private boolean hasUnsavedChanges(){
        if(selectedTab == null){
            return false;
        }
        if(selectedTab.getTabId() == 1){
            return singFragment.initHandler();
        }
        if(selectedTab.getTabId() == 2){
            return matchWordsFragment.initHandler();
        }
        if(selectedTab.getTabId() == 3){
            return complaintMoodFragment.initHandler();
        }
        return false;
    }

    /**
     * finishOnConfirm is true for back and toolbar exits. It is false for page changes, where
     * confirming discards the edits and adopts the page now showing instead of closing.
     */
    private void confirmExit(final boolean finishOnConfirm){
        AlertDialog.create(mContext)
                .setContent("退出将丢失已编辑的内容哦~")
                .setRightButtonTitle("手滑了")
                .setRightButtonColor(0xfff4ae00)
                .setLeftButtonTitle("退出")
                .setLeftButtonColor(0xff707375)
                .canceledOnTouchOutside(true)
                .cancelable(true)
                .setRightButtonClicklistener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Staying moves the bar and pager back to selectedTab's page, undoing the
                        // swipe that opened the dialog.
                        if(selectedTab != null){
                            int selectedIndex =  tabs.indexOf(selectedTab);
                            if(tabs.size() > selectedIndex){
                                navigationBar.setCurrentChannelItem(selectedIndex);
                                viewPager.setCurrentItem(selectedIndex);
                            }
                        }
                    }
                })
                .setLeftButtonClicklistener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // showLoading() is called on the fragment being left, which is picked by
                        // selectedTab before it is reassigned below.
                        if(selectedTab != null){
                            if(selectedTab.getTabId() == 1){
                                singFragment.showLoading();
                            }else if(selectedTab.getTabId() == 2){
                                matchWordsFragment.showLoading();
                            }else if(selectedTab.getTabId() == 3){
                                complaintMoodFragment.showLoading();
                            }
                        }

                        if(finishOnConfirm){
                            finish();
                        }else{
                            // On a page change, selectedTab becomes the pager's current page, so
                            // the next change is checked against the newly shown tab.
                            if(tabs != null && tabs.size() > viewPager.getCurrentItem()){
                                selectedTab = tabs.get(viewPager.getCurrentItem());
                            }
                        }
                    }
                })
                .show();
    }

    @Override
    public void select(int position) {
        // A tap on the bar only moves the pager; the unsaved check then runs in onPageSelected, as
        // it does for a swipe.
        viewPager.setCurrentItem(position);
    }

    @Override
    protected String pageCode() {
        return null;
    }

    @Override
    protected boolean registerEventBus() {
        return false;
    }

    private class FragmentListAdapter extends FragmentPagerAdapter {
        private List<Fragment> fragments;

        public FragmentListAdapter(FragmentManager supportFragmentManager, List<Fragment> fragments) {
            super(supportFragmentManager);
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
