/*
 * Draws a row of rounded vertical bars that pulse like a sound level meter while audio plays. Each
 * bar is a WaveBar whose animator updates its top and bottom. While animating, onDraw reposts a
 * redraw every 10 ms and reads those bounds, so the view only reads values the animators write.
 * The size, height, color and bar width come from XML attributes and are fixed once the bars are
 * built.
 */
package com.briladex.play.chatroom.sound;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;

import com.briladex.play.chatroom.R;
import com.briladex.play.chatroom.nim.uikit.common.util.sys.ScreenUtil;

import java.util.ArrayList;
import java.util.List;

public class SoundWavesView extends View {
    private int barCount = 5;
    private int barHeight;
    private final int barWidth;

    private boolean animating = false;
    private Paint paint;
    private int width;

    private List<WaveBar> bars = new ArrayList<WaveBar>();
    private Handler handler = new Handler();

    private RectF rect;

    public SoundWavesView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.SoundWavesView);
        barCount = a.getInteger(R.styleable.SoundWavesView_sound_size, 5);
        barHeight = (int)a.getDimension(R.styleable.SoundWavesView_sound_height, 40f);
        int color = a.getColor(R.styleable.SoundWavesView_sound_color,
                getResources().getColor(R.color.colorPrimary));
        barWidth = (int) a.getDimension(R.styleable.SoundWavesView_sound_line,
                ScreenUtil.dip2px(2f));

        paint = new Paint();
        paint.setAntiAlias(true);
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(color);

        rect = new RectF();

        rebuild();
    }

    private Runnable invalidateTask = new Runnable() {
        @Override
        public void run() {
            postInvalidate();
        }
    };

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Bars and gaps are both barWidth wide, so n bars need 2n-1 widths. For example, 5 bars of
        // 6 px give 30 + 24 = 54 px. The measure specs from the parent are ignored.
        width = barWidth * barCount + barWidth * (barCount-1);
        setMeasuredDimension(width, barHeight);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        for(int i = 0; i < bars.size(); i++) {
            WaveBar bar = bars.get(i);
            rect.left = bar.left;
            rect.right = bar.right;
            rect.top = bar.top;
            rect.bottom = bar.bottom;
            // barWidth/2 is integer division, so the corner radius rounds down for odd widths.
            canvas.drawRoundRect(rect, barWidth/2, barWidth/2, paint);
        }
        // Each frame posts the next one while animating is true, which keeps a redraw loop running
        // until stopWaves() clears the flag.
        if(animating) {
            handler.postDelayed(invalidateTask, 10L);
        }
    }

    public void rebuild() {
        width = barWidth * barCount + barWidth * (barCount-1);
        resetBars();
    }

    private void resetBars() {
        bars.clear();
        createBars();
    }

    private void createBars() {
        // Each row is one bar's cycle of height fractions. The four rows are shifted copies, so
        // bar i (using index i % 4) peaks at a different moment: bar 0 peaks on its third value
        // and bar 1 on its second.
        float[] r1 = new float[]{0.4f, 0.7f, 1.0f, 0.7f};
        float[] r2 = new float[]{0.7f, 1.0f, 0.7f, 0.4f};
        float[] r3 = new float[]{1.0f, 0.7f, 0.4f, 0.7f};
        float[] r4 = new float[]{0.7f, 0.4f, 0.7f, 1.0f};
        for(int i = 0; i < barCount; i++) {
            // Bars sit two widths apart, leaving a one-width gap. With a 6 px width, bars start at
            // 0, 12, 24 and so on.
            int left = i * barWidth * 2;
            int right = left + barWidth;
            WaveBar bar = new WaveBar(left, right);
            bar.setDuration(200);
            bar.configure(this.barHeight, r1[i % r1.length], r2[i % r2.length],
                    r3[i % r3.length], r4[i % r4.length]);
            bars.add(bar);
        }
    }

    public void beginWaves() {
        // The guard keeps repeated calls from restarting the animators and from posting extra
        // redraw loops.
        if(!animating) {
            animating = true;
            for(WaveBar bar : bars) {
                bar.startWave();
            }
            postInvalidate();
        }
    }

    public void stopWaves() {
        if(animating) {
            animating = false;
            for(WaveBar bar : bars) {
                bar.stopWave();
            }
        }
    }
}
