/*
 * Shows CommonSkillModel entries as selectable text cells and keeps a single selection by skill
 * id. Binding marks a cell selected when its skill id equals selectedSkillId. A tap stores that
 * skill's id and rebinds every row, so the previous cell is cleared. The owner reads the result
 * through getSelectedSkillId, and setItems does not refresh the view.
 */
package com.briladex.play.chatroom.base.view.order;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.briladex.play.R;
import com.briladex.play.adapter.BaseViewHolder2;
import com.briladex.play.model.CommonSkillModel;

import java.util.ArrayList;

public class CommonSkillAdapter extends RecyclerView.Adapter {
    private ArrayList<CommonSkillModel> items;
    private Context context;
    /**
     * The selection is by id, not position, so it holds across list changes. It starts at 0, which
     * matches no cell unless some skill has id 0. Two skills sharing an id would both show as
     * selected.
     */
    private int selectedSkillId;

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createItemHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindItem((BaseViewHolder2) holder, position);
    }

    public int getSelectedSkillId() {
        return selectedSkillId;
    }

    public void setSelectedSkillId(int selectedSkillId) {
        this.selectedSkillId = selectedSkillId;
    }

    public void setItems(ArrayList<CommonSkillModel> items) {
        this.items = items;
    }

    public CommonSkillAdapter(Context context) {
        this.context = context;
    }

    public BaseViewHolder2 createItemHolder(ViewGroup parent, int viewType) {
        return BaseViewHolder2.create(context, parent, R.layout.lay_common_select_item);
    }

    public void bindItem(BaseViewHolder2 holder, int position) {
        TextView item = (TextView) holder.findView(R.id.item);

        final CommonSkillModel skill = getItem(position);
        if (skill != null) {
            item.setText(skill.getSkillName());
            // Selection state is set on every bind, because recycled holders may carry the state
            // of another skill.
            if (skill.getSkillId() == selectedSkillId) {
                item.setSelected(true);
            } else {
                item.setSelected(false);
            }

            item.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    selectedSkillId = skill.getSkillId();
                    // A full refresh is needed because the previously selected cell may sit at any
                    // position and must be rebound to clear it.
                    notifyDataSetChanged();
                }
            });
        }
    }

    private CommonSkillModel getItem(int position) {
        // A null list or an out-of-range position returns null, and bindItem skips that row.
        if (items == null) {
            return null;
        } else if (position >= items.size()) {
            return null;
        }
        return items.get(position);
    }

    @Override
    public int getItemCount() {
        if (items == null) {
            return 0;
        }

        return items.size();
    }
}
