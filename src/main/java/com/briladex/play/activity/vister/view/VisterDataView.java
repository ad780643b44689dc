/*
 * Container for the full visitor list: it inflates a layout holding a VisterList and forwards load
 * requests to it. clearUnread zeroes the stored unread visitor count in UserSettings.
 * onRedDotEvent does the same and reloads, but only for the visitor event type.
 */
package com.briladex.play.activity.vister.view;

import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import com.briladex.play.R;
import com.briladex.play.base.UserSettings;
import com.briladex.play.push.event.RedDotEvent;

public class VisterDataView extends LinearLayout {
    private VisterList list;

    public VisterDataView(Context context) {
        this(context, null);
    }

    public VisterDataView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    private void initView(Context context) {
        inflate(context, R.layout.view_vister_data, this);
        list = findViewById(R.id.list);
    }

    public void loadData() {
        // Starts a fresh load on the inner list, which goes through its refresh path at page 1.
        list.startLoad();
    }

    public void clearUnread() {
        UserSettings.getInstance().setMsgVisiter(0);
    }

    public void onRedDotEvent(RedDotEvent event) {
        // visitor red dot
        if (event.getType() == 90012101) {
            clearUnread();
            loadData();
        }
    }
}
