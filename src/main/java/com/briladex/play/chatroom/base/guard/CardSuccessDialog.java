/*
 * Shows a confirmation dialog naming the users in a list of CardUserRankModel entries and listing
 * them in rows. The constructor stores the list, lets DialogView inflate the layout, then calls
 * initViews, which wires the views and ends by calling showCards. showCards builds a title from
 * every nickname and hands the same list to a CardUserRankAdapter for the rows. The list must be
 * set before initViews runs, because showCards reads it straight away, and the dialog offers no
 * way to change it afterwards.
 */
package com.briladex.play.chatroom.base.guard;

import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.TextView;

import com.briladex.play.R;
import com.briladex.play.chatroom.base.guard.network.CardUserRankModel;
import com.briladex.play.ui.dialog.DialogView;
import com.briladex.play.utils.ListUtils;

import java.util.List;

public class CardSuccessDialog extends DialogView implements View.OnClickListener {
    private RecyclerView recyclerView;
    private TextView titleView;
    private CardUserRankAdapter adapter;
    private List<CardUserRankModel> cards;

    public CardSuccessDialog(Context context, List<CardUserRankModel> cards) {
        super(context, com.briladex.play.chatroom.R.style.DialogThemeDefalut, R.layout.dialog_card_success_tips);
        this.cards = cards;
        initViews();
    }

    private void initViews() {
        View root = getView();
        titleView = root.findViewById(R.id.tv_title);
        recyclerView = root.findViewById(R.id.recyclerview);
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        adapter = new CardUserRankAdapter(context);
        recyclerView.setAdapter(adapter);
        root.findViewById(R.id.img_ok).setOnClickListener(this);
        showCards();
    }

    private void showCards() {
        // With no entries the title is blanked and the adapter is never given a list, so no rows
        // appear.
        if(ListUtils.isEmpty(cards)){
            titleView.setText("");
            return;
        }
        StringBuilder builder = new StringBuilder();
        for(CardUserRankModel model : cards){
            builder.append(model.getNickname());
            builder.append(",");
        }
        // A trailing comma is always present here, because the empty case returned above; for
        // nicknames A and B the builder goes from "A,B," to "A,B".
        builder.deleteCharAt(builder.length() - 1);
        String str = "你为"+builder.toString()+"打call成功";
        final SpannableStringBuilder tmp = new SpannableStringBuilder();
        SpannableString span = new SpannableString(str);
        // Colours only the joined names white. The span starts after the two-character prefix and
        // is as long as the names, so for "A,B" it runs from index 2 up to, but not including,
        // index 5.
        span.setSpan(new ForegroundColorSpan(Color.WHITE), "你为".length(), "你为".length()
                + builder.toString().length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        tmp.append(span);
        titleView.setText(tmp);
        adapter.setCards(cards);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            // The OK image is the only view given this listener, so a click there just closes the
            // dialog.
            case R.id.img_ok:dismiss();break;
        }
    }
}
