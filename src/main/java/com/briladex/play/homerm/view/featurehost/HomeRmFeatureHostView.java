/*
 * Shows the tag name of a bound list model in a vertical layout that holds a title and a flipper.
 * The flipper is started only on the first bind of a given tag. That first bind is recorded on the
 * tag itself, so later binds of the same model skip the start.
 */
package com.briladex.play.homerm.view.featurehost;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.briladex.play.R;
import com.briladex.play.homerm.service.HomeRmListModel;
import com.briladex.play.homerm.view.HomeRmViewFlipper;
import com.briladex.play.ui.data.Bindable;

public class HomeRmFeatureHostView extends LinearLayout implements Bindable {
    private TextView titleView;
    private HomeRmViewFlipper flipper;

    public HomeRmFeatureHostView(Context context) {
        this(context, null);
    }

    public HomeRmFeatureHostView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(LinearLayout.VERTICAL);
        inflate(getContext(), R.layout.home_featurehost_view, this);
        titleView = (TextView) findViewById(R.id.tv_name);
        flipper = (HomeRmViewFlipper) findViewById(R.id.home_flipper);
    }

    public void bindModel(HomeRmListModel model){
        if (model == null || model.home_rm_tag == null) return;
        titleView.setText(model.home_rm_tag.name);
        // The flag lives on the model, not on the view, so a recycled view bound to an already
        // started tag leaves its flipper alone.
        if (!model.home_rm_tag.isStartLoad){
            model.home_rm_tag.isStartLoad = true;
            flipper.start();
        }
    }

    @Override
    public void bind(Object o) {
        // The cast is unchecked: a non-model object throws ClassCastException. Null casts fine and
        // is then ignored by bindModel.
        bindModel((HomeRmListModel) o);
    }
}
