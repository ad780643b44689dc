/*
 * Edits a chat room's name and returns the saved value to the caller. createIntent packs room id
 * and current name under "KEY_ID" and "KEY_VALUE", initDataFromIntent unpacks them, and init
 * prefills the edit field and wires the title bar's save item to submitName. A successful update
 * through RoomEditPresenter.updateRoomName stores the text under "KEY_NAME" with RESULT_OK and
 * finishes, and getResultName reads it back on the caller's side.
 */
package com.briladex.play.chatroom.roomedittext;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.InputFilter;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;

import com.briladex.play.R;
import com.briladex.play.activity.BaseActivity;
import com.briladex.play.corenet.network.http.HttpCallback;
import com.briladex.play.corenet.network.http.HttpError;
import com.briladex.play.corenet.network.respbean.NoDataRespBean;
import com.briladex.play.utils.ColorSpanUtils;
import com.briladex.play.utils.StringUtils;
import com.briladex.play.utils.ToastUtils;
import com.briladex.play.view.ByteLengthFilter;
import com.briladex.play.view.TitleBar;

public class RoomSetNameActivity extends BaseActivity {

    public static Intent createIntent(Context context, long roomId, String name)
    {
        Intent intent = new Intent(context, RoomSetNameActivity.class);
        intent.putExtra("KEY_ID", roomId);
        intent.putExtra("KEY_VALUE", name);
        return intent;
    }

    /**
     * A null Intent yields an empty string; otherwise the "KEY_NAME" extra is returned as set by
     * setResultName.
     */
    public static String getResultName(Intent data)
    {
        if (data == null)
        {
            return "";
        }
        return data.getStringExtra("KEY_NAME");
    }

    private EditText inputEdit;

    private String roomName;
    private long roomId;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        // Set on the window before the base class's onCreate so the screen stays awake while the
        // name is edited.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        super.onCreate(savedInstanceState);
    }

    @Override
    public void initDataFromIntent(Intent intent)
    {
        // A missing id becomes 0 and is sent to the server as is.
        roomId = (intent.getLongExtra("KEY_ID", 0));
        roomName = (intent.getStringExtra("KEY_VALUE"));
    }

    @Override
    protected void init() {
        setContentView(R.layout.activity_room_setname);

        TitleBar titleBar = (TitleBar) findViewById(R.id.title_bar);

        inputEdit = ((EditText) findViewById(R.id.input_et));
        // Installed before setText, so the prefilled name passes through the same
        // ByteLengthFilter(30) as typed text.
        inputEdit.setFilters(new InputFilter[]{
                new ByteLengthFilter(30)
        });
        inputEdit.setText(roomName);
        // Places the cursor after the prefilled text.
        inputEdit.setSelection(StringUtils.length(roomName));

        titleBar.setRightMenuTitle(ColorSpanUtils.createColoredText("保存", 0xfff4ae00));
        titleBar.setRightMenuOnClick(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                submitName();
            }
        });
    }

    private void submitName()
    {
        String inputName = inputEdit.getText().toString();
        // Empty input stops here with a prompt and no request.
        if (TextUtils.isEmpty(inputName))
        {
            ToastUtils.showToast("请输入房间名称");
            return;
        }
        showBaseLoadingDialog();
        RoomEditPresenter roomEditPresenter = new RoomEditPresenter(this);
        roomEditPresenter.updateRoomName(roomId, inputName, new HttpCallback() {
			
			@Override
			public void onSuccess(Object resp) {
				handleResponse((NoDataRespBean)resp);
			}
			
			private void handleResponse(NoDataRespBean resp) {
				dismissBaseLoadingDialog();
                if (resp.getResultCode() == 0)
                {
                    // Reads the field again at response time rather than the submitted inputName,
                    // so any edit made while the request was in flight is what the caller
                    // receives.
                    setResultName(inputEdit.getText().toString());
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

    private void setResultName(String name)
    {
        Intent result = new Intent();
        result.putExtra("KEY_NAME", name);
        setResult(RESULT_OK, result);
    }

    @Override
    protected int getStatusBarColor() {
        return R.color.white;
    }

    @Override
    protected String pageCode() {
        return "mx91";
    }

    @Override
    protected boolean registerEventBus() {
        return true;
    }
}
