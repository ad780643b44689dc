/*
 * Fills a small row of game style names, with one text item per GameStyleModel, for a skill card.
 * The list and the Context are fixed when the adapter is built, so SkillCardHolder builds a new
 * adapter each time it binds a card.
 */
package com.briladex.play.activity.profile.view.game.holder;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;
import android.widget.TextView;

import com.briladex.play.R;
import com.briladex.play.adapter.BaseViewHolder2;
import com.briladex.play.common.model.GameStyleModel;
import com.briladex.play.utils.ListUtils;

import java.util.ArrayList;

/**
 * 游戏风格Adapter
 */
public class GameStyleAdapter extends RecyclerView.Adapter{

    private Context context;
    private ArrayList<GameStyleModel> styles;

    public GameStyleAdapter(Context context, ArrayList<GameStyleModel> lists) {
        this.context = context;
        this.styles = lists;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return createHolder(parent, viewType);
    }

    public BaseViewHolder2 createHolder(ViewGroup parent, int viewType) {
        // Each item uses BaseViewHolder2 with the style layout; viewType is ignored because there
        // is only one kind of item.
        BaseViewHolder2 holder = BaseViewHolder2.create(context, parent, R.layout.lay_game_styles_item);
        return holder;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        bindHolder((BaseViewHolder2) holder, position);
    }

    public void bindHolder(BaseViewHolder2 holder, int position) {
        TextView name = (TextView) holder.findView(R.id.tv_name);

        GameStyleModel model = getStyle(position);
        // getStyle can find no model at this position, and then the name view is left untouched.
        if(model == null) return;

        name.setText(model.getStyleName());
    }

    /**
     * 获取游戏风格
     */
    private GameStyleModel getStyle(int position) {
        return ListUtils.get(styles, position);
    }

    @Override
    public int getItemCount() {
        // Returns the size of the list given to the constructor, read again on every call.
        return ListUtils.size(styles);
    }
}
