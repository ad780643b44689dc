/*
 * RecyclerView adapter for a fixed row of three gender labels shown as selectable items. The
 * selection is kept as the label string, set either from outside through setSelectedGender or by a
 * tap, and every bind compares it with the row's label to set the selected state. A tap also
 * reports a numeric code to the GenderSelectListener: 1 for the first label, 2 for the second and
 * null for the third.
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

public class GenderAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private LayoutInflater inflater;
    private String[] genders = {"男生", "女生", "不限"};
    private GenderSelectListener listener;
    /**
     * Holds the label text of the chosen entry, not its index; null leaves every row unselected.
     */
    private String selectedGender;

    public GenderAdapter(Context context) {
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    public void setSelectListener(GenderSelectListener listener) {
        this.listener = listener;
    }

    /**
     * The string must match one of the labels exactly for a row to show as selected.
     */
    public void setSelectedGender(String gender) {
        selectedGender = gender;
        notifyDataSetChanged();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int pos) {
        return new GenderViewHolder(inflater.inflate(R.layout.lay_skill_type_item, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int pos) {
        GenderViewHolder genderViewHolder = (GenderViewHolder) holder;
        genderViewHolder.bind(pos);
    }

    @Override
    public int getItemCount() {
        return genders.length;
    }

    interface GenderSelectListener {
        public void onSelect(Integer gender);
    }

    /**
     * Positions past the array return null, which bind treats as nothing to draw.
     */
    public String getGender(int pos) {
        if(genders.length>pos) {
            return genders[pos];
        }
        return null;
    }

    class GenderViewHolder extends RecyclerView.ViewHolder {

        TextView nameText;

        public GenderViewHolder(View itemView) {
            super(itemView);
            nameText = (TextView) itemView.findViewById(R.id.tv_name);
        }

        public void bind(final int pos) {
            final String gender = getGender(pos);
            if(gender==null) {
                return;
            }

            if(StringUtils.equalsNullable(selectedGender, gender)) {
                nameText.setSelected(true);
            } else {
                nameText.setSelected(false);
            }
            nameText.setText(gender);

            // The click listener is set on every bind so it captures this row's label and
            // position.
            nameText.setOnClickListener(v -> {
                selectedGender = gender;
                // Rebinding all rows clears the previous selection before the listener is told.
                notifyDataSetChanged();

                if(listener!=null) {
                    // Position maps to the reported code: tapping position 0 sends 1, position 1
                    // sends 2, and position 2 sends null.
                    if(pos==0) {
                        listener.onSelect(1);
                    } else if(pos==1) {
                        listener.onSelect(2);
                    } else {
                        listener.onSelect(null);
                    }
                }
            });
        }
    }
}
