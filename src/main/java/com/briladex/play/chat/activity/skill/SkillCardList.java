/*
 * Pull-to-refresh list of the logged-in user's skill cards, drawn by SkillCardListAdapter, with
 * SkillCardDefaultLoadingView supplying the loading and empty states. Refresh and load-more both
 * build the same request from the uid in UserSettings. The uid and account set on this view are
 * only handed on to the adapter.
 */
package com.briladex.play.chat.activity.skill;

import android.content.Context;
import android.util.AttributeSet;

import com.briladex.play.base.UserSettings;
import com.briladex.play.chat.activity.skill.network.SkillCardPresenter;
import com.briladex.play.common.model.SkillCardModel;
import com.briladex.play.corenet.network.http.HttpCallback;
import com.briladex.play.ui.data.LoadingView;
import com.briladex.play.ui.data.PTRListDataView;
import com.briladex.play.ui.recyclerview.RecyclerViewBaseAdapter;

import rx.Observable;

/**
 * 功能描述：技能卡列表
 **/
public class SkillCardList extends PTRListDataView<SkillCardModel> {
    /**
     * 账号
     */
    private String account;
    /**
     * 用户Id
     */
    private long uid;
    /**
     * 内容适配器
     */
    private SkillCardListAdapter adapter;

    public SkillCardList(Context context) {
        this(context, null);
    }

    public SkillCardList(Context context, AttributeSet attrs) {
        super(context, attrs);
        asList(0);
        // Load-more is turned off, so the list is filled by refresh alone.
        setCanLoadMore(false);
    }

    /**
     * 设置用户ID
     */
    public void setUid(long uid) {
        // The value is stored even before the adapter exists, because createAdapter copies it in
        // later. Once an adapter exists, it is also forwarded right away, so the call order
        // relative to adapter creation does not matter.
        this.uid = uid;
        if (adapter != null) {
            adapter.setUid(uid);
        }
    }

    /**
     * 设置Account
     */
    public void setAccount(String account) {
        // Same pattern as setUid: stored for createAdapter and forwarded at once if the adapter
        // already exists.
        this.account = account;
        if (adapter != null) {
            adapter.setAccount(account);
        }
    }

    @Override
    protected Observable createRefreshDataMiner(HttpCallback call) {
        // The callback argument is not used; the list is fetched the same way for refresh and
        // load-more.
        return createObservable();
    }

    @Override
    protected Observable createLoadMoreDataMiner(HttpCallback call) {
        return createObservable();
    }

    private Observable createObservable() {
        SkillCardPresenter presenter = new SkillCardPresenter();
        // The request uses the logged-in uid from UserSettings, not the uid field set through
        // setUid.
        long uid = UserSettings.getInstance().getUid();
        return presenter.fetchCardList(uid, null);
    }

    @Override
    protected RecyclerViewBaseAdapter<SkillCardModel, ?> createAdapter() {
        // The adapter is kept in a field so later setUid and setAccount calls can reach it. The
        // current account and uid are copied in at creation.
        adapter = new SkillCardListAdapter(getContext());
        adapter.setItemBgSelector(0);
        adapter.setAccount(account);
        adapter.setUid(uid);
        return adapter;
    }

    @Override
    public HttpCallback createDefaultDataCall() {
        return new ListDataCall3();
    }

    @Override
    protected LoadingView createLoadingView(Context context) {
        return new SkillCardDefaultLoadingView(context);
    }
}
