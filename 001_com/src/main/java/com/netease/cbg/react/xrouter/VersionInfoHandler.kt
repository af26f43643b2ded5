/*
 * Answers with one string: the bundle MD5 from ReactSetting, a space, then DebugToolHelper's
 * bundle image patch state description.
 */
package com.netease.cbg.react.xrouter

import com.netease.cbg.react.setting.ReactSetting
import com.netease.cbg.util.DebugToolHelper

class VersionInfoHandler internal constructor() : RouteRequestHandler {
    override fun dispatch(dispatchInfo: RouterRequest) {
        dispatchInfo.callback?.invoke(
                "${ReactSetting.getInstance().bundleMd5} ${DebugToolHelper.getBundleImagePatchStateDesc()}"
        )
    }
}
