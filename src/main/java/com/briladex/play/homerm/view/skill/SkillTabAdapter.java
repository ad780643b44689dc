/*
 * Binds skill tab items, each an icon plus a name, into the horizontal list. The gap between items
 * is computed once in the constructor so that five 54dp items fit across the screen with 30dp left
 * over. Clicking an item reports a stat and then, behind a login check, routes to the item's
 * action.
 */
package com.briladex.play.homerm.view.skill;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.briladex.play.R;
import com.briladex.play.application.MXApplication;
import com.briladex.play.common.util.glide.GlideUtils;
import com.briladex.play.common.util.image.ImageLoadConfig;
import com.briladex.play.model.SkillTabListModel;
import com.briladex.play.stat.StatReporter;
import com.briladex.play.ui.recyclerview.RecyclerViewBaseAdapter;
import com.briladex.play.ui.recyclerview.SimpleViewHolder;
import com.briladex.play.utils.DensityUtils;
import com.briladex.play.utils.LoginGuard;
import com.briladex.play.utils.RouterHelper;
import com.briladex.play.utils.ScreenUtils;
import com.briladex.play.utils.text.StringUtils;

public class SkillTabAdapter extends RecyclerViewBaseAdapter {

    private final Context context;
    /**
     * Right margin in pixels given to every item, computed from the screen width.
     */
    private final int itemSpacing;

    public SkillTabAdapter(Context context) {
        this.context = context;
        // The screen width, minus five 54dp items, minus 30dp, is split over the four gaps, with
        // integer division truncating. For example, a 1080px screen at density 3 gives (1080 - 810
        // - 90) / 4 = 45px.
        itemSpacing = (ScreenUtils.getScreenWidth(context) - DensityUtils.dpToPx(context, 54.0F) * 5 - DensityUtils.dpToPx(context, 30.0F)) / 4;
    }

    @Override
    protected SimpleViewHolder onCreateDataViewHolder(ViewGroup parent, int dataViewType) {
        View contentView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_skill_tab, parent, false);
        RecyclerView.LayoutParams params = new RecyclerView.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // Only the right side gets the gap, and every item gets it, including the last one.
        params.setMargins(0, 0, itemSpacing, 0);
        contentView.setLayoutParams(params);
        return new SkillTabViewHolder(contentView);
    }

    @Override
    protected void onBindDataViewHolder(SimpleViewHolder holder, Object data, int position) {
        bindSkillTab(holder, (SkillTabListModel) data, position);
    }

    protected void bindSkillTab(SimpleViewHolder holder, SkillTabListModel data, int position) {
        SkillTabViewHolder viewHolder = (SkillTabViewHolder) holder;
        viewHolder.name.setText(data.getSkillName());
        // The icon loads through the application context at thumbnail size.
        GlideUtils.loadImgFromUrl(MXApplication.get(), data.getIcon(), viewHolder.icon, ImageLoadConfig.thumbnailSize);
        viewHolder.itemView.setOnClickListener(v -> {
            try {
                // Reports the click with no extra data. Any exception is swallowed, so routing
                // still happens.
                StatReporter.getInstance().onClick("", "mx2", "mx2_3", "mx2_3_1", "", 0L, null);
            } catch (Exception ignore) {
            }
            LoginGuard.requireLogin(context, ()-> {
                // An item with an empty action does nothing after the login check passes.
                if (!StringUtils.isEmpty(data.getAction())) RouterHelper.openUrl(context, data.getAction());
            });
        });
    }

    /**
     * Holds the icon and name views, looked up once by the ids avatar and name.
     */
    private static class SkillTabViewHolder extends SimpleViewHolder {

        ImageView icon;
        TextView name;

        public SkillTabViewHolder(View contentView) {
            super(contentView);
            icon = contentView.findViewById(R.id.avatar);
            name = contentView.findViewById(R.id.name);
        }
    }
}
