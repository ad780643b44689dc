/*
 * Creates a new skill card for the skill passed in as a serialized SkillModel extra. The user
 * enters a role name, picks a server zone from a cached, lazily fetched list shown in a bottom
 * dialog, and picks a stage in GameStageActivity, which returns through request code 9. Unlike
 * editing, the form starts empty, so the create button stays unselected until refreshConfirmState
 * sees all three inputs. createCard submits through SkillCardPresenter, and on result code 0 it
 * posts CreateEvent on the default EventBus and finishes.
 */
package com.briladex.play.chat.activity.skill;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.Toolbar;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.TextView;

import com.briladex.play.R;
import com.briladex.play.activity.BaseActivity;
import com.briladex.play.activity.GameStageActivity;
import com.briladex.play.application.MXApplication;
import com.briladex.play.chat.activity.skill.network.CreateEvent;
import com.briladex.play.chat.activity.skill.network.CreateSkillRespBean;
import com.briladex.play.chat.activity.skill.network.SkillCardPresenter;
import com.briladex.play.common.model.SkillModel;
import com.briladex.play.corenet.network.http.HttpCallback;
import com.briladex.play.corenet.network.http.HttpError;
import com.briladex.play.corenet.network.network.presenter.ServicePresenter;
import com.briladex.play.corenet.network.respbean.GameServerListRespBean;
import com.briladex.play.model.NameIdModel;
import com.briladex.play.model.ServerZoneModel;
import com.briladex.play.utils.ScreenUtils;
import com.briladex.play.utils.StringUtils;
import com.briladex.play.utils.ToastUtils;
import com.briladex.play.view.BamAutoLineList;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;

/**
 * 功能描述：创建技能卡
 **/
public class SkillCardCreateActivity extends BaseActivity implements View.OnClickListener {
    /**
     * 技能信息
     */
    private SkillModel skillModel;
    /**
     * 标题
     */
    private TextView titleView;
    /**
     * 确定按钮
     */
    private TextView createView;
    /**
     * 角色名
     */
    private EditText nameEdit;
    /**
     * 区服
     */
    private TextView zoneView;
    /**
     * 区服列表
     */
    private ArrayList<ServerZoneModel> serverZones;
    /**
     * 选择的区服
     */
    private ServerZoneModel selectedZone;
    /**
     * 选中的区服
     */
    private ServerZoneModel pendingZone;
    /**
     * 段位
     */
    private TextView stageView;
    /**
     * 段位
     */
    private NameIdModel stage;


    @Override
    protected String pageCode() {
        return null;
    }

    @Override
    protected boolean registerEventBus() {
        return true;
    }

    @Override
    protected void onResume() {
        super.onResume();
        setStatusBarColor(R.color.transparent);
    }

    @Override
    protected void init() {
        setContentView(R.layout.activity_skill_card_create);
        setSupportActionBar((Toolbar) findViewById(R.id.toolbar));
        setSupportActionBarTitle("");

        // The skill comes only from the "skillModel" extra; when it is missing, the activity
        // finishes before any view is looked up.
        if (getIntent() != null) {
            skillModel = (SkillModel) getIntent().getSerializableExtra("skillModel");
        }
        if (skillModel == null) {
            finish();
            return;
        }

        titleView = (TextView) findViewById(R.id.tv_title);
        createView = (TextView) findViewById(R.id.tv_create);
        nameEdit = (EditText) findViewById(R.id.nickname_tv);
        zoneView = (TextView) findViewById(R.id.tv_zone);
        stageView = (TextView) findViewById(R.id.tv_strength_desc);

        // Only the title is filled from the skill. The zone, stage and name start empty, and the
        // zone and stage fields stay null until a pick is made.
        titleView.setText(skillModel.getSkillName());

        createView.setOnClickListener(this);
        findViewById(R.id.lay_zone).setOnClickListener(this);
        findViewById(R.id.lay_strength_desc).setOnClickListener(this);
        // Each text change rechecks whether the name, zone and stage are all present.
        nameEdit.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                refreshConfirmState();
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Request code 9 matches the value onClick passes to startActivityForResult for the stage
        // picker.
        if (requestCode == 9 && resultCode == Activity.RESULT_OK) {
            stage = (NameIdModel) data.getSerializableExtra("briladex.intent.extra.NAMEID_DATA");
            if (stage != null) {
                stageView.setText(stage.getName());
                refreshConfirmState();
            }
        }
    }

    /**
     * The button is selected only when a zone has been committed, a stage has been returned and
     * the name is non-empty. For example, after a zone is chosen and a name is typed, the button
     * turns selected only once a stage comes back.
     */
    private void refreshConfirmState() {
        String name = nameEdit.getText().toString();
        if (selectedZone == null || StringUtils.isEmpty(name) || stage == null) {
            createView.setSelected(false);
        } else {
            createView.setSelected(true);
        }
    }

    /**
     * 显示区服列表
     */
    private void loadServerZones() {
        // The zone list is fetched for this skill id the first time it is needed and reused
        // afterwards. An empty cached list is fetched again.
        if (serverZones != null && !serverZones.isEmpty()) {
            showZonePicker();
        } else {
            showBaseLoadingDialog();
            new ServicePresenter(MXApplication.get()).getGameServerList(skillModel.getSkillId(), new HttpCallback() {

                @Override
                public void onSuccess(Object resp) {
                    onServerListLoaded((GameServerListRespBean) resp);
                }

                @Override
                public void onFailure(HttpError e) {
                    dismissBaseLoadingDialog();
                    ToastUtils.showToast("获取区服列表失败");
                }

                public void onServerListLoaded(GameServerListRespBean resp) {
                    dismissBaseLoadingDialog();
                    // Success requires result code 0 and non-null data. Otherwise the toast shows
                    // the server message, or a fixed text when there is no response at all.
                    if (resp != null && resp.getResultCode() == 0 && resp.getData() != null) {
                        serverZones = resp.getData();
                        showZonePicker();
                    } else {
                        if (resp != null) {
                            ToastUtils.showToast(resp.getMessage());
                        } else {
                            ToastUtils.showToast("获取区服列表失败");
                        }
                    }
                }
            });
        }
    }

    /**
     * 显示区服选择弹窗
     */
    private void showZonePicker() {
        // show() runs before the window is configured, so the custom layout replaces the content
        // AlertDialog installs when shown.
        final AlertDialog dialog = new AlertDialog.Builder(mContext, R.style.pop_dialog).create();
        dialog.show();
        // Starts from the committed zone, which is null on the first open, so no item is
        // highlighted until one is tapped.
        pendingZone = selectedZone;
        WindowManager.LayoutParams lp = dialog.getWindow().getAttributes();
        lp.width =  ScreenUtils.getScreenWidth(mContext);
        dialog.getWindow().setAttributes(lp);
        dialog.getWindow().setGravity(Gravity.BOTTOM);
        dialog.getWindow().setContentView(R.layout.layout_set_server_zone);
        Window window = dialog.getWindow();
        BamAutoLineList mServerLayout = (BamAutoLineList) window.findViewById(R.id.server_layout);
        final ArrayList<View> mServers = new ArrayList<>();
        for (ServerZoneModel host : serverZones) {
            View view = View.inflate(mContext, R.layout.lay_server_zone_item, null);
            TextView item = (TextView) view.findViewById(R.id.item);
            item.setText(host.getServerName());
            // The zone model rides on the view tag so the click handler can read it back directly.
            item.setTag(host);
            if (pendingZone != null && host.getId() == pendingZone.getId()) {
                item.setSelected(true);
            }
            item.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Selects the tapped item and deselects every item with a different zone id.
                    v.setSelected(true);
                    pendingZone = (ServerZoneModel) v.getTag();
                    for (View host : mServers) {
                        if (((ServerZoneModel) host.getTag()).getId() != pendingZone.getId()) {
                            host.setSelected(false);
                        }
                    }
                }
            });
            mServers.add(item);
            mServerLayout.addView(view);
        }
        window.findViewById(R.id.icon_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Dismisses without touching selectedZone, dropping any uncommitted tap.
                dialog.dismiss();
            }
        });

        window.findViewById(R.id.next).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // 未选择区服时直接关闭
                if (pendingZone == null) {
                    dialog.dismiss();
                    return;
                }
                // Commits the tapped zone, shows its name and rechecks the create button.
                selectedZone = pendingZone;
                zoneView.setText(selectedZone.getServerName());
                dialog.dismiss();
                refreshConfirmState();
            }
        });
    }

    /**
     * 创建
     */
    private void createCard() {
        // 区服或段位未选择时不提交
        if (selectedZone == null || stage == null) {
            return;
        }
        // The loading dialog shown here is dismissed on the failure path and on every response
        // branch.
        showBaseLoadingDialog();
        SkillCardPresenter presenter = new SkillCardPresenter();
        String name = nameEdit.getText().toString();
        // Sends the skill id, the typed role name and the ids of the committed zone and stage.
        presenter.createCard(skillModel.getSkillId(), name, selectedZone.getId(), stage.getId(), new HttpCallback() {

            @Override
            public void onSuccess(Object resp) {
                onCreateResult((CreateSkillRespBean) resp);
            }

            @Override
            public void onFailure(HttpError e) {
                dismissBaseLoadingDialog();
                // The HttpError's own message is shown when it is non-empty; otherwise the fixed
                // "创建失败" text.
                if (e != null && !StringUtils.isEmpty(e.getMessage())) {
                    ToastUtils.showToast(e.getMessage());
                } else {
                    ToastUtils.showToast("创建失败");
                }
            }

            public void onCreateResult(CreateSkillRespBean resp) {
                dismissBaseLoadingDialog();
                if (resp != null) {
                    // Result code 0 posts a CreateEvent and finishes. Other codes show the server
                    // message and leave the form as it is for another try.
                    if (resp.getResultCode() == 0) {
                        ToastUtils.showToast("创建成功");
                        EventBus.getDefault().post(new CreateEvent());
                        finish();
                    } else {
                        ToastUtils.showToast(resp.getMessage());
                    }
                } else {
                    ToastUtils.showToast("创建失败");
                }
            }
        });
    }

    @Override
    public void onClick(View view) {
        // Routes clicks by view id to create, to the zone picker, or to the stage picker.
        switch (view.getId()) {
            case R.id.tv_create:
                createCard();
                break;
            case R.id.lay_zone:
                loadServerZones();
                break;
            case R.id.lay_strength_desc:
                Intent intent = new Intent(mContext, GameStageActivity.class);
                // Passes the current stage, when there is one, so the picker can start from it,
                // plus the skill id to scope the stages.
                if (stage != null) {
                    intent.putExtra("briladex.intent.extra.NAMEID_DATA", stage);
                }
                intent.putExtra("skillId", skillModel.getSkillId());
                startActivityForResult(intent, 9);
                break;
            default:
                break;
        }
    }
}
