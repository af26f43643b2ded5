/*
 * Configures the base provider for the chat-session scene with the friend icon and label. Both
 * constructors apply the same setup after super, one using the default app id, the other a given
 * app key.
 */
package com.netease.ps.unisharer;

import android.content.Context;
import android.content.res.Resources;

public class YixinFriendProvider extends YixinBaseProvider {

	public YixinFriendProvider(Context context) {
		super(context);
		// scene 0: chat session
		mShareScene = 0;

		Resources res = context.getResources();
		mIcon = res.getDrawable(R.drawable.ic_menu_ntes_ps_unisharer__yixin_friend);
		mName = res.getString(R.string.ntes_ps_unisharer__share_with__yixin_friend);
	}

	public YixinFriendProvider(Context context, String appKey) {
		super(context, appKey);
		// Same scene as above; these three settings must match the other constructor.
		mShareScene = 0;

		Resources res = context.getResources();
		mIcon = res.getDrawable(R.drawable.ic_menu_ntes_ps_unisharer__yixin_friend);
		mName = res.getString(R.string.ntes_ps_unisharer__share_with__yixin_friend);
	}
}
