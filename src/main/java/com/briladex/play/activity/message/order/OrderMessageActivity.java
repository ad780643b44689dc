/*
 * Lists the order messages of one item id in a pull-to-refresh view and opens an order's detail
 * screen when a row is tapped. init checks the id, wires the adapter and listeners, then starts a
 * refresh. Each refresh, and each matching red-dot event, calls loadMessages, whose callback fills
 * the adapter and switches between the list and the empty view. A new-message banner appears on
 * those events and hides on refresh or when the list is scrolled back to the top.
 */
package com.briladex.play.activity.message.order;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.briladex.play.R;
import com.briladex.play.activity.BaseActivity;
import com.briladex.play.activity.message.MessagePresenter;
import com.briladex.play.activity.message.MessageService;
import com.briladex.play.activity.message.MsgModel;
import com.briladex.play.activity.order.OrderDetailActivity;
import com.briladex.play.activity.order.OrderDetailTakeActivity;
import com.briladex.play.base.UserSettings;
import com.briladex.play.corenet.network.http.HttpCallback;
import com.briladex.play.corenet.network.http.HttpError;
import com.briladex.play.push.event.RedDotEvent;
import com.briladex.play.ui.recyclerview.MRecyclerView;
import com.briladex.play.ui.recyclerview.RecyclerViewBaseAdapter;
import com.briladex.play.ui.recyclerview.RecyclerViewUtil;
import com.briladex.play.utils.StringUtils;
import com.briladex.play.view.TitleBar;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

@Route(path = "/go/orderMessage")
public class OrderMessageActivity extends BaseActivity {

    /**
     * This is the item whose messages are listed; init reads it again from the Intent.
     */
    @Autowired
    int itemId;

    private MRecyclerView recyclerView;
    private OrderMessageAdapter adapter;
    private TextView messageCountView;
    private View emptyView;
    private SmartRefreshLayout refreshLayout;

    @Override
    protected void init() {
        itemId = getIntent().getIntExtra("itemId",0);
        String title = getIntent().getStringExtra("title");
        // Without an item id there is nothing to query, so the screen closes before any layout is
        // set and every view field stays null.
        if(itemId == 0){
            finish();
            return;
        }
        setContentView(R.layout.activity_order_message);
        TitleBar titleBar = (TitleBar) findViewById(R.id.title_bar);
        if(!StringUtils.isEmpty(title)){
            titleBar.setTitle(title);
        }
        // Opening the screen resets the stored order-message counter to 0.
        UserSettings.getInstance().setMsgOrder(0);

        recyclerView = (MRecyclerView) findViewById(R.id.list_view);
        emptyView = findViewById(R.id.lay_nodata);
        messageCountView = (TextView) findViewById(R.id.message_count);
        // The empty view starts visible and stays until a successful load brings at least one row.
        emptyView.setVisibility(View.VISIBLE);
        refreshLayout = (SmartRefreshLayout) findViewById(R.id.srl_account);
        RecyclerViewUtil.asList(recyclerView, 0);
        adapter = new OrderMessageAdapter(this);
        adapter.setItemBgSelector(0);
        adapter.setOnItemClickListener(new RecyclerViewBaseAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, Object o, int position) {
                openDetail(view, (MsgModel) o, position);
            }

            // The detail screen is chosen by ownership. When the message's fuid equals the
            // signed-in user's uid, the order opens in OrderDetailActivity; otherwise it opens in
            // OrderDetailTakeActivity. Both get the same orderId extra.
            public void openDetail(View view, MsgModel model, int position) {
                if (model.fuid == UserSettings.getInstance().getUid()) {
                    Intent intent = new Intent(mContext, OrderDetailActivity.class);
                    intent.putExtra("orderId", model.orderId);
                    mContext.startActivity(intent);
                } else {
                    Intent intent = new Intent(mContext, OrderDetailTakeActivity.class);
                    intent.putExtra("orderId", model.orderId);
                    mContext.startActivity(intent);
                }
            }
        });
        recyclerView.setAdapter(adapter);
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                // canScrollVertically(-1) is false only at the very top, so the new-message banner
                // hides once the user scrolls back to the first row.
                if (!recyclerView.canScrollVertically(-1)) {
                    messageCountView.setVisibility(View.GONE);
                }
            }
        });
        // Only pull-down refresh is used, because each load replaces the whole data set rather
        // than adding a page.
        refreshLayout.setEnableLoadmore(false);
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                messageCountView.setVisibility(View.GONE);
                loadMessages();
            }
        });
        // This starts the first load through the refresh listener above, so the spinner shows and
        // loadMessages runs without a separate call.
        refreshLayout.autoRefresh();
    }


    private void loadMessages(){
        new MessagePresenter().queryItemMessageAsync(itemId, new HttpCallback<MessageService.MessageEntity>() {

            @Override
            public void onSuccess(MessageService.MessageEntity messageEntity) {
                handleResult(messageEntity);
            }

            public void handleResult(MessageService.MessageEntity result){
                // The spinner stops on every result, including a null one or one with an error
                // code, so the layout never stays stuck refreshing.
                refreshLayout.finishRefresh();
                // A null result or a nonzero result code leaves the current rows and the
                // visibility of both views untouched.
                if (result != null && result.getResultCode() == 0) {
                    adapter.dataSetAndNotify((ArrayList) result.getData());
                    if (adapter.getDataCount() > 0) {
                        recyclerView.setVisibility(View.VISIBLE);
                        emptyView.setVisibility(View.GONE);
                    } else {
                        recyclerView.setVisibility(View.GONE);
                        emptyView.setVisibility(View.VISIBLE);
                    }
                }
            }

            @Override
            public void onFailure(HttpError error) {
                refreshLayout.finishRefresh();
                // On a network failure the old rows stay, and the list or the empty view is chosen
                // from what the adapter already holds.
                if (adapter.getDataCount() > 0) {
                    recyclerView.setVisibility(View.VISIBLE);
                    emptyView.setVisibility(View.GONE);
                } else {
                    recyclerView.setVisibility(View.GONE);
                    emptyView.setVisibility(View.VISIBLE);
                }
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        setStatusBarColor(R.color.transparent);
    }

    @Override
    protected String pageCode() {
        return "mx17";
    }

    @Override
    protected boolean registerEventBus() {
        return true;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void handleRedDotEvent(RedDotEvent event) {
        // Only red-dot events of type 20012103 are handled. For them the banner appears, the
        // stored counter is cleared again, and the list reloads without the pull-down spinner.
        if (event.getType() == 20012103) {
            messageCountView.setVisibility(View.VISIBLE);
            messageCountView.setText("您有新的信息啦");
            UserSettings.getInstance().setMsgOrder(0);
            loadMessages();
        }

    }
}
