/*
 * Renders topic entries as a list: each row inflates the topic item layout, and its holder caches
 * the title TextView so binding only sets the entry's content text.
 */
package com.briladex.play.chatroom.base.topic;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.briladex.play.R;
import com.briladex.play.ui.recyclerview.RecyclerViewBaseAdapter;
import com.briladex.play.ui.recyclerview.SimpleViewHolder;

public class ChatRoomTopicAdapter extends RecyclerViewBaseAdapter {
    @Override
    protected void onBindDataViewHolder(SimpleViewHolder holder, Object data, int position) {
        // Items handed in are cast to TopicBean, so the list must hold only TopicBean objects.
        bindItem(holder, (TopicBean) data, position);
    }

    @Override
    protected SimpleViewHolder onCreateDataViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_topic_list, parent, false);
        return new TopicViewHolder(view);
    }

    /**
     * Protected so a subclass can change what a row shows; it assumes the holder came from
     * onCreateDataViewHolder.
     */
    protected void bindItem(SimpleViewHolder holder, TopicBean data, int position) {
        ((TopicViewHolder) holder).titleView.setText(data.getContent());
    }

    static class TopicViewHolder extends SimpleViewHolder {
        TextView titleView;

        public TopicViewHolder(View itemView) {
            super(itemView);
            titleView = (TextView) itemView.findViewById(R.id.tv_title);
        }
    }
}
