/*
 * RecyclerView row holder for a feed item with one picture. Bind receives a NewsDataBean, and its
 * content string is parsed as JSON into a NewsModel. The avatar, first image, title and source are
 * then filled in. Each row after the first is pulled up by a negative top margin. Tapping the body
 * opens the text detail activity with the parsed model, and the more button opens a share dialog
 * when a source id exists.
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
import com.briladex.play.fend.toutiao.network.ImageBean;
import com.briladex.play.fend.toutiao.network.NewsDataBean;
import com.briladex.play.fend.toutiao.network.NewsModel;
import com.briladex.play.share.FendShareDialog;
import com.briladex.play.stat.StatReporter;
import com.briladex.play.ui.recyclerview.SimpleHolder;
import com.briladex.play.utils.ListUtils;
import com.briladex.play.utils.ScreenUtils;

public class NewsImageItem extends SimpleHolder {

    private View layMain;
    private RoundedImageView ivMedia;
    private TextView tvTitle;
    private TextView tvExtra;
    private RoundedImageView ivImage;
    private View layData;
    private View imgMore;

    public NewsImageItem(View itemView) {
        super(itemView);
        layMain = itemView.findViewById(R.id.lay_main);
        layData = itemView.findViewById(R.id.lay_data);
        imgMore = itemView.findViewById(R.id.img_more);
        ivMedia = itemView.findViewById(R.id.iv_media);
        ivImage = itemView.findViewById(R.id.iv_image);
        tvExtra = itemView.findViewById(R.id.tv_extra);
        tvTitle = itemView.findViewById(R.id.tv_title);
    }

    public void bindData(NewsDataBean bean,int position){
        // The cast requires the parent layout to produce margin-capable params; otherwise a
        // ClassCastException is thrown.
        ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) layMain.getLayoutParams();
        if(position==0){
            params.topMargin = 0;
        }else{
            params.topMargin = -ScreenUtils.dpToPx(layMain.getContext(),8);
        }
        // Both branches assign the margin because holders are reused. A row rebound at position 0
        // would otherwise keep an earlier negative margin.
        layMain.setLayoutParams(params);
        NewsModel model = FastJson.parse(bean.getContent(),NewsModel.class);
        // When parsing fails, the margin is already applied but the text, images and click
        // listeners keep whatever a previous bind set.
        if(model == null) return;
        if(model.getUser_info()!=null){
            String avatarUrl = model.getUser_info().getAvatar_url();
            // Empty avatar URLs skip loading, leaving the view's earlier image in place.
            if(!TextUtils.isEmpty(avatarUrl)){
                GlideUtils.loadImgFromUrl(ivMedia.getContext(),avatarUrl,ivMedia,null);
            }
        }
        // Only the first image is shown; when getItem returns null, no load starts and the old
        // picture remains.
        ImageBean imageBean = ListUtils.getItem(model.getImage_list(),0);
        if(imageBean!=null){
            GlideUtils.loadImgFromUrl(ivImage.getContext(),imageBean.getUrl(),ivImage,null);
        }
        String title = model.getTitle();
        String extra = model.getSource();
        tvTitle.setText(title);
        tvExtra.setText(extra);
        layData.setOnClickListener(v->{
            StatReporter.getInstance().onClick("","mx108","mx108_1","mx108_1_15","",0,null);
            Intent intent = new Intent(layData.getContext(), TouTiaoTextActivity.class);
            intent.putExtra("NewsModel",model);
            layData.getContext().startActivity(intent);
        });
        imgMore.setOnClickListener(v->{
            // Without a source id, tapping the button does nothing.
            if(bean.getSourceId()!=null){
                // This cast requires the row's context to be a BaseActivity.
                new FendShareDialog((BaseActivity) imgMore.getContext(),
                        6,bean.getSourceId()).show();
            }
        });
    }

    @Override
    public void bind(Object data, int position) {
        // Callers must pass a NewsDataBean; any other type throws ClassCastException.
        bindData((NewsDataBean) data, position);
    }
}
