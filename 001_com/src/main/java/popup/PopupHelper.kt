package popup

import android.view.View
import com.netease.cbg.module.push.AppNotificationControlCenter

/**
 * Floating cards that show outside the notification queue (an equip page's feedback card) report
 * here when they hide, so the queued float notifications get their turn after the cool-down.
 */
object PopupHelper {
    @JvmStatic
    fun onPopupHidden(view: View) {
        AppNotificationControlCenter.scheduleCoolDown()
    }
}
