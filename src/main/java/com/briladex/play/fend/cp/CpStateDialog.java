/*
 * A bottom dialog that lets the user pick one of the two labels from CpStateAdapter in a grid, and
 * reports the pick when the user saves. The constructor builds the views, so setSelectedState can
 * be called right after construction to preselect an item. Save passes the adapter's selected
 * index to the listener and dismisses the dialog, while cancel only dismisses it.
 */
package com.briladex.play.fend.cp;

import android.content.Context;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.briladex.play.R;
import com.briladex.play.ui.dialog.DialogView;

public class CpStateDialog extends DialogView implements View.OnClickListener {

    private CpStateAdapter adapter;
    private RecyclerView recyclerView;
    private Context context;
    private OnCpStateSelectedListener listener;

    public CpStateDialog(Context context,OnCpStateSelectedListener listener) {
        super(context, R.style.DialogThemeDefalut, R.layout.dialog_cp_state);
        this.context = context;
        this.listener = listener;
        setAnimation(R.style.BottomToTopAnim);
        // Outside taps and the back key are both disabled, so save and cancel are the only ways to
        // close the dialog.
        setCanceledOnTouchOutside(false);
        setCancelable(false);
        initViews();
    }

    private void initViews() {
        View view = getView();
        recyclerView = (RecyclerView) view.findViewById(R.id.recycler_view);
        // Three columns, so both items sit on one row.
        GridLayoutManager layoutManager = new GridLayoutManager(context,3);
        recyclerView.setLayoutManager(layoutManager);
        adapter = new CpStateAdapter(context);
        recyclerView.setAdapter(adapter);
        View saveView = view.findViewById(R.id.save);
        saveView.setOnClickListener(this);
        View cancelView = view.findViewById(R.id.cancel);
        cancelView.setOnClickListener(this);
    }

    // state 0 selects the second item, any other state the first
    public void setSelectedState(int state){
        // Only the adapter's field changes and no refresh is issued, so a grid that is already
        // bound keeps marking the old item.
        if (state == 0){
            adapter.setSelectedPosition(1);
        }else {
            adapter.setSelectedPosition(0);
        }
    }
    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.cancel) {
            dismiss();
        } else if (id == R.id.save) {
            // With no listener the dialog still closes, and the choice is lost.
            if (listener != null){
                // Sends the adapter position, not the value given to setSelectedState. If the user
                // changes nothing, state 0 in gives 1 out.
                listener.onCpStateSelected(adapter.getSelectedPosition());
            }
            dismiss();
        }
    }

    public interface OnCpStateSelectedListener{
        void onCpStateSelected(int cpState/*0:已有cp,1:暂无cp*/);
    }
}
