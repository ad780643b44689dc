/*
 * Full-width search bar. The whole view is clickable, and each tap reports a click statistic,
 * fires Event200100 and then opens the search screen with an empty query through LoginGuard.
 */
package com.briladex.play.homerm.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import com.briladex.play.R;
import com.briladex.play.event.ad.Event200100;
import com.briladex.play.stat.StatReporter;
import com.briladex.play.utils.LoginGuard;
import com.briladex.play.utils.RouterHelper;

public class HomeRmSearchView extends LinearLayout {

    public HomeRmSearchView(Context context) {
        this(context, null);
    }

    public HomeRmSearchView(Context context, AttributeSet attrs) {
        super(context, attrs);
        inflate(getContext(), R.layout.home_search_view, this);
        setupClick();
    }

    private void setupClick() {
        setOnClickListener(v -> {

            // Any exception from the statistics call is swallowed, so a reporting failure cannot
            // stop the event and navigation below.
            try {
                StatReporter.getInstance().onClick("", "", "", "", "", 0, null);
            }catch (Exception e){
            }

            Event200100 event=new Event200100();
            event.onEvent(getContext());
            // The search-opening callback is handed to LoginGuard.requireLogin rather than run
            // directly.
            LoginGuard.requireLogin(v.getContext(), () -> RouterHelper.openSearch(""));
        });
    }
}
