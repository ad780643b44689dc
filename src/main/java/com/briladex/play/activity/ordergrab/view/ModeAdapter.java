/*
 * RecyclerView adapter for a fixed row of three play-mode labels shown as selectable items. The
 * selection is kept as the label string, set either through setSelectedMode or by a tap, and each
 * bind compares it with the row's label to set the selected state. A tap also reports the mode id
 * to the ModeSelectListener, which for these three rows equals the position: 0, 1 or 2.
 */
package com.briladex.play.activity.ordergrab.view;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.briladex.play.R;
import com.briladex.play.utils.StringUtils;

public class ModeAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private LayoutInflater inflater;
    private String[] modes = {"排位", "匹配", "娱乐"};
    private ModeSelectListener listener;
    /**
     * Holds the label text of the chosen mode, not its id; null leaves every row unselected.
     */
    private String selectedMode;

    public ModeAdapter(Context context) {
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    public void setSelectListener(ModeSelectListener listener) {
        this.listener = listener;
    }

    /**
     * The string has to equal one of the labels for a row to show as selected.
     */
    public void setSelectedMode(String mode) {
        selectedMode = mode;
        notifyDataSetChanged();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int pos) {
        return new ModeViewHolder(inflater.inflate(R.layout.lay_skill_type_item, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int pos) {
        ModeViewHolder genderViewHolder = (ModeViewHolder) holder;
        genderViewHolder.bind(pos);
    }

    @Override
    public int getItemCount() {
        return modes.length;
    }

    interface ModeSelectListener {
        public void onSelect(int modeId);
    }

    /**
     * Positions past the array return null, and bind then draws nothing.
     */
    public String getMode(int pos) {
        if(modes.length>pos) {
            return modes[pos];
        }
        return null;
    }

    class ModeViewHolder extends RecyclerView.ViewHolder {

        TextView nameText;

        public ModeViewHolder(View itemView) {
            super(itemView);
            nameText = (TextView) itemView.findViewById(R.id.tv_name);
        }

        public void bind(final int pos) {
            final String mode = getMode(pos);
            if(mode==null) {
                return;
            }

            if(StringUtils.equalsNullable(selectedMode, mode)) {
                nameText.setSelected(true);
            } else {
                nameText.setSelected(false);
            }
            nameText.setText(mode);

            // The listener is replaced on each bind so it captures this row's label and position.
            nameText.setOnClickListener(v -> {
                selectedMode = mode;
                // Rebinding all rows clears the previously selected label.
                notifyDataSetChanged();

                if(listener!=null) {
                    // Unlike the gender adapter, every position reports an int id, so any position
                    // past 1 reports 2.
                    if(pos==0) {
                        listener.onSelect(0);
                    } else if(pos==1) {
                        listener.onSelect(1);
                    } else {
                        listener.onSelect(2);
                    }
                }
            });
        }
    }
}
