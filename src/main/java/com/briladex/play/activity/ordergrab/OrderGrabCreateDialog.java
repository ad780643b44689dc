/*
 * Bottom sheet for creating a grab order, hosting an OrderGrabCreateView that starts loading when
 * the dialog is built. The dialog registers on the default EventBus in its constructor and
 * unregisters on dismiss. While registered, a PubOrderEvent closes it and a CreateEvent is passed
 * to the view, both on the main thread.
 */
package com.briladex.play.activity.ordergrab;

import android.content.Context;
import android.content.DialogInterface;
import android.view.Gravity;
import android.view.View;

import com.briladex.play.R;
import com.briladex.play.activity.ordergrab.network.PubOrderEvent;
import com.briladex.play.activity.ordergrab.view.OrderGrabCreateView;
import com.briladex.play.chat.activity.skill.network.CreateEvent;
import com.briladex.play.ui.dialog.DialogView;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class OrderGrabCreateDialog extends DialogView {
    private OrderGrabCreateView createView;

    public OrderGrabCreateDialog(Context context) {
        super(context, R.style.DialogThemeDefalut, R.layout.dialog_order_grab_create);
        setAnimation(R.style.BottomToTopAnim);
        setGravity(Gravity.BOTTOM);
        initView();
        // Registration comes after initView, so the dismiss listener that unregisters is already
        // set.
        EventBus.getDefault().register(this);
    }

    private void unregisterEventBus() {
        // The isRegistered check keeps a second dismiss from unregistering twice.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    private void initView() {
        View view = getView();
        createView = (OrderGrabCreateView) view.findViewById(R.id.lay_order_grab_create);
        createView.startLoad();

        setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                unregisterEventBus();
            }
        });

        view.findViewById(R.id.icon_black).setOnClickListener(v -> {
            dismiss();
        });
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void handlePubOrderEvent(PubOrderEvent event) {
        // A published order ends the create flow.
        dismiss();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void handleCreateEvent(CreateEvent event) {
        createView.handleCreateEvent(event);
    }

}
