/*
 * Lists LabelModel names as tappable chips built from layout_cp_label and reports a tapped label
 * to an OnLabelClickListener. Labels come from setLabels, and the item count, getLabel and
 * bindLabel all read that same list.
 */
package com.briladex.play.fend.cp;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.briladex.play.R;
import com.briladex.play.adapter.BaseViewHolder2;
import com.briladex.play.fend.cp.network.LabelModel;
import com.briladex.play.utils.ListUtils;

import java.util.ArrayList;

public class LabelAdapter extends RecyclerView.Adapter {
    private ArrayList<LabelModel> labels;
    private Context context;
    private OnLabelClickListener listener;

    /**
     * Only the list reference is replaced; the RecyclerView is not notified, so the caller must
     * refresh the adapter itself.
     */
    public void setLabels(ArrayList<LabelModel> labels) {
        this.labels = labels;
    }

    public LabelAdapter(Context context) {
        this.context = context;
    }

    public void setOnLabelClickListener(OnLabelClickListener listener) {
        this.listener = listener;
    }

    @Override
    public int getItemCount() {
        // A null or empty list gives zero items.
        if (ListUtils.isNotEmpty(labels)) {
            return labels.size();
        } else {
            return 0;
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindLabel((BaseViewHolder2) holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createLabelViewHolder(parent, viewType);
    }

    public LabelModel getLabel(int position) {
        // Returns null for a null list or for a position at or beyond its size, such as position 3
        // in a 3-item list.
        if (labels == null || labels.size() <= position) {
            return null;
        }
        return labels.get(position);
    }

    public BaseViewHolder2 createLabelViewHolder(ViewGroup parent, int viewType) {
        BaseViewHolder2 labelViewHolder = BaseViewHolder2.create(context, parent, R.layout.layout_cp_label);
        return labelViewHolder;
    }

    public void bindLabel(BaseViewHolder2 labelViewHolder, int position) {
        final LabelModel label = getLabel(position);
        // When there is no label at this position, the view is left untouched.
        if (label == null) return;

        TextView tvName = labelViewHolder.findView(R.id.tv_name);
        View layData = labelViewHolder.findView(R.id.lay_data);
        tvName.setText(label.getName());

        // The listener is looked up at tap time, so one set after binding still takes effect; with
        // none set, the tap is ignored.
        layData.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onLabelClick(label);
                }
            }
        });
    }

    interface OnLabelClickListener {
        void onLabelClick(LabelModel label);
    }
}
