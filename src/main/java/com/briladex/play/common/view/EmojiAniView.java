/*
 * SVGA view that plays one emoji animation for an EmojiModel and reports to a PlayListener. bind
 * builds the emoji's URL, signals onStart, and skips reloading when that URL is already animating.
 * Otherwise it loads the URL through ImageLoader2 with playNum loops, and onHide fires once
 * playback ends. Set the listener and playNum before bind, since bind and the reattach reload both
 * read them. A view tag remembers the last requested URL.
 */
package com.briladex.play.common.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.bumptech.glide.request.RequestOptions;
import com.briladex.play.common.R;
import com.briladex.play.common.listener.PlayBindable;
import com.briladex.play.common.listener.PlayListener;
import com.briladex.play.common.model.EmojiModel;
import com.briladex.play.common.util.ImageLoader2;
import com.briladex.play.common.util.image.ImageLoadConfig;
import com.opensource.svgaplayer.SVGADrawable;
import com.opensource.svgaplayer.SVGAImageView;

public class EmojiAniView extends SVGAImageView implements PlayBindable<EmojiModel> {
    private EmojiModel emojiModel;
    private PlayListener playListener;
    public int playNum;

    public void setPlayNum(int playNum) {
        this.playNum = playNum;
    }

    public EmojiAniView(Context context) {
        this(context, null);
    }

    public EmojiAniView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        setScaleType(ImageView.ScaleType.CENTER_INSIDE);
    }

    @Override
    public void bind(EmojiModel emojiModel) {
        // A null model only reports onHide; the previous model and any running animation are left
        // as they are.
        if (emojiModel == null){
            if(playListener!=null){
                playListener.onHide(this);
            }
            return;
        }
        // Stored before getUrl, which reads this field.
        this.emojiModel = emojiModel;
        String emojiPath = this.getUrl();
        if (TextUtils.isEmpty(emojiPath)){
            if(playListener!=null){
                playListener.onHide(this);
            }
            return;
        }
        if(playListener!=null){
            // onStart fires even when the check below then skips reloading.
            playListener.onStart();
        }

        //if the emojiPath is equal with the last url and it's playing, do not restart anymore
        Drawable drawable = getDrawable();
        String previousLoadTarget = (String) getTag(R.id.emoji_ani_url);
        // The reload is skipped only when all three hold: the drawable is an SVGA drawable, it is
        // animating, and the URL equals the tagged one.
        if(drawable instanceof SVGADrawable && isAnimating() && TextUtils.equals(emojiPath, previousLoadTarget)){
            return;
        }

        setTag(R.id.emoji_ani_url, emojiPath);

        // 120x120 from thumbnailSize, centered inside, transparent while loading.
        RequestOptions requestOptions = new RequestOptions()
                .override(ImageLoadConfig.thumbnailSize.width, ImageLoadConfig.thumbnailSize.height)
                .centerInside()
                .placeholder(R.color.transparent);

        ImageLoader2.loadImageWithLoops(getContext(), emojiPath, this, requestOptions, playNum, hideWhenPlayed);
    }

    /** Tells the play listener the emoji is done once its loops have played, for the first load and a reload. */
    private final ImageLoader2.ImageLoadCallbackAdapter hideWhenPlayed = new ImageLoader2.ImageLoadCallbackAdapter(){
        @Override
        public void onAnimationEnd2(String imgUrl) {
            if(playListener!=null){
                playListener.onHide(EmojiAniView.this);
            }
        }
    };

    @Override
    public void setPlayListener(PlayListener playListener) {
        this.playListener = playListener;
    }

    public String getUrl() {
        if(emojiModel == null){
            return null;
        }
        // Example: category 3 with suffix "svga" gives the emoji path followed by "/3.svga";
        // category -1 uses the path as it is.
        if (emojiModel.category!=-1) {
            return emojiModel.getEmojiPath() + "/" + emojiModel.category + "." + emojiModel.emoji_suffix;
        } else {
            return emojiModel.getEmojiPath();
        }
    }

    public void stopPlaying(){
      stopAnimation();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        reloadIfCleared();
    }

    private void reloadIfCleared(){
        Drawable drawable = getDrawable();
        // Reloads only when the SVGA drawable reports it was cleared and a model is bound. It
        // stops and drops the old drawable first, then loads through loadSvga with no
        // RequestOptions; onStart is not called here and the tag is unchanged.
        if(drawable instanceof SVGADrawable && ((SVGADrawable) drawable).getCleared()){
            if(emojiModel!=null){
                String emojiPath = getUrl();
                stopAnimation();
                setImageDrawable(null);
                ImageLoader2.loadSvga(getContext(), emojiPath, this, playNum, hideWhenPlayed);
            }
        }
    }
}
