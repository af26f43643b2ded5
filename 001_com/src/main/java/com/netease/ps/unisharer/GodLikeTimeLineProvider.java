/*
 * Configures the GodLike provider for scene 0, which sends webpages without a summary, with its
 * own name and icon.
 */
package com.netease.ps.unisharer;

import android.content.Context;

public class GodLikeTimeLineProvider extends GodLikeBaseProvider {
    public GodLikeTimeLineProvider(Context context) {
        super(context, Utils.getGodlikeAppId(context));
        mGLScene = 0;
        mName = "大神圈子";
        mLogoDrawable =  context.getResources().getDrawable(R.drawable.ic_menu_ntes_ps_unisharer_godlike_timeline);
    }
}
