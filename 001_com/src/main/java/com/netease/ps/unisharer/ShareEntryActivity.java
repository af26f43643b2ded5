package com.netease.ps.unisharer;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

/**
 * The activity that runs a share needing one (QQ, Weibo): a provider registers itself as current
 * in ShareManager and starts this with "key_start_send"; this hands itself to the provider's
 * action, and passes the SDK's activity result and the shared app's reply back to the provider.
 */
public class ShareEntryActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getIntent().getBooleanExtra("key_start_send", false)) {
            ShareProvider provider = ShareManager.getInstance().getCurrent();
            if (provider == null) {
                finish();
                return;
            }
            ShareAction action = provider.getAction();
            if (action == null) {
                // A provider that lists its own ShareTarget (the older QQ providers) shares from here.
                provider.getShareTarget().share(this);
                return;
            }
            action.setActivity(this);
            action.shareToWeibo(this);
        } else {
            passReply();
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);
        passReply();
    }

    /**
     * The app shared to (WeChat, through its entry activity) replies with an intent: it goes to
     * the provider that sent the share, which reads the result from it, and this closes. The reply
     * ends that share, so a later reply (a WeChat sign-in) is not taken for its result.
     */
    private void passReply() {
        ShareProvider provider = ShareManager.getInstance().getCurrent();
        if (provider != null) {
            ShareManager.getInstance().setCurrent(null);
            provider.prepareIntent(this, getIntent());
        }
        finish();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        ShareProvider provider = ShareManager.getInstance().getCurrent();
        if (provider != null) {
            provider.onActivityResult(requestCode, resultCode, data);
        }
        finish();
    }
}
