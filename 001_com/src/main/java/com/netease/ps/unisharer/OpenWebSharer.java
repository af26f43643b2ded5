/*
 * Offers an entry that opens the shared link in a browser. createAction builds one action whose
 * execute sends an ACTION_VIEW intent for content.targetUrl, and createActionFor hands each
 * content to that cached action. It never matches a system app, so it hides no app from the list.
 */
package com.netease.ps.unisharer;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.net.Uri;

/**
 * 用浏览器打开分享链接
 *
 */
public class OpenWebSharer extends ShareProvider {

    protected String label = "浏览器打开";
    protected int iconRes = R.drawable.ic_menu_ntes_ps_unisharer_open_web;

    protected Context context2;

    public OpenWebSharer(Context context) {
        super(context);
        this.context2 = context;
    }

    @Override
    public boolean matches(ResolveInfo info) {
        // No ResolveInfo ever matches, so covers is false for every app.
        return false;
    }

    @Override
    protected ShareAction createAction() {
        return new ShareAction(this) {

            @Override
            public void execute() {
                try {
                    Intent intent = new Intent(Intent.ACTION_VIEW);
                    // Whitespace is trimmed before parsing. A null targetUrl or a missing handler
                    // throws; the exception is printed and the share ends with no result sent to
                    // ShareManager.
                    Uri uri = Uri.parse(content.targetUrl.trim());
                    intent.setData(uri);
                    context2.startActivity(intent);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public int getIconResId() {
                return iconRes;
            }

            @Override
            public String getId() {
                return "open_web_url";
            }

            @Override
            public String getLabel() {
                return label;
            }

        };
    }

    @Override
    public ShareAction createActionFor(ShareContent content, ResolveInfo info) {
        // getAction builds the action once; each later call gives that same action this content
        // and info.
        return getAction().setContent(content).setResolveInfo(info);
    }

    @Override
    protected void onUnsupported() {
        throw new AbstractMethodError();
    }

}
