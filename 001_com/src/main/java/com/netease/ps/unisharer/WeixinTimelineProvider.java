/*
 * Posts to the Weixin timeline: the constructor sets the timeline scene, label and icon, and
 * onUnsupported handles content the SDK path rejects by sending the local image through a chooser
 * aimed at Weixin's timeline activity. A missing imageLocalPath or any exception during launch
 * reports result 2.
 */
package com.netease.ps.unisharer;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.net.Uri;
import android.text.TextUtils;

import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;

public class WeixinTimelineProvider extends WeixinBaseProvider {

    public WeixinTimelineProvider(Context context) {
        this(context, ShareUtils.getWeixinAppId(context));
    }

    public WeixinTimelineProvider(Context context, String providerId) {
        super(context, providerId);
        // Overrides the chat scene set by WeixinBaseProvider, so requests and the action key use
        // the timeline scene.
        scene = SendMessageToWX.Req.WXSceneTimeline;
        Resources res = context.getResources();
        iconResId = R.drawable.ic_menu_ntes_ps_unisharer__weixin_timeline;
        label = res.getString(R.string.ntes_ps_unisharer__share_with__weixin_timeline);
    }

    @Override
    protected void onUnsupported() {
        try {
            ShareAction action = getAction();
            ShareContent content = action.content;
            if (TextUtils.isEmpty(content.imageLocalPath)) {
                ShareManager.getInstance().notifyResult(this, 2);
                return;
            }

            // Builds the FileProvider URI; the read-permission flag on the intent lets Weixin open
            // it.
            Uri uri = ShareUtils.getFileUri(context, content.imageLocalPath);
            Intent intent = new Intent();
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            ComponentName cop = new ComponentName("com.tencent.mm",
                    "com.tencent.mm.ui.tools.ShareToTimeLineUI");
            intent.setComponent(cop);
            intent.setAction(Intent.ACTION_SEND);
            intent.putExtra(Intent.EXTRA_STREAM, uri);
            intent.setType("image/*");
            // Nothing is reported after a successful launch; ShareManager receives a result only
            // on failure.
            context.startActivity(
                    Intent.createChooser(intent, "share screen shot").addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
        } catch (Exception e) {
            e.printStackTrace();
            ShareManager.getInstance().notifyResult(this, 2);
        }
    }
}
