/*
 * Shows an update prompt whose texts, version details and force-update flag are set through
 * chained setters and pushed into the layout by fillViews. onCreate looks up the views once, fills
 * them and wires the buttons. show fills them again, so values set after the first creation still
 * reach the screen. Button clicks are forwarded to an AppUpdateListener, and a forced update hides
 * and disables the negative button so only the positive action remains.
 */
package com.briladex.play.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.text.method.ScrollingMovementMethod;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.briladex.play.R;

public class AppUpdateDialog extends Dialog {
    /**
     * May stay null; both click handlers check it before forwarding.
     */
    public AppUpdateListener listener;
    private Button negativeButton;
    private Button positiveButton;
    private TextView titleView;
    private TextView contentView;
    private String title;
    private String content;
    private String positiveText;
    private String negativeText;
    /**
     * False by default, so the negative button is shown unless setForceUpdate(true) was called.
     */
    private boolean forceUpdate = false;
    private TextView versionNameView;
    private TextView versionSizeView;
    private String versionName;
    private String versionSize;

    public AppUpdateDialog(Context context) {
        super(context, R.style.CustomDialog);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_app_update);
        // Touches outside the dialog do not close it, so the user must answer through the buttons.
        setCanceledOnTouchOutside(false);
        // findViews must run first because fillViews and bindListeners dereference the view fields
        // it assigns.
        findViews();
        fillViews();
        bindListeners();
    }

    private void bindListeners() {
        positiveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null)
                    listener.onPositiveClick();
            }
        });
        negativeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null)
                    listener.onNegativeClick();
            }
        });
    }

    private void fillViews() {
        // Null or empty values leave the layout's own text in place rather than blanking the view.
        if (!TextUtils.isEmpty(title))
            titleView.setText(title);
        if (!TextUtils.isEmpty(content))
            contentView.setText(content);
        if (!TextUtils.isEmpty(positiveText))
            positiveButton.setText(positiveText);
        if (!TextUtils.isEmpty(negativeText))
            negativeButton.setText(negativeText);
        // Version name and size are shown after a fixed label prefix, so an empty value keeps the
        // layout's default text instead of a bare label.
        if(!TextUtils.isEmpty(versionName))
            versionNameView.setText("最新版本："+versionName);
        if(!TextUtils.isEmpty(versionSize))
            versionSizeView.setText("新版本大小："+ versionSize);

        // Both branches set visibility and enabled state, so a dialog switched back from forced to
        // optional shows the negative button again on the next show.
        if (forceUpdate) {
            negativeButton.setVisibility(View.GONE);
            negativeButton.setEnabled(false);
        } else {
            negativeButton.setVisibility(View.VISIBLE);
            negativeButton.setEnabled(true);
        }
    }

    @Override
    public void show() {
        // super.show runs onCreate on the first call, which assigns the view fields; calling
        // fillViews before it would dereference null views.
        super.show();
        fillViews();
    }

    private void findViews() {
        negativeButton = (Button) findViewById(R.id.negtive);
        positiveButton = (Button) findViewById(R.id.positive);
        titleView = (TextView) findViewById(R.id.title);
        versionNameView = (TextView) findViewById(R.id.version_name);
        versionSizeView = (TextView) findViewById(R.id.version_size);
        contentView = (TextView) findViewById(R.id.version_content);
        // Lets long release notes scroll inside the text view instead of being cut off.
        contentView.setMovementMethod(new ScrollingMovementMethod());
    }

    /**
     * Setters return this for chaining; their values only reach the screen on the next onCreate or
     * show.
     */
    public AppUpdateDialog setListener(AppUpdateListener listener) {
        this.listener = listener;
        return this;
    }

    public AppUpdateDialog setContent(String content) {
        this.content = content;
        return this;
    }

    public AppUpdateDialog setVersionName(String versionName) {
        this.versionName = versionName;
        return this;
    }

    public AppUpdateDialog setVersionSize(String versionSize){
        this.versionSize = versionSize;
        return this;
    }

    public AppUpdateDialog setForceUpdate(boolean forceUpdate) {
        this.forceUpdate = forceUpdate;
        return this;
    }

    public interface AppUpdateListener {
        void onPositiveClick();

        void onNegativeClick();
    }
}
