/*
 * Shows a chat room's online users on a screen opened by route with a roomId extra. It switches
 * between a full paged list and a search result list, and both load with the same room id.
 * Searching with a key shows the search list and hides the full one. Clearing the text, closing
 * the search or pressing back brings the full list back. A separate button opens the room's
 * blacklist.
 */
package com.briladex.play.chatroom.users;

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
import com.briladex.play.utils.RouterHelper;
import com.briladex.play.utils.StringUtils;

@Route(path = "/go/chatroom/roomusers")
public class RoomUsersActivity extends BaseActivity {

    private RoomUsersList userList;
    private RoomUsersSearchList searchList;
    @Autowired
    long roomId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Keeps the screen on while this page is open.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void init() {
        setContentView(R.layout.activity_roomusers);
        MSearchView search = findViewById(R.id.search);
        userList = findViewById(com.briladex.play.chatroom.R.id.list);
        searchList = findViewById(R.id.search_list);
        findViewById(R.id.blackusers).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                RouterHelper.openBlackUsers(roomId);
            }
        });
        // Starts loading the first page for the current roomId, which is 0 if the extra was
        // missing.
        userList.startLoad(roomId);

        search.setListener(new MSearchView.OnSearchListenerAadapter() {
            @Override
            public void afterTextChanged(Editable s) {
                // Clearing the search text brings the full list back without touching the search
                // results.
                if(StringUtils.length(s.toString()) == 0) {
                    userList.setVisibility(View.VISIBLE);
                    searchList.setVisibility(View.GONE);
                }
            }

            @Override
            public void onSearch(String key) {
                // A blank key is ignored, so the visible list does not change.
                if(TextUtils.isEmpty(key))
                    return;
                searchList.setVisibility(View.VISIBLE);
                searchList.startLoad(roomId, key);
                userList.setVisibility(View.GONE);
            }

            @Override
            public void onClose(String key) {
                userList.setVisibility(View.VISIBLE);
                searchList.setVisibility(View.GONE);
            }
        });
    }

    @Override
    public void onBackPressed() {
        // While search results are showing, back returns to the full list instead of closing the
        // page.
        if(searchList != null && searchList.getVisibility() == View.VISIBLE) {
            userList.setVisibility(View.VISIBLE);
            searchList.setVisibility(View.GONE);
            return;
        }
        super.onBackPressed();
    }

    @Override
    protected boolean registerEventBus() {
        // Returning true tells the base activity that this page takes part in its event bus
        // handling.
        return true;
    }

    @Override
    protected int getStatusBarColor() {
        return R.color.white;
    }

    @Override
    protected String pageCode() {
        return "mx95";
    }
}
