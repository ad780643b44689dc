/*
 * Places its children evenly on a circle, draws a small hub, an outer ring and a spoke to each
 * child, and runs a spin that moves one selection from child to child on the main thread.
 * startAnimation resets the spin state and posts spinTask. Each run of spinTask advances the
 * selection by one and reposts itself with a changing delay. Once setGuessRight supplies the
 * target index, the spin slows down and stops when the selection lands on that index, then calls
 * finishGuess. The fields stopped, disabled, delay, guessRight and selectedIndex are shared
 * between the public calls and the posted task.
 */
package com.briladex.play.action.szcyc.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import com.briladex.play.utils.ScreenUtils;
import com.briladex.play.utils.TaskUtils;

public class CircleMenuLayout extends ViewGroup {
    // 测量时候的view的尺寸控制
    private int baseSize = 250;
    private int centerX;
    private int centerY;
    /**
     * Offset in radians added to every child's angle; with 0 the first child sits straight above
     * the centre.
     */
    private double startAngle = 0;
    /**
     * -1 means nothing is selected; selectItem also stores out-of-range values here unchanged.
     */
    private int selectedIndex = -1;//被选择到的Item
    private CircleAnimationListener listener;
    private CircleItemView selectView;
    /**
     * Starts true, so spinTask only advances the selection after startAnimation has cleared it.
     */
    private boolean stopped = true;
    private boolean disabled = false;
    private long delay;
    /**
     * -1 while the result is unknown, which keeps the spin going because no child index equals it.
     */
    private int guessRight;
    private Paint paint;
    private void initPaint() {
        paint = new Paint();
        paint.setColor(Color.parseColor("#000000"));
        paint.setAntiAlias(true);
        paint.setStyle(Paint.Style.STROKE);
    }

    public CircleMenuLayout(Context context) {
        this(context, null);
    }

    public CircleMenuLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        initPaint();
    }

    /**
     * Each run is one step of the spin, and it reposts itself through scheduleNext until it lands
     * on guessRight. If stopped is true, it clears the selection instead and does not repost.
     */
    private Runnable spinTask=()->{
        if (stopped){
            selectItem(-1);
        }else {
            // 未出结果时逐渐加速，出结果后逐渐减速
            if (guessRight==-1){
                // From the starting delay of 200, each step subtracts 10 down to a floor of 100,
                // which is ten steps. After the result arrives, it adds 20 while below 200, so
                // from 100 it takes five steps to reach 200.
                if (delay>100) delay-=10;
            }else {
                if (delay<200) delay+=20;
            }

            int childCount=getChildCount();
            // The index wraps around the children, so it runs 0, 1, …, n-1, 0. Starting from -1,
            // the first step selects child 0.
            int nextSelectIndex = (selectedIndex + 1) % childCount;
            selectItem(nextSelectIndex);
            // The spin keeps stepping until the newly selected child is the guessed one, so with a
            // known result it may go most of a further lap before stopping.
            if (guessRight!=nextSelectIndex){
                scheduleNext();
            }else {
                finishGuess();
            }
        }
    };

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int resWidth = 0;
        int resHeight = 0;

        /**
         * 根据传入的参数，分别获取测量模式和测量值
         */
        int height = MeasureSpec.getSize(heightMeasureSpec);
        int heightMode = MeasureSpec.getMode(heightMeasureSpec);
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int widthMode = MeasureSpec.getMode(widthMeasureSpec);

        // A dimension that is not EXACTLY falls back to baseSize converted to pixels, while an
        // EXACTLY dimension keeps its given size.
        if (widthMode != MeasureSpec.EXACTLY || heightMode != MeasureSpec.EXACTLY) {
            resWidth = ScreenUtils.dpToPx(getContext(),baseSize);
            resHeight = ScreenUtils.dpToPx(getContext(),baseSize);

            resWidth = widthMode == MeasureSpec.EXACTLY ? width : resWidth;
            resHeight = heightMode == MeasureSpec.EXACTLY ? height : resHeight;

        } else {
            resWidth = width;
            resHeight = height;
        }
        // Children are measured before layout so that onLayout can centre each one using its
        // measured size.
        measureChildren(widthMeasureSpec,heightMeasureSpec);
        // The smaller side wins so the view is always square, for example 300×500 becomes 300×300.
        int specSize = Math.min(resWidth, resHeight);
        setMeasuredDimension(specSize, specSize);
    }
    
    private int radius;
    /**
     * Leaves a margin of one tenth of the screen width. For example, size 1000 on a 1080-wide
     * screen gives padding 108 and radius 392.
     */
    private void setRadius(int size) {
        int padding=ScreenUtils.getScreenWidth(getContext())/10;
        radius = size / 2 - padding;
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        int measuredWidth = getMeasuredWidth();
        int measuredHeight = getMeasuredHeight();
        int size = Math.min(measuredWidth, measuredHeight);
        setRadius(size);//取尺寸较小的边
        centerY = centerX = size / 2;
        int childCount = getChildCount();

        // Full turn (2π) split evenly, so four children sit π/2 apart.
        double angleDelta = 6.28318530717958623200 / childCount;
        // 遍历子view，确定布局的子view的位置
        for (int i = 0; i < childCount; i++) {
            View view = getChildAt(i);
            // 计算角度，确定布局子view的位置
            double angle = startAngle + i * angleDelta;
            // A negative angle is pushed up by ten full turns so that the later modulo yields a
            // value in [0, 2π). The sine and cosine are unaffected by whole turns.
            if (angle < 0) {
                angle += 6.28318530717958623200 * 10;
            }

            double l2 = radius * Math.sin(angle);
            double t2 = radius * Math.cos(angle);
            angle = angle % (6.28318530717958623200);
            // The quadrant picks the signs of the absolute offsets, which amounts to x = centerX +
            // radius·sin and y = centerY − radius·cos, clockwise from the top. For example, angle
            // π/2 gives (centerX + radius, centerY), the right side.
            int center[] = new int[2];
            //顺序：右上、右下、左下、左上
            if (angle < Math.PI / 2 && angle >= 0) {
                center[0] = (int) (centerX + Math.abs(l2));
                center[1] = (int) (centerY - Math.abs(t2));
            } else if (angle >= Math.PI / 2 && angle < Math.PI) {
                center[0] = (int) (centerX + Math.abs(l2));
                center[1] = (int) (centerY + Math.abs(t2));
            } else if (angle >= Math.PI && angle < 3 * Math.PI / 2) {
                center[0] = (int) (centerX - Math.abs(l2));
                center[1] = (int) (centerY + Math.abs(t2));
            } else if (angle >= 3 * Math.PI / 2
                    && angle < 6.28318530717958623200) {
                center[0] = (int) (centerX - Math.abs(l2));
                center[1] = (int) (centerY - Math.abs(t2));
            }
            // Centres the child on the computed point using its measured size.
            int l = center[0] - view.getMeasuredWidth() / 2;
            int t = center[1] - view.getMeasuredHeight() / 2;
            int r = l + view.getMeasuredWidth();
            int b = t + view.getMeasuredHeight();
            view.layout(l, t, r, b);
        }
    }

    /**
     * 绘制圆心、外圆以及圆心到各子view中心的连线
     */
    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Hub of radius 5 px. The ring uses half the smaller measured side, which is larger than
        // the layout radius, so children sit inside the ring.
        canvas.drawCircle(centerX, centerY, 5, paint);
        canvas.drawCircle(centerX, centerY, Math.min(getMeasuredHeight(), getMeasuredWidth()) / 2, paint);
        drawLines(canvas);
    }
    /**
     * Each spoke ends at the child's centre, found from the position assigned in onLayout.
     */
    private void drawLines(Canvas canvas) {
        int childCount = getChildCount();
        for (int i = 0; i < childCount; i++) {
            View child = getChildAt(i);
            int x = child.getLeft() + child.getMeasuredWidth() / 2;
            int y = child.getTop() + child.getMeasuredHeight() / 2;
            canvas.drawLine(centerX, centerY, x, y, paint);
        }
    }

    public void setOnCircleAnimationListener(CircleAnimationListener listener) {
        this.listener = listener;
    }
    public CircleItemView getSelectView() {
        return selectView;
    }

    /**
     * Returns null for an out-of-range id; otherwise the child is cast to CircleItemView without a
     * type check.
     */
    public CircleItemView getItemView(int id) {
        int childCount = getChildCount();
        if (id < 0 || id >= childCount) {
            return null;
        }
        CircleItemView itemView = (CircleItemView) getChildAt(id);
        return itemView;
    }
    /**
     * If the spin is not running, the index is selected at once and both stop callbacks fire.
     * Otherwise it is only stored, and spinTask stops when it reaches that index.
     */
    public void setGuessRight(int index){
        if (stopped){//已停下，需要通知监听器
            selectItem(index);
            finishGuess();
        }else {
            this.guessRight=index;
        }
    }
    /**
     * Stops any spin, clears the selection and turns off each item's SVGA animation. The
     * stopAnimation call also fires onStopAnimation.
     */
    public void reset(){
        stopAnimation();
        selectItem(-1);
        int childCount = getChildCount();
        for (int i= 0; i < childCount; i++) {
            View view = getChildAt(i);
            if (view instanceof CircleItemView) {
                ((CircleItemView) view).setSvgaAnimation(false);
            }
        }
    }
    /**
     * Does nothing while disabled. Otherwise it deselects the previous child and records the new
     * index even when it is out of range, so the next spin step continues from (index + 1) mod
     * count. It marks the new child only when that child is a CircleItemView.
     */
    public void selectItem(int selectIndex) {
        //如果layout是禁用状态，不能选中
        if (disabled) {
            return;
        }
        int childCount = getChildCount();
        //取消上次选择item
        if (selectedIndex >= 0 && selectedIndex < childCount) {
            View view = getChildAt(selectedIndex);
            if (view instanceof CircleItemView) {
                ((CircleItemView) view).setSelect(false);
            }
        }
        selectView = null;
        selectedIndex = selectIndex;

        //选中当前
        if (selectIndex >= 0 && selectIndex < childCount) {
            View view = getChildAt(selectIndex);
            if (view instanceof CircleItemView) {
                selectView = (CircleItemView) view;
                selectView.setSelect(true);
            }
        }
    }

    /**
     * Stops the spin without any listener callback. No method clears disabled afterwards, so later
     * selectItem and startAnimation calls have no effect.
     */
    public void disable() {
        stopped = true;
        disabled = true;
        TaskUtils.removeMainCallbacks(spinTask);
        int childCount = getChildCount();
        for (int i= 0; i < childCount; i++) {
            View view = getChildAt(i);
            if (view instanceof CircleItemView) {
                ((CircleItemView) view).setSvgaAnimation(false);
            }
        }
    }

    /**
     * Calls stopAnimation first, so the listener receives onStopAnimation and then
     * onStopGuessAnimation.
     */
    public void finishGuess(){
        stopAnimation();
        if (listener == null) return;
        listener.onStopGuessAnimation();
    }

    public void stopAnimation() {
        stopped=true;
        TaskUtils.removeMainCallbacks(spinTask);
        if (listener == null) return;
        listener.onStopAnimation();
    }
    /**
     * Removing any pending task first keeps repeated calls from stacking several spin loops.
     * Resetting guessRight to -1 and delay to 200 makes every spin start unresolved and slow.
     */
    public void startAnimation(){
        TaskUtils.removeMainCallbacks(spinTask);
        if (disabled) return;
        stopped=false;
        guessRight=-1;
        delay=200;
        TaskUtils.runOnMain(spinTask);
        if (listener == null) return;
        listener.onStartAnimation();
    }

    /**
     * Reposts only while running. The removal before posting keeps a single pending spinTask.
     */
    private void scheduleNext(){
        if (!stopped) {
            TaskUtils.removeMainCallbacks(spinTask);
            if (disabled) return;
            TaskUtils.runOnMainDelayed(spinTask,delay);
        }
    }


    /**
     * Callbacks for the start of a spin, any stop, and a stop that landed on the guessed index.
     */
    public interface CircleAnimationListener {
        void onStartAnimation();
        void onStopGuessAnimation();
        void onStopAnimation();
    }

}
