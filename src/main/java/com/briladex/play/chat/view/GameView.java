/*
 * Displays a horizontally scrolling list of skill cards. The constructor inflates the layout and
 * attaches a GameCardAdapter. showGame makes the view visible and gives the adapter the cards and
 * the target user. refresh clears the adapter's expanded state and redraws every item.
 */
package com.briladex.play.chat.view;

import android.content.Context;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import com.briladex.play.R;
import com.briladex.play.common.model.SkillCardModel;

import java.util.ArrayList;

public class GameView extends LinearLayout {

    private RecyclerView recyclerView;

    private GameCardAdapter adapter;

    public GameView(Context context) {
        this(context, null);
    }

    public GameView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        initView(context);
    }

    private void initView(Context context) {
        inflate(context, R.layout.lay_msg_game, this);
        recyclerView = findViewById(R.id.recycler_game);
        // Passing false keeps items in normal order, not reversed.
        recyclerView.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false));
        adapter = new GameCardAdapter(context);
        recyclerView.setAdapter(adapter);
    }

    public void showGame(long uid, String yxAccid, ArrayList<SkillCardModel> skillCardModelArrayList) {
        setVisibility(VISIBLE);
        adapter.setCards(skillCardModelArrayList);
        adapter.setTarget(uid, yxAccid);
    }

    public void refresh() {
        if (adapter != null) {
            adapter.clearExpanded();
            // A full data-set notification rebinds every card, so none keeps the expanded look
            // that was just cleared.
            adapter.notifyDataSetChanged();
        }
    }
}
