/*
 * Handles start intents on the IntentService worker thread by reading a boolean extra keyed "0",
 * or MCountDefaults.defaultFlag when the intent is null or lacks it. It then either relaunches
 * itself through ServiceLauncher with ACTION or hands the flag to MCountUtil.handleExtra.
 */
package com.netease.mcount;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;

/**
 * SDK启动通道，在manifest中配置
 *
 */
public class MCountService extends IntentService {

    public static final String ACTION = "com.netease.mcount.MCountService";

    public MCountService() {
        super(MCountService.class.getSimpleName());
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        final Context ctx = getApplicationContext();
        boolean flag = intent != null ?
                intent.getBooleanExtra("0", MCountDefaults.defaultFlag) :
                MCountDefaults.defaultFlag;

        // The flag is only used on the handleExtra branch; the relaunch path ignores it.
        if (MCountUtil.needsLaunch(ctx)) {
            ServiceLauncher.launch(ctx, MCountService.class, ACTION);
        } else {
            MCountUtil.handleExtra(ctx, flag);
        }
    }
}
