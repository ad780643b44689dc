/*
 * Edits a chat room's greeting message and its on/off switch. Loading goes through the
 * SimpleDataView contract: createDataMiner queries the greeting for roomId, and bindView fills the
 * text box, the n/300 counter and the checkbox from the result. The save button trims the text and
 * sends it with a loading dialog shown around the request. Toggling the checkbox sends the new
 * state. isOpened holds the last state the server accepted, and the checkbox listener compares
 * against it to decide whether to send anything.
 */
package com.briladex.play.chatroom.base.sayhi;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.briladex.play.R;
import com.briladex.play.activity.BaseActivity;
import com.briladex.play.chatroom.base.sayhi.network.ChatSayHiModel;
import com.briladex.play.chatroom.base.sayhi.network.ChatSayHiPresenter;
import com.briladex.play.chatroom.base.topic.TopicLoadingView;
import com.briladex.play.corenet.network.http.HttpCallback;
import com.briladex.play.corenet.network.http.HttpError;
import com.briladex.play.corenet.network.respbean.NoDataRespBean;
import com.briladex.play.ui.data.LoadingView;
import com.briladex.play.ui.data.SimpleDataView;
import com.briladex.play.utils.StringUtils;
import com.briladex.play.utils.ToastUtils;
import com.briladex.play.utils.text.TextCheckUtils;

import rx.Observable;

public class ChatSayHiDataView extends SimpleDataView<ChatSayHiModel> {

    private EditText input_tv;
    private TextView input_index;
    private CheckBox open_status;
    /**
     * Zero until startLoad(long) sets it. Every request in this view sends this value.
     */
    private long roomId;

    public ChatSayHiDataView(Context context) {
        this(context, null);
    }

    public ChatSayHiDataView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * The callback argument is not used. The presenter's Observable is returned for the base class
     * to run.
     */
    @Override
    protected Observable createDataMiner(HttpCallback callback) {
        return new ChatSayHiPresenter().querySayHi(roomId);
    }

    @Override
    protected View createView(Context context) {
        return inflate(context, R.layout.view_room_say_hi, null);
    }

    @Override
    protected void bindView(View view, ChatSayHiModel model) {
        if (view == null) {
            return;
        }
        initView(view, model);
    }

    @Override
    protected LoadingView createLoadingView(Context context) {
        return new TopicLoadingView(context);
    }

    /**
     * Stores the room before calling the inherited startLoad, so the query built in
     * createDataMiner targets this room.
     */
    public void startLoad(long roomId) {
        this.roomId = roomId;
        startLoad();
    }

    private void initView(View rootView, ChatSayHiModel model) {
        input_tv = (EditText) rootView.findViewById(R.id.input_tv);
        input_index = (TextView) rootView.findViewById(R.id.input_index);
        open_status = (CheckBox) rootView.findViewById(R.id.open_status);

        // With a null model the fields keep their layout defaults and isOpened keeps its current
        // value, false before any toggle succeeds. The counter shows the character count against
        // 300, for example "12/300" for a 12-character message.
        if (model != null) {
            input_tv.setText(model.getMessage());

            input_index.setText(StringUtils.length(model.getMessage()) + "/300");
            isOpened = model.isOpened();
        }

        // setChecked runs before the change listener below is attached, so filling in the loaded
        // state sends no request.
        open_status.setChecked(isOpened);

        input_tv.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // The counter only reports length. Nothing here limits input to 300 characters.
                if (editable == null) {
                    input_index.setText("0/300");
                    return;
                }
                input_index.setText(editable.length() + "/300");
            }
        });

        rootView.findViewById(R.id.tv_commit).setOnClickListener(view -> saveOrUpdateSayHi());

        open_status.setOnCheckedChangeListener((buttonView, isChecked) -> {
            // Nothing is sent when the new check state equals the last accepted state. Because
            // isOpened changes only on success, after a failed toggle, unchecking back to the
            // accepted state sends nothing.
            if (isOpened == isChecked) return;

            openOrCloseSayHi(isChecked);
        });
    }

    /**
     * The loading dialog is shown and hidden only when the view sits directly in a BaseActivity.
     * Otherwise both calls do nothing.
     */
    private void showBaseLoadingDialog() {
        if (getContext() instanceof BaseActivity) {
            ((BaseActivity) getContext()).showBaseLoadingDialog();
        }
    }

    private void dismissBaseLoadingDialog() {
        if (getContext() instanceof BaseActivity) {
            ((BaseActivity) getContext()).dismissBaseLoadingDialog();
        }
    }

    /**
     * Written only by bindView's model and by a successful open/close response.
     */
    private boolean isOpened;

    private void openOrCloseSayHi(boolean open) {
        new ChatSayHiPresenter().setSayHiOpened(roomId, open, new HttpCallback() {
            @Override
            public void onSuccess(Object t) {
                handleOpenResult((NoDataRespBean) t);
            }

            public void handleOpenResult(NoDataRespBean result) {
                // A null result or a non-zero resultCode counts as failure. The server message is
                // toasted when present, and a fixed fallback text otherwise.
                if (result == null || result.getResultCode() != 0) {
                    if (result != null && !StringUtils.isEmpty(result.getMessage())) {
                        ToastUtils.showToast(result.getMessage());
                    } else {
                        ToastUtils.showToast("修改失败");
                    }
                    return;
                }
                isOpened = open;
            }

            @Override
            public void onFailure(HttpError e) {
                if (e != null && !StringUtils.isEmpty(e.getMessage())) {
                    ToastUtils.showToast(e.getMessage());
                } else {
                    ToastUtils.showToast("修改失败");
                }
            }
        });
    }

    private void saveOrUpdateSayHi() {
        // Surrounding whitespace is trimmed before the empty check and is not sent, so blank input
        // is rejected without a request.
        String content = input_tv.getText().toString().trim();
        if (TextCheckUtils.isEmpty(content)) {
            ToastUtils.showToast("请填写问候语");
            return;
        }
        showBaseLoadingDialog();
        new ChatSayHiPresenter().saveSayHi(roomId, content, new HttpCallback() {
            @Override
            public void onSuccess(Object t) {
                handleSaveResult((NoDataRespBean) t);
            }

            public void handleSaveResult(NoDataRespBean result) {
                // Both the success and failure paths hide the loading dialog first, so it cannot
                // stay up after the request ends.
                dismissBaseLoadingDialog();
                if (result == null || result.getResultCode() != 0) {
                    if (result != null && !StringUtils.isEmpty(result.getMessage())) {
                        ToastUtils.showToast(result.getMessage());
                    } else {
                        ToastUtils.showToast("修改失败");
                    }
                    return;
                }
                ToastUtils.showToast("修改成功");

            }

            @Override
            public void onFailure(HttpError e) {
                dismissBaseLoadingDialog();
                if (e != null && !StringUtils.isEmpty(e.getMessage())) {
                    ToastUtils.showToast(e.getMessage());
                } else {
                    ToastUtils.showToast("修改失败");
                }
            }
        });
    }
}
