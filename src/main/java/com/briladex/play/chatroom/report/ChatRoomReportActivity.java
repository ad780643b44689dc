/*
 * Lets the user pick a reason for reporting a chat room and sends it to the server. The room id
 * arrives through ARouter injection and must be in place before init runs, because init closes the
 * screen when it is 0. Otherwise init binds a ReasonAdapter whose selection callback stores the
 * reason and reveals the submit button. Clicking submit posts roomId and reason through
 * ChatRoomPresenter.reportRoom under a loading dialog, and the callback closes the screen on
 * result code 0 or shows a toast otherwise.
 */
package com.briladex.play.chatroom.report;

import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.briladex.play.R;
import com.briladex.play.adapter.ReasonAdapter;
import com.briladex.play.activity.BaseActivity;
import com.briladex.play.chatroom.base.service.ChatRoomPresenter;
import com.briladex.play.corenet.network.http.HttpCallback;
import com.briladex.play.corenet.network.http.HttpError;
import com.briladex.play.corenet.network.respbean.NoDataRespBean;
import com.briladex.play.utils.StringUtils;
import com.briladex.play.utils.ToastUtils;

@Route(path = "/go/chatroom/report")
public class ChatRoomReportActivity extends BaseActivity implements View.OnClickListener {
	
    @Autowired
    long roomId;

    private ListView listView;
    private ReasonAdapter adapter;
    private TextView submitButton;
    private String reason;

    @Override
    protected void init() {
        setContentView(R.layout.activity_report);

        Toolbar toolbar = ((Toolbar) findViewById(R.id.toolbar));
        setSupportActionBar(toolbar);
        setSupportActionBarTitle("");


        // 0 is the injector's default, so a launch without a "roomId" extra ends here before any
        // view is wired.
        if(roomId==0) {finish();return;}
        
        listView = (ListView) findViewById(R.id.listview);
        findViewById(R.id.lay_report).setVisibility(View.GONE);

        submitButton = (TextView)findViewById(R.id.save);
        // Hidden until the adapter reports a selection, so submit cannot be pressed before a
        // reason exists.
        submitButton.setVisibility(View.GONE);
        submitButton.setOnClickListener(this);
        adapter = new ReasonAdapter(this);
        listView.setAdapter(adapter);
        adapter.setOnReasonSelectedListener(new ReasonAdapter.OnReasonSelectedListener() {
            @Override
            public void onSelected(String reason) {
            	
                ChatRoomReportActivity.this.reason = reason;
                submitButton.setVisibility(View.VISIBLE);
                
            }
        });
        
        
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void onResume() {
        super.onResume();
        setStatusBarColor(R.color.white);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.save:
                // Still guards an empty reason, since the field stays null until onSelected fires.
                if(StringUtils.isEmpty(reason)) {
                	ToastUtils.showToast("请选择举报原因");
                	return;
                }
                showBaseLoadingDialog();
                new ChatRoomPresenter(this).reportRoom(roomId, reason, new HttpCallback() {
					
					@Override
					public void onSuccess(Object resp) {
						handleResponse((NoDataRespBean)resp);
					}
					
					private void handleResponse(NoDataRespBean resp) {
						dismissBaseLoadingDialog();
						// A null response dismisses the dialog without any toast; a non-zero code
						// keeps the screen open and shows the server's message.
						if(resp!=null&&resp.getResultCode()== 0) {
							ToastUtils.showToast("举报成功，我们会尽快处理");
							finish();
						}else if(resp!=null){
							ToastUtils.showToast(resp.getMessage());
						}
					}
					
					@Override
					public void onFailure(HttpError error) {
						dismissBaseLoadingDialog();
						// Falls back to a fixed retry message when the error or its text is
						// missing.
						if(error!=null&&!StringUtils.isEmpty(error.getMessage())) {
							ToastUtils.showToast(error.getMessage());
						}else {
							ToastUtils.showToast("举报失败，请重试");
						}
					}
				});
                break;
        }
    }

    @Override
    protected String pageCode() {
        return "mx90";
    }

    @Override
    protected boolean registerEventBus() {
        return true;
    }
}
