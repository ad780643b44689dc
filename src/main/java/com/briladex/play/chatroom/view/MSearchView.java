/*
 * A horizontal search bar that forwards input events to one OnSearchListener. A search is reported
 * from the keyboard's search action or a tap on tv_search, and text changes are passed on after
 * each edit. The close icon reports the current text before clearing it. With no listener set,
 * every one of these events is ignored, including the clearing.
 */
package com.briladex.play.chatroom.view;

import android.content.Context;
import android.support.annotation.Nullable;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.briladex.play.R;

public class MSearchView extends LinearLayout {

    private TextView tv_search;

    public interface OnSearchListener {
        void onSearch(String text);
        void onClose(String text);
        void afterTextChanged(Editable s);
    }

    /**
     * Empty implementations of all three callbacks, so callers can override only the ones they
     * need.
     */
    public static class OnSearchListenerAadapter implements OnSearchListener {
        @Override
        public void onSearch(String text) {

        }

        @Override
        public void onClose(String text) {

        }

        @Override
        public void afterTextChanged(Editable s) {

        }
    }

    private OnSearchListener listener;

    public void setListener(OnSearchListener listener) {
        this.listener = listener;
    }

    public MSearchView(Context context) {
        this(context, null);
    }

    public MSearchView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        inflate(context, R.layout.view_mysearch, this);
        init();
    }

    /**
     * Views come from view_mysearch, inflated in the constructor just before this runs, so the
     * lookups rely on that layout's ids.
     */
    private void init() {
        final EditText et_input = (EditText) findViewById(R.id.et_input);
        tv_search = (TextView) findViewById(R.id.tv_search);
        ImageView iv_close = (ImageView) findViewById(R.id.iv_close);
        // Looked up by the same id as tv_search, so a click on it submits the current text.
        TextView tv_cancel = (TextView) findViewById(R.id.tv_search);
        iv_close.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                if (listener != null) {
                    // The text is read before setText clears it, so onClose receives what the user
                    // had typed.
                    listener.onClose(et_input.getText().toString());
                    et_input.setText("");
                }
            }
        });
        et_input.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                if (listener != null) {
                    listener.afterTextChanged(editable);
                }
            }

        });
        et_input.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView textView, int i, KeyEvent keyEvent) {
                // Only the search action is consumed by returning true; any other editor action
                // returns false so its default handling still runs.
                if (i == EditorInfo.IME_ACTION_SEARCH) {
                    if (listener != null) {
                        listener.onSearch(et_input.getText().toString());
                    }
                    return true;
                }
                return false;
            }
        });
        tv_cancel.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                if (listener != null) {
                    listener.onSearch(et_input.getText().toString());
                }
            }
        });
    }

    public void searchTitleVisibility(int visibility){
        // Takes a View visibility constant such as VISIBLE or GONE.
        if(tv_search != null){
            tv_search.setVisibility(visibility);
        }
    }
}
