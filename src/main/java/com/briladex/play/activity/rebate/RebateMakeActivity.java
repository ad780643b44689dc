/*
 * Shows the invite count passed in the intent and offers three actions. Share opens a share
 * dialog, copy puts the invite link on the clipboard, and help opens the rules page in a web view.
 * Share and copy use a link that buildShareLink tags with the current user's uid. Both do nothing
 * when no "url" extra was given. Activity results are forwarded to the last share dialog.
 */
package com.briladex.play.activity.rebate;

import android.content.Intent;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.TextView;

import com.briladex.play.R;
import com.briladex.play.activity.BaseActivity;
import com.briladex.play.activity.web.WebViewActivity;
import com.briladex.play.base.UserSettings;
import com.briladex.play.chatroom.nim.uikit.common.util.sys.ClipboardUtil;
import com.briladex.play.common.config.UrlConfig;
import com.briladex.play.share.CommonShareDialog;
import com.briladex.play.utils.StringUtils;
import com.briladex.play.utils.ToastUtils;

/**
 * "Make money" page of the rebate programme: shows how many friends the user has invited and lets
 * the invite link (extra "url") be shared or copied. The count comes in extra "count".
 */
public class RebateMakeActivity extends BaseActivity implements View.OnClickListener {

    private String shareUrl;
    private CommonShareDialog shareDialog;

    @Override
    protected int getStatusBarColor() {
        return R.color.transparent;
    }

    @Override
    protected String pageCode() {
        return null;
    }

    @Override
    protected boolean registerEventBus() {
        return false;
    }

    @Override
    protected void init() {
        setContentView(R.layout.activity_rebate_make);

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        setSupportActionBarTitle("");

        // Defaults to 0 when the extra is missing.
        int count = getIntent().getIntExtra("count", 0);
        // May be null; share and copy check it before use.
        shareUrl = getIntent().getStringExtra("url");

        TextView countText = (TextView) findViewById(R.id.tv_count);
        countText.setText(String.valueOf(count));

        findViewById(R.id.tv_share).setOnClickListener(this);
        findViewById(R.id.tv_copy).setOnClickListener(this);
        findViewById(R.id.tv_make_help).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_share:
                if (StringUtils.isEmpty(shareUrl)) {
                    return;
                }
                // Closes a dialog that is still showing, because the field is about to point at a
                // new one.
                if (shareDialog != null && shareDialog.isShowing()) {
                    shareDialog.dismiss();
                }
                shareDialog = new CommonShareDialog(this);
                shareDialog.setTitle(getString(R.string.rebate_share_title));
                shareDialog.setDesc(getString(R.string.rebate_share_desc));
                // The tagged link goes to setLink, while setMxlink gets the untagged url.
                shareDialog.setLink(buildShareLink(shareUrl));
                shareDialog.setMxlink(shareUrl);
                shareDialog.show();
                break;
            case R.id.tv_copy:
                if (StringUtils.isEmpty(shareUrl)) {
                    return;
                }
                // Copies the uid-tagged link, the same one that share passes to setLink.
                ClipboardUtil.clipboardCopyText(this, buildShareLink(shareUrl));
                ToastUtils.showToast("链接已复制");
                break;
            case R.id.tv_make_help:
                Intent ruleIntent = new Intent(mContext, WebViewActivity.class);
                ruleIntent.putExtra("briladex.intent.extra.WEBVIEW_URL", UrlConfig.rebateRuleUrl);
                startActivity(ruleIntent);
                break;
            default:
                break;
        }
    }

    /**
     * The inviter's uid is appended so the sign-up from the link is credited to this user.
     */
    private String buildShareLink(String link) {
        // Example: "page?a=1" becomes "page?a=1&uid=42" and "page" becomes "page?uid=42"; an
        // existing uid parameter is not replaced.
        if (link.contains("?")) {
            return link + "&uid=" + UserSettings.getInstance().getUid();
        }
        return link + "?uid=" + UserSettings.getInstance().getUid();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Passed to the share dialog before super, but only if share was used at least once.
        if (shareDialog != null) {
            shareDialog.onActivityResult(requestCode, resultCode, data);
        }
        super.onActivityResult(requestCode, resultCode, data);
    }
}
