/*
 * Reads sharing settings from the cbg_share group: a QR-code share switch, a custom topic share
 * URL and a list of keywords for detecting copied share passwords. hasCopyPasswordKeywords and
 * containsCopyPasswordKeyword both read the keyword list again on each call.
 */
package app.config2

import configitem.BooleanConfigItem
import configitem.ListConfigItem
import configitem.StringConfigItem
import android.text.TextUtils
import com.netease.cbg.config.group.ConfigGroup
import com.netease.cbg.config.group.ConfigSource
import com.netease.cbg.kylin.ThunderUtil
import com.netease.cbg.kylin.model.Thunder

class ShareConfig : ConfigGroup {
    val enableShareQrcode: BooleanConfigItem // 启用扫码分享功能
    val autoTopicShareUrl: StringConfigItem // 自定义话题分享url
    private val copyPasswordKeywords: ListConfigItem<String> // 复制分享链接到口令关键字

    constructor(iConfigSource: ConfigSource) : super("cbg_share", iConfigSource) {
        enableShareQrcode = BooleanConfigItem("enable_share_qrcode", this)
        autoTopicShareUrl = StringConfigItem("auto_topic_share_url", this)
        copyPasswordKeywords = ListConfigItem<String>(
            "copy_password_keyowrds", this,
            ListConfigItem.STRING_PARSER
        )
    }

    // 是否有复制口令的关键字
    val hasCopyPasswordKeywords: Boolean
        get() {
            if (_klcThunder != null && ThunderUtil.canDrop(
                    arrayOf<Any?>(), null as Array<Class<*>?>?,
                    this, _klcThunder, false, 335
                )
            ) {
                return ThunderUtil.drop(
                    arrayOf<Any?>(), null as Array<Class<*>?>?,
                    this, _klcThunder, false, 335
                ) as Boolean
            }
            ThunderUtil.canTrace(335)
            // True when the list holds at least one entry, even if every entry is empty, whereas
            // containsCopyPasswordKeyword skips empty entries.
            return copyPasswordKeywords.getDatas().size > 0
        }

    // 包含复制属于的关键字
    fun containsCopyPasswordKeyword(sequence: CharSequence?): Boolean {
        if (_klcThunder != null) {
            val _klcArguments = arrayOf<Any?>(sequence)
            val _klcArgumentsType =
                arrayOf<Class<*>?>(CharSequence::class.java)
            // Call id 336 can replace the whole check with a dropped Boolean.
            if (ThunderUtil.canDrop(_klcArguments, _klcArgumentsType, this, _klcThunder, false, 336)) {
                return ThunderUtil.drop(
                    _klcArguments,
                    _klcArgumentsType,
                    this,
                    _klcThunder,
                    false,
                    336
                ) as Boolean
            }
        }
        ThunderUtil.canTrace(336)
        // A null sequence returns false without reading the list.
        if (sequence != null) {
            val datas = copyPasswordKeywords.getDatas()
            if (datas != null) {
                for (key in datas) {
                    // Empty keywords are skipped because every CharSequence contains the empty
                    // string, which would make any text match.
                    if (!TextUtils.isEmpty(key)) {
                        // ignoreCase is false, so matching is case-sensitive: the keyword "ABC"
                        // does not match the text "xabcx".
                        if (sequence.contains(key, false)) {
                            return true
                        }
                    }
                }
            }
        }
        return false
    }

    companion object {
        @JvmField
        var _klcThunder: Thunder? = null
    }
}
