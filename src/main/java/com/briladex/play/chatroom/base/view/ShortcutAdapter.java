/*
 * Lists preset text items in a RecyclerView and passes a tapped item to OnShortcutClickListener,
 * subject to an enabled flag and a rate limit. The rate limit keeps sendCount and lastSendTime as
 * adapter fields, so it is shared by every row rather than kept per item. setItems stores the list
 * without notifying, so the caller must refresh the view after changing it.
 */
package com.briladex.play.chatroom.base.view;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.briladex.play.R;
import com.briladex.play.adapter.BaseViewHolder2;
import com.briladex.play.application.MXApplication;
import com.briladex.play.utils.ListUtils;
import com.briladex.play.utils.ToastUtils;

import java.util.ArrayList;

public class ShortcutAdapter extends RecyclerView.Adapter {
    private ArrayList<String> items;
    private Context context;
    /**
     * When false, taps are ignored and do not count toward the rate limit.
     */
    private boolean enabled = true;
    private OnShortcutClickListener listener;

    /**
     * Counts sends in the current window, which opens at lastSendTime. lastSendTime starts at 0,
     * so the first tap opens a window as long as the clock reads above 180000.
     */
    private int sendCount;
    private long lastSendTime;

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createItemHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindItem((BaseViewHolder2) holder, position);
    }

    public ShortcutAdapter(Context context) {
        this.context = context;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public void setItems(ArrayList<String> items) {
        this.items = items;
    }

    public void setListener(OnShortcutClickListener listener) {
        this.listener = listener;
    }

    @Override
    public int getItemCount() {
        return ListUtils.isNotEmpty(items) ? items.size() : 0;
    }

    public String getItem(int position) {
        // An out-of-range position yields null, and bindItem then returns without touching the
        // row.
        if (items == null || items.size() <= position) {
            return null;
        }
        return items.get(position);
    }

    public BaseViewHolder2 createItemHolder(ViewGroup parent, int viewType) {
        return BaseViewHolder2.create(context, parent, R.layout.lay_shortcut_item);
    }

    public interface OnShortcutClickListener {
         void onShortcutClick(String item);
    }

    public void bindItem(BaseViewHolder2 holder, int position) {
        final String item = getItem(position);
        if (item == null) {
            return;
        }
        TextView tvName = (TextView) holder.findView(R.id.tv_name);
        View layData = holder.findView(R.id.lay_data);
        View divider = holder.findView(R.id.divider);

        tvName.setText(item);

        // Only the last row hides its divider.
        if (position == getItemCount() - 1) {
            divider.setVisibility(View.GONE);
        } else {
            divider.setVisibility(View.VISIBLE);
        }

        layData.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (!enabled) {
                    return;
                }

                // at most 5 sends within a 3 minute window
                if ((MXApplication.get().getTimeMillis() - lastSendTime) > 180000L) {
                    // More than 180000 ms (three minutes) have passed since the window opened, so
                    // a new window starts with this send counted as the first. The window is
                    // fixed, not sliding.
                    sendCount = 1;
                    lastSendTime = MXApplication.get().getTimeMillis();
                    if (listener != null) {
                        listener.onShortcutClick(item);
                    }
                } else {
                    // Inside the window, sends 2 through 5 go through. For example, taps at 0s,
                    // 10s, 20s, 30s and 40s all send, a sixth tap at 50s only shows a toast, and a
                    // tap after 180s starts a new window.
                    if (sendCount < 5) {
                        sendCount++;
                        if (listener != null) {
                            listener.onShortcutClick(item);
                        }
                    } else {
                        // A blocked tap does not move lastSendTime, so waiting out the original
                        // window is enough to send again.
                        ToastUtils.showToast("您发送的太快了，缓一缓吧！");
                    }
                }
            }
        });
    }
}
