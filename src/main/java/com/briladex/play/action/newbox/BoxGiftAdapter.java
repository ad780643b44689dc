/*
 * Shows the gifts of a box result in a RecyclerView, using two row styles. A caller hands over the
 * list, the number of leading "top" items and a layout mode through setData. getItemViewType sends
 * positions below that number to TopGiftHolder and the rest to GiftHolder. Both inner holders read
 * the adapter's context, topCount, layoutMode and priceFormat directly, so every bind uses
 * whatever setData stored last. Each holder sizes its gift square from the screen width, fills in
 * the icon, name and price, and picks a background and badge from the item's evaluation level.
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
import com.briladex.play.action.newbox.network.BoxGiftModel;
import com.briladex.play.common.util.glide.GlideUtils;
import com.briladex.play.ui.recyclerview.SimpleItemHolder;
import com.briladex.play.utils.ListUtils;
import com.briladex.play.utils.ScreenUtils;

import java.text.DecimalFormat;
import java.util.ArrayList;

public class BoxGiftAdapter extends RecyclerView.Adapter {
    private Context context;
    private ArrayList<BoxGiftModel> giftModels;
    /**
     * Number of leading positions drawn with the top layout; with 2, positions 0 and 1 are top
     * items and position 2 onward uses the plain layout.
     */
    private int topCount;
    /**
     * The dialogs in this document pass the grid's column count here; GiftHolder skips its side
     * margins when it equals 4.
     */
    private int layoutMode;
    /**
     * Keeps at most two decimals and drops trailing zeros, so a price of 10.0 shows as "10" and
     * 12.5 as "12.5".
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

    public BoxGiftAdapter(Context context) {
        this.context = context;
    }

    /**
     * Replaces the list and both layout settings together and then redraws every row, because a
     * new topCount also changes which positions get which view type.
     */
    public void setData(int topCount, int layoutMode, ArrayList<BoxGiftModel> giftModels) {
        this.giftModels = giftModels;
        this.topCount = topCount;
        this.layoutMode = layoutMode;
        notifyDataSetChanged();
    }

    @Override
    public int getItemViewType(int position) {
        // Type 1 marks a top item; the comparison is strict, so a topCount of 0 makes every
        // position a plain item.
        if (position < topCount) {
            return 1;
        }
        return 0;
    }

    /**
     * Any view type other than 1 falls through to the plain item layout.
     */
    public SimpleItemHolder createItemHolder(ViewGroup parent, int viewType) {
        if (viewType == 1) {
            return new TopGiftHolder(View.inflate(context, R.layout.lay_box_random_gift_top_item, null));
        }
        return new GiftHolder(View.inflate(context, R.layout.lay_box_random_gift_item, null));
    }

    /**
     * Delegates to the holder's own bind, which looks up its model by position itself.
     */
    public void bindHolder(SimpleItemHolder holder, int position) {
        holder.bind(position);
    }


    /**
     * Holder for top items; it sets its alignment rules again on every bind, since RecyclerView
     * reuses one view for different positions.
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
            // Usable width is the screen minus 50 dp; on a 1080 px screen where 50 dp is 150 px
            // this gives 930, and the square below becomes 930 / 3 = 310 px.
            int screenWidth = ScreenUtils.getScreenWidth(context) - ScreenUtils.dpToPx(context, 50.0F);

            RelativeLayout.LayoutParams dataLayoutParams = (RelativeLayout.LayoutParams) dataLayout.getLayoutParams();
            // With two top items, position 0 fills the left half of the first row and position 1
            // the right half, so the first hugs its cell's right edge and the second its left
            // edge, leaving the pair 10 dp apart near the centre.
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
                // With one top item, or any top count other than 2, the content is centred in its
                // cell.
                dataLayoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
            }
            // Setting the params back is what makes the changed rules and margins take effect in
            // the next layout pass.
            dataLayout.setLayoutParams(dataLayoutParams);
            RelativeLayout.LayoutParams layoutParams2 = (RelativeLayout.LayoutParams) giftLayout.getLayoutParams();
            // Keeps the gift frame square at one third of the usable width.
            layoutParams2.width = layoutParams2.height = screenWidth / 3;
            giftLayout.setLayoutParams(layoutParams2);

            // When the model is null, the text and images stay as the view's previous use left
            // them.
            BoxGiftModel model = getModel(position);
            if (model != null) {
                GlideUtils.loadImgFromUrl(context, model.getItemIcon(), giftIcon);
                // The label is the name, an asterisk and the quantity; a count of 3 shows as
                // "Name*3". The price line below appends a fixed unit suffix.
                nameText.setText(model.getItemName() + "*" + model.getCount());
                priceText.setText(priceFormat.format(model.getItemPrice()) + "金币");
                // Evaluation 0 gets the plain background and hides the badge; levels 1 to 4 each
                // get their own background and show a matching badge; any other value changes
                // neither view.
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
     * Holder for every position at or after topCount, laid out several to a row.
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
            // Sets 5 dp side margins in every mode except 4, the mode with the narrowest columns;
            // in mode 4 this block leaves the margins untouched.
            if (layoutMode != 4) {
                RelativeLayout.LayoutParams dataLayoutParams = (RelativeLayout.LayoutParams) dataLayout.getLayoutParams();
                dataLayoutParams.rightMargin = ScreenUtils.dpToPx(context, 5.0F);
                dataLayoutParams.leftMargin = ScreenUtils.dpToPx(context, 5.0F);
                dataLayout.setLayoutParams(dataLayoutParams);
            }

            // Subtracts 100 dp and splits by four whatever the column count: on a 1080 px screen
            // where 100 dp is 300 px, each square is 780 / 4 = 195 px.
            int screenWidth = ScreenUtils.getScreenWidth(context) - ScreenUtils.dpToPx(context, 100.0F);
            RelativeLayout.LayoutParams layoutParams2 = (RelativeLayout.LayoutParams) giftLayout.getLayoutParams();
            layoutParams2.width = layoutParams2.height = screenWidth / 4;
            giftLayout.setLayoutParams(layoutParams2);
            BoxGiftModel model = getModel(position);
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
     * Reads the model by position through ListUtils; both bind methods check the result for null
     * before using it.
     */
    private BoxGiftModel getModel(int position) {
        return ListUtils.get(giftModels, position);
    }

    @Override
    public int getItemCount() {
        return ListUtils.size(giftModels);
    }
}
