/*
 * Dialog for choosing how many of one gift to use, limited to between 1 and the gift's stock
 * count. The edit field starts with the last count stored in AppSettings for this item, capped at
 * the stock. Typing, the minus button and the plus button all change the same EditText. A
 * TextWatcher clamps typed values, and refreshButtons enables or disables the two step buttons
 * after every change. The OK button checks the value and hands the gift and number to
 * OnNumConfirmListener. The dialog does not close itself on confirm.
 */
package com.briladex.play.action.szcyc;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import com.briladex.play.R;
import com.briladex.play.action.szcyc.network.SzcycGiftModel;
import com.briladex.play.common.util.AppSettings;
import com.briladex.play.common.util.NumberUtils;
import com.briladex.play.ui.dialog.DialogView;
import com.briladex.play.utils.StringUtils;
import com.briladex.play.utils.ToastUtils;

public class GiftNumDialog extends DialogView implements View.OnClickListener {
    private SzcycGiftModel gift;
    private EditText editText;
    private ImageView reduceButton;
    private ImageView addButton;
    /**
     * Receives the gift and chosen number only after onConfirm accepts the value.
     */
    private OnNumConfirmListener onNumConfirmListener;

    public interface OnNumConfirmListener {
        void onNumConfirm(SzcycGiftModel gift, int num);
    }

    public GiftNumDialog(Context context, SzcycGiftModel gift) {
        super(context, R.style.DialogThemeDefalut, R.layout.dialog_szcyc_gift_num);
        this.gift = gift;
        initViews();
    }

    public void setOnNumConfirmListener(OnNumConfirmListener onNumConfirmListener) {
        this.onNumConfirmListener = onNumConfirmListener;
    }

    private void initViews() {
        View view = getView();
        editText = view.findViewById(R.id.szcyc_edit);
        reduceButton = view.findViewById(R.id.icon_reduce);
        addButton = view.findViewById(R.id.icon_add);
        // Prefill example: a stored count of 5 with a stock of 3 shows 3, while a stored 2 shows
        // 2.
        int count = AppSettings.getInstance().getLastSelectedCount(gift.getItemId());
        if (count < gift.getCount()) {
            editText.setText(String.valueOf(count));
        } else {
            editText.setText(String.valueOf(gift.getCount()));
        }
        // Focus and a cursor at the end let the user edit the number right away.
        editText.requestFocus();
        editText.setSelection(editText.getText().toString().length());
        refreshButtons();
        // The watcher is attached after the prefill, so the initial setText is not clamped or
        // normalized.
        editText.addTextChangedListener(textWatcher);
        reduceButton.setOnClickListener(this);
        addButton.setOnClickListener(this);
        view.findViewById(R.id.tv_ok).setOnClickListener(this);
        view.findViewById(R.id.icon_cancel).setOnClickListener(this);
        refreshButtons();
    }

    private TextWatcher textWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            String newStr = s.toString();
            if (!StringUtils.isEmpty(newStr)) {
                int select = NumberUtils.parseIntOrZero(newStr);
                // The listener is detached while the text is rewritten, because setText would
                // otherwise re-enter this callback. It is re-attached afterwards.
                editText.removeTextChangedListener(this);
                if (select > gift.getCount()) {
                    editText.setText(gift.getCount() + "");
                    editText.requestFocus();
                    editText.setSelection(editText.getText().toString().length());
                } else if (!StringUtils.equalsNullable(select + "", newStr)) {
                    editText.setText(select + "");
                    editText.requestFocus();
                    editText.setSelection(editText.getText().toString().length());
                }
                editText.addTextChangedListener(this);
            }
            // Button state is refreshed even when the field was cleared, so an empty field
            // disables minus.
            refreshButtons();
        }

        @Override
        public void afterTextChanged(Editable s) {

        }
    };

    /**
     * Decreases by one but never below 1, so the minus button cannot produce 0.
     */
    private void onReduce() {
        String num = editText.getText().toString();
        if (!StringUtils.isEmpty(num)) {
            int select = NumberUtils.parseIntOrZero(num);
            if (select > 1) {
                editText.removeTextChangedListener(textWatcher);
                editText.setText((select - 1) + "");
                editText.requestFocus();
                editText.setSelection(editText.getText().toString().length());
                // Because the watcher was detached, the buttons are refreshed here by hand.
                editText.addTextChangedListener(textWatcher);
                refreshButtons();
            }
        }
    }

    /**
     * Increases by one while the value is below stock, e.g. stock 3 lets 2 become 3, but 3 stays
     * 3.
     */
    private void onAdd() {
        String num = editText.getText().toString();
        int select = NumberUtils.parseIntOrZero(num);
        if (select < gift.getCount()) {
            editText.removeTextChangedListener(textWatcher);
            editText.setText((select + 1) + "");
            editText.requestFocus();
            editText.setSelection(editText.getText().toString().length());
            editText.addTextChangedListener(textWatcher);
            refreshButtons();
        }
    }

    /**
     * Example with stock 3: a value of 1 disables minus and enables plus, 2 enables both, and 3
     * enables minus and disables plus.
     */
    private void refreshButtons() {
        String num = editText.getText().toString();
        int select = NumberUtils.parseIntOrZero(num);
        //减法
        if (select > 1) {
            reduceButton.setImageResource(R.drawable.icon_szcyc_reduce);
            reduceButton.setEnabled(true);
        } else {
            reduceButton.setImageResource(R.drawable.icon_not_szcyc_reduce);
            reduceButton.setEnabled(false);
        }
        //加法
        if (select < gift.getCount()) {
            addButton.setImageResource(R.drawable.icon_szcyc_add);
            addButton.setEnabled(true);
        } else {
            addButton.setImageResource(R.drawable.icon_not_szcyc_add);
            addButton.setEnabled(false);
        }
    }

    /**
     * Rejects a zero value with a toast asking for a quantity, and a value over stock with a
     * not-enough-gifts toast. In either case the listener is not called.
     */
    private void onConfirm() {
        int num = NumberUtils.parseIntOrZero(editText.getText().toString());
        if (num == 0) {
            ToastUtils.showToast("请选择礼物数量");
            return;
        }
        if (num > gift.getCount()) {
            ToastUtils.showToast("礼物数量不足");
            return;
        }
        if (onNumConfirmListener != null) {
            onNumConfirmListener.onNumConfirm(gift, num);
        }
    }

    @Override
    public void onClick(View v) {
        // Cancel is the only button that dismisses here. OK leaves closing to the listener.
        switch (v.getId()) {
            case R.id.icon_reduce:
                onReduce();
                break;
            case R.id.icon_add:
                onAdd();
                break;
            case R.id.tv_ok:
                onConfirm();
                break;
            case R.id.icon_cancel:
                dismiss();
                break;
        }
    }
}
