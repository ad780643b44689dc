/*
 * Shows a bottom-anchored sheet for confirming an order built from a skill card, a gender filter,
 * a play type and an optional note. The constructor stores the four values and calls initViews,
 * which wires the close, edit and publish buttons, renders the values through bindData and starts
 * loadGodNum to fill the count text. The edit button opens PubOrderEditDialog seeded with the
 * current values; its confirm callback overwrites the fields and calls bindData again, so the
 * fields always hold what will be submitted. submitOrder sends those fields through
 * OrderGrabPresenter and, on success, opens OrderGrabDialog, posts PubOrderEvent and closes this
 * sheet.
 */
package com.briladex.play.activity.ordergrab.view;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import com.github.siyamed.shapeimageview.RoundedImageView;
import com.briladex.play.R;
import com.briladex.play.activity.BaseActivity;
import com.briladex.play.activity.ordergrab.OrderGrabDialog;
import com.briladex.play.activity.ordergrab.network.GodNumRespBean;
import com.briladex.play.activity.ordergrab.network.MyOrderRespBean;
import com.briladex.play.activity.ordergrab.network.OrderGrabPresenter;
import com.briladex.play.activity.ordergrab.network.PubOrderEvent;
import com.briladex.play.application.MXApplication;
import com.briladex.play.common.model.SkillCardModel;
import com.briladex.play.common.util.glide.GlideUtils;
import com.briladex.play.corenet.network.http.HttpCallback;
import com.briladex.play.corenet.network.http.HttpError;
import com.briladex.play.event.playmate.Request200608;
import com.briladex.play.event.puborder.Request200609;
import com.briladex.play.event.playmate.Request200610;
import com.briladex.play.stat.StatReporter;
import com.briladex.play.ui.dialog.DialogView;
import com.briladex.play.utils.StringUtils;
import com.briladex.play.utils.ToastUtils;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;

/**
 * 发布订单确认弹窗
 */
public class PubOrderDialog extends DialogView {
    /**
     * 选择技能卡片
     */
    private SkillCardModel skillCard;

    /**
     * 性别（null：不限，1：男，2：女）
     */
    private Integer gender;

    /**
     * 玩法（0：排位，1：匹配，2：娱乐）
     */
    private int playType;

    /**
     * 文字说明
     */
    private String desc;

    private RoundedImageView skillIcon;
    private View editView;
    private TextView roleNameText;
    private TextView gameInfoText;
    private TextView requirementText;
    private View descLayout;
    private TextView descText;
    private TextView godNumText;
    private TextView pubOrderButton;

    /**
     * skillCard must be non-null, because bindData reads it at once when initViews runs at the end
     * of this constructor. The fields are assigned before initViews so that the first render and
     * any later edit dialog see them.
     */
    protected PubOrderDialog(Context context,
                           SkillCardModel skillCard,
                           Integer gender,
                           int playType,
                           String desc) {
        super(context, R.style.DialogThemeDefalut, R.layout.dialog_pub_order);
        this.skillCard = skillCard;
        this.gender = gender;
        this.playType = playType;
        this.desc = desc;
        setAnimation(R.style.BottomToTopAnim);
        setGravity(Gravity.BOTTOM);

        initViews();
    }

    private void initViews() {
        View view = getView();
        skillIcon = view.findViewById(R.id.icon_skill);
        editView = view.findViewById(R.id.tv_grab_edit);
        roleNameText = view.findViewById(R.id.tv_role_name);
        gameInfoText = view.findViewById(R.id.tv_game_info);
        requirementText = view.findViewById(R.id.tv_requirement);
        descLayout = view.findViewById(R.id.lay_desc);
        descText = view.findViewById(R.id.tv_desc);
        godNumText = view.findViewById(R.id.tv_num);
        pubOrderButton = view.findViewById(R.id.tv_pub_order);

        // The close icon only dismisses; nothing is submitted or reported.
        view.findViewById(R.id.icon_black).setOnClickListener(v -> dismiss());
        // Each tap builds a fresh edit dialog seeded with the current values. Its confirm callback
        // replaces all four fields, including the skill card, and re-renders, so a later
        // submitOrder sends the edited values.
        editView.setOnClickListener(v -> {
            PubOrderEditDialog dialog = new PubOrderEditDialog(context, skillCard);
            dialog.setData(gender, playType, desc);
            dialog.setListener((skillCardModel, sex, mode, text) -> {
                skillCard = skillCardModel;
                gender = sex;
                playType = mode;
                desc = text;
                bindData();
            });
            dialog.show();
        });

        pubOrderButton.setOnClickListener(v -> submitOrder());

        bindData();

        // The count request starts after the first render, and its result only touches godNumText,
        // so the sheet is usable before the request returns.
        loadGodNum();
    }

    private void loadGodNum() {
        // A new presenter is created for each call, and the success payload is cast to
        // GodNumRespBean.
        new OrderGrabPresenter().getGodNum(new HttpCallback() {
            @Override
            public void onSuccess(Object data) {
                onGodNumLoaded((GodNumRespBean) data);
            }

            // On failure godNumText keeps whatever text the layout gave it.
            @Override
            public void onFailure(HttpError error) {

            }

            public void onGodNumLoaded(GodNumRespBean data) {
                // The count is shown only when a response exists, its resultCode is 0 and it
                // carries data. String concatenation turns the number into text, so 12 becomes
                // "12".
                if (data != null && data.getResultCode() == 0 && data.getData() != null) {
                    godNumText.setText(data.getData().getGodNum() + "");
                }
            }
        });
    }

    /**
     * Renders the current fields. It runs once on creation and again after each edit confirm. The
     * game line joins server and stage with a full-width bar, so server A and stage B give "A｜B".
     */
    private void bindData() {
        GlideUtils.loadImgFromUrl(context, skillCard.getSkillIcon(), skillIcon);
        roleNameText.setText(skillCard.getRoleName());
        gameInfoText.setText(skillCard.getGameServer() + "｜" + skillCard.getSkillStage());

        // Gender 1 and 2 map to the male and female labels. Null and any other value fall back to
        // 全部 (all).
        String sexName;
        if (gender == null) {
            sexName = "全部";
        } else if (gender == 1) {
            sexName = "男生";
        } else if (gender == 2) {
            sexName = "女生";
        } else {
            sexName = "全部";
        }
        // Play types 0, 1 and 2 each get their own label. Any other value is shown as 排位, the same
        // label as 0.
        String modeName;
        if (playType == 0) {
            modeName = "排位";
        } else if (playType == 1) {
            modeName = "匹配";
        } else if (playType == 2) {
            modeName = "娱乐";
        } else {
            modeName = "排位";
        }
        requirementText.setText(sexName + "｜" + modeName);

        // The note block is removed from the layout (GONE) when desc is empty, and it is shown
        // with the text otherwise.
        if (StringUtils.isEmpty(desc)) {
            descLayout.setVisibility(View.GONE);
        } else {
            descLayout.setVisibility(View.VISIBLE);
            descText.setText(desc);
        }
    }

    /**
     * The loading overlay is delegated to the host activity and is skipped when the context is not
     * a BaseActivity. hideLoading follows the same rule, so the pair stays balanced.
     */
    public void showLoading(){
        if (context instanceof BaseActivity) {
            ((BaseActivity) context).showBaseLoadingDialog();
        }
    }

    public void hideLoading(){
        if (context instanceof BaseActivity) {
            ((BaseActivity) context).dismissBaseLoadingDialog();
        }
    }

    /**
     * Reports the click to StatReporter and as a Request200608 event, shows loading, then
     * publishes the current field values. Stat reporting is wrapped in try/catch so that an
     * exception there cannot stop the submission.
     */
    private void submitOrder() {
        try {
            StatReporter.getInstance().onClick("", "mx2", "mx2_4", "mx2_4_8", "", 0, null);
        } catch (Exception ignored) {}
        new Request200608().onEvent(MXApplication.get());
        showLoading();
        new OrderGrabPresenter().publishOrder(
                skillCard.getSkillId(),
                skillCard.getGameServerId(),
                skillCard.getSkillStageId(),
                gender,
                playType,
                desc,
                skillCard.getCardId(),
                new HttpCallback(){

                    @Override
                    public void onSuccess(Object data) {
                        onOrderResult((MyOrderRespBean)data);
                    }

                    // This failure path hides the loading overlay first. It then toasts the error
                    // message, or the fallback 下单失败 (order failed) when the message is absent or
                    // empty, and reports that same text to StatReporter and through Request200610.
                    @Override
                    public void onFailure(HttpError error) {
                        hideLoading();
                        String message;
                        if (error != null && !StringUtils.isEmpty(error.getMessage())) {
                            message = error.getMessage();
                        } else {
                            message = "下单失败";
                        }
                        ToastUtils.showToast(message);
                        try {
                            JSONObject args = new JSONObject();
                            args.put("message", message);
                            StatReporter.getInstance().onClick("", "mx2", "mx2_4", "mx2_4_10", "", 0, args);
                        } catch (Exception ignored) {}
                        Request200610 request = new Request200610();
                        request.setMsg(message);
                        request.onEvent(MXApplication.get());
                    }

                    // A resultCode of 0 is the only success. On success, OrderGrabDialog is shown
                    // and PubOrderEvent is posted before this sheet dismisses itself, and success
                    // is reported afterwards. Any other code, or a null response, takes the same
                    // toast-and-report path as onFailure, using the response message when it is
                    // present.
                    public void onOrderResult(MyOrderRespBean data) {
                        hideLoading();
                        if (data != null && data.getResultCode() == 0) {
                            new OrderGrabDialog(context).show();
                            EventBus.getDefault().post(new PubOrderEvent());
                            dismiss();

                            try {
                                StatReporter.getInstance().onClick("", "mx2", "mx2_4", "mx2_4_9", "", 0, null);
                            } catch (Exception ignored) {}
                            new Request200609().onEvent(MXApplication.get());
                        } else {
                            String message;
                            if (data != null && !StringUtils.isEmpty(data.getMessage())) {
                                message = data.getMessage();
                            } else {
                                message = "下单失败";
                            }
                            ToastUtils.showToast(message);

                            try {
                                JSONObject args = new JSONObject();
                                args.put("message", message);
                                StatReporter.getInstance().onClick("", "mx2", "mx2_4", "mx2_4_10", "", 0, args);
                            } catch (Exception ignored) {}
                            Request200610 request = new Request200610();
                            request.setMsg(message);
                            request.onEvent(MXApplication.get());
                        }
                    }
                }
        );
    }

}
