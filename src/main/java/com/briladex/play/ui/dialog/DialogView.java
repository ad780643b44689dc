/*
 * Base wrapper that holds a dialog's content view and window settings, then creates the platform
 * Dialog lazily. Setters only record gravity, size, flags, animation, cancel behaviour and
 * listeners. build() creates the Dialog once and copies all of them into it and its window.
 * Settings changed after that first build are not applied. show() builds, then shows only while
 * the context's activity is still active, and dismiss() closes only a showing dialog.
 */
package com.briladex.play.ui.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;

import com.briladex.play.base.RouteBuilder.ActivityUtils;

public abstract class DialogView {
    protected Context context;
    private Dialog dialog;
    private int gravity = Gravity.CENTER;
    private boolean canceledOnTouchOutside = true,cancelable = true;
    /**
     * Both default to MATCH_PARENT (-1). build() treats any negative value as "no explicit size".
     */
    private int height = ViewGroup.LayoutParams.MATCH_PARENT ,width = ViewGroup.LayoutParams.MATCH_PARENT ;
    private View convertView;
    private int animationStyle;
    private int windowFlags;
    private DialogInterface.OnCancelListener onCancelListener;
    private DialogInterface.OnDismissListener onDismissListener;
    private int theme;


    /**
     * The layout is inflated here, so subclasses can look up and change child views before any
     * dialog exists.
     */
    protected DialogView(Context context , int theme, int layoutId){
        this.theme = theme;
        this.context = context;
        // Inflated into a throwaway LinearLayout so the layout's root params resolve; the returned
        // view is that wrapper, which centres a layout narrower than the full-width window.
        LinearLayout wrapper = new LinearLayout(context);
        wrapper.setGravity(Gravity.CENTER_HORIZONTAL);
        this.convertView = View.inflate(context, layoutId, wrapper);
    }

    /**
     * Uses a view the caller already built, without a wrapper layout.
     */
    protected DialogView(Context context , int theme, View convertView){
        this.theme = theme;
        this.context = context;
        this.convertView = convertView;
    }

    public void setWindowFlags(int windowFlags) {
        this.windowFlags = windowFlags;
    }

    /**
     * Returns null until build() or setBv has supplied a dialog.
     */
    public Dialog getBv() {
        return dialog;
    }

    /**
     * A dialog set here makes build() skip all its setup, so none of the stored settings are
     * applied to it.
     */
    public void  setBv(Dialog dialog) {
        this.dialog = dialog;
    }

    public void setCanceledOnTouchOutside(boolean canceledOnTouchOutside) {
        this.canceledOnTouchOutside = canceledOnTouchOutside;
    }

    public void setCancelable(boolean cancelable){
        this.cancelable = cancelable;
    }

    /**
     * Runs its setup only while dialog is null, so every setting must be made before the first
     * show().
     */
    public void build(){
        if(dialog == null ){
            // A theme of 0 means the context's default dialog theme.
            if(theme == 0 ) {
                dialog = new Dialog(context);
            }else{
                dialog = new Dialog(context, theme);
            }
            final Window window = dialog.getWindow();
            dialog.setCanceledOnTouchOutside(canceledOnTouchOutside);
            dialog.setCancelable(cancelable);
            dialog.setOnDismissListener(onDismissListener);
            dialog.setOnCancelListener(onCancelListener);
            // Must come before setContentView, because the platform rejects window features
            // requested after content is set.
            window.requestFeature(Window.FEATURE_NO_TITLE);
            dialog.setContentView(convertView);
            Display display = window.getWindowManager().getDefaultDisplay();
            WindowManager.LayoutParams lp = window.getAttributes();
            // The stored flags replace the window's flags entirely instead of being added to them.
            if(windowFlags != 0 ) {
                lp.flags = windowFlags;
            }
            // Only explicit pixel sizes pass. MATCH_PARENT (-1) and WRAP_CONTENT (-2) both fall
            // back to the full display width.
            if (width > -1) {
                lp.width = width;
            } else {
                lp.width = display.getWidth();
            }
            // A negative height leaves the window's theme-defined height unchanged.
            if(height > -1 ){
                lp.height = height;
            }
            lp.gravity = gravity;
            if(animationStyle != 0){
                window.setWindowAnimations(animationStyle);
            }
            window.setAttributes(lp);
        }
    }

    /**
     * Always returns this. Showing is skipped when the context has no activity or it is finishing,
     * and any Throwable from building or showing is swallowed.
     */
    public DialogView show(){
        try {
            build();
            Activity activity = ActivityUtils.getActivity(context);
            if(activity == null || activity.isFinishing()){
                return this;
            }
            dialog.show();
        }catch (Throwable throwable){  }

        return this;
    }

    public boolean isShowing(){
        return dialog != null && dialog.isShowing();
    }

    public void setGravity(int gravity) {
        this.gravity = gravity;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public void setAnimation(int animation){
        this.animationStyle = animation;
    }

    public View getView(){
        return convertView;
    }

    public void setCancelListener( DialogInterface.OnCancelListener listener){
        this.onCancelListener = listener;
    }

    public void setOnDismissListener( DialogInterface.OnDismissListener listener){
        this.onDismissListener = listener;
    }


    /**
     * Does nothing before the dialog is built or while it is hidden. The create() button handlers
     * rely on this.
     */
    public void dismiss(){
        if(dialog!= null && dialog.isShowing()){
            dialog.dismiss();
        }
    }
}
