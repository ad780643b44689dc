/*
 * Screen for choosing songs from the device's local music. It receives the earlier selection
 * through its Intent and starts the storage permission request through RoomAddMusicPermissions.
 * Once a scan delivers songs, it lists them with earlier choices already ticked. Taps, the
 * select-all row and the search box edit the list, while selectedMusic and each song's isCheck
 * flag are kept in step. Saving writes the selection as JSON to SettingStore under "MUSIC_LIST"
 * and closes the screen; a refused permission closes it as well.
 */
package com.briladex.play.chatroom.music;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.text.Editable;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.briladex.play.R;
import com.briladex.play.activity.BaseActivity;
import com.briladex.play.chatroom.base.ChatRoomNavigator;
import com.briladex.play.chatroom.view.MSearchView;
import com.briladex.play.dialog.MusicScanDialog;
import com.briladex.play.ui.recyclerview.ListDivider;
import com.briladex.play.ui.recyclerview.MRecyclerView;
import com.briladex.play.ui.recyclerview.RecyclerViewBaseAdapter;
import com.briladex.play.ui.recyclerview.RecyclerViewUtil;
import com.briladex.play.utils.ListUtils;
import com.briladex.play.utils.setting.SettingStore;
import com.briladex.play.view.CheckBoxSample;

import java.util.ArrayList;

public class RoomAddMusicActivity extends BaseActivity {

    private AddMusicAdapter adapter;
    /**
     * Full result of the last scan; it stays null until a scan returns songs, and every search
     * filters from it.
     */
    private ArrayList<MusicModel> allMusic;
    /**
     * Songs chosen so far; null when the Intent carried none, and created on the first tick.
     */
    private ArrayList<MusicModel> selectedMusic;
    private CheckBoxSample allCheckBox;

    public static Intent newIntent(Context context, ArrayList<MusicModel> list) {
        Intent intent = new Intent(context, RoomAddMusicActivity.class);
        // Sent as a parcelable list under the same key that initDataFromIntent reads.
        intent.putExtra("KEY_SELECT", list);
        return intent;
    }

    @Override
    public void initDataFromIntent(Intent intent) {
        selectedMusic = intent.getParcelableArrayListExtra("KEY_SELECT");
    }

    @Override
    protected int getStatusBarColor() {
        return R.color.white;
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void init() {
        setContentView(R.layout.activity_room_addmusic);
        MSearchView searchView = (MSearchView) findViewById(R.id.search);
        searchView.searchTitleVisibility(View.GONE);
        searchView.setListener(new MSearchView.OnSearchListenerAadapter() {
            @Override
            public void onClose(String text) {
                // Closing the search box clears the keyword and restores the full list.
                filterMusic("");
            }

            @Override
            public void afterTextChanged(Editable s) {
                filterMusic(s.toString());
            }
        });
        MRecyclerView recyclerView = findViewById(com.briladex.play.chatroom.R.id.list);
        View allAdd = findViewById(R.id.lay_all_check);
        allCheckBox = findViewById(R.id.all_check);
        TextView saveButton = findViewById(R.id.save_music);
        adapter = new AddMusicAdapter();
        ListDivider divider = new ListDivider(this, 1, 0xffe3e3e3);
        // 15 dp of side inset for the divider lines.
        int padding = com.scwang.smartrefresh.layout.util.DensityUtil.dp2px(15.0F);
        divider.setPadding(padding, 0, padding, 0);
        RecyclerViewUtil.asList(recyclerView, 1, divider);
        recyclerView.setAdapter(adapter);
        adapter.setOnItemClickListener(new RecyclerViewBaseAdapter.OnItemClickListener<MusicModel>() {
            @Override
            public void onItemClick(View view, MusicModel data, int position) {
                toggleSelection(view, data, position);
            }

            public void toggleSelection(View view, MusicModel data, int index) {

                // isCheck and selectedMusic change together; contains and remove go through
                // MusicModel.equals, which ignores isCheck, so a song from the Intent list matches
                // its scanned copy.
                if (data.isCheck) {
                    data.isCheck = false;
                    if (selectedMusic != null) {
                        selectedMusic.remove(data);
                    }

                } else {
                    data.isCheck = true;
                    if (selectedMusic == null) {
                        selectedMusic = new ArrayList<>();
                    }
                    if (!selectedMusic.contains(data)) {
                        selectedMusic.add(data);
                    }
                }
                // Only the tapped row is redrawn, then the select-all box is recomputed.
                adapter.notifyItemChanged(index);
                updateAllCheckState();
            }
        });


        saveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                saveSelection();
            }
        });
        allAdd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The box is flipped first, and the new state is then applied to the rows.
                boolean isAllCheck = allCheckBox.isChecked();
                allCheckBox.setChecked(!isAllCheck);
                checkAll(!isAllCheck);
            }
        });

        RoomAddMusicPermissions.requestStoragePermission(this);

    }

    private void filterMusic(String query) {
        adapter.setKeyword(query);
        // An empty query shows the whole scan result again.
        if (TextUtils.isEmpty(query)) {
            adapter.dataSetAndNotify(allMusic);
            return;
        }
        // 始终在完整列表中筛选，避免在上次的筛选结果中继续筛选
        ArrayList<MusicModel> data = allMusic;
        int length = ListUtils.size(data);
        final ArrayList<MusicModel> localMusics = new ArrayList<>(length);
        for (int i = 0; i < length; i++) {
            MusicModel item = data.get(i);
            String query2 = query.toLowerCase();
            // Case-insensitive substring match on title or singer: the query "Ab" keeps a song
            // titled "abc". song and singer must be non-null.
            if (item.song.toLowerCase().contains(query2)||item.singer.toLowerCase().contains(query2)) {
                localMusics.add(item);
            }
        }
        adapter.dataSetAndNotify(localMusics);
    }

    private void checkAll(boolean isChecked) {
        // Works on the rows the adapter shows, so with a search active only the filtered songs
        // change; hidden songs keep their state.
        ArrayList<MusicModel> list = adapter.dataGetAll();
        int length = ListUtils.size(list);
        for (int i = 0; i < length; i++) {
            MusicModel data = list.get(i);
            if (isChecked) {
                list.get(i).isCheck = true;
                if (selectedMusic == null) {
                    selectedMusic = new ArrayList<>();
                }
                if (!selectedMusic.contains(data)) {
                    selectedMusic.add(data);
                }

            } else {
                list.get(i).isCheck = false;
                if (selectedMusic != null) {
                    selectedMusic.remove(data);
                }
            }
        }
        adapter.notifyDataSetChanged();
    }

    private void updateAllCheckState() {
        ArrayList<MusicModel> list = adapter.dataGetAll();
        int length = ListUtils.size(list);
        // Starts true, so an empty list leaves the select-all box checked.
        boolean isAllCheck = true;
        for (int i = 0; i < length; i++) {
            MusicModel data = list.get(i);
            if (!data.isCheck) {
                isAllCheck = false;
                break;
            }
        }
        allCheckBox.setChecked(isAllCheck);
    }

    private void saveSelection() {
        int length = ListUtils.size(selectedMusic);
        // An empty or null selection is stored as an empty string, not as an empty JSON array.
        SettingStore.putString("MUSIC_LIST", length > 0 ? JSON.toJSONString(selectedMusic) : "");
        finish();
    }

    public void pickLocalMusic() {
        MusicScanDialog dialog = new MusicScanDialog(this);
        dialog.scan(new MusicScanDialog.ScanCallback() {
            @Override
            public void onStart(MusicScanDialog dialog) {

            }

            @Override
            public void onResult(ArrayList<MusicModel> result) {
                // An empty or null scan result leaves the current list untouched.
                if (ListUtils.isEmpty(result)) return;
                allMusic = result;
                int selectLength = ListUtils.size(selectedMusic);
                int allLength = ListUtils.size(allMusic);
                // Marks every scanned song that equals an earlier choice by comparing each
                // selected song with each scanned one.
                for (int i = 0; i < selectLength; i++) {
                    MusicModel item = selectedMusic.get(i);
                    for (int i1 = 0; i1 < allLength; i1++) {
                        MusicModel allItem = allMusic.get(i1);
                        if (item.equals(allItem)) {
                            allItem.isCheck = true;
                        }
                    }
                }
                // The marked songs are appended to what the adapter already shows, then the
                // select-all box is brought up to date.
                adapter.dataAppendAndNotify(allMusic);
                updateAllCheckState();
            }

            @Override
            public void onCancel(MusicScanDialog dialog) {

            }
        });

    }

    @Override
    protected boolean registerEventBus() {
        return true;
    }

    // showNeverAskAgain 多次拒绝并且勾选了不提示，跳转到设置页面让用户自己设置
    void showNeverAskAgain() {
        // Closes this page, then hands on to ChatRoomNavigator.openPermissionSettings.
        finish();
        ChatRoomNavigator.openPermissionSettings(this);
    }

    // showDenied 权限被拒绝
    void showDenied() {
        finish();
    }

    /**
     * 将权限申请结果交给权限处理类
     *
     * @param requestCode  申请码
     * @param permissions  权限名称
     * @param grantResults 申请结果
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // Passes the request code and grant results to RoomAddMusicPermissions before the base
        // class sees them.
        RoomAddMusicPermissions.handlePermissionResult(this, requestCode, grantResults);
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    protected String pageCode() {
        return "mx87";
    }
}
