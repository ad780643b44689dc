/*
 * Lets the user edit or delete an existing skill card, which arrives as a serialized
 * SkillCardModel extra. init fills in the role name, server zone and stage from the card. Those
 * three values feed refreshConfirmState, which marks the confirm button as selected only when all
 * of them are present. The zone is picked in a bottom dialog built from a server list that is
 * fetched on first use and cached in serverZones. The stage comes back from GameStageActivity
 * through onActivityResult with request code 1. Saving and deleting go through SkillCardPresenter;
 * on result code 0 the activity posts ModifyEvent or RemoveEvent on the default EventBus and
 * finishes.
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
import com.briladex.play.chat.activity.skill.network.ModifyEvent;
import com.briladex.play.chat.activity.skill.network.RemoveEvent;
import com.briladex.play.chat.activity.skill.network.SkillCardPresenter;
import com.briladex.play.common.model.SkillCardModel;
import com.briladex.play.corenet.network.http.HttpCallback;
import com.briladex.play.corenet.network.http.HttpError;
import com.briladex.play.corenet.network.network.presenter.ServicePresenter;
import com.briladex.play.corenet.network.respbean.GameServerListRespBean;
import com.briladex.play.corenet.network.respbean.NoDataRespBean;
import com.briladex.play.model.NameIdModel;
import com.briladex.play.model.ServerZoneModel;
import com.briladex.play.utils.ScreenUtils;
import com.briladex.play.utils.StringUtils;
import com.briladex.play.utils.ToastUtils;
import com.briladex.play.view.BamAutoLineList;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;

/**
 * 功能描述：编辑技能卡
 **/
public class ModifySkillCardActivity extends BaseActivity implements View.OnClickListener {
    /**
     * 技能卡信息
     */
    private SkillCardModel cardModel;
    /**
     * 标题
     */
    private TextView titleView;
    /**
     * 确定按钮
     */
    private TextView confirmView;
    /**
     * 删除
     */
    private TextView removeView;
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
     * 强度
     */
    private TextView stageView;
    /**
     * 强度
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

    /**
     * The status bar colour is set again on every resume, not only once in init.
     */
    @Override
    protected void onResume() {
        super.onResume();
        setStatusBarColor(R.color.transparent);
    }

    @Override
    protected void init() {
        setContentView(R.layout.activity_skill_card_modify);
        setSupportActionBar((Toolbar) findViewById(R.id.toolbar));
        setSupportActionBarTitle("");

        // The card is the only input; without the "skillCardModel" extra the screen has nothing to
        // edit.
        if (getIntent() != null) {
            cardModel = (SkillCardModel) getIntent().getSerializableExtra("skillCardModel");
        }
        if (cardModel == null) {
            // Returning right after finish skips every view lookup and listener below, so no field
            // other than cardModel is set on this path.
            finish();
            return;
        }

        titleView = (TextView) findViewById(R.id.tv_title);
        confirmView = (TextView) findViewById(R.id.tv_create);
        removeView = (TextView) findViewById(R.id.tv_remove);
        nameEdit = (EditText) findViewById(R.id.nickname_tv);
        zoneView = (TextView) findViewById(R.id.tv_zone);
        stageView = (TextView) findViewById(R.id.tv_strength_desc);

        titleView.setText(cardModel.getSkillName());
        nameEdit.setText(cardModel.getRoleName());

        // The zone and stage are rebuilt from the card's own ids and names, so a save with no
        // edits resends the card's current server id and stage id unchanged.
        selectedZone = new ServerZoneModel();
        selectedZone.setId(cardModel.getGameServerId());
        selectedZone.setServerName(cardModel.getGameServer());

        zoneView.setText(cardModel.getGameServer());

        stage = new NameIdModel();
        stage.setName(cardModel.getSkillStage());
        stage.setId(cardModel.getSkillStageId());
        stageView.setText(cardModel.getSkillStage());

        confirmView.setOnClickListener(this);
        removeView.setOnClickListener(this);
        findViewById(R.id.lay_zone).setOnClickListener(this);
        findViewById(R.id.lay_strength_desc).setOnClickListener(this);
        // Only the name edit triggers a recheck on typing; the zone and stage paths call
        // refreshConfirmState themselves after a choice is committed.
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
        // Request code 1 must match the one passed to startActivityForResult in onClick; a null
        // stage in the result keeps both the old stage field and its view text.
        if (requestCode == 1 && resultCode == Activity.RESULT_OK) {
            // The extra key is the same one onClick uses to pass the current stage to
            // GameStageActivity.
            NameIdModel picked = (NameIdModel) data.getSerializableExtra("briladex.intent.extra.NAMEID_DATA");
            if (picked != null) {
                stage = picked;
                stageView.setText(stage.getName());
                refreshConfirmState();
            }
        }
    }

    /**
     * Recomputes the confirm button's selected state from the three form inputs. For example, a
     * card with a zone and a stage gets its button deselected as soon as the name field is
     * cleared, and selected again once one character is typed.
     */
    private void refreshConfirmState() {
        String name = nameEdit.getText().toString();
        if (selectedZone == null || StringUtils.isEmpty(name) || stage == null) {
            confirmView.setSelected(false);
        } else {
            confirmView.setSelected(true);
        }
    }

    /**
     * 显示区服列表
     */
    private void loadServerZones() {
        // A cached non-empty list opens the picker at once. A null list, or an empty list stored
        // from an earlier reply, triggers a new fetch.
        if (serverZones != null && !serverZones.isEmpty()) {
            showZonePicker();
        } else {
            showBaseLoadingDialog();
            // The server list is requested for the card's skill id, so the zones offered belong to
            // that skill.
            new ServicePresenter(MXApplication.get()).getGameServerList(cardModel.getSkillId(), new HttpCallback() {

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
                    // The loading dialog is dismissed before any branch, so it closes on success
                    // and on every error path.
                    dismissBaseLoadingDialog();
                    // Only result code 0 with non-null data is cached and shown. For example, a
                    // reply carrying three zones stores all three and opens the picker with three
                    // items, while a non-zero code shows the server's message instead.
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
        // The custom layout and window attributes are applied after show(), so they replace the
        // content AlertDialog installs while it is first shown.
        final AlertDialog dialog = new AlertDialog.Builder(mContext, R.style.pop_dialog).create();
        dialog.show();
        // The in-dialog choice starts from the committed zone, so reopening the picker highlights
        // the current zone. Taps only change pendingZone until "next" is pressed.
        pendingZone = selectedZone;
        WindowManager.LayoutParams lp = dialog.getWindow().getAttributes();
        // The window is widened to the full screen width and anchored to the bottom.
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
            // Each item carries its zone model as a tag, which lets the click handler recover the
            // chosen zone without a position lookup.
            item.setTag(host);
            // Items are matched to the current choice by id rather than by object, because
            // selectedZone was rebuilt from the card and is not one of the fetched list's objects.
            if (pendingZone != null && host.getId() == pendingZone.getId()) {
                item.setSelected(true);
            }
            item.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Selects the tapped item and deselects every other item whose zone id
                    // differs, so at most one zone id appears selected.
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
        // Closing discards the taps: selectedZone and the zone text stay as they were.
        window.findViewById(R.id.icon_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });

        window.findViewById(R.id.next).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Commits the pending choice, updates the zone text and then rechecks the confirm
                // state with the new zone.
                selectedZone = pendingZone;
                zoneView.setText(selectedZone.getServerName());
                dialog.dismiss();
                refreshConfirmState();
            }
        });
    }

    /**
     * 确认删除
     */
    private void confirmDelete() {
        // The confirmation dialog cannot be cancelled by the back key or an outside touch. Only
        // the right "确认" button is wired here, and it starts the delete request.
        com.briladex.play.ui.dialog.AlertDialog.create(mContext).setContent("确定删除吗？")
                .setRightButtonTitle("确认").setRightButtonColor(0xff707375)
                .setLeftButtonTitle("取消").setLeftButtonColor(0xfff4ae00).cancelable(false).canceledOnTouchOutside(false)
                .setRightButtonClicklistener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        deleteCard();
                    }
                }).show();
    }

    /**
     * 删除
     */
    private void deleteCard() {
        // Deletes by the card id. The loading dialog is dismissed on both the failure path and the
        // response path.
        showBaseLoadingDialog();
        SkillCardPresenter presenter = new SkillCardPresenter();
        presenter.removeCard(cardModel.getCardId(), new HttpCallback() {

            @Override
            public void onSuccess(Object resp) {
                onDeleteResult((NoDataRespBean) resp);
            }

            @Override
            public void onFailure(HttpError e) {
                dismissBaseLoadingDialog();
                // A non-empty HttpError message is preferred; otherwise the fixed "删除失败" text is
                // shown.
                if (e != null && !StringUtils.isEmpty(e.getMessage())) {
                    ToastUtils.showToast(e.getMessage());
                } else {
                    ToastUtils.showToast("删除失败");
                }
            }

            public void onDeleteResult(NoDataRespBean resp) {
                dismissBaseLoadingDialog();
                if (resp != null) {
                    // Result code 0 means success. A RemoveEvent goes to the default EventBus
                    // before the activity finishes; any other code shows the server's message and
                    // keeps the screen open.
                    if (resp.getResultCode() == 0) {
                        ToastUtils.showToast("删除成功");
                        EventBus.getDefault().post(new RemoveEvent());
                        finish();
                    } else {
                        ToastUtils.showToast(resp.getMessage());
                    }
                } else {
                    ToastUtils.showToast("删除失败");
                }
            }
        });
    }

    /**
     * 保存修改
     */
    private void saveChanges() {
        // Sends the card id, skill id, current name text, committed zone id and stage id. Zone and
        // stage hold either the card's original values or the last committed picks.
        showBaseLoadingDialog();
        SkillCardPresenter presenter = new SkillCardPresenter();
        String name = nameEdit.getText().toString();
        presenter.modifyCard(cardModel.getCardId(), cardModel.getSkillId(), name, selectedZone.getId(), stage.getId(), new HttpCallback() {

            @Override
            public void onSuccess(Object resp) {
                onSaveResult((NoDataRespBean) resp);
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

            public void onSaveResult(NoDataRespBean resp) {
                dismissBaseLoadingDialog();
                if (resp != null) {
                    // Result code 0 posts a ModifyEvent and finishes the activity. Any other code
                    // leaves the form open with the server's message shown.
                    if (resp.getResultCode() == 0) {
                        ToastUtils.showToast("修改成功");
                        EventBus.getDefault().post(new ModifyEvent());
                        finish();
                    } else {
                        ToastUtils.showToast(resp.getMessage());
                    }
                } else {
                    ToastUtils.showToast("修改失败");
                }
            }
        });
    }

    @Override
    public void onClick(View view) {
        // Dispatches by view id: confirm saves, remove asks for confirmation, the zone row opens
        // the zone picker, and the strength row opens the stage picker.
        switch (view.getId()) {
            case R.id.tv_create:
                saveChanges();
                break;
            case R.id.tv_remove:
                confirmDelete();
                break;
            case R.id.lay_zone:
                loadServerZones();
                break;
            case R.id.lay_strength_desc:
                Intent intent = new Intent(mContext, GameStageActivity.class);
                // The current stage is passed along so the picker can start from it. The skill id
                // scopes which stages are offered.
                if (stage != null) {
                    intent.putExtra("briladex.intent.extra.NAMEID_DATA", stage);
                }
                intent.putExtra("skillId", cardModel.getSkillId());
                // Request code 1 is the value onActivityResult checks before reading the picked
                // stage.
                startActivityForResult(intent, 1);
                break;
            default:
                break;
        }
    }
}
