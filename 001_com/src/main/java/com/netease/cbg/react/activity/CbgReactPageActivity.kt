/*
 * React page activity that, on destroy, tears down its React instance and root view and, when
 * launched with a containerID, tells JavaScript the page was dismissed.
 */
package com.netease.cbg.react.activity

import com.facebook.react.bridge.Arguments
import com.netease.cbg.kylin.ThunderUtil
import com.netease.cbg.kylin.model.Thunder
import com.netease.cbg.react.CBGReactEventHelper

class CbgReactPageActivity : CbgReactActivity() {
    companion object {
        @JvmField
        var thunder: Thunder? = null
    }
    /**
     * Fixed to false, the opposite of CbgReactHomeActivity.
     */
    override val isReactEnabled: Boolean get() {
        return false
    }

    override fun onDestroy() {
        /* kylin_hotfix_code_begin { */
        if (thunder != null && ThunderUtil.canDrop(arrayOfNulls<Any>(0), null, this, thunder, false, 6601)) {
            ThunderUtil.dropVoid(arrayOfNulls<Any>(0), null, this, thunder, false, 6601)
            return
        }
        ThunderUtil.canTrace(6601)
        /* } kylin_hotfix_code_end */
        super.onDestroy()
        getReactInstanceManager()?.onHostDestroy(this)
        getReactRootView()?.unmountReactApplication()
        // When the KEY_LAUNCH_OPTIONS bundle is missing, containerId is null and no event is sent;
        // an empty string is skipped too.
        val bundle = intent.getBundleExtra("KEY_LAUNCH_OPTIONS")
        val containerId = bundle?.getString("containerID");
        if (!containerId.isNullOrEmpty()) {
            // The event payload is a one-element array holding the container id, for example
            // ["c1"].
            val array = Arguments.createArray()
            array.pushString(containerId)
            CBGReactEventHelper.sendEvent("RPMCustomEvent", "RouterDismiss", array);
        }
    }

}
