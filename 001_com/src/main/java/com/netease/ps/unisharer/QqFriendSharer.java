/*
 * Shares to a QQ friend through TencentShareBase. The constructor sets the icon, the label and
 * scene 0, and buildParams adds the QQ keys by content type after ShareParamsBuilder has put the
 * title and targetUrl.
 */
package com.netease.ps.unisharer;

import android.app.Activity;
import android.content.res.Resources;
import android.os.Bundle;

/**
 * Share content to QQ friend.
 */
public class QqFriendSharer extends TencentShareBase {

    public QqFriendSharer(Activity context) {
        super(context);
        Resources res = context.getResources();
        this.iconRes = R.drawable.ic_menu_ntes_ps_unisharer__qq_friend;
        this.title = res.getString(R.string.ntes_ps_unisharer__share_with__qq_friend);
        // Scene 0 gives this option the action id com.tencent.mobileqq:0.
        this.shareScene = 0;
    }

    @Override
    protected void buildParams(Bundle bundle, ShareContent shareContent) {
        // Text and link both use req_type 1, and a link also adds imageUrl. Local images and files
        // use req_type 5 with the local path. Any other type adds nothing beyond the title and
        // targetUrl.
        if(shareContent.contentType== 0){
            //文本分享
            bundle.putString("summary", shareContent.summary);
            bundle.putInt("req_type", 1);


        }else if(shareContent.contentType== 1){
            //链接分享
            bundle.putString("summary", shareContent.summary);
            bundle.putInt("req_type", 1);
            bundle.putString("imageUrl", shareContent.imageUrl);

        }else if(shareContent.contentType== 4 ||
                 shareContent.contentType== 6){
            //本地图片分享 本地文件分享
             bundle.putInt("req_type", 5);
             bundle.putString("imageLocalUrl", shareContent.imageLocalPath);
             bundle.putInt("cflag", 2);
        }
    }

    @Override
    protected void onUnsupported() {
        throw new AbstractMethodError();
    }

}
