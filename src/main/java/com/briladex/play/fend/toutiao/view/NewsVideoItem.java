/*
 * RecyclerView row holder for a video feed item. It parses the bean's JSON content into a
 * NewsModel and fills the avatar, video thumbnail, title, source and an m:ss duration label. Each
 * row but the first is shifted up by a negative top margin. Tapping the body opens the video
 * detail activity with the model, and the more button opens a share dialog when a source id
 * exists.
 */
package com.briladex.play.fend.toutiao.view;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.github.siyamed.shapeimageview.RoundedImageView;
import com.briladex.play.R;
import com.briladex.play.activity.BaseActivity;
import com.briladex.play.common.util.glide.GlideUtils;
import com.briladex.play.corenet.json.FastJson;
import com.briladex.play.fend.toutiao.base.video.TouTiaoVideoActivity;
import com.briladex.play.fend.toutiao.network.NewsDataBean;
import com.briladex.play.fend.toutiao.network.NewsModel;
import com.briladex.play.share.FendShareDialog;
import com.briladex.play.stat.StatReporter;
import com.briladex.play.ui.recyclerview.SimpleHolder;
import com.briladex.play.utils.ScreenUtils;

public class NewsVideoItem extends SimpleHolder {

    private View layMain;
    private RoundedImageView ivMedia;
    private TextView tvTitle;
    private TextView tvExtra;
    private ImageView ivVideoImage;
    private TextView tvVideoTime;
    private View layData;
    private View imgMore;

    public NewsVideoItem(View itemView) {
        super(itemView);
        layMain = itemView.findViewById(R.id.lay_main);
        layData = itemView.findViewById(R.id.lay_data);
        imgMore = itemView.findViewById(R.id.img_more);
        ivMedia = itemView.findViewById(R.id.iv_media);
        tvExtra = itemView.findViewById(R.id.tv_extra);
        tvTitle = itemView.findViewById(R.id.tv_title);
        ivVideoImage = itemView.findViewById(R.id.iv_video_image);
        tvVideoTime = itemView.findViewById(R.id.tv_video_time);
    }

    public void bindData(NewsDataBean bean,int position){
        // The params are cast to MarginLayoutParams on each assignment, so any other params type
        // throws ClassCastException.
        ViewGroup.LayoutParams params = layMain.getLayoutParams();
        if(position==0){
            ((ViewGroup.MarginLayoutParams)params).topMargin = 0;
        }else{
            ((ViewGroup.MarginLayoutParams)params).topMargin = -ScreenUtils.dpToPx(layMain.getContext(),8);
        }
        // Both positions reassign the margin, so a recycled holder never keeps a stale offset.
        layMain.setLayoutParams(params);
        NewsModel model = FastJson.parse(bean.getContent(),NewsModel.class);
        // If parsing fails, the views and listeners keep the previous bind's content.
        if(model == null) return;
        if(model.getUser_info()!=null){
            String avatarUrl = model.getUser_info().getAvatar_url();
            if(!TextUtils.isEmpty(avatarUrl)){
                GlideUtils.loadImgFromUrl(ivMedia.getContext(),avatarUrl,ivMedia,null);
            }
        }

        // With video details but no large image or an empty URL, nothing is loaded and the
        // thumbnail keeps its previous picture.
        if(model.getVideo_detail_info()!=null){
            if(model.getVideo_detail_info().getDetail_video_large_image()!=null){
                String imageUrl = model.getVideo_detail_info().getDetail_video_large_image().getUrl();
                if(!TextUtils.isEmpty(imageUrl)){
                    GlideUtils.loadImgFromUrl(ivVideoImage.getContext(),imageUrl,ivVideoImage,null);
                }
            }

        }else {
            // The error placeholder is used only when the video details are entirely missing.
            ivVideoImage.setImageResource(R.mipmap.error_image);
        }

        String title = model.getTitle();
        String extra = model.getSource();
        // The duration is treated as seconds. For example, 125 gives 125/60 = 2 minutes and 125%60
        // = 5 seconds, shown as "2:05". Minutes are neither padded nor capped, so 3725 shows as
        // "62:05".
        int tmpTime = model.getVideo_duration();
        String minTxt = String.valueOf(tmpTime/60);
        String secondTxt = String.valueOf(tmpTime%60);
        // A single-digit seconds value gets a leading zero.
        if(Integer.parseInt(secondTxt)<10){
            secondTxt = "0"+secondTxt;
        }
        String time = minTxt+":"+secondTxt;
        tvTitle.setText(title);
        tvExtra.setText(extra);
        tvVideoTime.setText(time);
        layData.setOnClickListener(v->{
            StatReporter.getInstance().onClick("","mx108","mx108_1","mx108_1_15","",0,null);
            // Video items open the video detail activity rather than the text one.
            Intent intent = new Intent(layData.getContext(), TouTiaoVideoActivity.class);
            intent.putExtra("NewsModel",model);
            layData.getContext().startActivity(intent);
        });
        imgMore.setOnClickListener(v->{
            // Without a source id the more button does nothing.
            if(bean.getSourceId()!=null){
                // The holder's context must be a BaseActivity for this cast to succeed.
                new FendShareDialog((BaseActivity) imgMore.getContext(),
                        6,bean.getSourceId()).show();
            }
        });
    }

    @Override
    public void bind(Object data, int position) {
        // Callers must pass a NewsDataBean, or a ClassCastException is thrown.
        bindData((NewsDataBean) data, position);
    }
}
