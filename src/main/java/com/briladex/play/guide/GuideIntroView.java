/*
 * Draws a full-screen dimmed overlay on an activity's decor view with a shaped hole around a
 * target view, and can place an info view above or below that hole. The Builder fills the view's
 * fields from a ViewModel and its own setters, then build() creates the RoundRectShape2 that the
 * view draws, and show() adds the view to the decor view and marks it ready. Drawing happens off
 * screen: onDraw fills a bitmap with the overlay color, clears the shape out of it with a CLEAR
 * paint, then copies the bitmap to the screen. A one-shot layout listener attaches the info view
 * once the shape reports a non-zero center y. Clicking the overlay notifies the listener and
 * removes the view.
 */
package com.briladex.play.guide;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.os.Build;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.RelativeLayout;

import com.briladex.play.guide.shape.Focus;
import com.briladex.play.guide.shape.FocusGravity;
import com.briladex.play.guide.shape.FocusShape;
import com.briladex.play.guide.shape.RoundRectShape2;
import com.briladex.play.guide.target.FocusTarget;
import com.briladex.play.guide.target.ViewTarget;

public class GuideIntroView extends RelativeLayout {

    /**
     * Set only by Builder.build(). It must be set before the first layout pass, because the layout
     * listener calls refresh on it.
     */
    private FocusShape shape;
    private int radius;
    private int overlayColor;//屏幕颜色
    private int viewWidth;//页面宽度
    private int viewHeight;//页面高度
    /**
     * False until showOnActivity runs; while false, onDraw paints nothing.
     */
    private boolean ready;//页面是否准备
    /**
     * Off-screen buffer sized from the measured width and height, created on the first ready draw
     * and then reused.
     */
    private Bitmap bitmap;
    /**
     * Canvas over bitmap. It is separate from onDraw's parameter of the same name.
     */
    private Canvas canvas;
    private Paint paint;//画笔
    private OnClickViewListener listener;
    private ViewModel viewModel;
    private View infoView;//提示信息
    private boolean infoTop;//是否在上面
    /**
     * Makes sure the info view is attached at most once.
     */
    private boolean infoAttached;//是否附加

    private FocusTarget target;//目标点
    private Focus focusType;//当前焦点
    /**
     * Read only by build(), which passes it to the shape.
     */
    private int targetPadding;//空白
    private FocusGravity focusGravity;//引导图标处重力位置


    private void setTarget(FocusTarget target) {
        this.target = target;
    }

    public void setInfoView(View infoView) {
        this.infoView = infoView;
    }

    public void setInfoTop(boolean infoTop) {
        this.infoTop = infoTop;
    }

    private void setFocusType(Focus focusType) {
        this.focusType = focusType;

    }

    private void setShape(FocusShape shape) {
        this.shape = shape;
    }

    private void setTargetPadding(int targetPadding) {
        this.targetPadding = targetPadding;
    }

    public void setRadius(int radius) {
        this.radius = radius;
    }

    private void setFocusGravity(FocusGravity focusGravity) {
        this.focusGravity = focusGravity;
    }

    public void setViewModel(ViewModel viewModel) {
        this.viewModel = viewModel;
    }

    public void setOnClickViewListener(OnClickViewListener listener) {
        this.listener = listener;
    }

    public interface OnClickViewListener {
        void onClick(ViewModel viewModel);
    }

    public GuideIntroView(Context context) {
        super(context);
        init(context);
    }

    /**
     * 初始化动态目标配置.
     */
    private void init(Context context) {
        // A ViewGroup skips onDraw by default; without this line the overlay would never be
        // painted.
        setWillNotDraw(false);//启用onDraw绘制
        setVisibility(INVISIBLE);//不显示
        overlayColor = GuideConfig.overlayColorDefault;//屏幕颜色
        ready = false;//页面
        infoAttached = false;//信息界面
        paint = new Paint();
        paint.setColor(0xffffffff);
        // CLEAR makes every pixel the paint covers fully transparent, whatever the paint color is.
        // This is how shape.draw cuts the hole out of the overlay.
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
        paint.setFlags(Paint.ANTI_ALIAS_FLAG);
        getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // Recomputed on every layout until the center y is non-zero; the listener then
                // removes itself, even when there is no info view.
                shape.refresh();
                if (shape != null && shape.getCenter().y != 0 && !infoAttached) {
                    if (infoView != null) {
                        attachInfoView();
                    }
                    removeLayoutListener(GuideIntroView.this, this);
                }
            }
        });
        // A click anywhere on the overlay first reports the view model, then removes the overlay.
        // If the context is not an Activity, the overlay stays in place.
        setOnClickListener(view -> {
            if (listener != null) {
                listener.onClick(viewModel);
            }
            if (context instanceof Activity) {
                ViewGroup viewGroup = (ViewGroup) ((Activity) context).getWindow().getDecorView();
                viewGroup.removeView(this);//点击后移除引导
            }
        });

    }

    private void attachInfoView() {
        // Posted, so the child is added after the current layout pass instead of from inside the
        // layout listener.
        post(() -> {
            infoAttached = true;
            // A view can have only one parent, and addView below would throw if infoView were
            // still attached elsewhere.
            if (infoView.getParent() != null) {
                ((ViewGroup) infoView.getParent()).removeView(infoView);//从原父布局移除
            }
            final LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
            // infoView must be a RelativeLayout because of this cast. When the info goes below,
            // its top margin is the shape's bottom edge: center y 400 and height 100 give a margin
            // of 450.
            if (!infoTop) {
                ((RelativeLayout) infoView).setGravity(Gravity.TOP);
                params.setMargins(
                        0,
                        shape.getCenter().y + shape.getHeight() / 2,
                        0,
                        0);
            } else {
                ((RelativeLayout) infoView).setGravity(Gravity.BOTTOM);
                // When the info goes above: viewHeight 1920, center y 400 and height 100 give a
                // bottom edge of 450 and a margin of 1920 - 450 + 100 = 1570. The info view's
                // bottom then sits at 350, the shape's top edge.
                int margin = viewHeight - (shape.getCenter().y + shape.getHeight() / 2) + (shape.getHeight() * 2 / 2);
                params.setMargins(0, 0, 0, margin);
            }
            infoView.setLayoutParams(params);
            infoView.postInvalidate();
            addView(infoView);
            infoView.setVisibility(VISIBLE);
        });

    }

    private void setReady(boolean ready) {
        this.ready = ready;
    }

    /**
     * 显示activity
     */
    private void showOnActivity(Activity activity) {
        ViewGroup viewGroup = (ViewGroup) activity.getWindow().getDecorView();
        // Adding the view to the decor view puts the overlay on top of the activity's content.
        viewGroup.addView(this);
        setReady(true);
        post(() -> setVisibility(VISIBLE));
    }


    /**
     * 移除layout监听
     */
    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    @SuppressWarnings("deprecation")
    public static void removeLayoutListener(View v, ViewTreeObserver.OnGlobalLayoutListener listener) {
        // Jelly Bean renamed this method; older API levels only have removeGlobalOnLayoutListener.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
            v.getViewTreeObserver().removeGlobalOnLayoutListener(listener);
        } else {
            v.getViewTreeObserver().removeOnGlobalLayoutListener(listener);
        }
    }


    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Cached for sizing the bitmap in onDraw and for the margin of an info view placed on top.
        viewWidth = getMeasuredWidth();
        viewHeight = getMeasuredHeight();//测量高度
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (!ready) {
            return;
        }
        // canvas here is onDraw's parameter, not the field. A later size change does not resize an
        // existing bitmap, and a zero width or height makes createBitmap throw.
        if (bitmap == null || canvas == null) {
            if (bitmap != null) {
                bitmap.recycle();
            }
            bitmap = Bitmap.createBitmap(viewWidth, viewHeight, Bitmap.Config.ARGB_8888);
            this.canvas = new Canvas(bitmap);//离屏画布
        }
        // Wiping the buffer first keeps earlier frames' holes from showing through.
        this.canvas.drawColor(0x00000000, PorterDuff.Mode.CLEAR);//清空画布
        this.canvas.drawColor(overlayColor);
        shape.draw(this.canvas, paint, radius);//用清除画笔绘制焦点形状
        // Drawn with no paint, so the cleared hole lets the activity beneath show through.
        canvas.drawBitmap(bitmap, 0, 0, null);
    }

    /**
     * Creates the GuideIntroView at once and configures it in place. Call withViewModel, withFocus
     * and withFocusGravity before build(), which reads those fields a single time.
     */
    public static class Builder {

        private Activity activity;
        private GuideIntroView guideView;

        public Builder(Activity activity) {
            this.activity = activity;
            guideView = new GuideIntroView(activity);
        }

        public Builder withViewModel(ViewModel viewModel) {
            guideView.setViewModel(viewModel);
            // Only the target view is wrapped here; the model itself is also kept so the click
            // listener can receive it.
            guideView.setTarget(new ViewTarget(viewModel.getTarget())); //目标位置
            guideView.setRadius(viewModel.getRadius());
            guideView.setInfoView(viewModel.getInfo());
            guideView.setInfoTop(viewModel.isInfoTop());

            guideView.setTargetPadding(viewModel.getPadding());
            return this;
        }

        public Builder withFocus(Focus focusType) {
            guideView.setFocusType(focusType);
            return this;
        }

        public Builder withFocusGravity(FocusGravity focusGravity) {
            guideView.setFocusGravity(focusGravity);
            return this;
        }

        public Builder withListener(OnClickViewListener listener) {
            guideView.setOnClickViewListener(listener);
            return this;
        }

        public GuideIntroView build() {
            // The shape takes the values current at this moment; a null focus type or gravity is
            // passed on as it is.
            RoundRectShape2 shape = new RoundRectShape2(guideView.target, guideView.focusType, guideView.focusGravity, guideView.targetPadding);
            guideView.setShape(shape);
            return guideView;
        }

        public GuideIntroView show() {
            // show() calls build() again, so an earlier build() result's shape is replaced.
            build().showOnActivity(this.activity);
            return guideView;
        }
    }

}
