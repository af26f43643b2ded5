package dialog

import app.dialog.button.VerticalButtonDialog
import com.netease.cbgbase.utils.DialogHelper

/** Lays this dialog's buttons out one under the other. */
fun DialogHelper.DialogBuilder.useVerticalButtons(): DialogHelper.DialogBuilder = setCustomizer(VerticalButtonDialog())

/** Gives the buttons a caller left without a label the plain confirm / cancel texts. */
fun DialogHelper.DialogBuilder.withDefaults(): DialogHelper.DialogBuilder {
    if (getPositiveText().isNullOrEmpty()) setPositiveText("确定")
    if (getNegativeText().isNullOrEmpty()) setNegativeText("取消")
    return this
}
