/*
 * Seek bar whose progress and max are whole seconds, drawing "position / duration" text centered
 * on the thumb. Playback code feeds updateProgress with milliseconds. While the user drags, the
 * tracking flag blocks those updates and the label follows the drag instead. On release the
 * listener gets the progress in seconds.
 */
package com.briladex.play.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.AppCompatSeekBar;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.widget.SeekBar;

import com.briladex.play.R;
import com.briladex.play.utils.ScreenUtils;

public class TextSeekBar extends AppCompatSeekBar {

    private TextPaint paint;
    private Rect textBounds = new Rect();
    private long duration;
    private long position;
    private StringBuffer timeBuilder = new StringBuffer();
    private int progress;
    private boolean tracking;
    private OnSeekListener listener;


    public void updateProgress(long progress,long duration){
        // Ignores playback updates during a drag so they do not pull the thumb away from the
        // finger.
        if (tracking){return;}
        this.duration = duration;
        this.position = progress;
        int max = (int) (this.duration/1000);
        int pro = (int) (this.position/1000);
        // Bar values change only when the duration is at least one second and the position does
        // not pass it. A duration of 0, for example, leaves the bar as it is, but the label still
        // redraws.
        if (max>0&&max>=pro){
            setMax(max);
            setProgress(pro);
        }
        postInvalidate();
    }


    public TextSeekBar(Context context) {
        this(context, null);
    }

    public TextSeekBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TextSeekBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initPaint();
    }

    /**
     * The listener is called only on touch release, not on progress changes made by code.
     */
    public void setOnSeekListener(OnSeekListener listener) {
        this.listener = listener;
    }

    private void initPaint() {
        paint = new TextPaint();
        paint.setAntiAlias(true);
        paint.setColor(getResources().getColor(R.color.gray_66));
        paint.setTextAlign(Paint.Align.CENTER);
        paint.setTextSize(ScreenUtils.dpToPx(getContext(),10.0F));
        setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                if (tracking) {
                    TextSeekBar.this.progress = progress;
                    // Converts the dragged second back to milliseconds so onDraw's label shows the
                    // drag position.
                    position = progress * 1000;
                    postInvalidate();
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                tracking = true;
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                tracking = false;
                if (listener != null) {
                    // Reports the bar's current progress in seconds, not milliseconds.
                    listener.onSeek(seekBar.getProgress());
                }
            }
        });
    }

    @Override
    protected synchronized void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Clamps the stored position so the label never shows more than the duration.
        if (position > duration) {
            position = duration;
        }
        String text = formatTime(position) + " / " + formatTime(duration);
        paint.getTextBounds(text, 0, text.length(), textBounds);
        Drawable thumb = getThumb();
        int thumbWidth = thumb.getIntrinsicWidth();
        int thumbHeight = thumb.getIntrinsicHeight();
        //基于thumb的left和top计算文字中心点读的坐标
        canvas.drawText(text, thumb.getBounds().left + getPaddingLeft() + thumbWidth / 2, thumb.getBounds().top + getPaddingTop() + (thumbHeight + textBounds.height()) / 2, paint);
    }

    /**
     * Reuses timeBuilder, cleared on each call, so calls must not overlap. Hours appear only when
     * nonzero: 65000 ms gives 01:05, 3725000 ms gives 1:02:05, and negatives print as 00:00.
     */
    private String formatTime(long millis) {
        millis = (millis < 0) ? 0 : millis;
        long seconds = millis / 1000;
        long h = seconds / 3600;
        long m = (seconds % (60 * 60)) / 60;
        long s = seconds % 60;
        timeBuilder.delete(0, timeBuilder.length());
        timeBuilder.append(h == 0 ? "" : (h + ":"))
                .append(m < 10 ? ("0" + m) : m)
                .append(":")
                .append(s < 10 ? ("0" + s) : s);
        return timeBuilder.toString();
    }

    public interface OnSeekListener {

        void onSeek(int progrsses);




    }

}
