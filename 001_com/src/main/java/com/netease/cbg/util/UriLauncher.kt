/*
 * Opens a Uri with an ACTION_VIEW intent through the given context. The call goes through the same
 * thunder gate pattern: a non-null thunder accepted by canDrop replaces the launch.
 */
package com.netease.cbg.util

import android.content.Context
import android.content.Intent
import android.net.Uri
import com.netease.cbg.kylin.ThunderUtil
import com.netease.cbg.kylin.model.Thunder

object UriLauncher {

    @JvmField
    var thunder: Thunder? = null
    fun openUri(context: Context, uri: Uri) {
        if (thunder != null && ThunderUtil.canDrop(arrayOf<Any>(context, uri), arrayOf(Context::class.java, Uri::class.java), this, thunder, false, 8052)) {
            ThunderUtil.dropVoid(arrayOf<Any>(context, uri), arrayOf(Context::class.java, Uri::class.java), this, thunder, false, 8052)
        } else {
            ThunderUtil.canTrace(8052)
            val intent = Intent(Intent.ACTION_VIEW, uri)
            // FLAG_ACTIVITY_NEW_TASK allows starting the activity from a context that is not an
            // Activity, such as an application context.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            context.startActivity(intent)
        }
    }
}
