/*
 * One entry in the share list. A provider creates it, the chained setters attach the content and
 * the resolved app, and the UI reads the name, icon and identifier before calling share().
 * Subclasses supply those four abstract methods, and the identifier doubles as the key for
 * last-use times in Storage.
 */
package com.netease.ps.unisharer;

import android.app.Activity;
import android.content.pm.ResolveInfo;
import android.graphics.drawable.Drawable;

/**
 * 分享目标，由ShareProvider提供。
 *
 */
public abstract class ShareTarget {

    protected ShareProvider mShareProvider;
    protected ShareContent mShareContent;
    protected ResolveInfo mResolveInfo;
    /**
     * ShareResolver sets this to 1 on internal targets.
     */
    public float weight;

    public ShareTarget() {
        // Do nothing
    }

    public ShareTarget(ShareProvider shareProvider) {
        mShareProvider = shareProvider;
    }

    public ShareProvider getShareProvider() {
        return mShareProvider;
    }

    public ShareTarget setShareContent(ShareContent shareContent) {
        mShareContent = shareContent;
        return this;
    }

    public ShareTarget setResolveInfo(ResolveInfo resolveInfo) {
        mResolveInfo = resolveInfo;
        return this;
    }

    /**
     * 分享目标是否可用
     * 比如没有安装对应的app，或者librarys不存在时
     */
    public boolean enable() {
        // The default returns true. Subclasses override it to report a missing app or library.
        return true;
    }

    /**
     * 分享的具体实现
     */
    public void share(Activity activity) {
        // Do nothing
        // Override this if needed
    };

    /**
     * 分享的具体实现
     */
    public abstract void share();

    /**
     * 分享目标的显示名称
     *
     * @return 显示名称
     */
    public abstract String getName();

    /**
     * 分享目标的图标
     *
     * @return Drawable
     */
    public abstract Drawable getIcon();

    /**
     * 分享目标的唯一标识
     * @return 分享目标的唯一标识
     */
    public abstract String getIdentifier();
}
