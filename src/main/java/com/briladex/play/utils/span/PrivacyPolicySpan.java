/*
 * Set on a SpannableString range; the TextView needs LinkMovementMethod for onClick to fire. A
 * click starts WebViewActivity from the widget's own context, passing the URL extra and an
 * isPrompting flag of false.
 */
package com.briladex.play.utils.span;

import android.content.Context;
import android.content.Intent;
import android.support.annotation.NonNull;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

import com.briladex.play.activity.web.WebViewActivity;
import com.briladex.play.common.config.UrlConfig;

/**
 * Clickable 《隐私政策》 link: opens UrlConfig.privacyUrl in WebViewActivity.
 */
public class PrivacyPolicySpan extends ClickableSpan {

    @Override
    public void onClick(@NonNull View widget) {
        Context context = widget.getContext();
        Intent intent = new Intent(context, WebViewActivity.class);
        intent.putExtra("briladex.intent.extra.WEBVIEW_URL", UrlConfig.privacyUrl);
        intent.putExtra("briladex.intent.extra.isPrompting", false);
        context.startActivity(intent);
    }

    @Override
    public void updateDrawState(@NonNull TextPaint ds) {
        // super applies the link colour and turns on underline; underline is then switched off, so
        // only the colour marks the link.
        super.updateDrawState(ds);
        ds.setUnderlineText(false);
    }
}
