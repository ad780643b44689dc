/*
 * Shows user reviews in a list, each row with the reviewer's name, level, avatar, date, optional
 * text, up to four photo thumbnails, tags and a star score. The list can be replaced with
 * setComments or extended with addComments, and both refresh the list. Tapping a thumbnail opens
 * BigImageActivity with the full photo list and that photo's index.
 */
package com.briladex.play.adapter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.github.siyamed.shapeimageview.RoundedImageView;
import com.briladex.play.R;
import com.briladex.play.activity.BigImageActivity;
import com.briladex.play.common.util.glide.GlideUtils;
import com.briladex.play.common.util.image.ImageLoadConfig;
import com.briladex.play.common.view.UserHeadView;
import com.briladex.play.common.view.VipLeveView;
import com.briladex.play.model.CommentModel;
import com.briladex.play.utils.text.StringUtil;
import com.briladex.play.view.BamAutoLineList;
import com.briladex.play.view.StarBar;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class CommentAdapter extends BaseAdapter {

    private List<CommentModel> comments = new ArrayList<CommentModel>();
    private Activity activity;
    private LayoutInflater inflater;
    /**
     * Formats each review's time as year-month-day only, so the time of day is dropped.
     */
    SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");

    public CommentAdapter(Activity activity, List<CommentModel> comments) {
        this.activity = activity;
        this.inflater = (LayoutInflater) this.activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // The given list is kept by reference, not copied, so addComments appends into the list
        // the caller passed in.
        this.comments = comments;
    }

    public void setComments(List<CommentModel> comments) {
        this.comments = comments;
        notifyDataSetChanged();
    }

    /**
     * If no list is held yet, a new one is created before appending.
     */
    public void addComments(List<CommentModel> list) {
        if (this.comments == null) {
            comments = new ArrayList<>();
        }
        comments.addAll(list);
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return comments.size();
    }

    @Override
    public Object getItem(int position) {
        return getComment(position);
    }


    /**
     * Returns null for a position at or past the end, and getView checks for that null before
     * binding.
     */
    public CommentModel getComment(int position) {
        if (comments != null && position < comments.size()) {
            return comments.get(position);
        }
        return null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @SuppressLint("ViewHolder")
    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // Each call inflates a fresh row and ignores convertView, so every row starts from the
        // layout's defaults.
        View view = inflater.inflate(R.layout.item_comment, parent, false);
        UserHeadView avatar = view.findViewById(R.id.avatar);
        TextView name = view.findViewById(R.id.name);
        TextView time = view.findViewById(R.id.time);
        TextView content = view.findViewById(R.id.content);
        VipLeveView vipLevelView = view.findViewById(R.id.vip_level);
        View layImage = view.findViewById(R.id.lay_image);
        View layTag = view.findViewById(R.id.lay_tag);
        BamAutoLineList tagList = view.findViewById(R.id.tagList);
        RoundedImageView firstImage =  view.findViewById(R.id.image1);
        RoundedImageView secondImage =  view.findViewById(R.id.image2);
        RoundedImageView thirdImage =  view.findViewById(R.id.image3);
        RoundedImageView fouthImage =  view.findViewById(R.id.image4);
        final TextView tvImageNum =  view.findViewById(R.id.image_num);
        StarBar starBar = view.findViewById(R.id.score);
        // The bar only displays the score; touch is turned off so a reader cannot change it.
        starBar.setTouchEnabled(false);
        final CommentModel comment = getComment(position);
        // With no comment at the position, the row is returned unbound, showing the layout
        // defaults.
        if(comment != null){
            name.setText(comment.getNickName());
            vipLevelView.setLevel(comment.getVipLevel());
            avatar.setUserAvatarSvga(0L, comment.getAvatar(),comment.getHeadFrame());
            // Empty review text hides the content view entirely instead of leaving a blank line.
            if(!StringUtil.isEmpty(comment.getEvalContent())){
                content.setText(comment.getEvalContent());
                content.setVisibility(View.VISIBLE);
            } else {
                content.setVisibility(View.GONE);
            }
            // The Date constructor reads getEvalTime as epoch milliseconds.
            time.setText(dateFormat.format(new Date(comment.getEvalTime())));
            final  ArrayList<String>  imageList = comment.getImageList();
            // The count label and all four click handlers start cleared, and the branches below
            // turn on only what the photo count needs.
            tvImageNum.setVisibility(View.INVISIBLE);
            firstImage.setOnClickListener(null);
            secondImage.setOnClickListener(null);
            thirdImage.setOnClickListener(null);
            fouthImage.setOnClickListener(null);
            // Each size check fills one more slot, so three photos fill slots one to three and
            // leave the fourth with no image loaded and no handler.
            if(imageList != null && imageList.size() > 0){
                layImage.setVisibility(View.VISIBLE);
                if(imageList.size() >= 1){
                    // The first thumbnail loads at ImageLoadConfig.smallSize and the other three
                    // at mediumSize.
                    GlideUtils.loadImgFromUrl(activity, ImageLoadConfig.smallSize, imageList.get(0), firstImage, R.drawable.icon_profile_default);
                    firstImage.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Passes the whole photo list and the tapped index, which is 0 for
                            // this slot.
                            BigImageActivity.launchWithAnimation(v, imageList, 0);
                        }
                    });
                }
                if(imageList.size() >= 2){
                    GlideUtils.loadImgFromUrl(activity, ImageLoadConfig.mediumSize, imageList.get(1), secondImage, R.drawable.icon_profile_default);
                    secondImage.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            BigImageActivity.launchWithAnimation(v, imageList, 1);
                        }
                    });
                }
                if(imageList.size() >= 3){
                    GlideUtils.loadImgFromUrl(activity, ImageLoadConfig.mediumSize, imageList.get(2), thirdImage, R.drawable.icon_profile_default);
                    thirdImage.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            BigImageActivity.launchWithAnimation(v, imageList, 2);
                        }
                    });
                }
                if(imageList.size() >= 4){
                    GlideUtils.loadImgFromUrl(activity, ImageLoadConfig.mediumSize, imageList.get(3), fouthImage, R.drawable.icon_profile_default);
                    // The count label appears only with four or more photos; with six photos it
                    // reads 6图 even though only four thumbnails are shown.
                    tvImageNum.setVisibility(View.VISIBLE);
                    tvImageNum.setText(String.valueOf(imageList.size()) + "图");
                    fouthImage.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            BigImageActivity.launchWithAnimation(v, imageList, 3);
                        }
                    });
                }
            } else {
                layImage.setVisibility(View.GONE);
            }
            ArrayList<String> holderComments = comment.getTagList();
            if(holderComments != null && holderComments.size() > 0){
                layTag.setVisibility(View.VISIBLE);
                // Existing tag views are cleared before adding, so no tags remain from an earlier
                // fill of this list view.
                tagList.removeAllViews();
                for (String holderComment : holderComments) {
                    // Inflated without a parent; the tag list takes ownership through addView
                    // below.
                    View layTagItem = LayoutInflater.from(activity).inflate(R.layout.lay_tag_item, null);
                    TextView item = layTagItem.findViewById(R.id.item);
                    item.setText(holderComment);
                    tagList.addView(layTagItem);
                }
            } else {
                layTag.setVisibility(View.GONE);
            }

            starBar.setStarMark(comment.getScore());
        }



        return view;
    }
}
