package com.netease.ps.unisharer;

import android.app.Activity;
import android.content.pm.ResolveInfo;
import android.graphics.drawable.Drawable;

/**
 * One share action of a {@link ShareProvider}: the content and the resolved app it shares to, and
 * how it shows (id, label, icon). A provider creates it once and reuses it for each share.
 */
public abstract class AesKeyStoreFileEncryptor {

    protected final ShareProvider provider;
    protected ShareContent content;
    protected ResolveInfo resolveInfo;

    public AesKeyStoreFileEncryptor(ShareProvider provider) {
        this.provider = provider;
    }

    public AesKeyStoreFileEncryptor setContent(ShareContent content) {
        this.content = content;
        provider.setContent(content);
        return this;
    }

    public AesKeyStoreFileEncryptor setResolveInfo(ResolveInfo resolveInfo) {
        this.resolveInfo = resolveInfo;
        return this;
    }

    /** Hands the activity that runs the share (ShareEntryActivity) to actions that need one. */
    public void setActivity(Activity activity) {
    }

    /** The icon of {@link #getIconResId()}, or null when it names none. */
    public Drawable getIcon() {
        int res = getIconResId();
        return res > 0 ? provider.context.getResources().getDrawable(res) : null;
    }

    public abstract int getIconResId();

    public abstract String getId();

    public abstract String getLabel();

    public abstract void execute();
}
