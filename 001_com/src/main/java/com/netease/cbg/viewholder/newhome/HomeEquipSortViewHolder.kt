/*
 * Renders the home page's equipment sort bar: a row of sort headers bound from JSON, plus an icon
 * that toggles between two list styles. Each method first asks ThunderUtil whether a registered
 * Thunder hook should run in its place, and runs its own body only when it should not. Data
 * arrives through notifyPayload: a JSONObject shows or hides the bar and binds the headers, an Int
 * re-applies the style icon and background, and a Boolean sets the highlight. Style and header
 * visibility live in HomeSortStyleStore and AppSettings, so other readers of them see the same
 * state. initViewHolder must run before JSON payloads can bind headers.
 */
package com.netease.cbg.viewholder.newhome

import account.login.LoginManager
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import app.callback.SortOrderListener
import com.netease.cbg.R
import com.netease.cbg.common.EventTracker
import com.netease.cbg.common.ProductContext
import com.netease.cbg.helper.BikeHelper
import com.netease.cbg.kylin.ThunderUtil
import com.netease.cbg.kylin.model.Thunder
import com.netease.cbg.models.SortOrder
import com.netease.cbg.setting.AppSettings
import com.netease.cbg.viewholder.ContainerHolder
import com.netease.cbg.viewholder.EquipSortHeaderHelper
import com.netease.cbgbase.adapter.AbsViewHolder
import login.LoginListener
import org.json.JSONObject
import tracking.ClickEvent

/**
 * Serves both as a list item holder and, through ContainerHolder, as a source of container
 * holders; holders linked by setParentHolder both receive style changes from onStyleClick.
 */
class HomeEquipSortViewHolder(view: View) : AbsViewHolder(view), ContainerHolder {
    /**
     * Created in initViewHolder and null before that; in that case JSON payloads still toggle
     * visibility but bind no headers.
     */
    private var headerHelper: EquipSortHeaderHelper? = null

    /**
     * Holds the last JSONObject payload that was handled; a payload equal to it makes
     * notifyPayload return at once, which skips the rebind and any later payload items.
     */
    private var lastJson: JSONObject? = null
    /**
     * Set through setParentHolder; onStyleClick forwards the new style to it so that the parent
     * redraws as well.
     */
    private var parentHolder: ContainerHolder? = null
    private var expanded: Boolean = false
    /**
     * Set by a Boolean payload; combined with the gradient flag, it selects one of four
     * backgrounds in updateBackground.
     */
    private var isHighlighted: Boolean = false

    companion object {
        // Patch hooks consulted by ThunderUtil before each method body runs
        @JvmField
        var thunderState: Thunder? = null

        @JvmField
        var createThunderState: Thunder? = null

        @JvmField
        var sortListenerThunderState: Thunder? = null

        @JvmField
        var sortLoginThunderState: Thunder? = null

        /**
         * Resets the shared header-visible flag to false before it builds the holder; a later JSON
         * payload that contains order_headers sets the flag back to true.
         */
        fun create(view: View): HomeEquipSortViewHolder {
            val thunder = createThunderState
            if (thunder != null) {
                val classes = arrayOf<Class<*>>(View::class.java)
                // When the hook accepts these arguments, its result is returned in place of a new
                // holder.
                if (ThunderUtil.canDrop(arrayOf<Any?>(view), classes, this, thunder, false, 4807)) {
                    return ThunderUtil.drop(arrayOf<Any?>(view), classes, this, createThunderState, false, 4807) as HomeEquipSortViewHolder
                }
            }
            ThunderUtil.canTrace(4807)
            HomeSortStyleStore.setHeaderVisible(false)
            return HomeEquipSortViewHolder(view)
        }
    }

    /**
     * Flips the stored style so that 1 becomes 0 and 0 becomes 1, then saves it in AppSettings,
     * pushes it as an Int payload to this holder and its parent, and broadcasts
     * home_equip_style_changed. A style other than 0 or 1 matches no branch and is saved and sent
     * unchanged.
     */
    private fun onStyleClick(view: ImageView, holder: HomeEquipSortViewHolder, v: View?) {
        val thunder = thunderState
        if (thunder != null) {
            val classes = arrayOf<Class<*>>(ImageView::class.java, HomeEquipSortViewHolder::class.java, View::class.java)
            if (ThunderUtil.canDrop(arrayOf<Any?>(view, holder, v), classes, null, thunder, true, 4835)) {
                ThunderUtil.dropVoid(arrayOf<Any?>(view, holder, v), classes, null, thunderState, true, 4835)
                return
            }
        }
        ThunderUtil.canTrace(4835)
        EventTracker.getInstance().trackEvent(v, ClickEvent.HOME_EQUIP_STYLE_CLICK)
        var style = HomeSortStyleStore.getStyle()
        when (style) {
            1 -> {
                view.setImageResource(R.drawable.icon_home_equip_ui_item_style)
                style = 0
            }

            0 -> {
                view.setImageResource(R.drawable.icon_home_equip_ui_card_style)
                style = 1
            }
        }
        AppSettings.getInstance().homeEquipUiStyle.setValue(style)
        // The Int payload makes notifyPayload run updateBackground and applyStyleIcon again for
        // the new style.
        holder.notifyPayload(style)
        holder.parentHolder?.notifyPayload(style)
        BikeHelper.sendEvent("home_equip_style_changed", style)
    }


    /**
     * Chooses among four backgrounds for the sort layout. With gradient on, a highlighted holder
     * gets the gradient rect and an unhighlighted one the plain gradient. With gradient off, a
     * highlighted holder gets the content area color and an unhighlighted one the white shape
     * rounded at the top.
     */
    private fun updateBackground() {
        val thunder = thunderState
        if (thunder != null && ThunderUtil.canDrop(arrayOf<Any?>(), null, this, thunder, false, 4831)) {
            ThunderUtil.dropVoid(arrayOf<Any?>(), null, this, thunderState, false, 4831)
            return
        }
        ThunderUtil.canTrace(4831)
        if (HomeSortStyleStore.isGradient()) {
            if (isHighlighted) {
                mView.findViewById<View>(R.id.layout_home_sort_ui).setBackgroundResource(R.drawable.shape_home_sort_gradient_rect)
            } else {
                mView.findViewById<View>(R.id.layout_home_sort_ui).setBackgroundResource(R.drawable.shape_home_sort_gradient)
            }
        } else {
            if (isHighlighted) {
                mView.findViewById<View>(R.id.layout_home_sort_ui).setBackgroundResource(R.color.contentAreaColor)
            } else {
                mView.findViewById<View>(R.id.layout_home_sort_ui).setBackgroundResource(R.drawable.bg_content_white_round_top_10dp)
            }
        }
    }

    /**
     * Style 0 shows the card icon and gives the divider its normal color; style 1 shows the item
     * icon with a transparent divider; any other value leaves both unchanged.
     */
    private fun applyStyleIcon(style: Int, view: ImageView) {
        val thunder = thunderState
        if (thunder != null) {
            val classes = arrayOf<Class<*>?>(Int::class.javaPrimitiveType, ImageView::class.java)
            if (ThunderUtil.canDrop(arrayOf<Any?>(style, view), classes, this, thunder, false, 4830)) {
                ThunderUtil.dropVoid(arrayOf<Any?>(style, view), classes, this, thunderState, false, 4830)
                return
            }
        }
        ThunderUtil.canTrace(4830)
        when (style) {
            0 -> {
                view.setImageResource(R.drawable.icon_home_equip_ui_card_style)
                mView.findViewById<View>(R.id.v_divider).setBackgroundResource(R.color.divider)
            }

            1 -> {
                view.setImageResource(R.drawable.icon_home_equip_ui_item_style)
                mView.findViewById<View>(R.id.v_divider).setBackgroundResource(R.color.transparent)
            }
        }
    }

    /**
     * Inflates a fresh container layout without attaching it to parent, gives it the gradient rect
     * or the content area background, and makes its sort row visible. It returns a new holder that
     * wraps this view, not this holder.
     */
    override fun attachContainer(parent: ViewGroup): ContainerHolder {
        val thunder = thunderState
        if (thunder != null) {
            val classes = arrayOf<Class<*>>(ViewGroup::class.java)
            if (ThunderUtil.canDrop(arrayOf<Any?>(parent), classes, this, thunder, false, 4833)) {
                return ThunderUtil.drop(arrayOf<Any?>(parent), classes, this, thunderState, false, 4833) as ContainerHolder
            }
        }
        ThunderUtil.canTrace(4833)
        val view = LayoutInflater.from(parent.context).inflate(R.layout.home_equip_sort_container, parent, false)
        if (HomeSortStyleStore.isGradient()) {
            view.setBackgroundResource(R.drawable.shape_home_sort_gradient_rect)
        } else {
            view.setBackgroundResource(R.color.contentAreaColor)
        }
        view.findViewById<View>(R.id.layout_sort_with_change_style).visibility = View.VISIBLE
        return HomeEquipSortViewHolder(view)
    }

    /**
     * Builds the header helper over the sort container and attaches the sort listener, then shows
     * the icon for the stored style and routes the icon's clicks to onStyleClick.
     */
    override fun initViewHolder() {
        val thunder = thunderState
        if (thunder != null && ThunderUtil.canDrop(arrayOf<Any?>(), null, this, thunder, false, 4829)) {
            ThunderUtil.dropVoid(arrayOf<Any?>(), null, this, thunderState, false, 4829)
            return
        }
        ThunderUtil.canTrace(4829)
        headerHelper = EquipSortHeaderHelper(mView.findViewById<LinearLayout>(R.id.layout_sort_container))
        headerHelper?.setSortOrderListener(object : SortOrderListener {
            override fun onSortOrderChanged(sortOrder: SortOrder?) {
                val listenerThunder = sortListenerThunderState
                if (listenerThunder != null) {
                    val classes = arrayOf<Class<*>>(SortOrder::class.java)
                    if (ThunderUtil.canDrop(arrayOf<Any?>(sortOrder), classes, this, listenerThunder, false, 4869)) {
                        ThunderUtil.dropVoid(arrayOf<Any?>(sortOrder), classes, this, sortListenerThunderState, false, 4869)
                        return
                    }
                }
                ThunderUtil.canTrace(4869)
                // A null sort order is ignored before any tracking happens.
                sortOrder ?: return
                val tracker = EventTracker.getInstance()
                // The text and the sort key and order are set on the clone returned here, not on
                // HOME_SORT_ITEM_CLICK itself.
                val event = ClickEvent.HOME_SORT_ITEM_CLICK.clone()
                event.setText(sortOrder.name)
                event.putString("sort_key", sortOrder.field)
                event.putString("sort_order", sortOrder.direction)
                tracker.track(event)
                val factory = ProductContext.getDefaultFactory()
                // Outside xyq, the new home page handles sort clicks without requiring login
                if (factory?.isXyq != true) {
                    // Example: a non-xyq product with both the V4 and the V5 flag true sends the
                    // event at once. If either flag is false or null, or if the factory is null,
                    // control falls through to the login path.
                    val v4 = factory?.productConfig?.isNewMainhomeV4?.value
                    if (v4 == true && factory.productConfig?.isNewMainhomeV5?.value == true) {
                        BikeHelper.sendEvent("home_sort_item_clicked", sortOrder)
                        return
                    }
                }

                // The clicked sortOrder captured here is sent only after login succeeds, together
                // with a login-success tracking event.
                LoginManager.ensureLoggedIn(mContext, object : LoginListener() {
                    override fun onLoginSuccess() {
                        val loginThunder = sortLoginThunderState
                        if (loginThunder != null && ThunderUtil.canDrop(arrayOf<Any?>(), null, this, loginThunder, false, 4891)) {
                            ThunderUtil.dropVoid(arrayOf<Any?>(), null, this, sortLoginThunderState, false, 4891)
                            return
                        }
                        ThunderUtil.canTrace(4891)
                        EventTracker.getInstance().track(ClickEvent.HOME_SORT_LOGIN_SUCCESS)
                        BikeHelper.sendEvent("home_sort_item_clicked", sortOrder)
                    }
                })
            }
        })

        val view = findViewById(R.id.iv_change_equip_ui_style) as ImageView
        // Reads the shared style so that a new holder starts with the icon that matches the style
        // last chosen.
        var style = HomeSortStyleStore.getStyle()
        applyStyleIcon(style, view)
        view.setOnClickListener { v -> onStyleClick(view, this, v) }
    }

    /**
     * Handles each payload item according to its type. Both early returns leave the whole method,
     * so items after a repeated JSONObject, or after one without order_headers, are not processed.
     */
    override fun notifyPayload(vararg data: Any?) {
        val thunder = thunderState
        if (thunder != null) {
            val classes = arrayOf<Class<*>>(Array<Any>::class.java)
            if (ThunderUtil.canDrop(arrayOf<Any?>(data), classes, this, thunder, false, 4834)) {
                ThunderUtil.dropVoid(arrayOf<Any?>(data), classes, this, thunderState, false, 4834)
                return
            }
        }
        ThunderUtil.canTrace(4834)
        for (o in data) {
            if (o is JSONObject) {
                if (lastJson == o)
                    return
                lastJson = o
                // Without order_headers, the sort row and the divider are hidden and the shared
                // header-visible flag is cleared.
                if (!o.has("order_headers")) {
                    HomeSortStyleStore.setHeaderVisible(false)
                    mView.findViewById<View>(R.id.v_divider).visibility = View.GONE
                    mView.findViewById<View>(R.id.layout_sort_with_change_style).visibility = View.GONE
                    return
                } else {
                    HomeSortStyleStore.setHeaderVisible(true)
                    mView.findViewById<View>(R.id.layout_sort_with_change_style).visibility = View.VISIBLE
                    mView.findViewById<View>(R.id.v_divider).visibility = View.VISIBLE
                    // Binding happens only when headerHelper exists, which is after initViewHolder
                    // has run.
                    headerHelper?.bindHeaders(o, R.layout.home_equip_list_sort_item)
                }
            }
            if (o is Int) {
                // The Int carries the style; the background is redrawn with the current highlight
                // and gradient settings.
                updateBackground()
                applyStyleIcon(o, mView.findViewById(R.id.iv_change_equip_ui_style))
            }
            if (o is Boolean) {
                this.isHighlighted = o
                updateBackground()
            }
        }
    }

    override fun getContainer(): ViewGroup {
        val thunder = thunderState
        if (thunder != null && ThunderUtil.canDrop(arrayOf<Any?>(), null, this, thunder, false, 4832)) {
            return ThunderUtil.drop(arrayOf<Any?>(), null, this, thunderState, false, 4832) as ViewGroup
        }
        ThunderUtil.canTrace(4832)
        // Needs the root view to be a ViewGroup; any other root makes this cast throw
        // ClassCastException.
        return this.mView as ViewGroup
    }

    override fun setParentHolder(containerHolder: ContainerHolder) {
        this.parentHolder = containerHolder
    }

    override fun setExpanded(expanded: Boolean) {
        this.expanded = expanded
    }

    fun getParentHolder(): ContainerHolder? {
        return parentHolder
    }
}
