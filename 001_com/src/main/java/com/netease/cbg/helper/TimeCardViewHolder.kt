/*
 * Runs a card section that shows a user's time-card and month-card balances and links to related
 * pages. bind stores the container and sets its visibility from login state and product config.
 * addFunctions adds one clickable item per matched advertisement. loadBalance resets the balance
 * texts and sends a request; its TimeCardBalanceCallback adds up the points and writes the totals
 * back through the holder. The clicked and loaded flags are shared by the click handlers,
 * loadBalance and the callback, and bind must run first because every view lookup goes through the
 * stored container.
 */
package com.netease.cbg.helper

import android.content.Context
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import app.advert.AdLauncher
import app.constants.ItemBinder
import app.darkmode.DarkModeManager
import app.ext.setVisibleIf
import tracking.ClickEvent
import com.netease.cbg.R
import com.netease.cbg.activities.CbgBaseActivity
import com.netease.cbg.common.EventTracker
import com.netease.cbg.common.LinkRouter
import com.netease.cbg.common.LoginInformation
import com.netease.cbg.common.ProductFactory
import com.netease.cbg.util.WebNavigator
import com.netease.cbgbase.utils.UrlUtils
import com.netease.cbgbase.widget.FlowLayout
import com.netease.xyqcbg.net.BaseHttpCallback
import com.netease.xyqcbg.widget.VerticalItem
import org.json.JSONObject

class TimeCardViewHolder {
    /**
     * Set only by bind; until then every lookup through it yields null and changes no view.
     */
    private var viewGroup: ViewGroup? = null
    /**
     * Set when a click opens another page; loadBalance reads it and then resets it to false.
     */
    private var clicked = false
    /**
     * Set to true by the callback after a successful balance response.
     */
    private var loaded = false

    /**
     * Returns early with no current product; otherwise appends one item per matched advertisement
     * without clearing earlier ones, so repeated calls add duplicates.
     */
    fun addFunctions(context: CbgBaseActivity) {
        if (ProductFactory.getCurrent() == null) {
            return
        }
        val adapterService = ProductFactory.getCurrent().configLoader.pointCardFunctionModule
        for (timeCardItem in adapterService.matchedAdvertises) {
            val item = inflateItem(context)
            item.setTitle(timeCardItem.title)
            item.setSupportAutoChangeSkin(false)
            item.setIconUrl(timeCardItem.icon)
            item.setTextColor(R.color.textColor2)
            // Tracks a click event only when the extra config string is non-empty, marks the
            // holder as clicked, then opens supported links through AdLauncher and opens any other
            // url as a web page after resolving it against the API base.
            ItemBinder.bindClick(item, context) {
                if (!TextUtils.isEmpty(timeCardItem.extraConfig.optString(""))) {
                    EventTracker.getInstance().trackViewEvent(
                        it,
                        ClickEvent(timeCardItem.extraConfig.optString(""), "").clone().apply {
                            setText(timeCardItem.title)
                        }
                    )
                }
                clicked = true
                if (LinkRouter.isSupportedLink(timeCardItem.url)) {
                    AdLauncher.launch(timeCardItem, context)
                } else {
                    WebNavigator.openUrl(
                        context, UrlUtils.appendQuery(
                            ProductFactory.getCurrent().networkClient.resolveApiUrl(timeCardItem.url), ""
                        )
                    )
                }
                Unit
            }
            // If bind has not run, viewGroup is null and the inflated item is never attached.
            viewGroup?.findViewById<FlowLayout>(R.id.fl_time_card)?.addView(item)
        }
    }

    private fun inflateItem(context: Context): VerticalItem {
        // With a null parent and attachToRoot false, the view is returned unattached; the cast
        // needs the layout's root to be a VerticalItem.
        return LayoutInflater.from(context).inflate(R.layout.new_me_fragment_item_layout, null, false) as VerticalItem
    }

    /**
     * Only hides the section and never shows it; a missing is_adult key reads as 0 and also hides
     * it.
     */
    fun updateAdultVisibility() {
        if (ProductFactory.getCurrent().cacheSource.getUserJson()
                .optInt("is_adult") != 1
        ) {
            viewGroup?.visibility = View.GONE
        }
    }

    /**
     * The balance listener is set before the product check, so it exists even when the section
     * ends up hidden.
     */
    fun bind(context: Context?, viewGroup: ViewGroup) {
        this.viewGroup = viewGroup

        val llBalance = viewGroup.findViewById<LinearLayout>(R.id.ll_time_card_balance)
        llBalance?.setOnClickListener {
            onBalanceClick(context, it)
        }
        if (ProductFactory.getCurrent() == null) {
            this.viewGroup?.visibility = View.GONE
            return
        }
        // && binds tighter than ||, so the section hides when role login is on with no current
        // role, when there is no URS account, or when the scene switch is off.
        if (ProductFactory.getCurrent().productConfig.isRoleLoginEnabled()
            && !LoginInformation.getInstance().hasCurrentRole()
            || !LoginInformation.getInstance().hasUrsAccount()
            || !ProductFactory.getCurrent().productConfig.pointCardMineSceneConfig.pointCardMineSceneShow.isOn()
        ) {
            this.viewGroup?.visibility = View.GONE
        } else {
            this.viewGroup?.visibility = View.VISIBLE
        }
    }

    /**
     * The event is tracked even without a context; the clicked flag and the ecard page need one.
     */
    private fun onBalanceClick(context: Context?, view: View) {
        EventTracker.getInstance().trackViewEvent(view, ClickEvent.TIME_CARD_BALANCE.clone().apply { setText("") })
        context?.let {
            clicked = true
            EcardHelper.open(
                it, ProductFactory.getCurrent(), HashMap<String, String>().apply {
                    put("", "3")
                })
        }
    }

    /**
     * Hides the activity view when the result has no ecard_activity object; it is shown only when
     * both tips are non-empty, but the texts and the listener are set either way.
     */
    fun bindEcardActivity(result: JSONObject) {
        val ecardActivityView = viewGroup?.findViewById<View>(R.id.layout_ecard_activity)
            ?: return
        val ecardActivity = result.optJSONObject("ecard_activity")
        if (ecardActivity == null) {
            ecardActivityView.visibility = View.GONE
            return
        }

        val awardTips = ecardActivity.optString("award_tips")
        val actionTips = ecardActivity.optString("action_tips")
        ecardActivityView.setVisibleIf(awardTips.isNotEmpty() && actionTips.isNotEmpty())
        ecardActivityView.findViewById<TextView>(R.id.tv_ecard_activity_title).text = awardTips
        ecardActivityView.findViewById<TextView>(R.id.tv_ecard_activity_action_tips).text = actionTips
        ecardActivityView.setOnClickListener {
            onEcardActivityClick(it)
        }
    }

    /**
     * The section stays visible only with a logged-in role and the scene switch on.
     */
    fun loadBalance(context: Context?) {
        if (!LoginInformation.getInstance().hasLoggedInRole() || !ProductFactory.getCurrent()
                .productConfig.pointCardMineSceneConfig.pointCardMineSceneShow.isOn()
        ) {
            this.viewGroup?.visibility = View.GONE
            return
        }

        this.viewGroup?.visibility = View.VISIBLE
        val tvMonthCardBalance = this.viewGroup?.findViewById<TextView>(R.id.tv_month_card_balance)
        val tvTimeCardBalance = this.viewGroup?.findViewById<TextView>(R.id.tv_time_card_balance)
        // Resetting the text and colour clears a highlight left by an earlier low balance before
        // the new request returns.
        tvTimeCardBalance?.text = "--"
        tvMonthCardBalance?.text = "--"
        tvTimeCardBalance?.setTextColor(DarkModeManager.instance.getAdaptiveColor(R.color.textColor))
        tvMonthCardBalance?.setTextColor(DarkModeManager.instance.getAdaptiveColor(R.color.textColor))

        // The month-card views are hidden here but never made visible again by this method.
        if (!ProductFactory.getCurrent().productConfig.pointCardMineSceneConfig.showMonthCard.isOn()) {
            tvMonthCardBalance?.visibility = View.GONE
            this.viewGroup?.findViewById<TextView>(R.id.tv_month_card_text)?.visibility = View.GONE
        }

        // Clears the shared enabled flag only when this holder has had no click and no finished
        // load; clicked is then reset so the next call starts fresh.
        if (enabled && !clicked && !loaded) {
            enabled = false
        }
        clicked = false

        val params = HashMap<String, String>()
        // Sends an empty product key when there is no current product.
        params[""] = ProductFactory.getCurrent()?.productKey ?: ""

        // The callback holds this holder so it can write results into the bound views.
        val callback = TimeCardBalanceCallback(context, this)
        ProductFactory.getCurrent().networkClient.request(
            "cgi/proxy-api/ecard/ecard/preview_order",
            params,
            callback
        )
    }

    fun setLoaded(loaded: Boolean) {
        this.loaded = loaded
    }

    fun setClicked(clicked: Boolean) {
        this.clicked = clicked
    }

    fun getViewGroup(): ViewGroup? {
        return viewGroup
    }

    fun getClicked(): Boolean {
        return clicked
    }

    fun getLoaded(): Boolean {
        return loaded
    }

    companion object {
        /**
         * Shared by every instance; set through setEnabled and cleared inside loadBalance.
         */
        private var enabled = false

        fun setEnabled(enabled: Boolean) {
            Companion.enabled = enabled
        }

        fun getEnabled(): Boolean {
            return enabled
        }

        /**
         * Adds the same ecard_activity key that bindEcardActivity later reads, but only when the
         * scene switch is on.
         */
        fun addBusinessKeys(productFactory: ProductFactory, businessKeys: ArrayList<String>) {
            val showEcard = productFactory.productConfig.pointCardMineSceneConfig.pointCardMineSceneShow.value()
            if (showEcard) {
                businessKeys.add("ecard_activity")
            }
        }

        /**
         * Opens the same ecard page as the balance click with one extra progress flag; it is
         * reached through the listener that bindEcardActivity sets.
         */
        private fun onEcardActivityClick(view: View) {
            EcardHelper.open(
                view.context, ProductFactory.getCurrent(), HashMap<String, String>().apply {
                    put("", "3")
                    put("showPopupProgress", "true")
                })
        }
    }

    /**
     * Runs on a successful response only; it adds up the balances and colours the views of the
     * holder it was given.
     */
    class TimeCardBalanceCallback(context: Context?, private val holder: TimeCardViewHolder) :
        BaseHttpCallback(context) {
        override fun onSuccess(result: JSONObject) {
            var monthBalance = 0
            // A balance_time key that is present but holds 0 still counts as having a month card.
            var hasMonthCard = 0
            var timeBalance = 0
            if (result.optJSONObject("monthly_card_balance_info") != null
                && result.optJSONObject("monthly_card_balance_info").has("balance_time")
            ) {
                monthBalance = result.optJSONObject("monthly_card_balance_info").optInt("balance_time")
                hasMonthCard = 1
            }

            // Example: common_points 10, common_fpoints 5 and one special record with points 3 and
            // fpoints 2 whose cbg_product holds the default product key give timeBalance 20.
            result.optJSONObject("user_balance_info")?.let {
                if (it.optInt("common_points") != 0) {
                    timeBalance += it.optInt("common_points")
                }
                if (it.optInt("common_fpoints") != 0) {
                    timeBalance += it.optInt("common_fpoints")
                }

                val array = it.optJSONArray("special_points_list")
                if (array != null && array.length() > 0) {
                    val length = array.length()
                    for (i in 0 until length) {
                        val temp = array.optJSONObject(i)
                        val oneRecord = temp.optInt("points") + temp.optInt("fpoints")
                        val product = temp.optJSONArray("cbg_product")
                        // A record with a missing or empty cbg_product list is not counted at all.
                        if (product != null && product.length() > 0) {
                            // Special points only count when they apply to the current product
                            if ((0 until product.length()).any { index ->
                                    product.getString(index) == ProductFactory.getDefaultProductKey()
                                }) {
                                timeBalance += oneRecord
                            }
                        }
                    }
                }
            }

            holder.getViewGroup()?.findViewById<TextView>(R.id.tv_time_card_balance)?.text =
                timeBalance.toString()
            if (hasMonthCard != 0) {
                holder.getViewGroup()?.findViewById<TextView>(R.id.tv_month_card_balance)?.text =
                    monthBalance.toString()
            } else {
                // Without a month card the text is cleared instead of showing 0.
                holder.getViewGroup()?.findViewById<TextView>(R.id.tv_month_card_balance)?.text = ""
            }

            // At or below 30 the balance is highlighted: 30 is highlighted, while 31 keeps the
            // normal colour set by loadBalance.
            if (timeBalance <= 30) {
                holder.getViewGroup()?.findViewById<TextView>(R.id.tv_time_card_balance)?.setTextColor(
                    DarkModeManager.instance.getAdaptiveColor(R.color.colorPrimaryNew1)
                )
            }
            // A month balance of 0 to 5 is highlighted only when a month card was reported.
            if (monthBalance <= 5 && hasMonthCard != 0) {
                holder.getViewGroup()?.findViewById<TextView>(R.id.tv_month_card_balance)?.setTextColor(
                    DarkModeManager.instance.getAdaptiveColor(R.color.colorPrimaryNew1)
                )
            }
            // Set only after a success, so loadBalance's enabled check treats a failed request as
            // not loaded.
            holder.setLoaded(true)
        }
    }
}
