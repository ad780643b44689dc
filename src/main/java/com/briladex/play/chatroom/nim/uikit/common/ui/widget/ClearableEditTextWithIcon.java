/*
 * An EditText that shows a clear icon as its end compound drawable while the box has text. It
 * watches its own text changes to add or remove the icon. An ACTION_UP inside the icon's strip on
 * the right empties the box. Emptying the box fires afterTextChanged, which then hides the icon
 * again. The other three compound drawables, such as a left icon, are read back and kept on every
 * update.
 */
package com.briladex.play.chatroom.nim.uikit.common.ui.widget;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.EditText;

import com.briladex.play.R;

/**
 * Input box with a clear button at its end: the button shows while there is text, and tapping it
 * empties the box. A left icon set in the layout (drawableLeft) is kept.
 */
public class ClearableEditTextWithIcon extends EditText implements TextWatcher {

    private Drawable clearDrawable;

    public ClearableEditTextWithIcon(Context context) {
        super(context);
        // Every constructor runs init, so inflation from XML and creation in code both get the
        // watcher and the initial icon state.
        init();
    }

    public ClearableEditTextWithIcon(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public ClearableEditTextWithIcon(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        clearDrawable = getResources().getDrawable(R.drawable.nim_edit_text_clear);
        // The bounds are set once by hand, because setCompoundDrawables uses a drawable's existing
        // bounds and does not size it.
        clearDrawable.setBounds(0, 0, clearDrawable.getIntrinsicWidth(), clearDrawable.getIntrinsicHeight());
        addTextChangedListener(this);
        updateClearButton();
    }

    private void updateClearButton() {
        Drawable[] drawables = getCompoundDrawables();
        Drawable right = length() > 0 ? clearDrawable : null;
        // Reads the other three slots back so that only the right slot changes and the left icon
        // from the layout survives.
        setCompoundDrawables(drawables[0], drawables[1], right, drawables[3]);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // A tap that ends on the clear button empties the box instead of moving the cursor.
        if (event.getAction() == MotionEvent.ACTION_UP && getCompoundDrawables()[2] != null) {
            // The tap area starts this many pixels from the left edge and runs to the right. For
            // example, width 600, right padding 20 and a 48px icon give 532. This check only runs
            // while the icon is showing.
            int buttonStart = getWidth() - getPaddingRight() - clearDrawable.getIntrinsicWidth();
            if (event.getX() >= buttonStart) {
                // Does not call super, so the tap does not move the cursor or open the keyboard.
                // The text change that follows hides the icon.
                setText("");
                return true;
            }
        }
        return super.onTouchEvent(event);
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        updateClearButton();
    }
}
