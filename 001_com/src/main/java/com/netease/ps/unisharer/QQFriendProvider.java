/*
 * Configures the SDK-based QQ provider for the friend scene with its icon and name, and replaces
 * its screenshot share. The screenshot file is turned into a URI by Utils.getFileUri and sent with
 * ACTION_SEND to QQ's JumpActivity inside a chooser. A missing path or any exception is reported
 * as result 2; a successful launch reports nothing here.
 */
package com.netease.ps.unisharer;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.content.res.Resources;
import android.net.Uri;
import android.text.TextUtils;

public class QQFriendProvider extends NewQQBaseProvider {
    /**
     * Both constructors set the same fields and differ only in where the app id comes from.
     */
    public QQFriendProvider(Activity activity, String qqAppId) {
        super(activity, qqAppId);

        Resources res = activity.getResources();

        mIcon = res.getDrawable(R.drawable.ic_menu_ntes_ps_unisharer__qq_friend);
        mName = res.getString(R.string.ntes_ps_unisharer__share_with__qq_friend);
        mShareScene = ShareScene.QQ;
    }

    public QQFriendProvider(Activity activity) {
        super(activity);

        Resources res = activity.getResources();

        mIcon = res.getDrawable(R.drawable.ic_menu_ntes_ps_unisharer__qq_friend);
        mName = res.getString(R.string.ntes_ps_unisharer__share_with__qq_friend);
        mShareScene = ShareScene.QQ;
    }

    @Override
    protected void shareScreenShot() {
        try {
            ShareContent shareContent = getShareTarget().mShareContent;

            // An empty or null path fails with 2 before any intent is built.
            if (TextUtils.isEmpty(shareContent.imageLocalPath)) {
                ShareHelper.get().notifyShareResult(QQFriendProvider.this, 2);
                return;
            }

            Uri imageUri = Utils.getFileUri(context, shareContent.imageLocalPath);

            Intent shareIntent = new Intent();
            // The share intent and the chooser both carry NEW_TASK, and both are started through
            // context.
            shareIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            shareIntent.setComponent(new ComponentName("com.tencent.mobileqq", "com.tencent.mobileqq.activity.JumpActivity"));
            shareIntent.setAction(Intent.ACTION_SEND);
            shareIntent.putExtra(Intent.EXTRA_STREAM, imageUri);
            shareIntent.setType("image/*");
            // A chooser wraps the intent even though its component is already fixed to QQ.
            context.startActivity(Intent.createChooser(shareIntent, "share screen shot").addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
        } catch (Exception ex) {
            ex.printStackTrace();
            ShareHelper.get().notifyShareResult(QQFriendProvider.this, 2);
        }
    }
}
