/*
 * Builds an emoticon panel in code: a seven-column grid above a bottom bar that holds a send
 * button. At construction it copies from EmojiManager every emoticon that has a resource id or an
 * icon path. The grid shows those emoticons followed by one delete cell. A tap goes to the
 * listener given to show(), as the tag "[name]" or as DELETE_KEY, and taps before show() are
 * dropped. The send button starts disabled and is driven from outside through setSendMessageState
 * and setSendOnClickListener.
 */
package com.briladex.play.chatroom.nim.uikit.business.session.emoji;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.briladex.play.common.model.EmojiModel;
import com.briladex.play.common.util.EmojiManager;
import com.briladex.play.common.util.glide.GlideUtils;
import com.briladex.play.utils.DensityUtils;

import java.util.ArrayList;

/**
 * Emoticon panel: a grid of the emoticons EmojiManager knows (those with an icon) followed by a
 * delete key, and a bottom bar with the send button.
 */
public class EmoticonPickerView extends LinearLayout {

    /**
     * Sent to the listener when the last grid cell is tapped, in place of an emoticon tag.
     */
    public static final String DELETE_KEY = "/DEL";

    /**
     * Emoticons in grid order, filled once in init, so later changes in EmojiManager are not seen;
     * the adapter's positions index this list directly.
     */
    private final ArrayList<EmojiModel> emoticons = new ArrayList<>();
    private GridView gridView;
    private View bottomBar;
    private TextView sendButton;
    private IEmoticonSelectedListener listener;

    public EmoticonPickerView(Context context) {
        this(context, null);
    }

    public EmoticonPickerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context) {
        setOrientation(VERTICAL);
        // Entries with neither a resource id nor an icon are left out, since their cell would have
        // no image to show.
        for (EmojiModel model : EmojiManager.getInstance().getEmojiList()) {
            if (model.emoji_resid != 0 || model.emoji_icon != null) {
                emoticons.add(model);
            }
        }
        gridView = new GridView(context);
        gridView.setNumColumns(7);
        gridView.setGravity(Gravity.CENTER);
        gridView.setAdapter(new EmoticonAdapter());
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (listener == null) {
                    return;
                }
                // Position size() is the extra delete cell. With five emoticons, positions 0 to 4
                // give "[name]" and position 5 gives DELETE_KEY. The brackets form the tag that
                // MoonUtil turns back into an image.
                if (position == emoticons.size()) {
                    listener.onEmojiSelected(DELETE_KEY);
                } else {
                    listener.onEmojiSelected("[" + emoticons.get(position).emoji_name + "]");
                }
            }
        });
        addView(gridView, new LayoutParams(LayoutParams.MATCH_PARENT, DensityUtils.dp2px(context, 180)));

        LinearLayout bar = new LinearLayout(context);
        bar.setGravity(Gravity.END | Gravity.CENTER_VERTICAL);
        sendButton = new TextView(context);
        sendButton.setText("发送");
        sendButton.setGravity(Gravity.CENTER);
        // Disabled from the start, so tapping does nothing until the owner calls
        // setSendMessageState(true).
        sendButton.setEnabled(false);
        bar.addView(sendButton, new LayoutParams(DensityUtils.dp2px(context, 64), LayoutParams.MATCH_PARENT));
        // Kept so that hidenBottom hides the whole bar, not just the button.
        bottomBar = bar;
        addView(bar, new LayoutParams(LayoutParams.MATCH_PARENT, DensityUtils.dp2px(context, 40)));
    }

    public void show(IEmoticonSelectedListener listener) {
        // Replaces any earlier listener; the grid's click handler reads it at tap time.
        this.listener = listener;
        setVisibility(VISIBLE);
    }

    /**
     * Hides the bottom bar with the send button.
     */
    public void hidenBottom() {
        bottomBar.setVisibility(GONE);
    }

    public void setSendOnClickListener(OnClickListener listener) {
        sendButton.setOnClickListener(listener);
    }

    /**
     * The send button is enabled while there is something to send.
     */
    public void setSendMessageState(boolean canSend) {
        sendButton.setEnabled(canSend);
    }

    /**
     * One cell per emoticon plus a final delete cell, so getCount is always at least one.
     */
    private class EmoticonAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return emoticons.size() + 1;
        }

        @Override
        public Object getItem(int position) {
            return position < emoticons.size() ? emoticons.get(position) : null;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Reuses a recycled cell when it is an ImageView, but always resets its size and
            // image, since a reused cell still shows its previous emoticon.
            ImageView imageView = convertView instanceof ImageView ? (ImageView) convertView : new ImageView(parent.getContext());
            int size = DensityUtils.dp2px(parent.getContext(), 40);
            imageView.setLayoutParams(new AbsListView.LayoutParams(size, size));
            imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
            if (position == emoticons.size()) {
                imageView.setImageResource(android.R.drawable.ic_input_delete);
            } else {
                EmojiModel model = emoticons.get(position);
                // A bundled resource wins; otherwise the icon path is appended to
                // EmojiModel.ASSET_HOST and loaded through Glide.
                if (model.emoji_resid != 0) {
                    imageView.setImageResource(model.emoji_resid);
                } else {
                    GlideUtils.loadImgFromUrl(parent.getContext(), EmojiModel.ASSET_HOST + model.emoji_icon, imageView, 0);
                }
            }
            return imageView;
        }
    }
}
