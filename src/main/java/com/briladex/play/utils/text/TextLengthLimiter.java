/*
 * Keeps an EditText's text within maxLength, as measured by StringUtils.getLength, by deleting
 * characters just before the cursor after each change.
 */
package com.briladex.play.utils.text;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;

public class TextLengthLimiter implements TextWatcher {
    private int maxLength;
    private EditText editText;

    /**
     *
     * @param maxLength 最大长度
     * @param editText 自动编辑组件
     */
    public TextLengthLimiter(int maxLength, EditText editText) {
        this.maxLength = maxLength;
        this.editText = editText;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void afterTextChanged(Editable s) {
        int sEndIndex = editText.getSelectionEnd();
        // Detaching the watcher stops s.delete from re-entering afterTextChanged. It is attached
        // again at the end.
        editText.removeTextChangedListener(this);
        // The loop stops at cursor 0, so text after the cursor is never trimmed even if it is
        // still over the limit. For example, with the cursor at 7, two over the limit, and each
        // deletion lowering the measure by one, characters 6 and 5 are removed and the cursor ends
        // at 5.
        while(StringUtils.getLength(s.toString()) > maxLength && sEndIndex > 0){
            s.delete(sEndIndex-1, sEndIndex);
            --sEndIndex;
        }
        editText.setSelection(sEndIndex);
        editText.addTextChangedListener(this);
    }
}
