/*
 * Shows a bottom-sheet dialog listing one ranked user's card contributions in a room. The title is
 * built from the rank model's nickname, and the room id and the model's uid are handed to a
 * UserCardList before it starts loading. The back icon dismisses the dialog directly.
 */
package com.briladex.play.chatroom.base.guard;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import com.briladex.play.chatroom.R;
import com.briladex.play.chatroom.giftrank.GiftRankListModel;
import com.briladex.play.ui.dialog.DialogView;

public class UserGuardCardDialog extends DialogView {

    private long roomId;
    private GiftRankListModel rankModel;
    private TextView titleView;
    private UserCardList cardList;

    /**
     * rankModel must be non-null, because initViews reads its nickname and uid during
     * construction.
     */
    public UserGuardCardDialog(Context context,long roomId, GiftRankListModel rankModel) {
        super(context, R.style.DialogThemeDefalut, com.briladex.play.R.layout.dialog_user_guard_card);
        this.roomId = roomId;
        this.rankModel = rankModel;
        setAnimation(R.style.BottomToTopAnim);
        setGravity(Gravity.BOTTOM);
        initViews();
    }

    private void initViews() {
        View view = getView();
        titleView = (TextView) view.findViewById(com.briladex.play.R.id.tv_title);
        cardList = (UserCardList) view.findViewById(R.id.list);
        // Example: a nickname "Ann" produces the title "Ann的贡献榜".
        titleView.setText(rankModel.getNickName() + "的贡献榜");
        cardList.setRoomId(roomId);
        cardList.setUid(rankModel.getUid());
        // The room id and uid are set first, so the list has both before it starts loading.
        cardList.startLoad();
        view.findViewById(com.briladex.play.R.id.iv_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }
}
