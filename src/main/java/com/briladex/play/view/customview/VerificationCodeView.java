/*
 * Keeps the code in one hidden EditText and mirrors its text into four display boxes on every
 * change. The EditText caps input at four digits. Its TextWatcher calls showCode, which rewrites
 * all boxes and then tells the listener when the code is full or empty. Tapping anywhere in the
 * row focuses that EditText and asks for the soft keyboard.
 */
package com.briladex.play.view.customview;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Row of digit boxes for a numeric code (4 digits): typing fills the boxes from the left,
 * backspace empties them from the right; a full code and an emptied row are reported to the
 * InputCompleteListener.
 */
public class VerificationCodeView extends LinearLayout {

    public interface InputCompleteListener {
        void onInputComplete();

        void onInputCleared();
    }

    private static final int CODE_LENGTH = 4;

    private final EditText input;
    private final TextView[] boxes = new TextView[CODE_LENGTH];
    private InputCompleteListener inputCompleteListener;

    public VerificationCodeView(Context context) {
        this(context, null);
    }

    public VerificationCodeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER);
        // Each box is a 48dp square with a 1dp grey border and 4dp corners, 12dp apart.
        int size = dp(48);
        for (int i = 0; i < CODE_LENGTH; i++) {
            TextView box = new TextView(context);
            box.setGravity(Gravity.CENTER);
            box.setTextSize(TypedValue.COMPLEX_UNIT_SP, 22);
            box.setTextColor(0xff242629);
            GradientDrawable bg = new GradientDrawable();
            bg.setStroke(dp(1), 0xffcccccc);
            bg.setCornerRadius(dp(4));
            box.setBackground(bg);
            LayoutParams lp = new LayoutParams(size, size);
            if (i > 0) {
                lp.leftMargin = dp(12);
            }
            addView(box, lp);
            boxes[i] = box;
        }
        // A hidden edit text takes the keyboard input; the boxes only show it.
        input = new EditText(context);
        input.setInputType(InputType.TYPE_CLASS_NUMBER);
        // Caps the text, and so the boxes, at four characters; further typing is dropped.
        input.setFilters(new InputFilter[]{new InputFilter.LengthFilter(CODE_LENGTH)});
        input.setCursorVisible(false);
        input.setBackground(null);
        // Tiny transparent text in a 1 px wide slot keeps the field laid out while it shows
        // nothing.
        input.setTextSize(TypedValue.COMPLEX_UNIT_PX, 1);
        input.setTextColor(0);
        // Added after the boxes, so it sits at the row's end.
        addView(input, new LayoutParams(1, size));
        input.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Runs for every edit, including clearInput and text set in code.
                showCode(s.toString());
            }
        });
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                input.requestFocus();
                InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                if (imm != null) {
                    imm.showSoftInput(input, 0);
                }
            }
        });
    }

    private void showCode(String code) {
        for (int i = 0; i < CODE_LENGTH; i++) {
            // E.g. "12" fills the boxes with "1", "2" and two empty boxes.
            boxes[i].setText(i < code.length() ? String.valueOf(code.charAt(i)) : "");
        }
        if (inputCompleteListener == null) {
            return;
        }
        // Lengths 1 to 3 report nothing; only reaching four digits or emptying the field calls the
        // listener. A listener set later only hears later changes.
        if (code.length() == CODE_LENGTH) {
            inputCompleteListener.onInputComplete();
        } else if (code.isEmpty()) {
            inputCompleteListener.onInputCleared();
        }
    }

    private int dp(float value) {
        return (int) (value * getResources().getDisplayMetrics().density + 0.5f);
    }

    public void setInputCompleteListener(InputCompleteListener inputCompleteListener) {
        this.inputCompleteListener = inputCompleteListener;
    }

    /**
     * The digits entered so far.
     */
    public String getInputContent() {
        // Reads the hidden field, so the result holds from none up to four digits.
        return input.getText().toString();
    }

    public void clearInput() {
        // Goes through the TextWatcher, so the boxes empty and onInputCleared runs if a listener
        // is set.
        input.setText("");
    }
}
