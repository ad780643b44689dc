/*
 * Horizontal strip of overlapping avatars built from a list of avatar strings; setUsers rebuilds
 * it from scratch on each call.
 */
package com.briladex.play.gamecenter.ranking;

import android.content.Context;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.briladex.play.common.view.UserHeadView;
import com.briladex.play.ui.data.Bindable;
import com.briladex.play.utils.ListUtils;
import com.briladex.play.utils.ScreenUtils;

import java.util.ArrayList;

public class GameCenterRankingUserListView extends LinearLayout implements Bindable {


    public GameCenterRankingUserListView(Context context) {
        super(context);
    }

    public GameCenterRankingUserListView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void bind(Object data) {
        // The unchecked cast expects an ArrayList<String>; other data types throw
        // ClassCastException.
        ArrayList<String> users = (ArrayList<String>) data;
        setUsers(users);
    }

    public void setUsers(ArrayList<String> users) {
        // Clearing first makes each call replace the previous avatars, and an empty list leaves
        // the strip empty.
        removeAllViews();

        int len = ListUtils.size(users);
        if (len <= 0) return;

        int leftMargin = ScreenUtils.dpToPx(getContext(), 10f);
        int avatarSize = ScreenUtils.dpToPx(getContext(), 33f);

        int position = 0;
        for (int i = 0; i < len; i++) {
            // only the first five entries are considered
            if(i > 4 ) break;
            String user = users.get(i);
            // Empty entries are skipped but still use up one of the five slots: for a, "", b, c,
            // d, e the strip shows a, b, c and d.
            if (TextUtils.isEmpty(user)) continue;

            UserHeadView userView = new UserHeadView(getContext());
            userView.setRadius(avatarSize);
            LayoutParams params = new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            params.width = avatarSize;
            params.height = avatarSize;
            // position counts only avatars actually added, so the first one drawn gets no margin
            // even when earlier entries were empty. Each later one gets a negative 10dp margin and
            // overlaps its neighbour by 10dp of its 33dp width.
            if (position == 0){
                params.leftMargin = 0;
            }else {
                params.leftMargin = -leftMargin;
            }

            userView.setLayoutParams(params);
            userView.setUserAvatar(0, user);

            addView(userView);

            position ++;
        }

    }

}
