/*
 * Asks GameCenterApi for an update, using the URL in the ntes_ps_gamecenter__update_json_url
 * string resource, and keeps the answer in the static mHasUpdate flag. A set thunder that accepts
 * the call under id 3039 replaces the request entirely. mHasUpdate reads false until the first
 * callback arrives.
 */
package com.netease.cbg.util;

import android.content.Context;

import com.netease.cbg.R;
import com.netease.cbg.kylin.ThunderUtil;
import com.netease.cbg.kylin.model.Thunder;
import com.netease.ps.gamecenter.GameCenterApi;

public class CbgGameCenterUpdateChecker {

    public static Thunder thunder;
    public static boolean mHasUpdate = false;

    public static void updateGameCenterData(Context context) {
        if (thunder != null) {
            Class[] argTypes = new Class[]{Context.class};
            if (ThunderUtil.canDrop(new Object[]{context}, argTypes, null, thunder, true, 3039)) {
                ThunderUtil.dropVoid(new Object[]{context}, argTypes, null, thunder, true, 3039);
                return;
            }
        }
        GameCenterApi.checkForUpdate(
                context.getResources().getString(R.string.ntes_ps_gamecenter__update_json_url),
                context,
                new GameCenterApi.CheckForUpdateCallback() {
                    public static Thunder thunder;

                    @Override
                    public void onUpdateChecked(boolean hasUpdate) {
                        // Each callback overwrites the flag, so it holds only the latest result.
                        mHasUpdate = hasUpdate;
                    }
                });
    }
}
