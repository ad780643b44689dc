/*
 * Screen at the order feedback route, where the user types a comment on an order and submits it.
 * The order id arrives as a route argument. Typing updates a length counter. The submit button
 * checks the text, shows a loading dialog and sends the text with SeatRequests. On success it
 * shows any server message and closes; on error it only shows the error and keeps the text for
 * another try.
 */
package com.briladex.play.chatroom.base;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.briladex.play.R;
import com.briladex.play.activity.BaseActivity;
import com.briladex.play.chatroom.base.listener.ResultCallbackAdapter;
import com.briladex.play.chatroom.base.service.SeatRequests;
import com.briladex.play.corenet.network.respbean.NoDataRespBean;
import com.briladex.play.utils.StringUtils;
import com.briladex.play.utils.ToastUtils;

@Route(path = "/go/chatroom/order/feedback")
public class OrderFeedBackActivity extends BaseActivity{

    /**
     * Filled from the orderId intent extra; it stays 0 when the extra is missing.
     */
    @Autowired
    long orderId;

    private TextView hintView;
    private EditText inputEditText;

    @Override
    protected void init() {
        setContentView(R.layout.activity_order_feedback);
        hintView = (TextView) findViewById(R.id.edit_hint);
        inputEditText = (EditText) findViewById(R.id.input_et);

        inputEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Shows the current length against 300. This counter only displays the count and
                // does not stop input.
                hintView.setText(StringUtils.length(s.toString()) + "/" + 300);
            }
        });

        ((TextView) findViewById(R.id.ok)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                submitFeedback();
            }
        });
    }

    private void submitFeedback() {
        String content = inputEditText.getText().toString();
        // Empty text is refused with a prompt. Text made only of spaces passes, since
        // TextUtils.isEmpty checks length alone.
        if (TextUtils.isEmpty(content)) {
            ToastUtils.showToast("请输入您的意见");
            return;
        }

        // The dialog appears before the request is made; onStart shows it again and onFinish
        // dismisses it.
        showBaseLoadingDialog();
        SeatRequests.requestSeatByName(this, orderId, content, new ResultCallbackAdapter<NoDataRespBean>() {
            @Override
            public void onStart() {
                showBaseLoadingDialog();
            }

            @Override
            public void onFinish() {
                dismissBaseLoadingDialog();
            }

            @Override
            public void onSuccess(NoDataRespBean result) {
                // A null result or an empty message still counts as success, so the screen closes
                // without a toast.
                String message = result == null ? "" : result.getMessage();
                if (!TextUtils.isEmpty(message)) {
                    ToastUtils.showToast(message);
                }

                finish();
            }

            @Override
            public void onError(String errorMsg) {
                ToastUtils.showToast(errorMsg);
            }
        });
    }

    @Override
    protected boolean registerEventBus() {
        return true;
    }

    @Override
    protected int getStatusBarColor() {
        return R.color.white;
    }

    @Override
    protected String pageCode() {
        return "mx82";
    }
}
