/*
 * Shows up to three coupons in fixed slots of one dialog, each with its title, label, description
 * and end date. All three slots start hidden and are filled in order from the list given to the
 * constructor. The background drawable follows the coupon count, and tapping a slot's select area
 * opens that coupon's list page and closes the dialog. The list is read only while the views are
 * built, so clearing it afterwards leaves the dialog unchanged.
 */
package com.briladex.play.play.popup;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.briladex.play.R;
import com.briladex.play.activity.godlist.ActivityTicketGodList;
import com.briladex.play.activity.wallet.coupon.CouponModel;
import com.briladex.play.ui.dialog.DialogView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

/**
 * 优惠券弹窗
 */

public class TicketDialog extends DialogView {
    private ArrayList<CouponModel> coupons;
    private View ticketBg;

    private View item1;
    private TextView title1;
    private TextView titleDes1;
    private TextView content1;
    private TextView time1;
    private View select1;

    private View item2;
    private TextView title2;
    private TextView titleDes2;
    private TextView content2;
    private TextView time2;
    private View select2;

    private View item3;
    private TextView title3;
    private TextView titleDes3;
    private TextView content3;
    private TextView time3;
    private View select3;

    private SimpleDateFormat df;

    public TicketDialog(Context context, ArrayList<CouponModel> list){
        super(context, R.style.DialogThemeDefalut, R.layout.dialog_play_ticket);
        // End times print as a four-digit year, then a two-digit month and day, separated by dots.
        df = new SimpleDateFormat("yyyy.MM.dd");
        coupons = list;
        initViews();
    }

    private void initViews() {
        View v = getView();
        ticketBg = v.findViewById(R.id.lay_ticket);
        item1 = v.findViewById(R.id.lay_ticket_item1);
        select1 = v.findViewById(R.id.lay_select1);
        titleDes1 = v.findViewById(R.id.title_des1);
        title1 = v.findViewById(R.id.title1);
        content1 = v.findViewById(R.id.content1);
        time1 = v.findViewById(R.id.time1);

        item2 = v.findViewById(R.id.lay_ticket_item2);
        select2 = v.findViewById(R.id.lay_select2);
        titleDes2 = v.findViewById(R.id.title_des2);
        title2 = v.findViewById(R.id.title2);
        content2 = v.findViewById(R.id.content2);
        time2 = v.findViewById(R.id.time2);

        item3 = v.findViewById(R.id.lay_ticket_item3);
        select3 = v.findViewById(R.id.lay_select3);
        titleDes3 = v.findViewById(R.id.title_des3);
        title3 = v.findViewById(R.id.title3);
        content3 = v.findViewById(R.id.content3);
        time3 = v.findViewById(R.id.time3);

        ImageView cancelButton = (ImageView)v.findViewById(R.id.img_cancel);
        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });

        // Hiding all slots first means an empty list shows no coupon rows and leaves the
        // background as the layout sets it.
        item1.setVisibility(View.GONE);
        item2.setVisibility(View.GONE);
        item3.setVisibility(View.GONE);

        int size = coupons.size();
        if (size >= 1){
            final CouponModel model = coupons.get(0);
            item1.setVisibility(View.VISIBLE);
            title1.setText(model.getTitle());
            titleDes1.setText(model.ticketTitle);
            // endTime is read as epoch milliseconds by the Date constructor and formatted in the
            // device's default time zone.
            time1.setText("有效期至：" + df.format(new Date(model.endTime)));
            content1.setText(model.ticketDesc);
            // Each filled slot overwrites the background, so the last one decides it: one coupon
            // gives ticket_bg1, two give ticket_bg2, and three or more give ticket_bg3.
            ticketBg.setBackgroundResource(R.drawable.ticket_bg1);
            select1.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Passes the coupon captured for this slot, and the dialog closes after the
                    // page is started.
                    ActivityTicketGodList.start(context, model);
                    dismiss();
                }
            });
        }

        // The second and third slots repeat the first slot's steps with their own views and the
        // next coupon.
        if (size >= 2){
            final CouponModel model = coupons.get(1);
            item2.setVisibility(View.VISIBLE);
            title2.setText(model.getTitle());
            titleDes2.setText(model.ticketTitle);
            time2.setText("有效期至：" + df.format(new Date(model.endTime)));
            content2.setText(model.ticketDesc);
            ticketBg.setBackgroundResource(R.drawable.ticket_bg2);
            select2.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ActivityTicketGodList.start(context, model);
                    dismiss();
                }
            });
        }

        // Coupons past the third in the list are not shown.
        if (size >= 3){
            final CouponModel model = coupons.get(2);
            item3.setVisibility(View.VISIBLE);
            title3.setText(model.getTitle());
            titleDes3.setText(model.ticketTitle);
            time3.setText("有效期至：" + df.format(new Date(model.endTime)));
            content3.setText(model.ticketDesc);
            ticketBg.setBackgroundResource(R.drawable.ticket_bg3);
            select3.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ActivityTicketGodList.start(context, model);
                    dismiss();
                }
            });

        }
    }
}
