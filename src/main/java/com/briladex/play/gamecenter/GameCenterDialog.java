/*
 * A centered dialog showing one game's avatar, name and description; tapping the main layout
 * dismisses it. The constructor inflates view_gamecenter through DialogView and then looks up the
 * views, so setGameInfo can be called any time after construction.
 */
package com.briladex.play.gamecenter;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.briladex.play.R;
import com.briladex.play.common.util.ImageConfig;
import com.briladex.play.common.view.UserHeadView;
import com.briladex.play.ui.dialog.DialogView;

public class GameCenterDialog extends DialogView {

    private UserHeadView avatarView;

    private TextView gameNameView;

    private TextView gameDescView;

    public GameCenterDialog(Context context) {
        super(context, R.style.DialogThemeDefalut, R.layout.view_gamecenter);
        setAnimation(R.style.CenterFadeAnim);
        initViews();
    }

    private void initViews() {
        // getView() returns the layout that the super constructor inflated, which is why initViews
        // runs only after super(...).
        View view = getView();
        view.findViewById(R.id.lay_main).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        avatarView = view.findViewById(R.id.avatar);
        avatarView.setResize(ImageConfig.thumbnailSize);
        gameNameView = view.findViewById(R.id.game_name);
        gameDescView = view.findViewById(R.id.game_des);
    }

    public void setGameInfo(String url,String name,String desc){
        gameNameView.setText(name);
        gameDescView.setText(desc);
        avatarView.setUserAvatar(0,url);
    }
}
