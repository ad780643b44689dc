/*
 * Drives a mixed recommendation feed in a grid. Each RecommendModel is mapped to one of seven view
 * types by its room flag, tag and typeId, and each type gets its own layout and holder. Binding is
 * uniform: the item is cast to RecommendModel and passed to the holder's bind. The grid manager
 * built here gives room cards one column and lets every other section span the full row.
 * BannerHolder and FleetRecommendHolder receive this adapter, and BannerHolder reads its carousel
 * data through getTableList from the ChatRoomRecommendList given to the constructor.
 */
package com.briladex.play.chatroom.tab.view;

import android.content.Context;
import android.support.v7.widget.GridLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.briladex.play.R;
import com.briladex.play.chatroom.tab.view.holder.BannerHolder;
import com.briladex.play.chatroom.tab.view.holder.ExclusiveSectionHolder;
import com.briladex.play.chatroom.tab.view.holder.FleetRecommendHolder;
import com.briladex.play.chatroom.tab.view.holder.HotRecommendHolder;
import com.briladex.play.chatroom.tab.view.holder.PersonalRecommendHolder;
import com.briladex.play.chatroom.tab.view.holder.RecommendRoomHolder;
import com.briladex.play.chatroom.tab.view.holder.RecommendTitleHolder;
import com.briladex.play.chatroom.tab.view.network.RecommendModel;
import com.briladex.play.model.TableListModel;
import com.briladex.play.ui.recyclerview.RecyclerViewBaseAdapter;
import com.briladex.play.ui.recyclerview.SimpleHolder;
import com.briladex.play.ui.recyclerview.SimpleViewHolder;

import java.util.ArrayList;

/**
 * 推荐页面adapter
 */
public class RecommendAdapter extends RecyclerViewBaseAdapter {
    /**
     * These are final with constant initialisers, which makes them constant expressions usable as
     * case labels in createRecommendHolder. viewTypeRoom also serves as the fallback type.
     */
    private final int viewTypeRoom = 1;
    private final int viewTypeBanner = 2;
    private final int viewTypeHot = 3;
    private final int viewTypeExclusive = 4;
    private final int viewTypePersonal = 5;
    private final int viewTypeTitle = 6;
    private final int viewTypeQuality = 7;

    private Context context;
    /**
     * getTableList calls into this object on every call instead of caching the list, so the banner
     * sees what it currently returns.
     */
    private ChatRoomRecommendList recommendList;

    @Override
    protected SimpleViewHolder onCreateDataViewHolder(ViewGroup parent, int viewType) {
        return createRecommendHolder(parent, viewType);
    }

    @Override
    protected void onBindDataViewHolder(SimpleViewHolder holder, Object item, int position) {
        SimpleHolder simpleHolder = (SimpleHolder) holder;
        RecommendModel model = (RecommendModel) item;
        bindRecommendHolder(simpleHolder, model, position);
    }

    public RecommendAdapter(Context context, ChatRoomRecommendList recommendList) {
        this.context = context;
        this.recommendList = recommendList;
    }

    /**
     * 获取轮播图数据
     */
    public ArrayList<TableListModel> getTableList() {
        return recommendList.getTableList();
    }

    @Override
    protected int getDataItemViewType(int position) {
        // Checks run in order: room items win first, then tag 1 is the banner, tag 2 picks a
        // section by typeId 1 to 4, and tag 3 is the quality block. Anything unmatched falls
        // through to viewTypeRoom and is drawn as a one-column room card. That includes a null
        // item or tag 2 with typeId 5.
        RecommendModel model = (RecommendModel) dataGet(position);
        if (model != null) {
            if (model.isRoom()) {
                return viewTypeRoom;
            } else {
                if (model.getTag() == 1) {
                    return viewTypeBanner;
                } else if (model.getTag() == 2) {
                    if (model.getTypeId() == 1) {
                        return viewTypeHot;
                    } else if (model.getTypeId() == 2) {
                        return viewTypeExclusive;
                    } else if (model.getTypeId() == 3) {
                        return viewTypePersonal;
                    } else if (model.getTypeId() == 4) {
                        return viewTypeTitle;
                    }
                } else if (model.getTag() == 3) {
                    return viewTypeQuality;
                }
            }
        }
        return viewTypeRoom;
    }

    /**
     * Each case inflates its own layout with attachToRoot false. The default branch, for types
     * outside 1 to 7, uses the title layout with a DefaultHolder whose bind sets nothing.
     */
    protected SimpleHolder createRecommendHolder(ViewGroup parent, int viewType) {
        switch (viewType) {
            case viewTypeRoom:
                View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.lay_room_item, parent, false);
                return new RecommendRoomHolder(itemView);
            case viewTypeBanner:
                View bannerView = LayoutInflater.from(parent.getContext()).inflate(R.layout.lay_banner_item, parent, false);
                return new BannerHolder(bannerView, this);
            case viewTypeHot:
                View hotView = LayoutInflater.from(parent.getContext()).inflate(R.layout.lay_hot_item, parent, false);
                return new HotRecommendHolder(hotView);
            case viewTypeExclusive:
                View exclusiveView = LayoutInflater.from(parent.getContext()).inflate(R.layout.lay_exclusive_item, parent, false);
                return new ExclusiveSectionHolder(exclusiveView);
            case viewTypePersonal:
                View personalView = LayoutInflater.from(parent.getContext()).inflate(R.layout.lay_personal_item, parent, false);
                return new PersonalRecommendHolder(personalView);
            case viewTypeTitle:
                View titleView = LayoutInflater.from(parent.getContext()).inflate(R.layout.lay_title_item, parent, false);
                return new RecommendTitleHolder(titleView);
            case viewTypeQuality:
                View qualityView = LayoutInflater.from(parent.getContext()).inflate(R.layout.lay_quality_item, parent, false);
                return new FleetRecommendHolder(qualityView, this);
            default:
                View defView = LayoutInflater.from(parent.getContext()).inflate(R.layout.lay_title_item, parent, false);
                return new DefaultHolder(defView);
        }
    }

    protected void bindRecommendHolder(SimpleHolder holder, RecommendModel model, int position) {
        holder.bind(model, position);
    }

    /**
     * The same spancount feeds the grid and the lookup. Example: with spancount 2, two room cards
     * sit side by side while a banner or section takes both spans.
     */
    @Override
    public GridLayoutManager createGridLayoutManager(Context context, int spancount) {
        GridLayoutManager layoutManager = new GridLayoutManager(context, spancount);
        layoutManager.setSpanSizeLookup(new RecommendSpanSizeLookup(spancount));
        return layoutManager;
    }

    private class RecommendSpanSizeLookup extends GridLayoutManager.SpanSizeLookup {
        private int spanCount;

        public RecommendSpanSizeLookup(int spanCount) {
            this.spanCount = spanCount;
        }

        @Override
        public int getSpanSize(int position) {
            // Only a data view type of viewTypeRoom yields a single span; every other path returns
            // the full spanCount.
            final int type = getItemViewType(position);

            if (type < 100 && type < 200) {
                int dataType = getDataItemViewType(position);
                return dataType == viewTypeRoom ? 1 : spanCount;
            } else {
                return spanCount;
            }
        }

    }

    static class DefaultHolder extends SimpleHolder {
        public DefaultHolder(View itemView) {
            super(itemView);

        }

        @Override
        public void bind(Object item, int position) {
            bindPlaceholder((RecommendModel) item, position);
        }

        public void bindPlaceholder(RecommendModel model, int position) {

        }
    }
}
