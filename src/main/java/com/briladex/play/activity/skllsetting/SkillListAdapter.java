/*
 * Lists the user's skills with image, name, price, order count and an order-switch toggle, and
 * routes taps to the price list, the skill settings screen or the switch flow. Turning the switch
 * on sends a request and applies the new state only on a zero result code; if the price is zero,
 * it opens settings instead. Turning the switch off first asks for confirmation, then flips the
 * model locally and sends the request, reverting on failure. Every path ends in refreshItem, which
 * rebinds just that skill's row so the switch image matches the model.
 */
package com.briladex.play.activity.skllsetting;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v7.util.DiffUtil;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.github.siyamed.shapeimageview.RoundedImageView;
import com.briladex.play.R;
import com.briladex.play.action.pet.PetSkillAction2604;
import com.briladex.play.action.pet.PetTypeAction2603;
import com.briladex.play.adapter.BaseViewHolder2;
import com.briladex.play.common.model.SkillModel;
import com.briladex.play.common.util.glide.GlideUtils;
import com.briladex.play.corenet.network.http.HttpCallback;
import com.briladex.play.corenet.network.http.HttpError;
import com.briladex.play.corenet.network.network.presenter.ServicePresenter;
import com.briladex.play.corenet.network.respbean.OrderSettingToggleRespBean;
import com.briladex.play.notification.NotificationPermissionUtil;
import com.briladex.play.ui.dialog.AlertDialog;
import com.briladex.play.utils.ListUtils;
import com.briladex.play.utils.NetworkUtils;
import com.briladex.play.utils.ToastUtils;

import java.util.ArrayList;

public class SkillListAdapter extends android.support.v7.widget.RecyclerView.Adapter {

    private Context context;
    private SkillDiffCallback diffCallback;
    private ArrayList<SkillModel> skills;


    /**
     * There is no notify call here, so the view keeps its old rows until the caller refreshes it.
     */
    public void setSkills(ArrayList<SkillModel> skills) {
        this.skills = skills;
        this.diffCallback = null;
    }

    public SkillListAdapter(Context context) {
        this.context = context;
    }

    public BaseViewHolder2 createItem(ViewGroup parent, int viewType) {
        return BaseViewHolder2.create(context, parent, R.layout.lay_skill_item);
    }

    public void bindItem(BaseViewHolder2 holder, int position) {

        // When skill is null, the row's views keep whatever was bound to them before.
        final SkillModel skill = getSkillAt(position);
        RoundedImageView imageView = (RoundedImageView) holder.findView(R.id.img_pic);
        TextView gameNameTv = (TextView) holder.findView(R.id.game_name);

        ImageView orderStatusImg = (ImageView) holder.findView(R.id.order_status);

        TextView orderPriceTv = (TextView) holder.findView(R.id.order_price);
        TextView orderNumnberTv = (TextView) holder.findView(R.id.order_number);
        TextView skillInfoTv = (TextView) holder.findView(R.id.tv_skill_info);
        TextView priceEditTv = (TextView) holder.findView(R.id.tv_price_edit);
        View orderStatusLay = holder.findView(R.id.lay_order_status);
        final ImageView orderStatusCheckImg = (ImageView) holder.findView(R.id.check_order_status);

        if (skill != null) {
            GlideUtils.loadImgFromUrl(context, skill.getSkillImg(), imageView);
            gameNameTv.setText(skill.getSkillName());
            // The marker is shown only while orders are on; the check image mirrors the same flag
            // through its selected state.
            orderStatusImg.setVisibility(skill.isOrderSwitch() ? View.VISIBLE : View.GONE);
            // The price line is the discount price, the unit suffix, a slash and the skill's price
            // unit, so price 30 with unit U gives "30毛球/U".
            orderPriceTv.setText(skill.getDiscountPrice() + "毛球/" + skill.getPriceUnit());
            orderNumnberTv.setText("接单：" + skill.getOrderNum() + "单");
            orderStatusCheckImg.setSelected(skill.isOrderSwitch());

            priceEditTv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(context, SkillSetPriceListActivity.class);
                    // SkillSetPriceListActivity finishes itself when either extra is 0, so both
                    // the id and the level must be non-zero for the screen to open.
                    intent.putExtra("skillId", skill.getSkillId());
                    intent.putExtra("level", skill.getSkillLevel());

                    context.startActivity(intent);
                }
            });
            orderStatusLay.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    toggleOrderSwitch(skill);
                }
            });

            holder.findView(R.id.root_view).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // The event carrying the skill id is fired before the settings screen opens.
                    PetSkillAction2604 action2604 = new PetSkillAction2604();
                    action2604.setSkillId(skill.getSkillId());
                    action2604.onEvent(context);
                    
                    Intent intent = new Intent(context, SkillSettingActivity.class);
                    intent.putExtra("skillModel", skill);
                    context.startActivity(intent);
                }
            });
        }
    }

    private void toggleOrderSwitch(final SkillModel skill) {

        // This is the target state; for a skill that is currently off it is true, which takes the
        // enable path.
        final boolean newStatus = !skill.isOrderSwitch();

        PetTypeAction2603 action = new PetTypeAction2603();
        action.setSkillId(skill.getSkillId());
        // Type is 2 when enabling and 1 when disabling, computed from the state before any change.
        action.setType(!skill.isOrderSwitch() ? 2 : 1);
        action.onEvent(context);


        // Enabling with a discount price of 0 is refused: the settings screen opens, and the row
        // is refreshed so the toggle shows the unchanged off state.
        if (newStatus && skill.getDiscountPrice() == 0) {
            ToastUtils.showToast("请先设置接单信息");

            Intent intent = new Intent(context, SkillSettingActivity.class);
            intent.putExtra("skillModel", skill);
            context.startActivity(intent);

            refreshItem(skill);
            return;
        }

        // This check runs after the zero-price case, so an unpriced skill goes to settings even
        // when offline; refreshItem restores the row to match the unchanged model.
        if (!NetworkUtils.isNetworkAvailable(context)) {

            ToastUtils.showToast("网络不给力");
            refreshItem(skill);
            return;
        }

        // On the enable path the model changes only after the server answers, so the switch stays
        // off while the request is pending.
        if (newStatus) {

            new ServicePresenter(context)
                    .orderSettingToggleOrder(skill.getSkillId(), newStatus, new HttpCallback() {
                        @Override
                        public void onSuccess(Object date) {

                            OrderSettingToggleRespBean bean = (OrderSettingToggleRespBean) date;
                            handleToggleResult(bean);
                        }

                        public void handleToggleResult(OrderSettingToggleRespBean respBean) {
                            if (respBean != null) {
                                // A null bean or a non-zero result code leaves the switch off, but
                                // the row is still rebound.
                                if (respBean.getResultCode() == 0) {
                                    skill.setOrderSwitch(newStatus);
                                }
                            }

                            refreshItem(skill);
                        }

                        @Override
                        public void onFailure(HttpError error) {

                            refreshItem(skill);
                        }
                    });

                        // Shown as soon as the request is sent, without waiting for its answer;
                        // the cast requires the adapter to have been built with an Activity
                        // context.
                        NotificationPermissionUtil.showPermissionDialog((Activity) context, new DialogInterface.OnDismissListener() {

                            @Override
                            public void onDismiss(DialogInterface dialog) {
                            }
                        });

            // Returning here means the confirmation dialog below is reached only when turning
            // orders off.
            return;
        }

        // On the disable path nothing changes until the user confirms in this dialog, which back
        // presses and outside touches cannot dismiss.
        AlertDialog.create(context)
                .setTitle("温馨提示")
                .setContent("停止接单后，技能将会被隐藏，老板将无法进行下单。您确认停止接单吗？")
                .setRightButtonTitle("停止接单")
                .setRightButtonColor(0xff707375)
                .setLeftButtonTitle("取消")
                .setLeftButtonColor(0xfff4ae00)
                .cancelable(false)
                .canceledOnTouchOutside(false)
                .setLeftButtonClicklistener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        // Cancel keeps the switch on and rebinds the row.
                        refreshItem(skill);
                    }
                })
                .setRightButtonClicklistener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        // The switch shows off before the server replies.
                        skill.setOrderSwitch(newStatus);
                        refreshItem(skill);

                        new ServicePresenter(context).orderSettingToggleOrder(skill.getSkillId(), newStatus, new HttpCallback() {
                            @Override
                            public void onSuccess(Object date) {

                                OrderSettingToggleRespBean bean = (OrderSettingToggleRespBean) date;
                                handleToggleResult(bean);
                            }

                            public void handleToggleResult(OrderSettingToggleRespBean respBean) {
                                if (respBean != null) {

                                    if (respBean.getResultCode() == 0 && respBean.getData() != null) {

                                        // On success the state comes from the server's data rather
                                        // than newStatus, so the server's answer decides whether
                                        // the switch stays on.
                                        skill.setOrderSwitch(respBean.getData().isOrderSwitch());
                                    }
                                }

                                refreshItem(skill);
                            }

                            @Override
                            public void onFailure(HttpError error) {

                                // Because !newStatus is the original state, a failed request
                                // restores the switch.
                                skill.setOrderSwitch(!newStatus);
                                refreshItem(skill);
                            }
                        });
                    }
                })
                .show();
    }

    private void refreshItem(final SkillModel skill) {

        // The callback is built once per list and holds the list given at that moment; setSkills
        // clears it so the next refresh builds one over the new list.
        if (diffCallback == null) {
            diffCallback = new SkillDiffCallback(skills);
        }

        diffCallback.setTargetId(skill.getSkillId());

        // Since every pair is reported as the same item, the result holds only change events, one
        // for each row whose id equals the target.
        DiffUtil.DiffResult diffResult = DiffUtil.calculateDiff(diffCallback, true);
        // Dispatching rebinds those rows through onBindViewHolder, so the marker and check image
        // follow the model.
        diffResult.dispatchUpdatesTo(this);
    }


    private SkillModel getSkillAt(int position) {
        return ListUtils.getItem(skills, position);
    }

    @Override
    public int getItemCount() {
        return ListUtils.size(skills);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createItem(parent, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindItem((BaseViewHolder2) holder, position);
    }
}
