package com.netease.cbg.common

import com.netease.cbg.game.GameApkDownloadHelper
import com.netease.cbg.kylin.ThunderUtil
import com.netease.cbg.kylin.model.Thunder

/**
 * 管理游戏独有的manager
 */
class ProductFactoryKt constructor(product: String) : ProductFactory(product) {

    /**
     * Created on first access and reused for this factory afterwards. The default lazy mode
     * synchronizes creation across threads.
     */
    private val _gameApkDownloadHelper: GameApkDownloadHelper by lazy {
        if (thunder == null || !ThunderUtil.canDrop(arrayOfNulls<Any>(0), null, this, thunder, false, 5399)) {
            ThunderUtil.canTrace(5399)
        } else {
            return@lazy ThunderUtil.drop(arrayOfNulls<Any>(0), null, this, thunder, false, 5399) as GameApkDownloadHelper
        }
        GameApkDownloadHelper(this)
    }

    /**
     * Returns the same helper on every call for this instance, unless the call is handled by drop.
     */
    fun getGameApkDownloadHelper(): GameApkDownloadHelper {
        if (thunder == null || !ThunderUtil.canDrop(arrayOfNulls<Any>(0), null, this, thunder, false, 5372)) {
            ThunderUtil.canTrace(5372)
        } else {
            return ThunderUtil.drop(arrayOfNulls<Any>(0), null, this, thunder, false, 5372) as GameApkDownloadHelper
        }
        return _gameApkDownloadHelper
    }

    /** The same helper, for Kotlin callers that read it as a property. */
    val gameApkDownloadHelper: GameApkDownloadHelper
        @JvmName("gameApkDownloadHelper") get() = getGameApkDownloadHelper()

    companion object {
        @JvmField
        var thunder: Thunder? = null

        /**
         * Delegates to ProductContext.getDefaultFactory(), so no new instance is created here.
         */
        fun getInstance(): ProductFactoryKt {
            if (thunder == null || !ThunderUtil.canDrop(arrayOfNulls<Any>(0), null, this, thunder, false, 5455)) {
                ThunderUtil.canTrace(5455)
            } else {
                return ThunderUtil.drop(arrayOfNulls<Any>(0), null, this, thunder, false, 5455) as ProductFactoryKt
            }
            return ProductContext.getDefaultFactory()
        }
    }
}
