/*
 * Lists wallet services, each an Advertise, as tappable rows showing an icon, a title, an optional
 * red point and an arrived-money flag. getView inflates or reuses a row, stores the Advertise in
 * the row's tag and sets the icon and badges by advertise.type, and the shared click listener
 * reads that tag back in onItemClick. Tapping epay fetches a URL through WalletEpayCallback,
 * tapping timeCard opens the time card page, and any other type opens the advertise and sends a
 * red-point message, after which every tap is tracked. The flag compares the cached wallet id with
 * the id saved in serverInfoStore, and a successful epay fetch saves the current id so the flag
 * stops showing.
 */
package com.netease.cbg.adapter

import android.content.Context
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import tracking.ClickEvent
import com.netease.cbg.R
import com.netease.cbg.common.EventTracker
import com.netease.cbg.common.ProductFactory
import com.netease.cbg.helper.BikeHelper
import com.netease.cbg.common.ProductRouter
import com.netease.cbg.http.cbgapi.WalletPayApi
import com.netease.cbg.kylin.ThunderUtil
import com.netease.cbg.kylin.model.Thunder
import com.netease.cbg.util.WebNavigator
import com.netease.cbgbase.adapter.AbsViewHolder
import com.netease.cbgbase.adapter.ListBaseAdapter
import com.netease.cbgbase.advertise.Advertise
import com.netease.cbgbase.net.ImageLoader
import com.netease.cbgbase.utils.DisplayUtil
import com.netease.cbgbase.utils.ToastUtils
import com.netease.xyqcbg.net.BaseHttpCallback
import org.json.JSONObject

/**
 * productFactory is a public property; WalletEpayCallback reads serverInfoStore through the
 * adapter it holds.
 */
class WalletServerAdapter(context: Context, val productFactory: ProductFactory):
    ListBaseAdapter<Advertise>(context) {
    companion object{
        /**
         * Shared hook checked at the start of each adapter method; while it is null the methods
         * run their own bodies.
         */
        @JvmField
        var thunder: Thunder? = null
    }

    /**
     * Returns the wallet arrival id held in the product's cacheSource; bindArrivedTag compares
     * against it and the epay callback saves it.
     */
    private fun peekWalletUid(): Long{
        if(thunder != null && ThunderUtil.canDrop(arrayOf<Any?>(), null, this, thunder,false, 3163)){
            return ThunderUtil.drop(arrayOf<Any?>(), null, this, thunder, false, 3163) as Long
        }else{
            ThunderUtil.canTrace(3163)
            return productFactory.cacheSource.walletArrivedId
        }

    }

    /**
     * Handles taps on any row; the view's tag must be the Advertise set in getView, or the cast
     * fails.
     */
    private fun onItemClick(context: Context, view: View) {
        if(thunder != null && ThunderUtil.canDrop(arrayOf(this, context, view), arrayOf<Class<*>>(
                WalletServerAdapter::class.java,Context::class.java, View::class.java
            ), null, thunder,true, 3164)){
            ThunderUtil.dropVoid(arrayOf(this, context, view), arrayOf<Class<*>>(
                WalletServerAdapter::class.java,Context::class.java, View::class.java
            ), null, thunder,true, 3164)
        }else{
            ThunderUtil.canTrace(3164)
            val advertise = view.tag as Advertise
            when (advertise.type) {
                "epay" -> {
                    // The URL is fetched asynchronously; WalletEpayCallback keeps the context,
                    // this adapter and the tapped view so it can open the page and hide the flag
                    // later.
                    WalletPayApi.fetchEPayHomeUrlWithSource(productFactory,
                        "walletEpay", WalletEpayCallback(context, this, view)
                    )
                }
                "timeCard" -> {
                    ProductRouter.openTimeCard(context, productFactory, null)
                }
                else -> {
                    // Other types are marked clicked before they are opened, then a
                    // KEY_WALLET_TOOLS_RED_POINT message with no payload is sent through
                    // BikeHelper.
                    productFactory.platformAdapter.markClicked(advertise)
                    productFactory.platformAdapter.openAdvertise(mContext, advertise)
                    BikeHelper.sendEmpty("KEY_WALLET_TOOLS_RED_POINT")
                }
            }
            // Every tap is tracked, with the XYQ event when the product is XYQ and the generic
            // wallet event otherwise, each cloned and carrying the advertise title.
            if(productFactory.isXyq){
                EventTracker.getInstance()
                    .trackEvent(
                        view,
                        ClickEvent.XYQ_WALLET_SERVER.clone()
                            .setText(advertise.title)
                    )
            }else{
                EventTracker.getInstance()
                    .trackEvent(
                        view,
                        ClickEvent.WALLET_SERVER.clone()
                            .setText(advertise.title)
                    )
            }
        }

    }

    /**
     * Built once and shared by every row; it passes the adapter's context to onItemClick.
     */
    private val itemClickListener = View.OnClickListener { view -> onItemClick(context, view) }

    /**
     * True when any advertise title contains App Store; getView then sizes new rows to match the
     * parent's width and 75 dp of height.
     */
    private fun hasAppStoreItem(): Boolean {
        if(thunder != null && ThunderUtil.canDrop(arrayOf<Any?>(), null, this, thunder,false, 3160)){
            return ThunderUtil.drop(arrayOf<Any?>(), null, this, thunder, false, 3160) as Boolean
        }else{
            ThunderUtil.canTrace(3160)
            for (advertise: Advertise in datas) {
                if (advertise.title.contains("App Store")) {
                    return true
                }
            }
            return false
        }

    }

    /**
     * Handles the epay URL response for one tapped row.
     */
    class WalletEpayCallback internal constructor(
        private val context: Context,
        private val adapter: WalletServerAdapter,
        private val view: View
    ) :
        BaseHttpCallback(
            context
        ) {
        companion object{
            @JvmField
            var thunder: Thunder? = null
        }

        override fun onSuccess(result: JSONObject) {
            if(thunder != null && ThunderUtil.canDrop(arrayOf<Any?>(result), arrayOf<Class<*>>(
                    JSONObject::class.java
                ), this, thunder,false, 3122)){
                ThunderUtil.dropVoid(arrayOf<Any?>(result), arrayOf<Class<*>>(
                    JSONObject::class.java
                ), this, thunder,false, 3122)
            }else{
                ThunderUtil.canTrace(3122)
                // A non-empty url opens the page, saves the current wallet id as seen, and hides
                // the tapped row's flag at once; an empty or missing url shows a jump-failed toast
                // instead.
                if (!TextUtils.isEmpty(result.optString("url"))) {
                    WebNavigator.openUrl(
                        context,
                        result.optString("url")
                    )
                    adapter.productFactory.serverInfoStore.walletArrivedTag
                        .save(adapter.peekWalletUid())
                    view.findViewById<View>(R.id.tv_flag).visibility = View.GONE
                } else {
                    ToastUtils.showToastText(context, "跳转失败")
                }
            }

        }
    }

    /**
     * A new row is inflated, given the shared click listener and its holder is stored under the
     * layout id as the tag key, which is how a recycled row finds its holder again.
     */
    override fun getView(position: Int, convertView: View?, parent: ViewGroup?): View? {
        if(thunder != null && ThunderUtil.canDrop(arrayOf<Any?>(position, convertView, parent), arrayOf<Class<*>>(
                Integer.TYPE, View::class.java, ViewGroup::class.java
            ), this, thunder,false, 3161)){
            return ThunderUtil.drop(arrayOf<Any?>(position, convertView, parent), arrayOf<Class<*>>(
                Integer.TYPE, View::class.java, ViewGroup::class.java
            ), this, thunder,false, 3161) as View
        }else{
            ThunderUtil.canTrace(3161)
            var convertView = convertView
            val advertise = getItem(position)
            val holder: ViewHolder
            if (convertView == null) {
                convertView = LayoutInflater.from(context)
                    .inflate(R.layout.item_wallet_server_layout, parent, false)
                holder = ViewHolder(convertView)
                holder.mView.setOnClickListener(itemClickListener)
                convertView.setTag(R.layout.item_wallet_server_layout, holder)
                // The size change is made only when a row is first built, based on the data at
                // that moment; -1 is the MATCH_PARENT width.
                if (hasAppStoreItem()) {
                    val layoutParams = holder.mView.layoutParams
                    layoutParams.width = -1
                    layoutParams.height = DisplayUtil.dip2px(context, 75f)
                }
            } else {
                holder = convertView.getTag(R.layout.item_wallet_server_layout) as ViewHolder
            }
            // Each bind stores the Advertise in the tag that onItemClick reads, and hides the flag
            // and red point so a recycled row drops an earlier item's badges.
            holder.mView.tag = advertise
            holder.nameView.text = advertise.title
            holder.flagView.visibility = View.GONE
            holder.redPoint.visibility = View.GONE
            // epay and timeCard use bundled icons, and only epay checks the arrived flag; other
            // types load advertise.icon as WebP and show a red point when the platform adapter
            // reports one.
            when (advertise.type) {
                "epay" -> {
                    ImageLoader.getInstance()
                        .displayResource(holder.icon, R.drawable.icon_wallet_server_epay)
                    bindArrivedTag(holder)
                }
                "timeCard" -> {
                    ImageLoader.getInstance()
                        .displayResource(holder.icon, R.drawable.icon_wallet_time_card_flag)
                }
                else -> {
                    ImageLoader.getInstance().displayWebp(holder.icon, advertise.icon)
                    holder.redPoint.visibility =
                        if (productFactory.platformAdapter.hasRedPoint(advertise)) View.VISIBLE else View.GONE
                }
            }
            return convertView
        }
    }

    /**
     * Shows the arrived-money flag only when the cached wallet id is positive and no id is saved
     * or the saved id differs; for example cached 42 with saved 41 shows it, while cached 42 with
     * saved 42, or cached 0, hides it.
     */
    private fun bindArrivedTag(holder: ViewHolder) {
        if(thunder != null && ThunderUtil.canDrop(arrayOf(holder), arrayOf<Class<*>>(ViewHolder::class.java), this, thunder,false, 3162)){
            ThunderUtil.dropVoid(arrayOf(holder), arrayOf<Class<*>>(ViewHolder::class.java), this, thunder,false, 3162)
        }else{
            ThunderUtil.canTrace(3162)
            val walletUid = peekWalletUid()
            val arrivedUid: Long? =
                productFactory.serverInfoStore.walletArrivedTag.load()
            if (walletUid > 0 && (arrivedUid == null || arrivedUid != walletUid)) {
                holder.flagView.visibility = View.VISIBLE
                holder.flagView.text = "钱到账啦"
            } else {
                holder.flagView.visibility = View.GONE
            }
        }
    }

    /**
     * Looks up the four child views once for each inflated row.
     */
    inner class ViewHolder(mView: View) : AbsViewHolder(mView) {
        val icon: ImageView = mView.findViewById(R.id.iv_icon)
        val redPoint: View = mView.findViewById(R.id.iv_red_point)
        val nameView: TextView = mView.findViewById(R.id.tv_name)
        val flagView: TextView = mView.findViewById(R.id.tv_flag)

    }
}
