/*
 * Binds a list of MedalModel items to rows that show each medal's icon and name, plus a marker
 * when the medal is dressed. Tapping an owned medal (state 1) opens MedalDetailDialog. Tapping any
 * other medal opens LossMedalDialog. The adapter remembers the last dressed medal it bound, so
 * that dressing a different medal in the dialog clears the old flag locally before every row is
 * rebound.
 */
package com.briladex.play.activity.medal;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.briladex.play.R;
import com.briladex.play.adapter.BaseViewHolder2;
import com.briladex.play.activity.medal.network.MedalModel;
import com.briladex.play.common.util.glide.GlideUtils;
import com.briladex.play.utils.ListUtils;

import java.util.ArrayList;

public class MedalAdapter extends RecyclerView.Adapter {

    private ArrayList<MedalModel> medals;
    private Context context;
    private long uid;
    private long groupId;
    private String groupName;

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindHolder((BaseViewHolder2) holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createHolder(parent, viewType);
    }

    /**
     * The list reference is stored as given and every row is rebound.
     */
    public void setMedals(ArrayList<MedalModel> medals) {
        this.medals = medals;
        notifyDataSetChanged();
    }

    public MedalAdapter(Context context, long uid, long groupId, String groupName) {
        this.context = context;
        this.uid = uid;
        this.groupId = groupId;
        this.groupName = groupName;
    }

    public BaseViewHolder2 createHolder(ViewGroup parent, int viewType) {
        return BaseViewHolder2.create(context, parent, R.layout.lay_medal_item);
    }

    /**
     * This holds the last bound medal whose isDressUp was true. It is set only during binding, so
     * it reflects only rows bound so far.
     */
    private MedalModel dressedMedal;

    public void bindHolder(BaseViewHolder2 holder, int position) {
        View view = holder.findView(R.id.lay_data);
        ImageView img_medal_icon = (ImageView) holder.findView(R.id.icon_medal);
        TextView tv_medal_name = (TextView) holder.findView(R.id.tv_medal_name);
        TextView tv_medal_adorn = (TextView) holder.findView(R.id.tv_medal_adorn);
        final MedalModel medal = getMedal(position);
        if (medal != null) {
            GlideUtils.loadImgFromUrl(context, medal.getMedalIcon(), img_medal_icon);
            tv_medal_name.setText(medal.getMedalName());
            if (medal.isDressUp()) {
                dressedMedal = medal;
                tv_medal_adorn.setVisibility(View.VISIBLE);
            } else {
                tv_medal_adorn.setVisibility(View.GONE);
            }
        }
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (medal.getState() == 1) {
                    MedalDetailDialog dialog = new MedalDetailDialog(context, uid, groupId, medal, new MedalDetailDialog.OnDressChangedListener() {
                        @Override
                        public void onDressChanged(boolean isDress) {
                            if (dressedMedal != null) {
                                // Example: medal A is dressed and the user dresses B from its
                                // dialog. isDress is true and the ids differ, so A's flag is
                                // cleared and the rebind shows the marker only on B. Undressing
                                // passes false and clears nothing else.
                                if (medal.getMedalId() != dressedMedal.getMedalId() && isDress) {
                                    dressedMedal.setDressUp(false);
                                }
                            }
                            MedalAdapter.this.notifyDataSetChanged();
                        }
                    });
                    dialog.show();
                } else {
                    // groupName is passed along so the progress page opened from that dialog can
                    // use it as its title.
                    LossMedalDialog dialog1 = new LossMedalDialog(context, uid, groupId, groupName, medal.getMedalId());
                    dialog1.show();
                }
            }
        });
    }

    private MedalModel getMedal(int position) {
        return ListUtils.get(medals, position);
    }

    @Override
    public int getItemCount() {
        return ListUtils.size(medals);
    }
}
