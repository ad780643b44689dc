/*
 * Opens a dialog anchored at the bottom with a slide-up animation that hosts a NewBoxView. On
 * setup it fires a UrlRequest500021 event and starts the view loading for the given room and
 * activity. It also forwards the dialog's dismissal to the view.
 */
package com.briladex.play.action.newbox;

import android.content.Context;
import android.view.Gravity;

import com.briladex.play.R;
import com.briladex.play.action.newbox.view.NewBoxView;
import com.briladex.play.application.MXApplication;
import com.briladex.play.request.room.UrlRequest500021;
import com.briladex.play.ui.dialog.DialogView;

public class NewBoxDialog extends DialogView {
    private NewBoxView boxView;
    private long activityId;
    private long roomId;
    public NewBoxDialog(Context context,long activityId,long roomId){
        super(context, R.style.DialogThemeDefalut,R.layout.dialog_new_box);
        setAnimation(R.style.BottomToTopAnim);
        setGravity(Gravity.BOTTOM);
        this.activityId = activityId;
        this.roomId = roomId;
        setup();
    }

    private void setup(){
        new UrlRequest500021().onEvent(MXApplication.get());
        boxView = (NewBoxView) getView().findViewById(R.id.lay_box);
        // startLoad takes roomId before activityId, the reverse of this constructor's order. Both
        // are long, so a swap here would compile without complaint.
        boxView.startLoad(this,roomId,activityId);
        setOnDismissListener(dialog -> boxView.onDismiss());
    }
}
