/*
 * Configures GodlikeProvider for scene 1, taking the app id from manifest metadata or a string
 * resource, and chooses label and icon by the theme flag.
 */
package com.netease.ps.unisharer;

import android.content.Context;
import android.content.res.Resources;

public class GodlikeFriendProvider extends GodlikeProvider {

    public GodlikeFriendProvider(Context context) {
        this(context, false);
    }

    public GodlikeFriendProvider(Context context, boolean isThirdTheme) {
        super(context, ShareUtils.getGodlikeAppId(context));
        // shareType becomes the request scene and part of the action key; scene 1 also adds
        // content.summary as the webpage description.
        shareType = 1;

        Resources res = context.getResources();
        label = res.getString(R.string.ntes_ps_unisharer__share_with__godlike_friend);
        if (isThirdTheme) {
            iconResId = R.drawable.ic_menu_ntes_ps_unisharer_godlike_friend_special;
        } else {
            iconResId = R.drawable.ic_menu_ntes_ps_unisharer_godlike_friend_normal;
        }
    }

    protected void onUnsupported() {
        throw new AbstractMethodError();
    }
}
