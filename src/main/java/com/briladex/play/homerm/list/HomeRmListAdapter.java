/*
 * Maps each HomeRmListModel row to a view type, builds the matching view and places it in a
 * two-column staggered grid. getDataItemViewType picks the type from the row's tag, or from the
 * model's own type when there is no tag. onCreateDataViewHolder turns that number back into a view
 * class, and bindItem hands the model to whatever view was built. On attach, section rows span
 * both columns while feed rows take one, so all three methods must agree on the same numbering.
 */
package com.briladex.play.homerm.list;

import android.support.v7.widget.StaggeredGridLayoutManager;
import android.text.TextUtils;
import android.view.ViewGroup;

import com.briladex.play.homerm.service.HomeRmListModel;
import com.briladex.play.homerm.view.HomeRmDefaultView;
import com.briladex.play.homerm.view.HomeRmTitleView;
import com.briladex.play.homerm.view.banner.HomeRmAdbannerView;
import com.briladex.play.homerm.view.featurehost.HomeRmFeatureHostView;
import com.briladex.play.homerm.view.guesslike.HomeRmGuessLikeView;
import com.briladex.play.homerm.view.hotroom.HomeRmRoomView;
import com.briladex.play.homerm.view.item.HomeRmDynamicItem;
import com.briladex.play.homerm.view.item.HomeRmUserItem;
import com.briladex.play.homerm.view.skill.HomeRmSkillView;
import com.briladex.play.ui.data.Bindable;
import com.briladex.play.ui.recyclerview.RecyclerViewBaseAdapter;
import com.briladex.play.ui.recyclerview.SimpleViewHolder;

public class HomeRmListAdapter extends RecyclerViewBaseAdapter<HomeRmListModel, SimpleViewHolder> {

    /**
     * Section view types 1 to 7 come from tag strings. Rows without a tag get 8 plus their model
     * type, which keeps them above every section type as long as the model type is 0 or more.
     */
    private final int typeAdBanner = 1;
    private final int typeSkillList = 2;
    private final int typeHotRoom = 3;
    private final int typeGuessLike = 4;
    private final int typeTitle = 5;
    private final int typeFeatureHost = 6;
    private final int typeDefault = 7;
    private final int typeUserItem = 8;


    @Override
    protected void onBindDataViewHolder(SimpleViewHolder holder, HomeRmListModel data, int position) {
        bindItem(holder, data, position);
    }

    @Override
    protected int getDataItemViewType(int position) {
        HomeRmListModel data = dataGet(position);
        // A row with no tag is a feed entry: model type 0 gives view type 8, and type 2 gives 10.
        if (data.home_rm_tag == null) {
            return typeUserItem +  data.type;
        } else if(TextUtils.equals(data.home_rm_tag.type, "featurehost")) {
            return typeFeatureHost;
        } else if(TextUtils.equals(data.home_rm_tag.type, "adbanner")){
            return typeAdBanner;
        }else if(TextUtils.equals(data.home_rm_tag.type, "skilllist")){
            return typeSkillList;
        }else if(TextUtils.equals(data.home_rm_tag.type, "hotroom")){
            return typeHotRoom;
        }else if(TextUtils.equals(data.home_rm_tag.type, "guesslike")){
            return typeGuessLike;
        }else if(TextUtils.equals(data.home_rm_tag.type, "pagedata")){
            return typeTitle;
        }else {
            return typeDefault;
        }

    }



    @Override
    protected SimpleViewHolder onCreateDataViewHolder(ViewGroup parent, int itemType) {
        ViewGroup itemView;
        // Every value getDataItemViewType can return must reach one of these branches; anything
        // that is not a section type falls through to the feed-row checks below.
        if (itemType == typeFeatureHost) {
            itemView = new HomeRmFeatureHostView(parent.getContext());
        } else if(itemType == typeAdBanner){
            itemView = new HomeRmAdbannerView(parent.getContext());
        } else if(itemType == typeSkillList){
            itemView = new HomeRmSkillView(parent.getContext());
        } else if(itemType == typeHotRoom){
            itemView = new HomeRmRoomView(parent.getContext());
        }else if(itemType == typeGuessLike){
            itemView = new HomeRmGuessLikeView(parent.getContext());
        }else if(itemType == typeTitle){
            itemView = new HomeRmTitleView(parent.getContext());
        }else if(itemType == typeDefault){
            itemView = new HomeRmDefaultView(parent.getContext());
        }else if(itemType != typeUserItem + 2
                && itemType != typeUserItem + 3){
            // model types 2 and 3 are shown as dynamic items, all others as user items
            itemView = new HomeRmUserItem(parent.getContext());
        }else{
            itemView = new HomeRmDynamicItem(parent.getContext());
        }

        return new SimpleViewHolder(itemView);
    }

    /**
     * Every view built in onCreateDataViewHolder must implement Bindable, or this cast throws
     * ClassCastException when the row is bound.
     */
    protected void bindItem(SimpleViewHolder holder, HomeRmListModel data, int position) {
        ((Bindable) holder.itemView).bind(data);
    }

    @Override
    public void onViewAttachedToWindow(SimpleViewHolder holder) {
        super.onViewAttachedToWindow(holder);
        ViewGroup.LayoutParams layoutParams = holder.itemView.getLayoutParams();
        // Only items laid out by a StaggeredGridLayoutManager carry these params; under any other
        // layout the span is left untouched.
        if(layoutParams != null && layoutParams instanceof StaggeredGridLayoutManager.LayoutParams){
            StaggeredGridLayoutManager.LayoutParams params = (StaggeredGridLayoutManager.LayoutParams) layoutParams;
            final int itemViewType = getItemViewType(holder.getLayoutPosition());
            // Types below 100 go through the switch: the seven section types fill the row, and
            // feed types such as 8 for a type-0 user item take one column. A type of 100 or more,
            // reached when a model type is 92 or higher, also fills the row.
            if(itemViewType < 100 && itemViewType < 200){
                switch (itemViewType){
                    case typeAdBanner:
                    case typeSkillList:
                    case typeHotRoom:
                    case typeGuessLike:
                    case typeTitle:
                    case typeFeatureHost:
                    case typeDefault:
                        params.setFullSpan(true);
                        break;
                    default:
                        params.setFullSpan(false);
                        break;

                }
            }else{
                params.setFullSpan(true);
            }
        }
    }


}
