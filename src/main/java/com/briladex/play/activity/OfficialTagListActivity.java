/*
 * Shows the official tags for one skill and lets the user pick one, returning the picked tag to
 * the caller. init reads the skill id, wires the list's click handling, then asynchronously
 * fetches the tag list from ServicePresenter and binds it with OfficialTagAdapter. The field
 * tagList is shared: the fetch callback fills it and the click listener reads it, so taps that
 * arrive before the load finishes are handled by the listener's guard. Picking a tag with state 1
 * calls modifyTag, which sends the change and, on result code 0, finishes with RESULT_OK and the
 * tag as the "officialTag" extra.
 */
package com.briladex.play.activity;

import android.content.Intent;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.briladex.play.R;
import com.briladex.play.adapter.OfficialTagAdapter;
import com.briladex.play.application.MXApplication;
import com.briladex.play.common.model.TagModel;
import com.briladex.play.corenet.network.http.HttpCallback;
import com.briladex.play.corenet.network.http.HttpError;
import com.briladex.play.corenet.network.network.presenter.ServicePresenter;
import com.briladex.play.corenet.network.respbean.NoDataRespBean;
import com.briladex.play.corenet.network.respbean.OfficialTagListRespBean;
import com.briladex.play.utils.ToastUtils;

import java.util.ArrayList;

public class OfficialTagListActivity extends BaseActivity {
    private int skillId;
    private ListView listView;
    private OfficialTagAdapter tagAdapter;
    private ArrayList<TagModel> tagList;

    @Override
    protected void init() {
        setContentView(R.layout.activity_official_taglist);
        setSupportActionBar((Toolbar) findViewById(R.id.toolbar));
        setSupportActionBarTitle("");

        // A missing extra yields the default 0, so 0 is treated as "no skill"; the return stops
        // init before any view or request is set up.
        skillId = getIntent().getIntExtra("skillId", 0);
        if (skillId == 0) {
            finish();
            return;
        }

        listView = (ListView) findViewById(R.id.listView);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Covers taps while tagList is still null (list not loaded yet), a position beyond
                // the list, or a null entry; each simply closes the page.
                if (tagList == null || position >= tagList.size() || tagList.get(position) == null) {
                    finish();
                    return;
                }
                TagModel tag = tagList.get(position);
                // State 1 sends a modify request, state 2 closes without setting a result (so the
                // caller gets RESULT_CANCELED), and any other state ignores the tap.
                if (tag.getState() == 1) {
                    modifyTag(tag);
                } else if (tag.getState() == 2) {
                    finish();
                }
            }
        });

        showBaseLoadingDialog();
        // The loading dialog shown just above is dismissed on both the success and the failure
        // path.
        new ServicePresenter(this).getOfficalTagsList(skillId, new HttpCallback() {
            @Override
            public void onSuccess(Object data) {
                onTagListLoaded((OfficialTagListRespBean) data);
            }

            @Override
            public void onFailure(HttpError error) {
                dismissBaseLoadingDialog();
            }

            public void onTagListLoaded(OfficialTagListRespBean data) {
                dismissBaseLoadingDialog();
                // A null body or null list leaves the ListView without an adapter and shows no
                // message, and the load failure path shows no message either.
                if (data == null || data.getData() == null) {
                    return;
                }
                tagList = data.getData();
                tagAdapter = new OfficialTagAdapter(OfficialTagListActivity.this, tagList);
                listView.setAdapter(tagAdapter);
            }
        });
    }

    private void modifyTag(final TagModel tag) {
        showBaseLoadingDialog();
        new ServicePresenter(MXApplication.get()).modifyOfficialTag(skillId, tag.getId(), new HttpCallback() {
            @Override
            public void onSuccess(Object data) {
                onTagModified((NoDataRespBean) data);
            }

            @Override
            public void onFailure(HttpError error) {
                dismissBaseLoadingDialog();
                if (error != null) {
                    ToastUtils.showToast(error.getMessage());
                } else {
                    // Fixed fallback text used when no HttpError object is supplied.
                    ToastUtils.showToast("修改官方标签失败");
                }
            }

            public void onTagModified(NoDataRespBean data) {
                dismissBaseLoadingDialog();
                // Only result code 0 counts as success; any other code shows the server message,
                // or the fixed fallback when the body is null.
                if (data != null && data.getResultCode() == 0) {
                    Intent intent = new Intent();
                    // The final parameter tag is captured here, so the caller receives exactly the
                    // item that was tapped.
                    intent.putExtra("officialTag", tag);
                    setResult(RESULT_OK, intent);
                    finish();
                } else {
                    if (data != null) {
                        ToastUtils.showToast(data.getMessage());
                    } else {
                        ToastUtils.showToast("修改官方标签失败");
                    }
                }
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void onResume() {
        super.onResume();
        setStatusBarColor(R.color.white);
    }

    @Override
    protected boolean registerEventBus() {
        return true;
    }

    @Override
    protected String pageCode() {
        return "mx21";
    }

}
