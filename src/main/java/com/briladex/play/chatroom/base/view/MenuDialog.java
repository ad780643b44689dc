/*
 * Shows a dialog that slides up from the bottom, with a header for the signed-in user and a row of
 * text buttons, one per PendingAction. The constructor sets the animation and then builds the
 * buttons. Tapping a button dismisses the dialog and then runs that action's runnable. Tapping
 * lay_main only dismisses.
 */
package com.briladex.play.chatroom.base.view;

import android.content.Context;
import android.graphics.Typeface;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.briladex.play.base.UserSettings;
import com.briladex.play.chatroom.R;
import com.briladex.play.common.view.UserHeadView;
import com.briladex.play.ui.dialog.DialogView;
import com.briladex.play.utils.DensityUtils;
import com.briladex.play.utils.ListUtils;

import java.util.ArrayList;

public class MenuDialog extends DialogView {
    public static MenuDialog create(Context context, ArrayList<PendingAction> actions) {
        return new MenuDialog(context, actions);
    }

    public MenuDialog(Context context, ArrayList<PendingAction> actions) {
        super(context, R.style.DialogThemeDefalut, com.briladex.play.R.layout.view_apply_fix);

        setAnimation(R.style.BottomToTopAnim);
        buildActions(context, actions);
    }

    private void buildActions(Context context, ArrayList<PendingAction> actions) {
        final View root = getView();
        View layMain = root.findViewById(com.briladex.play.R.id.lay_main);
        LinearLayout actionLayout = root.findViewById(com.briladex.play.R.id.lay_action);

        // Computed once and reused as the top and bottom margin of every divider, so each divider
        // stops 15dp short of both edges of the row.
        int marginPixel = DensityUtils.dipToPx(context, 15f);
        int actionCount = ListUtils.size(actions);
        for (int i = 0; i < actionCount; i ++) {
            final PendingAction action = actions.get(i);
            TextView tvAction = new TextView(context);
            tvAction.setTextColor(0xfff4ae00);
            tvAction.setTextSize(18f);
            tvAction.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
            tvAction.setGravity(Gravity.CENTER);
            tvAction.setText(action.text);

            tvAction.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The dialog is dismissed before the runnable runs, and a null runnable makes
                    // the button a plain close button.
                    dismiss();
                    if (action.action != null) {
                        action.action.run();
                    }
                }
            });
            // Width 0 with weight 1 gives each button an equal share of the row; for example,
            // three actions each get a third.
            LinearLayout.LayoutParams llp = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT, 1f);
            actionLayout.addView(tvAction, llp);

            // Dividers go only between buttons, so n actions get n-1 dividers: 3 actions give 2,
            // and a single action gets none.
            if (i != actionCount - 1) {
                View divider = new View(context);
                divider.setBackgroundColor(0xffdedede);
                LinearLayout.LayoutParams dllp = new LinearLayout.LayoutParams(DensityUtils.dipToPx(context, 0.5f), LinearLayout.LayoutParams.MATCH_PARENT);
                dllp.setMargins(0, marginPixel, 0, marginPixel);
                actionLayout.addView(divider, dllp);
            }
        }

        layMain.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });

        TextView tvName = root.findViewById(com.briladex.play.R.id.tv_name);
        UserHeadView avatar = root.findViewById(com.briladex.play.R.id.avatar);

        // The header comes from the UserSettings values read at construction, not from the actions
        // passed in.
        tvName.setText(UserSettings.getInstance().getNickname());

        avatar.setUserAvatarSvga(UserSettings.getInstance().getUid(), UserSettings.getInstance().getAvatarUrl(), UserSettings.getInstance().getHeadFrame());
    }
}
