/*
 * Shows a horizontal strip of shortcut phrases for a one-to-one chat. The constructor inflates the
 * layout and wires a horizontal RecyclerView to a P2PShortcutAdapter. Then getSendList requests
 * the phrases through ChatPresenter, passing textType. When the response succeeds with result code
 * 0, the returned list and the caller's click listener are handed to the adapter. The strip stays
 * empty until a call succeeds with a non-empty list.
 */
package com.briladex.play.chatroom.nim.uikit.business.session.view;

import android.content.Context;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

import com.briladex.play.chatroom.R;
import com.briladex.play.chatroom.model.ShortcutRespBean;
import com.briladex.play.chatroom.network.presenter.ChatPresenter;
import com.briladex.play.chatroom.nim.uikit.business.session.adapter.P2PShortcutAdapter;
import com.briladex.play.corenet.network.http.HttpCallback;
import com.briladex.play.corenet.network.http.HttpError;
import com.briladex.play.utils.ListUtils;

import java.util.ArrayList;

public class P2PShortcutView extends RelativeLayout {

    private RecyclerView recycler_shortcut;
    private P2PShortcutAdapter adapter;
    private ArrayList<String> mShortcut;
    /**
     * Sent as the type argument of presenter.shortcut; no shown code changes it from 1.
     */
    private int textType = 1;

    public P2PShortcutView(Context context) {
        this(context,null);
    }

    public P2PShortcutView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        // Inflation must come before init, because init looks up recycler_shortcut inside this
        // inflated layout.
        inflate(getContext(), R.layout.lay_p2p_shortcut,this);
        init();
    }

    private void init(){
        recycler_shortcut = (RecyclerView) findViewById(R.id.recycler_shortcut);
        LinearLayoutManager linear = new LinearLayoutManager(getContext());
        linear.setOrientation(LinearLayoutManager.HORIZONTAL);
        recycler_shortcut.setLayoutManager(linear);
        adapter = new P2PShortcutAdapter(getContext());
        recycler_shortcut.setAdapter(adapter);
    }

    /**
     * 获取私聊常用语
     */
    public void getSendList(final P2PShortcutAdapter.OnShortcutItemClickListener listener) {
        ChatPresenter presenter = new ChatPresenter(getContext());
        presenter.shortcut(textType, new HttpCallback<ShortcutRespBean>() {
            @Override
            public void onSuccess(ShortcutRespBean shortcutRespBean) {
                // A null body or any nonzero result code leaves mShortcut and the adapter
                // unchanged.
                if(null == shortcutRespBean || shortcutRespBean.getResultCode() != 0){
                    return;
                }
                // Each successful response replaces the stored list, so calling getSendList again
                // refreshes the strip.
                mShortcut = shortcutRespBean.getData();
                setShortcut(listener);
            }

            @Override
            public void onFailure(HttpError error) {

            }
        });
    }


    private void setShortcut(P2PShortcutAdapter.OnShortcutItemClickListener listener) {
        // A null or empty list returns early, so the adapter keeps its previous items and
        // listener.
        if (ListUtils.isEmpty(mShortcut))
            return ;
        adapter.setShortcut(mShortcut);
        adapter.setShortcutItemClickListener(listener);
        adapter.notifyDataSetChanged();
    }

}
