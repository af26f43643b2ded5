/*
 * Popup offering cancel, delete and create-subscribe actions for a recent filter; each button runs
 * its callback, dismisses the popup and records a click event. onCreatePopupView inflates the
 * layout into binding, which bindActions and showExtraButtons then read, so both need the view to
 * be created first or the lateinit access throws. In this code, only showExtraButtons makes the
 * create-subscribe row visible.
 */
package com.netease.cbg.dialog

import android.app.Activity
import android.view.View
import com.netease.cbg.R
import com.netease.cbg.common.EventTracker
import com.netease.cbg.databinding.DialogRecentFilterOperationBinding
import com.netease.cbgbase.utils.DialogHelper
import com.netease.cbgbase.widget.popup.BasePopupWindow
import tracking.ClickEvent

class RecentFilterOperationDialog(
    private val activity: Activity,
    private val showCancelButton: Boolean,
    private val cancelAction: () -> Unit,
    private val createSubscribeAction: () -> Unit,
    private val deleteAction: () -> Unit
) : BasePopupWindow(activity) {

    private lateinit var binding: DialogRecentFilterOperationBinding

    override fun onCreatePopupView(): View {
        binding = DialogRecentFilterOperationBinding.bind(
            createPopupById(R.layout.dialog_recent_filter_operation)
        )
        return binding.root
    }

    fun bindActions() {
        // Without a cancel button its divider is hidden too, so no separator is left on its own.
        if (showCancelButton) {
            binding.btnCancel.visibility = View.VISIBLE
            binding.btnCancel.setOnClickListener {
                cancelAction()
                dismiss()
                EventTracker.getInstance().track(ClickEvent.RECENT_FILTER_CANCEL)
            }
        } else {
            val dividerView = binding.cancelDivider
            dividerView.visibility = View.GONE
            val cancelView = binding.btnCancel
            cancelView.visibility = View.GONE
        }
        binding.btnDelete.setOnClickListener {
            // The popup is dismissed before the confirmation dialog opens, so only that dialog
            // stays on screen.
            dismiss()
            // Deletion only runs after the user confirms
            DialogHelper.showOkDialog(activity, "") { _, _ ->
                deleteAction()
            }
            EventTracker.getInstance().track(ClickEvent.RECENT_FILTER_DELETE)
        }
        binding.btnCreateSubscribe.setOnClickListener {
            createSubscribeAction()
            dismiss()
            EventTracker.getInstance().track(ClickEvent.RECENT_FILTER_CREATE_SUBSCRIBE)
        }
    }

    override fun getClickToDismissView() = popupWindowView

    override fun initAnimView(): View {
        // binding.dialog is animated, not the popup root that getClickToDismissView returns.
        return binding.dialog
    }

    fun showExtraButtons() {
        binding.btnCreateSubscribe.visibility = View.VISIBLE
        binding.createSubscribeDivider.visibility = View.VISIBLE
    }
}
