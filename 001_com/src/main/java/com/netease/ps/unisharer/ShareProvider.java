package com.netease.ps.unisharer;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;

/**
 * Define an adapter share provider artifact.
 *
 */
public abstract class ShareProvider {

    protected Context context;
    protected ShareContent content;

    protected String appId;

    public ShareProvider(Context context) {
        this.context = context;
    }

    public ShareProvider(Context context, String appId) {
        this.context = context;
        this.appId = appId;
    }

    /**
     * Decides whether this provider handles an app found by resolving the share intent.
     */
    public abstract boolean matches(ResolveInfo info);

    public void prepareIntent(Activity activity, Intent intent) {
        // Subclass override this method when necessary
    }

    /**
     * 用于响应 startActivityForResult 后返回结果的逻辑，
     * 以及qq分享sdk的相关回调处理逻辑响应
     */
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    /**
     * Create action ready to share content instantly.
     */
    protected abstract AesKeyStoreFileEncryptor createAction();

    /**
     * Create action ready to share content.
     */
    public abstract AesKeyStoreFileEncryptor createActionFor(ShareContent content, ResolveInfo info);

    private AesKeyStoreFileEncryptor action;

    /**
     * Creates the action once and caches it. Every createActionFor on the same provider returns
     * this one object with its content and ResolveInfo overwritten.
     */
    public final AesKeyStoreFileEncryptor getAction() {
        if (action == null) {
            action = createAction();
        }
        return action;
    }

    public void setContent(ShareContent content) {
        this.content = content;
    }

    /**
     * 是否可用
     */
    public boolean isEnabled() {
        return true;
    }

    protected abstract void onUnsupported();
}
