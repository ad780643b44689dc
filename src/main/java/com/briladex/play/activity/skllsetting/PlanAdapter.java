/*
 * Lists pricing plans and forwards the tapped plan to a listener. Each row shows a plan title, a
 * price per unit and a discount label. setPlans swaps the list and refreshes at once, so no
 * separate notify call is needed.
 */
package com.briladex.play.activity.skllsetting;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.briladex.play.R;
import com.briladex.play.adapter.BaseViewHolder2;
import com.briladex.play.activity.skllsetting.network.PlanModel;
import com.briladex.play.utils.ListUtils;

import java.util.ArrayList;

public class PlanAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Context context;
    private ArrayList<PlanModel> plans;
    private OnPlanSelectListener listener;

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindPlanHolder((BaseViewHolder2) holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createItemHolder(parent, viewType);
    }


    /**
     * Notifies right away, unlike the tag adapters, so rows rebind with the new plans.
     */
    public void setPlans(ArrayList<PlanModel> plans) {
        this.plans = plans;
        notifyDataSetChanged();
    }


    public PlanAdapter(Context context) {
        this.context = context;
    }

    private PlanModel getPlan(int position) {
        return ListUtils.get(plans, position);
    }

    @Override
    public int getItemCount() {
        return ListUtils.size(plans);
    }

    public BaseViewHolder2 createItemHolder(ViewGroup parent, int viewType) {
        return BaseViewHolder2.create(context, parent, R.layout.item_skill_price_list);
    }

    public void bindPlanHolder(BaseViewHolder2 holder, int position) {
        TextView tvName = (TextView) holder.findView(R.id.tv_name);
        TextView tvPrice = (TextView) holder.findView(R.id.tv_price);
        TextView tvDiscount = (TextView) holder.findView(R.id.tv_discount);


        // When no plan exists at this position the row keeps its earlier text, but the click
        // handler below is still attached and passes that null plan on.
        PlanModel plan = getPlan(position);
        if (plan != null) {
            // The default plan gets a fixed title. Other plans are titled by their unit followed
            // by a fixed suffix.
            if (plan.isDefaultPlan()) {
                tvName.setText("默认方案");
            } else {
                tvName.setText(plan.getSkillUnit() + "方案");
            }

            // Built as price, a fixed currency word, a slash, then the unit.
            tvPrice.setText(plan.getSkillPrice() + "毛球/" + plan.getSkillUnit());
            // A discount of exactly 10 shows a fixed no-discount label. Any other value is printed
            // with a fixed suffix, so 8 becomes "8折".
            if (plan.getDiscount() == 10) {
                tvDiscount.setText("无折扣");
            } else {
                tvDiscount.setText(plan.getDiscount() + "折");
            }
        }

        holder.findView(R.id.root_view).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onPlanSelected(plan);
                }
            }
        });
    }

    public void setOnPlanSelectListener(OnPlanSelectListener listener) {
        this.listener = listener;
    }

    public interface OnPlanSelectListener {

        void onPlanSelected(PlanModel planModel);

    }
}
