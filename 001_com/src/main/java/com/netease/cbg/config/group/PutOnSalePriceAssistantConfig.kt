/*
 * Holds the expert evaluation URL and four double bounds, a high and a low value for each of the
 * low and medium sections, read from the put_on_sale_price_assistant group.
 */
package com.netease.cbg.config.group

import configitem.DoubleConfigItem
import configitem.StringConfigItem

/**
 * 上架价格助手配置
 */
class PutOnSalePriceAssistantConfig(configSource: ConfigSource) :
    ConfigGroup("put_on_sale_price_assistant", configSource) {

    val expertEvaluationUrl = StringConfigItem("expert_evaluation_url", this)

    val onsaleLowHightSection = DoubleConfigItem("onsale_low_hight_section", this)

    val onsaleLowLowSection = DoubleConfigItem("onsale_low_low_section", this)

    val onsaleMediumHightSection = DoubleConfigItem("onsale_medium_hight_section", this)

    val onsaleMediumLowSection = DoubleConfigItem("onsale_medium_low_section", this)
}
