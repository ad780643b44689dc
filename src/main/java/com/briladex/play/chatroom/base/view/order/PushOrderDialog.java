/*
 * Creates or edits a room order request. The user picks a skill from a four-column grid, a gender
 * option and optional text, then submits. Without an OrderPushModel the dialog is in create mode:
 * it logs a SkillGenderRequest500501 event and calls ChatRoomPresenter.pushOrder, handing a
 * successful response to the listener. With a model it prefills the fields and calls updateOrder
 * for that order's id. Both paths show the host activity's loading dialog before the request and
 * hide it in each callback. The gender field and the skill adapter's selected id are the state
 * read at submit time.
 */
package com.briladex.play.chatroom.base.view.order;

import android.content.Context;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.briladex.play.activity.BaseActivity;
import com.briladex.play.application.MXApplication;
import com.briladex.play.chatroom.R;
import com.briladex.play.chatroom.base.listener.OrderPushListener;
import com.briladex.play.chatroom.base.service.ChatRoomPresenter;
import com.briladex.play.corenet.network.http.HttpCallback;
import com.briladex.play.corenet.network.http.HttpError;
import com.briladex.play.corenet.network.respbean.OrderPushRespBean;
import com.briladex.play.model.CommonSkillModel;
import com.briladex.play.model.OrderPushModel;
import com.briladex.play.request.room.SkillGenderRequest500501;
import com.briladex.play.ui.dialog.DialogView;
import com.briladex.play.utils.ToastUtils;

import java.util.ArrayList;

public class PushOrderDialog extends DialogView {
    private CommonSkillAdapter skillAdapter;
    /**
     * Sent as the first argument of pushOrder and updateOrder, and as the room id of the
     * create-mode event.
     */
    private long userId;
    private ArrayList<CommonSkillModel> skills;
    /**
     * The codes follow the buttons: 1 for gender_boy, 2 for gender_girl, and 3 for gender_none,
     * which is the default.
     */
    private int gender;
    private OrderPushListener listener;
    /**
     * Null means create mode. Non-null means edit mode, and it supplies the prefilled values and
     * the order id for updateOrder.
     */
    private OrderPushModel orderModel;

    public PushOrderDialog(Context context, long userId, ArrayList<CommonSkillModel> skills) {
        super(context, R.style.DialogThemeDefalut, com.briladex.play.R.layout.view_room_push_order_dialog);
        // Fields are assigned before initViews because it reads gender and skills.
        gender = 3;
        this.userId = userId;
        this.skills = skills;
        setAnimation(R.style.BottomToTopAnim);
        initViews();
    }

    public PushOrderDialog(Context context, long userId, ArrayList<CommonSkillModel> skills, OrderPushModel orderModel) {
        super(context, R.style.DialogThemeDefalut, com.briladex.play.R.layout.view_room_push_order_dialog);
        gender = 3;
        this.userId = userId;
        this.skills = skills;
        // Must be assigned before initViews, which checks it to choose edit mode.
        this.orderModel = orderModel;
        setAnimation(R.style.BottomToTopAnim);
        initViews();
    }

    public void setListener(OrderPushListener listener) {
        this.listener = listener;
    }

    private void initViews() {
        View root = getView();
        View layMain = root.findViewById(com.briladex.play.R.id.lay_main);
        TextView btnPush = root.findViewById(com.briladex.play.R.id.btn_push);

        final EditText etContent = root.findViewById(com.briladex.play.R.id.sub_request_content);

        final TextView btnGenderNone = root.findViewById(com.briladex.play.R.id.gender_none);
        final TextView btnGenderBoy = root.findViewById(com.briladex.play.R.id.gender_boy);
        final TextView btnGenderGirl = root.findViewById(com.briladex.play.R.id.gender_girl);

        // A stored gender outside 1 to 3 leaves every gender button unselected. The field still
        // holds that code and is sent as-is unless the user taps a button.
        if (orderModel != null) {
            this.gender = orderModel.getGender();
            if (this.gender == 1) {
                btnGenderBoy.setSelected(true);
                btnGenderGirl.setSelected(false);
                btnGenderNone.setSelected(false);
            } else if (this.gender == 2) {
                btnGenderBoy.setSelected(false);
                btnGenderGirl.setSelected(true);
                btnGenderNone.setSelected(false);
            } else if (this.gender == 3) {
                btnGenderBoy.setSelected(false);
                btnGenderGirl.setSelected(false);
                btnGenderNone.setSelected(true);
            }
            etContent.setText(orderModel.getDescrib());
        } else {
            btnGenderNone.setSelected(true);
        }

        // Each button sets its code, selects itself and clears the other two, so after any tap
        // exactly one is selected.
        btnGenderNone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                gender = 3;
                btnGenderBoy.setSelected(false);
                btnGenderGirl.setSelected(false);
                btnGenderNone.setSelected(true);
            }
        });

        btnGenderBoy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                gender = 1;
                btnGenderBoy.setSelected(true);
                btnGenderGirl.setSelected(false);
                btnGenderNone.setSelected(false);
            }
        });

        btnGenderGirl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                gender = 2;
                btnGenderBoy.setSelected(false);
                btnGenderGirl.setSelected(true);
                btnGenderNone.setSelected(false);
            }
        });

        layMain.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });

        View layContent = root.findViewById(com.briladex.play.R.id.lay_content);
        // The empty listener consumes taps on the content, so only taps outside it reach
        // lay_main's dismiss handler.
        layContent.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });

        RecyclerView lvGame = root.findViewById(com.briladex.play.R.id.lay_game);
        // Four cells per row, so eight skills fill two rows.
        GridLayoutManager glm = new GridLayoutManager(context, 4);
        skillAdapter = new CommonSkillAdapter(context);
        skillAdapter.setItems(skills);
        // Edit mode selects the order's skill id even if no listed skill has it. Create mode
        // selects the first skill unless it is null or has id 0; in that case nothing is selected
        // and the push button does nothing.
        if (orderModel != null) {
            skillAdapter.setSelectedSkillId(orderModel.getSkillId());
        } else {
            if (skills.size() > 0 && skills.get(0) != null && skills.get(0).getSkillId() != 0)
                skillAdapter.setSelectedSkillId(skills.get(0).getSkillId());
        }
        lvGame.setLayoutManager(glm);
        lvGame.setAdapter(skillAdapter);

        btnPush.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With no selection (id 0), the tap does nothing and shows no message.
                if (skillAdapter == null || skillAdapter.getSelectedSkillId() == 0) {
                    return;
                }

                // A null text is sent as an empty string.
                final String content = etContent.getText() != null ? etContent.getText().toString() : "";
                // The loading dialog shown here is hidden in each of the callbacks below.
                if (context instanceof BaseActivity) {
                    ((BaseActivity) context).showBaseLoadingDialog();
                }
                if (orderModel == null) {
                    // Only create mode logs this event, with userId as the room id and the current
                    // gender and skill.
                    SkillGenderRequest500501 skillGenderRequest500501 = new SkillGenderRequest500501();
                    skillGenderRequest500501.setGender(gender);
                    skillGenderRequest500501.setRoomId(userId);
                    skillGenderRequest500501.setSkillId(skillAdapter.getSelectedSkillId());
                    skillGenderRequest500501.onEvent(context);

                    new ChatRoomPresenter(MXApplication.get()).pushOrder(userId, skillAdapter.getSelectedSkillId(), gender, content,
                            new HttpCallback() {
                                @Override
                                public void onSuccess(Object obj) {
                                    OrderPushRespBean dataBean = (OrderPushRespBean) obj;
                                    handlePushResult(dataBean);
                                }

                                @Override
                                public void onFailure(HttpError error) {
                                    if (context instanceof BaseActivity) {
                                        ((BaseActivity) context).dismissBaseLoadingDialog();
                                    }
                                    // A failure without a message only hides the loading dialog,
                                    // and this dialog stays open.
                                    if (error != null && error.getMessage() != null) {
                                        ToastUtils.showToast(error.getMessage());
                                    }
                                }

                                public void handlePushResult(OrderPushRespBean dataBean) {
                                    if (context instanceof BaseActivity) {
                                        ((BaseActivity) context).dismissBaseLoadingDialog();
                                    }
                                    // Success needs a non-null body, non-null data and result code
                                    // 0. The listener then receives the response before the dialog
                                    // closes. Otherwise the server's message, if any, is shown and
                                    // the dialog stays open.
                                    if (dataBean != null && dataBean.getData() != null && dataBean.getResultCode() == 0) {
                                        if (listener != null)
                                            listener.onOrderPush(dataBean);
                                        dismiss();
                                    } else if (dataBean != null && dataBean.getMessage() != null)
                                        ToastUtils.showToast(dataBean.getMessage());
                                }
                            });
                } else {
                    // Edit mode sends the existing order's id along with the current skill, gender
                    // and text.
                    new ChatRoomPresenter(MXApplication.get()).updateOrder(orderModel.getId(), userId, skillAdapter.getSelectedSkillId(), gender, content, new HttpCallback() {
                        @Override
                        public void onSuccess(Object obj) {
                            OrderPushRespBean dataBean = (OrderPushRespBean) obj;
                            handlePushResult(dataBean);
                        }

                        @Override
                        public void onFailure(HttpError error) {
                            if (context instanceof BaseActivity) {
                                ((BaseActivity) context).dismissBaseLoadingDialog();
                            }
                            if (error != null && error.getMessage() != null) {
                                ToastUtils.showToast(error.getMessage());
                            }
                        }

                        public void handlePushResult(OrderPushRespBean dataBean) {
                            if (context instanceof BaseActivity) {
                                ((BaseActivity) context).dismissBaseLoadingDialog();
                            }

                            // Here success means result code 0 plus hasData. Unlike create mode,
                            // the listener is never told. A failed result shows its message, if
                            // any, and keeps the dialog open.
                            if (dataBean.getResultCode() != 0 || !dataBean.hasData()) {
                                if (dataBean.getMessage() != null)
                                    ToastUtils.showToast(dataBean.getMessage());
                            } else {
                                dismiss();
                            }
                        }
                    });
                }
            }
        });
    }
}
