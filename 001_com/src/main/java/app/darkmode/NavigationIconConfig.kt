/*
 * Caches per-tab navigation icons, tab text colors and backgrounds taken from the extra config of
 * the skin advertise that HomeAdvertiseLoader supplies. Each public getter first calls refresh.
 * refresh reads the current skin advertise and rebuilds the caches only when its extra config text
 * differs from the last text it saw. Parse failures are printed and leave whatever was already
 * filled. Each method opens with a ThunderUtil check: when the shared thunder is set and canDrop
 * agrees, the method returns ThunderUtil's result instead of running its body.
 */
package app.darkmode

import android.content.res.ColorStateList
import android.graphics.Color
import android.text.TextUtils
import com.netease.cbg.common.HomeAdvertiseLoader
import com.netease.cbg.kylin.ThunderUtil
import com.netease.cbg.kylin.model.Thunder
import com.netease.cbg.util.EquipViewUtils
import com.netease.cbgbase.advertise.Advertise
import org.json.JSONObject
import java.util.ArrayList
import java.util.HashMap

/**
 * 根据皮肤配置获取导航信息
 */
class NavigationIconConfig(
    private val advertiseLoader: HomeAdvertiseLoader
) {

    /**
     * Keyed by the top-level keys of the navigation_icons JSON. Each value is the whole per-tab
     * object, which the icon getters read later.
     */
    private val tabConfigs = HashMap<String, JSONObject>()
    /**
     * Holds an entry only for tabs whose object has both color and color2.
     */
    private val tabColors = HashMap<String, ColorStateList>()
    private val homeEntranceIcons = ArrayList<String>()
    private var homeEntranceBg: String? = null
    private var navigationBackground: String? = null

    private var advertise: Advertise? = null
    /**
     * Extra config text of the last advertise that was processed. It starts empty, so the first
     * non-empty config triggers parsing.
     */
    private var lastExtraConfig: String = ""

    /**
     * Returns null when the current skin defines no complete color pair for the tab.
     */
    fun getTabColor(tabKey: String): ColorStateList? {
        if (thunder != null && ThunderUtil.canDrop(arrayOf<Any?>(tabKey), arrayOf<Class<*>>(String::class.java), this, thunder, false, 1915)) return ThunderUtil.drop(arrayOf<Any?>(tabKey), arrayOf<Class<*>>(String::class.java), this, thunder, false, 1915) as ColorStateList?
        ThunderUtil.canTrace(1915)
        refresh()
        return tabColors[tabKey]
    }

    /**
     * Returns null for an unknown tab. Returns an empty string when the tab object has no icon
     * key, because optString falls back to an empty string.
     */
    fun getIcon(tabKey: String): String? {
        if (thunder != null && ThunderUtil.canDrop(arrayOf<Any?>(tabKey), arrayOf<Class<*>>(String::class.java), this, thunder, false, 1916)) return ThunderUtil.drop(arrayOf<Any?>(tabKey), arrayOf<Class<*>>(String::class.java), this, thunder, false, 1916) as String?
        ThunderUtil.canTrace(1916)
        refresh()
        return tabConfigs[tabKey]?.optString("icon")
    }

    fun getIcon2(tabKey: String): String? {
        if (thunder != null && ThunderUtil.canDrop(arrayOf<Any?>(tabKey), arrayOf<Class<*>>(String::class.java), this, thunder, false, 1917)) return ThunderUtil.drop(arrayOf<Any?>(tabKey), arrayOf<Class<*>>(String::class.java), this, thunder, false, 1917) as String?
        ThunderUtil.canTrace(1917)
        refresh()
        return tabConfigs[tabKey]?.optString("icon2")
    }

    /**
     * Reads icon_return_top from the same per-tab object, with the same null and empty results as
     * getIcon.
     */
    fun getReturnTopIcon(tabKey: String): String? {
        if (thunder != null && ThunderUtil.canDrop(arrayOf<Any?>(tabKey), arrayOf<Class<*>>(String::class.java), this, thunder, false, 1918)) return ThunderUtil.drop(arrayOf<Any?>(tabKey), arrayOf<Class<*>>(String::class.java), this, thunder, false, 1918) as String?
        ThunderUtil.canTrace(1918)
        refresh()
        return tabConfigs[tabKey]?.optString("icon_return_top")
    }

    private fun refresh() {
        if (thunder != null && ThunderUtil.canDrop(arrayOf<Any?>(), null, this, thunder, false, 1909)) {
            ThunderUtil.dropVoid(arrayOf<Any?>(), null, this, thunder, false, 1909)
            return
        } else {
            ThunderUtil.canTrace(1909)
        }
        val config = fetchAdvertise()
        // If this is the same Advertise as last time (compared with equals), the caches are
        // already current.
        if (advertise == config) return
        advertise = config
        // When advertise is null, this yields the text "null" rather than an empty string. The
        // caches are therefore still cleared, and the advertise ?: return below stops before any
        // parsing.
        val extraConfig = advertise?.extraConfig.toString()
        // A different Advertise object that carries identical config text keeps the existing
        // caches.
        if (TextUtils.equals(extraConfig, lastExtraConfig)) return
        // Old values are dropped before parsing, so a new skin that lacks a tab does not keep the
        // previous skin's entry for it.
        tabConfigs.clear()
        tabColors.clear()
        homeEntranceBg = ""
        navigationBackground = ""
        lastExtraConfig = extraConfig
        if (TextUtils.isEmpty(extraConfig)) return
        advertise ?: return
        // optString gives an empty string for a missing key, which the isEmpty checks below treat
        // as nothing to parse.
        val navigationIcons: String? = advertise!!.extraConfig.optString("navigation_icons")
        val homeEntranceIconStr: String? = advertise!!.extraConfig.optString("home_entrance_icons")
        homeEntranceBg = advertise!!.extraConfig.optString("home_entrance_bg")
        navigationBackground = advertise!!.extraConfig.optString("navigation_background")

        // Each parse is guarded separately, so bad navigation JSON still lets the home entrance
        // list be read.
        if (!TextUtils.isEmpty(navigationIcons)) {
            try {
                parseNavigationIcons(navigationIcons)
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
        if (!TextUtils.isEmpty(homeEntranceIconStr)) {
            try {
                parseHomeEntranceIcons(homeEntranceIconStr)
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }

    fun getNavigationBackground(): String? {
        if (thunder != null && ThunderUtil.canDrop(arrayOf<Any?>(), null, this, thunder, false, 1911)) return ThunderUtil.drop(arrayOf<Any?>(), null, this, thunder, false, 1911) as String?
        ThunderUtil.canTrace(1911)
        refresh()
        return navigationBackground
    }

    /**
     * Kept as its own method so that the ThunderUtil check also covers where the skin advertise
     * comes from.
     */
    private fun fetchAdvertise(): Advertise? {
        return if (thunder != null && ThunderUtil.canDrop(arrayOf<Any?>(), null, this, thunder, false, 1908)) ThunderUtil.drop(arrayOf<Any?>(), null, this, thunder, false, 1908) as Advertise? else {
            ThunderUtil.canTrace(1908)
            advertiseLoader.appSkin
        }
    }

    private fun parseHomeEntranceIcons(homeEntranceIconStr: String?) {
        if (thunder != null && ThunderUtil.canDrop(arrayOf<Any?>(homeEntranceIconStr), arrayOf<Class<*>>(String::class.java), this, thunder, false, 1913)) {
            ThunderUtil.dropVoid(arrayOf<Any?>(homeEntranceIconStr), arrayOf<Class<*>>(String::class.java), this, thunder, false, 1913)
            return
        } else {
            ThunderUtil.canTrace(1913)
        }
        homeEntranceIcons.clear()
        // The whole string is trimmed before splitting and each line after, e.g. " a\n b \n" gives
        // [a, b]. An inner blank line, as in "a\n\nb", still adds an empty entry.
        val array: List<String> = homeEntranceIconStr!!.trim().split('\n')
        for (item in array) {
            homeEntranceIcons.add(item.trim())
        }
    }

    private fun parseNavigationIcons(navigationIcons: String?) {
        if (thunder != null && ThunderUtil.canDrop(arrayOf<Any?>(navigationIcons), arrayOf<Class<*>>(String::class.java), this, thunder, false, 1914)) {
            ThunderUtil.dropVoid(arrayOf<Any?>(navigationIcons), arrayOf<Class<*>>(String::class.java), this, thunder, false, 1914)
            return
        } else {
            ThunderUtil.canTrace(1914)
        }
        tabColors.clear()
        tabConfigs.clear()
        // Malformed text throws JSONException, and getJSONObject throws when a tab value is not an
        // object. refresh catches both.
        val json = JSONObject(navigationIcons!!.trim())
        for (key in json.keys()) {
            val value = json.getJSONObject(key)
            // Example: {"home":{"color":"#999999","color2":"#FF0000","icon":"x"}} stores a
            // ColorStateList built from both colors under home. Without color2, the tab gets icons
            // but no color entry. Color.parseColor throws on an unparsable value, which stops the
            // loop and keeps the tabs handled before it.
            if (value.has("color") && value.has("color2")) {
                val color = Color.parseColor(value.optString("color"))
                val color2 = Color.parseColor(value.optString("color2"))
                tabColors[key] = EquipViewUtils.createTextColorStateList(color, color2)
            }
            tabConfigs[key] = value
        }
    }

    companion object {
        /**
         * Shared by every instance. While it is null, every method runs its own body.
         */
        @JvmField
        var thunder: Thunder? = null
    }

}
