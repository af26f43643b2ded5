/*
 * Gathers the coin trade settings under group key "coins_helper_config": text labels, buy limits,
 * a count unit, feature flags and two JSON array lists. Each list gets a parser from the companion
 * object that turns one array element at an index into a value. The functions near the end hand
 * back the same item objects under other names, so a caller still reads the value from the
 * returned item.
 */
package com.netease.cbg.config.group

import configitem.BooleanConfigItem
import configitem.ListConfigItem
import configitem.LongConfigItem
import configitem.StringConfigItem
import org.json.JSONArray

class CoinsHelperConfigGroup(configSource: ConfigSource) :
    ConfigGroup("coins_helper_config", configSource) {

    val coinNickname = StringConfigItem("coin_nickname", this)
    val coinUnit = StringConfigItem("coin_unit", this)
    val coinName = StringConfigItem("coin_name", this)

    /**
     * Each element is read as a long, so a missing or non-numeric entry becomes 0 (see
     * parseCoinShortcut).
     */
    val coinShortcutArray = ListConfigItem("coin_shortcut_array", this) { array, index ->
        parseCoinShortcut(array, index)
    }

    val coinBuyMin = LongConfigItem("coin_buy_min", this, 0L)/*最少支付数量*/
    val coinBuyMax =
        LongConfigItem("coin_buy_max", this, 0L)/*最多支付数量 */

    val coinRoleIcon = StringConfigItem("coin_role_icon", this)/*角色icon*/
    val coinAverageUnit = StringConfigItem("coin_average_unit", this)

    val coinBuyerHelperAmountUnit = LongConfigItem(
        "coin_buyer_helper_amount_unit", this, 10000
    )/*买家需求规模单位（10000代表万）*/
    val headerTips = StringConfigItem("header_tips", this)/*购买金额 过滤弹窗的 上方提示*/

    val headerNewMask =
        BooleanConfigItem("header_new_mask", this)

    val coinSupportCoinUseDefaultReceiver = BooleanConfigItem(
        "coin_support_coin_use_default_receiver", this
    ) /*是否支持优先使用默认收币角色*/

    val coinHideServerChoice =
        BooleanConfigItem("coin_hide_server_choice", this)/*代币隐藏区服选项*/

    /*后端代币系列icon类名*/
    val coinIcons = ListConfigItem("coin_icons", this) { array, index ->
        parseCoinIcon(array, index)
    }

    val canBuyCoinWithUrs =
        BooleanConfigItem("can_buy_coin_with_urs", this)/*是否支持使用urs购买代币*/

    val supportCoinsHelper =
        BooleanConfigItem("support_coins_helper", this)/*是否支持代币中介*/

    val useUnitValueUpperInputLimit =
        BooleanConfigItem("use_unit_value_upper_input_limit", this)
    /*购买金额 过滤弹窗 最高价格输入框是否使用单位价值作为限制*/

    val averageValueUnitIsFen =
        BooleanConfigItem("average_value_unit_is_fen", this)
    /* 平均价格 展示的单位是分还是元*/

    val supportCoinCrossBuy =
        BooleanConfigItem("is_support_coin_cross_buy", this)
    /*是否支持代币的跨角色购买功能*/

    val showUnitPriceRange = BooleanConfigItem("show_unit_price_range", this)

    /** The coin trade pages read the items above under these names. */
    fun coinName() = coinName
    /**
     * Like the five aliases after it, this returns the config item object itself, not its value.
     */
    fun countUnitName() = coinUnit
    fun priceUnitName() = coinAverageUnit
    fun countDivisor() = coinBuyerHelperAmountUnit
    fun buyerAlias() = coinNickname
    fun showUnitPriceRange() = showUnitPriceRange

    companion object {
        /**
         * org.json optLong gives 0 for an index past the end or an element that is not a number,
         * so a bad shortcut becomes 0 instead of throwing.
         */
        private fun parseCoinShortcut(array: JSONArray, index: Int): Long {
            return array.optLong(index)
        }

        /**
         * optString gives an empty string for a missing index, so the icon list can hold empty
         * names.
         */
        private fun parseCoinIcon(array: JSONArray, index: Int): String? {
            return array.optString(index)
        }
    }
}
