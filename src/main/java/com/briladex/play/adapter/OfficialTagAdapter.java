/*
 * Lists official tags, each row with an icon, a name and a colored status label chosen from the
 * tag's numeric state. A new row is inflated for every position. The list passed to the
 * constructor is shown as given, and no method here replaces it.
 */
package com.briladex.play.adapter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.briladex.play.R;
import com.briladex.play.common.model.TagModel;
import com.briladex.play.common.util.glide.GlideUtils;

import java.util.ArrayList;
import java.util.List;

public class OfficialTagAdapter extends BaseAdapter {

    private List<TagModel> tags = new ArrayList<TagModel>();
    private Activity activity;
    private LayoutInflater inflater;

    public OfficialTagAdapter(Activity activity, List<TagModel> tags) {
        this.activity = activity;
        this.inflater = (LayoutInflater) this.activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.tags = tags;
    }
 
    @Override
    public int getCount() {
        return tags.size();
    }

    @Override
    public Object getItem(int position) {
        return getTag(position);
    }


    /**
     * Returns null for a position at or past the end of the list.
     */
    public TagModel getTag(int position) {
        if (tags != null && position < tags.size()) {
            return tags.get(position);
        }
        return null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @SuppressLint("ViewHolder")
    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        View view = inflater.inflate(R.layout.item_official_tag_list, parent, false);
        ImageView icon = view.findViewById(R.id.image);
        TextView name = view.findViewById(R.id.name);
        TextView status = view.findViewById(R.id.status);
        TagModel tag = getTag(position);
        name.setText(tag.getName());
        GlideUtils.loadImgFromUrl(activity, tag.getImg(), icon);
        // State 0 gets the not-yet-unlocked label with color_707375; states 1 and 2 get the
        // unlocked and used labels with color_f4ae00. Any other state leaves the status text and
        // color as the layout sets them.
        if(tag.getState() == 0){
            status.setTextColor(activity.getResources().getColor(R.color.color_707375));
            status.setText("未解锁");
        } else if(tag.getState() == 1){
            status.setText("已解锁");
            status.setTextColor(activity.getResources().getColor(R.color.color_f4ae00));
        } else if(tag.getState() == 2){
            status.setText("已使用");
            status.setTextColor(activity.getResources().getColor(R.color.color_f4ae00));
        }
        return view;
    }
}
