/*
 * Dialog that offers four share targets for the screenshot held by ScreenShotActivity. The
 * constructor passes theme and layout to DialogView, sets the slide-in animation, then initViews
 * builds a four-column grid and fills its adapter with four ShareModel entries. The type numbers 1
 * to 4 of those entries drive the switch in onItemClick, which asks the activity for the
 * screenshot path at tap time, hands it to ShareInstance with the matching ShareId and dismisses
 * the dialog. Clicks on the outer layout or the cancel text close the dialog without sharing.
 */
package com.briladex.play.screenshot;

import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.briladex.play.R;
import com.briladex.play.share.ShareId;
import com.briladex.play.share.ShareInstance;
import com.briladex.play.share.adapter.ShareItemAdapter;
import com.briladex.play.share.network.ShareModel;
import com.briladex.play.ui.dialog.DialogView;

import java.util.ArrayList;
import java.util.List;

public class ScreenShotDialog extends DialogView implements View.OnClickListener, ShareItemAdapter.OnShareItemClickListener {

    private RecyclerView shareList;
    private ShareItemAdapter shareAdapter;

    /**
     * Kept as the concrete ScreenShotActivity because onItemClick needs getScreenShotPath and
     * ShareInstance takes the activity itself.
     */
    private ScreenShotActivity activity;

    public ScreenShotDialog(ScreenShotActivity context) {
        super(context, R.style.DialogThemeDefalutTran, R.layout.dialog_screenshot);
        activity = context;
        setAnimation(R.style.BottomToTopAnim);
        // initViews must run after super, since it reads getView and the inherited context.
        initViews();
    }

    private void initViews(){
        View view = getView();
        shareList = (RecyclerView) view.findViewById(R.id.recyclerview);
        // Four columns, so the four entries from initShareItems fit in one row.
        GridLayoutManager layoutManager = new GridLayoutManager(context, 4);
        shareList.setLayoutManager(layoutManager);
        shareAdapter = new ShareItemAdapter(context);
        shareList.setAdapter(shareAdapter);
        shareAdapter.setOnItemClickListener(this);

        // The adapter must exist before this call, which hands it the list through setListData.
        initShareItems();

        view.findViewById(R.id.lay_main).setOnClickListener(this);
        view.findViewById(R.id.lay_data).setOnClickListener(this);
        view.findViewById(R.id.tv_cancel).setOnClickListener(this);
    }

    private void initShareItems(){
        List<ShareModel> models = new ArrayList<>();
        // The first argument is the type that onItemClick switches on; changing a number here
        // without the matching case leaves that item doing nothing.
        ShareModel model1 = new ShareModel(1, R.drawable.icon_wechat, "微信");
        ShareModel model2 = new ShareModel(2, R.drawable.icon_wechat_line, "朋友圈");
        ShareModel model3 = new ShareModel(3, R.drawable.icon_qq, "QQ");
        ShareModel model4 = new ShareModel(4, R.drawable.icon_qzone, "QQ空间");
        models.add(model1);
        models.add(model2);
        models.add(model3);
        models.add(model4);
        shareAdapter.setListData(models);
    }

    @Override
    public void onItemClick(ShareModel model) {
        int type = model.getType();
        // Only types 1 to 4 are handled; any other type falls through the switch and the dialog
        // stays open.
        switch (type){
            case 1:
                String photoPath =activity.getScreenShotPath();
                ShareInstance.getInstance(activity).onShareImage(activity, ShareId.SHARE_Session, photoPath, null);
                dismiss();
                break;
            case 2:
                String photoPath2 = activity.getScreenShotPath();
                ShareInstance.getInstance(activity).onShareImage(activity, ShareId.SHARE_LINE, photoPath2, null);
                dismiss();
                break;
            case 3:
                String photoPath3 = activity.getScreenShotPath();
                ShareInstance.getInstance(activity).onShareImage(activity, ShareId.SHARE_TO_QQ, photoPath3, null);
                dismiss();
                break;
            case 4:
                String photoPath4 = activity.getScreenShotPath();
                ShareInstance.getInstance(activity).onShareImage(activity, ShareId.SHARE_PRIZE, photoPath4, null);
                dismiss();
                break;
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // Clicks on lay_data also reach this method but match neither id, so they are absorbed and
        // the dialog stays open.
        if(id == R.id.lay_main || id == R.id.tv_cancel){
            dismiss();
        }
    }
}
