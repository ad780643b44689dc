/*
 * Form for editing an existing skill card. Once the game info list arrives in bindView, the form
 * wires up four chip lists and the role-name field, then preselects the card's current skill,
 * stage, server and styles. Choosing another skill refills the dependent lists. Tapping save
 * checks every field and sends the change, and on success posts a ModifyEvent and calls onSaved.
 * setSkillCardModel must be called before the data is bound, since initView and the skill listener
 * both read the card.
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
import com.briladex.play.chat.activity.skill.network.GameInfoModel;
import com.briladex.play.chat.activity.skill.network.GameServerModel;
import com.briladex.play.chat.activity.skill.network.GameStageModel;
import com.briladex.play.chat.activity.skill.network.ModifyEvent;
import com.briladex.play.chat.activity.skill.network.SkillCardPresenter;
import com.briladex.play.common.model.SkillCardModel;
import com.briladex.play.corenet.network.http.HttpCallback;
import com.briladex.play.corenet.network.http.HttpError;
import com.briladex.play.corenet.network.respbean.NoDataRespBean;
import com.briladex.play.ui.data.SimpleDataView;
import com.briladex.play.utils.ListUtils;
import com.briladex.play.utils.StringUtils;
import com.briladex.play.utils.ToastUtils;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;

import rx.Observable;

public class SkillCardEditView extends SimpleDataView<ArrayList<GameInfoModel>> implements View.OnClickListener {
    public void setOnSkillCardEditListener(OnSkillCardEditListener listener) {
        this.listener = listener;
    }

    /**
     * Filled by initView on each bind rather than in the constructor.
     */
    private RecyclerView skill_list;
    private EditText input_tv;
    private TextView input_index;
    private RecyclerView stage_list;
    private RecyclerView server_list;
    private RecyclerView style_list;
    private TextView tv_save;

    /**
     * The four adapters hold the current selections, and createSkillCard reads them back, so their
     * state is the form's state.
     */
    private SkillAdapter mSkillAdapter;
    private StageAdapter mStageAdapter;
    private ServerAdapter mServerAdapter;
    private StyleAdapter mStyleAdapter;

    public void setSkillCardModel(SkillCardModel cardModel) {
        this.cardModel = cardModel;
    }

    private SkillCardModel cardModel;
    private OnSkillCardEditListener listener;

    public SkillCardEditView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected Observable createDataMiner(HttpCallback callBack) {
        return new SkillCardPresenter().fetchGamesInfo();
    }

    @Override
    protected View createView(Context context) {
        return inflate(context, R.layout.view_skill_card_create, null);
    }

    @Override
    protected void bindView(View view, ArrayList<GameInfoModel> model) {
        // Views and adapters are set up before initData so they exist when lists and selections
        // are pushed into them.
        initView(view);
        initData(model);
    }

    private void initView(View view) {
        skill_list = view.findViewById(R.id.skill_list);
        input_tv = view.findViewById(R.id.input_tv);
        input_index = view.findViewById(R.id.input_index);
        stage_list = view.findViewById(R.id.stage_list);
        server_list = view.findViewById(R.id.server_list);
        style_list = view.findViewById(R.id.style_list);
        tv_save = view.findViewById(R.id.tv_save);

        // Each list gets its own layout manager instance, because a RecyclerView layout manager
        // can be attached to only one RecyclerView at a time.
        skill_list.setLayoutManager(getChipsLayoutManager());
        mSkillAdapter = new SkillAdapter(getContext());
        skill_list.setAdapter(mSkillAdapter);

        stage_list.setLayoutManager(getChipsLayoutManager());
        mStageAdapter = new StageAdapter(getContext());
        stage_list.setAdapter(mStageAdapter);

        server_list.setLayoutManager(getChipsLayoutManager());
        mServerAdapter = new ServerAdapter(getContext());
        server_list.setAdapter(mServerAdapter);

        style_list.setLayoutManager(getChipsLayoutManager());
        mStyleAdapter = new StyleAdapter(getContext());
        style_list.setAdapter(mStyleAdapter);

        tv_save.setOnClickListener(this);

        // Switching skill loads that skill's stage, server and style lists and clears any chosen
        // styles. Stage and server selections are cleared too, so they must be picked again for
        // the new skill. Styles are only restored when the user goes back to the skill the card
        // already has.
        mSkillAdapter.setListener(model -> {
            mStageAdapter.setSelected(null);
            mStageAdapter.setStages(model.getStageTag());
            mServerAdapter.setSelected(null);
            mServerAdapter.setServers(model.getServerTag());
            // setStyles clears any chosen styles, so the restore below must come after it;
            // cardModel is read here and must still be set when the user taps a skill.
            mStyleAdapter.setStyles(model.getStyleTag());
            if (model.getSkillId() == cardModel.getSkillId()) {
                mStyleAdapter.restoreSelected(cardModel.getGameStyles());
            }
        });

        input_tv.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // The counter shows the current length over 16; a seven-character name shows
                // "7/16".
                if (s == null) {
                    input_index.setText("0/16");
                } else {
                    input_index.setText(s.length() + "/16");
                }
            }
        });
        // Setting the text fires the watcher above, so the counter starts out matching the card's
        // role name.
        input_tv.setText(cardModel.getRoleName());
    }

    private ChipsLayoutManager getChipsLayoutManager() {
        // Chips flow in rows of up to 10, with each item centered in its row.
        return ChipsLayoutManager.newBuilder(getContext())
                .setChildGravity(Gravity.TOP)
                .setScrollingEnabled(true)
                .setMaxViewsInRow(10)
                .setGravityResolver(new IChildGravityResolver() {

                    @Override
                    public int getItemGravity(int position) {
                        return Gravity.CENTER;
                    }
                })
                .setOrientation(ChipsLayoutManager.HORIZONTAL)
                .build();
    }

    private void initData(ArrayList<GameInfoModel> model) {
        // Returns without preselecting anything when either the game list or the card is missing,
        // leaving all lists empty.
        if (model == null) return;
        if (cardModel == null) return;

        GameInfoModel info = null;
        // Finds the entry whose skill id matches the card; if none matches, info stays null and
        // only the skill list is shown, with nothing selected.
        for (GameInfoModel m : model) {
            if (m.getSkillId() == cardModel.getSkillId()) {
                info = m;
                break;
            }
        }

        // The selection is set before setSkills so its redraw already shows the highlight.
        mSkillAdapter.setSelected(info);
        mSkillAdapter.setSkills(model);

        if (info != null) {
            // Stage and server are rebuilt from the card's own fields rather than taken from the
            // list, so they highlight only if the models' equals matches them to a list entry.
            GameStageModel stage = new GameStageModel();
            stage.setSkillStage(cardModel.getSkillStage());
            stage.setSkillStageId(cardModel.getSkillStageId());
            mStageAdapter.setSelected(stage);
            mStageAdapter.setStages(info.getStageTag());

            GameServerModel server = new GameServerModel();
            server.setGameServer(cardModel.getGameServer());
            server.setGameServerId(cardModel.getGameServerId());
            mServerAdapter.setSelected(server);
            mServerAdapter.setServers(info.getServerTag());

            // setStyles clears the style selection, so restoreSelected must follow it; only card
            // styles present in this skill's list come back.
            mStyleAdapter.setStyles(info.getStyleTag());
            mStyleAdapter.restoreSelected(cardModel.getGameStyles());
        }
    }

    private void createSkillCard() {
        // Checks run in the order skill, stage, role name, server, styles, and stop at the first
        // gap with the same incomplete-data toast; at least one style must be chosen.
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
        if (ListUtils.isEmpty(mStyleAdapter.getSelected())) {
            ToastUtils.showToast("请填写完整的游戏资料");
            return;
        }
        // The loading dialog appears only when the context is a BaseActivity; both callbacks
        // dismiss it.
        showBaseLoadingDialog();
        // The card keeps its id. Every other field is sent from the current selections, and the
        // styles are the adapter's live selection list.
        new SkillCardPresenter().modifyCard(cardModel.getCardId(), skill.getSkillId(), roleName, server.getGameServerId(), stage.getSkillStageId(), mStyleAdapter.getSelected(), new HttpCallback() {
            @Override
            public void onSuccess(Object resp) {
                handleResult((NoDataRespBean) resp);
            }

            public void handleResult(NoDataRespBean resp) {
                SkillCardEditView.this.dismissBaseLoadingDialog();
                // Result code 0 is the only success; the form then posts a ModifyEvent on the
                // default EventBus and tells the listener, if set, that the card was saved.
                if (resp != null && resp.getResultCode() == 0) {
                    // success
                    ToastUtils.showToast("修改成功");
                    EventBus.getDefault().post(new ModifyEvent());
                    if (listener != null) {
                        listener.onSaved();
                    }
                } else if (resp != null && !StringUtils.isEmpty(resp.getMessage())) {
                    ToastUtils.showToast(resp.getMessage());
                } else {
                    ToastUtils.showToast("修改失败");
                }
            }

            @Override
            public void onFailure(HttpError error) {
                SkillCardEditView.this.dismissBaseLoadingDialog();
                if (error != null && !StringUtils.isEmpty(error.getMessage())) {
                    ToastUtils.showToast(error.getMessage());
                } else {
                    ToastUtils.showToast("修改失败");
                }
            }
        });
    }

    private void showBaseLoadingDialog() {
        // Does nothing when hosted outside a BaseActivity, so the form also works without a
        // loading dialog.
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
        // Only tv_save registers this view as its click listener.
        switch (v.getId()) {
            case R.id.tv_save:
                createSkillCard();
                break;
        }
    }

    /**
     * Lets the owner react after a save the server accepted with result code 0.
     */
    public interface OnSkillCardEditListener {
        public void onSaved();
    }
}
