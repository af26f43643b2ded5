/*
 * Builds the advertisement rows shown on an equipment detail screen. addAdvertises passes default
 * sizes to fillAdvertises, which reads two matched advertisement lists from the product's config
 * loader and runs each one through appendAdvertises. appendAdvertises filters by rule, storage
 * type and buyer or seller role, caps the count, and appends exposure-wrapped views built by
 * createEntrance to the caller's list. Every method first checks the shared static thunder hook:
 * when it is set and ThunderUtil.canDrop accepts the call id, the call goes to ThunderUtil and the
 * normal body is skipped.
 */
package com.netease.xyqcbg.helper

import android.app.Activity
import android.content.Context
import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.text.TextUtils
import android.util.TypedValue
import android.view.View
import com.netease.cbg.R
import com.netease.cbg.common.AdLauncher
import com.netease.cbg.common.ProductFactory
import com.netease.cbg.kylin.ThunderUtil
import com.netease.cbg.kylin.model.Thunder
import com.netease.cbg.models.Equip
import com.netease.cbg.util.ExposureHelper
import com.netease.cbg.util.JsonLogicUtils
import com.netease.cbgbase.advertise.Advertise
import com.netease.cbgbase.net.ImageLoader
import com.netease.cbgbase.utils.ResourceUtils
import com.netease.cbgbase.widget.HorizontalEntrance
import app.darkmode.DarkModeManager
import app.ext.intDpToPx
import org.json.JSONObject

/**
 * Keeps the activity as the context for creating views and launching advertisements. Keeps the
 * product factory, whose config and isStzb flag decide which advertisements appear.
 */
class EquipAdvertiseHelper(activity: Activity, productFactory: ProductFactory) {

    private val context: Context
    private var productFactory: ProductFactory

    init {
        context = activity
        this.productFactory = productFactory
    }

    /**
     * Zero font sizes and a zero minimum height mean the view defaults are kept, because
     * createEntrance applies only values above zero. Views are appended to horizontalEntrances,
     * and nothing already in it is removed.
     */
    fun addAdvertises(
        horizontalEntrances: MutableList<View>,
        equip: Equip,
        equipJSON: JSONObject
    ) {
        thunder?.also {
            val args = arrayOf<Any?>(horizontalEntrances, equip, equipJSON)
            val classes = arrayOf<Class<*>>(List::class.java, Equip::class.java, JSONObject::class.java)
            if (ThunderUtil.canDrop(args, classes, this, it, false, 11235)) {
                ThunderUtil.dropVoid(args, classes, this, it, false, 11235)
                return
            }
        }
        ThunderUtil.canTrace(11235)
        fillAdvertises(horizontalEntrances, equip, equipJSON, 0f, 0f, 0)
    }

    /**
     * Primary advertisements are appended before secondary ones, so the order in
     * horizontalEntrances follows the two config sections. The cap in appendAdvertises applies to
     * each list on its own, so up to two views can be added in total, or four when isStzb is set.
     */
    fun fillAdvertises(
        horizontalEntrances: MutableList<View>,
        equip: Equip,
        equipJSON: JSONObject,
        labelFontSize: Float = 0f,
        descFontSize: Float = 0f,
        minHeight: Int
    ) {
        thunder?.also {
            val args = arrayOf<Any?>(horizontalEntrances, equip, equipJSON, labelFontSize, descFontSize, minHeight)
            val classes = arrayOf<Class<*>>(
                List::class.java,
                Equip::class.java,
                JSONObject::class.java,
                java.lang.Float.TYPE,
                java.lang.Float.TYPE,
                Integer.TYPE
            )
            if (ThunderUtil.canDrop(args, classes, this, it, false, 11236)) {
                ThunderUtil.dropVoid(args, classes, this, it, false, 11236)
                return
            }
        }
        ThunderUtil.canTrace(11236)
        val primaryAdvertises = productFactory.configLoader.equipDetailActivity.matchedAdvertises
        appendAdvertises(
            primaryAdvertises,
            horizontalEntrances,
            equip,
            equipJSON,
            labelFontSize,
            descFontSize,
            minHeight
        )

        val secondaryAdvertises = productFactory.configLoader.equipDetailActivity2.matchedAdvertises
        appendAdvertises(
            secondaryAdvertises,
            horizontalEntrances,
            equip,
            equipJSON,
            labelFontSize,
            descFontSize,
            minHeight
        )
    }

    /**
     * A null source list returns without changes. For each advertisement, the JSON rule is
     * evaluated against equipJSON first, and a failing rule skips it before the other checks run.
     */
    private fun appendAdvertises(
        advertisesSource: MutableList<Advertise>?,
        dest: MutableList<View>,
        equip: Equip,
        equipJSON: JSONObject,
        labelFontSize: Float,
        descFontSize: Float,
        minHeight: Int
    ) {
        thunder?.also {
            val args = arrayOf<Any?>(advertisesSource, dest, equip, equipJSON, labelFontSize, descFontSize, minHeight)
            val classes = arrayOf<Class<*>>(
                List::class.java,
                List::class.java,
                Equip::class.java,
                JSONObject::class.java,
                java.lang.Float.TYPE,
                java.lang.Float.TYPE,
                Integer.TYPE
            )
            if (ThunderUtil.canDrop(args, classes, this, it, false, 11237)) {
                ThunderUtil.dropVoid(args, classes, this, it, false, 11237)
                return
            }
        }
        ThunderUtil.canTrace(11237)
        advertisesSource ?: return

        var count = 0
        for (advertise in advertisesSource) {
            val storageTypes = advertise.extraConfig.data
                .optJSONArray("storage_type")
            val buyerAndSellerFlag = advertise.extraConfig.data
                .optString("buyer_and_seller_flag", "")

            if (!JsonLogicUtils.evaluateAdvertiseRule(advertise, equipJSON)) {
                continue
            }

            var show = true
            // An absent or empty storage_type array shows the advertisement for every storage
            // type. Otherwise the match is made on the array's JSON text: for [3,4] the text is
            // "[3,4]", so an equip with storage_type 4 is shown and one with 5 is not.
            if (storageTypes != null && storageTypes.length() != 0) {
                show = storageTypes.toString().contains(equip.storage_type.toString())
            }
            // A buyer flag hides the advertisement on the user's own equip, and a seller flag
            // hides it on someone else's. Any other value, including the empty default, leaves
            // show unchanged.
            if (!buyerAndSellerFlag.isNullOrEmpty()
                && ((equip.is_my_equip && buyerAndSellerFlag == "buyer") || (!equip.is_my_equip && buyerAndSellerFlag == "seller"))
            ) {
                show = false
            }

            if (show) {
                val horizontalEntrance = createEntrance(
                    advertise, labelFontSize, descFontSize, minHeight
                )
                // Up to two entries when isStzb, otherwise one.
                if (productFactory.isStzb) {
                    if (count >= 2) {
                        break
                    }
                } else if (count >= 1) {
                    break
                }
                // count grows only for advertisements that pass the checks, so rejected ones don't
                // use up the cap. Each view is wrapped in an exposure view built from its own
                // advertisement.
                count++
                val exposureHelper = ExposureHelper
                dest.add(
                    exposureHelper.wrapWithExposureView(
                        horizontalEntrance,
                        exposureHelper.createAdExposure(advertise)
                    )
                )
            }
        }
    }

    /**
     * Builds one row from the advertisement's extraConfig and content. Font sizes are set in dp
     * and, like minHeight, are applied only when they are positive.
     */
    private fun createEntrance(
        advertise: Advertise,
        labelFontSize: Float,
        descFontSize: Float,
        minHeight: Int
    ): HorizontalEntrance {
        thunder?.also {
            val args = arrayOf<Any?>(advertise, java.lang.Float.valueOf(labelFontSize), java.lang.Float.valueOf(descFontSize), Integer.valueOf(minHeight))
            val classes = arrayOfNulls<Class<*>>(4)
            classes[0] = Advertise::class.java
            classes[1] = java.lang.Float.TYPE
            classes[2] = java.lang.Float.TYPE
            classes[3] = Integer.TYPE
            if (ThunderUtil.canDrop(args, classes, this, it, false, 11238)) {
                return ThunderUtil.drop(args, classes, this, it, false, 11238) as HorizontalEntrance
            }
        }
        ThunderUtil.canTrace(11238)
        val entrance = HorizontalEntrance(context)
        if (minHeight > 0) {
            entrance.setMinimumHeight(minHeight)
        }
        if (labelFontSize > 0) {
            entrance.labelView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, labelFontSize)
        }
        if (descFontSize > 0) {
            entrance.descView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, descFontSize)
        }

        val labelFontColor = advertise.extraConfig.getString("label_font_color")
        val labelBackgroundColor = advertise.extraConfig.getString("label_background_color")
        // Color.parseColor throws IllegalArgumentException for a string it can't parse, so
        // configured colors must be in a form it accepts, such as #RRGGBB. Empty values fall back
        // to resource colors.
        if (!TextUtils.isEmpty(labelFontColor)) {
            entrance.labelView.setTextColor(Color.parseColor(labelFontColor))
        } else {
            entrance.labelView.setTextColor(ResourceUtils.getColor3(R.color.color_blue_12))
        }

        // mutate() gives this view its own drawable state, so setting color, radius and shape does
        // not change other views that share the same background resource. The cast requires the
        // label background to be a GradientDrawable.
        val drawable = entrance.labelView.getBackground().mutate() as GradientDrawable
        if (!TextUtils.isEmpty(labelBackgroundColor)) {
            drawable.setColor(Color.parseColor(labelBackgroundColor))
        } else {
            drawable.setColor(ResourceUtils.getColor3(R.color.color_blue_11))
        }

        // Gives 4 dp corners and padding of 4 dp horizontally and 3 dp vertically. Minimum widths
        // are cleared so the label can size to its text.
        drawable.setCornerRadius(intDpToPx(4).toFloat())
        drawable.setShape(GradientDrawable.RECTANGLE)
        entrance.labelView.setBackground(drawable)
        entrance.labelView.setMinWidth(0)
        entrance.labelView.setMinimumWidth(0)
        entrance.labelView
            .setPadding(intDpToPx(4), intDpToPx(3), intDpToPx(4), intDpToPx(3))

        val label = advertise.extraConfig.getString("label")
        if (!TextUtils.isEmpty(label)) {
            entrance.labelView.setText(label)
            entrance.labelView.setVisibility(View.VISIBLE)
        } else {
            entrance.labelView.setVisibility(View.GONE)
        }

        // The label image is only made visible here. With an empty label_img, the image view keeps
        // whatever visibility the layout gives it.
        val labelImg = advertise.extraConfig.getString("label_img")
        if (!TextUtils.isEmpty(labelImg)) {
            entrance.labelImage.setVisibility(View.VISIBLE)
            ImageLoader.getInstance()
                .displayWebp(entrance.labelImage, labelImg)
        }
        entrance.descView.setText(advertise.content)
        entrance.descView.setMaxLines(1)
        entrance.descView.setEllipsize(TextUtils.TruncateAt.END)
        // The steps from here set labelView's text color, background, visibility and text again.
        // The values left on labelView therefore come from right_label, white_without_skin and
        // shape_good_choice_label, not from label and the colors set above.
        entrance.labelView
            .setTextColor(
                DarkModeManager.getAdaptiveColor(R.color.white_without_skin)
            )
        entrance.labelView.setBackgroundResource(R.drawable.shape_good_choice_label)
        val rightLabel = advertise.extraConfig.getString("right_label")
        entrance.labelView
            .setVisibility(if (rightLabel.isNullOrEmpty()) View.GONE else View.VISIBLE)
        entrance.labelView.setText(rightLabel)

        // The arrow and click handling are dropped when the type is donothing or empty, or when
        // the url is empty. In that case the row is returned without a click listener.
        val hideArrow =
            (TextUtils.equals(advertise.type, "donothing")
                    || TextUtils.isEmpty(advertise.type)
                    || TextUtils.isEmpty(advertise.url))
        entrance.arrowView.setVisibility(if (hideArrow) View.GONE else View.VISIBLE)
        if (hideArrow) {
            return entrance
        }

        // On click, the hook is checked with the helper instance placed inside args and a null
        // target. AdLauncher then opens the advertisement using the stored activity context.
        entrance.setOnClickListener { view ->
            thunder?.also {
                val args = arrayOf<Any?>(this@EquipAdvertiseHelper, advertise, view)
                val classes = arrayOf<Class<*>>(EquipAdvertiseHelper::class.java, Advertise::class.java, View::class.java)
                if (ThunderUtil.canDrop(args, classes, null, it, true, 11239)) {
                    ThunderUtil.dropVoid(args, classes, null, it, true, 11239)
                    return@setOnClickListener
                }
            }
            ThunderUtil.canTrace(11239)
            AdLauncher.getInstance().launch(context, advertise)
        }

        return entrance
    }

    companion object {
        /**
         * Static hook shared by every instance; while it is null, all methods run their normal
         * bodies.
         */
        @JvmField
        var thunder: Thunder? = null
    }
}
