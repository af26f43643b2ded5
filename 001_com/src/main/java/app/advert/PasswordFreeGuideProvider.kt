/*
 * Decides whether to show a guide image for turning on password-free payment, and builds that
 * view. The image URL for each scene is read from the first advertisement's extra config, keyed by
 * the scene name plus "_dark" in dark mode. shouldShow needs that URL to be non-empty, and
 * shouldShowInOrderDetail also needs the order's random-draw flag and the product's random-draw
 * switch. Tapping the image launches the first advertisement of productFactory's
 * passwdFreeOpenGuide through AdLauncher. Each method hands the call to ThunderUtil when thunder
 * is set and canDrop accepts it.
 */
package app.advert

import android.content.Context
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.netease.cbg.common.HomeAdvertiseLoader
import com.netease.cbg.common.ProductFactory
import com.netease.cbg.databinding.LayoutPasswordFreeOpenGuideBinding
import com.netease.cbg.kylin.ThunderUtil
import com.netease.cbg.kylin.model.Thunder
import com.netease.cbg.models.Order
import com.netease.cbgbase.net.ImageLoader
import condition.ConditionalPicker
import org.json.JSONObject
import app.darkmode.DarkModeManager

/**
 * 最近满足随缘活动条件时，显示开通无密支付的引导<br></br>
 * 用于订单详情
 */
class PasswordFreeGuideProvider(owner: HomeAdvertiseLoader, key: String, bundleUrsMatch: Boolean) :
    HomeAdvertiseLoader.AdvertiseFetcher(owner, key, bundleUrsMatch) {
    /**
     * Builds the view without checking shouldShow. The image URL and the click target both come
     * from productFactory.configLoader.passwdFreeOpenGuide, not from this instance.
     */
    fun createView(
        context: Context, productFactory: ProductFactory, convertView: View?,
        parent: ViewGroup?, scene: String
    ): View {
        if (thunder != null && ThunderUtil.canDrop(
                arrayOf(context, productFactory, convertView, parent, scene),
                arrayOf(
                    Context::class.java,
                    ProductFactory::class.java,
                    View::class.java,
                    ViewGroup::class.java,
                    String::class.java
                ),
                this, thunder, false, 618
            )
        ) {
            return ThunderUtil.drop(
                arrayOf(context, productFactory, convertView, parent, scene),
                arrayOf(
                    Context::class.java,
                    ProductFactory::class.java,
                    View::class.java,
                    ViewGroup::class.java,
                    String::class.java
                ),
                this, thunder, false, 618
            ) as View
        } else {
            ThunderUtil.canTrace(618)
            val root: View
            val binding: LayoutPasswordFreeOpenGuideBinding
            // A recycled convertView is bound and reused. Otherwise a new layout is inflated
            // against parent without being attached, so the caller adds the returned root.
            if (convertView == null) {
                binding = LayoutPasswordFreeOpenGuideBinding.inflate(LayoutInflater.from(context), parent, false)
                root = binding.root
            } else {
                binding = LayoutPasswordFreeOpenGuideBinding.bind(convertView)
                root = convertView
            }
            // Forced visible on every call, whether the view is new or reused.
            binding.guideContainer.visibility = View.VISIBLE
            ImageLoader.getInstance()
                .displayWebp(
                    binding.guideIcon,
                    productFactory.configLoader.passwdFreeOpenGuide.getExtraText(scene)
                )
            binding.guideIcon.setOnClickListener(View.OnClickListener { view ->
                onGuideClick(productFactory, context, view)
            })
            return root
        }
    }

    // ----------- 获取配置 --------------
    private fun getExtraText(scene: String): String? {
        if (thunder != null && ThunderUtil.canDrop(
                arrayOf(scene),
                arrayOf(String::class.java),
                this, thunder, false, 615
            )
        ) {
            return ThunderUtil.drop(
                arrayOf(scene),
                arrayOf(String::class.java),
                this, thunder, false, 615
            ) as String?
        }
        ThunderUtil.canTrace(615)
        // Looks up the scene plus "_dark" in dark mode, or the bare scene otherwise. For example,
        // SCENE_IN_ORDER_DETAIL in dark mode reads key
        // "epay_passwd_free_guide_in_order_detail_dark". Returns null when there is no first
        // advertisement or it has no extra config.
        val advertise = firstAdvertise
        if (advertise != null) {
            val extraConfig = advertise.extraConfig
            if (extraConfig != null) {
                return extraConfig.optString2(
                    scene
                            + ConditionalPicker.pick(DarkModeManager.isDarkMode(), "_dark", "")
                )
            }
        }
        return null
    }

    fun shouldShow(scene: String): Boolean {
        if (thunder != null && ThunderUtil.canDrop(
                arrayOf(scene),
                arrayOf(String::class.java),
                this, thunder, false, 616
            )
        ) {
            return ThunderUtil.drop(
                arrayOf(scene),
                arrayOf(String::class.java),
                this, thunder, false, 616
            ) as Boolean
        } else {
            ThunderUtil.canTrace(616)
            // The lookup uses the current dark-mode state, so the answer for the same scene can
            // change when the mode switches.
            return firstAdvertise != null && !TextUtils.isEmpty(getExtraText(scene))
        }
    }

    // ----------- 订单详情 --------------
    fun shouldShowInOrderDetail(productFactory: ProductFactory, messageData: JSONObject, order: Order?): Boolean {
        if (thunder != null && ThunderUtil.canDrop(
                arrayOf(productFactory, messageData, order),
                arrayOf(ProductFactory::class.java, JSONObject::class.java, Order::class.java),
                this, thunder, false, 617
            )
        ) {
            return ThunderUtil.drop(
                arrayOf(productFactory, messageData, order),
                arrayOf(ProductFactory::class.java, JSONObject::class.java, Order::class.java),
                this, thunder, false, 617
            ) as Boolean
        } else {
            ThunderUtil.canTrace(617)
            // All three must hold: a non-empty URL for the order-detail scene,
            // is_random_draw_order true in messageData (a missing key reads as false), and the
            // product's randomDrawSwitch enabled.
            if (!shouldShow(SCENE_IN_ORDER_DETAIL)) {
                return false
            }
            // 机制说明：
            // - 配了广告链接即可显示
            // - 仅随缘显示
            // - 根据随缘活动是否开启判断是否允许开通
            return messageData.optBoolean("is_random_draw_order") && productFactory.productConfig.randomDrawSwitch.isEnabled
        }
    }

    /**
     * Holds the thunder that onGuideClick consults and the scene key used for order details.
     */
    companion object {
        @JvmField
        var thunder: Thunder? = null
        const val SCENE_IN_ORDER_DETAIL: String = "epay_passwd_free_guide_in_order_detail"

        ///////////////////// 展示 //////////////////////////////
        private fun onGuideClick(productFactory: ProductFactory, context: Context, v: View?) {
            // As a companion function it passes null and true to ThunderUtil, where the instance
            // methods pass this and false.
            if (thunder != null && ThunderUtil.canDrop(
                    arrayOf(productFactory, context, v),
                    arrayOf(ProductFactory::class.java, Context::class.java, View::class.java),
                    null, thunder, true, 619
                )
            ) {
                ThunderUtil.dropVoid(
                    arrayOf(productFactory, context, v),
                    arrayOf(ProductFactory::class.java, Context::class.java, View::class.java),
                    null, thunder, true, 619
                )
            } else {
                ThunderUtil.canTrace(619)
                // Launches productFactory's configured guide advertisement rather than this
                // instance's; nothing happens when it has none.
                val ad = productFactory.configLoader.passwdFreeOpenGuide.firstAdvertise
                if (ad != null) {
                    AdLauncher.launch(ad, context)
                }
            }
        }
    }
}
