/*
 * Shows a small popup anchored to a view with up to three actions on one collected Equip: set a
 * memo, set a price reminder and cancel the collection. The constructor inflates the layout and
 * wires the rows through initViews. Callers register callbacks with the three setters, then call
 * show or showMenu with an anchor. showMenu places the popup first and posts updateArrowPosition,
 * which moves it above or below the anchor and picks the matching arrow once real sizes are known.
 * The memo and price rows close the menu and hand off to the CollectDialogs helper, whose results
 * return through onMemoSaved or onPriceSaved to the registered callbacks.
 */
package com.netease.cbg.dialog

import android.app.Activity
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.text.TextUtils
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.PopupWindow
import android.widget.TextView
import app.garralin.CollectDialogs
import app.ext.intDpToPx
import com.netease.cbg.R
import com.netease.cbg.kylin.ThunderUtil
import com.netease.cbg.kylin.model.Thunder
import com.netease.cbg.models.Equip
import com.netease.cbg.util.EquipViewUtils
import com.netease.cbgbase.utils.ScreenUtils
import com.netease.xyqcbg.common.InputTools

/**
 * Each instance is bound to one Equip, and row visibility is decided once from it at construction,
 * so later changes to that Equip do not reach a menu that is already built.
 */
class CollectActionMenu(private val context: Activity, private val equip: Equip, private val collectActionHelper: CollectDialogs) : PopupWindow() {
    private lateinit var mIvArrDown: ImageView
    /**
     * The three callbacks stay null until their setters run; a null callback turns the related
     * result or click into a no-op, apart from the dismiss and keyboard hiding around it.
     */
    private var memoSuccessAction: ((String) -> Unit)? = null
    private var priceSuccessAction: ((Long) -> Unit)? = null
    private var cancelAction: (() -> Unit)? = null
    private lateinit var mTvCancelCollect: TextView
    private lateinit var mTvPriceRemind: TextView
    private lateinit var mTvSetMemo: TextView
    private lateinit var mIvArrUp: ImageView

    init {
        // The width is fixed at 190 dp while the height follows the content.
        width = intDpToPx(190)
        height = ViewGroup.LayoutParams.WRAP_CONTENT
        // A non-null background, outside touchability and focus are set together so touches
        // outside the window and the back key can close it.
        setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        isOutsideTouchable = true
        isFocusable = true
        val contentView = LayoutInflater.from(context).inflate(R.layout.pop_collect_action_menu, null)
        setContentView(contentView)
        // initViews must run after setContentView because it looks up every row through
        // contentView.
        initViews()
    }

    private fun initViews() {
		val thunderInfo = thunderData
		// When the shared thunderData is set and ThunderUtil.canDrop accepts the call, dropVoid
		// gets the same arguments and the body is skipped; otherwise canTrace is called and the
		// normal body runs. The same guard opens every other method in this class, each with its
		// own integer.
		if (thunderInfo != null && ThunderUtil.canDrop(arrayOf<Any?>(), null, this, thunderInfo, false, 1847)) {
			ThunderUtil.dropVoid(arrayOf<Any?>(), null, this, thunderData, false, 1847)
			return
		}
		ThunderUtil.canTrace(1847)
		mIvArrDown = contentView.findViewById(R.id.arr_down)
        mIvArrUp = contentView.findViewById(R.id.arr_up)
        mTvCancelCollect = contentView.findViewById(R.id.tv_cancel_collect)
        mTvPriceRemind = contentView.findViewById(R.id.tv_price_remind)
        mTvSetMemo = contentView.findViewById(R.id.tv_set_memo)
        // The set-memo row and its divider become visible only when the Equip's memo is null or
        // empty, so an Equip that already has a memo shows no memo entry.
        val showMemo = TextUtils.isEmpty(equip.memo)
        if (showMemo) {
            mTvSetMemo.visibility = View.VISIBLE
            contentView.findViewById<View>(R.id.divider2).visibility = View.VISIBLE
            mTvSetMemo.setOnClickListener(this::onSetMemoClick)
        }
        // The price-reminder row and its divider appear only when remindful_price is exactly -1;
        // any other value, 0 included, leaves them as the layout defines them.
        if (equip.remindful_price == -1L) {
            mTvPriceRemind.visibility = View.VISIBLE
            contentView.findViewById<View>(R.id.divider1).visibility = View.VISIBLE
            mTvPriceRemind.setOnClickListener(this::onPriceRemindClick)
        }
        // Cancel-collect is wired in every case, and unlike the other two rows its handler does
        // not dismiss the menu.
        mTvCancelCollect.setOnClickListener(this::onCancelCollectClick)
    }

    fun setCancelAction(cancelAction: () -> Unit) {
		val thunderInfo = thunderData
		if (thunderInfo != null && ThunderUtil.canDrop(arrayOf<Any?>(cancelAction), arrayOf(Function0::class.java), this, thunderInfo, false, 1844)) {
			ThunderUtil.dropVoid(arrayOf<Any?>(cancelAction), arrayOf(Function0::class.java), this, thunderData, false, 1844)
			return
		}
		ThunderUtil.canTrace(1844)
		// Setters only store the callback, so calling one again replaces the earlier callback.
		this.cancelAction = cancelAction
    }

    fun setMemoSuccessAction(memoSuccessAction: (String) -> Unit) {
		val thunderInfo = thunderData
		if (thunderInfo != null && ThunderUtil.canDrop(arrayOf<Any?>(memoSuccessAction), arrayOf(Function1::class.java), this, thunderInfo, false, 1846)) {
			ThunderUtil.dropVoid(arrayOf<Any?>(memoSuccessAction), arrayOf(Function1::class.java), this, thunderData, false, 1846)
			return
		}
		ThunderUtil.canTrace(1846)
		this.memoSuccessAction = memoSuccessAction
    }

    fun setPriceSuccessAction(priceSuccessAction: (Long) -> Unit) {
		val thunderInfo = thunderData
		if (thunderInfo != null && ThunderUtil.canDrop(arrayOf<Any?>(priceSuccessAction), arrayOf(Function1::class.java), this, thunderInfo, false, 1845)) {
			ThunderUtil.dropVoid(arrayOf<Any?>(priceSuccessAction), arrayOf(Function1::class.java), this, thunderData, false, 1845)
			return
		}
		ThunderUtil.canTrace(1845)
		this.priceSuccessAction = priceSuccessAction
    }

    fun show(view: View) {
		val thunderInfo = thunderData
		if (thunderInfo != null && ThunderUtil.canDrop(arrayOf<Any?>(view), arrayOf(View::class.java), this, thunderInfo, false, 1848)) {
			ThunderUtil.dropVoid(arrayOf<Any?>(view), arrayOf(View::class.java), this, thunderData, false, 1848)
			return
		}
		ThunderUtil.canTrace(1848)
		// show always passes false, so only the non-left arrows arr_up and arr_down are used;
		// showMenu with true switches to arr_up_left and arr_down_left.
		showMenu(view, false)
    }

    fun showMenu(view: View, arrowLeft: Boolean) {
		val thunderInfo = thunderData
		if (thunderInfo != null && ThunderUtil.canDrop(arrayOf<Any?>(view, arrowLeft), arrayOf(View::class.java, java.lang.Boolean.TYPE), this, thunderInfo, false, 1849)) {
			ThunderUtil.dropVoid(arrayOf<Any?>(view, arrowLeft), arrayOf(View::class.java, java.lang.Boolean.TYPE), this, thunderData, false, 1849)
			return
		}
		ThunderUtil.canTrace(1849)
		// location receives the anchor's top-left corner in screen coordinates and is reused
		// unchanged by the posted correction.
		val location = IntArray(2)
        view.getLocationOnScreen(location)
        contentView.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED)
        val anchorHeight = view.measuredHeight
        val anchorWidth = view.measuredWidth
        // The first placement puts the popup just below the anchor. Its x uses contentView.width,
        // the laid-out width, which may not reflect this showing yet, so updateArrowPosition
        // repositions the popup afterwards.
        showAtLocation(view, Gravity.NO_GRAVITY, location[0] - contentView.width, location[1] + anchorHeight)
        // Posting defers the update until after the pending layout pass, when contentView.width
        // and height hold the popup's real size; the captured location and anchor size go along as
        // they are.
        view.post { updateArrowPosition(location, arrowLeft, anchorWidth, anchorHeight) }
    }

    /**
     * Handle set memo click - dismiss menu and show memo dialog
     */
    private fun onSetMemoClick(v: View) {
		val thunderInfo = thunderData
		if (thunderInfo != null && ThunderUtil.canDrop(arrayOf<Any?>(this, v), arrayOf(CollectActionMenu::class.java, View::class.java), null, thunderInfo, true, 1851)) {
			ThunderUtil.dropVoid(arrayOf<Any?>(this, v), arrayOf(CollectActionMenu::class.java, View::class.java), null, thunderData, true, 1851)
			return
		}
		ThunderUtil.canTrace(1851)
		// The menu closes first, then the helper shows the memo dialog; the saved memo comes back
		// through onMemoSaved rather than straight to memoSuccessAction.
		dismiss()
        collectActionHelper.showMemoDialog(equip) { memo: String -> onMemoSaved(memo) }
    }

    /**
     * Handle memo saved callback
     */
    private fun onMemoSaved(memo: String) {
		val thunderInfo = thunderData
		if (thunderInfo != null && ThunderUtil.canDrop(arrayOf<Any?>(this, memo), arrayOf(CollectActionMenu::class.java, String::class.java), null, thunderInfo, true, 1850)) {
			ThunderUtil.dropVoid(arrayOf<Any?>(this, memo), arrayOf(CollectActionMenu::class.java, String::class.java), null, thunderData, true, 1850)
			return
		}
		ThunderUtil.canTrace(1850)
		// The callback runs first, then the soft keyboard is hidden through the activity's decor
		// view, whether or not a callback was set.
		memoSuccessAction?.invoke(memo)
        InputTools.hideKeyboardFromView(context.window.decorView)
    }

    /**
     * Handle price remind click - dismiss menu and show price remind dialog
     */
    private fun onPriceRemindClick(v: View) {
		val thunderInfo = thunderData
		if (thunderInfo != null && ThunderUtil.canDrop(arrayOf<Any?>(this, v), arrayOf(CollectActionMenu::class.java, View::class.java), null, thunderInfo, true, 1853)) {
			ThunderUtil.dropVoid(arrayOf<Any?>(this, v), arrayOf(CollectActionMenu::class.java, View::class.java), null, thunderData, true, 1853)
			return
		}
		ThunderUtil.canTrace(1853)
		// This follows the same sequence as the memo row, with the price dialog and onPriceSaved
		// instead.
		dismiss()
        collectActionHelper.showPriceDownDialogV2(equip) { price: Long -> onPriceSaved(price) }
    }

    /**
     * Handle price saved callback
     */
    private fun onPriceSaved(price: Long) {
		val thunderInfo = thunderData
		if (thunderInfo != null && ThunderUtil.canDrop(arrayOf<Any?>(this, price), arrayOf(CollectActionMenu::class.java, java.lang.Long.TYPE), null, thunderInfo, true, 1852)) {
			ThunderUtil.dropVoid(arrayOf<Any?>(this, price), arrayOf(CollectActionMenu::class.java, java.lang.Long.TYPE), null, thunderData, true, 1852)
			return
		}
		ThunderUtil.canTrace(1852)
		// The callback receives the Long price exactly as the dialog supplied it, and the keyboard
		// is hidden afterwards.
		priceSuccessAction?.invoke(price)
        InputTools.hideKeyboardFromView(context.window.decorView)
    }

    /**
     * Handle cancel collect click - execute cancel action
     */
    private fun onCancelCollectClick(v: View) {
		val thunderInfo = thunderData
		if (thunderInfo != null && ThunderUtil.canDrop(arrayOf<Any?>(this, v), arrayOf(CollectActionMenu::class.java, View::class.java), null, thunderInfo, true, 1854)) {
			ThunderUtil.dropVoid(arrayOf<Any?>(this, v), arrayOf(CollectActionMenu::class.java, View::class.java), null, thunderData, true, 1854)
			return
		}
		ThunderUtil.canTrace(1854)
		// Only the callback runs, so with no cancel action set this click does nothing and the
		// menu stays open.
		cancelAction?.invoke()
    }

    /**
     * Update arrow position based on screen space below anchor
     */
    private fun updateArrowPosition(location: IntArray, arrowLeft: Boolean, anchorWidth: Int, anchorHeight: Int) {
		val thunderInfo = thunderData
		if (thunderInfo != null && ThunderUtil.canDrop(arrayOf<Any?>(this, location, arrowLeft, anchorWidth, anchorHeight), arrayOf(CollectActionMenu::class.java, IntArray::class.java, java.lang.Boolean.TYPE, java.lang.Integer.TYPE, java.lang.Integer.TYPE), null, thunderInfo, true, 1855)) {
			ThunderUtil.dropVoid(arrayOf<Any?>(this, location, arrowLeft, anchorWidth, anchorHeight), arrayOf(CollectActionMenu::class.java, IntArray::class.java, java.lang.Boolean.TYPE, java.lang.Integer.TYPE, java.lang.Integer.TYPE), null, thunderData, true, 1855)
			return
		}
		ThunderUtil.canTrace(1855)
		// The usable height is the orientation-aware screen height minus the status bar and
		// navigation bar heights.
		val screenHeight = EquipViewUtils.getScreenHeightByOrientation(context) - ScreenUtils.getStatusBarHeight(context) - ScreenUtils.getNavigationBarHeight(context)
        // bottom is the anchor's top y plus the popup's laid-out height.
        val bottom = contentView.height + location[1]
        // For example, with a usable height of 2000 px, an anchor top of 1700 and a popup 400 px
        // tall, bottom is 2100, so the popup goes above at y 1300 with a down arrow. With the
        // anchor top at 1200, bottom is 1600 and the popup stays below with an up arrow.
        if (bottom >= screenHeight) {
            // In either branch exactly one of the four arrow views ends up visible: the branch
            // picks up or down, and arrowLeft picks the left or plain variant.
            if (arrowLeft) {
                contentView.findViewById<View>(R.id.arr_down_left).visibility = View.VISIBLE
                mIvArrDown.visibility = View.GONE
            } else {
                mIvArrDown.visibility = View.VISIBLE
                contentView.findViewById<View>(R.id.arr_down_left).visibility = View.GONE
            }
            contentView.findViewById<View>(R.id.arr_up_left).visibility = View.GONE
            mIvArrUp.visibility = View.GONE
            // x is the anchor's left edge minus the popup width plus the anchor width, which lines
            // up the popup's right edge with the anchor's right edge. For an anchor at x 800, 60
            // wide, and a popup 570 wide, x is 290 and the right edge lands at 860.
            update(location[0] - contentView.width + anchorWidth, location[1] - contentView.height, contentView.width, contentView.height)
        } else {
            if (arrowLeft) {
                contentView.findViewById<View>(R.id.arr_up_left).visibility = View.VISIBLE
                mIvArrUp.visibility = View.GONE
            } else {
                mIvArrUp.visibility = View.VISIBLE
                contentView.findViewById<View>(R.id.arr_up_left).visibility = View.GONE
            }
            contentView.findViewById<View>(R.id.arr_down_left).visibility = View.GONE
            mIvArrDown.visibility = View.GONE
            // Below the anchor the popup keeps the same right-aligned x and starts at the anchor's
            // bottom edge.
            update(location[0] - contentView.width + anchorWidth, location[1] + anchorHeight, contentView.width, contentView.height)
        }
    }

	companion object {
		@JvmField
		var thunderData: Thunder? = null
	}
}
