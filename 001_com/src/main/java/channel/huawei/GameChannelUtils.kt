/*
 * Works out how each game's channel entrance is shown, and which install channel the app belongs
 * to. The lookups scan the global channel entrance list for an entry whose identifier matches a
 * product key or game identifier. When nothing matches, or the matched field is empty, they fall
 * back to the product's own channelEntrance defaults. The channel checks compare the app's channel
 * strings with the Channel enum. The companion keeps no state and every call rereads the global
 * config, so results follow whatever that config holds at call time.
 */
package channel.huawei

import android.text.TextUtils
import com.netease.cbg.CbgApp
import com.netease.cbg.channel.Channel
import com.netease.cbg.common.ProductContext
import com.netease.cbg.common.ProductFactory
import com.netease.cbg.config.GlobalManualCenterConfig
import com.netease.cbg.models.GameInfo
import org.json.JSONObject
import java.util.Locale

class GameChannelUtils {
    class GameChannelItem {
        var identifier: String? = null

        var name: String = ""

        var title: String? = null

        var image: String? = null

        var priority: Int = 0

        var avatar: String? = null
    }

    companion object GameChannelHelper {
        /** This helper under the names the Java pages reach it by. */
        @JvmField
        val helper = this

        @JvmField
        val INSTANCE = this

        /** The display name of the channel the app was installed from. */
        fun getChannelName(): String = currentChannelDisplayName

        fun isHuaweiChannel(): Boolean = isHuawei(CbgApp.getGameChannel())

        /** The channel's package of the game, which the channel login opens. */
        fun getGamePackageName(productContext: ProductContext): String? =
            productContext.productConfig.channelCommonConfig.androidChannelGamePackage.value()

        /** The lowest game version the channel login works with; -1 when not configured. */
        fun getMinVersionCode(productContext: ProductContext): Int =
            productContext.productConfig.channelCommonConfig.gameSupportMinVersionCode.value()

        fun getDownloadUrl(productContext: ProductContext): String? =
            productContext.productConfig.channelCommonConfig.gameDownloadUrl.value()

        /**
         * Returns the first entry that matches the product key and has a non-empty name, so an
         * empty-named match is skipped: entries (a, "") then (a, "X") with key a give "X". The !!
         * throws when datas is null.
         */
        fun getName(productFactory: ProductFactory): String? {
            val channels = GlobalManualCenterConfig.getInstance().channelEntranceConfig.datas
            for (channelItem in channels!!) {
                if (TextUtils.equals(channelItem.identifier, productFactory.productKey)
                    && !TextUtils.isEmpty(channelItem.name)
                ) {
                    return channelItem.name
                }
            }
            return productFactory.productConfig.channelEntrance.defaultName().stringValue()
        }

        /**
         * Uses the same rule as getName, applied to title here and to image in getIconUrl, and
         * each falls back to its own channelEntrance default.
         */
        fun getTitle(productFactory: ProductFactory): String? {
            val channels = GlobalManualCenterConfig.getInstance().channelEntranceConfig.datas
            for (channelItem in channels!!) {
                if (TextUtils.equals(channelItem.identifier, productFactory.productKey)
                    && !TextUtils.isEmpty(channelItem.title)
                ) {
                    return channelItem.title
                }
            }
            return productFactory.productConfig.channelEntrance.defaultTitle().stringValue()
        }

        fun getIconUrl(productFactory: ProductFactory): String? {
            val channels = GlobalManualCenterConfig.getInstance().channelEntranceConfig.datas
            for (channelItem in channels!!) {
                if (TextUtils.equals(channelItem.identifier, productFactory.productKey)
                    && !TextUtils.isEmpty(channelItem.image)
                ) {
                    return channelItem.image
                }
            }
            return productFactory.productConfig.channelEntrance.defaultIcon().stringValue()
        }

        /**
         * A priority counts only above 0, so 0 or a negative value falls through to the default,
         * and the !! throws if that default is unset.
         */
        fun getPriority(productFactory: ProductFactory): Int {
            val channels = GlobalManualCenterConfig.getInstance().channelEntranceConfig.datas
            for (channelItem in channels!!) {
                if (TextUtils.equals(
                        channelItem.identifier,
                        productFactory.productKey
                    ) && channelItem.priority > 0
                ) {
                    return channelItem.priority
                }
            }
            return productFactory.productConfig.channelEntrance.defaultPriority().value()!!.toInt()
        }

        /**
         * Recomputed from CbgApp.getGameChannel on every read, with nothing cached.
         */
        val currentChannelDisplayName: String
            get() {
                val channelName = CbgApp.getGameChannel()
                return getChannelDisplayName(channelName)
            }

        /**
         * Matches each Channel's channelName exactly, case included, in enum order, and a channel
         * missing from the enum yields an empty string.
         */
        fun getChannelDisplayName(channelName: String): String {
            for (channelType in Channel.values()) {
                if (channelName != null
                    && TextUtils.equals(
                        channelName,
                        channelType!!.channelName
                    )
                ) {
                    return channelType.displayName
                }
            }
            return ""
        }

        // Configured avatar first, then the channel avatar, then the plain avatar from the JSON
        fun getAvatar(gameItem: GameInfo, data: JSONObject?): String {
            val identifier = gameItem.identifier
            var avatar = findAvatar(identifier)
            if (TextUtils.isEmpty(avatar)) {
                // optString gives an empty string for a missing key, so data with neither key
                // yields empty, and null data yields null, which the return turns into an empty
                // string.
                if (!TextUtils.isEmpty(data?.optString("channel_avatar"))) {
                    avatar = data?.optString("channel_avatar")
                } else {
                    avatar = data?.optString("avatar")
                }
            }
            return avatar ?: ""
        }

        /**
         * Stops at the first entry with this identifier and returns its avatar even when that
         * avatar is null or empty, unlike getName, which moves past empty values.
         */
        private fun findAvatar(identifier: String): String? {
            val channels = GlobalManualCenterConfig.getInstance().channelEntranceConfig.datas
            for (channelItem in channels!!) {
                if (TextUtils.equals(channelItem.identifier, identifier)) {
                    return channelItem.avatar
                }
            }
            return null
        }

        /**
         * True when any entry has this identifier, whatever its other fields hold.
         */
        fun containsGame(gameIdentifier: String): Boolean {
            val channels = GlobalManualCenterConfig.getInstance().channelEntranceConfig.datas
            for (channelItem in channels!!) {
                if (TextUtils.equals(channelItem.identifier, gameIdentifier)) {
                    return true
                }
            }
            return false
        }

        /**
         * Both sides are lowercased with the default locale, so a channel that differs from
         * Channel.HUAWEI's name only in letter case still matches.
         */
        fun isHuawei(gameChannel: String): Boolean {
            return TextUtils.equals(Channel.HUAWEI.channelName.lowercase(Locale.getDefault()), gameChannel.lowercase(Locale.getDefault()))
        }

        /**
         * Reads CbgApp.getChannel rather than the game channel, and compares case-sensitively,
         * unlike isHuawei.
         */
        fun isOfficialChannel(): Boolean {
            return TextUtils.equals(CbgApp.getChannel(), Channel.OFFICIAL.channelName)
        }
    }
}
