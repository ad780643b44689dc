/*
 * Sign-in popup that hosts a SignView. The view gets a reference to this dialog and starts loading
 * as soon as the dialog is built. Back presses and outside touches do not close it; the close
 * button records a click stat and dismisses it. The background is made tall enough for the
 * content, and show records an open stat before displaying.
 */
package com.briladex.play.activity.sign;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.briladex.play.R;
import com.briladex.play.activity.sign.view.SignView;
import com.briladex.play.stat.StatReporter;
import com.briladex.play.ui.dialog.DialogView;
import com.briladex.play.utils.BitmapUtils;
import com.briladex.play.utils.ScreenUtils;

public class SignDialog extends DialogView implements View.OnClickListener {
    private ImageView closeButton;
    private View signBgView;
    private SignView signView;

    public SignDialog(Context context) {
        super(context, R.style.DialogThemeDimAmount, R.layout.dialog_sign);

        initViews();
        // Turning off both cancel paths leaves closing to explicit dismiss calls, such as the
        // close button's.
        setCancelable(false);
        setCanceledOnTouchOutside(false);
    }

    private void initViews() {
        View rootView = getView();
        closeButton = rootView.findViewById(R.id.img_close);
        signBgView = rootView.findViewById(R.id.img_sign_bg);
        signView = rootView.findViewById(R.id.lay_sign_data);

        closeButton.setOnClickListener(this);

        // The view receives the dialog before startLoad is called.
        signView.setDialog(this);
        signView.startLoad();

        // A quarter of the screen width less 134dp, plus 415dp. At 1080px and density 3: (1080 -
        // 402) / 4 + 1245 = 169 + 1245 = 1414px.
        int calHeight = (ScreenUtils.getScreenWidth(context) - ScreenUtils.dpToPx(context, 52 + 82)) / 4 + ScreenUtils.dpToPx(context, 410 + 5);
        BitmapFactory.Options options = BitmapUtils.getBitmapOptions(context, R.drawable.dialog_sign_bg);
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) signBgView.getLayoutParams();
        // Takes the larger of the computed height and the bitmap height reported for
        // dialog_sign_bg, so the background is never shorter than that image.
        layoutParams.height = calHeight > options.outHeight ? calHeight : options.outHeight;
        signBgView.setLayoutParams(layoutParams);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.img_close:
                // A failure in the stat call is swallowed so that dismiss still runs.
                try {
                    StatReporter.getInstance().onClick("", "mx110", "mx110_1", "mx110_1_3", "", 0, null);
                } catch (Exception e) {
                }
                dismiss();
                break;
        }
    }

    @Override
    public DialogView show() {
        // The open event is reported before the dialog is actually shown.
        StatReporter.getInstance().reportOpen("", "mx110", "", System.currentTimeMillis());
        return super.show();
    }
}
