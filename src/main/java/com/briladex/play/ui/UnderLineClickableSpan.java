/*
 * A ClickableSpan that does nothing on tap and draws its text underlined, without the default link
 * colour.
 */
package com.briladex.play.ui;

import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

/**
 * Desc : 有下划线超链接点击事件
 */
public class UnderLineClickableSpan extends ClickableSpan{

    @Override
    public void onClick(View widget) {
    }

    @Override
    public void updateDrawState(TextPaint ds) {
        ds.setUnderlineText(true);
    }
}
