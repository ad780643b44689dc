/*
 * Provides a form where the user types a role name, picks a server and a stage from two wheels,
 * and submits them to create a skill card. setGameInfo fills both wheels from one game-info model.
 * The wheels' selection callbacks store the chosen server and stage in fields that submit reads
 * later. submit checks every input, shows the host activity's loading dialog and calls the
 * presenter. On success it builds a card from local state, passes it to the listener and posts an
 * event on the default EventBus.
 */
package com.briladex.play.activity.ordergrab.view;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.briladex.play.R;
import com.briladex.play.activity.BaseActivity;
import com.briladex.play.chat.activity.skill.network.CreateEvent;
import com.briladex.play.chat.activity.skill.network.CreateSkillRespBean;
import com.briladex.play.chat.activity.skill.network.GameInfoModel;
import com.briladex.play.chat.activity.skill.network.GameServerModel;
import com.briladex.play.chat.activity.skill.network.GameStageModel;
import com.briladex.play.chat.activity.skill.network.SkillCardPresenter;
import com.briladex.play.common.model.SkillCardModel;
import com.briladex.play.corenet.network.http.HttpCallback;
import com.briladex.play.corenet.network.http.HttpError;
import com.briladex.play.utils.ListUtils;
import com.briladex.play.utils.StringUtils;
import com.briladex.play.utils.ToastUtils;
import com.wx.wheelview.widget.WheelView;

import org.greenrobot.eventbus.EventBus;

public class CreateCardView extends LinearLayout implements View.OnClickListener {

    private EditText roleNameInput;
    private TextView inputCountView;

    private TextView serverView;
    private TextView stageView;

    private WheelView serverWheel;
    private WheelView stageWheel;

    private TextView confirmView;

    /**
     * Stays null until setGameInfo receives a non-null model, and submit refuses to send while it
     * is null.
     */
    private GameInfoModel gameInfo;
    /**
     * Set only by the server wheel's selection callback, so it is null until that wheel reports a
     * selection.
     */
    private GameServerModel selectedServer;
    private GameStageModel selectedStage;

    /**
     * Optional; when null, a successful creation still toasts and posts the bus event.
     */
    private OnCreateCardListener listener;

    public interface OnCreateCardListener {
        void onCardCreated(SkillCardModel card);
    }

    public void setOnCreateCardListener(OnCreateCardListener listener) {
        this.listener = listener;
    }

    /**
     * Inflation happens inside this constructor, so the child lookups in initView find their
     * views.
     */
    public CreateCardView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    private void initView(Context context) {
        // Passing this as the root attaches the layout's children directly to this LinearLayout,
        // which lets the findViewById calls below resolve them.
        inflate(context, R.layout.view_create_card, this);

        roleNameInput = findViewById(R.id.input_tv);
        inputCountView = findViewById(R.id.input_index);
        serverView = findViewById(R.id.tv_server);
        stageView = findViewById(R.id.tv_stage);

        serverWheel = findViewById(R.id.server_select);
        stageWheel = findViewById(R.id.stage_select);

        confirmView = findViewById(R.id.tv_ok);
        confirmView.setOnClickListener(this);

        roleNameInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // The counter shows the current length against 16, so typing "abc" shows "3/16";
                // this watcher only displays the limit and does not cut the text.
                if (s == null) {
                    inputCountView.setText("0/16");
                } else {
                    inputCountView.setText(s.length() + "/16");
                }
            }
        });
    }

    /**
     * A null model is ignored and the previous wheels and data are kept. Both wheels get the same
     * setup: Holo skin, five visible rows, no looping, a light grey background, faded text and a
     * transparent border.
     */
    public void setGameInfo(GameInfoModel gameInfo) {
        if (gameInfo == null) {
            return;
        }

        this.gameInfo = gameInfo;
        serverWheel.setSkin(WheelView.Skin.Holo);
        serverWheel.setWheelAdapter(new GameServerWheelAdapter(getContext()));
        serverWheel.setWheelData(gameInfo.getServerTag());
        serverWheel.setWheelSize(5);
        serverWheel.setLoop(false);
        // Each wheel gets its own style object rather than sharing one instance.
        WheelView.WheelViewStyle style = new WheelView.WheelViewStyle();
        style.backgroundColor = 0xFFF6F6F6;
        style.textAlpha = 0.4f;
        style.holoBorderColor = getContext().getResources().getColor(R.color.transparent);
        serverWheel.setStyle(style);
        // The reported position indexes the same server list that was passed to setWheelData; if
        // the lookup returns null, the previous selection and label stay as they were.
        serverWheel.setOnWheelItemSelectedListener((position, o1) -> {
            GameServerModel serverModel = ListUtils.getItem(gameInfo.getServerTag(), position);
            if (serverModel != null) {
                selectedServer = serverModel;
                serverView.setText(serverModel.getGameServer());
            }
        });

        stageWheel.setSkin(WheelView.Skin.Holo);
        stageWheel.setWheelAdapter(new StageWheelAdapter(getContext()));
        stageWheel.setWheelData(gameInfo.getStageTag());
        stageWheel.setWheelSize(5);
        stageWheel.setLoop(false);
        WheelView.WheelViewStyle style1 = new WheelView.WheelViewStyle();
        style1.backgroundColor = 0xFFF6F6F6;
        style1.textAlpha = 0.4f;
        style1.holoBorderColor = getContext().getResources().getColor(R.color.transparent);
        stageWheel.setStyle(style1);
        // This mirrors the server wheel, mapping the position into the stage list and updating
        // selectedStage and its label.
        stageWheel.setOnWheelItemSelectedListener((position, o1) -> {
            GameStageModel stageModel = ListUtils.getItem(gameInfo.getStageTag(),position);
            if (stageModel != null) {
                selectedStage = stageModel;
                stageView.setText(stageModel.getSkillStage());
            }
        });


    }

    @Override
    public void onClick(View v) {
        // Only the confirm button registers this listener, and the id check routes its click to
        // submit.
        if (v.getId() == R.id.tv_ok) {
            submit();
        }
    }

    private void showLoading() {
        // The loading dialog appears only when the context is a BaseActivity; otherwise no
        // indicator is shown, and hideLoading likewise does nothing.
        if (getContext() instanceof BaseActivity) {
            ((BaseActivity)getContext()).showBaseLoadingDialog();
        }
    }

    private void hideLoading() {
        if (getContext() instanceof BaseActivity) {
            ((BaseActivity)getContext()).dismissBaseLoadingDialog();
        }
    }

    /**
     * The checks run in order: game info, then a non-empty role name, then server, then stage. The
     * first one that fails shows the same toast and returns before any request is made.
     */
    private void submit() {
        if (gameInfo == null) {
            ToastUtils.showToast("请填写完整的游戏资料");
            return;
        }
        final String roleName = roleNameInput.getText().toString();
        if (StringUtils.isEmpty(roleName)) {
            ToastUtils.showToast("请填写完整的游戏资料");
            return;
        }
        if (selectedServer == null) {
            ToastUtils.showToast("请填写完整的游戏资料");
            return;
        }
        if (selectedStage == null) {
            ToastUtils.showToast("请填写完整的游戏资料");
            return;
        }

        // A new presenter is created for each submit, and its fifth argument is passed as null.
        showLoading();
        new SkillCardPresenter().createCard(gameInfo.getSkillId()
                , roleName
                , selectedServer.getGameServerId()
                , selectedStage.getSkillStageId()
                , null
                , new HttpCallback() {

                    @Override
                    public void onSuccess(Object o) {
                        // The cast assumes the presenter delivers a CreateSkillRespBean; any other
                        // type would throw ClassCastException here.
                        handleResponse((CreateSkillRespBean) o);
                    }

                    @Override
                    public void onFailure(HttpError error) {
                        hideLoading();
                        // The server's error text is preferred; a null error or an empty message
                        // falls back to a generic failure toast.
                        if (error != null && !StringUtils.isEmpty(error.getMessage())) {
                            ToastUtils.showToast(error.getMessage());
                        } else {
                            ToastUtils.showToast("创建失败");
                        }
                    }

                    // hideLoading runs first, so the dialog is dismissed on every outcome. Success
                    // needs a non-null bean, result code 0 and non-null data; otherwise the bean's
                    // message is shown if it has one, else a generic failure toast.
                    public void handleResponse(CreateSkillRespBean bean) {
                        hideLoading();
                        if (bean != null
                                && bean.getResultCode() == 0
                                && bean.getData() != null) {
                            ToastUtils.showToast("创建成功");
                            // Only the card id comes from the response. The other fields come from
                            // the captured role name and from the selection fields as they stand
                            // when the callback runs.
                            SkillCardModel card = new SkillCardModel();
                            card.setCardId(bean.getData().getCardId());
                            card.setSkillId(gameInfo.getSkillId());
                            card.setRoleName(roleName);
                            card.setGameServerId(selectedServer.getGameServerId());
                            card.setGameServer(selectedServer.getGameServer());
                            card.setSkillStageId(selectedStage.getSkillStageId());
                            card.setSkillStage(selectedStage.getSkillStage());

                            if (listener != null) {
                                listener.onCardCreated(card);
                            }

                            // notify other screens that a card was created for this skill
                            CreateEvent event = new CreateEvent();
                            // The event carries only the skill id, so subscribers can tell which
                            // skill gained a card.
                            event.setSkillId(gameInfo.getSkillId());
                            EventBus.getDefault().post(event);
                        } else if (bean != null && !StringUtils.isEmpty(bean.getMessage())) {
                            ToastUtils.showToast(bean.getMessage());
                        } else {
                            ToastUtils.showToast("创建失败");
                        }
                    }
                });

    }

}
