/*
 * Shows a full-width popup with three linked wheel pickers over a three-level tree of RectConfig
 * items, where each wheel lists the labels of the children of the item picked on the wheel to its
 * left. Picking on the first wheel refills the second and third wheels, and picking on the second
 * refills the third. Confirm reads the three current positions as one path, builds
 * EquipSearchParams, passes it to the optional listener and to BikeHelper.sendEvent, then
 * dismisses. While one wheel is being touched, the other two are disabled.
 */
package com.netease.cbg.dialog

import android.annotation.SuppressLint
import android.app.Activity
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.PopupWindow
import app.darkmode.DarkModeManager
import tracking.ClickEvent
import com.netease.cbg.R
import com.netease.cbg.adapter.WheelItemAdapter
import com.netease.cbg.common.EventTracker
import com.netease.cbg.config.RectConfig
import com.netease.cbg.helper.BikeHelper
import com.wx.wheelview.widget.WheelView

class FilterPopupWindow(
        private val activity: Activity,
        private val rectConfigs: ArrayList<RectConfig>,
        viewHeight: Int?,
        private val type: String) : PopupWindow() {

    private lateinit var wvFirst: WheelView<String>
    private lateinit var wvSecond: WheelView<String>
    private lateinit var wvThird: WheelView<String>
    private lateinit var btnConfirm: View
    private lateinit var btnCancel: View

    private var onConfirm: ((EquipSearchParams) -> Unit)? = null

    private var searchType: String = type

    init {
        width = ViewGroup.LayoutParams.MATCH_PARENT
        height = ViewGroup.LayoutParams.WRAP_CONTENT
        setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        isOutsideTouchable = true
        isFocusable = true
        val view = LayoutInflater.from(activity).inflate(R.layout.dialog_equip_rect_wheel, null)
        contentView = view
        // A null viewHeight keeps the layout's own height. A value only sets a minimum, so the
        // content can still grow taller.
        viewHeight?.let { view.minimumHeight = it }
        initViews()
    }

    @SuppressLint("ClickableViewAccessibility")
    private fun initViews() {
        // Taps on the root that no child consumes close the popup, which acts as a tap on the
        // dimmed area.
        contentView.setOnClickListener { dismiss() }
        wvFirst = contentView.findViewById(R.id.wv_first)
        wvSecond = contentView.findViewById(R.id.wv_second)
        wvThird = contentView.findViewById(R.id.wv_third)

        setupWheel(wvFirst)
        setupWheel(wvSecond)
        setupWheel(wvThird)


        bindTouchListeners()

        // Data is filled before the selection listeners are attached, and the initial selection is
        // made last, once both are in place.
        fillWheelData()

        // Refills the second wheel with the children of the chosen top item, then refills the
        // third with the children of whatever the second wheel reports as its current position
        // after that refill.
        wvFirst.setOnWheelItemSelectedListener { position, _ ->
            val szRect = rectConfigs[position]
            var list = ArrayList<String>()
            szRect.listArray.forEach {
                list.add(it.label)
            }

            wvSecond.setWheelData(list)

            val b1 = rectConfigs[position].let { bb ->
                bb.listArray[wvSecond.currentPosition]
            }
            val list1 = ArrayList<String>()
            b1.listArray.forEach {
                list1.add(it.label)
            }

            wvThird.setWheelData(list1)
        }

        // Only the third wheel changes here, built from the path of the first wheel's current
        // position and the picked second-level position.
        wvSecond.setOnWheelItemSelectedListener { position, _ ->
            val b1 = rectConfigs[wvFirst.currentPosition].let { bb ->
                bb.listArray[position]
            }
            var list = ArrayList<String>()
            b1.listArray.forEach {
                list.add(it.label)
            }
            wvThird.setWheelData(list)
        }

        btnConfirm = contentView.findViewById(R.id.btn_confirm)
        btnCancel = contentView.findViewById(R.id.btn_cancel)

        btnConfirm.setOnClickListener { onConfirmClick(it) }
        btnCancel.setOnClickListener { onCancelClick(it) }

        // Opens with the first wheel on its second entry rather than index 0.
        wvFirst.setSelection(1)
    }

    private fun setupWheel(view: WheelView<String>) {
        // Each wheel gets its own adapter. Colours are resolved once, here, so they follow the
        // dark-mode state in effect when the popup is built.
        view.setWheelAdapter(WheelItemAdapter(activity))
        val style = WheelView.WheelViewStyle().apply {
            backgroundColor = DarkModeManager.getAdaptiveColor(activity, R.color.contentAreaColor)
            selectedTextColor = DarkModeManager.getAdaptiveColor(activity, R.color.colorPrimary)
            textColor = DarkModeManager.getAdaptiveColor(activity, R.color.textColor3)
            selectedTextSize = 14
            textSize = 12
        }
        view.setStyle(style)
        view.setSkin(WheelView.Skin.None)
        view.setWheelSize(5)
    }

    private fun fillWheelData() {
        val list = ArrayList<String>()
        rectConfigs.forEach {
            list.add(it.label)
        }
        wvFirst.setWheelData(list)

        // Seeds the second and third wheels along the path 0 → 0. This needs at least one
        // top-level item, and that item needs at least one child.
        val b1 = rectConfigs[0]

        var list2 = ArrayList<String>()
        b1.listArray.forEach {
            list2.add(it.label)
        }

        wvSecond.setWheelData(list2)

        val b1b = rectConfigs[0].listArray[0]
        var list3 = ArrayList<String>()
        b1b.listArray.forEach {
            list3.add(it.label)
        }
        wvThird.setWheelData(list3)
    }


    // While one wheel is touched, the other two are disabled
    @SuppressLint("ClickableViewAccessibility")
    private fun bindTouchListeners() {
        wvFirst.setOnTouchListener { _, event ->
            when (event.action) {
                MotionEvent.ACTION_DOWN -> {
                    wvSecond.isEnabled = false
                    wvThird.isEnabled = false
                }
                MotionEvent.ACTION_UP -> {
                    wvSecond.isEnabled = true
                    wvThird.isEnabled = true
                }
            }
            // Returning false leaves the event unconsumed, so the wheel still scrolls on its own.
            false
        }

        wvSecond.setOnTouchListener { _, event ->
            when (event.action) {
                MotionEvent.ACTION_DOWN -> {
                    wvFirst.isEnabled = false
                    wvThird.isEnabled = false
                }
                MotionEvent.ACTION_UP -> {
                    wvFirst.isEnabled = true
                    wvThird.isEnabled = true
                }
            }
            false
        }

        wvThird.setOnTouchListener { _, event ->
            when (event.action) {
                MotionEvent.ACTION_DOWN -> {
                    wvFirst.isEnabled = false
                    wvSecond.isEnabled = false
                }
                MotionEvent.ACTION_UP -> {
                    wvFirst.isEnabled = true
                    wvSecond.isEnabled = true
                }
            }
            false
        }
    }

    private fun onConfirmClick(view: View) {
        EventTracker.getInstance().trackEvent(view, ClickEvent.EQUIP_RECT_CONFIRM)

        // b1, b2 and b3 are the items on the path picked across the three wheels.
        val b1 = rectConfigs.get(wvFirst.currentPosition)
        val b2 = rectConfigs[wvFirst.currentPosition].listArray[wvSecond.currentPosition]
        val b3 = rectConfigs[wvFirst.currentPosition].listArray[wvSecond.currentPosition].listArray[wvThird.currentPosition]
        // Labels the choice with the deepest level that has a non-empty value. For example, if
        // b3.value is empty and b2.value is "12", b2.label is used.
        val displayName = when {
            !TextUtils.isEmpty(b3.value) -> b3.label
            !TextUtils.isEmpty(b2.value) -> b2.label
            else -> b1.label
        }
        // The search type always comes from the second-level item.
        val params = EquipSearchParams(b1.value, b2.value, b3.value, displayName, b2.searchType)
        onConfirm?.invoke(params)
        // The event is sent with the constructor's type whether or not a listener is set.
        BikeHelper.sendEvent(type, params)
        dismiss()
    }

    private fun onCancelClick(view: View) {
        EventTracker.getInstance().trackEvent(view, ClickEvent.EQUIP_RECT_CANCEL)
        dismiss()
    }

    fun setOnConfirmListener(listener: ((EquipSearchParams) -> Unit)?) {
        onConfirm = listener
    }

    /**
     * value holds the display label chosen in onConfirmClick. The other fields feed
     * buildSearchMap.
     */
    class EquipSearchParams(val kindId1: String?, private val kindId2: String?, private val equipType: String?,
                            val value: String, private var searchType: String) {
        fun buildSearchMap(): HashMap<String, String> {
            val map = HashMap<String, String>()
            // search_type is always present and stays empty unless searchType is set.
            map["search_type"] = ""
            //如果点的两个地方都有null，那么kindid传入默认空，因此优先使用第二个kindid
            if (searchType.isNotEmpty()) {
                map["search_type"] = searchType
            } else {
                // This branch runs only when searchType is empty, so kindid and search_type are
                // never both filled. For example, with kindId2 null and kindId1 "5", kindid
                // becomes "5".
                if (!TextUtils.isEmpty(kindId2)) {
                    map["kindid"] = kindId2 ?: ""
                } else if (!TextUtils.isEmpty(kindId1)) {
                    map["kindid"] = kindId1 ?: ""
                } else {
                    map["kindid"] = ""
                }
            }
            // equip_type is always written, and a null value becomes an empty string.
            map["equip_type"] = equipType ?: ""
            return map
        }
    }

    companion object {
        /**
         * Returns the pixel distance from the view's top edge to the bottom of the window's decor
         * view. For example, a decor height of 2000 and a view top at y = 1500 give 500.
         */
        fun getOffsetFromBottom(view: View, activity: Activity): Int {
            val location = IntArray(2)
            view.getLocationInWindow(location)
            val decorHeight = activity.window.decorView.height
            return decorHeight - location[1]
        }
    }
}
