/*
 * Supplies the wallet panel with a product's banner and tool advertisements from that product's
 * config loader, keeps one red-point flag per advertisement in preferences, and opens
 * advertisements, the payments records page or the withdrawal page when asked. hasRedPoint and
 * markClicked share a key derived from the advertisement's id.
 */
package adapter

import android.content.Context
import android.content.Intent
import android.view.View
import app.advert.AdLauncher
import app.setting.GlobalPrefs
import com.netease.cbg.activities.WalletPaymentsActivity
import com.netease.cbg.common.ProductContext
import com.netease.cbgbase.advertise.Advertise
import com.netease.cbg.activities.WithdrawalsToEpayActivity

/**
 * The wallet panel of a product: advertisements from the product's advertisement config, red
 * points remembered per product.
 */
open class DefaultPlatformAdapter(private val productContext: ProductContext) : PlatformAdapter {
    /**
     * Created on first use, so building the adapter does not touch preferences.
     */
    private val prefs by lazy { GlobalPrefs(productContext) }

    /**
     * Null when the product has no config loader.
     */
    override val advertise: Advertise?
        get() = productContext.configLoader?.getAdvertiseIfAllowed("wallet_banner")

    override val advertiseList: List<Advertise>?
        get() = productContext.configLoader?.getAdvertisesByKey("wallet_tools")

    /**
     * True until markClicked has stored a value under this advertisement's key; a missing or empty
     * value both count as not clicked.
     */
    override fun hasRedPoint(advertise: Advertise): Boolean = prefs.getString(clickedKey(advertise)).isNullOrEmpty()

    override fun markClicked(advertise: Advertise) {
        prefs.putString(clickedKey(advertise), "1")
    }

    override fun openAdvertise(context: Context, advertise: Advertise) {
        AdLauncher.launch(advertise, context)
    }

    override fun showPaymentsDialog(context: Context, anchor: View) {
        context.startActivity(Intent(context, WalletPaymentsActivity::class.java))
    }

    override fun openWithdrawals(context: Context, anchor: View) {
        context.startActivity(Intent(context, WithdrawalsToEpayActivity::class.java))
    }

    /**
     * Advertisements with the same id share one red-point flag, e.g. id 7 gives
     * "wallet_ad_clicked_7".
     */
    private fun clickedKey(advertise: Advertise) = "wallet_ad_clicked_" + advertise.id
}
