/*
 * Declares a data view over VipInfoModel whose createView and createDataMiner return null and
 * whose bindView has an empty body.
 */
package com.briladex.play.action.goldsign.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.briladex.play.activity.vip.VipInfoModel;
import com.briladex.play.corenet.network.http.HttpCallback;
import com.briladex.play.ui.data.SimpleDataView;

import rx.Observable;

public class GoldSignRecordView extends SimpleDataView<VipInfoModel> {
    /**
     * Two constructors let the view be built from code with only a context or inflated from a
     * layout with attributes.
     */
    public GoldSignRecordView(Context context) {
        super(context);
    }

    public GoldSignRecordView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected View createView(Context context) {
        return null;
    }

    @Override
    protected void bindView(View convertView, VipInfoModel item) {

    }


    @Override
    protected Observable createDataMiner(HttpCallback callback) {
        return null;
    }
}
