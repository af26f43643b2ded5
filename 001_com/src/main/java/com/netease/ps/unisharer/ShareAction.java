package com.netease.ps.unisharer;

import android.app.Activity;
import android.content.pm.ResolveInfo;
import android.graphics.drawable.Drawable;

/**
 * One share action of a {@link ShareProvider}: the content and the resolved app it shares to, and
 * how it shows (key, label, icon). A provider creates it once and reuses it for each share.
 * Actions override one name of each pair (getIconRes/getIconResId, getKey/getShareKey/getId,
 * getLabel/getTitle/getChannel/getChannelName, execute/onShare); the other name answers through it.
 */
public abstract class ShareAction {

    protected final ShareProvider provider;
    protected ShareContent content;
    protected ResolveInfo resolveInfo;

    public ShareAction(ShareProvider provider) {
        this.provider = provider;
    }

    public ShareAction setContent(ShareContent content) {
        this.content = content;
        provider.setContent(content);
        return this;
    }

    public ShareAction setResolveInfo(ResolveInfo resolveInfo) {
        this.resolveInfo = resolveInfo;
        return this;
    }

    /** This action for the resolved app (null when the provider shares through its SDK). */
    public ShareAction createFor(ResolveInfo info) {
        return setResolveInfo(info);
    }

    /** Hands the activity that runs the share (ShareEntryActivity) to actions that need one. */
    public void setActivity(Activity activity) {
    }

    /** Sends the Weibo message from the activity that runs the share; other actions have none. */
    public void shareToWeibo(Activity activity) {
    }

    /** The icon of {@link #getIconRes()}, or null when it names none. */
    public Drawable getIcon() {
        int res = getIconRes();
        return res > 0 ? provider.context.getResources().getDrawable(res) : null;
    }

    public int getIconRes() {
        return getIconResId();
    }

    public int getIconResId() {
        return 0;
    }

    public String getId() {
        return getKey();
    }

    public String getKey() {
        return getShareKey();
    }

    public String getShareKey() {
        return getPackageName();
    }

    /** The package of the resolved app, or null without one. */
    public String getPackageName() {
        return resolveInfo != null ? resolveInfo.activityInfo.packageName : null;
    }

    public String getLabel() {
        return getTitle();
    }

    public String getTitle() {
        return null;
    }

    /** The channel that logs and the share-channel filter name this action by: its title. */
    public String getChannel() {
        return getTitle();
    }

    public String getChannelName() {
        return getChannel();
    }

    public boolean isAvailable() {
        return true;
    }

    public boolean isHidden() {
        return false;
    }

    public void execute() {
        onShare();
    }

    public void onShare() {
    }
}
