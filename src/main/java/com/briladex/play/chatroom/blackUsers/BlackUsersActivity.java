/*
 * Screen listing a room's blacklisted users, with a search box that swaps the full list for a
 * search result list. init loads the full list for roomId, which the ARouter injector fills from
 * the intent. Searching loads the second list with the typed name. Clearing the box, closing the
 * search or pressing back while results are shown all return to the full list. Only one of the two
 * lists is visible at a time.
 */
package com.briladex.play.chatroom.blackUsers;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;

import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.briladex.play.R;
import com.briladex.play.activity.BaseActivity;
import com.briladex.play.chatroom.view.MSearchView;
import com.briladex.play.utils.StringUtils;

@Route(path = "/go/chatroom/blackusers")
public class BlackUsersActivity extends BaseActivity {
    @Autowired
    long roomId;

    private BlackUsersList userList;
    private BlackUsersSearchList searchList;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Set before super.onCreate, keeping the screen on while this page is open.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void init() {
        setContentView(R.layout.activity_blackusers);
        MSearchView searchView = findViewById(R.id.search);
        userList = findViewById(com.briladex.play.chatroom.R.id.list);
        searchList = findViewById(R.id.search_list);
        userList.startLoad(roomId);
        searchView.setListener(new MSearchView.OnSearchListenerAadapter() {
            @Override
            public void afterTextChanged(Editable s) {
                // Only an emptied box restores the full list; typing text does not search until
                // onSearch.
                if (StringUtils.length(s.toString()) == 0) {
                    userList.setVisibility(View.VISIBLE);
                    searchList.setVisibility(View.GONE);
                }
            }

            @Override
            public void onSearch(String name) {
                // Blank queries are ignored, so the visible list stays as it is.
                if (TextUtils.isEmpty(name)) {
                    return;
                }
                searchList.setVisibility(View.VISIBLE);
                searchList.startLoad(roomId, name);
                userList.setVisibility(View.GONE);
            }

            @Override
            public void onClose(String name) {
                userList.setVisibility(View.VISIBLE);
                searchList.setVisibility(View.GONE);
            }
        });
    }

    @Override
    public void onBackPressed() {
        // Back first leaves the search results, then closes the page on the next press.
        if(searchList!=null&&searchList.getVisibility()==View.VISIBLE) {
            userList.setVisibility(View.VISIBLE);
            searchList.setVisibility(View.GONE);
        }else{
            super.onBackPressed();
        }
    }

    @Override protected int getStatusBarColor() {
        return R.color.white;
    }
    @Override
    protected String pageCode() {
        return "mx83";
    }

    @Override
    protected boolean registerEventBus() {
        return true;
    }
}
