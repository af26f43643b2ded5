package detailurl

import android.content.Context
import com.facebook.react.bridge.Callback
import com.netease.cbg.common.ProductFactory
import com.netease.cbg.react.xrouter.BaseRouteHandler
import org.json.JSONObject

/**
 * RN route common/build_detail_trans_url: the equip's detail page on the tranx domain, for game
 * channels that channel_tranx_config lets jump to the tranx detail. Answers "" when not allowed.
 * passObj: product (the current product when empty), serverid, game_ordersn.
 */
class DetailTransUrlHandler : BaseRouteHandler() {
    override fun handle(context: Context, url: String, passObj: JSONObject, callback: Callback?, extraCallback: Callback?) {
        val product = passObj.optString("product")
        val factory = if (product.isEmpty()) ProductFactory.getCurrent() else ProductFactory.getOrCreateFactory(product)
        val config = factory?.productConfig?.channelTranxConfig
        val domain = config?.getTranxDetailUrl().orEmpty()
        if (config == null || !config.isTranxDetailAllowed() || domain.isEmpty()) {
            callback?.invoke("")
            return
        }
        val path = String.format("cgi/mweb/equip/%s/%s", passObj.optString("serverid"), passObj.optString("game_ordersn"))
        callback?.invoke(domain.trimEnd('/') + "/" + path)
    }
}
