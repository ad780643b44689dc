/*
 * Binds skill entries to grid cells, each showing a name and an icon that comes either from a
 * local drawable or from a URL loaded with Glide.
 */
package com.briladex.play.play.activity.skillmore;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.briladex.play.R;
import com.briladex.play.common.util.glide.GlideUtils;
import com.briladex.play.model.SkillTabListModel;
import com.briladex.play.ui.recyclerview.RecyclerViewBaseAdapter;
import com.briladex.play.ui.recyclerview.SimpleViewHolder;
import com.briladex.play.utils.StringUtils;

public class SkillMoreAdapter extends RecyclerViewBaseAdapter {

    @Override
    protected void onBindDataViewHolder(SimpleViewHolder holder, Object object, int position) {
        // Items are cast to SkillTabListModel, so the adapter's data must hold only that type.
        bindItem(holder, (SkillTabListModel) object, position);
    }

    @Override
    protected SimpleViewHolder onCreateDataViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_skill_tab, parent, false);
        return new SkillItemHolder(view);
    }

    protected void bindItem(final SimpleViewHolder holder, final SkillTabListModel model, int position) {
        final SkillItemHolder real = (SkillItemHolder) holder;
        real.nameText.setText(model.getSkillName());
        // A local drawable is used only when no icon URL is given and a resource id is set, as for
        // an entry built in the app with an empty icon and a drawable id. Every other case goes to
        // Glide with the default profile drawable passed along, including an empty URL with id 0.
        if (StringUtils.isEmpty(model.getIcon())&&model.getIcon_resid()!=0){
            real.icon.setImageResource(model.getIcon_resid());
        }else {
            GlideUtils.loadImgFromUrl(real.icon.getContext(), model.getIcon(), real.icon, R.drawable.icon_profile_default);
        }

    }

    static class SkillItemHolder extends SimpleViewHolder {
        ImageView icon;
        TextView nameText;

        public SkillItemHolder(View view) {
            super(view);
            this.icon = (ImageView) view.findViewById(R.id.avatar);
            this.nameText = (TextView) view.findViewById(R.id.name);
        }
    }
}
