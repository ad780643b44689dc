/*
 * Builds its whole layout in code from a GiftPackModel read from the intent. When the intent
 * carries none, it uses a built-in first-recharge model that points at the charge route. A dimmed
 * full-screen frame closes the activity when tapped, while the card inside holds the close mark,
 * optional picture, title, text and action button. The button passes the model's url to open and
 * then finishes. onDestroy tells GiftPackDialogs when the activity finishes, so a waiting listener
 * runs.
 */
package com.briladex.play.view.giftpack;

import android.app.Activity;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.bumptech.glide.Glide;
import com.briladex.play.utils.RouterHelper;

/**
 * Dialog-style screen of a gift pack offer (route "/go/rechargeGift"): picture, title, text and a
 * button that opens the offer's link; without an offer it shows the first-recharge pack, whose
 * button opens the charge page. Tapping outside or the close mark dismisses it.
 */
@Route(path = "/go/rechargeGift")
public class GiftPackDialogActivity extends Activity {

    static final String EXTRA_MODEL = "gift_pack_model";
    private static final String CHARGE_ROUTE = "/go/charge";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // No extra means the dialog was started by showRechargeGift.
        GiftPackModel model = (GiftPackModel) getIntent().getSerializableExtra(EXTRA_MODEL);
        if (model == null) {
            model = new GiftPackModel();
            model.setTitle("首充大礼包");
            model.setContent("首次充值即可领取超值礼包");
            model.setBtnText("去充值");
            model.setUrl(CHARGE_ROUTE);
        }
        setContentView(buildView(model));
    }

    private View buildView(final GiftPackModel model) {
        FrameLayout root = new FrameLayout(this);
        // Semi-transparent black behind the card; any tap that reaches this frame closes the
        // dialog.
        root.setBackgroundColor(0x99000000);
        root.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        LinearLayout card = new LinearLayout(this);
        card.setOrientation(LinearLayout.VERTICAL);
        card.setGravity(Gravity.CENTER_HORIZONTAL);
        card.setPadding(dp(20), dp(16), dp(20), dp(20));
        GradientDrawable bg = new GradientDrawable();
        bg.setColor(0xffffffff);
        bg.setCornerRadius(dp(12));
        card.setBackground(bg);
        // A clickable card takes taps on its own background, so they do not fall through to the
        // frame and close the dialog.
        card.setClickable(true);

        TextView close = new TextView(this);
        close.setText("✕");
        close.setTextColor(0xff999999);
        close.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        LinearLayout.LayoutParams closeLp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // Puts the close mark at the card's end edge while the other children stay centred.
        closeLp.gravity = Gravity.END;
        card.addView(close, closeLp);

        // The 200x150dp picture slot is added only when there is an image url, so cards without
        // one are shorter.
        if (!TextUtils.isEmpty(model.getImgUrl())) {
            ImageView image = new ImageView(this);
            image.setScaleType(ImageView.ScaleType.FIT_CENTER);
            card.addView(image, new LinearLayout.LayoutParams(dp(200), dp(150)));
            Glide.with(this).load(model.getImgUrl()).into(image);
        }

        TextView title = new TextView(this);
        title.setText(model.getTitle());
        title.setTextColor(0xff242629);
        title.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
        title.setGravity(Gravity.CENTER);
        card.addView(title);

        TextView content = new TextView(this);
        content.setText(model.getContent());
        content.setTextColor(0xff707375);
        content.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        content.setGravity(Gravity.CENTER);
        content.setPadding(0, dp(8), 0, dp(16));
        card.addView(content);

        TextView button = new TextView(this);
        // A model without button text gets a fixed default label.
        button.setText(TextUtils.isEmpty(model.getBtnText()) ? "立即领取" : model.getBtnText());
        button.setTextColor(0xffffffff);
        button.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        button.setGravity(Gravity.CENTER);
        GradientDrawable buttonBg = new GradientDrawable();
        buttonBg.setColor(0xfff4ae00);
        buttonBg.setCornerRadius(dp(20));
        button.setBackground(buttonBg);
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                open(model.getUrl());
                // Closes after the open call whether or not a target was opened.
                finish();
            }
        });
        card.addView(button, new LinearLayout.LayoutParams(dp(200), dp(40)));

        // The card is 280dp wide, as tall as its content, and centred in the frame.
        FrameLayout.LayoutParams cardLp = new FrameLayout.LayoutParams(dp(280), ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER);
        root.addView(card, cardLp);
        return root;
    }

    private void open(String url) {
        if (TextUtils.isEmpty(url)) {
            return;
        }
        // A leading "/" marks an ARouter path such as "/go/charge"; any other non-empty url is
        // passed to RouterHelper.openUrl.
        if (url.startsWith("/")) {
            ARouter.getInstance().build(url).navigation(this);
        } else {
            RouterHelper.openUrl(this, url);
        }
    }

    private int dp(float value) {
        return (int) (value * getResources().getDisplayMetrics().density + 0.5f);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Only a real finish notifies. A destroy for a configuration change, where the activity is
        // recreated, keeps the listener waiting.
        if (isFinishing()) {
            GiftPackDialogs.notifyDismissed();
        }
    }
}
