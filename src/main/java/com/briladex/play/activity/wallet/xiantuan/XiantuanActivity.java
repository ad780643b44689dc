/*
 * Hosts a screen with a header view and a paged list view, both taken from the inflated layout.
 * init sets the layout, looks up the two views and starts the first list load. When a started
 * activity returns RESULT_OK, the screen requests fresh account info and, in that request's
 * callback, refreshes the header's balance and reloads the list.
 */
package com.briladex.play.activity.wallet.xiantuan;

import android.content.Context;
import android.content.Intent;

import com.briladex.play.R;
import com.briladex.play.activity.BaseActivity;
import com.briladex.play.common.stat.UserInfoPresenter;
import com.briladex.play.utils.ChannelUtils2;

public class XiantuanActivity extends BaseActivity{



    public static Intent newIntent(Context context){
        return new Intent(context,XiantuanActivity.class);
    }

    private XiantuanHeader header;
    private XiantuanList listView;

    @Override
    protected void init() {
        setContentView(R.layout.activity_xiantuan);

        initViews();
        loadList();

    }

    private void initViews(){
        // Both casts assume the layout declares these ids as XiantuanList and XiantuanHeader; any
        // other view type throws ClassCastException here.
        listView = (XiantuanList) findViewById(R.id.list_view);
        header = (XiantuanHeader) findViewById(R.id.lay_xiantuan_header);
    }

    private void loadList(){
        listView.startLoad();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // requestCode is not checked, so RESULT_OK from any activity started by this screen
        // triggers the refresh.
        if(resultCode==RESULT_OK){
            // The header and list are updated inside the callback rather than straight away, so
            // the header reads the balance only after this account info request has run its
            // callback.
            new UserInfoPresenter().requestAccountInfo(new Runnable() {
                @Override
                public void run() {
                    header.refreshValue();
                    loadList();
                }
            }, ChannelUtils2.getChannel());

        }
    }

    @Override
    protected int getStatusBarColor() {
        return R.color.white;
    }

    @Override
    protected boolean registerEventBus() {
        return true;
    }

    @Override
    protected String pageCode() {
        return "mx77";
    }
}
