/*
 * Edits a chat room's welcome message and returns the saved text to the caller. The room id and
 * current message travel in under "KEY_ID" and "KEY_VALUE" via createIntent and
 * initDataFromIntent; init prefills the field, attaches a length counter and wires the title bar's
 * save item to submitWelcome. The message is sent through RoomEditPresenter.updateRoomWelcome, and
 * on result code 0 it comes back under "KEY_WELCOME" with RESULT_OK for getResultWelcome to read.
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

public class RoomSetWelcomeMsgActivity extends BaseActivity
{

    public static Intent createIntent(Context context, long roomId, String welcomeMsg)
    {
        Intent intent = new Intent(context, RoomSetWelcomeMsgActivity.class);
        intent.putExtra("KEY_ID", roomId);
        intent.putExtra("KEY_VALUE", welcomeMsg);
        return intent;
    }

    /**
     * Gives an empty string when no result Intent arrived, else the "KEY_WELCOME" extra.
     */
    public static String getResultWelcome(Intent data)
    {
        if (data == null)
        {
            return "";
        }
        return data.getStringExtra("KEY_WELCOME");
    }

    private EditText inputEdit;
    private TextView hintView;

    private String welcome;
    private long roomId;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        // Adds keep-screen-on to the window before the base class's onCreate runs.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        super.onCreate(savedInstanceState);
    }

    @Override
    public void initDataFromIntent(Intent intent)
    {
        welcome = (intent.getStringExtra("KEY_VALUE"));
        // A missing id becomes 0.
        roomId = (intent.getLongExtra("KEY_ID", 0));
    }

    @Override
    protected void init()
    {
        setContentView(R.layout.activity_room_setwelcomemsg);

        TitleBar titleBar = (TitleBar) findViewById(R.id.title_bar);
        hintView = (TextView) findViewById(R.id.edit_hint);
        inputEdit = ((EditText) findViewById(R.id.input_et));
        // Attached before setText, so filling in the current message already updates the counter.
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
                // Counter text is the current StringUtils.length followed by "/500", refreshed
                // after each edit.
                hintView.setText(StringUtils.length(s.toString()) + "/" + 500);
            }
        });
        inputEdit.setText(welcome);
        // The cursor goes to the end of the prefilled message.
        inputEdit.setSelection(StringUtils.length(welcome));

        titleBar.setRightMenuTitle(ColorSpanUtils.createColoredText("保存", 0xfff4ae00));
        titleBar.setRightMenuOnClick(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                submitWelcome();
            }
        });
    }

    private void submitWelcome()
    {
        String inputWelcome = inputEdit.getText().toString();
        // Empty input shows a prompt and sends nothing.
        if (TextUtils.isEmpty(inputWelcome))
        {
            ToastUtils.showToast("请输入房间欢迎语");
            return;
        }
        showBaseLoadingDialog();
        RoomEditPresenter roomEditPresenter = new RoomEditPresenter(this);
        roomEditPresenter.updateRoomWelcome(roomId, inputWelcome, new HttpCallback() {
			
			@Override
			public void onSuccess(Object resp) {
				handleResponse((NoDataRespBean)resp);
			}
			
			private void handleResponse(NoDataRespBean resp) {
				// Runs before the branch so the loading dialog closes on success and on a non-zero
				// code alike.
				dismissBaseLoadingDialog();
                if (resp.getResultCode() == 0)
                {
                    // Uses the field's text when the response arrives, not the inputWelcome that
                    // was sent.
                    setResultWelcome(inputEdit.getText().toString());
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
				// Network failures only toast the error's message and leave the screen open for
				// another try.
				ToastUtils.showToast(error.getMessage());
			}
		});
    }

    /**
     * Writes the "KEY_WELCOME" extra that getResultWelcome reads.
     */
    private void setResultWelcome(String welcome)
    {
        Intent result = new Intent();
        result.putExtra("KEY_WELCOME", welcome);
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
        return "mx93";
    }

    @Override
    protected boolean registerEventBus()
    {
        return true;
    }
}
