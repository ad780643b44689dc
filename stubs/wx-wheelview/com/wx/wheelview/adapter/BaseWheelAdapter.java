// Stand-in for wx wheelview (com.wx.wheelview.adapter.BaseWheelAdapter): the list adapter behind a
// WheelView. Without loop the data is padded with wheelSize / 2 blank rows at each end, so the first
// and last items can reach the middle row; with loop it repeats the data.
package com.wx.wheelview.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.List;

public abstract class BaseWheelAdapter<T> extends BaseAdapter {

    protected List<T> mList = new ArrayList<>();
    protected boolean mLoop = false;
    protected int mWheelSize = 3;
    protected int mCurrentPositon = -1;

    protected abstract View bindView(int position, View convertView, ViewGroup parent);

    public final BaseWheelAdapter setData(List<T> list) {
        mList = list == null ? new ArrayList<T>() : list;
        notifyDataSetChanged();
        return this;
    }

    public final BaseWheelAdapter setLoop(boolean loop) {
        if (loop != mLoop) {
            mLoop = loop;
            notifyDataSetChanged();
        }
        return this;
    }

    public final BaseWheelAdapter setWheelSize(int wheelSize) {
        mWheelSize = wheelSize;
        notifyDataSetChanged();
        return this;
    }

    public final void setCurrentPosition(int position) {
        mCurrentPositon = position;
    }

    public int getDataCount() {
        return mList.size();
    }

    /** Data index shown at an adapter position, or -1 for a blank padding row. */
    public int toDataPosition(int position) {
        if (mList.isEmpty()) {
            return -1;
        }
        if (mLoop) {
            return position % mList.size();
        }
        int half = mWheelSize / 2;
        if (position < half || position >= half + mList.size()) {
            return -1;
        }
        return position - half;
    }

    @Override
    public final int getCount() {
        if (mList.isEmpty()) {
            return 0;
        }
        if (mLoop) {
            return Integer.MAX_VALUE;
        }
        return mList.size() + mWheelSize - 1;
    }

    @Override
    public final T getItem(int position) {
        int dataPosition = toDataPosition(position);
        return dataPosition < 0 ? null : mList.get(dataPosition);
    }

    @Override
    public final long getItemId(int position) {
        return position;
    }

    @Override
    public boolean areAllItemsEnabled() {
        return false;
    }

    @Override
    public boolean isEnabled(int position) {
        return false;
    }

    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {
        int dataPosition = toDataPosition(position);
        View view = bindView(dataPosition < 0 ? 0 : dataPosition, convertView, parent);
        view.setVisibility(dataPosition < 0 ? View.INVISIBLE : View.VISIBLE);
        return view;
    }
}
