/*
 * Configures the base provider for the timeline scene with the timeline icon and label. Both
 * constructors apply the same setup after super, one using the default app id, the other a given
 * app key.
 */
package com.netease.ps.unisharer;

import android.content.Context;
import android.content.res.Resources;

public class YixinTimelineProvider extends YixinBaseProvider {

	public YixinTimelineProvider(Context context) {
		super(context);
		// scene 1: timeline
		mShareScene = 1;

		Resources res = context.getResources();
		mIcon = res.getDrawable(R.drawable.ic_menu_ntes_ps_unisharer__yixin_timeline);
		mName = res.getString(R.string.ntes_ps_unisharer__share_with__yixin_timeline);
	}

	public YixinTimelineProvider(Context context, String appKey) {
		super(context, appKey);
		// Same scene as above; these three settings must match the other constructor.
		mShareScene = 1;

		Resources res = context.getResources();
		mIcon = res.getDrawable(R.drawable.ic_menu_ntes_ps_unisharer__yixin_timeline);
		mName = res.getString(R.string.ntes_ps_unisharer__share_with__yixin_timeline);
	}
}
