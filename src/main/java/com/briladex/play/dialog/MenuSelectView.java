/*
 * Vertical list of menu rows. It holds an optional title followed by a divider, items separated by
 * thin dividers, and a final item treated as cancel that sits after a large divider. Each row
 * click reports its position to the listener and then dismisses the attached MenuDialog, if any.
 * setItems only appends views, so calling it twice adds a second set of rows.
 */
package com.briladex.play.dialog;

import android.content.Context;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.briladex.play.R;
import com.briladex.play.utils.ViewUtils;

/**
 * | title   |
 * +---------+
 * | text    |
 * +---------+
 * | text    |
 * +---------+
 * | cancel  |
 */

public class MenuSelectView extends LinearLayout implements MenuDialog.OnAttachListener {

    private ItemClickListener itemListener;
    /**
     * Set only through onAttached; stays null when the view is used outside MenuDialog, in which
     * case clicks do not dismiss anything.
     */
    private MenuDialog dialog;

    @Override
    public void onAttached(MenuDialog dialog) {
        this.dialog = dialog;
    }

    public interface ItemClickListener {
        void onItemClick(View itemView, int position);
    }

    public void setItemListener(ItemClickListener listener) {
        this.itemListener = listener;
    }

    public MenuSelectView(Context context) {
        super(context);
        init(context, null);
    }

    public MenuSelectView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    private void init(Context context, @Nullable AttributeSet attrs) {
        setOrientation(VERTICAL);
        setBackgroundResource(R.color.common_bg);
    }

    public void setItems(CharSequence title, CharSequence[] items) {

        if (items == null || items.length <= 0) {
            return;
        }

        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);

        if (title != null && !TextUtils.isEmpty(title)) {
            View titleView = createTitleView(title, lp);
            addView(titleView);
            inflate(getContext(), R.layout.divider, this);
        }

        int itemSize = items.length;
        for (int i = 0; i < itemSize; i++) {

            // The last entry is always treated as the cancel row. For example, [A, B, Cancel]
            // builds A, divider, B, divider, large divider, Cancel.
            boolean isCancel = i == itemSize - 1;

            // With a single item, i is 0, so no large divider is placed above it.
            if (isCancel && i > 0) {
                inflate(getContext(), R.layout.large_divider, this);
            }

            TextView textView = createItemView(i, items[i], lp);
            addView(textView);

            if (!isCancel) {
                inflate(getContext(), R.layout.divider, this);
            }
        }
    }

    private TextView createTitleView(CharSequence text, LinearLayout.LayoutParams lp) {
        // Inflated without a root, so the layout params must be set explicitly below.
        TextView titleView = (TextView) inflate(getContext(), R.layout.view_title, null);
        titleView.setText(text);
        titleView.setLayoutParams(lp);
        return titleView;
    }

    private TextView createItemView(final int position, CharSequence text, LinearLayout.LayoutParams lp) {
        TextView itemView = (TextView) inflate(getContext(), R.layout.view_text, null);
        itemView.setText(text);
        // The row text is also stored as the view tag, readable from the view passed to the
        // listener.
        itemView.setTag(text);
        // The listener runs before dismiss, and both go through a debounced click handler.
        ViewUtils.setDebouncedClickListener(itemView, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (itemListener != null) {
                    itemListener.onItemClick(v, position);
                }

                if (dialog != null) {
                    dialog.dismiss();
                }
            }
        });
        itemView.setLayoutParams(lp);
        return itemView;
    }

}
