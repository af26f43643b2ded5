/*
 * Picks another game to offer as a quick-switch target. findAvailableOption runs only on a normal
 * channel. It returns the first game_options entry whose product differs from the current product
 * key, is known to GameListConfig and has a non-empty name. Each of the three public methods runs
 * that search again.
 */
package com.netease.cbg.config.group

import configitem.ListConfigItem
import android.text.TextUtils
import com.netease.cbg.common.ChannelConfig
import com.netease.cbg.common.ProductContext
import com.netease.cbg.config.GameListConfig
import org.json.JSONObject

class QuickGameChangeOptionsConfigGroup(configSource: ConfigSource, productFactory: ProductContext) :
    ConfigGroup("quick_game_change_options", configSource) {

    private val appContext = productFactory
    private val gameOptions = ListConfigItem<JSONObject>("game_options", this, ListConfigItem.JSON_OBJECT_PARSER)

    /**
     * Returns null on a non-normal channel, on an empty list, or when no entry qualifies. For
     * example, with options [current product, unknown product, known product with a name], the
     * third entry is returned.
     */
    private fun findAvailableOption(): JSONObject? {
        if (!ChannelConfig.getInstance().isNormalType()) {
            return null
        }
        val list = gameOptions.datas
        if (list.isNotEmpty()) {
            // 展示配置的game列表，除去当前app。并且要求当前版本的app配置了name字段
            for (option in gameOptions.datas) {
                val product = option.optString("product")
                val name = option.optString("name")
                if (!TextUtils.equals(product, appContext.productKey)
                    && GameListConfig.getInstance().getGameInfo(product) != null
                    && !TextUtils.isEmpty(name)
                ) {
                    return option
                }
            }
        }
        return null
    }

    fun getOptionProduct(): String? {
        val option = findAvailableOption()
        return option?.optString("product")
    }

    fun getOptionName(): String? {
        val option = findAvailableOption()
        return option?.optString("name")
    }

    fun hasAvailableOption(): Boolean {
        return findAvailableOption() != null
    }
}
