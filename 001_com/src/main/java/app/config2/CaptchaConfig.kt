/*
 * Exposes a single captcha id from the captcha_config group of a ConfigSource. When a Thunder is
 * installed, ThunderUtil can supply the value in place of the config lookup.
 */
package app.config2

import configitem.StringConfigItem
import com.netease.cbg.config.group.ConfigGroup
import com.netease.cbg.config.group.ConfigSource
import com.netease.cbg.kylin.ThunderUtil
import com.netease.cbg.kylin.model.Thunder

class CaptchaConfig : ConfigGroup {
    // 验证码的id
    val captchaId: String
        get() {
            // When _klcThunder is set and canDrop accepts call 338, the String from
            // ThunderUtil.drop is returned and the config lookup below is skipped.
            if (_klcThunder != null && ThunderUtil.canDrop(
                    arrayOf<Any?>(), null as Array<Class<*>?>?,
                    this, _klcThunder, false, 338
                )
            ) {
                return ThunderUtil.drop(
                    arrayOf<Any?>(), null as Array<Class<*>?>?,
                    this, _klcThunder, false, 338
                ) as String
            }
            ThunderUtil.canTrace(338)
            return StringConfigItem(
                "captcha_id",
                this,
                "YOUR_CAPTCHA_ID"
            ).value()
        }

    constructor(configSource: ConfigSource) : super(
        "captcha_config",
        configSource
    )

    companion object {
        @JvmField
        var _klcThunder: Thunder? = null
    }
}
