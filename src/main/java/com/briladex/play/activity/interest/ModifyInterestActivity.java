/*
 * Screen for editing the signed-in user's interest tags. onTagsLoaded gives selectedMap one list
 * per loaded group and preselects the items found in the interests cached on MXApplication; taps
 * then toggle items under a total limit of eight. Confirm checks that every group has a choice and
 * sends the tag ids through InterestTagPresenter. On success the chosen items are saved to
 * UserSettings and to the application cache before the page finishes with RESULT_OK.
 */
package com.briladex.play.activity.interest;

import android.app.Activity;
import android.support.v7.widget.Toolbar;
import android.widget.Button;
import android.widget.TextView;

import com.briladex.play.R;
import com.briladex.play.activity.BaseActivity;
import com.briladex.play.activity.interest.network.InterestTagModel;
import com.briladex.play.activity.interest.network.InterestTagPresenter;
import com.briladex.play.application.MXApplication;
import com.briladex.play.base.UserSettings;
import com.briladex.play.common.model.InterestItemModel;
import com.briladex.play.corenet.json.FastJson;
import com.briladex.play.corenet.network.http.HttpCallback;
import com.briladex.play.corenet.network.http.HttpError;
import com.briladex.play.corenet.network.respbean.NoDataRespBean;
import com.briladex.play.utils.ListUtils;
import com.briladex.play.utils.StringUtils;
import com.briladex.play.utils.ToastUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

/**
 * 编辑兴趣标签页面
 */
public class ModifyInterestActivity extends BaseActivity {


    private TextView countText;
    private Button confirmButton;

    private ModifyInterestList tagList;


    public HashMap<InterestTagModel,ArrayList<InterestItemModel>> getSelectedMap() {
        return selectedMap;
    }

    /**
     * One list of chosen items per group, filled by onTagsLoaded and exposed live through
     * getSelectedMap.
     */
    private HashMap<InterestTagModel,ArrayList<InterestItemModel>> selectedMap = new HashMap<InterestTagModel,ArrayList<InterestItemModel>>();

    @Override
    protected String pageCode() {
        return "mx28";
    }

    @Override
    protected boolean registerEventBus() {
        return true;
    }

    @Override
    protected void init() {
        setContentView(R.layout.activity_modify_interest);
        final Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        setSupportActionBarTitle("");
        confirmButton = (Button) findViewById(R.id.btn_commit);
        countText = (TextView) findViewById(R.id.curr_index);
        tagList = (ModifyInterestList) findViewById(R.id.list);
        // Starts from an empty map so that the first onTagsLoaded call fills it.
        selectedMap = new HashMap<>();
        tagList.startLoad();
        // Taps on a group not yet in the map are ignored. The total across all groups is capped at
        // eight: at 8 a new item is refused and the counter still reads 8, while removing one
        // shows 7.
        tagList.setOnItemClickListener((item0, m1) -> {
            ArrayList<InterestItemModel> selected = selectedMap.get(item0);
            if (selected == null) {
                return;
            }
            int count = countSelected();

            if (selected.contains(m1)) {
                selected.remove(m1);
                count--;
            } else {
                if (count < 8) {
                    selected.add(m1);
                    count++;
                }
            }
            countText.setText(count + "");
            updateCommitButton();
        });

        confirmButton.setOnClickListener(v -> {
            submitInterests();
        });
    }

    public void onTagsLoaded(ArrayList<InterestTagModel> tags){
        //只初始化一次选择
        if(selectedMap.size()>0){
            return;
        }
        // Preselection uses contains on these cached models, so it goes by item equality, not
        // identity.
        ArrayList<InterestItemModel> usedModels = MXApplication.get().getInterestModels();
        if(ListUtils.isNotEmpty(tags)){
            for (InterestTagModel tagModel:tags){
                ArrayList<InterestItemModel> selectedList = new ArrayList<>();
                selectedMap.put(tagModel,selectedList );
                if(ListUtils.isEmpty(tagModel.getTagList())){
                    continue;
                }
                for(InterestItemModel itemModel:tagModel.getTagList()){
                    if(usedModels.contains(itemModel)){
                        selectedList.add(itemModel);
                    }
                }
            }
        }
        // Runs even when no groups arrived; then the count is 0 and, with the map empty,
        // updateCommitButton gives the button its selected look.
        int count = countSelected();
        countText.setText(count + "");
        updateCommitButton();
    }

    private int countSelected(){
        int count = 0;
        Iterator<InterestTagModel> it = selectedMap.keySet().iterator();
        while (it.hasNext()) {
            count += ListUtils.count(selectedMap.get(it.next()));
        }
        return count;
    }

    @Override
    protected int getStatusBarColor() {
        return R.color.transparent;
    }

    /**
     * Selected look only when no group's list is empty; the first empty one switches it back.
     */
    protected void updateCommitButton() {
        Iterator<InterestTagModel> it = selectedMap.keySet().iterator();
        while (it.hasNext()) {
            if (ListUtils.isEmpty(selectedMap.get(it.next()))) {
                confirmButton.setSelected(false);
                confirmButton.setTextColor(0xff918954);
                return;
            }
        }
        confirmButton.setSelected(true);
        confirmButton.setTextColor(0xff242629);
    }


    /**
     * No network check happens before this request. Ids and item models are gathered in the same
     * loop, so the items saved on success are exactly the ones sent.
     */
    private void submitInterests(){
        ArrayList<Integer> submit = new ArrayList<>();
        ArrayList<InterestItemModel> selectedItems = new ArrayList<>();
        Iterator<InterestTagModel> it = selectedMap.keySet().iterator();
        while (it.hasNext()) {
            InterestTagModel tag = it.next();
            ArrayList<InterestItemModel> list = selectedMap.get(tag);
            // An empty group aborts before the dialog or request, with a toast naming its type;
            // which group is reported depends on HashMap order.
            if(ListUtils.isEmpty(list)){
                ToastUtils.showToast("必须选择"+1+"个"+tag.getTypeName()+"标签");
                return;
            }
            for (InterestItemModel item:list){
                submit.add(item.getTagId());
                selectedItems.add(item);
            }
        }
        showBaseLoadingDialog();
        InterestTagPresenter tagPresenter = new InterestTagPresenter();
        tagPresenter.submitInterestTags(submit, new HttpCallback() {

            @Override
            public void onSuccess(Object data) {
                handleNoDataResponse((NoDataRespBean) data);
            }

            // Local copies are updated only after result code 0. Other codes show the server
            // message or a fallback toast and leave the screen open.
            public void handleNoDataResponse(final NoDataRespBean respBean) {
                dismissBaseLoadingDialog();
                if (respBean != null && respBean.getResultCode() == 0) {
                    // Stores the chosen items as a JSON string.
                    UserSettings.getInstance().setInterests(FastJson.toJSONString(selectedItems));
                    //缓存兴趣标签
                    MXApplication.get().setInterestModels(selectedItems);
                    setResult(Activity.RESULT_OK);
                    finish();
                } else if(respBean!=null && !StringUtils.isEmpty(respBean.getMessage())){
                    ToastUtils.showToast(respBean.getMessage());
                } else {
                    ToastUtils.showToast("修改兴趣失败");
                }
            }

            @Override
            public void onFailure(HttpError error) {
                dismissBaseLoadingDialog();
                if(error!=null && !StringUtils.isEmpty(error.getMessage())){
                    ToastUtils.showToast(error.getMessage());
                } else {
                    ToastUtils.showToast("修改兴趣失败");
                }
            }
        });

    }

}
