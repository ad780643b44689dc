/*
 * Lays out the emoji list from EmojiManager as swipeable pages of up to 15 items, 3 rows of 5,
 * with a dot indicator that follows the page. The pager adapter builds pages lazily from one
 * shared list. Each cell reports clicks to the listener set through setItemClickListener.
 */
package com.briladex.play.chatroom.base.view.emoji;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;

import com.briladex.play.R;
import com.briladex.play.common.model.EmojiModel;
import com.briladex.play.common.util.EmojiManager;
import com.briladex.play.ui.viewpager.BasePagerAdapter;
import com.briladex.play.ui.viewpager.DotIndicator;
import com.briladex.play.ui.viewpager.MViewPager;
import com.briladex.play.utils.ListUtils;

import java.util.ArrayList;

public class EmojiGridView extends LinearLayout {


    private MViewPager viewPager;
    private DotIndicator indicator;

    /**
     * Read when a cell is clicked, not when it is built, so setting it after construction still
     * reaches every cell.
     */
    private OnEmojiClickListener itemClickListener;

    public void setItemClickListener(OnEmojiClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    public interface OnEmojiClickListener {
        void onItemClick(View view, EmojiModel model);
    }

    public EmojiGridView(Context context) {
        this(context, null);
    }

    public EmojiGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        inflate(getContext(), R.layout.view_emoji_pager, this);
        initViews();
    }

    private void initViews() {
        viewPager = (MViewPager) findViewById(R.id.view_pager);
        indicator = (DotIndicator) findViewById(R.id.indicator);
        // Keeps the indicator's highlighted dot on the page the user swipes to.
        viewPager.setOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int page) {
                indicator.setPosition(page);
            }
        });
        // Runs from the constructor, so the pager is filled before any caller can set the click
        // listener.
        loadEmojis(EmojiManager.getInstance().getEmojiList());
    }


    private void loadEmojis(final ArrayList<EmojiModel> emojis) {
        final int total = ListUtils.size(emojis);
        final int pageSize = 15;
        final int columns = 3;
        final int rows = 5;
        // Rounds up. 32 emojis give 32 / 15 = 2 full pages plus 1 for the remaining 2, so 3 pages.
        // An empty list gives 0.
        final int totalPages = total / pageSize + (total % pageSize == 0 ? 0 : 1);
        indicator.setCount(totalPages);

        viewPager.setAdapter(new BasePagerAdapter() {
            @Override
            public int getCount() {
                return totalPages;
            }

            @Override
            protected View getView(Context context, int position) {
                final LinearLayout pageLayout = new LinearLayout(context);
                pageLayout.setWeightSum(columns);
                pageLayout.setOrientation(LinearLayout.VERTICAL);
                // The outer loop runs columns (3) times, and each pass adds one horizontal row
                // with room for rows (5) items of equal weight.
                for (int row = 0; row < columns; row++) {
                    LinearLayout rowLayout = new LinearLayout(context);
                    rowLayout.setOrientation(LinearLayout.HORIZONTAL);
                    rowLayout.setGravity(Gravity.CENTER_VERTICAL);
                    rowLayout.setWeightSum(rows);
                    // Index of the row's first emoji. On page 2, row 0 starts at 0 * 5 + 2 * 15 =
                    // 30.
                    int start = row * rows + position * pageSize;
                    start = start > 0 ? start : 0;
                    // Clamps to the list end. With 32 emojis, page 2 row 0 takes items 30 and 31,
                    // and row 1 starts at 35, so its loop is empty.
                    int end = Math.min(start + rows, total);
                    for (int i = start; i < end; i++) {
                        EmojiModel model = emojis.get(i);
                        EmojiItemView itemView = createEmojiItem(context, model);
                        LayoutParams lp = new LayoutParams(0, LayoutParams.WRAP_CONTENT);
                        lp.weight = 1;
                        rowLayout.addView(itemView, lp);

                    }
                    // Each row, even an empty one, gets weight 1, so rows keep equal height on a
                    // partial last page.
                    LayoutParams lp = new LayoutParams(LayoutParams.MATCH_PARENT, 0);
                    lp.weight = 1;
                    pageLayout.addView(rowLayout, lp);
                }
                return pageLayout;
            }

        });
        viewPager.showPage(0);


    }

    private EmojiItemView createEmojiItem(Context context, final EmojiModel model) {
        EmojiItemView itemView = new EmojiItemView(context);
        itemView.bindEmoji(model);
        itemView.setOnClickListener(v -> {
            if (itemClickListener != null) {
                itemClickListener.onItemClick(v, model);
            }
        });
        return itemView;
    }
}
