package dialog

import app.dialog.button.VerticalButtonDialog
import com.netease.cbgbase.utils.DialogHelper

/** Lays this dialog's buttons out one under the other. */
fun DialogHelper.DialogBuilder2.useVerticalButtons(): DialogHelper.DialogBuilder2 = setCustomizer(VerticalButtonDialog())
