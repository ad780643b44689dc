/*
 * Renders review entries as RecyclerView rows. The base adapter asks for a data view holder, this
 * adapter inflates the comment row layout into a CommentViewHolder, and on each bind it casts the
 * item to CommentModel and passes it to the holder. The holder fills in the name, VIP level,
 * avatar with frame, optional text, a date, up to four image thumbnails, tags and a star score.
 * The Context given to the constructor is shared by every holder for image loading and tag
 * inflation.
 */
package com.briladex.play.activity.skill.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.github.siyamed.shapeimageview.RoundedImageView;
import com.briladex.play.R;
import com.briladex.play.activity.BigImageActivity;
import com.briladex.play.common.util.glide.GlideUtils;
import com.briladex.play.common.util.image.ImageLoadConfig;
import com.briladex.play.common.view.UserHeadView;
import com.briladex.play.common.view.VipLeveView;
import com.briladex.play.model.CommentModel;
import com.briladex.play.ui.recyclerview.RecyclerViewBaseAdapter;
import com.briladex.play.ui.recyclerview.SimpleViewHolder;
import com.briladex.play.utils.DateUtils;
import com.briladex.play.utils.text.StringUtils;
import com.briladex.play.view.BamAutoLineList;
import com.briladex.play.view.StarBar;

import java.util.ArrayList;

public class CommentAdapter extends RecyclerViewBaseAdapter {

  /**
   * Used by the non-static holder for Glide loads and tag inflation; the row layout itself is
   * inflated from the parent's context.
   */
  private Context context;

  public CommentAdapter(Context context){
    this.context = context;
  }

  @Override
  protected SimpleViewHolder onCreateDataViewHolder(ViewGroup parent, int viewType) {
    // attachToRoot is false because the RecyclerView attaches the row itself; the parent is still
    // passed so the layout params declared in the XML are applied.
    View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_comment, parent, false);
    return new CommentViewHolder(itemView);
  }

  @Override
  protected void onBindDataViewHolder(SimpleViewHolder holder, Object dataObj, int position) {
    // Every data item must be a CommentModel; any other type fails the cast with
    // ClassCastException before binding starts.
    bindComment(holder, (CommentModel) dataObj, position);
  }

  /**
   * Sits between the cast and the holder, so an overriding subclass receives an already typed
   * model; the holder must be one created by onCreateDataViewHolder, or the cast fails.
   */
  protected void bindComment(SimpleViewHolder holder, CommentModel dataObj, int position) {
    CommentViewHolder commentViewHolder = (CommentViewHolder) holder;
    commentViewHolder.bind(dataObj);
  }

  /**
   * Looks up each child view once at creation and rewrites them on each bind, because a recycled
   * row still shows the previous comment's content.
   */
  class CommentViewHolder extends SimpleViewHolder {
    UserHeadView avatarView;
    TextView nameView;
    TextView timeView;
    TextView contentView;
    VipLeveView vipLevelView;
    View imageLayout;
    View tagLayout;
    BamAutoLineList tagListView;
    RoundedImageView image1View;
    RoundedImageView image2View;
    RoundedImageView image3View;
    RoundedImageView image4View;
    TextView imageCountView;
    StarBar scoreBar;


    public CommentViewHolder(View view) {
      super(view);
      avatarView = (UserHeadView) view.findViewById(R.id.avatar);
      nameView = (TextView) view.findViewById(R.id.name);
      timeView = (TextView) view.findViewById(R.id.time);
      contentView = (TextView) view.findViewById(R.id.content);
      vipLevelView = (VipLeveView) view.findViewById(R.id.vip_level);
      imageLayout = view.findViewById(R.id.lay_image);
      tagLayout = view.findViewById(R.id.lay_tag);
      tagListView = (BamAutoLineList) view.findViewById(R.id.tagList);
      image1View = (RoundedImageView) view.findViewById(R.id.image1);
      image2View = (RoundedImageView) view.findViewById(R.id.image2);
      image3View = (RoundedImageView) view.findViewById(R.id.image3);
      image4View = (RoundedImageView) view.findViewById(R.id.image4);
      imageCountView = (TextView) view.findViewById(R.id.image_num);
      scoreBar = (StarBar) view.findViewById(R.id.score);
    }

    /**
     * A null model returns at once and leaves whatever the row showed before. Otherwise each
     * section is set or hidden on every call: the content is GONE when empty, and the image and
     * tag layouts collapse when their lists are null or empty.
     */
    public void bind(final CommentModel model) {
      if (model == null) return;
      nameView.setText(model.getNickName());
      vipLevelView.setLevel(model.getVipLevel());
      avatarView.setUserAvatarSvga(0L, model.getAvatar(), model.getHeadFrame());

      if(!StringUtils.isEmpty(model.getEvalContent())){
        contentView.setText(model.getEvalContent());
        contentView.setVisibility(View.VISIBLE);
      }else{
        contentView.setVisibility(View.GONE);
      }
      // Only the day is shown, as a four-digit year, month and day; the time of day is dropped.
      timeView.setText(DateUtils.formatDate(model.getEvalTime(), "yyyy-MM-dd"));

      final ArrayList<String> imageList = model.getImageList();
      // Click listeners and the count label are cleared first so a recycled row never opens images
      // of an earlier comment. Image views beyond the list size are hidden and lose their listener.
      imageCountView.setVisibility(View.INVISIBLE);
      image1View.setOnClickListener(null);
      image2View.setOnClickListener(null);
      image3View.setOnClickListener(null);
      image4View.setOnClickListener(null);
      image1View.setVisibility(View.INVISIBLE);
      image2View.setVisibility(View.INVISIBLE);
      image3View.setVisibility(View.INVISIBLE);
      image4View.setVisibility(View.INVISIBLE);
      // At most four thumbnails are filled. For a list of six URLs, the four views show images 0
      // to 3 and the count label reads 6 followed by its suffix, which tells the user that more
      // images exist.
      if(imageList !=null && imageList.size() > 0){
        imageLayout.setVisibility(View.VISIBLE);
        if(imageList.size() >= 1){
          GlideUtils.loadImgFromUrl(context, ImageLoadConfig.smallSize, imageList.get(0), image1View, R.drawable.icon_profile_default);
          image1View.setVisibility(View.VISIBLE);
          // The listener captures the whole list and its own index, so the viewer opens on that
          // image and can still reach images beyond the fourth.
          image1View.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
              BigImageActivity.launchWithAnimation(v, imageList, 0);
            }
          });
        }
        if(imageList.size() >= 2){
          GlideUtils.loadImgFromUrl(context, ImageLoadConfig.mediumSize, imageList.get(1), image2View, R.drawable.icon_profile_default);
          image2View.setVisibility(View.VISIBLE);
          image2View.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
              BigImageActivity.launchWithAnimation(v, imageList, 1);
            }
          });
        }
        if(imageList.size() >= 3){
          GlideUtils.loadImgFromUrl(context, ImageLoadConfig.mediumSize, imageList.get(2), image3View, R.drawable.icon_profile_default);
          image3View.setVisibility(View.VISIBLE);
          image3View.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
              BigImageActivity.launchWithAnimation(v, imageList, 2);
            }
          });
        }
        if(imageList.size() >= 4){
          GlideUtils.loadImgFromUrl(context, ImageLoadConfig.mediumSize, imageList.get(3), image4View, R.drawable.icon_profile_default);
          image4View.setVisibility(View.VISIBLE);
          // The total count is shown only when the fourth slot is filled, that is, for four or
          // more images.
          imageCountView.setVisibility(View.VISIBLE);
          imageCountView.setText(String.valueOf(imageList.size()) + "图");
          image4View.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
              BigImageActivity.launchWithAnimation(v, imageList, 3);
            }
          });
        }
      }else{
        imageLayout.setVisibility(View.GONE);
      }

      final ArrayList<String> tagList = model.getTagList();
      if(tagList !=null && tagList.size() > 0){
        tagLayout.setVisibility(View.VISIBLE);
        // Clears the chips from a previous bind first; without this a recycled row would append
        // the new tags after the old ones.
        tagListView.removeAllViews();
        for (String tag : tagList){
          // Inflated with a null parent, so the item root's XML layout params are not applied and
          // addView supplies default params instead.
          View tagChild = LayoutInflater.from(context).inflate(R.layout.lay_tag_item, null);
          TextView item = (TextView) tagChild.findViewById(R.id.item);
          item.setText(tag);
          tagListView.addView(tagChild);
        }
      }else{
        tagLayout.setVisibility(View.GONE);
      }

      scoreBar.setStarMark(model.getScore());
    }
  }
}
