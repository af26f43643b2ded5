/*
 * Starts an SDK activity from any context, copying the optional extras bundle into the intent.
 */
package com.netease.epay.sdk.base.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

/** Opens the SDK's pages. */
public class JumpUtil {
    public static void go2Activity(Context context, Class<? extends Activity> page, Bundle extras) {
        Intent intent = new Intent(context, page);
        if (extras != null) {
            intent.putExtras(extras);
        }
        // A context that is not an activity, like the application, can only start an activity in a
        // new task.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }
}
