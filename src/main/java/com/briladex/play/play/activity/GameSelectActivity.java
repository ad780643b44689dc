/*
 * Shows a side panel with one titled grid of options for each group in the GodFilterModelV2 from
 * the starting Intent, and records the chosen option index for each group key in one map. The map
 * arrives as the "currFilter" extra and gives each group's adapter its preselected value. Adapter
 * callbacks update it, and the clear button empties it, posts a ClearGodFilterEvent and rebuilds
 * every group. Closing fades the panel out and, 200 ms later, returns the map as the "currFilter"
 * result with RESULT_OK.
 */
package com.briladex.play.play.activity;

import android.content.Intent;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.transition.Fade;
import android.transition.TransitionManager;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.briladex.play.R;
import com.briladex.play.activity.BaseActivity;
import com.briladex.play.model.GodFilterModel;
import com.briladex.play.model.GodFilterModelV2;
import com.briladex.play.play.adapter.GodFilterAdapter;
import com.briladex.play.play.event.ClearGodFilterEvent;
import com.briladex.play.utils.TaskUtils;

import org.greenrobot.eventbus.EventBus;

import java.util.HashMap;

public class GameSelectActivity extends BaseActivity implements View.OnClickListener {

    private LinearLayout mainLayout;
    private View leftView;
    private LinearLayout filterContainer;

    private GodFilterModelV2 filterModel;
    /**
     * Maps a group key to the selected option index, and a key with no entry has no selection;
     * addFilterViews creates it empty when the Intent carries none.
     */
    private HashMap<String, Integer> currentFilter;

    @Override
    protected void init() {
        setContentView(R.layout.activity_game_select);
        filterContainer = (LinearLayout) findViewById(R.id.recycler_filter_layout);
        filterModel = (GodFilterModelV2) getIntent().getSerializableExtra("filter");
        currentFilter = (HashMap<String, Integer>) getIntent().getSerializableExtra("currFilter");
        // The page closes at once when the model is missing or has no groups, before any view
        // field below is assigned, since there would be no group to show.
        if (filterModel == null || filterModel.getData() == null || filterModel.getData().size() == 0) {
            finish();
            return;
        }
        addFilterViews();

        mainLayout = (LinearLayout) findViewById(R.id.lay_main);
        leftView = findViewById(R.id.lay_left);
        leftView.setOnClickListener(this);
        findViewById(R.id.next).setOnClickListener(this);
        findViewById(R.id.clear).setOnClickListener(this);
        // Fade the side panel in shortly after the page opens
        TaskUtils.runOnMainDelayed(() -> {
            TransitionManager.beginDelayedTransition(mainLayout, new Fade(Fade.IN));
            leftView.setVisibility(View.VISIBLE);
        }, 300);
    }

    /**
     * Rebuilds every group row from scratch, so it can run again after a clear; removeAllViews
     * drops the old rows together with their adapters.
     */
    private void addFilterViews() {
        if (currentFilter == null) {
            currentFilter = new HashMap<>();
        }
        Integer curr;
        int size = filterModel.getData().size();
        filterContainer.removeAllViews();
        for (int i = 0; i < size; i++) {
            GodFilterModel model = filterModel.getData().get(i);
            View itemView = getLayoutInflater().inflate(R.layout.item_game_select_filter, null);
            TextView titleView = (TextView) itemView.findViewById(R.id.title);
            RecyclerView itemRecycler = (RecyclerView) itemView.findViewById(R.id.recycler_filter_item);
            titleView.setText(model.getLabel());
            // Options are laid out three per row, so seven options fill rows of 3, 3 and 1.
            itemRecycler.setLayoutManager(new GridLayoutManager(mContext, 3));
            GodFilterAdapter adapter = new GodFilterAdapter(this);
            adapter.setKey(model.getKey());
            // A stored index is handed to the adapter before its data is appended, so the first
            // binding already shows it; a key mapped to null counts as unselected.
            if (currentFilter.containsKey(model.getKey())) {
                curr = currentFilter.get(model.getKey());
                if (curr != null)
                    adapter.setSelectedValue(curr);
            }
            itemRecycler.setAdapter(adapter);
            adapter.dataAppendAndNotify(model.getData());
            // An index of -1 means the selection for this key was cleared
            adapter.setFilterListener((key, label, filterType, index) -> {
                if (index == -1) {
                    currentFilter.remove(key);
                } else {
                    currentFilter.put(key, index);
                }
            });
            filterContainer.addView(itemView);
        }
    }

    @Override
    protected String pageCode() {
        return "mx32";
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected int getStatusBarColor() {
        return R.color.transparent;
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.lay_left) {
            onBackPressed();
        } else if (v.getId() == R.id.clear) {
            // The event goes out before the local map is cleared and the rows rebuilt; with the
            // map empty, addFilterViews gives no adapter a selected value.
            EventBus.getDefault().post(new ClearGodFilterEvent());
            if (currentFilter != null) {
                currentFilter.clear();
            }
            addFilterViews();
        } else if (v.getId() == R.id.next) {
            // Confirm and the left shade both leave through onBackPressed, which in Activity by
            // default ends in finish(), the override below that returns the map.
            onBackPressed();
        }
    }

    @Override
    public void finish() {
        // Views are not set up yet when the page closes right away in init()
        if (mainLayout == null || leftView == null) {
            super.finish();
            return;
        }
        // The panel fades out first, and the result is set only inside the delayed task, so the
        // caller gets the map as it stands 200 ms after the tap.
        TransitionManager.beginDelayedTransition(mainLayout, new Fade(Fade.OUT));
        leftView.setVisibility(View.INVISIBLE);
        // Return the current selection once the fade-out has run
        TaskUtils.runOnMainDelayed(() -> {
            Intent data = new Intent();
            data.putExtra("currFilter", currentFilter);
            setResult(RESULT_OK, data);
            super.finish();
            // Called after super.finish() so that this exit uses the slide-to-the-right
            // animations.
            overridePendingTransition(R.anim.in_from_right, R.anim.out_to_right);
        }, 200);
    }

    @Override
    protected boolean registerEventBus() {
        return true;
    }
}
