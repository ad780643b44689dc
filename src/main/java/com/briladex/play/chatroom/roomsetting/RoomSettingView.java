/*
 * Shows a chat room's settings screen as a SimpleDataView over RoomSettingModel. createDataMiner
 * supplies the settings request for the current roomid, and bindView fills the rows (online count,
 * name, password state, notice, welcome message, door state) and builds the photo strip. Photos
 * come from a separate request that is repeated on later binds until one succeeds; after that,
 * photoModels is reused and updatePhoto and deletePhoto change it in place. Tapping a row either
 * opens an editor activity, whose result is written back into mData and the row, or toggles the
 * door through ChatRoomPresenter behind a loading dialog. roomid must be set through
 * startLoad(long) or setRoomid before loading, because every request and launch reads it.
 */
package com.briladex.play.chatroom.roomsetting;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import com.briladex.play.R;
import com.briladex.play.activity.BaseActivity;
import com.briladex.play.application.MXApplication;
import com.briladex.play.chatroom.base.dialog.pic.network.RoomPhotoModel;
import com.briladex.play.chatroom.base.dialog.pic.network.RoomPhotoPresenter;
import com.briladex.play.chatroom.base.dialog.pic.network.RoomPhotoService;
import com.briladex.play.chatroom.base.service.ChatRoomPresenter;
import com.briladex.play.chatroom.roomedittext.RoomSetNameActivity;
import com.briladex.play.chatroom.roomedittext.RoomSetNoticeActivity;
import com.briladex.play.chatroom.roomedittext.RoomSetPwdActivity;
import com.briladex.play.chatroom.roomedittext.RoomSetWelcomeMsgActivity;
import com.briladex.play.common.view.LoadingDialog;
import com.briladex.play.corenet.network.http.HttpCallback;
import com.briladex.play.corenet.network.http.HttpError;
import com.briladex.play.corenet.network.respbean.NoDataRespBean;
import com.briladex.play.ui.data.SimpleDataView;
import com.briladex.play.ui.dialog.AlertDialog;
import com.briladex.play.utils.ListUtils;
import com.briladex.play.utils.RequestCodes;
import com.briladex.play.utils.RouterHelper;
import com.briladex.play.utils.ToastUtils;
import com.briladex.play.utils.text.StringUtils;

import java.util.ArrayList;

import rx.Observable;

public class RoomSettingView extends SimpleDataView<RoomSettingModel> implements View.OnClickListener{


    private TextView room_name;
    private TextView room_password;
    private TextView room_notice;
    private TextView room_notice_title;
    private TextView room_welcoming;
    private TextView room_welcoming_title;
    private CheckBox check_sound;
    private View lay_picutres;
    private TextView pictures_progress;
    private RecyclerView recyclerview;

    /**
     * This room id is read by the settings request, the photo request, both door calls and every
     * editor or route launch. It stays 0 until set.
     */
    private long roomid;

    /**
     * Becomes true only on a successful photo response. While it is false, each bindView sends a
     * new photo request.
     */
    private  boolean isGetPhotos;

    private PicClickListener listener;

    private ArrayList<RoomPhotoModel> photoModels;//本地维护的图片集合（保存当前或最后一次网络请求的图片集合）
    /**
     * A new adapter is created on each bindView, so the stored listener is applied again there.
     */
    private RoomSettingAdapter adapter;
    ///////////////////////////////////////////////////////////////////////////
    // RoomSettingView
    ///////////////////////////////////////////////////////////////////////////
    public RoomSettingView(Context context) {
        this(context,null);
    }

    public RoomSettingView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
    }

    /**
     * Keeps the listener for adapters built by later binds and also gives it to the current
     * adapter if one exists.
     */
    public void setOnPicClickListener(PicClickListener listener){
        this.listener = listener;
        if(adapter != null){
            adapter.setPicClickListener(listener);
        }
    }

    /**
     * The id is stored before the base load starts so that createDataMiner builds the request for
     * this room.
     */
    public void startLoad(long roomid) {
        this.roomid = roomid;
        startLoad();
    }

    /**
     * Changes the id without loading. The new id is used by the next load, photo request or click.
     */
    public void setRoomid(long roomid) {
        this.roomid = roomid;
    }

    private LoadingDialog mLoadingDialog;

    private void showLoadingDialog() {
        // A dialog that is already showing is reused rather than stacked. Exceptions are swallowed
        // so the request that follows still runs.
        try {
            if (mLoadingDialog != null && mLoadingDialog.isShowing()) {
                return;
            }

            mLoadingDialog = new LoadingDialog(getContext());
            mLoadingDialog.show();
        } catch (Exception e) {
        }
    }

    private void dismissLoadingDialog(){
        // Dismissing is guarded the same way, so calling it with no dialog, or an already
        // dismissed one, does nothing.
        try {
            if(mLoadingDialog != null && mLoadingDialog.isShowing()){
                mLoadingDialog.dismiss();
            }
        }catch (Exception e){}
    }


    ///////////////////////////////////////////////////////////////////////////
    // SimpleDataView
    ///////////////////////////////////////////////////////////////////////////
    @Override
    protected Observable createDataMiner(HttpCallback callback) {
        // The presenter is built with the application context, not this view's context.
        RoomSettingPresenter presenter=new RoomSettingPresenter(MXApplication.get().getApplicationContext());
        Observable dataObservable = presenter.createRoomSettingObservable(roomid);
        return dataObservable;
    }

    @Override
    protected View createView(Context context) {
        return inflate(getContext(), R.layout.view_room_setting,null);
    }

    private RoomSettingModel mData;

    @Override
    protected void bindView(View view, RoomSettingModel data) {
        // mData keeps the bound model so click handlers can read current values and write editor
        // results back into it.
        mData = data;
        //初始化view
        view.findViewById(R.id.lay_online).setOnClickListener(this);
        view.findViewById(R.id.lay_room_name).setOnClickListener(this);
        view.findViewById(R.id.lay_room_password).setOnClickListener(this);
        view.findViewById(R.id.lay_room_notice).setOnClickListener(this);
        view.findViewById(R.id.lay_room_welcoming).setOnClickListener(this);
        view.findViewById(R.id.lay_room_cover).setOnClickListener(this);
        view.findViewById(R.id.lay_room_background).setOnClickListener(this);
        view.findViewById(R.id.lay_room_closeDoor).setOnClickListener(this);

        room_name = (TextView) view.findViewById(R.id.room_name);
        room_password = (TextView) view.findViewById(R.id.room_password);
        room_notice = (TextView) view.findViewById(R.id.room_notice);
        room_notice_title = (TextView) view.findViewById(R.id.room_notice_title);
        room_welcoming = (TextView) view.findViewById(R.id.room_welcoming);
        room_welcoming_title  = (TextView) view.findViewById(R.id.room_welcoming_title);
        check_sound = (CheckBox) view.findViewById(R.id.check_sound);
        lay_picutres = view.findViewById(R.id.lay_picutres);
        pictures_progress = (TextView) view.findViewById(R.id.pictures_progress);
        recyclerview = (RecyclerView) view.findViewById(R.id.recyclerview);



        //初始化数据
        check_sound.setClickable(false);//不可点击
        ((TextView) view.findViewById(R.id.online)).setText("当前在线（" + data.onlineNum + "）");
        setRoomName(data.roomName);
        setRoomPassword(data.roomPwd);
        setRoomNotice(data.notice);
        setRoomWelcoming(data.welcoming);
        // The checkbox only displays the door state. It is checked when closeDoor is 0 (open), and
        // it changes only through the door row's handlers.
        if(mData != null){
            check_sound.setChecked(mData.closeDoor == 0);
        }


        //初始化recyclerview
        recyclerview.setLayoutManager(new LinearLayoutManager(getContext(),LinearLayoutManager.HORIZONTAL,false));
        // Because the adapter is new on every bind, photos must be handed to it again below even
        // when they are already loaded.
        adapter = new RoomSettingAdapter(getContext());
        recyclerview.setAdapter(adapter);
        if(listener != null){
            adapter.setPicClickListener(listener);
        }

        //请求房间图片集合
        if(!isGetPhotos) {
            // A bind that comes after a successful photo load reuses photoModels and sends no new
            // request.
            photos();
        }else{
            // The counter label shows the number of loaded photos, for example "3".
            pictures_progress.setText(ListUtils.size(photoModels)+"");
            adapter.setPhotos(photoModels);
        }
    }



    /**初始化 或 更新 房间名称（网络访问结果，点击房间名称，设置房间名称的返回结果）*/
    private void setRoomName(String name){
        // A null or empty name shows "未设置" (not set).
        room_name.setText(TextUtils.isEmpty(name)? "未设置":name);
    }

    private void setRoomPassword(String psw){
        // Only whether a password exists is shown, never its text.
        room_password.setText(TextUtils.isEmpty(psw)? "未设置":"已设置");
    }

    private void setRoomNotice(String notic){
        // When there is no notice, the title line carries "未设置" and the content line is hidden.
        // Otherwise the title is blanked and the notice is shown beneath it.
        if(TextUtils.isEmpty(notic)){
            room_notice_title.setText("未设置");
            room_notice.setVisibility(View.GONE);
        }else{
            room_notice_title.setText("");
            room_notice.setVisibility(View.VISIBLE);
            room_notice.setText(notic);
        }
    }

    private void setRoomWelcoming(String welcoming){
        // Follows the same title and content rule as the notice row.
        if(TextUtils.isEmpty(welcoming)){
            room_welcoming_title.setText("未设置");
            room_welcoming.setVisibility(View.GONE);
        }else{
            room_welcoming_title.setText("");
            room_welcoming.setVisibility(View.VISIBLE);
            room_welcoming.setText(welcoming);
        }
    }

    /**请求 房间图片集合*/
    protected void photos() {
        RoomPhotoPresenter presenter = new RoomPhotoPresenter();
        presenter.loadPhotos(roomid, new HttpCallback() {
            @Override
            public void onSuccess(Object model) {
                handleResult((RoomPhotoService.RoomPhotoEntity) model);
            }

            public void handleResult(RoomPhotoService.RoomPhotoEntity model) {
                // Only result code 0 counts as success. Other codes and onFailure leave
                // isGetPhotos false, so the next bind tries again.
                if (model != null && model.getResultCode() == 0) {
                    isGetPhotos = true;
                    // The response's list becomes the local list and is given to the adapter as
                    // the same object, so later in-place edits show after the next setPhotos.
                    photoModels = model.getData();
                    pictures_progress.setText(ListUtils.size(photoModels)+"");
                    adapter.setPhotos(photoModels);
                }
            }

            @Override
            public void onFailure(HttpError error) {

            }
        });
    }

    /**更新 该房间图片集合*/
    protected void updatePhoto(RoomPhotoModel model){
        // With no photos loaded there is nothing to match, and the adapter is not refreshed.
        if(ListUtils.isNotEmpty(photoModels)){
            for(RoomPhotoModel pic : photoModels){
                // Entries are matched through RoomPhotoModel.equals, and the given model's URL is
                // copied onto each match.
                if(pic.equals(model)){
                    pic.setUrl(model.getUrl());
                }
            }
            adapter.setPhotos(photoModels);
        }
    }

    /**删除 该房间图片*/
    protected void deletePhoto(RoomPhotoModel model){
        if(ListUtils.isNotEmpty(photoModels)){
            // remove also goes through equals and drops the first matching entry, then the strip
            // is redrawn with one fewer cell.
            photoModels.remove(model);
            adapter.setPhotos(photoModels);
        }
    }



    ///////////////////////////////////////////////////////////////////////////
    // 点击事件
    ///////////////////////////////////////////////////////////////////////////
    @Override
    public void onClick(View view) {
        int i = view.getId();
        if (i == R.id.lay_online) {
            RouterHelper.openOnlineMembers(roomid);
        } else if (i == R.id.lay_room_name) {
            BaseActivity context = (BaseActivity) getContext();
            // Before settings have loaded, the editor opens with empty text.
            String roomName = mData == null ? "" : mData.roomName;
            context.startActivityForResult(RoomSetNameActivity.createIntent(context,roomid,roomName),
                    RequestCodes.next(),
                    new BaseActivity.ActivityResultListener() {
                        @Override
                        public void onActivityResult2(BaseActivity activity, int requestCode, int resultCode, Intent data) {
                            // Only RESULT_OK changes anything. A cancelled editor leaves both
                            // mData and the row unchanged.
                            if(resultCode == Activity.RESULT_OK){
                                String name = RoomSetNameActivity.getResultName(data);
                                mData.roomName = name;
                                setRoomName(name);
                            }
                        }
                    });
        } else if (i == R.id.lay_room_password) {
            BaseActivity context = (BaseActivity) getContext();
            String roomPwd = mData == null ? "" : mData.roomPwd;
            context.startActivityForResult(RoomSetPwdActivity.createIntent(context,roomid,roomPwd),
                    RequestCodes.next(),
                    (activity,  requestCode,  resultCode,  data) -> {
                        if(resultCode == Activity.RESULT_OK){
                            String pwd = RoomSetPwdActivity.getResultPwd(data);
                            mData.roomPwd = pwd;
                            setRoomPassword(pwd);
                        }
                    });
        } else if (i == R.id.lay_room_notice) {
            BaseActivity context = (BaseActivity) getContext();
            String roomNotice = mData == null ? "" : mData.notice;
            context.startActivityForResult(RoomSetNoticeActivity.createIntent(context,roomid,roomNotice),
                    RequestCodes.next(),
                    new BaseActivity.ActivityResultListener() {
                        @Override
                        public void onActivityResult2(BaseActivity activity, int requestCode, int resultCode, Intent data) {
                            if(resultCode == Activity.RESULT_OK){
                                String notice = RoomSetNoticeActivity.getResultNotice(data);
                                mData.notice = notice;
                                setRoomNotice(notice);
                            }
                        }
                    });
        } else if (i == R.id.lay_room_welcoming) {
            BaseActivity context = (BaseActivity) getContext();
            String welcomeMsg = mData == null ? "" : mData.welcoming;
            context.startActivityForResult(RoomSetWelcomeMsgActivity.createIntent(context,roomid,welcomeMsg),
                    RequestCodes.next(),
                    new BaseActivity.ActivityResultListener() {
                        @Override
                        public void onActivityResult2(BaseActivity activity, int requestCode, int resultCode, Intent data) {
                            if(resultCode == Activity.RESULT_OK){
                                String welcome = RoomSetWelcomeMsgActivity.getResultWelcome(data);
                                mData.welcoming = welcome;
                                setRoomWelcoming(welcome);
                            }
                        }
                    });

        } else if (i == R.id.lay_room_cover) {
            // Cover and background are edited elsewhere by room id, and this view keeps no state
            // for them.
            RouterHelper.openRoomCover(roomid);

        } else if (i == R.id.lay_room_background) {
            RouterHelper.openRoomBackground(roomid);

        } else if (i == R.id.lay_room_closeDoor) {
            // The door cannot be toggled until settings have loaded, because the current state
            // comes from mData.
            if (mData == null) return;
            // A closeDoor of 0 asks for confirmation before closing. Any other value opens the
            // door at once with no dialog.
            if (mData.closeDoor == 0) {//0 开启 1关闭
                //弹出dialog
                if(alertDialog != null && alertDialog.isShowing()){
                    // A tap while the confirmation is showing is ignored, so only one dialog
                    // exists.
                    return;
                }
                // Closing needs confirmation because, as the dialog text says, it removes users
                // from the mic seats. The left button only dismisses; the right button starts the
                // close request.
                alertDialog = AlertDialog.create(getContext())
                        .setContent("操作后将会把麦位上用户踢下麦，确认执行关门操作吗？")
                        .setLeftButtonClicklistener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                if(alertDialog != null && alertDialog.isShowing()){
                                    alertDialog.dismiss();
                                }
                            }
                        })
                        .setRightButtonClicklistener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                closeDoor();
                            }
                        });
                // Touches outside the dialog do not dismiss it, so only the two buttons end it.
                alertDialog.setCanceledOnTouchOutside(false);
                alertDialog.show();
            } else {
                //打开
                openDoor();
            }

        }
    }

    /**
     * Kept so that a second door tap can tell the confirmation is still showing.
     */
    private AlertDialog alertDialog;


    private void updateRoomPwd(){

    }

    /**房间图片点击回调*/
    public interface PicClickListener{
        /**
         * These callbacks come from the adapter: onPicAddClick from the add tile, and onPicClick
         * with the tapped photo's model.
         */
        void onPicAddClick();
        void onPicClick(RoomPhotoModel model);
    }

    private void openDoor() {
        showLoadingDialog();
        ChatRoomPresenter presenter = new ChatRoomPresenter(MXApplication.get());
        // startRoomGame is the request that opens the door.
        presenter.startRoomGame(roomid, new HttpCallback() {
            @Override
            public void onSuccess(Object model) {
                handleResult((NoDataRespBean) model);
            }

            public void handleResult(NoDataRespBean model) {
                // The loading dialog is dismissed first on both the success and failure paths, so
                // it never outlives the request.
                dismissLoadingDialog();
                // Result code 0 sets closeDoor to 0 and checks the box. Any other code keeps the
                // old state and shows the server message, or "开启房间失败" (failed to open room) when
                // there is none.
                if(model != null && model.getResultCode() == 0){
                    if(mData != null){
                        mData.closeDoor = 0;
                        check_sound.setChecked(true);
                    }
                }else{
                    if(model != null && !StringUtils.isEmpty(model.getMessage())){
                        ToastUtils.showToast(model.getMessage());
                    }else{
                        ToastUtils.showToast("开启房间失败");
                    }
                }
            }

            @Override
            public void onFailure(HttpError error) {
                dismissLoadingDialog();
                // A network failure also leaves the state unchanged and prefers the error's own
                // message over the default text.
                if(error != null && !StringUtils.isEmpty(error.getMessage())){
                    ToastUtils.showToast(error.getMessage());
                }else{
                    ToastUtils.showToast("开启房间失败");
                }
            }
        });
    }

    private void closeDoor() {
        showLoadingDialog();
        ChatRoomPresenter presenter = new ChatRoomPresenter(MXApplication.get());
        // stopRoomGame is the close request. Code 0 sets closeDoor to 1 and unchecks the box;
        // other results show the server message or "关闭房间失败" (failed to close room).
        presenter.stopRoomGame(roomid, new HttpCallback() {
            @Override
            public void onSuccess(Object model) {
                handleResult((NoDataRespBean) model);
            }

            public void handleResult(NoDataRespBean model) {
                // As in openDoor, the dialog is dismissed before the result is examined.
                dismissLoadingDialog();
                if(model != null && model.getResultCode() == 0){
                    if(mData != null){
                        mData.closeDoor = 1;
                        check_sound.setChecked(false);
                    }
                }else{
                    if(model != null && !StringUtils.isEmpty(model.getMessage())){
                        ToastUtils.showToast(model.getMessage());
                    }else{
                        ToastUtils.showToast("关闭房间失败");
                    }
                }
            }

            @Override
            public void onFailure(HttpError error) {
                dismissLoadingDialog();
                if(error != null && !StringUtils.isEmpty(error.getMessage())){
                    ToastUtils.showToast(error.getMessage());
                }else{
                    ToastUtils.showToast("关闭房间失败");
                }
            }
        });
    }
}
