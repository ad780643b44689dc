/*
 * Adapter for the private-chat quick phrases. setShortcut supplies the list, and onBindViewHolder
 * writes one phrase per row into tv_shortcut and wires its tap to the OnShortcutItemClickListener.
 * The item count follows the list through ListUtils.
 */
package com.briladex.play.chatroom.nim.uikit.business.session.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;
import android.widget.TextView;

import com.briladex.play.R;
import com.briladex.play.adapter.BaseViewHolder2;
import com.briladex.play.utils.ListUtils;

import java.util.ArrayList;

/**
 * One row of private-chat quick phrases above the input box; tapping a phrase hands it to the
 * listener, which sends it as a text message.
 */
public class P2PShortcutAdapter extends RecyclerView.Adapter {

    private Context context;
    /**
     * setShortcut replaces this reference without copying it and without notifying the adapter, so
     * the caller refreshes after setting it.
     */
    private ArrayList<String> shortcut;
    private OnShortcutItemClickListener listener;

    public P2PShortcutAdapter(Context context) {
        this.context = context;
    }

    public void setShortcut(ArrayList<String> shortcut) {
        this.shortcut = shortcut;
    }

    public void setShortcutItemClickListener(OnShortcutItemClickListener listener) {
        this.listener = listener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return BaseViewHolder2.create(context, parent, R.layout.item_p2p_shortcut);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        final String item = ListUtils.get(shortcut, position);
        if (item == null) {
            return;
        }
        // The cast holds because onCreateViewHolder always builds a BaseViewHolder2.
        TextView text = (TextView) ((BaseViewHolder2) holder).findView(R.id.tv_shortcut);
        text.setText(item);
        // The listener field is read at tap time, so a listener set after binding still receives
        // the phrase.
        text.setOnClickListener(v -> {
            if (listener != null) {
                listener.onShortcutItemClick(item);
            }
        });
    }

    @Override
    public int getItemCount() {
        return ListUtils.size(shortcut);
    }

    public interface OnShortcutItemClickListener {
        /**
         * Receives the tapped phrase's text exactly as it is shown in the row.
         */
        void onShortcutItemClick(String content);
    }
}
