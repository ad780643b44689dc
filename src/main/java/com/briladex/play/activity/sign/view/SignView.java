/*
 * Loads the cumulative sign-in data into a dialog body and lets the user sign in for today.
 * SimpleDataView drives the loading: createDataMiner supplies the request, createView inflates the
 * layout, and bindView receives the result. bindView stores the model, wires the views and fills
 * them. Clicking the sign button posts signCumulative for the stored activity id. When a reward
 * comes back, the view reloads the data and shows the gift dialog; closing that dialog dismisses
 * the SignDialog passed in through setDialog.
 */
package com.briladex.play.activity.sign.view;

import android.content.Context;
import android.content.DialogInterface;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.briladex.play.R;
import com.briladex.play.activity.BaseActivity;
import com.briladex.play.activity.sign.ReceiveGiftDialog;
import com.briladex.play.activity.sign.SignDialog;
import com.briladex.play.activity.sign.network.SignItemModel;
import com.briladex.play.activity.sign.network.SignMainModel;
import com.briladex.play.activity.sign.network.SignModel;
import com.briladex.play.activity.sign.network.SignPresenter;
import com.briladex.play.activity.sign.network.SignRespBean;
import com.briladex.play.common.view.NoIconLoadingView;
import com.briladex.play.corenet.network.http.HttpCallback;
import com.briladex.play.corenet.network.http.HttpError;
import com.briladex.play.stat.StatReporter;
import com.briladex.play.ui.data.LoadingView;
import com.briladex.play.ui.data.SimpleDataView;
import com.briladex.play.utils.ListUtils;
import com.briladex.play.utils.StringUtils;
import com.briladex.play.utils.ToastUtils;

import java.util.ArrayList;

import rx.Observable;

public class SignView extends SimpleDataView<SignMainModel>{
    private RecyclerView recyclerView;
    private TextView tv_sign_day;
    private TextView tv_sign;

    private Context mContext;
    private SignDialog signDialog;
    private GridLayoutManager gridLayoutManager;
    /**
     * The last bound data; sign() does nothing until bindView has set this.
     */
    private SignMainModel model;
    public SignView(Context context) {
        this(context, null);
    }

    public SignView(Context context, AttributeSet attr) {
        super(context, attr);
        mContext = context;
    }

    /**
     * The callback is not used here; the Observable is returned unsubscribed.
     */
    @Override
    protected Observable createDataMiner(HttpCallback callback) {
        return new SignPresenter().getCumulativeList();
    }

    @Override
    protected RelativeLayout.LayoutParams createLoadingLayoutParams(Context context) {
        RelativeLayout.LayoutParams p = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        p.addRule(RelativeLayout.CENTER_IN_PARENT);
        return p;
    }

    @Override
    protected View createView(Context context) {
        return inflate(context, R.layout.dialog_sign_data, null);
    }

    @Override
    protected void bindView(View view, SignMainModel data) {
        model = data;
        initView(view);
        initData(data);
    }

    @Override
    protected LoadingView createLoadingView(Context context) {
        return new NoIconLoadingView(context);
    }

    /**
     * A null payload is turned into an error, so bindView never receives null, which initData
     * would dereference.
     */
    @Override
    public void onDataSuccess(SignMainModel data) {
        if (data == null) {
            onDataError(new HttpError());
        } else {
            super.onDataSuccess(data);
        }
    }

    private void initView(View view) {
        tv_sign_day = (TextView) view.findViewById(R.id.tv_sign_day);
        tv_sign = (TextView) view.findViewById(R.id.tv_sign);
        recyclerView = (RecyclerView) view.findViewById(R.id.recyclerview);
        // A new layout manager and click listener are created on every bind and replace the
        // previous ones.
        gridLayoutManager = new GridLayoutManager(getContext(),4);
        recyclerView.setLayoutManager(gridLayoutManager);
        gridLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                // Index 6 takes two of the four columns, so seven days fill two rows: 0 to 3, then
                // 4, 5 and the wide cell 6. This matches the doubled width in SignAdapter.
                if(position==6){
                    return 2;
                }else{
                    return 1;
                }
            }
        });

        tv_sign.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                sign();
            }
        });
    }

    private void sign() {
        if(model ==null){
            return;
        }
        // Reporting is wrapped so that any exception it throws cannot stop the sign request.
        try {
            StatReporter.getInstance().onClick("", "mx110", "mx110_1", "mx110_1_1", "", 0L, null);
        } catch (Exception e) {

        }
        // The loading dialog is shown only when the context is a BaseActivity; the same check
        // guards dismissal, so other hosts get no loading dialog.
        showBaseLoadingDialog();
        new SignPresenter().signCumulative(model.getActivityId(), new HttpCallback() {
            @Override
            public void onSuccess(Object o) {
                SignRespBean bean = (SignRespBean) o;
                dismissBaseLoadingDialog();
                // Success needs a non-null bean, result code 0 and non-null data; anything else
                // shows the server message when there is one, or the fixed failure text.
                if(bean!=null && bean.getResultCode() == 0 && bean.getData() != null){
                    ArrayList<SignItemModel> giftList = bean.getData().getRewardItems();
                    // A success response without reward items is still reported as a failure.
                    if(ListUtils.isNotEmpty(giftList)){
                        // Reloads first, so the grid and the button reflect the new state before
                        // the gift dialog appears.
                        refresh();
                        ReceiveGiftDialog giftDialog = new ReceiveGiftDialog(mContext);
                        giftDialog.bindReward(giftList.get(0),bean.getData().getTomorrowRewards());
                        // Closing the gift dialog also closes the sign dialog, but only if
                        // setDialog was called.
                        giftDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                            @Override
                            public void onDismiss(DialogInterface dialogInterface) {
                                if(signDialog!=null)
                                    signDialog.dismiss();
                            }
                        });
                        giftDialog.show();
                    }else{
                        ToastUtils.showToast("签到失败");
                    }
                }else{
                    if (bean != null && !StringUtils.isEmpty(bean.getMessage())) {
                        ToastUtils.showToast(bean.getMessage());
                    } else {
                        ToastUtils.showToast("签到失败");
                    }
                }
            }

            @Override
            public void onFailure(HttpError e) {
                dismissBaseLoadingDialog();
                // Prefers the error's own message and falls back to the fixed failure text.
                if(e!=null && !StringUtils.isEmpty(e.getMessage())){
                    ToastUtils.showToast(e.getMessage());
                }else{
                    ToastUtils.showToast("签到失败");
                }
            }
        });
    }



    /**
     * Expects initView to have already bound the views.
     */
    private void initData(SignMainModel data){
        tv_sign_day.setText(data.getSignInCount()+"");
        // The button starts disabled and is enabled only by an entry marked as today whose state
        // is not 3; with no such entry it stays disabled.
        tv_sign.setEnabled(false);
        if(ListUtils.isNotEmpty(data.getDates())){
            // Every entry is checked, so if several are marked as today, the last one decides the
            // button.
            for(SignModel obj:data.getDates()){
                if(obj.getToday() == 1){
                    if(obj.getState()==3){
                        tv_sign.setText("已签到");
                        tv_sign.setEnabled(false);
                    }else{
                        tv_sign.setText("签到");
                        tv_sign.setEnabled(true);
                    }
                }
            }
        }
        // A fresh adapter is created on every bind rather than reused.
        SignAdapter signAdapter = new SignAdapter(getContext());
        signAdapter.setItems(data.getDates());
        recyclerView.setAdapter(signAdapter);
    }

    private void showBaseLoadingDialog(){
        if(mContext instanceof BaseActivity)
            ((BaseActivity)mContext).showBaseLoadingDialog();
    }

    private void dismissBaseLoadingDialog(){
        if(mContext instanceof BaseActivity)
            ((BaseActivity)mContext).dismissBaseLoadingDialog();
    }

    public void setDialog(SignDialog dialog){
        this.signDialog = dialog;
    }
}
