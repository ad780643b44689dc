/*
 * RecyclerView row holder for a text-only feed item. The NewsDataBean content string is parsed as
 * JSON into a NewsModel, and the avatar, title, abstract and source are filled from it. Each row
 * but the first gets a negative top margin so it overlaps the one above. Tapping the body opens
 * the text detail activity with the model, and the more button opens a share dialog if a source id
 * exists.
 */
package com.briladex.play.fend.toutiao.view;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.github.siyamed.shapeimageview.RoundedImageView;
import com.briladex.play.R;
import com.briladex.play.activity.BaseActivity;
import com.briladex.play.common.util.glide.GlideUtils;
import com.briladex.play.corenet.json.FastJson;
import com.briladex.play.fend.toutiao.base.text.TouTiaoTextActivity;
import com.briladex.play.fend.toutiao.network.NewsDataBean;
import com.briladex.play.fend.toutiao.network.NewsModel;
import com.briladex.play.share.FendShareDialog;
import com.briladex.play.stat.StatReporter;
import com.briladex.play.ui.recyclerview.SimpleHolder;
import com.briladex.play.utils.ScreenUtils;

public class NewsTextItem extends SimpleHolder {

    private View layMain;
    private RoundedImageView ivMedia;
    private TextView tvTitle;
    private TextView tvExtra;
    private TextView tvAbstract;
    private View layData;
    private View imgMore;

    public NewsTextItem(View itemView) {
        super(itemView);
        layMain = itemView.findViewById(R.id.lay_main);
        layData = itemView.findViewById(R.id.lay_data);
        imgMore = itemView.findViewById(R.id.img_more);
        ivMedia = itemView.findViewById(R.id.iv_media);
        tvExtra = itemView.findViewById(R.id.tv_extra);
        tvTitle = itemView.findViewById(R.id.tv_title);
        tvAbstract = itemView.findViewById(R.id.tv_abstract);
    }

    public void bindData(NewsDataBean bean,int position){
        // The cast assumes the parent supplies MarginLayoutParams; any other params type throws
        // ClassCastException.
        ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) layMain.getLayoutParams();
        if(position==0){
            params.topMargin = 0;
        }else{
            params.topMargin = -ScreenUtils.dpToPx(layMain.getContext(),8);
        }
        // The margin is reset on every bind, since a recycled holder may still carry the value
        // from another position.
        layMain.setLayoutParams(params);
        NewsModel model = FastJson.parse(bean.getContent(),NewsModel.class);
        // On a parse failure, the views and listeners from the holder's previous bind stay in
        // place.
        if(model == null) return;
        if(model.getUser_info()!=null){
            String avatarUrl = model.getUser_info().getAvatar_url();
            // Only non-empty avatar URLs are loaded; otherwise ivMedia keeps its previous image.
            if(!TextUtils.isEmpty(avatarUrl)){
                GlideUtils.loadImgFromUrl(ivMedia.getContext(),avatarUrl,ivMedia,null);
            }
        }
        String title = model.getTitle();
        // The abstract is read from the abstractX accessor.
        String abs = model.getAbstractX();
        String extra = model.getSource();
        tvTitle.setText(title);
        tvAbstract.setText(abs);
        tvExtra.setText(extra);
        layData.setOnClickListener(v->{
            StatReporter.getInstance().onClick("","mx108","mx108_1","mx108_1_15","",0,null);
            Intent intent = new Intent(layData.getContext(), TouTiaoTextActivity.class);
            intent.putExtra("NewsModel",model);
            layData.getContext().startActivity(intent);
        });
        imgMore.setOnClickListener(v->{
            // Items without a source id get no share dialog.
            if(bean.getSourceId()!=null){
                // The row's context must be a BaseActivity or this cast fails.
                new FendShareDialog((BaseActivity) imgMore.getContext(),
                        6,bean.getSourceId()).show();
            }
        });
    }

    @Override
    public void bind(Object data, int position) {
        // A non-NewsDataBean argument throws ClassCastException.
        bindData((NewsDataBean) data, position);
    }
}
