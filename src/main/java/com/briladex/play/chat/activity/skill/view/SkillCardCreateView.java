/*
 * Form for creating a skill card. The games-info request fills a chip list of games. Picking a
 * game reloads the stage, server and style chip lists from that game's options and clears the
 * stage and server selections. Save checks that a game, stage, role name, server and at least one
 * style are chosen, then sends createCard while a loading dialog shows. On success it posts a
 * CreateEvent and notifies the optional listener.
 */
package com.briladex.play.chat.activity.skill.view;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.beloo.widget.chipslayoutmanager.ChipsLayoutManager;
import com.beloo.widget.chipslayoutmanager.gravity.IChildGravityResolver;
import com.briladex.play.R;
import com.briladex.play.activity.BaseActivity;
import com.briladex.play.chat.activity.skill.network.CreateEvent;
import com.briladex.play.chat.activity.skill.network.CreateSkillRespBean;
import com.briladex.play.chat.activity.skill.network.GameInfoModel;
import com.briladex.play.chat.activity.skill.network.GameServerModel;
import com.briladex.play.chat.activity.skill.network.GameStageModel;
import com.briladex.play.chat.activity.skill.network.SkillCardPresenter;
import com.briladex.play.corenet.network.http.HttpCallback;
import com.briladex.play.corenet.network.http.HttpError;
import com.briladex.play.ui.data.SimpleDataView;
import com.briladex.play.utils.StringUtils;
import com.briladex.play.utils.ToastUtils;
import com.briladex.play.utils.ListUtils;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;

import rx.Observable;

public class SkillCardCreateView extends SimpleDataView<ArrayList<GameInfoModel>> implements View.OnClickListener {
    private RecyclerView skill_list;
    private EditText input_tv;
    private TextView input_index;

    private RecyclerView stage_list;
    private RecyclerView server_list;
    private RecyclerView style_list;

    private TextView tv_save;

    /**
     * Each adapter holds both the items and the current selection of its chip list;
     * createSkillCard reads the selections straight from them.
     */
    private SkillAdapter mSkillAdapter;
    private StageAdapter mStageAdapter;
    private ServerAdapter mServerAdapter;
    private StyleAdapter mStyleAdapter;

    /**
     * May stay null, in which case a successful create only shows the toast and posts the event.
     */
    private OnSkillCardCreateListener listener;

    public void setOnSkillCardCreateListener(OnSkillCardCreateListener listener) {
        this.listener = listener;
    }

    public SkillCardCreateView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected Observable createDataMiner(HttpCallback callback) {
        // Builds the games-info request with a new presenter on each call.
        return new SkillCardPresenter().fetchGamesInfo();
    }

    @Override
    protected View createView(Context context) {
        return inflate(context, R.layout.view_skill_card_create, null);
    }

    @Override
    protected void bindView(View view, ArrayList<GameInfoModel> data) {
        // Views and adapters must exist before initData fills them.
        initView(view);
        initData(data);
    }

    private void initView(View view) {
        skill_list = view.findViewById(R.id.skill_list);
        input_tv = view.findViewById(R.id.input_tv);
        input_index = view.findViewById(R.id.input_index);

        stage_list = view.findViewById(R.id.stage_list);
        server_list = view.findViewById(R.id.server_list);
        style_list = view.findViewById(R.id.style_list);

        tv_save = view.findViewById(R.id.tv_save);

        // Each chip list gets its own manager from getChipsLayoutManager, because one layout
        // manager cannot be attached to more than one RecyclerView.
        skill_list.setLayoutManager(getChipsLayoutManager());
        mSkillAdapter = new SkillAdapter(getContext());
        skill_list.setAdapter(mSkillAdapter);

        stage_list.setLayoutManager(getChipsLayoutManager());
        mStageAdapter = new StageAdapter(getContext());
        stage_list.setAdapter(mStageAdapter);

        server_list.setLayoutManager(getChipsLayoutManager());
        mServerAdapter = new ServerAdapter(getContext());
        server_list.setAdapter(mServerAdapter);

        // 风格
        style_list.setLayoutManager(getChipsLayoutManager());
        mStyleAdapter = new StyleAdapter(getContext());
        style_list.setAdapter(mStyleAdapter);

        tv_save.setOnClickListener(this);

        // Choosing a game clears the stage and server selections before their lists are swapped,
        // so a stage or server chosen for the previous game is not kept.
        mSkillAdapter.setListener(skill -> {
            mStageAdapter.setSelected(null);
            mStageAdapter.setStages(skill.getStageTag());
            mServerAdapter.setSelected(null);
            mServerAdapter.setServers(skill.getServerTag());
            mStyleAdapter.setStyles(skill.getStyleTag());
        });

        // 输入框的长度计算
        input_tv.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // A null Editable is shown as zero. Otherwise the counter reads the current length
                // over 16, so 5 characters show as 5/16.
                if (s == null) {
                    input_index.setText("0/16");
                } else {
                    input_index.setText(s.length() + "/16");
                }
            }
        });
    }

    private ChipsLayoutManager getChipsLayoutManager() {
        // Chips flow horizontally with at most 10 per row and the list can scroll. The resolver
        // gives every item CENTER gravity whatever its position.
        return ChipsLayoutManager.newBuilder(getContext())
                .setChildGravity(Gravity.TOP)
                .setScrollingEnabled(true)
                .setMaxViewsInRow(10)
                .setGravityResolver(new IChildGravityResolver() {
                    @Override
                    public int getItemGravity(int i) {
                        return Gravity.CENTER;
                    }
                })
                .setOrientation(ChipsLayoutManager.HORIZONTAL)
                .build();
    }

    private void initData(ArrayList<GameInfoModel> data) {
        // A null list leaves all four adapters as they are.
        if (data == null) {
            return;
        }
        mSkillAdapter.setSkills(data);

        // The option lists are filled from the first game so the form is not blank before a game
        // is picked. If getSkill(0) returns null they are left as they are.
        GameInfoModel model = mSkillAdapter.getSkill(0);
        if (model == null) {
            return;
        }

        mStageAdapter.setStages(model.getStageTag());
        mServerAdapter.setServers(model.getServerTag());
        mStyleAdapter.setStyles(model.getStyleTag());
    }

    private void createSkillCard() {
        // The checks run in order: game, stage, role name, server, styles. The first one missing
        // shows the same incomplete-form toast and stops, so nothing is sent until all five pass.
        GameInfoModel skill = mSkillAdapter.getSelected();
        if (skill == null) {
            ToastUtils.showToast("请填写完整的游戏资料");
            return;
        }
        GameStageModel stage = mStageAdapter.getSelected();
        if (stage == null) {
            ToastUtils.showToast("请填写完整的游戏资料");
            return;
        }

        // The name is sent exactly as typed; it is not trimmed here.
        String roleName = input_tv.getText().toString();
        if (StringUtils.isEmpty(roleName)) {
            ToastUtils.showToast("请填写完整的游戏资料");
            return;
        }
        GameServerModel server = mServerAdapter.getSelected();
        if (server == null) {
            ToastUtils.showToast("请填写完整的游戏资料");
            return;
        }
        // At least one style must be chosen, and the same selected list is then passed to
        // createCard.
        if (ListUtils.isEmpty(mStyleAdapter.getSelected())) {
            ToastUtils.showToast("请填写完整的游戏资料");
            return;
        }

        // The dialog is shown before the request, and both callbacks dismiss it before doing
        // anything else, so it closes whatever the outcome.
        showBaseLoadingDialog();
        new SkillCardPresenter().createCard(skill.getSkillId(), roleName, server.getGameServerId(), stage.getSkillStageId(), mStyleAdapter.getSelected(), new HttpCallback<CreateSkillRespBean>() {
            @Override
            public void onSuccess(CreateSkillRespBean result) {
                dismissBaseLoadingDialog();
                // Success means a non-null result with result code 0. Any other code shows the
                // server's message if it has one, otherwise a generic failure toast.
                if (result != null && result.getResultCode() == 0) {
                    ToastUtils.showToast("创建成功");

                    // CreateEvent is posted on the default EventBus before the listener is
                    // notified.
                    EventBus.getDefault().post(new CreateEvent());
                    if (listener != null) {
                        listener.onSkillCardCreated();
                    }
                } else {
                    if (result != null && !StringUtils.isEmpty(result.getMessage())) {
                        ToastUtils.showToast(result.getMessage());
                    } else {
                        ToastUtils.showToast("创建失败");
                    }
                }
            }

            @Override
            public void onFailure(HttpError error) {
                dismissBaseLoadingDialog();
                // A request failure shows the error's message when it has one, otherwise the
                // generic failure toast.
                if (error != null && !StringUtils.isEmpty(error.getMessage())) {
                    ToastUtils.showToast(error.getMessage());
                } else {
                    ToastUtils.showToast("创建失败");
                }
            }
        });
    }

    private void showBaseLoadingDialog() {
        // The loading dialog is used only when the view's context is a BaseActivity; in any other
        // context both helpers do nothing.
        if (getContext() instanceof BaseActivity) {
            ((BaseActivity) getContext()).showBaseLoadingDialog();
        }
    }

    private void dismissBaseLoadingDialog() {
        if (getContext() instanceof BaseActivity) {
            ((BaseActivity) getContext()).dismissBaseLoadingDialog();
        }
    }

    @Override
    public void onClick(View v) {
        // tv_save is the only id handled; clicks on any other view do nothing.
        switch (v.getId()) {
            case R.id.tv_save:
                createSkillCard();
                break;
        }
    }

    /**
     * Implemented by the host to react to a created card. It is called only on the success path,
     * after the CreateEvent is posted.
     */
    public interface OnSkillCardCreateListener {
        void onSkillCardCreated();
    }
}
