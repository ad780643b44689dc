/*
 * Shows a list of users as pickable share targets and returns the tapped one to the hosting
 * activity. Each row displays the user's nickname, badge tags and avatar with head frame. A click
 * puts that user into a result intent, sets RESULT_OK and finishes the activity, so whoever
 * started it receives the choice in its activity result. setListData replaces the whole list,
 * while addListData appends to it.
 */
package com.briladex.play.share.adapter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.briladex.play.R;
import com.briladex.play.activity.followfans.network.SimpleFansUserModel;
import com.briladex.play.common.view.UserHeadView;
import com.briladex.play.view.badge.BadgeView;

import java.util.ArrayList;
import java.util.List;

public class ShareAdapter extends BaseAdapter {
    private LayoutInflater inflater;
    /**
     * A null list is tolerated: getCount reports zero and getItem returns null.
     */
    private List<SimpleFansUserModel> listData = new ArrayList<>();
    private Activity mContext;

    public ShareAdapter(Activity context, List<SimpleFansUserModel> list) {
        this.mContext = context;
        this.inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // The caller's list is kept by reference, so addListData appends into that same list
        // object.
        this.listData = list;
    }

    public void setListData(List<SimpleFansUserModel> list) {
        this.listData = list;
        notifyDataSetChanged();
    }

    public void addListData(List<SimpleFansUserModel> list) {
        if (this.listData == null) {
            this.listData = new ArrayList<>();
        }
        // The argument must be non-null, because addAll on a null collection throws.
        this.listData.addAll(list);
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return this.listData == null ? 0 : this.listData.size();
    }

    @Override
    public SimpleFansUserModel getItem(int i) {
        // Indexes at or past the end give null instead of throwing, but a negative index still
        // reaches get and throws.
        if (this.listData == null || i >= this.listData.size()) {
            return null;
        }
        return this.listData.get(i);
    }

    @Override
    public long getItemId(int i) {
        // The id is the position itself, so ids shift whenever rows are inserted or removed.
        return (long) i;
    }

    @Override
    @SuppressLint("ViewHolder")
    public View getView(final int i, View view, ViewGroup viewGroup) {
        // A fresh row is inflated on every call and the recycled view is ignored; the lint
        // suppression silences the warning about this.
        View inflate = this.inflater.inflate(R.layout.lay_share_item, viewGroup, false);
        final UserHeadView userHeadView = (UserHeadView) inflate.findViewById(R.id.icon_avator);
        final TextView textView = (TextView) inflate.findViewById(R.id.name);
        final BadgeView badgeView = (BadgeView) inflate.findViewById(R.id.lay_badge);
        // getView is only called for positions below getCount, so item is non-null here unless the
        // list shrinks without a notify.
        final SimpleFansUserModel item = getItem(i);
        textView.setText(item.getNickName());
        badgeView.setItems(item.getShowTags());
        userHeadView.setUserAvatarSvga(item.getUid(), item.getAvatarUrl(), item.getHeadFrame());
        // Tapping a user returns it to the calling activity as the share target
        inflate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent();
                intent.putExtra("model", item);
                // The picked user is delivered under the "model" extra.
                ShareAdapter.this.mContext.setResult(Activity.RESULT_OK, intent);
                // Finishing right after setResult hands the intent back immediately, so one tap
                // both picks the user and closes the screen.
                ShareAdapter.this.mContext.finish();
            }
        });
        return inflate;
    }
}
