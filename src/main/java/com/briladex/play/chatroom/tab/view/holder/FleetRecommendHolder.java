/*
 * Binds one recommendation section that shows an optional title above an auto-flipping carousel of
 * entries, each with two images, a title, a description and a login-guarded link. When the section
 * arrives with no entries, it hides itself and fetches them from the network. A successful reply
 * is stored on the model and the outer adapter is told to redraw, which rebinds this holder and
 * takes the filled branch. The model's common flag is the shared state that keeps the fetch from
 * being repeated.
 */
package com.briladex.play.chatroom.tab.view.holder;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.github.siyamed.shapeimageview.RoundedImageView;
import com.briladex.play.R;
import com.briladex.play.chatroom.tab.view.RecommendAdapter;
import com.briladex.play.chatroom.tab.view.network.ChatRoomHomePresenter;
import com.briladex.play.chatroom.tab.view.network.ChatRoomHomeService;
import com.briladex.play.chatroom.tab.view.network.CommonModel;
import com.briladex.play.chatroom.tab.view.network.RecommendModel;
import com.briladex.play.common.util.glide.GlideUtils;
import com.briladex.play.corenet.network.http.HttpCallback;
import com.briladex.play.corenet.network.http.HttpError;
import com.briladex.play.ui.recyclerview.SimpleHolder;
import com.briladex.play.utils.ListUtils;
import com.briladex.play.utils.LoginGuard;
import com.briladex.play.utils.RouterHelper;

public class FleetRecommendHolder extends SimpleHolder {

    private View mainLayout;
    private TextView titleText;
    private ViewFlipper fleetFlipper;

    /**
     * The outer list adapter is kept only so that a finished fetch can trigger a full rebind of
     * the section list.
     */
    private RecommendAdapter adapter;

    public FleetRecommendHolder(View itemView,RecommendAdapter adapter) {
        super(itemView);
        this.adapter=adapter;
        mainLayout = itemView.findViewById(R.id.lay_main);
        titleText = (TextView) itemView.findViewById(R.id.tv_title);
        fleetFlipper = (ViewFlipper) itemView.findViewById(R.id.fl_inner);
    }

    @Override
    public void bind(Object item, int position) {
        bindRecommend((RecommendModel) item,position);
    }

    public void bindRecommend(final  RecommendModel item, int position){
        //设置标题
        if(item.getShowName()==1){
            titleText.setVisibility(View.VISIBLE);
            titleText.setText(item.getTypeName());
        }else{
            titleText.setVisibility(View.GONE);
        }

        //设置内容
        if(ListUtils.isNotEmpty(item.getCommonModels())){
            mainLayout.setVisibility(View.VISIBLE);
            // Pages from an earlier bind are cleared first, because this holder may be reused for
            // another section or rebound after a fetch; without this, pages would pile up.
            fleetFlipper.removeAllViews();
            for(CommonModel model:item.getCommonModels()){
                View view = View.inflate(fleetFlipper.getContext(), R.layout.lay_quality_fleet_item,null);
                ImageView iconL=view.findViewById(R.id.img_left);
                RoundedImageView iconR = view.findViewById(R.id.avatar);
                TextView name = view.findViewById(R.id.tv_name);
                TextView desc = view.findViewById(R.id.tv_desc);

                //加载数据
                GlideUtils.loadImgFromUrl(fleetFlipper.getContext(), model.getImg(), iconL);
                GlideUtils.loadImgFromUrl(fleetFlipper.getContext(), model.getAvatar(), iconR);
                name.setText(model.getTitle());
                desc.setText(model.getDesc());

                //处理点击事件
                view.setOnClickListener((v)->{
                    LoginGuard.requireLogin(v.getContext(),()->{
                        RouterHelper.openUrl(fleetFlipper.getContext(), model.getActionUrl());
                    });

                });
                fleetFlipper.addView(view);
            }
            // Each page stays for 5000 ms before the next one; flipping starts only after all
            // pages have been added.
            fleetFlipper.setFlipInterval(5000);
            fleetFlipper.startFlipping();


        }else{
            mainLayout.setVisibility(View.GONE);
            //拉后台数据
            if(!item.isCommon()) {
                loadCommonModels(item);
            }
        }
    }

    private void loadCommonModels(final RecommendModel item){

        // The flag is set before the request goes out, which is what blocks duplicate fetches. A
        // failed request leaves it set, so later binds of this model do not fetch again.
        item.setCommon(true);
        ChatRoomHomePresenter presenter=new ChatRoomHomePresenter();
        presenter.loadCommonList(new HttpCallback() {
            @Override
            public void onSuccess(Object data) {
                handleCommonEntity((ChatRoomHomeService.CommonEntity) data);
            }

            public void handleCommonEntity(ChatRoomHomeService.CommonEntity entity){
                // The reply is accepted only when it is non-null, its result code is 0 and it
                // carries data; anything else changes nothing.
                if(entity!=null && entity.getResultCode()==0 && ListUtils.isNotEmpty(entity.getData())){
                    item.setCommon(true);
                    item.setCommonModels(entity.getData());
                    // Rebinding the whole outer list makes this section's bindRecommend run again,
                    // now with entries to show.
                    adapter.notifyDataSetChanged();
                }
            }

            @Override
            public void onFailure(HttpError error) {

            }
        });
    }
}
