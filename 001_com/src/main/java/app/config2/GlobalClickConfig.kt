/*
 * Reads the global click reporting switch, a minimum click interval, and two lists of pages and
 * views exempt from that interval from the global_click_event_enable group. Whenever the group
 * changes, onConfigChanged pushes the interval and both lists into TreeClickReporter, so the
 * reporter only gets new values after that callback runs. Every method except the constructor
 * first checks ThunderUtil and returns early if its call is taken. The two list items use pageAt
 * and viewAt as their element parsers.
 */
package app.config2

import configitem.BooleanConfigItem
import configitem.ListConfigItem
import configitem.LongConfigItem
import com.netease.cbg.config.group.ConfigGroup
import com.netease.cbg.config.group.ConfigSource
import com.netease.cbg.kylin.ThunderUtil
import com.netease.cbg.kylin.model.Thunder
import com.netease.cbg.tree.TreeClickReporter
import org.json.JSONArray

class GlobalClickConfig : ConfigGroup {
    val globalClickEnable: BooleanConfigItem // 是否配置了全局点击上报

    /**
     * Private and read only in onConfigChanged, so this class is the only place it reaches
     * TreeClickReporter.
     */
    private val minClickInterval: LongConfigItem
    private val ignorePageList: ListConfigItem<String>
    private val ignoreViewList: ListConfigItem<String>
    constructor(configSource: ConfigSource) : super("global_click_event_enable", configSource) {
        globalClickEnable = BooleanConfigItem("global_click_enable", this)
        minClickInterval = LongConfigItem("min_click_interval", this)
        // Each list element is parsed by pageAt, which reads index i of the JSON array as a
        // string; viewAt does the same for the view list.
        ignorePageList = ListConfigItem("android_ignore_min_click_interval_page_list", this) { array: JSONArray?, i: Int ->
            pageAt(
                array, i
            )
        }
        ignoreViewList = ListConfigItem("android_ignore_min_click_interval_view_list", this) { array: JSONArray?, i: Int ->
            viewAt(
                array, i
            )
        }
    }

    /**
     * Runs the base handling first, then reconfigures TreeClickReporter from the three items; if
     * ThunderUtil takes call 297, neither step happens.
     */
    override fun onConfigChanged() {
        if (_klcThunder != null && ThunderUtil.canDrop(
                arrayOf<Any?>(),
                null as Array<Class<*>?>?,
                this,
                _klcThunder,
                false,
                297
            )
        ) {
            ThunderUtil.dropVoid(
                arrayOf<Any?>(),
                null as Array<Class<*>?>?,
                this,
                _klcThunder,
                false,
                297
            )
            // Returning here skips both the base-class handling and the reporter update.
            return
        }
        ThunderUtil.canTrace(297)
        super.onConfigChanged()
        TreeClickReporter.configureMinClickInterval(
            minClickInterval.value(),
            ignorePageList.getDatas(),
            ignoreViewList.getDatas()
        )
    }

    companion object {
        @JvmField
        var _klcThunder: Thunder? = null
        /**
         * Parser for ignorePageList elements; when _klcThunder is set and call 298 is accepted,
         * the dropped String is returned instead.
         */
        private fun pageAt(array: JSONArray?, i: Int): String {
            if (_klcThunder != null) {
                val _klcArguments = arrayOf<Any?>(
                    array,
                    i
                )
                val _klcArgumentsType = arrayOf<Class<*>?>(
                    JSONArray::class.java,
                    Integer.TYPE
                )
                if (ThunderUtil.canDrop(
                        _klcArguments,
                        _klcArgumentsType,
                        null as Class<*>?,
                        _klcThunder,
                        true,
                        298
                    )
                ) {
                    return ThunderUtil.drop(
                        _klcArguments,
                        _klcArgumentsType,
                        null as Class<*>?,
                        _klcThunder,
                        true,
                        298
                    ) as String
                }
            }
            ThunderUtil.canTrace(298)
            // optString gives an empty string rather than throwing when index i holds no value,
            // while a null array fails here through the !! operator.
            return array!!.optString(i)
        }

        /**
         * Same parsing as pageAt, used for ignoreViewList and routed through call id 299.
         */
        private fun viewAt(array: JSONArray?, i: Int): String {
            if (_klcThunder != null) {
                val _klcArguments = arrayOf<Any?>(
                    array,
                    i
                )
                val _klcArgumentsType = arrayOf<Class<*>?>(
                    JSONArray::class.java,
                    Integer.TYPE
                )
                if (ThunderUtil.canDrop(
                        _klcArguments,
                        _klcArgumentsType,
                        null as Class<*>?,
                        _klcThunder,
                        true,
                        299
                    )
                ) {
                    return ThunderUtil.drop(
                        _klcArguments,
                        _klcArgumentsType,
                        null as Class<*>?,
                        _klcThunder,
                        true,
                        299
                    ) as String
                }
            }
            ThunderUtil.canTrace(299)
            return array!!.optString(i)
        }
    }
}
