/*
 * Shows the available share channels in a RecyclerView, one labelled icon per ShareModel. Every
 * position uses a single layout and an ItemHolder. Binding goes through the abstract
 * BadgeHolder.bind, so onBindViewHolder only type-checks and delegates. Tapping a channel's label
 * passes its model to the optional OnShareItemClickListener. Rows appear only after setListData
 * supplies the models.
 */
package com.briladex.play.share.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.briladex.play.R;
import com.briladex.play.share.network.ShareModel;
import com.briladex.play.utils.ListUtils;

import java.util.List;

public class ShareItemAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private LayoutInflater inflater;
    private List<ShareModel> listData;
    private OnShareItemClickListener listener;
    private Context mContext;

    /**
     * Lets onBindViewHolder delegate binding without knowing the concrete holder; ItemHolder is
     * the only subclass.
     */
    abstract class BadgeHolder extends RecyclerView.ViewHolder {
        public BadgeHolder(View view) {
            super(view);
        }

        public abstract void bind(int i);
    }

    class ItemHolder extends BadgeHolder {

        private TextView tv_name;

        public ItemHolder(View view) {
            super(view);
            this.tv_name = (TextView) view.findViewById(R.id.tv_name);
        }

        @Override
        public void bind(int i) {
            // A null model skips binding, leaving whatever text, icon and listener the recycled
            // view already had.
            final ShareModel model = ShareItemAdapter.this.getItem(i);
            if (model != null) {
                this.tv_name.setText(model.getName());
                // The arguments are left, top, right and bottom drawable resource ids, with 0
                // meaning none, so the icon sits above the name.
                this.tv_name.setCompoundDrawablesWithIntrinsicBounds(0, model.getIcon(), 0, 0);
                this.tv_name.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // The listener field is read at click time, so a listener set after
                        // binding still receives clicks.
                        if (ShareItemAdapter.this.listener != null) {
                            ShareItemAdapter.this.listener.onItemClick(model);
                        }
                    }
                });
            }
        }
    }

    public interface OnShareItemClickListener {
        void onItemClick(ShareModel shareModel);
    }

    public void setOnItemClickListener(OnShareItemClickListener onShareItemClickListener) {
        this.listener = onShareItemClickListener;
    }

    public ShareItemAdapter(Context context) {
        this.mContext = context;
        this.inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    public void setListData(List<ShareModel> list) {
        this.listData = list;
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return ListUtils.getSize(this.listData);
    }

    public ShareModel getItem(int i) {
        return ListUtils.getItem(this.listData, i);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        // The view type argument is ignored because every row uses the same layout.
        return new ItemHolder(this.inflater.inflate(R.layout.item_share_item, viewGroup, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int i) {
        if (viewHolder instanceof BadgeHolder) {
            ((BadgeHolder) viewHolder).bind(i);
        }
    }
}
