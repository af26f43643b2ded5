/*
 * Offers a share target that copies the content's URL to the system clipboard instead of launching
 * another app. The constructor fixes the label and picks one of two icons from the theme flag.
 * createAction builds the ShareAction whose execute stores a plain-text clip, labelled with the
 * title and holding targetUrl, then reports result 0 to ShareManager at once.
 */
package com.netease.ps.unisharer;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.pm.ResolveInfo;
import android.content.res.Resources;

public class CopyUrlProvider extends ShareProvider {

    protected String label;
    protected int iconResId;
    protected Context context3;

    public CopyUrlProvider(Context context) {
        this(context, false);
    }

    /**
     * isThirdTheme only switches the icon; the label is the same either way.
     */
    public CopyUrlProvider(Context context, boolean isThirdTheme) {
        super(context);
        Resources res = context.getResources();
        label = res.getString(R.string.ntes_ps_unisharer__share_with__copy_url);
        if (isThirdTheme) {
            iconResId = R.drawable.ic_menu_ntes_ps_unisharer_copy_url_special;
        } else {
            iconResId = R.drawable.ic_menu_ntes_ps_unisharer_copy_url;
        }
        context3 = context;
    }

    @Override
    public boolean matches(ResolveInfo info) {
        // Returns false for every ResolveInfo, so no installed activity is matched to this
        // provider.
        return false;
    }

    @Override
    protected ShareAction createAction() {
        return new ShareAction(this) {
            @Override
            public void execute() {
                ClipboardManager clipboardManager
                        = (ClipboardManager) context3.getSystemService(Context.CLIPBOARD_SERVICE);
                ClipData clipData = ClipData.newPlainText(content.title, content.targetUrl);
                clipboardManager.setPrimaryClip(clipData);
                // Copying finishes synchronously, so success is reported here with no callback to
                // wait for.
                ShareManager.getInstance().notifyResult(CopyUrlProvider.this, 0);
            }

            @Override
            public int getIconRes() {
                return iconResId;
            }

            @Override
            public String getKey() {
                return "com.netease.ps.unisharer:copy_url";
            }

            @Override
            public String getLabel() {
                return label;
            }
        };
    }

    @Override
    public ShareAction createActionFor(ShareContent content, ResolveInfo info) {
        return getAction().setContent(content).createFor(info);
    }

    protected void onUnsupported() {
        throw new AbstractMethodError();
    }
}
