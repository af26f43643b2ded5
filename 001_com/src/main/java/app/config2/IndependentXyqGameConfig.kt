/*
 * Configures the independent xyq game entry from independent_xyq_game_list, with a supported
 * product list, per-product switch labels and a silent-download switch. It also drives a
 * one-at-a-time pre-download of the first supported product. onConfigChanged posts
 * runPreDownloadCheck to the main handler, which refreshes the ignore-version list, takes the
 * current activity and calls checkTopGamePreDownload. That check reads the instance held by
 * GlobalManualCenterConfig, skips products already recorded in AppSettings and queues
 * startPreDownload as a main-looper idle handler. PreDownloadCallback records a success in
 * AppSettings and clears the shared isPreDownloading flag.
 */
package app.config2

import configitem.BooleanConfigItem
import configitem.JsonConfigItem
import configitem.ListConfigItem
import android.content.Context
import android.os.Looper
import com.netease.cbg.common.ResultCallback2
import com.netease.cbg.config.GameListConfig
import com.netease.cbg.config.GlobalManualCenterConfig
import com.netease.cbg.config.group.ConfigGroup
import com.netease.cbg.config.group.ConfigSource
import com.netease.cbg.kylin.ThunderUtil
import com.netease.cbg.kylin.model.Thunder
import com.netease.cbg.react.helper.RnGameCheckHelper
import com.netease.cbg.setting.AppSettings
import com.netease.cbgbase.common.AppContext
import com.netease.cbgbase.common.LogHelper
import com.netease.cbgbase.utils.JsonBundleUtils
import com.netease.cbgbase.utils.ThreadUtils
import kotlin.jvm.internal.Ref

class IndependentXyqGameConfig : ConfigGroup {
    private val supportProductList: ListConfigItem<String>
    private val switchLabelMap: JsonConfigItem // 切换入口按钮的文案配置
    val supportSilentDownloadConfigItem: BooleanConfigItem

    constructor(configSource: ConfigSource) : super("independent_xyq_game_list", configSource) {
        supportProductList = ListConfigItem("support_product_list", this, ListConfigItem.STRING_PARSER)
        switchLabelMap = JsonConfigItem("switch_label_map", this)
        supportSilentDownloadConfigItem =
            BooleanConfigItem("support_silent_download_config", this)
    }

    override fun onConfigChanged() {
        if (_klcThunder != null && ThunderUtil.canDrop(
                arrayOf<Any?>(),
                null as Array<Class<*>?>?,
                this,
                _klcThunder,
                false,
                321
            )
        ) {
            ThunderUtil.dropVoid(
                arrayOf<Any?>(),
                null as Array<Class<*>?>?,
                this,
                _klcThunder,
                false,
                321
            )
            return
        }
        ThunderUtil.canTrace(321)
        super.onConfigChanged()
        // Posting defers the check until after this callback returns and runs it through the main
        // handler, where the idle handler is registered and the current activity is read.
        ThreadUtils.getMainHandler().post { runPreDownloadCheck() }
    }

    /**
     * Returns the dropped String for call 320 if it is taken; otherwise returns the label
     * configured for product in switch_label_map.
     */
    fun getSwitchLabel(product: String): String {
        if (_klcThunder != null) {
            val _klcArguments = arrayOf<Any?>(product)
            val _klcArgumentsType =
                arrayOf<Class<*>?>(String::class.java)
            if (ThunderUtil.canDrop(_klcArguments, _klcArgumentsType, this, _klcThunder, false, 320)) {
                return ThunderUtil.drop(
                    _klcArguments,
                    _klcArgumentsType,
                    this,
                    _klcThunder,
                    false,
                    320
                ) as String
            }
        }
        ThunderUtil.canTrace(320)
        val jsonValue = switchLabelMap.value()
        // A missing map and a missing product key both give an empty string, since optString
        // returns an empty string for absent keys.
        return jsonValue?.optString(product) ?: ""
    }

    // 第一个支持的商品id
    val firstSupportProduct: String?
        get() {
            if (_klcThunder != null && ThunderUtil.canDrop(
                    arrayOf<Any?>(),
                    null as Array<Class<*>?>?,
                    this,
                    _klcThunder,
                    false,
                    319
                )
            ) {
                return ThunderUtil.drop(
                    arrayOf<Any?>(),
                    null as Array<Class<*>?>?,
                    this,
                    _klcThunder,
                    false,
                    319
                ) as String?
            }
            ThunderUtil.canTrace(319)
            // Null when the list is empty; this is the product that the pre-download targets.
            return supportProductList.getDatas().firstOrNull()
        }

    /**
     * Shared by all instances, so isPreDownloading guards pre-download across every config object
     * in the process.
     */
    companion object PreDownloadHelper {
        @JvmField
        var _klcThunder: Thunder? = null

        /**
         * A second hook field, checked by checkTopGamePreDownload and startPreDownload; the other
         * methods here check _klcThunder instead.
         */
        @JvmField
        var thunder: Thunder? = null

        @Volatile
        private var isPreDownloading = false

        private fun runPreDownloadCheck() {
            if (_klcThunder != null && ThunderUtil.canDrop(
                    arrayOf<Any?>(), null as Array<Class<*>?>?, null as Class<*>?,
                    _klcThunder, true, 322
                )
            ) {
                ThunderUtil.dropVoid(
                    arrayOf<Any?>(), null as Array<Class<*>?>?, null as Class<*>?,
                    _klcThunder, true, 322
                )
                return
            }
            ThunderUtil.canTrace(322)
            // Runs before the activity lookup, so the ignore-version list is refreshed even when
            // no activity is available.
            GameListConfig.updateIgnoreVersionList()
            val currentActivity =
                AppContext.getInstance().getCurrentActivity() ?: return
            checkTopGamePreDownload(currentActivity)
        }

        /**
         * Can also be called directly with any Context. It checks, in order, the in-flight flag, a
         * non-null top product, known game info and the silent-download switch, returning quietly
         * at the first gate that fails.
         */
        fun checkTopGamePreDownload(context: Context) {
            if (thunder != null) {
                val _klcArguments = arrayOf<Any?>(context)
                val _klcArgumentsType =
                    arrayOf<Class<*>?>(Context::class.java)
                if (ThunderUtil.canDrop(_klcArguments, _klcArgumentsType, this, thunder, false, 339)) {
                    ThunderUtil.dropVoid(_klcArguments, _klcArgumentsType, this, thunder, false, 339)
                    return
                }
            }
            ThunderUtil.canTrace(339)
            // The flag is only set at the enqueue below, so returning at any of the following
            // gates leaves it false and a later config change can try again.
            if (isPreDownloading) {
                return
            }
            val topGame =
                GlobalManualCenterConfig.getInstance().independentXyqGameConfig.firstSupportProduct
            if (topGame == null) {
                return
            }
            val gameInfo = GameListConfig.getInstance().getGameInfo(topGame)
            if (gameInfo == null) {
                return
            }
            if (!GlobalManualCenterConfig.getInstance().independentXyqGameConfig.supportSilentDownloadConfigItem.value()) {
                return
            }
            // The list is held in a Ref.ObjectRef so that the idle handler and PreDownloadCallback
            // update the same list that is loaded here.
            val preDownloadProductList = Ref.ObjectRef<MutableList<String>>()
            preDownloadProductList.element = ArrayList()
            // If reading or parsing the stored list throws, runCatching swallows the error and the
            // empty ArrayList stays, so the top game is treated as not yet downloaded.
            runCatching {
                preDownloadProductList.element =  JsonBundleUtils.parseList(
                    AppSettings.getInstance().hasPreDownloadProductList.get(),
                    Array<String>::class.java
                )
            }
            // Skipping relies on gameInfo.identifier being equal to the topGame string that
            // PreDownloadCallback stores on success.
            if (preDownloadProductList.element.contains(gameInfo.identifier)) {
                LogHelper.log("checkTopGamePreDownloadConfig: $topGame has pre download")
            } else {
                isPreDownloading = true
                LogHelper.log("checkTopGamePreDownloadConfig: $topGame enqueue pre download")
                // Runs once the main looper's message queue goes idle, not immediately.
                Looper.getMainLooper().queue.addIdleHandler {
                    startPreDownload(
                        topGame,
                        context,
                        preDownloadProductList
                    )
                }
            }
        }

        /**
         * Called from the idle handler. It starts the availability check with a
         * PreDownloadCallback and returns false.
         */
        private fun startPreDownload(
            topGame: String,
            context: Context,
            preDownloadProductList: Ref.ObjectRef<MutableList<String>>
        ): Boolean {
            if (thunder != null) {
                val _klcArguments = arrayOf<Any?>(
                    topGame,
                    context,
                    preDownloadProductList
                )
                val _klcArgumentsType = arrayOf<Class<*>?>(
                    String::class.java,
                    Context::class.java,
                    Ref.ObjectRef::class.java
                )
                if (ThunderUtil.canDrop(
                        _klcArguments,
                        _klcArgumentsType,
                        null as Class<*>?,
                        thunder,
                        true,
                        340
                    )
                ) {
                    return ThunderUtil.drop(
                        _klcArguments,
                        _klcArgumentsType,
                        null as Class<*>?,
                        thunder,
                        true,
                        340
                    ) as Boolean
                }
            }
            ThunderUtil.canTrace(340)
            LogHelper.log("checkTopGamePreDownloadConfig: $topGame begin pre download")
            // The outcome of this check reaches PreDownloadCallback.onResult.
            RnGameCheckHelper.checkGameAvailable(
                context,
                topGame,
                false,
                true,
                PreDownloadCallback(topGame, preDownloadProductList)
            )
            // An idle handler that returns false is removed by MessageQueue, so this runs only
            // once per enqueue.
            return false
        }

        /**
         * Receives the availability result and shares the Ref list with checkTopGamePreDownload,
         * so a success appends to the list loaded there.
         */
        internal class PreDownloadCallback(
            private val topGame: String,
            private val preDownloadProductList: Ref.ObjectRef<MutableList<String>>
        ) :
            ResultCallback2<Boolean> {
            override fun onResult(success: Boolean) {
                if (_klcThunder != null) {
                    val _klcArguments = arrayOf<Any?>(success)
                    val _klcArgumentsType = arrayOf<Class<*>?>(java.lang.Boolean.TYPE)
                    if (ThunderUtil.canDrop(
                            _klcArguments,
                            _klcArgumentsType,
                            this,
                            _klcThunder,
                            false,
                            327
                        )
                    ) {
                        ThunderUtil.dropVoid(
                            _klcArguments,
                            _klcArgumentsType,
                            this,
                            _klcThunder,
                            false,
                            327
                        )
                        return
                    }
                }
                ThunderUtil.canTrace(327)
                if (success) {
                    LogHelper.log("checkTopGamePreDownloadConfig: $topGame pre download success")
                    // The whole list, with topGame appended, is written back as JSON so that later
                    // checks skip this product.
                    preDownloadProductList.element.add(topGame)
                    AppSettings.getInstance().hasPreDownloadProductList.set(
                        JsonBundleUtils.toJson(
                            preDownloadProductList.element
                        )
                    )
                } else {
                    LogHelper.log("checkTopGamePreDownloadConfig: $topGame pre download fail")
                }
                // Cleared on both success and failure, so a failed attempt can be retried by the
                // next check.
                isPreDownloading = false
            }

            companion object {
                @JvmField
                var _klcThunder: Thunder? = null
            }
        }
    }
}
