/*
 * A pull-to-refresh, paged list of CpModel items, fetched through CpPresenter.getCpList 20 at a
 * time and filtered by the gender field. A refresh resets the page to 1 and stops any sound
 * playing on the shared SoundPlayer. A load-more moves to the next page. Room clicks from the
 * adapter are passed on to the listener set from outside. A page with fewer than 20 items ends
 * paging.
 */
package com.briladex.play.fend.cp;

import android.content.Context;
import android.util.AttributeSet;

import com.briladex.play.chatroom.sound.SoundPlayer;
import com.briladex.play.corenet.network.http.HttpCallback;
import com.briladex.play.fend.cp.network.CpModel;
import com.briladex.play.fend.cp.network.CpPresenter;
import com.briladex.play.ui.data.PTRListDataView;
import com.briladex.play.ui.recyclerview.RecyclerViewBaseAdapter;
import com.briladex.play.utils.ListUtils;

import java.util.ArrayList;

import rx.Observable;

public class CpList extends PTRListDataView<CpModel> {

    /**
     * 页码
     */
    private int pageNum;

    /**
     * Boxed so it can stay null until setGender is called. It is read on every request, so a
     * change applies from the next refresh or load-more.
     */
    private Integer gender;

    public Integer getGender() {
        return gender;
    }

    public void setGender(Integer gender) {
        this.gender = gender;
    }

    private CpAdapter.OnRoomClickListener listener;

    public void setOnRoomClickListener(CpAdapter.OnRoomClickListener listener) {
        this.listener = listener;
    }

    public CpList(Context context) {
        this(context, null);
    }

    public CpList(Context context, AttributeSet attrs) {
        super(context, attrs);
        asList(0);
    }

    @Override
    protected Observable createRefreshDataMiner(com.briladex.play.corenet.network.http.HttpCallback callback) {
        pageNum = 1;
        SoundPlayer.getInstance().stop();
        return createObservable();
    }

    @Override
    protected Observable createLoadMoreDataMiner(com.briladex.play.corenet.network.http.HttpCallback callback) {
        // Load-more advances the page before the request, so the first load-more after a refresh
        // asks for page 2; a failed request rolls it back, so the page is retried.
        pageNum ++;
        // Captured so the rollback only happens if nothing moved pageNum in the meantime. For
        // example, if a refresh resets it to 1 while page 3 is loading and page 3 then fails,
        // pageNum stays 1.
        final int requestedPage = pageNum;
        return createObservable().doOnError(e -> {
            if (pageNum == requestedPage) {
                pageNum--;
            }
        });
    }

    private Observable createObservable(){
        // The page size of 20 must match the threshold in hasMoreData.
        return new CpPresenter().getCpList(gender,pageNum,20);
    }

    @Override
    protected RecyclerViewBaseAdapter<CpModel, ?> createAdapter() {
        CpAdapter adapter = new CpAdapter(getContext());
        // The wrapper reads the listener field at click time, so a listener set after the adapter
        // is built still receives clicks.
        adapter.setLabelAdapter(new CpAdapter.OnRoomClickListener() {
            @Override
            public void onRoomClick(CpModel cpModel) {
                if(listener!=null){
                    listener.onRoomClick(cpModel);
                }
            }
        });
        return adapter;
    }

    @Override
    protected boolean hasMoreData(ArrayList<CpModel> list) {
        // Example: 20 items gives true and 19 gives false. A last page of exactly 20 therefore
        // costs one extra, empty load-more.
        return ListUtils.size(list)>=20;
    }

    @Override
    public HttpCallback createDefaultDataCall() {
        return new ListDataCall2();
    }

}
