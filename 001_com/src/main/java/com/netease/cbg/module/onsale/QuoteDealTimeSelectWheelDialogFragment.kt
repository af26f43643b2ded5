/*
 * A bottom sheet for picking a start hour and an end hour from two 24-item wheels. Each wheel is
 * preselected from the "current_time_start_str"/"current_time_end_str" arguments, or from 18:00
 * and 21:00 when no item name matches. Confirm passes both hours as "HH:00:00" to the listener set
 * through setConfirmListener, and Clear passes two empty strings. Both actions then dismiss the
 * sheet. Selection listeners on the two wheels keep the end hour within 12 hours after the start,
 * wrapping past midnight, by moving the opposite wheel.
 */
package com.netease.cbg.module.onsale

import android.annotation.SuppressLint
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import app.darkmode.DarkModeManager
import com.netease.cbg.R
import com.netease.cbg.base.BaseBottomSheetDialogFragment
import com.netease.cbg.databinding.DialogQuoteDealTimeWheelBinding
import com.wx.wheelview.common.WheelData
import com.wx.wheelview.widget.WheelView
import wheel.WheelDataAdapter

class QuoteDealTimeSelectWheelDialogFragment : BaseBottomSheetDialogFragment() {

    private var confirmListener: ((start: String, end: String) -> Unit)? = null
    private var binding: DialogQuoteDealTimeWheelBinding? = null
    private var startTimeText: String = ""
    private var endTimeText: String = ""
    /**
     * -1 means no programmatic move is in flight. Otherwise it holds the index the start wheel was
     * sent to, and selection events on the start wheel are ignored until that index is reported.
     */
    private var pendingStartIndex: Int = -1
    private var pendingEndIndex: Int = -1

    override fun isChildSelfScroll(): Boolean = true

    override fun createContentView(inflater: LayoutInflater, container: ViewGroup): View {
        binding = DialogQuoteDealTimeWheelBinding.inflate(inflater)
        return binding!!.root
    }

    @SuppressLint("ResourceType")
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Must run before setupWheels, because setupWheel reads startTimeText and endTimeText to
        // choose the initial positions.
        restoreTimeRange()
        val b = binding ?: return
        setupWheels(b)
        b.btnClear.setOnClickListener {
            confirmListener?.invoke("", "")
            dismiss()
        }
        b.btnConfirm.setOnClickListener {
            val startTime = b.startWheelViewT.selectionItem as WheelData
            val stopTime = b.endWheelViewT.selectionItem as WheelData
            // Item names are "HH:00", so for example "18:00" becomes "18:00:00".
            confirmListener?.invoke(startTime.name + ":00", stopTime.name + ":00")
            dismiss()
        }
    }

    private fun restoreTimeRange() {
        startTimeText = arguments?.getString("current_time_start_str") ?: ""
        endTimeText = arguments?.getString("current_time_end_str") ?: ""
        val clear = binding?.btnClear
        // The Clear button shows only when a start time was passed in.
        if (startTimeText.isEmpty()) {
            clear?.visibility = View.GONE
        } else {
            clear?.visibility = View.VISIBLE
        }
    }

    private fun setupWheels(binding: DialogQuoteDealTimeWheelBinding) {
        setupWheel(binding.startWheelViewT as WheelView<WheelData>)
        setupWheel(binding.endWheelViewT as WheelView<WheelData>)

        // Moves the other wheel when the chosen hours are more than 12 hours apart;
        // the pending index skips the callback caused by that programmatic move.
        binding.endWheelViewT.post {
            // The listeners are registered in a posted runnable, so they are attached after
            // setupWheel has applied the initial selections.
            binding.startWheelViewT.setOnWheelItemSelectedListener { position, item ->
                if (pendingStartIndex == position) {
                    pendingStartIndex = -1
                    return@setOnWheelItemSelectedListener
                }
                if (pendingStartIndex != -1) return@setOnWheelItemSelectedListener
                // startIndex holds the end wheel's position and endIndex holds the start wheel's.
                // Example: end at 21 and start moved to 3 gives 21 > 3 with a gap of 18. Since 3 +
                // 12 = 15 ≤ 23, the end wheel moves to 15.
                val startIndex = binding.endWheelViewT.currentPosition
                val endIndex = binding.startWheelViewT.currentPosition
                val expectPos: Int
                if (startIndex > endIndex) {
                    if (startIndex - endIndex <= 12) {
                        return@setOnWheelItemSelectedListener
                    } else {
                        if (endIndex + 12 <= 23) {
                            expectPos = endIndex + 12
                        } else {
                            expectPos = endIndex - 12
                        }
                    }
                } else {
                    // Covers a wrap past midnight or equal hours. With end 5 and start 20, 5 + 24
                    // − 20 = 9, so nothing moves. With both at 10, the result is 24, so the end
                    // wheel moves to 22.
                    if (startIndex + 24 - endIndex <= 12) {
                        return@setOnWheelItemSelectedListener
                    } else {
                        if (endIndex + 12 <= 23) {
                            expectPos = endIndex + 12
                        } else {
                            expectPos = endIndex - 12
                        }
                    }
                }
                if (expectPos == startIndex) {
                    return@setOnWheelItemSelectedListener
                }
                // Set before moving the wheel, so the callback this move triggers is swallowed by
                // the check at the top of the end wheel's listener.
                pendingEndIndex = expectPos
                binding.endWheelViewT.setSelectionFromTop(expectPos, 0)
            }
            binding.endWheelViewT.setOnWheelItemSelectedListener { position, item ->
                if (pendingEndIndex == position) {
                    pendingEndIndex = -1
                    return@setOnWheelItemSelectedListener
                }
                if (pendingEndIndex != -1) return@setOnWheelItemSelectedListener
                // This mirrors the start listener, but the start wheel follows. Example: start at
                // 3 and end moved to 21 gives a gap of 18. Since 21 − 12 = 9 ≥ 0, the start wheel
                // moves to 9.
                val startIndex = binding.endWheelViewT.currentPosition
                val endIndex = binding.startWheelViewT.currentPosition
                val expectPos: Int
                if (startIndex > endIndex) {
                    if (startIndex - endIndex <= 12) {
                        return@setOnWheelItemSelectedListener
                    } else {
                        if (startIndex - 12 >= 0) {
                            expectPos = startIndex - 12
                        } else {
                            expectPos = startIndex + 12
                        }
                    }
                } else {
                    if (startIndex + 24 - endIndex <= 12) {
                        return@setOnWheelItemSelectedListener
                    } else {
                        if (startIndex - 12 >= 0) {
                            expectPos = startIndex - 12
                        } else {
                            expectPos = startIndex + 12
                        }
                    }
                }
                if (expectPos == endIndex) {
                    return@setOnWheelItemSelectedListener
                }
                // Marks the index so the start wheel's listener ignores the selection event caused
                // by the next line.
                pendingStartIndex = expectPos
                binding.startWheelViewT.setSelectionFromTop(expectPos, 0)

            }
        }
    }

    private fun setupWheel(wheel: WheelView<WheelData>) {
        val items = createHourItems()
        // The wheel role is decided by comparing against the binding's start wheel, so the same
        // method serves both wheels.
        val isStart = wheel == binding?.startWheelViewT
        val selection = when {
            // The match needs the exact item name, such as "09:00". A missing or unmatched string
            // falls back to index 18 for the start wheel and 21 for the end wheel, which are 18:00
            // and 21:00.
            isStart -> items.indexOfFirst { it.name == startTimeText }.takeIf { it >= 0 } ?: 18
            else -> items.indexOfFirst { it.name == endTimeText }.takeIf { it >= 0 } ?: 21
        }
        wheel.apply {
            setWheelSize(5)
            setWheelAdapter(WheelDataAdapter(this@QuoteDealTimeSelectWheelDialogFragment.context))
            setWheelData(items)
            setSelection(selection)
            val j = WheelView.WheelViewStyle()
            j.backgroundColor = DarkModeManager.getAdaptiveColor(R.color.contentAreaColor)
            j.selectedTextColor = DarkModeManager.getAdaptiveColor(R.color.textColor)
            j.textColor = DarkModeManager.getAdaptiveColor(R.color.textColor4)
            j.selectedTextSize = 18
            j.textSize = 16
            setStyle(j)
        }
    }

    private fun createHourItems(): List<WheelData> {
        // Item index equals the hour, which the 12- and 24-step arithmetic in the selection
        // listeners depends on.
        return (0..23).map { index -> WheelData().apply { name = "${String.format("%02d", index)}:00" } }
    }

    fun setConfirmListener(action: ((start: String, end: String) -> Unit)) {
        confirmListener = action
    }

}
