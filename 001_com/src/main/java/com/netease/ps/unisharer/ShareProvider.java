package com.netease.ps.unisharer;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.drawable.Drawable;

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
     * Create action ready to share content instantly. A provider that lists its own ShareTarget
     * (initShareTarget and resolve) makes none.
     */
    protected ShareAction createAction() {
        return null;
    }

    /**
     * Create action ready to share content.
     */
    public ShareAction createActionFor(ShareContent content, ResolveInfo info) {
        return null;
    }

    private ShareAction action;

    /**
     * Creates the action once and caches it. Every createActionFor on the same provider returns
     * this one object with its content and ResolveInfo overwritten.
     */
    public final ShareAction getAction() {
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

    /** The app can't take this content (Weixin tells it so); providers that care override this. */
    protected void onUnsupported() {
    }

    private ShareTarget shareTarget;

    /** The target a system app found by the share intent becomes (ShareIntentProvider); none here. */
    protected ShareTarget initShareTarget() {
        return null;
    }

    public final ShareTarget getShareTarget() {
        if (shareTarget == null) {
            shareTarget = initShareTarget();
        }
        return shareTarget;
    }

    /** The entry ShareResolver lists for this provider, or null when it can't share the content. */
    public ShareTarget resolve(ShareContent content, ResolveInfo info) {
        final ShareAction action = createActionFor(content, info);
        if (action == null) {
            return null;
        }
        return new ShareTarget(this) {
            @Override
            public boolean enable() {
                return action.isAvailable();
            }

            @Override
            public void share() {
                action.execute();
            }

            @Override
            public String getName() {
                return action.getLabel();
            }

            @Override
            public Drawable getIcon() {
                return action.getIcon();
            }

            @Override
            public String getIdentifier() {
                return action.getId();
            }
        };
    }

    /** Whether this provider stands for the app, so ShareResolver hides the app's system entry. */
    public boolean covers(ResolveInfo info) {
        return matches(info);
    }
}
