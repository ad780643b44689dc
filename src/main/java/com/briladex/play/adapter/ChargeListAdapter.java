package com.briladex.play.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.briladex.play.R;
import com.briladex.play.model.BillModel;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * Bill list: what each bill was for, when, and the amount, green for income (inout 0).
 */
public class ChargeListAdapter extends BaseAdapter {

    private List<BillModel> bills;
    private Context context;
    private LayoutInflater inflater;
    private SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm");

    public ChargeListAdapter(Context context, List<BillModel> bills) {
        this.context = context;
        this.inflater = LayoutInflater.from(context);
        this.bills = bills;
    }

    public void setData(List<BillModel> bills) {
        this.bills = bills;
        notifyDataSetChanged();
    }

    public void addData(List<BillModel> bills) {
        if (this.bills == null) {
            this.bills = new ArrayList<>();
        }
        if (bills != null) {
            this.bills.addAll(bills);
        }
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return bills == null ? 0 : bills.size();
    }

    @Override
    public Object getItem(int position) {
        return bills.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @SuppressLint("ViewHolder")
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Same row as the favour exchange records: description, time and value.
        View view = inflater.inflate(R.layout.item_favour_list, parent, false);
        TextView desView = view.findViewById(R.id.des);
        TextView timeView = view.findViewById(R.id.time);
        TextView valueView = view.findViewById(R.id.value);
        BillModel bill = bills.get(position);
        desView.setText(bill.getContent());
        timeView.setText(dateFormat.format(new Date(bill.getCreateTime())));
        valueView.setText(bill.getValue());
        if (bill.getInout() == 0) {
            valueView.setTextColor(context.getResources().getColor(R.color.color_green));
        } else {
            valueView.setTextColor(context.getResources().getColor(R.color.common_black));
        }
        return view;
    }
}
