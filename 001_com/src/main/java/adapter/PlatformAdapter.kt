package adapter

import android.content.Context
import android.view.View
import com.netease.cbgbase.advertise.Advertise

/**
 * What the wallet panel shows and opens for a product: its banner and tool advertisements (with
 * a red point until clicked), the payments records and the withdrawal page.
 */
interface PlatformAdapter {
    val advertise: Advertise?
    val advertiseList: List<Advertise>?
    fun hasRedPoint(advertise: Advertise): Boolean
    fun markClicked(advertise: Advertise)
    fun openAdvertise(context: Context, advertise: Advertise)
    fun showPaymentsDialog(context: Context, anchor: View)
    fun openWithdrawals(context: Context, anchor: View)
}
