/*
 * Lays out a single-line prefix TextView and a TextSwitcher that fills the rest of the row.
 * setContent styles both from the Rotatable and shows its first text without animation. With more
 * than one text, it posts the turn runnable, which advances index and reposts itself. setContent
 * and detaching from the window both remove the pending runnable, so at most one turn is queued.
 */
package com.briladex.play.view.rotatingtext;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.LinearLayout;
import android.widget.TextSwitcher;
import android.widget.TextView;
import android.widget.ViewSwitcher;

import com.briladex.play.model.Rotatable;

/**
 * A fixed text followed by texts that take turns: each of the Rotatable's texts stays
 * updateDuration ms, then scrolls up out of view while the next one scrolls in (animationDuration
 * ms), in the Rotatable's colour and size (sp), centred if asked.
 */
public class RotatingTextWrapper extends LinearLayout {

    private final TextView prefixView;
    private final TextSwitcher switcher;
    private Rotatable rotatable;
    /**
     * Position of the shown text in rotatable.getText(); setContent resets it to 0.
     */
    private int index;

    private final Runnable turn = new Runnable() {
        @Override
        public void run() {
            // Stops rotating, without reposting, when the content is gone or has no texts.
            if (rotatable == null || rotatable.getText() == null || rotatable.getText().length == 0) {
                return;
            }
            // Wraps to the start: with three texts, index 2 becomes 0.
            index = (index + 1) % rotatable.getText().length;
            switcher.setText(textAt(index));
            // At least 1 ms, so a zero or negative duration still schedules the next turn.
            postDelayed(this, Math.max(1, rotatable.getUpdateDuration()));
        }
    };

    public RotatingTextWrapper(Context context) {
        this(context, null);
    }

    public RotatingTextWrapper(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        prefixView = new TextView(context);
        prefixView.setSingleLine(true);
        addView(prefixView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        switcher = new TextSwitcher(context);
        // The switcher takes two views from this factory and alternates between them; setContent
        // styles both.
        switcher.setFactory(new ViewSwitcher.ViewFactory() {
            @Override
            public View makeView() {
                TextView textView = new TextView(getContext());
                textView.setSingleLine(true);
                return textView;
            }
        });
        addView(switcher, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f));
    }

    public void setContent(String prefix, Rotatable rotatable) {
        // Drops a turn still queued from earlier content so it cannot advance the new texts.
        removeCallbacks(turn);
        this.rotatable = rotatable;
        this.index = 0;
        prefixView.setText(prefix);
        prefixView.setVisibility(prefix == null || prefix.isEmpty() ? GONE : VISIBLE);
        if (rotatable == null) {
            // Null content leaves a blank switcher and no rotation.
            switcher.setCurrentText("");
            return;
        }
        for (int i = 0; i < switcher.getChildCount(); i++) {
            TextView textView = (TextView) switcher.getChildAt(i);
            textView.setTextColor(rotatable.getColor());
            // A size of 0 or less keeps the current text size.
            if (rotatable.getSize() > 0) {
                textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, rotatable.getSize());
            }
            textView.setGravity(rotatable.isCenter() ? Gravity.CENTER : Gravity.START | Gravity.CENTER_VERTICAL);
        }
        prefixView.setTextColor(rotatable.getColor());
        if (rotatable.getSize() > 0) {
            prefixView.setTextSize(TypedValue.COMPLEX_UNIT_SP, rotatable.getSize());
        }
        long duration = Math.max(0, rotatable.getAnimationDuration());
        switcher.setInAnimation(slide(1f, 0f, duration));
        switcher.setOutAnimation(slide(0f, -1f, duration));
        // setCurrentText shows the first text without the slide.
        switcher.setCurrentText(textAt(0));
        // A single text stays put; no turn is posted.
        if (rotatable.getText() != null && rotatable.getText().length > 1) {
            postDelayed(turn, Math.max(1, rotatable.getUpdateDuration()));
        }
    }

    private CharSequence textAt(int i) {
        String[] texts = rotatable.getText();
        // A missing array, an index past the end and a null entry all show as empty text.
        return texts == null || i >= texts.length || texts[i] == null ? "" : texts[i];
    }

    private static Animation slide(float fromY, float toY, long duration) {
        // Offsets are fractions of the switcher's own height. The new text comes in from 1 (one
        // height below) to 0, and the old one leaves from 0 to -1 (one height above).
        TranslateAnimation animation = new TranslateAnimation(
                Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF, 0f,
                Animation.RELATIVE_TO_SELF, fromY, Animation.RELATIVE_TO_SELF, toY);
        animation.setDuration(duration);
        return animation;
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Rotation does not restart on reattach; setContent must be called again.
        removeCallbacks(turn);
    }
}
