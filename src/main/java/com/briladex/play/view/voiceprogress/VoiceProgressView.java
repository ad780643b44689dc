package com.briladex.play.view.voiceprogress;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * Sound-wave style progress of a voice clip: a row of bars, the played part highlighted.
 * setSoundtoWidth gives the width (px) the bars fill; updateProgress takes the total and the
 * played seconds; showAll shows the whole clip as not played again.
 */
public class VoiceProgressView extends View {

    private static final int PLAYED_COLOR = 0xfff4ae00;
    private static final int NORMAL_COLOR = 0xffcccccc;
    /** Relative bar heights, repeated along the width. */
    private static final float[] LEVELS = {0.4f, 0.7f, 1f, 0.6f, 0.8f, 0.5f, 0.9f, 0.3f};

    private int soundWidth;
    private long total;
    private int current;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final int barWidth;
    private final int barGap;

    public VoiceProgressView(Context context) {
        this(context, null);
    }

    public VoiceProgressView(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = getResources().getDisplayMetrics().density;
        barWidth = Math.max(1, (int) (2 * density));
        barGap = Math.max(1, (int) (2 * density));
        paint.setStrokeCap(Paint.Cap.ROUND);
    }

    public void setSoundtoWidth(int width) {
        this.soundWidth = width;
        requestLayout();
        invalidate();
    }

    public void updateProgress(long total, int current) {
        this.total = total;
        this.current = current;
        invalidate();
    }

    public void showAll() {
        this.current = 0;
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (soundWidth > 0) {
            setMeasuredDimension(resolveSize(soundWidth, widthMeasureSpec),
                    getDefaultSize(getSuggestedMinimumHeight(), heightMeasureSpec));
        } else {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int width = soundWidth > 0 ? Math.min(soundWidth, getWidth()) : getWidth();
        float h = getHeight();
        int bars = width / (barWidth + barGap);
        int played = total <= 0 ? 0 : (int) (bars * Math.min(1f, (float) current / total));
        paint.setStrokeWidth(barWidth);
        for (int i = 0; i < bars; i++) {
            float level = LEVELS[i % LEVELS.length];
            float x = i * (barWidth + barGap) + barWidth / 2f;
            float half = h * level / 2f;
            paint.setColor(i < played ? PLAYED_COLOR : NORMAL_COLOR);
            canvas.drawLine(x, h / 2f - half, x, h / 2f + half, paint);
        }
    }
}
