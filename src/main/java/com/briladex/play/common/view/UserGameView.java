/*
 * Shows a user's skills as a row of overlapping icons, at most five of them. bind casts the list
 * item and passes it to setSkills. setSkills clears the row, then creates a fixed-size 33dp image
 * per non-null skill. Each icon after the first gets a negative 10dp left margin so it overlaps
 * the previous one, and the image is loaded from its URL through GlideUtils with an avatar
 * placeholder.
 */
package com.briladex.play.common.view;

import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.briladex.play.common.R;
import com.briladex.play.common.model.SkillModel;
import com.briladex.play.common.util.glide.GlideUtils;
import com.briladex.play.ui.data.Bindable;
import com.briladex.play.utils.ListUtils;
import com.briladex.play.utils.ScreenUtils;

import java.util.ArrayList;

public class UserGameView extends LinearLayout implements Bindable {
    @Override
    public void bind(Object item) {
        // Unchecked cast: an item that is not a list makes this throw ClassCastException.
        setSkills((ArrayList<SkillModel>) item);
    }

    public UserGameView(Context context) {
        super(context);
    }

    public UserGameView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public void setSkills(ArrayList<SkillModel> skills){
        removeAllViews();
        // Old icons are removed first, so an empty list leaves the row empty.
        int size = ListUtils.getSize(skills);
        if (size <= 0) {
            return;
        }
        int margin = ScreenUtils.dpToPx(getContext(), 10);
        int skillSize = ScreenUtils.dpToPx(getContext(), 33);
        int realSize = 0;
        // i <= 4 limits the scan to indices 0 to 4; null entries are skipped but still use up an
        // index, so fewer than five icons can appear.
        for (int i = 0; i < size && i <= 4; i++) {
            SkillModel skill = skills.get(i);
            if (skill != null){
                ImageView gameImageView = new ImageView(getContext());
                LayoutParams params = new LayoutParams(
                        LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
                params.width = skillSize;
                params.height = skillSize;
                // Uses the count of icons already added, so the first non-null skill gets no
                // overlap even when index 0 was null.
                params.leftMargin = realSize == 0 ? 0 : -margin;
                gameImageView.setLayoutParams(params);

                GlideUtils.loadImgFromUrl(getContext(), skill.getSkillImg(), gameImageView, R.drawable.icon_avatar);
                addView(gameImageView);
                realSize ++;
            }
        }
    }
}
