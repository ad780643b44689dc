/*
 * Lists the lucky-draw gifts in a RecyclerView, using the same two row styles as the box gift
 * list. setData stores the BoxLuckyModel list, the number of leading top items and a layout mode,
 * then redraws. Positions below topCount bind through TopGiftHolder and the others through
 * GiftHolder. Both holders read the adapter's shared fields directly while binding. Each bind
 * sizes a square gift frame from the screen width, shows the icon, the name with its quantity and
 * a formatted price, and maps the evaluation level to a background and a badge.
 */
package com.briladex.play.action.newbox;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.briladex.play.R;
import com.briladex.play.action.newbox.network.BoxLuckyModel;
import com.briladex.play.common.util.glide.GlideUtils;
import com.briladex.play.ui.recyclerview.SimpleItemHolder;
import com.briladex.play.utils.ListUtils;
import com.briladex.play.utils.ScreenUtils;

import java.text.DecimalFormat;
import java.util.ArrayList;

public class BoxLuckyGiftAdapter extends RecyclerView.Adapter {
    private Context context;
    private ArrayList<BoxLuckyModel> luckyModels;
    /**
     * Count of leading top-style positions; LuckyGiftDialog passes 1 here for a single-item list,
     * so that one item uses the top layout.
     */
    private int topCount;
    /**
     * Holds the grid column count chosen by LuckyGiftDialog; only GiftHolder reads it, to decide
     * on side margins.
     */
    private int layoutMode;
    /**
     * Pattern "0.##" prints up to two decimals without trailing zeros: 5.0 becomes "5" and 2.75
     * stays "2.75".
     */
    DecimalFormat priceFormat = new DecimalFormat("0.##");

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindHolder((SimpleItemHolder) holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createItemHolder(parent, viewType);
    }

    public BoxLuckyGiftAdapter(Context context) {
        this.context = context;
    }

    /**
     * Stores the list and the layout settings before notifying, so rows rebuilt by the notify
     * already see the new topCount and layoutMode.
     */
    public void setData(int topCount, int layoutMode, ArrayList<BoxLuckyModel> luckyModels) {
        this.luckyModels = luckyModels;
        this.topCount = topCount;
        this.layoutMode = layoutMode;
        notifyDataSetChanged();
    }

    @Override
    public int getItemViewType(int position) {
        // Positions 0 to topCount - 1 are type 1; with topCount 0 no position is a top item.
        if (position < topCount) {
            return 1;
        }
        return 0;
    }

    /**
     * View type 1 inflates the top layout; every other type gets the plain layout.
     */
    public SimpleItemHolder createItemHolder(ViewGroup parent, int viewType) {
        if (viewType == 1) {
            return new TopGiftHolder(View.inflate(context, R.layout.lay_box_random_gift_top_item, null));
        }
        return new GiftHolder(View.inflate(context, R.layout.lay_box_random_gift_item, null));
    }

    /**
     * Binding needs only the position, because each holder fetches its own model.
     */
    public void bindHolder(SimpleItemHolder holder, int position) {
        holder.bind(position);
    }

    /**
     * Shows one of the first-row items; because views are recycled, its alignment and size are set
     * again on every bind.
     */
    class TopGiftHolder extends SimpleItemHolder {
        private View dataLayout, giftLayout;
        private ImageView giftIcon, boxIcon;
        private TextView priceText, nameText;

        public TopGiftHolder(View itemView) {
            super(itemView);
            dataLayout = itemView.findViewById(R.id.lay_data);
            giftLayout = itemView.findViewById(R.id.lay_gift);
            giftIcon = itemView.findViewById(R.id.icon_gift);
            boxIcon = itemView.findViewById(R.id.icon_box_gift);
            priceText = itemView.findViewById(R.id.tv_gift_price);
            nameText = itemView.findViewById(R.id.tv_gift_name);
        }

        @Override
        public void bind(int position) {

            RelativeLayout.LayoutParams dataLayoutParams = (RelativeLayout.LayoutParams) dataLayout.getLayoutParams();
            // Two top items share the first row, position 0 on the left half and position 1 on the
            // right; aligning them to the inner edges with 5 dp margins keeps them close to the
            // middle.
            if (topCount == 2) {
                if (position == 0) {
                    dataLayoutParams.removeRule(RelativeLayout.ALIGN_PARENT_LEFT);
                    dataLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
                    dataLayoutParams.rightMargin = ScreenUtils.dpToPx(context, 5.0F);
                } else {
                    dataLayoutParams.removeRule(RelativeLayout.ALIGN_PARENT_RIGHT);
                    dataLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
                    dataLayoutParams.leftMargin = ScreenUtils.dpToPx(context, 5.0F);
                }
            } else {
                // For a single top item the data block is centred horizontally.
                dataLayoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
            }
            dataLayout.setLayoutParams(dataLayoutParams);
            // Screen width minus 50 dp, split in three below: a 720 px screen where 50 dp is 100
            // px gives squares of 620 / 3 = 206 px after integer division.
            int screenWidth = ScreenUtils.getScreenWidth(context) - ScreenUtils.dpToPx(context, 50.0F);
            RelativeLayout.LayoutParams layoutParams2 = (RelativeLayout.LayoutParams) giftLayout.getLayoutParams();
            // Width and height get the same value, so the gift frame stays square.
            layoutParams2.width = layoutParams2.height = screenWidth / 3;
            giftLayout.setLayoutParams(layoutParams2);
            // A null model skips all content updates, so the view keeps what it last showed.
            BoxLuckyModel model = getModel(position);
            if (model != null) {
                GlideUtils.loadImgFromUrl(context, model.getItemIcon(), giftIcon);
                // The quantity follows the name after an asterisk, e.g. a count of 2 shows
                // "Name*2"; the price line below ends in a fixed unit suffix.
                nameText.setText(model.getItemName() + "*" + model.getCount());
                priceText.setText(priceFormat.format(model.getItemPrice()) + "金币");
                // Level 0 uses the plain background and hides the badge; levels 1 to 4 use
                // matching backgrounds and badge images; other values leave both views unchanged.
                if (model.getItemEvaluation() == 0) {
                    giftIcon.setBackgroundResource(R.drawable.bg_box_gift_0);
                    boxIcon.setVisibility(View.GONE);
                } else if (model.getItemEvaluation() == 1) {
                    giftIcon.setBackgroundResource(R.drawable.bg_box_gift_1);
                    boxIcon.setVisibility(View.VISIBLE);
                    boxIcon.setImageResource(R.drawable.icon_box_gift_1);
                } else if (model.getItemEvaluation() == 2) {
                    giftIcon.setBackgroundResource(R.drawable.bg_box_gift_2);
                    boxIcon.setVisibility(View.VISIBLE);
                    boxIcon.setImageResource(R.drawable.icon_box_gift_2);
                } else if (model.getItemEvaluation() == 3) {
                    giftIcon.setBackgroundResource(R.drawable.bg_box_gift_3);
                    boxIcon.setVisibility(View.VISIBLE);
                    boxIcon.setImageResource(R.drawable.icon_box_gift_3);
                } else if (model.getItemEvaluation() == 4) {
                    giftIcon.setBackgroundResource(R.drawable.bg_box_gift_4);
                    boxIcon.setVisibility(View.VISIBLE);
                    boxIcon.setImageResource(R.drawable.icon_box_gift_4);
                }
            }
        }
    }

    /**
     * Holds each item after the top ones.
     */
    class GiftHolder extends SimpleItemHolder {
        private View dataLayout, giftLayout;
        private ImageView giftIcon, boxIcon;
        private TextView priceText, nameText;

        public GiftHolder(View itemView) {
            super(itemView);
            dataLayout = itemView.findViewById(R.id.lay_data);
            giftLayout = itemView.findViewById(R.id.lay_gift);
            giftIcon = itemView.findViewById(R.id.icon_gift);
            boxIcon = itemView.findViewById(R.id.icon_box_gift);
            priceText = itemView.findViewById(R.id.tv_gift_price);
            nameText = itemView.findViewById(R.id.tv_gift_name);
        }

        @Override
        public void bind(int position) {
            // Modes other than 4 get 5 dp margins on both sides; mode 4, the four-column grid,
            // leaves them untouched.
            if (layoutMode != 4) {
                RelativeLayout.LayoutParams dataLayoutParams = (RelativeLayout.LayoutParams) dataLayout.getLayoutParams();
                dataLayoutParams.rightMargin = ScreenUtils.dpToPx(context, 5.0F);
                dataLayoutParams.leftMargin = ScreenUtils.dpToPx(context, 5.0F);
                dataLayout.setLayoutParams(dataLayoutParams);
            }

            // Screen width less 100 dp, divided by four in every mode: a 1080 px screen where 100
            // dp is 300 px gives 195 px squares.
            int screenWidth = ScreenUtils.getScreenWidth(context) - ScreenUtils.dpToPx(context, 100.0F);
            RelativeLayout.LayoutParams layoutParams2 = (RelativeLayout.LayoutParams) giftLayout.getLayoutParams();
            layoutParams2.width = layoutParams2.height = screenWidth / 4;
            giftLayout.setLayoutParams(layoutParams2);

            // A position that yields no model leaves the recycled content in place.
            BoxLuckyModel model = getModel(position);
            if (model != null) {
                GlideUtils.loadImgFromUrl(context, model.getItemIcon(), giftIcon);
                nameText.setText(model.getItemName() + "*" + model.getCount());
                priceText.setText(priceFormat.format(model.getItemPrice()) + "金币");
                if (model.getItemEvaluation() == 0) {
                    giftIcon.setBackgroundResource(R.drawable.bg_box_gift_0);
                    boxIcon.setVisibility(View.GONE);
                } else if (model.getItemEvaluation() == 1) {
                    giftIcon.setBackgroundResource(R.drawable.bg_box_gift_1);
                    boxIcon.setVisibility(View.VISIBLE);
                    boxIcon.setImageResource(R.drawable.icon_box_gift_1);
                } else if (model.getItemEvaluation() == 2) {
                    giftIcon.setBackgroundResource(R.drawable.bg_box_gift_2);
                    boxIcon.setVisibility(View.VISIBLE);
                    boxIcon.setImageResource(R.drawable.icon_box_gift_2);
                } else if (model.getItemEvaluation() == 3) {
                    giftIcon.setBackgroundResource(R.drawable.bg_box_gift_3);
                    boxIcon.setVisibility(View.VISIBLE);
                    boxIcon.setImageResource(R.drawable.icon_box_gift_3);
                } else if (model.getItemEvaluation() == 4) {
                    giftIcon.setBackgroundResource(R.drawable.bg_box_gift_4);
                    boxIcon.setVisibility(View.VISIBLE);
                    boxIcon.setImageResource(R.drawable.icon_box_gift_4);
                }
            }
        }
    }

    /**
     * Fetches the model through ListUtils; callers treat a null result as "nothing to show".
     */
    private BoxLuckyModel getModel(int position) {
        return ListUtils.get(luckyModels, position);
    }

    @Override
    public int getItemCount() {
        return ListUtils.size(luckyModels);
    }
}
