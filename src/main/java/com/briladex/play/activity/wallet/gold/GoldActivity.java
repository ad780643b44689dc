/*
 * Gold wallet screen combining a GoldHeader balance and a paged GoldList. init inflates the
 * layout, binds both views and starts the list. Every onResume re-requests account info and, in
 * its callback, redraws the header from the stored gold value. A RESULT_OK from a launched screen
 * triggers another account request followed by a list reload.
 */
package com.briladex.play.activity.wallet.gold;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.briladex.play.R;
import com.briladex.play.activity.BaseActivity;
import com.briladex.play.common.stat.UserInfoPresenter;
import com.briladex.play.utils.ChannelUtils2;

public class GoldActivity extends BaseActivity {

    /**
     * Lets callers start the screen without naming the class themselves.
     */
    public static Intent createIntent(Context context) {
        return new Intent(context, GoldActivity.class);
    }

    private GoldHeader goldHeader;
    private GoldList goldList;

    @Override
    protected void init() {
        setContentView(R.layout.activity_gold);
        bindViews();
        loadList();
    }

    @Override
    protected int getStatusBarColor() {
        return R.color.white;
    }

    @Override
    protected String pageCode() {
        return "mx76";
    }

    @Override
    protected boolean registerEventBus() {
        return true;
    }


    @Override
    protected void onResume() {
        super.onResume();
        refreshHeader();
    }

    private void refreshHeader() {
        final UserInfoPresenter presenter = new UserInfoPresenter();
        // The header reads its balance from UserSettings, so it is redrawn only once the account
        // request runs this Runnable; the null check skips the redraw if the header view was not
        // found.
        presenter.requestAccountInfo(new Runnable() {
            @Override
            public void run() {
                if (goldHeader != null) {
                    goldHeader.refreshValue();
                }
            }
        }, ChannelUtils2.getChannel());
    }

    private void bindViews() {
        goldHeader = (GoldHeader) findViewById(R.id.lay_gold_header);
        goldList = (GoldList) findViewById(R.id.list_view);
    }

    private void loadList() {
        goldList.startLoad();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Any request code is accepted and only the result code is checked; a cancelled result
        // leaves the list as it is.
        if (resultCode == Activity.RESULT_OK) {
            final UserInfoPresenter presenter = new UserInfoPresenter();
            presenter.requestAccountInfo(new Runnable() {
                @Override
                public void run() {
                    loadList();
                }
            }, ChannelUtils2.getChannel());
        }
    }
}
