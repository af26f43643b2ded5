/*
 * Sets up a Godlike-backed share option for the timeline. The one-argument constructor delegates
 * with isBigPicShare false. The two-argument constructor passes the Godlike app id from ShareUtils
 * to the superclass, sets shareType to 0, loads the label string and picks either the special or
 * the normal icon.
 */
package com.netease.ps.unisharer;

import android.content.Context;

/**
 * 登场时间轴
 *
 */
public class GodlikeTimelineSharer extends GodlikeProvider {

    public GodlikeTimelineSharer(Context activity) {
        this(activity, false);
    }

    public GodlikeTimelineSharer(Context context, boolean isBigPicShare) {
        super(context, ShareUtils.getGodlikeAppId(context));
        this.shareType = 0;
        label = context.getResources().getString(R.string.ntes_ps_unisharer__share_with__godlike_timeline);
        if (isBigPicShare) {
            iconResId = R.drawable.ic_menu_ntes_ps_unisharer_godlike_timeline_special;
        } else {
            iconResId = R.drawable.ic_menu_ntes_ps_unisharer_godlike_timeline_normal;
        }
    }

    @Override
    protected void onUnsupported() {
        throw new AbstractMethodError();
    }
}
