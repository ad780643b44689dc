/*
 * Builds a centred confirmation dialog with a title, a content area and left and right buttons on
 * top of DialogView. create() inflates the layout and wires both buttons. Each button calls its
 * optional listener, then always dismisses. The chained setters change the inflated views
 * directly. The cancel and dismiss setters only store values in DialogView, which applies them
 * when the dialog is first built by show().
 */
package com.briladex.play.ui.dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.text.method.ScrollingMovementMethod;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.TextView;

import com.briladex.play.ui.R;

public class AlertDialog extends DialogView {
    
    private View.OnClickListener leftClicklistener;
    private View.OnClickListener rightClicklistener;

    /**
     * The click handlers read the listener fields when clicked, so listeners set after create
     * still take effect.
     */
    public static AlertDialog create(final Context context){
        final AlertDialog alertDialog = new AlertDialog(context, R.style.DialogThemeDefalut, R.layout.dialog_alert_ok_cancel);
        TextView cancelView = alertDialog.getView().findViewById(R.id.tv_cancel);
        TextView okView = alertDialog.getView().findViewById(R.id.tv_ok);

        cancelView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(alertDialog.leftClicklistener != null ) {
                    alertDialog.leftClicklistener.onClick(v);
                }
                alertDialog.dismiss();
            }
        });

        okView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(alertDialog.rightClicklistener != null ) {
                    alertDialog.rightClicklistener.onClick(v);
                }
                alertDialog.dismiss();
            }
        });

        alertDialog.setAnimation(R.style.CenterFadeAnim);
        alertDialog.setGravity(Gravity.CENTER);
        return alertDialog;
    }

    /**
     * Package-private, so callers outside this package go through create(), which does the button
     * wiring.
     */
    AlertDialog(Context context, int theme, int layoutId) {
        super(context, theme, layoutId);
    }

    /**
     * The title view is shown only when a title is set.
     */
    public AlertDialog setTitle(String title){
        TextView tv_title = getView().findViewById(R.id.tv_title);
        tv_title.setVisibility(View.VISIBLE);
        tv_title.setText(title);
        return this;
    }

    public AlertDialog setTitle(int titleId){
        TextView tv_title = getView().findViewById(R.id.tv_title);
        tv_title.setVisibility(View.VISIBLE);
        tv_title.setText(titleId);
        return this;
    }

    public TextView getTitleView(){
        return getView().findViewById(R.id.tv_title);
    }


    /**
     * Content is appended to the container, not replaced, so repeated calls stack views.
     * removeAllViews clears them.
     */
    public AlertDialog setContent(String content,int gravity){
        final TextView tv = new TextView(context);
        tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        tv.setTextColor(context.getResources().getColor(R.color.color_444));
        tv.setGravity(gravity);
        tv.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        tv.setText(content);
        ViewGroup ll_container = getView().findViewById(R.id.content);
        ll_container.setVisibility(View.VISIBLE);
        ll_container.addView(tv);

        // Runs once after the first layout. The listener removes itself first, then caps a tall
        // text view. On a 2000-pixel-high screen, text measuring over 1200 pixels is limited to
        // 1200 and becomes scrollable.
        tv.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                tv.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                DisplayMetrics metrics = context.getResources().getDisplayMetrics();
                if(tv.getMeasuredHeight() > metrics.heightPixels * 3/5 ){
                    tv.getLayoutParams().height = metrics.heightPixels * 3/5;
                    tv.setMovementMethod(ScrollingMovementMethod.getInstance());
                }
            }
        });
        return this;
    }

    /**
     * Delegates with 16sp and centred text, so unlike the gravity overload there is no height cap.
     */
    public AlertDialog setContent(String content){
        setContentAndSize(content,16);
        return this;
    }

    public AlertDialog setContentAndSize(String content, int textSize){
        TextView tv = new TextView(context);
        tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, textSize);
        tv.setTextColor(context.getResources().getColor(R.color.color_444));
        tv.setGravity(Gravity.CENTER);
        tv.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        tv.setText(content);
        // Line height is the text's own spacing times 1.2, plus 1 pixel.
        tv.setLineSpacing(1,1.2f);
        ViewGroup ll_container = getView().findViewById(R.id.content);
        ll_container.setVisibility(View.VISIBLE);
        ll_container.addView(tv);
        return this;
    }

    public AlertDialog setContent(int contentId){
        TextView tv = new TextView(context);
        tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        tv.setTextColor(context.getResources().getColor(R.color.color_444));
        tv.setGravity(Gravity.CENTER);
        tv.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        tv.setText(contentId);
        ViewGroup ll_container = getView().findViewById(R.id.content);
        ll_container.setVisibility(View.VISIBLE);
        ll_container.addView(tv);
        return this;
    }
    
    /**
     * Passing true hides the cancel button and the divider line. Passing false restores nothing.
     */
    public AlertDialog setSingleButton(boolean isShow){
        if(isShow){
            TextView tv_cancel = getView().findViewById(R.id.tv_cancel);
            tv_cancel.setVisibility(View.GONE);

            View view = getView().findViewById(R.id.line);
            view.setVisibility(View.GONE);
        }

        return this;
    }

    /**
     * A null view is ignored, and the container stays in its previous state.
     */
    public AlertDialog setContent(View view){
        if(view != null ) {
            ViewGroup ll_container = getView().findViewById(R.id.content);
            ll_container.setVisibility(View.VISIBLE);
            ll_container.addView(view);
        }
        return this;
    }

    public AlertDialog removeAllViews(){
        ViewGroup ll_container = getView().findViewById(R.id.content);
        ll_container.removeAllViews();
        return this;
    }


    /**
     * Each left and right title or colour setter also makes its button visible again, undoing an
     * earlier Gone call.
     */
    public AlertDialog setLeftButtonTitle(CharSequence title){
        TextView tv_cancel = getView().findViewById(R.id.tv_cancel);
        tv_cancel.setText(title);
        tv_cancel.setVisibility(View.VISIBLE);
        return this;
    }

    public AlertDialog setLeftButtonTitle(int titleId){
        TextView tv_cancel = getView().findViewById(R.id.tv_cancel);
        tv_cancel.setText(titleId);
        tv_cancel.setVisibility(View.VISIBLE);
        return this;
    }

    public AlertDialog setLeftButtonColor(int color){
        TextView tv_cancel = getView().findViewById(R.id.tv_cancel);
        tv_cancel.setTextColor(color);
        tv_cancel.setVisibility(View.VISIBLE);
        return this;
    }

    public AlertDialog setRightButtonTitle(String title){
        TextView tv_ok = getView().findViewById(R.id.tv_ok);
        tv_ok.setText(title);
        tv_ok.setVisibility(View.VISIBLE);
        return this;
    }

    public AlertDialog setRightButtonColor(int color){
        TextView tv_ok = getView().findViewById(R.id.tv_ok);
        tv_ok.setTextColor(color);
        tv_ok.setVisibility(View.VISIBLE);
        return this;
    }

    public AlertDialog setRightButtonTitle(int titleId){
        TextView tv_ok = getView().findViewById(R.id.tv_ok);
        tv_ok.setText(titleId);
        tv_ok.setVisibility(View.VISIBLE);
        return this;
    }

    /**
     * Hides the shared divider along with the button, so a lone remaining button has no stray
     * separator.
     */
    public AlertDialog setRightButtonGone(){
        View tv_ok = getView().findViewById(R.id.tv_ok);
        tv_ok.setVisibility(View.GONE);
        getView().findViewById(R.id.line).setVisibility(View.GONE);
        return this;
    }

    public AlertDialog setLeftButtonGone(){
        View tv_cancel = getView().findViewById(R.id.tv_cancel);
        tv_cancel.setVisibility(View.GONE);
        getView().findViewById(R.id.line).setVisibility(View.GONE);
        return this;
    }


    public AlertDialog setLeftButtonClicklistener(View.OnClickListener listener){
        this.leftClicklistener = listener;
        return this;
    }

    public AlertDialog setRightButtonClicklistener(View.OnClickListener listener){
        this.rightClicklistener = listener;
        return this;
    }


    /**
     * Stored in DialogView and applied only when build() creates the dialog, so call it before the
     * first show(). The same holds for onDismissListener and cancelable.
     */
    public AlertDialog canceledOnTouchOutside(boolean cancel){
        this.setCanceledOnTouchOutside(cancel);
        return this;
    }

    public AlertDialog onDismissListener( DialogInterface.OnDismissListener listener){
        this.setOnDismissListener(listener);
        return this;
    }

    public AlertDialog cancelable( boolean cancelable){
        this.setCancelable(cancelable);
        return this;
    }

}
