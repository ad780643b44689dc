/*
 * Rebuilds its children on every set call: it removes all views, then adds one Glide-loaded
 * ImageView per usable tag and, in setItemsAndSkills, per skill. addImage puts a gap only before
 * later children. The row hides itself with GONE when nothing was added. Tag click handlers are
 * attached only through setItemsAndRoom.
 */
package com.briladex.play.view.badge;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.bumptech.glide.Glide;
import com.briladex.play.common.model.SkillModel;
import com.briladex.play.common.model.TableModel;

import java.util.ArrayList;

/**
 * Row of a user's badges: tag images (TableModel url, shown 14dp high at the tag's own aspect
 * ratio, 44dp wide when the size is unknown), optionally followed by skill icons. Hidden when
 * there is nothing to show.
 */
public class BadgeView extends LinearLayout {

    public interface OnBadgeClickListener {
        void onBadgeClick(TableModel item);
    }

    private static final int BADGE_HEIGHT_DP = 14;
    private static final int DEFAULT_WIDTH_DP = 44;
    private static final int GAP_DP = 4;

    public BadgeView(Context context) {
        this(context, null);
    }

    public BadgeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
    }

    public void setItems(ArrayList<TableModel> items) {
        // Passes null skills, so only tags are shown and none is clickable.
        setItemsAndSkills(items, null);
    }

    public void setItemsAndSkills(ArrayList<TableModel> items, ArrayList<SkillModel> skills) {
        removeAllViews();
        // roomId 0 and no listener, so these tags get no click handler.
        addTags(items, 0, null);
        if (skills != null) {
            int size = dp(BADGE_HEIGHT_DP);
            for (SkillModel skill : skills) {
                // Skills without an image are skipped rather than shown empty.
                if (skill == null || skill.getSkillImg() == null || skill.getSkillImg().isEmpty()) {
                    continue;
                }
                // Skill icons are square, 14dp each way.
                addImage(skill.getSkillImg(), size, size);
            }
        }
        setVisibility(getChildCount() > 0 ? VISIBLE : GONE);
    }

    /**
     * Tags as in setItems; while the user is in a room (roomId not 0) tapping a tag reports it to
     * the listener, e.g. to follow the user into the room.
     */
    public void setItemsAndRoom(ArrayList<TableModel> items, long roomId, OnBadgeClickListener listener) {
        removeAllViews();
        addTags(items, roomId, listener);
        setVisibility(getChildCount() > 0 ? VISIBLE : GONE);
    }

    private void addTags(ArrayList<TableModel> items, long roomId, final OnBadgeClickListener listener) {
        if (items == null) {
            return;
        }
        int height = dp(BADGE_HEIGHT_DP);
        for (final TableModel table : items) {
            // Tags without a url are skipped and add no child or gap.
            if (table == null || table.getUrl() == null || table.getUrl().isEmpty()) {
                continue;
            }
            // Keeps the tag's aspect ratio at a 14dp height with integer maths: at density 2 the
            // height is 28 px, so a 120x40 tag gets 28 * 120 / 40 = 84 px. A missing width or
            // height gives 44dp instead.
            int width = table.getWidth() <= 0 || table.getHeight() <= 0
                    ? dp(DEFAULT_WIDTH_DP) : height * table.getWidth() / table.getHeight();
            ImageView imageView = addImage(table.getUrl(), width, height);
            // Both a listener and a non-zero room are needed for a tag to respond to taps.
            if (listener != null && roomId != 0) {
                imageView.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        listener.onBadgeClick(table);
                    }
                });
            }
        }
    }

    private ImageView addImage(String url, int width, int height) {
        ImageView imageView = new ImageView(getContext());
        imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        LayoutParams lp = new LayoutParams(width, height);
        // The first badge sits flush at the start; every later one gets a 4dp left margin.
        if (getChildCount() > 0) {
            lp.leftMargin = dp(GAP_DP);
        }
        addView(imageView, lp);
        Glide.with(getContext()).load(url).into(imageView);
        return imageView;
    }

    private int dp(float value) {
        // Rounds to the nearest pixel, e.g. 14dp at density 2.625 is 36.75, giving 37.
        return (int) (value * getResources().getDisplayMetrics().density + 0.5f);
    }
}
