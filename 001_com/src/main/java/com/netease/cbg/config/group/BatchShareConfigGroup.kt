/*
 * Holds one boolean flag, keyed is_support_batch_share, in the "batch_share_config" config group.
 */
package com.netease.cbg.config.group

import configitem.BooleanConfigItem

class BatchShareConfigGroup constructor(configSource: ConfigSource) : ConfigGroup("batch_share_config", configSource) {
    val batchShareSupport: BooleanConfigItem = BooleanConfigItem("is_support_batch_share", this)
}
