/*
 * Fills a RecyclerView list of MovieListItem entries, each showing a cover, title, source, a
 * formatted duration and a row of category labels. RecyclerViewBaseAdapter calls
 * onCreateDataViewHolder to inflate a row and onBindDataViewHolder to fill it, and the bind step
 * forwards to bindItem. The padding and layout params are computed once in the constructor and
 * shared by every label built during binding. Labels are rebuilt on every bind because recycled
 * rows keep the views from their previous item.
 */
package com.briladex.play.chatroom.base.movie;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.github.siyamed.shapeimageview.RoundedImageView;
import com.briladex.play.R;
import com.briladex.play.application.MXApplication;
import com.briladex.play.chatroom.base.movie.service.MovieListItem;
import com.briladex.play.common.util.NumberUtils;
import com.briladex.play.common.util.glide.GlideUtils;
import com.briladex.play.ui.recyclerview.RecyclerViewBaseAdapter;
import com.briladex.play.ui.recyclerview.SimpleViewHolder;
import com.briladex.play.utils.DensityUtils;
import com.briladex.play.utils.ListUtils;

public class MovieSelectAdapter extends RecyclerViewBaseAdapter {

    /**
     * A single params object is passed to every label's addView, giving each label a 5dp right
     * margin and wrap-content size.
     */
    private LinearLayout.LayoutParams itemLayoutParams;

    private int horizontalPadding;

    private int verticalPadding;

    public MovieSelectAdapter(Context context) {
        super();
        // Converts dp to pixels once here, so binding does not repeat the conversion for each
        // label.
        horizontalPadding = DensityUtils.dp2px(context, 9.0F);
        verticalPadding = DensityUtils.dp2px(context, 3.0F);
        int margin = DensityUtils.dp2px(context, 5.0F);
        itemLayoutParams = new LinearLayout.LayoutParams(ViewGroup
                .LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        itemLayoutParams.rightMargin = margin;
    }

    @Override
    protected SimpleViewHolder onCreateDataViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater mInflater = LayoutInflater.from(parent.getContext());
        View view = mInflater.inflate(R.layout.view_movie_select_item, parent, false);
        return new MovieSelectViewHolder(view);
    }

    @Override
    protected void onBindDataViewHolder(SimpleViewHolder vh, Object item, int position) {
        bindItem(vh, (MovieListItem) item, position);
    }

    /**
     * Assumes the holder came from onCreateDataViewHolder; any other holder type fails the cast.
     */
    protected void bindItem(SimpleViewHolder holder, MovieListItem item, int position) {
        MovieSelectViewHolder vh = (MovieSelectViewHolder) holder;
        GlideUtils.loadImgFromUrl(MXApplication.get(), item.cover, vh.coverImage);
        vh.titleText.setText(item.name);
        vh.descText.setText(item.source);
        // The duration is in seconds and is split into hours, minutes and seconds. For example,
        // 3725 gives hours 1, temp 125, minutes 2 and seconds 5, shown as 01:02:05.
        long duration = item.duration;
        long hours = duration / 3600;
        long temp = duration % 3600;
        long minutes = temp / 60;
        long seconds = temp % 60;
        StringBuffer buffer = new StringBuffer();
        if (hours > 0) {
            buffer.append(NumberUtils.formatWithPattern(hours, "00") + ":");
            buffer.append(NumberUtils.formatWithPattern(minutes, "00") + ":");
            buffer.append(NumberUtils.formatWithPattern(seconds, "00"));
        } else if (minutes > 0) {
            buffer.append(NumberUtils.formatWithPattern(minutes, "00") + ":");
            buffer.append(NumberUtils.formatWithPattern(seconds, "00"));
        } else {
            buffer.append(NumberUtils.formatWithPattern(seconds, "00"));
        }
        vh.timeText.setText(buffer.toString());
        // Clears the labels added when this recycled row showed an earlier item, so labels do not
        // pile up.
        vh.labelLayout.removeAllViews();
        // ListUtils.size supplies the count, so a category list with no entries adds no labels.
        int count = ListUtils.size(item.category);
        Context context = vh.labelLayout.getContext();
        for (int i = 0; i < count; i++) {
            String category = item.category.get(i);
            TextView labelText = new TextView(context);
            labelText.setText(category);
            labelText.setTextColor(0xffe3e3e3);
            labelText.setTextSize(12);
            labelText.setPadding(horizontalPadding, verticalPadding,
                    horizontalPadding, verticalPadding);
            labelText.setBackgroundResource(R.drawable.bg_movie_select_search);
            vh.labelLayout.addView(labelText, itemLayoutParams);
        }
    }

    /**
     * Caches the row's child views once per inflated row, so binding does not repeat findViewById
     * lookups.
     */
    static class MovieSelectViewHolder extends SimpleViewHolder {

        public RoundedImageView coverImage;
        public TextView titleText;
        public TextView descText;
        public TextView timeText;

        public LinearLayout labelLayout;

        public MovieSelectViewHolder(View itemView) {
            super(itemView);
            coverImage = itemView.findViewById(R.id.tv_movie_cover);
            timeText = itemView.findViewById(R.id.tv_movie_time);
            titleText = itemView.findViewById(R.id.tv_movie_title);
            descText = itemView.findViewById(R.id.tv_movie_des);
            labelLayout = itemView.findViewById(R.id.lay_label);
        }
    }
}
