/*
 * Tells the page whether the shortcut named by the shortcut_id param is missing, sending
 * {is_can_show} through sendCallback.
 */
package com.netease.cbg.inneraction

import android.content.Context
import com.netease.cbg.util.ShortCutUtil
import com.netease.xyqcbg.model.ActionEvent
import org.json.JSONObject

class CanShowDesktopShortcutAction : InnerAction("can_show_desktop_shortcut_entrance", 10) {
    override fun execute(context: Context?, event: ActionEvent?) {
        if (context == null) {
            return
        }
        // With a null event or params, it returns without any callback.
        val params = event?.params ?: return
        // A missing id is checked as an empty string.
        val shortCutId = params["shortcut_id"] ?: ""
        val isCanShow = ShortCutUtil.isShortcutMissing(context, shortCutId)
        val result = JSONObject()
        result.put("is_can_show", isCanShow)
        sendCallback(event, result);
    }
}
