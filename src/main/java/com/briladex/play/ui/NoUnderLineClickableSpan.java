/*
 * A ClickableSpan that does nothing on tap and draws its text without underline; skipping the
 * superclass call also skips the default link colour.
 */
package com.briladex.play.ui;

import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

/**
 * Desc : 无下划线的超链接点击事件Span
 */
public class NoUnderLineClickableSpan extends ClickableSpan{

    @Override
    public void onClick(View widget) {

    }

    @Override
    public void updateDrawState(TextPaint ds) {
        ds.setUnderlineText(false);
    }
}
