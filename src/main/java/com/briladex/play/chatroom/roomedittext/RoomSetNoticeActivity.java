/*
 * Edits a chat room's notice text and hands the saved value back to the caller. createIntent and
 * initDataFromIntent carry the room id and current text under "KEY_ID" and "KEY_VALUE"; init
 * prefills the field, keeps a length counter beside it, and wires the save item to submitNotice.
 * The text goes out through RoomEditPresenter.updateRoomAnnouncement, and on result code 0 it is
 * returned under "KEY_NOTICE" with RESULT_OK, which getResultNotice reads.
 */
package com.briladex.play.chatroom.roomedittext;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.TextView;

import com.briladex.play.R;
import com.briladex.play.activity.BaseActivity;
import com.briladex.play.corenet.network.http.HttpCallback;
import com.briladex.play.corenet.network.http.HttpError;
import com.briladex.play.corenet.network.respbean.NoDataRespBean;
import com.briladex.play.utils.ColorSpanUtils;
import com.briladex.play.utils.StringUtils;
import com.briladex.play.utils.ToastUtils;
import com.briladex.play.view.TitleBar;

public class RoomSetNoticeActivity extends BaseActivity
{

    public static Intent createIntent(Context context, long roomId, String placard)
    {
        Intent intent = new Intent(context, RoomSetNoticeActivity.class);
        intent.putExtra("KEY_ID", roomId);
        intent.putExtra("KEY_VALUE", placard);
        return intent;
    }

    /**
     * Returns an empty string for a null Intent, else whatever "KEY_NOTICE" holds.
     */
    public static String getResultNotice(Intent data)
    {
        if (data == null)
        {
            return "";
        }
        return data.getStringExtra("KEY_NOTICE");
    }

    private EditText inputEdit;
    private TextView hintView;

    private String notice;
    private long roomId;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        // Keeps the screen on for the whole edit, set before the base class's onCreate.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        super.onCreate(savedInstanceState);
    }

    @Override
    public void initDataFromIntent(Intent intent)
    {
        notice = (intent.getStringExtra("KEY_VALUE"));
        roomId = (intent.getLongExtra("KEY_ID", 0));
    }

    @Override
    protected void init()
    {
        setContentView(R.layout.activity_room_setplacard);

        TitleBar titleBar = (TitleBar) findViewById(R.id.title_bar);
        hintView = (TextView) findViewById(R.id.edit_hint);
        inputEdit = ((EditText) findViewById(R.id.input_et));
        // Registered before setText so the prefilled notice also fires afterTextChanged and the
        // counter is right from the start.
        inputEdit.addTextChangedListener(new TextWatcher()
        {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after)
            {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count)
            {

            }

            @Override
            public void afterTextChanged(Editable s)
            {
                // Shows the current length from StringUtils.length over the fixed figure 500,
                // refreshed after every change.
                hintView.setText(StringUtils.length(s.toString()) + "/" + 500);
            }
        });
        inputEdit.setText(notice);
        // Moves the cursor to the end of the prefilled notice.
        inputEdit.setSelection(StringUtils.length(notice));

        titleBar.setRightMenuTitle(ColorSpanUtils.createColoredText("保存", 0xfff4ae00));
        titleBar.setRightMenuOnClick(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                submitNotice();
            }
        });
    }

    private void submitNotice()
    {
        String inputNotice = inputEdit.getText().toString();
        // An empty field aborts with a prompt before any loading dialog or request.
        if (TextUtils.isEmpty(inputNotice))
        {
            ToastUtils.showToast("请输入房间公告");
            return;
        }
        showBaseLoadingDialog();
        RoomEditPresenter roomEditPresenter = new RoomEditPresenter(this);
        roomEditPresenter.updateRoomAnnouncement(roomId, inputNotice, new HttpCallback() {
			
			@Override
			public void onSuccess(Object resp) {
				handleResponse((NoDataRespBean)resp);
			}
			
			private void handleResponse(NoDataRespBean resp) {
				// Dismissed first so the dialog closes on both the success and the error-code
				// branch.
				dismissBaseLoadingDialog();
                if (resp.getResultCode() == 0)
                {
                    // Returns the field's text at response time, not the submitted inputNotice.
                    setResultNotice(inputEdit.getText().toString());
                    finish();
                }
                else
                {
                    ToastUtils.showToast(resp.getMessage());
                }
			}
			
			@Override
			public void onFailure(HttpError error) {
				dismissBaseLoadingDialog();
				ToastUtils.showToast(error.getMessage());
			}
		});
    }

    /**
     * Pairs with getResultNotice through the "KEY_NOTICE" key.
     */
    private void setResultNotice(String notice)
    {
        Intent result = new Intent();
        result.putExtra("KEY_NOTICE", notice);
        setResult(RESULT_OK, result);
    }

    @Override
    protected int getStatusBarColor()
    {
        return R.color.white;
    }

    @Override
    protected String pageCode()
    {
        return "mx92";
    }

    @Override
    protected boolean registerEventBus()
    {
        return true;
    }
}
