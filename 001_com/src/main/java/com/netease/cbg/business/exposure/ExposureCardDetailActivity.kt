/*
 * Shows one exposure card's details: the linked equipment, usage and interaction counts, a yes/no
 * effect-feedback area once the card has expired, and a bar chart of daily exposure counts for a
 * week picked from a date spinner. onSafeCreate calls initView, which wires the spinner and builds
 * the chart grid; posted runnables then size the table and create the bars and labels once the
 * container has been measured. loadData fetches the card in a lifecycle coroutine, binds the card
 * views, turns each week span into seven day models and passes them through updateDateList and
 * updateBarChart to layoutBars. The companion helpers take the activity as this_ and mutate its
 * private view fields. The lists barChartViews, columnLabels and rowLabels are shared state that
 * layoutBars reads by index after addBarChartViews has filled them.
 */
package com.netease.cbg.business.exposure

import android.os.Bundle
import android.util.TypedValue
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.AdapterView
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.ScrollView
import android.widget.TextView
import androidx.appcompat.widget.AppCompatSpinner
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.lifecycleScope
import com.cpiz.android.bubbleview.BubbleLinearLayout
import com.cpiz.android.bubbleview.BubbleStyle
import com.netease.cbg.R
import com.netease.cbg.base.SafePageActivity
import com.netease.cbg.common.EventTracker
import com.netease.cbg.http.cbgapi.ExposureCardApi
import com.netease.cbg.manager.TextViewUtil
import com.netease.cbg.manager.TypefaceManager
import com.netease.cbg.models.Equip
import com.netease.cbg.models.ExposureCard
import com.netease.cbg.util.EquipViewUtils
import com.netease.cbg.viewholder.EquipViewHolder
import com.netease.cbg.widget.DashLineView
import com.netease.cbgbase.common.LogHelper
import com.netease.cbgbase.utils.JsonBundleUtils
import com.netease.cbgbase.utils.ScreenUtils
import com.netease.xyqcbg.statis.action.ScanAction
import ext.designWidthIntToPx
import app.ext.intDpToPx
import account.login.EquipHelper
import app.darkmode.DarkModeManager as ColorHelper
import tracking.ClickEvent
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import java.text.SimpleDateFormat
import java.util.ArrayList
import java.util.Date
import kotlin.math.ceil
import kotlin.math.min
import kotlin.math.round

/**
 * Companion helpers take the activity as this_ and read and write its private fields directly, so
 * they act like instance methods.
 */
class ExposureCardDetailActivity : SafePageActivity() {
    companion object {
        /**
         * Runs only after layout, because bar positions are taken from the measured left edges of
         * the vertical dash lines. Each line gets one bar centred in the gap to its left, and the
         * last line also gets a bar between itself and the container's right edge. With six lines
         * this gives seven bars, one per day, added in day order.
         */
        private fun addBarChartViews(this_: ExposureCardDetailActivity, columnLineViewList: ArrayList<DashLineView>) {
            for (i in 0 until 4) {
                this_.addRowLabel(i)
            }

            columnLineViewList.forEachIndexed { index, dashLine ->
                val barView = LayoutInflater.from(this_).inflate(R.layout.layout_exposure_table_bar_chart_view,
                    this_._exposureTableContainer, false)
                // Bars are 16 design units wide, so subtracting 8 centres them on the midpoint.
                // For example, lines at 100 and 200 px put the second bar's centre at 150.
                val barLeft = if (index == 0) columnLineViewList[index].left / 2f - 8.designWidthIntToPx
                else (columnLineViewList[index].left + columnLineViewList[index - 1].left) / 2f - 8.designWidthIntToPx
                barView.x = barLeft
                // Bars start with zero height; layoutBars sets the real height later and hides any
                // bar whose height is still 0.
                barView.layoutParams = ViewGroup.LayoutParams(16.designWidthIntToPx, 0.intDpToPx)
                this_._exposureTableContainer.addView(barView)
                this_.barChartViews.add(barView)

                if (index == columnLineViewList.size - 1) {
                    // add last
                    val barView = LayoutInflater.from(this_).inflate(R.layout.layout_exposure_table_bar_chart_view,
                        this_._exposureTableContainer, false)
                    // Midpoint between the last dash line and the container's width, giving the
                    // seventh column.
                    barView.x = (columnLineViewList[index].left + this_._exposureTableContainer.width).toFloat() / 2 - 8.designWidthIntToPx
                    barView.layoutParams = ViewGroup.LayoutParams(16.designWidthIntToPx, 0.intDpToPx)
                    this_._exposureTableContainer.addView(barView)
                    this_.barChartViews.add(barView)
                }

                // addColumnLabel also adds the trailing label on the last index, so columnLabels
                // ends up with the same count and order as barChartViews.
                this_.addColumnLabel(index, columnLineViewList, dashLine)
            }
        }

        /**
         * Makes the table container the screen width minus 80 design units, with a 64-unit start
         * margin that leaves room for the 52-unit row labels, and gives the outer table a 16-unit
         * end margin. Creating the bars is posted, so it runs on a later message after these
         * params are set.
         */
        private fun adjustTableWidth(this_: ExposureCardDetailActivity, columnLineViewList: ArrayList<DashLineView>) {
            val layoutParams = this_._exposureTableContainer.layoutParams
            layoutParams.width = ScreenUtils.getScreenWidth(this_) - 80.designWidthIntToPx
            (layoutParams as? ViewGroup.MarginLayoutParams)?.let {
                it.marginStart = 64.designWidthIntToPx
            }
            this_._exposureTableContainer.layoutParams = layoutParams

            val table = this_._exposureTableLayout.layoutParams
            (table as? ViewGroup.MarginLayoutParams)?.let {
                it.marginEnd = 16.designWidthIntToPx
            }
            this_._exposureTableLayout.layoutParams = table
            this_._exposureTableContainer.post {
                addBarChartViews(this_, columnLineViewList)
            }
        }

        /**
         * A tap anywhere on the detail layout dismisses the bar highlight and its popup.
         */
        private fun onDetailLayoutClick(this_: ExposureCardDetailActivity, view: View) {
            this_.barChartLine?.visibility = View.GONE
            this_.barChartPopup?.visibility = View.GONE
        }

        /**
         * Feedback code 1 means yes; updateEffectsFeedbackArea shows status 1 as the selected yes
         * option.
         */
        private fun onCommentYesIconClick(this_: ExposureCardDetailActivity, view: View) {
            EventTracker.getInstance().trackClick(view, ClickEvent.EXPOSURE_COMMENT_YES)
            this_.launchEffectsFeedback(1)
        }

        /**
         * performClick runs the icon's listener, so a tap on the text also triggers the icon's
         * tracking and feedback request.
         */
        private fun onCommentYesTextClick(ivYes: ImageView, view: View) {
            EventTracker.getInstance().trackClick(view, ClickEvent.EXPOSURE_COMMENT_YES)
            ivYes.performClick()
        }

        /**
         * Feedback code 2 means no, matching status 2 in updateEffectsFeedbackArea.
         */
        private fun onCommentNoIconClick(this_: ExposureCardDetailActivity, view: View) {
            EventTracker.getInstance().trackClick(view, ClickEvent.EXPOSURE_COMMENT_NO)
            this_.launchEffectsFeedback(2)
        }

        private fun onCommentNoTextClick(ivNo: ImageView, view: View) {
            EventTracker.getInstance().trackClick(view, ClickEvent.EXPOSURE_COMMENT_NO)
            ivNo.performClick()
        }

        private fun onEquipClick(exposureCard: ExposureCard, view: View) {
            EventTracker.getInstance().trackClick(view, ClickEvent.EXPOSURE_EQUIP)
            EquipHelper.openEquipDetail(view.context, exposureCard.equip, ScanAction.exposureCard)
        }

        /**
         * Sets the y-axis labels and sizes each bar against a y-axis maximum. That maximum is 110%
         * of the largest count, rounded up to a multiple of 3 so the three grid intervals get
         * whole-number labels. For example, a peak of 50 gives ceil(55) = 55, then 56, then 57, so
         * the labels read 0, 19, 38 and 57.
         */
        private fun layoutBars(exposureDayList: List<ExposureDayDetailModel>, this_: ExposureCardDetailActivity) {
            // Clamped to 0 so an empty list, or one with only -1 entries, yields a zero axis
            // instead of a negative one.
            val max = maxOf(exposureDayList.maxOfOrNull { it.exposureNumber } ?: 0, 0)
            var yAxisMax = ceil(max * 1.1).toInt()
            // At most two increments are needed to reach the next multiple of 3.
            while (yAxisMax % 3 != 0) {
                yAxisMax++
            }
            // rowLabels runs from bottom to top, so index 0 shows 0 and index 3 shows yAxisMax.
            // With an all-zero week only the bottom label shows "0" and the other three are blank.
            this_.rowLabels.forEachIndexed { index, textView ->
                textView.text = if (yAxisMax == 0) {
                    if (index == 0) {
                        (yAxisMax / 3 * index).toString()
                    } else {
                        ""
                    }
                } else {
                    (yAxisMax / 3 * index).toString()
                }
            }

            // Bars past the end of exposureDayList, and days whose count is -1, keep height 0 and
            // are hidden.
            this_.barChartViews.forEachIndexed { index, barView ->
                var barHeight = 0
                when {
                    index <= exposureDayList.size - 1 -> {
                        val exposureDayModel = exposureDayList[index]
                        val exposure = exposureDayModel.exposureNumber
                        this_.columnLabels[index].setTextSize(TypedValue.COMPLEX_UNIT_DIP, 10f)
                        if (exposure != -1) {
                            this_.columnLabels[index].text = exposureDayModel.getShortDate()
                            // Height is the count's share of the axis times the container height.
                            // For example, 38 of 57 in a 300 px container gives 200 px. When
                            // yAxisMax is 0 every count is 0, the division gives NaN, toInt turns
                            // it into 0, and the bar is hidden.
                            barHeight = round(exposure.toFloat() / yAxisMax * this_._exposureTableContainer.height.toFloat()).toInt()
                            barView.setOnClickListener {
                                onBarClick(this_, exposureDayModel, it)
                            }
                        } else {
                            this_.columnLabels[index].text = ""
                        }
                    }
                }

                // A zero-height bar is GONE, so a day with no exposures shows no bar and cannot be
                // tapped.
                if (barHeight == 0) {
                    barView.visibility = View.GONE
                } else {
                    barView.visibility = View.VISIBLE
                    val layoutParams = barView.layoutParams
                    layoutParams.height = barHeight
                    (layoutParams as? ConstraintLayout.LayoutParams)?.let {
                        it.topToTop = R.id.container_exposure_table
                        it.startToStart = R.id.container_exposure_table
                    }
                    (layoutParams as? ViewGroup.MarginLayoutParams)?.let {
                        // The bar is constrained to the container's top, so a top margin of
                        // container height minus bar height puts its bottom on the baseline. For
                        // example, 300 − 200 = 100.
                        it.topMargin = this_._exposureTableContainer.height - barHeight
                    }
                    barView.layoutParams = layoutParams
                }
            }
        }

        /**
         * Moves the highlight from the previously tapped bar to the line inside this bar. The
         * popup is created once, lazily, and then reused for every later tap.
         */
        private fun onBarClick(this_: ExposureCardDetailActivity, exposureDayModel: ExposureDayDetailModel, view: View) {
            this_.barChartLine?.visibility = View.GONE
            this_.barChartLine = view.findViewById(R.id.v_line_in_bar_chart)
            this_.barChartLine?.visibility = View.VISIBLE

            if (this_.barChartPopup == null) {
                val popupView = LayoutInflater.from(this_)
                    .inflate(R.layout.layout_exposure_table_bar_chart_popup_view, null)
                // INVISIBLE rather than GONE keeps the popup in measurement, so measuredWidth and
                // measuredHeight are valid when showBarPopup runs.
                popupView.visibility = View.INVISIBLE
                popupView.layoutParams = ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)
                this_._exposureDetailLayout.addView(popupView)
                TextViewUtil.prepareTextView(popupView.findViewById<TextView>(R.id.tv_bar_chart_popup_exposure_num))
                // The cast requires the inflated layout's root to be a BubbleLinearLayout.
                this_.barChartPopup = popupView as BubbleLinearLayout
            }

            // Positioning is posted so that it runs after the newly added or updated popup has
            // been measured.
            this_.barChartPopup?.run {
                post {
                    showBarPopup(this, this_, view, exposureDayModel)
                }
            }
        }

        /**
         * Fills in the date and count, then centres the popup over the tapped bar. If centring
         * would push it past the right edge of the detail layout, it is pinned 10 units from that
         * edge and the arrow is offset from its end so it still points at the bar.
         */
        private fun showBarPopup(popup: BubbleLinearLayout,
                                 this_: ExposureCardDetailActivity,
                                 clickedBar: View,
                                 exposureDayModel: ExposureDayDetailModel) {
            popup.findViewById<TextView>(R.id.tv_bar_chart_popup_exposure_date_desc).let {
                it.text = "${exposureDayModel.dateStr} 曝光次数"
                it.visibility = View.VISIBLE
            }
            popup.findViewById<TextView>(R.id.tv_bar_chart_popup_exposure_num).let {
                it.text = "${exposureDayModel.exposureNumber}"
                it.visibility = View.VISIBLE
            }

            val rlativeRect = EquipViewUtils.getRelativeRect(this_._exposureDetailLayout, clickedBar)
            // For example, a bar at left 600 px that is 16 px wide, with a 200 px popup, gives
            // left = 600 + 8 − 100 = 508 and right = 708.
            val left = rlativeRect.left + clickedBar.width / 2f - popup.measuredWidth / 2f
            val right = left + popup.measuredWidth
            if (right > this_._exposureDetailLayout.width) {
                popup.x = (this_._exposureDetailLayout.width - popup.measuredWidth - 10.designWidthIntToPx).toFloat()
                // Distance from the bar's centre to the pinned popup's right edge. Used with
                // SelfEnd, it keeps the arrow over the bar: with a 700 px layout and 10 px inset,
                // 700 − 10 − 608 = 82.
                val delta = (this_._exposureDetailLayout.width - 10.designWidthIntToPx -
                        rlativeRect.left - (clickedBar.width / 2f)).toFloat()
                popup.setArrowPosPolicy(BubbleStyle.ArrowPosPolicy.SelfEnd)
                popup.setArrowPosDelta(delta)
            } else {
                popup.setArrowPosPolicy(BubbleStyle.ArrowPosPolicy.TargetCenter)
                popup.x = left
            }
            // Puts the popup's bottom 4 dp above the bar's top, adding the scroll view's current
            // scrollY to the relative rect's top.
            popup.y = rlativeRect.top.toFloat() + this_.findViewById<ScrollView>(R.id.sv_exposure_detail).scrollY -
                    popup.measuredHeight - 4.intDpToPx
            popup.visibility = View.VISIBLE
        }
    }

    private lateinit var _exposureDateSpinner: AppCompatSpinner
    /**
     * Highlight line inside the currently tapped bar; null until the first bar is tapped.
     */
    private var barChartLine: View? = null
    private var barChartPopup: BubbleLinearLayout? = null
    /**
     * Card id from the launching intent; loadData closes the activity when it is null or empty.
     */
    private val _exposureCardId by lazy {
        intent.getStringExtra("key_exposure_card_id")
    }
    /**
     * The adapter's callback tracks the event, opens the spinner's dropdown with performClick, and
     * hides any bar highlight or popup.
     */
    private val _exposureDateChooseAdapter by lazy {
        ExposureDateSpinnerAdapter(this) {
            EventTracker.getInstance().trackViewEvent(_exposureDateSpinner, ClickEvent.EXPOSURE_DATE_SPINNER)
            _exposureDateSpinner.performClick()
            barChartLine?.visibility = View.GONE
            barChartPopup?.visibility = View.GONE
        }
    }
    private lateinit var _exposureTableContainer: ConstraintLayout
    private lateinit var _exposureTableLayout: FrameLayout
    private lateinit var _exposureDetailLayout: ConstraintLayout
    /**
     * Seven bars in day order, created by addBarChartViews after layout.
     */
    private val barChartViews = ArrayList<View>()
    private val columnLabels = ArrayList<TextView>()
    /**
     * Y-axis labels ordered bottom to top, because addRowLabel inserts each new label at the
     * front.
     */
    private val rowLabels = ArrayList<TextView>()
    /**
     * Makes the spinner listener ignore the first selection callback it receives; every later
     * selection reloads data.
     */
    private var skipSpinnerSelect = true

    override fun onSafeCreate(savedInstanceState: Bundle?) {
        super.onSafeCreate(savedInstanceState)
        setContentView(R.layout.activity_exposure_card_detail)
        initView()
        // Empty dates request the server's default range, and -1 tells updateDateList to select
        // the last week.
        loadData("", "", -1)
        setTitle("曝光卡效果")
        setupToolbar()
    }

    /**
     * A failed call, or a missing or unparsable card_info, ends the coroutine silently and leaves
     * the views unchanged. Missing week spans or day details also stop it after the card has been
     * bound, leaving the spinner and chart as they were.
     */
    private fun loadData(exposureStartDate: String, exposureEndDate: String, selectedDateItemPos: Int) {
        lifecycleScope.launch(Dispatchers.Main) {
            if (getExposureCardId().isNullOrEmpty()) {
                finish()
                return@launch
            }

            val response = ExposureCardApi.getCardDetail(nonNullProductFactory, getExposureCardId() ?: return@launch,
                exposureStartDate, exposureEndDate)
                ?: return@launch
            val card = JsonBundleUtils.fromJson(response.optJSONObject("card_info").toString(), ExposureCard::class.java)
                ?: return@launch
            bindCardDetail(card)
            updateEffectsFeedbackArea(card.isExpired, card.feedback_status)

            val weekSpans = response.optJSONArray("week_spans")
            val exposureData = JsonBundleUtils.parseList(
                response.optJSONArray("exposure_day_details").toString(),
                Array<ExposureDayDetailModel>::class.java)
            if (weekSpans == null || exposureData.isNullOrEmpty()) {
                return@launch
            }

            val dateSpinnerModelList = ArrayList<ExposureDateSpinnerItem>()
            // Dates are compared and generated as yyyy-MM-dd strings, both when sorting and when
            // matching days to server data.
            val dateFormatter = SimpleDateFormat("yyyy-MM-dd")
            if (exposureData.size > 1) {
                // Sorts the server's day details by date, oldest first.
                exposureData.sortWith { o1, o2 ->
                    compareValues(dateFormatter.parse(o1.dateStr).time, dateFormatter.parse(o2.dateStr).time)
                }
            }
            // Each week span must be a two-element [start, end] array; anything else is skipped.
            for (i in 0 until weekSpans.length()) {
                val rangeArray = weekSpans.optJSONArray(i) ?: continue
                if (rangeArray.length() != 2) {
                    continue
                }
                val spinnerItemStartDate = rangeArray.optString(0)
                val spinnerItemEndDate = rangeArray.optString(1)

                val rangeModelList = ArrayList<ExposureDayDetailModel>()
                // Builds seven consecutive days starting at the span's start date, each set to 0.
                // Day n is the start time plus n × 86,400,000 ms, where the trailing 1000L makes
                // the product a Long.
                val timestamp = dateFormatter.parse(spinnerItemStartDate).time
                //fill item timestamps
                for (day in 0..6) {
                    if (day == 0) {
                        rangeModelList.add(ExposureDayDetailModel(spinnerItemStartDate, 0))
                    } else if (day == 7) {
                        rangeModelList.add(ExposureDayDetailModel(spinnerItemEndDate, 0))
                    } else {
                        val dateStr = dateFormatter.format(Date(timestamp + day * 24 * 3600 * 1000L))
                        LogHelper.h("rangeModelList", "add day timestamp: $dateStr")
                        rangeModelList.add(ExposureDayDetailModel(dateStr, 0))
                    }
                }

                // fill item exposure counts
                exposureData.forEach { s ->
                    rangeModelList.forEach { rangeModel ->
                        if (rangeModel.dateStr == s.dateStr) {
                            // Matching is by exact date string, so days the server omits stay 0. A
                            // -1 from the server is copied as-is and later shown as an empty
                            // column.
                            rangeModel.exposureNumber = s.exposureNumber
                        }
                    }
                }

                dateSpinnerModelList.add(ExposureDateSpinnerItem(spinnerItemStartDate, spinnerItemEndDate, rangeModelList))
            }
            updateDateList(dateSpinnerModelList, selectedDateItemPos)
        }
    }

    private fun updateDateList(dateSpinnerModelList: List<ExposureDateSpinnerItem>, selectedItem: Int) {
        // The dropdown is enabled only when there are at least two weeks to choose from.
        _exposureDateSpinner.isEnabled = dateSpinnerModelList.size >= 2
        getExposureDateAdapter().setDatas(dateSpinnerModelList)
        getExposureDateAdapter().notifyDataSetChanged()
        // On the first load, the newest week (the last entry) is selected. A reload passes the
        // position the user chose, so that week's chart is drawn.
        val defaultSelect = if (selectedItem == -1) {
            _exposureDateSpinner.setSelection(dateSpinnerModelList.size - 1)
            dateSpinnerModelList.size - 1
        } else {
            selectedItem
        }
        // An empty list makes defaultSelect −1, so the chart update is skipped.
        if (defaultSelect < 0 || dateSpinnerModelList.size <= defaultSelect) {
            return
        }
        updateBarChart(dateSpinnerModelList[defaultSelect].exposureDayDetailModelList)
    }

    private fun bindCardDetail(card: ExposureCard) {
        card.equip?.let { bindEquip(card, it) }

        // With a zero amount the count text keeps whatever the layout already shows.
        if (card.exposure_amount > 0) {
            findViewById<TextView>(R.id.tv_card_detail_count_desc).text = "+${card.exposure_amount}次"
        }

        findViewById<TextView>(R.id.tv_check_exposure_card_effects).let {
            it.visibility = View.VISIBLE
            if (card.isExpired) {
                it.setTextColor(ColorHelper.getAdaptiveColor(R.color.textColor3))
                it.text = "已失效"
            } else {
                it.setTextColor(ColorHelper.getAdaptiveColor(R.color.textColor))
                it.text = "生效中"
            }
        }
        findViewById<TextView>(R.id.tv_exposed_detail_number_desc).let {
            it.typeface = TypefaceManager.typeface
            it.text = "${card.exposure_num}/${card.exposure_amount}"
        }
        findViewById<TextView>(R.id.tv_exposed_bargain_number_desc).let {
            it.typeface = TypefaceManager.typeface
            // Counts of 10,000 or more are shown in units of 10,000 with one decimal. For example,
            // 12,345 becomes "1.2W".
            val bargainDesc = if (card.bargain_num >= 10000) {
                String.format("%.1fW", card.bargain_num.toFloat() / 10000)
            } else {
                card.bargain_num.toString()
            }
            it.text = bargainDesc
        }
        findViewById<TextView>(R.id.tv_exposed_collect_number_desc).let {
            it.typeface = TypefaceManager.typeface
            val collectDesc = if (card.collect_num >= 10000) {
                String.format("%.1fW", card.collect_num.toFloat() / 10000)
            } else {
                card.collect_num.toString()
            }
            it.text = collectDesc
        }
        findViewById<View>(R.id.v_exposure_progress).let { progress ->
            val layoutParams = progress.layoutParams
            val totalWidth = findViewById<View>(R.id.v_exposure_total_progress).width
            // Fill width is the used share of the amount, capped at the full track width read at
            // bind time. For example, 30 of 100 on a 300 px track gives 90 px.
            val progressWidth = min(card.exposure_num, card.exposure_amount).toFloat() /
                    card.exposure_amount * totalWidth
            // An exactly zero width hides the fill; any other width is rounded up so a small share
            // still shows at least 1 px.
            when (progressWidth) {
                0f -> {
                    progress.visibility = View.GONE
                }
                else -> {
                    progress.visibility = View.VISIBLE
                    layoutParams.width = ceil(progressWidth.toDouble()).toInt()
                }
            }
            progress.layoutParams = layoutParams
        }
    }

    /**
     * The feedback area appears only for expired cards; INVISIBLE keeps its space in the layout.
     * Status 0 means no answer yet, so both choices are enabled and none is selected. Status 1 or
     * 2 selects yes or no and disables both choices.
     */
    private fun updateEffectsFeedbackArea(isCardExpired: Boolean, exposureCardFeedbackStatus: Int) {
        if (!isCardExpired) {
            findViewById<View>(R.id.layout_effects_feedback).visibility = View.INVISIBLE
            return
        }
        findViewById<View>(R.id.layout_effects_feedback).visibility = View.VISIBLE

        val ivYes = findViewById<ImageView>(R.id.iv_comment_yes)
        val tvYes = findViewById<TextView>(R.id.tv_comment_yes)
        val ivNo = findViewById<ImageView>(R.id.iv_comment_no)
        val tvNo = findViewById<TextView>(R.id.tv_comment_no)
        // Each text view mirrors its icon's selected and enabled state, so both look the same.
        ivYes.isSelected = exposureCardFeedbackStatus == 1
        tvYes.isSelected = ivYes.isSelected
        ivNo.isSelected = exposureCardFeedbackStatus == 2
        tvNo.isSelected = ivNo.isSelected
        ivYes.isEnabled = exposureCardFeedbackStatus == 0
        tvYes.isEnabled = ivYes.isEnabled
        ivNo.isEnabled = exposureCardFeedbackStatus == 0
        tvNo.isEnabled = ivNo.isEnabled

        // Listeners are set again on each call. Disabled views do not respond, so only status 0
        // accepts a tap.
        ivYes.setOnClickListener {
            onCommentYesIconClick(this, it)
        }
        tvYes.setOnClickListener {
            onCommentYesTextClick(ivYes, it)
        }
        ivNo.setOnClickListener {
            onCommentNoIconClick(this@ExposureCardDetailActivity, it)
        }
        tvNo.setOnClickListener {
            onCommentNoTextClick(ivNo, it)
        }
    }

    private fun bindEquip(exposureCard: ExposureCard, equip: Equip) {
        // Reuses the shared equipment view holder on the embedded container, with a transparent
        // background. A tap opens the equipment detail page.
        val holder = EquipViewHolder.createViewHolder(findViewById<View>(R.id.container_exposed_equip))
        holder.shouldIntercept(equip, false, 0)
        holder.mView.setBackgroundResource(R.color.transparent)
        holder.mView.setOnClickListener {
            onEquipClick(exposureCard, it)
        }
    }

    private fun updateBarChart(exposureDayList: List<ExposureDayDetailModel>) {
        // Posted so the container's height is known before bar heights are computed from it.
        _exposureTableContainer.post {
            layoutBars(exposureDayList, this@ExposureCardDetailActivity)
        }
    }

    /**
     * Also assigns the two lateinit table fields, so this must run before any chart code. Six
     * vertical lines with horizontal bias (i+1)/7 split the width into seven day columns. Two
     * horizontal lines with vertical bias 1/3 and 2/3 split the height into the three y-axis
     * intervals.
     */
    private fun addDashLines() {
        val columnLineViewList = ArrayList<DashLineView>()
        _exposureTableContainer = findViewById(R.id.container_exposure_table)
        _exposureTableLayout = findViewById(R.id.layout_exposure_table)
        for (index in 0 until 6) {
            val dashLineView = LayoutInflater.from(this).inflate(R.layout.view_dash_line_in_exposure_table,
                _exposureTableContainer, false)
            val dashView = dashLineView.findViewById<DashLineView>(R.id.v_dash)
            val dashLp = dashView.layoutParams
            (dashLp as? ConstraintLayout.LayoutParams)?.let { lp ->
                lp.horizontalBias = (index + 1).toFloat() / 7
            }
            dashView.layoutParams = dashLp
            _exposureTableContainer.addView(dashLineView)
            // Only the vertical lines are collected, because bars and column labels are positioned
            // from their left edges.
            columnLineViewList.add(dashView)
        }

        for (index in 0 until 2) {
            val dashLineView = LayoutInflater.from(this).inflate(R.layout.view_dash_line_in_exposure_table,
                _exposureTableContainer, false)
            val dashView = dashLineView.findViewById<DashLineView>(R.id.v_dash)
            val dashLp = dashView.layoutParams
            (dashLp as? ConstraintLayout.LayoutParams)?.let { lp ->
                lp.height = 1
                // A horizontal line is 1 px high and spans the full container width.
                lp.width = ViewGroup.LayoutParams.MATCH_PARENT
                lp.verticalBias = (index + 1).toFloat() / 3
            }
            dashView.layoutParams = dashLp
            dashView.setOrientation(0)
            _exposureTableContainer.addView(dashLineView)
        }

        // Deferred until the lines have been laid out, because adjustTableWidth and the bar
        // creation it posts read their positions.
        _exposureTableContainer.post {
            adjustTableWidth(this, columnLineViewList)
        }
    }

    /**
     * Each label spans from the previous line's left edge (or 0) to this line's left edge and sits
     * 8 dp below the container. Its x is shifted by the container's left because the label is
     * added to the outer table layout. For example, lines at 100 and 200 give a 100 px label
     * starting at 100.
     */
    private fun addColumnLabel(index: Int, dashLines: ArrayList<DashLineView>, dashLineView: DashLineView) {
        val xaLabelView = LayoutInflater.from(this).inflate(R.layout.view_pure_text, null) as TextView
        val previousEndX = if (index == 0) 0 else dashLines[index - 1].left
        val xaLp = ViewGroup.LayoutParams(dashLineView.left - previousEndX, ViewGroup.LayoutParams.WRAP_CONTENT)
        xaLabelView.gravity = Gravity.CENTER
        xaLabelView.setTextAppearance(R.style.ConTextColor3TextAppearance)
        xaLabelView.layoutParams = xaLp
        xaLabelView.x = previousEndX + _exposureTableContainer.left.toFloat()
        xaLabelView.y = _exposureTableContainer.bottom + 8.intDpToPx.toFloat()
        _exposureTableLayout.addView(xaLabelView)
        columnLabels.add(xaLabelView)
        if (index == dashLines.size - 1) {
            // add last
            val xaLabelView = LayoutInflater.from(this).inflate(R.layout.view_pure_text, null) as TextView
            // The trailing label covers the seventh column, from the last line to the container's
            // right edge.
            val xaLp = ViewGroup.LayoutParams(_exposureTableContainer.width - dashLineView.left,
                ViewGroup.LayoutParams.WRAP_CONTENT)
            xaLabelView.gravity = Gravity.CENTER
            xaLabelView.setTextAppearance(R.style.ConTextColor3TextAppearance)
            xaLabelView.layoutParams = xaLp
            xaLabelView.x = dashLineView.left + _exposureTableContainer.left.toFloat()
            xaLabelView.y = _exposureTableContainer.bottom + 8.intDpToPx.toFloat()
            _exposureTableLayout.addView(xaLabelView)
            columnLabels.add(xaLabelView)
        }
    }

    private fun addRowLabel(index: Int) {
        val yaLabelView = LayoutInflater.from(this).inflate(R.layout.view_pure_text, null) as TextView
        yaLabelView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12f)
        val yaLabelLp = ViewGroup.LayoutParams(52.designWidthIntToPx, 20.intDpToPx)
        yaLabelView.gravity = Gravity.END or Gravity.CENTER_VERTICAL
        yaLabelView.layoutParams = yaLabelLp
        // Centres the 20 dp label on grid line i, where i = 0 is the top edge and i = 3 is the
        // bottom, by subtracting half its height.
        yaLabelView.y = _exposureTableContainer.top.toFloat() + index * (_exposureTableContainer.height.toFloat() / 3) - 10.intDpToPx
        yaLabelView.setTextAppearance(R.style.ConTextColor2TextAppearance)
        // Inserting at the front reverses creation order, so rowLabels[0] is the bottom label and
        // lines up with layoutBars' value of 0 × yAxisMax/3.
        rowLabels.add(0, yaLabelView)
        _exposureTableLayout.addView(yaLabelView)
    }

    private fun initView() {
        _exposureDateSpinner = findViewById(R.id.spinner_exposure_date_desc)
        _exposureDetailLayout = findViewById(R.id.layout_exposure_detail)
        _exposureDetailLayout.setOnClickListener {
            onDetailLayoutClick(this@ExposureCardDetailActivity, it)
        }
        // Setting the adapter here builds it through the lazy delegate, before any data arrives.
        _exposureDateSpinner.adapter = getExposureDateAdapter()
        _exposureDateSpinner.setPopupBackgroundResource(ColorHelper.getAdaptiveResource(R.drawable.shape_4dafafaf_stroke_round_2dp))
        _exposureDateSpinner.onItemSelectedListener = object : AdapterView.OnItemSelectedListener {
            override fun onItemSelected(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
                if (!skipSpinnerSelect) {
                    // Reloads using the chosen week's dates and passes the position along, so
                    // updateDateList draws that same week.
                    EventTracker.getInstance().trackPopupEvent(ClickEvent.EXPOSURE_DATE_ITEM, getExposureDateAdapter().getDatas()[position].getDisplayText())
                    loadData(getExposureDateAdapter().datas[position].exposureDateStartDate,
                        getExposureDateAdapter().datas[position].exposureDateEndDate, position)
                } else {
                    skipSpinnerSelect = false
                }
                barChartLine?.visibility = View.GONE
                barChartPopup?.visibility = View.GONE
            }

            override fun onNothingSelected(parent: AdapterView<*>?) {
                LogHelper.h("ExposureCardDetailActivity", "spinner item onNothingSelected")
            }

        }
        addDashLines()
    }

    private fun getExposureCardId(): String? {
        return _exposureCardId
    }

    private fun getExposureDateAdapter(): ExposureDateSpinnerAdapter {
        return _exposureDateChooseAdapter
    }

    /**
     * Sends the yes (1) or no (2) code. A non-null result redraws the area as expired with that
     * status, which selects the answer and disables both choices. A null result leaves the area
     * unchanged.
     */
    private fun launchEffectsFeedback(feedback: Int) {
        lifecycleScope.launch {
            val data = ExposureCardApi.postCardEffectsFeedback(nonNullProductFactory, getExposureCardId() ?: return@launch, feedback)
            if (data != null) {
                updateEffectsFeedbackArea(true, feedback)
            }
        }
    }
}
