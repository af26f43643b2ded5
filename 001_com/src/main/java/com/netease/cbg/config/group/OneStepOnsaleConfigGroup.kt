/*
 * Holds the one-step on-sale settings under "one_step_onsale_config": whether the feature is
 * supported, and the success subtitle text.
 */
package com.netease.cbg.config.group

import configitem.BooleanConfigItem
import configitem.StringConfigItem

class OneStepOnsaleConfigGroup(configSource: ConfigSource) :
    ConfigGroup("one_step_onsale_config", configSource) {

    val canOneStepOnsale =
        BooleanConfigItem("can_one_step_onsale", this)/*是否支持一步上架*/

    val putOnSaleSuccessSubtitle =
        StringConfigItem("put_on_sale_success_subtitle", this)/*上架成功提示文本*/
}
