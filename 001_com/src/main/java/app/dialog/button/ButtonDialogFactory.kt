package app.dialog.button

import com.netease.cbgbase.utils.DialogHelper
import dialog.useVerticalButtons

/** Puts a dialog's buttons one under the other. */
object ButtonDialogFactory {
    @JvmStatic
    fun useVerticalButtons(builder: DialogHelper.DialogBuilder): DialogHelper.DialogBuilder = builder.useVerticalButtons()
}
