/*
 * Shows a ChargeMaoqiuView as a 300dp bottom-anchored dialog and ties the view's EventBus
 * registration to the dialog's lifetime. The view starts loading before the dialog is built, and
 * dismissing the dialog unregisters the view before any caller listener runs.
 */
package com.briladex.play.activity.charge;

import android.content.Context;
import android.content.DialogInterface;
import android.view.Gravity;

import com.briladex.play.R;
import com.briladex.play.ui.dialog.DialogView;
import com.briladex.play.utils.DensityUtils;

public class ChargeMaoqiuDialog extends DialogView {

    /**
     * The caller's listener is kept apart so that the internal dismiss handler installed in the
     * constructor is never replaced.
     */
    private DialogInterface.OnDismissListener dismissListener ;
    public static ChargeMaoqiuDialog create(Context context){
        final ChargeMaoqiuView view = new ChargeMaoqiuView(context);
        view.startLoad();
        ChargeMaoqiuDialog dialog = new ChargeMaoqiuDialog(context, view);
        return dialog;
    }

    public ChargeMaoqiuDialog(Context context,final ChargeMaoqiuView view) {
        super(context, R.style.DialogThemeDefalut, view);
        setHeight(DensityUtils.dip2px(context, 300f));
        setAnimation(R.style.BottomToTopAnim);
        setGravity(Gravity.BOTTOM);
        // This goes to super directly, because this class's own setOnDismissListener only stores
        // the listener.
        super.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                view.unregister();
                if(dismissListener != null){
                    dismissListener.onDismiss(dialog);
                }
            }
        });
    }

    /**
     * Later calls land here rather than on DialogView, so the unregister-then-forward chain stays
     * in place. Passing null just stops forwarding.
     */
    @Override
    public void setOnDismissListener(DialogInterface.OnDismissListener listener){
        this.dismissListener = listener;
    }
}
