/*
 * Lists game styles as chips, of which up to three can be chosen at once. The chosen styles are
 * kept in a list the adapter owns. setStyles swaps the offered styles and empties that list,
 * restoreSelected refills it from a saved card, and each tap toggles one style. SkillCardEditView
 * reads the list through getSelected when saving.
 */
package com.briladex.play.chat.activity.skill.view;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.briladex.play.R;
import com.briladex.play.common.model.GameStyleModel;
import com.briladex.play.utils.ListUtils;
import com.briladex.play.utils.ToastUtils;

import java.util.ArrayList;

public class StyleAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private ArrayList<GameStyleModel> styles;
    private LayoutInflater inflater;

    /**
     * Created once in the constructor and afterwards only cleared or edited, so it is never null;
     * getSelected returns this same list, not a copy.
     */
    private ArrayList<GameStyleModel> selected;

    public ArrayList<GameStyleModel> getSelected() {
        return selected;
    }

    /**
     * Keeps only the saved styles that the current list contains by equals, so it must run after
     * setStyles; saved A and C against offered A and B give a selection of just A.
     */
    public void restoreSelected(ArrayList<GameStyleModel> styles) {
        selected.clear();
        // With no saved styles, or nothing on offer, the selection stays empty.
        if (ListUtils.isNotEmpty(styles) && ListUtils.isNotEmpty(this.styles)) {
            for (GameStyleModel model : styles) {
                if (this.styles.contains(model)) {
                    selected.add(model);
                }
            }
        }
        notifyDataSetChanged();
    }

    public StyleAdapter(Context context) {
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        selected = new ArrayList<>();
    }

    public void setStyles(ArrayList<GameStyleModel> styles) {
        this.styles = styles;
        // Old choices are dropped because they belong to the previous style list.
        this.selected.clear();
        notifyDataSetChanged();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new StyleViewHolder(inflater.inflate(R.layout.lay_skill_type_item, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ((StyleViewHolder) holder).bind(position);
    }

    @Override
    public int getItemCount() {
        return ListUtils.size(styles);
    }

    public GameStyleModel getStyle(int position) {
        return ListUtils.getItem(styles, position);
    }

    class StyleViewHolder extends RecyclerView.ViewHolder {
        TextView nameView;

        public StyleViewHolder(View itemView) {
            super(itemView);
            nameView = (TextView) itemView.findViewById(R.id.tv_name);
        }

        public void bind(int position) {
            final GameStyleModel model = getStyle(position);
            if (model == null)
                return;
            if (selected.contains(model))
                nameView.setSelected(true);
            else
                nameView.setSelected(false);
            nameView.setText(model.getStyleName());
            nameView.setOnClickListener(v -> {
                // A tap removes a chosen style, or adds it while fewer than three are chosen; with
                // three chosen, tapping a fourth only shows a toast and leaves the selection as it
                // was.
                if (selected.contains(model)) {
                    selected.remove(model);
                    notifyDataSetChanged();
                } else if (ListUtils.size(selected) < 3) {
                    selected.add(model);
                    notifyDataSetChanged();
                } else {
                    ToastUtils.showToast("只能选择三个");
                }
            });
        }
    }
}
