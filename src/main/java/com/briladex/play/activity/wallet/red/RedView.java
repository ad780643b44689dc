/*
 * Loads the account info for the red-packet screen and wires it into the header and the record
 * list. createDataMiner builds the account request for the current channel. RedDataCallback saves
 * the response and reports success only when it holds an inner packet. bindView then finds RedList
 * and RedHeader in the inflated layout, starts the list load with the packet's virtual id and
 * binds the header.
 */
package com.briladex.play.activity.wallet.red;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.briladex.play.R;
import com.briladex.play.common.model.AccountInfoRespBean;
import com.briladex.play.common.stat.UserInfoPresenter;
import com.briladex.play.corenet.network.http.HttpCallback;
import com.briladex.play.corenet.network.http.HttpError;
import com.briladex.play.ui.data.SimpleDataView;
import com.briladex.play.utils.ChannelUtils2;

import rx.Observable;

public class RedView extends SimpleDataView<AccountInfoRespBean> {

    private RedList list;
    private RedHeader header;

    public RedView(Context context) {
        this(context, null);
    }

    public RedView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected Observable createDataMiner(HttpCallback defaultHttpCall) {
        return new UserInfoPresenter().createAccountInfoObservable(ChannelUtils2.getChannel());
    }

    @Override
    public HttpCallback createDefaultDataCall() {
        return new RedDataCallback();
    }

    @Override
    protected View createView(Context context) {
        return inflate(context, R.layout.lay_wallet_red, null);
    }

    @Override
    protected void bindView(View view, AccountInfoRespBean accountInfo) {
        // A null root skips binding entirely, so the child fields stay as they were.
        if (view != null) {
            initView(view, accountInfo);
        }
    }

    private void initView(View view, AccountInfoRespBean accountInfo) {
        list = view.findViewById(R.id.list_view);
        header = view.findViewById(R.id.lay_header);
        // This guards the same null chain as the callback, so the list and header are never handed
        // a missing packet; in that case the lookups still run but neither child is loaded.
        if (accountInfo == null || accountInfo.getData() == null || accountInfo.getData().getInnerPacket() == null) {
            return;
        }
        list.startLoad(accountInfo.getData().getInnerPacket().getVirtualId());
        header.bindPacket(accountInfo.getData().getInnerPacket());
    }

    private class RedDataCallback extends HttpCallback<AccountInfoRespBean> {
        @Override
        public void onSuccess(AccountInfoRespBean accountInfoRespBean) {
            handleResult(accountInfoRespBean);
        }

        public void handleResult(AccountInfoRespBean accountInfo) {
            // The response is saved before it is checked, so even a reply without a packet is
            // stored.
            new UserInfoPresenter().saveAccountInfo(accountInfo);
            if (accountInfo == null || accountInfo.getData() == null || accountInfo.getData().getInnerPacket() == null) {
                // A reply without a packet becomes an error with an empty HttpError, sending the
                // view down its error path instead of binding.
                onDataError(new HttpError());
            } else {
                onDataSuccess(accountInfo);
            }
        }

        @Override
        public void onFailure(HttpError error) {
            // Network failures go straight to the base view's error path.
            onDataError(error);
        }
    }
}
