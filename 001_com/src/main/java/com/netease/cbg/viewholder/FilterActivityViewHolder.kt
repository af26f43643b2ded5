/*
 * Builds a list of activity filter chips from a JSON payload and turns chip taps into filter
 * events. bindActivityFilters reads activity_filter_conditions and checks each condition against
 * the activity advertisements from the product context's config loader. It inflates an image chip
 * for each advertisement whose activity_sn equals the condition's sn, or a plain text chip when
 * none matches, and puts an 8dp spacer before each chip. Image chips keep their selected state in
 * a view tag that setFilterSelected and setFilterUnselected manage, while each text chip keeps it
 * in a captured BooleanRef. Every tap sends a FilterAction built from the condition through
 * BikeHelper and logs a click event, and appendSelectActions merges chosen actions into a Bundle
 * of parameters.
 */
package com.netease.cbg.viewholder

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.Space
import android.widget.TextView
import app.darkmode.DarkModeManager
import app.ext.intDpToPx
import tracking.ClickEvent as ClickAction
import com.netease.cbg.R
import com.netease.cbg.common.EventTracker
import com.netease.cbg.common.ProductContext
import com.netease.cbg.helper.BikeHelper
import com.netease.cbg.kylin.ThunderUtil
import com.netease.cbg.kylin.model.Thunder
import com.netease.cbg.models.FilterAction
import com.netease.cbgbase.adapter.AbsViewHolder
import com.netease.cbgbase.advertise.Advertise
import com.netease.cbgbase.net.ImageLoader
import dranera.MainThreadErrorCatcher
import kotlin.jvm.internal.Ref
import org.json.JSONArray
import org.json.JSONObject

/**
 * Holds a nullable ProductContext; bindActivityFilters dereferences it with !!, so a null context
 * ends the bind inside its catch block.
 */
class FilterActivityViewHolder(view: View, private var dataProvider: ProductContext?) :
    AbsViewHolder(view) {
    /**
     * The whole item view; it is hidden while chips are built and shown again once at least one
     * chip is added.
     */
    private var rootView: View
    private val actionContainer: LinearLayout

    init {
        rootView = view
        actionContainer = findViewById(R.id.ll_activity_action)
    }

    /**
     * Merges each action into params in place and returns the same Bundle. A key already present
     * gets the new value appended after a comma, so params {"k":"a"} plus action ("k","b") becomes
     * {"k":"a,b"}, and the same action passed twice appends its value twice.
     */
    fun appendSelectActions(
        params: Bundle,
        selectActions: List<FilterAction>
    ): Bundle {
        // When the static hook is set and canDrop accepts this call under the method's own number,
        // the hook's result replaces the method body entirely; the same guard opens every method
        // in these classes.
        if (thunder != null && ThunderUtil.canDrop(
                arrayOf<Any?>(params, selectActions),
                arrayOf<Class<*>>(Bundle::class.java, List::class.java),
                this,
                thunder,
                false,
                4241
            )
        ) {
            return ThunderUtil.drop(
                arrayOf<Any?>(params, selectActions),
                arrayOf<Class<*>>(Bundle::class.java, List::class.java),
                this,
                thunder,
                false,
                4241
            ) as Bundle
        }
        ThunderUtil.canTrace(4241)

        try {
            if (selectActions.isNotEmpty()) {
                // Destructuring takes the first two components of each FilterAction, used here as
                // the Bundle key and the value.
                for ((key, value) in selectActions) {
                    if (null != params.getString(key)) {
                        params.putString(key, params.getString(key) + "," + value)
                    } else {
                        params.putString(key, value)
                    }
                }
            }
        } catch (e: Exception) {
            // The exception is reported rather than rethrown, and params comes back with whatever
            // keys were merged before the failure.
            MainThreadErrorCatcher.reportException(e)
        }
        return params
    }

    /**
     * Builds the chips once per holder: the container's children act as the "already bound" flag,
     * so later calls with different data change nothing.
     */
    fun bindActivityFilters(data: JSONObject) {
        if (thunder != null && ThunderUtil.canDrop(
                arrayOf<Any?>(data),
                arrayOf<Class<*>>(JSONObject::class.java),
                this,
                thunder,
                false,
                4240
            )
        ) {
            ThunderUtil.dropVoid(
                arrayOf<Any?>(data),
                arrayOf<Class<*>>(JSONObject::class.java),
                this,
                thunder,
                false,
                4240
            )
            return
        }
        ThunderUtil.canTrace(4240)

        try {
            if (actionContainer.childCount > 0) {
                // 已有
                return
            }
            // With no conditions array the view is left exactly as it was, including its
            // visibility.
            val array: JSONArray? = data.optJSONArray("activity_filter_conditions")
            if (array == null) {
                return
            }

            // If getActivityFilters gives null, the !! below throws and the catch reports it
            // before any view has been changed.
            val advertiseList = dataProvider!!.configLoader.getActivityFilters()
            // Stays hidden until a chip is added, so an empty conditions array leaves the item
            // GONE.
            rootView.visibility = View.GONE

            actionContainer.removeAllViews()

            // Each condition yields one image chip per matching advertisement, or one text chip
            // when none match; two advertisements sharing a condition's sn give that condition two
            // image chips.
            for (i in 0 until array.length()) {
                val config: JSONObject = array.getJSONObject(i)
                var hasActivityFilter = false
                for (advertise in advertiseList!!) {
                    val itemLayout = LayoutInflater.from(mContext)
                        .inflate(R.layout.item_filter_activity_view, null, false)
                    val imageView = itemLayout.findViewById<ImageView>(R.id.iv_filter_activity)
                    val textView =
                        itemLayout.findViewById<TextView>(R.id.tv_filter_activity_name)
                    // The advertisement rides on the chip's default tag, where onFilterClick reads
                    // it back to choose the selected or unselected image.
                    itemLayout.tag = advertise

                    // getString throws when an advertisement lacks activity_sn; the catch then
                    // ends the whole bind with the chips added so far still in place, and because
                    // the container is no longer empty a later call does not retry.
                    if (advertise.extraConfig.getString("activity_sn")
                            .equals(config.optString("sn"))
                    ) {
                        imageView.visibility = View.VISIBLE
                        textView.visibility = View.GONE
                        // Must run before the listener can fire, because it sets the boolean
                        // select tag that onFilterClick casts without a null check.
                        setFilterUnselected(itemLayout, imageView, advertise)
                        itemLayout.setOnClickListener { v: View ->
                            FilterActivityViewHolder.onFilterClick(this, itemLayout, imageView, config, v)
                        }
                        itemLayout.layoutParams = ViewGroup.LayoutParams(
                            ViewGroup.LayoutParams.MATCH_PARENT,
                            intDpToPx(30)
                        )
                        // The spacer is added before its chip, so the container runs spacer, chip,
                        // spacer, chip, starting with a spacer.
                        addSpace()
                        actionContainer.addView(itemLayout)
                        rootView.visibility = View.VISIBLE
                        hasActivityFilter = true
                    }
                }

                if (!hasActivityFilter) {
                    val itemLayout = LayoutInflater.from(mContext)
                        .inflate(R.layout.item_filter_activity_view, null, false)
                    val imageView =
                        itemLayout.findViewById<ImageView>(R.id.iv_filter_activity)
                    val textView =
                        itemLayout.findViewById<TextView>(R.id.tv_filter_activity_name)
                    imageView.visibility = View.GONE
                    // A fresh box for each text chip, captured by that chip's listener, so each
                    // text chip toggles on its own and its state lives only in the closure.
                    val isSelected = Ref.BooleanRef()
                    textView.visibility = View.VISIBLE
                    textView.text = "筛选" + config.optString("label") + "商品"
                    textView.setTextColor(
                        DarkModeManager.getAdaptiveColor(R.color.textColor3)
                    )
                    itemLayout.setBackgroundResource(R.drawable.shape_bg_corner_stroke_gray)
                    itemLayout.setOnClickListener { v: View ->
                        FilterActivityViewHolder.onFilterTextClick(isSelected, textView, itemLayout, config, v)
                    }
                    itemLayout.layoutParams = ViewGroup.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT,
                        intDpToPx(30)
                    )
                    addSpace()
                    actionContainer.addView(itemLayout)
                    rootView.visibility = View.VISIBLE
                }
            }
        } catch (e: Exception) {
            MainThreadErrorCatcher.reportException(e)
        }
    }

    /**
     * Marks an image chip as selected: it loads the advertisement's selected image, switches to
     * the red stroke background and records true in the select tag that onFilterClick reads on the
     * next tap.
     */
    private fun setFilterSelected(
        itemLayout: View,
        imageView: ImageView,
        advertise: Advertise
    ) {
        if (thunder != null && ThunderUtil.canDrop(
                arrayOf<Any?>(itemLayout, imageView, advertise),
                arrayOf<Class<*>>(View::class.java, ImageView::class.java, Advertise::class.java),
                this,
                thunder,
                false,
                4242
            )
        ) {
            ThunderUtil.dropVoid(
                arrayOf<Any?>(itemLayout, imageView, advertise),
                arrayOf<Class<*>>(View::class.java, ImageView::class.java, Advertise::class.java),
                this,
                thunder,
                false,
                4242
            )
            return
        }
        ThunderUtil.canTrace(4242)

        ImageLoader.getInstance().displayWebp(
            imageView,
            advertise.extraConfig.getString("active_filter_image_select")
        )
        itemLayout.setBackgroundResource(R.drawable.shape_red_bg_corner_stroke_red)
        itemLayout.setTag(R.id.id_filter_activity_select, true)
    }

    /**
     * The reverse of setFilterSelected, with the unselected image, the gray stroke background and
     * a false tag; bindActivityFilters uses it to give every new image chip its starting state.
     */
    private fun setFilterUnselected(
        itemLayout: View,
        imageView: ImageView,
        advertise: Advertise
    ) {
        if (thunder != null && ThunderUtil.canDrop(
                arrayOf<Any?>(itemLayout, imageView, advertise),
                arrayOf<Class<*>>(View::class.java, ImageView::class.java, Advertise::class.java),
                this,
                thunder,
                false,
                4243
            )
        ) {
            ThunderUtil.dropVoid(
                arrayOf<Any?>(itemLayout, imageView, advertise),
                arrayOf<Class<*>>(View::class.java, ImageView::class.java, Advertise::class.java),
                this,
                thunder,
                false,
                4243
            )
            return
        }
        ThunderUtil.canTrace(4243)

        ImageLoader.getInstance().displayWebp(
            imageView,
            advertise.extraConfig.getString("active_filter_image_unselect")
        )
        itemLayout.setBackgroundResource(R.drawable.shape_bg_corner_stroke_gray)
        itemLayout.setTag(R.id.id_filter_activity_select, false)
    }

    /**
     * Appends an 8dp-high spacer to the container; bindActivityFilters calls it just before adding
     * each chip.
     */
    private fun addSpace() {
        if (thunder != null && ThunderUtil.canDrop(
                arrayOfNulls<Any>(0),
                null,
                this,
                thunder,
                false,
                4244
            )
        ) {
            ThunderUtil.dropVoid(
                arrayOfNulls<Any>(0),
                null,
                this,
                thunder,
                false,
                4244
            )
            return
        }
        ThunderUtil.canTrace(4244)

        val space = Space(mContext)
        space.layoutParams = LinearLayout.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT,
            intDpToPx(8)
        )
        actionContainer.addView(space)
    }

    companion object {
        /**
         * The static hook checked by every method of this class; while it stays null, each guard
         * short-circuits and the normal body runs.
         */
        @JvmField
        var thunder: Thunder? = null

        /**
         * Click handler for image chips; the holder comes in as a parameter because the handler
         * lives in the companion object.
         */
        private fun onFilterClick(
            `$this`: FilterActivityViewHolder,
            itemLayout: View,
            imageView: ImageView,
            config: JSONObject,
            v: View
        ) {
            if (thunder != null && ThunderUtil.canDrop(
                    arrayOf<Any?>(`$this`, itemLayout, imageView, config, v),
                    arrayOf<Class<*>>(
                        FilterActivityViewHolder::class.java,
                        View::class.java,
                        ImageView::class.java,
                        JSONObject::class.java,
                        View::class.java
                    ),
                    null,
                    thunder,
                    true,
                    4245
                )
            ) {
                ThunderUtil.dropVoid(
                    arrayOf<Any?>(`$this`, itemLayout, imageView, config, v),
                    arrayOf<Class<*>>(
                        FilterActivityViewHolder::class.java,
                        View::class.java,
                        ImageView::class.java,
                        JSONObject::class.java,
                        View::class.java
                    ),
                    null,
                    thunder,
                    true,
                    4245
                )
                return
            }
            ThunderUtil.canTrace(4245)

            val advertise = v.tag as Advertise
            // This is the state before the tap, so click_type below is "1" when the chip becomes
            // selected and "0" when it becomes unselected.
            val selected = v.getTag(R.id.id_filter_activity_select) as Boolean
            if (!selected) {
                `$this`.setFilterSelected(itemLayout, imageView, advertise)
            } else {
                `$this`.setFilterUnselected(itemLayout, imageView, advertise)
            }
            // The same FilterAction is sent whether the tap selected or unselected the chip; only
            // the tracked click_type differs.
            val filterAction = FilterAction(
                config.optString("key"),
                config.optString("value"),
                config.optString("sn")
            )
            BikeHelper.sendEvent("key_equip_list_filter_activity", filterAction)
            val builder = ClickAction(filterAction.sn, "通用活动日志")
            EventTracker.getInstance().trackViewEvent(
                v,
                builder.clone().putString("click_type", if (selected) "0" else "1") as ClickAction
            )
        }

        /**
         * Click handler for text chips: it flips the BooleanRef the chip's listener captured and
         * restyles the text colour and background to match the new state.
         */
        private fun onFilterTextClick(
            isSelected: Ref.BooleanRef,
            textView: TextView,
            itemLayout: View,
            config: JSONObject,
            v: View
        ) {
            if (thunder != null && ThunderUtil.canDrop(
                    arrayOf<Any?>(isSelected, textView, itemLayout, config, v),
                    arrayOf<Class<*>>(
                        Ref.BooleanRef::class.java,
                        TextView::class.java,
                        View::class.java,
                        JSONObject::class.java,
                        View::class.java
                    ),
                    null,
                    thunder,
                    true,
                    4246
                )
            ) {
                ThunderUtil.dropVoid(
                    arrayOf<Any?>(isSelected, textView, itemLayout, config, v),
                    arrayOf<Class<*>>(
                        Ref.BooleanRef::class.java,
                        TextView::class.java,
                        View::class.java,
                        JSONObject::class.java,
                        View::class.java
                    ),
                    null,
                    thunder,
                    true,
                    4246
                )
                return
            }
            ThunderUtil.canTrace(4246)

            if (!isSelected.element) {
                textView.setTextColor(
                    DarkModeManager.getAdaptiveColor(R.color.colorPrimary)
                )
                itemLayout.setBackgroundResource(R.drawable.shape_red_bg_corner_stroke_red)
            } else {
                textView.setTextColor(
                    DarkModeManager.getAdaptiveColor(R.color.textColor3)
                )
                itemLayout.setBackgroundResource(R.drawable.shape_bg_corner_stroke_gray)
            }
            // Flipped before tracking, so click_type reads the new state: "1" after selecting and
            // "0" after unselecting, the same as onFilterClick.
            isSelected.element = !isSelected.element

            val filterAction = FilterAction(
                config.optString("key"),
                config.optString("value"),
                config.optString("sn")
            )
            BikeHelper.sendEvent("key_equip_list_filter_activity", filterAction)
            val builder = ClickAction(filterAction.sn, "通用活动日志")
            EventTracker.getInstance().trackViewEvent(
                v,
                builder.clone()
                    .putString("click_type", if (isSelected.element) "1" else "0") as ClickAction
            )
        }
    }
}
