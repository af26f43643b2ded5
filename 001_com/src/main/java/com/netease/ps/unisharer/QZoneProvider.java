/*
 * Configures the SDK-based QQ provider for the QZone scene. It sets the QZone icon, the name and
 * mShareScene QZONE, so shares add cflag 1 and the identifier ends in ":1". The two constructors
 * differ only in the source of the app id.
 */
package com.netease.ps.unisharer;

import android.app.Activity;
import android.content.res.Resources;

public class QZoneProvider extends NewQQBaseProvider {
    public QZoneProvider(Activity activity, String qqAppId) {
        super(activity, qqAppId);

        Resources res = activity.getResources();

        mIcon = res.getDrawable(R.drawable.ic_menu_ntes_ps_unisharer__qq_qzone);
        mName = res.getString(R.string.ntes_ps_unisharer__share_with__qq_qzone);
        mShareScene = ShareScene.QZONE;
    }

    public QZoneProvider(Activity activity) {
        super(activity);

        Resources res = activity.getResources();

        mIcon = res.getDrawable(R.drawable.ic_menu_ntes_ps_unisharer__qq_qzone);
        mName = res.getString(R.string.ntes_ps_unisharer__share_with__qq_qzone);
        mShareScene = ShareScene.QZONE;
    }
}
