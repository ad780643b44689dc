/*
 * Renders dispatched orders in a RecyclerView, one card per DispatchOrderListModel. The base
 * adapter calls onCreateDataViewHolder to inflate a card and cache its child views in
 * OrderPushViewHolder. It then calls onBindDataViewHolder, which casts each item and hands it to
 * bindItem to fill the texts, the skill icon and the enter button. The adapter keeps the hosting
 * BaseActivity so bindItem can read colors and send button taps to joinRoom. One date formatter is
 * shared by every row.
 */
package com.briladex.play.activity.ordercore.view;

import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.briladex.play.R;
import com.briladex.play.activity.BaseActivity;
import com.briladex.play.application.MXApplication;
import com.briladex.play.common.util.glide.GlideUtils;
import com.briladex.play.model.DispatchOrderListModel;
import com.briladex.play.ui.recyclerview.RecyclerViewBaseAdapter;
import com.briladex.play.ui.recyclerview.SimpleViewHolder;
import com.briladex.play.utils.text.StringUtils;

import java.text.SimpleDateFormat;

public class DispatchOrderAdapter extends RecyclerViewBaseAdapter {
    /**
     * The pattern gives a date, two spaces, then a 24-hour time; both time fields of each row use
     * it.
     */
    private SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd  HH:mm");
    private BaseActivity activity;


    @Override
    protected void onBindDataViewHolder(SimpleViewHolder holder, Object item, int position) {
        // Items must be DispatchOrderListModel; any other type throws ClassCastException at this
        // cast.
        bindItem(holder, (DispatchOrderListModel) item, position);
    }

    public DispatchOrderAdapter(BaseActivity activity) {
        this.activity = activity;
    }

    @Override
    protected SimpleViewHolder onCreateDataViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.lay_order_push, parent, false);
        return new OrderPushViewHolder(v);
    }

    protected void bindItem(SimpleViewHolder sholder, final DispatchOrderListModel model, final int position) {
        // The cast holds because onCreateDataViewHolder returns an OrderPushViewHolder for every
        // view type.
        final OrderPushViewHolder holder = (OrderPushViewHolder) sholder;
        // A null model binds nothing, so a recycled holder keeps the texts and listener of the row
        // it showed before.
        if (null != model) {
            String distr = "房间：" + model.getRoomName();
            SpannableStringBuilder dr = new SpannableStringBuilder(distr);
            ForegroundColorSpan span = new ForegroundColorSpan(activity.getResources().getColor(R.color.red));
            // The span runs from index 0 to 3, which is exactly the three-character label prefix,
            // so only the label is red and the room name keeps the default color.
            dr.setSpan(span, 0, 3, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

            holder.roomNameView.setText(dr);
            String timeStr = dateFormat.format(model.getBeginTime());
            holder.timeView.setText(timeStr);
            GlideUtils.loadImgFromUrl(MXApplication.get(), model.getSkillImg(), holder.gameIcon);
            holder.gameName.setText(model.getSkillName());
            holder.timeBelowView.setText(dateFormat.format(model.getBeginTime()));

            // Builds two lines: the gender requirement (1 male, 2 female, any other value
            // unrestricted), then the remark, with a placeholder when the description is empty.
            String content;
            if (model.getGender() == 1) {
                content = "性别要求：男  ";
            } else if (model.getGender() == 2) {
                content = "性别要求：女  ";
            } else {
                content = "性别要求：不限  ";
            }
            if (StringUtils.isEmpty(model.getDescrib())) {
                content = content + "\n备注：无";
            } else {
                content = content + "\n备注：" + model.getDescrib();
            }
            holder.contentView.setText(content);
            // State 3 means the order has ended: the button turns gray and gets a no-op listener,
            // which replaces any join listener a recycled holder still carries.
            if (model.getState() == 3) {
                holder.enterButton.setText("已结束");
                holder.enterButton.setBackgroundResource(R.drawable.gray_cornerf6_bg);
                holder.enterButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                    }
                });
            } else {
                holder.enterButton.setBackgroundResource(R.drawable.main_corner_bg);
                holder.enterButton.setText("进入聊天室");
                // The lambda captures this row's model, so a tap joins the room of the order bound
                // at that time.
                holder.enterButton.setOnClickListener(v -> {
                    activity.joinRoom(model.getRoomId());
                });
            }
        }
    }

    /**
     * Child views are looked up once per inflated card, so binding does no view lookups.
     */
    static class OrderPushViewHolder extends SimpleViewHolder {

        TextView timeView;
        ImageView gameIcon;
        TextView gameName;
        TextView roomNameView;
        TextView enterButton;
        TextView contentView;
        TextView timeBelowView;


        public OrderPushViewHolder(View itemView) {
            super(itemView);
            timeView = (TextView) itemView.findViewById(R.id.time);
            gameIcon = (ImageView) itemView.findViewById(R.id.game_icon);
            gameName = (TextView) itemView.findViewById(R.id.game_name);
            timeBelowView = (TextView) itemView.findViewById(R.id.time_below);
            roomNameView = (TextView) itemView.findViewById(R.id.room_name);
            contentView = (TextView) itemView.findViewById(R.id.content);
            enterButton = (TextView) itemView.findViewById(R.id.enter_button);
        }
    }
}
