/*
 * Binds the home-page entrance tiles. setUpdateView fills each ViewHolder with the item's name,
 * tags flag, icon and exposure target, stores the position in the root view's tag and attaches an
 * ItemClickListener. It then calls bindFlagView, which runs a binder for the collect, subscribe,
 * sell or new flag; that binder overwrites the flag and red-point views from productFactory's
 * cacheSource, dataSource and serverInfoStore. A click reads the position back from the tag,
 * traces it and opens the entrance through openEntranceAction, outside the game channel after a
 * login check when judge_select is set. It then marks the subscribe or new flag and rebinds the
 * same holder so the badge changes at once. Each method of the adapter and its listeners first
 * offers the call to ThunderUtil when its class's thunder field is set, and returns early if
 * canDrop accepts it.
 */
package com.netease.xyqcbg.adapter

import account.login.LoginManager
import android.content.Context
import android.text.TextUtils
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.annotation.LayoutRes
import app.garralin.AnimUtil
import app.exposure.ExposureTracker
import app.staticfile.StaticFileManager
import tracking.ClickEvent
import com.netease.cbg.R
import com.netease.cbg.common.ChannelConfig
import com.netease.cbg.common.LinkRouter
import com.netease.cbg.common.LoginInformation
import com.netease.cbg.common.ProductFactory
import com.netease.cbg.kylin.ThunderUtil
import com.netease.cbg.kylin.model.Thunder
import com.netease.cbg.models.HomeEntrance
import com.netease.cbg.models.UserPageTracingInfo
import com.netease.cbg.util.ExposureHelper
import com.netease.cbgbase.adapter.AbsViewHolder
import com.netease.cbgbase.adapter.ViewHolderAdapter
import com.netease.cbgbase.net.ImageLoader
import com.netease.cbgbase.utils.DisplayUtil
import login.LoginListener
import params.paramMap

/**
 * When traceInfo is non-null, each click traces with it; ItemClickListener clones it per click
 * before adding has_red_point.
 */
class HomeEntranceAdapter(context: Context, val productFactory: ProductFactory, private val traceInfo: ClickEvent?) : ViewHolderAdapter<HomeEntrance, HomeEntranceAdapter.ViewHolder>(
        context) {
    /**
     * When true, createViewHolder inflates the func-entrance layout and setUpdateView leaves the
     * icon's size alone.
     */
    private var useFuncLayout = false
    /**
     * When set, an icon that does not start with "http" is resolved to a local file through
     * StaticFileManager and loaded by its file URI.
     */
    var useIconUrlPrefix = false
    /**
     * Overrides iconSize with a fixed 44 dp in setUpdateView.
     */
    var useSmallIcon = false
    /**
     * Icon edge in dp, converted with DisplayUtil.dpToPx on every bind; ignored when useSmallIcon
     * or useFuncLayout is set.
     */
    var iconSize = 40f
    /**
     * Layout inflated by createViewHolder whenever useFuncLayout is false.
     */
    var layoutRes = R.layout.grid_item_home_entrance

    /**
     * A my_sell entrance with items waiting to go on sale opens second_action instead of action.
     * Before LinkRouter opens the chosen link, traffic info for "f_kingkong" is added to it.
     */
    private fun openEntranceAction(entrance: HomeEntrance) {
        // When thunder is set and canDrop accepts this call under its id, dropVoid handles it and
        // the body below is skipped. Every method in this file opens with the same guard, each
        // with its own id.
        if (thunder != null) {
            var clsArray = arrayOfNulls<Class<*>?>(1)
            clsArray[0] = HomeEntrance::class.java
            if (ThunderUtil.canDrop(arrayOf(entrance), clsArray, this, thunder, false,
                            11154)) {
                ThunderUtil.dropVoid(arrayOf(entrance), clsArray, this, thunder,
                        false, 11154)
                return
            }
        }
        ThunderUtil.canTrace(11154)
        val action: String?
        action = if (TextUtils.equals(entrance.flag, "my_sell") && productFactory.cacheSource.getWaitOnsaleNum() > 0) {
            entrance.second_action
        } else {
            entrance.action
        }
        val newAction = UserPageTracingInfo.passTrafficInfoToCertainUrl(context, action,
                "f_kingkong")
        LinkRouter.openLink(mContext, productFactory, newAction)
    }

    /**
     * Shows a text badge and switches the tile to second_name and second_icon. It is called only
     * from bindSellView, after setUpdateView has already filled in the primary name and icon.
     */
    private fun bindEntrance(entrance: HomeEntrance, holder: ViewHolder, text: String) {
        if (thunder != null) {
            var clsArray = arrayOfNulls<Class<*>?>(3)
            clsArray[0] = HomeEntrance::class.java
            clsArray[1] = ViewHolder::class.java
            clsArray[2] = String::class.java
            if (ThunderUtil.canDrop(arrayOf(entrance, holder, text), clsArray, this,
                            thunder, false, 11160)) {
                ThunderUtil.dropVoid(arrayOf(entrance, holder, text), clsArray, this,
                        thunder, false, 11160)
                return
            }
        }
        ThunderUtil.canTrace(11160)
        holder.flagView.visibility = View.VISIBLE
        holder.flagView.text = text
        holder.nameView.text = entrance.second_name
        if (productFactory.isXyq) {
            AnimUtil.applyFlagStyle(holder.flagView, productFactory.cacheSource)
        }
        // The "== false" test holds only for a non-null icon that does not start with http, so the
        // !! below cannot fail. A null second_icon goes to the else branch unchanged.
        if (useIconUrlPrefix && entrance.second_icon?.startsWith("http") == false) {
            ImageLoader.getInstance().displayWebp(holder.iconView,
                    StaticFileManager.getInstance().getFile(entrance.second_icon!!).toURI().toString())
        } else {
            ImageLoader.getInstance().displayWebp(holder.iconView, entrance.second_icon)
        }
    }

    /**
     * With price-drop collections, XYQ shows the red point and other products show a text flag.
     * The click listener is also replaced so the tile opens the collections page on its price_down
     * tab.
     */
    private fun bindCollectView(holder: ViewHolder) {
        if (thunder != null) {
            var clsArray = arrayOfNulls<Class<*>?>(1)
            clsArray[0] = ViewHolder::class.java
            if (ThunderUtil.canDrop(arrayOf(holder), clsArray, this, thunder, false,
                            11158)) {
                ThunderUtil.dropVoid(arrayOf(holder), clsArray, this, thunder,
                        false, 11158)
                return
            }
        }
        ThunderUtil.canTrace(11158)
        if (productFactory.cacheSource.hasPriceDownCollect) {
            if (productFactory.isXyq) {
                holder.redPointView.visibility = View.VISIBLE
            } else {
                holder.flagView.visibility = View.VISIBLE
                holder.flagView.text = "降价了"
            }
            // This replaces the ItemClickListener that setUpdateView set just before. Such a click
            // therefore skips the has_red_point field, the login check and flag marking, but still
            // reads the position from the view tag.
            holder.mView.setOnClickListener { view ->
                if (thunder != null) {
                    val clsArray = arrayOfNulls<Class<*>?>(2)
                    clsArray[0] = HomeEntranceAdapter::class.java
                    clsArray[1] = View::class.java
                    if (ThunderUtil.canDrop(arrayOf(this, view), clsArray, null, thunder, true,
                                    11163)) {
                        ThunderUtil.dropVoid(arrayOf(this, view), clsArray, null, thunder,
                                true, 11163)
                        return@setOnClickListener
                    }
                }
                ThunderUtil.canTrace(11163)
                val position = view.tag as Int
                val entrance = getItem(position)
                if (traceInfo != null) {
                    entrance.traceClick(view, traceInfo)
                }
                val url = "inner-action://goto_my_collections?tab_name=price_down"
                LinkRouter.openLink(mContext, productFactory, url)
            }
        } else {
            // Only the indicator is hidden here; the ItemClickListener from setUpdateView stays in
            // place because this branch does not replace it.
            if (productFactory.isXyq) {
                holder.redPointView.visibility = View.GONE
            } else {
                holder.flagView.visibility = View.GONE
            }
        }
    }

    /**
     * Offers take precedence over waiting items. A positive offer count shows the offer badge and
     * registers a suggest_tips exposure; otherwise a positive waiting count shows the waiting
     * badge; otherwise the flag hides.
     */
    private fun bindSellView(entrance: HomeEntrance, holder: ViewHolder, data: Int) {
        if (thunder != null) {
            val clsArray = arrayOfNulls<Class<*>?>(3)
            clsArray[0] = HomeEntrance::class.java
            clsArray[1] = ViewHolder::class.java
            clsArray[2] = Int::class.javaPrimitiveType
            if (ThunderUtil.canDrop(arrayOf(entrance, holder, data), clsArray, this,
                            thunder, false, 11159)) {
                ThunderUtil.dropVoid(arrayOf(entrance, holder, data), clsArray, this,
                        thunder, false, 11159)
                return
            }
        }
        ThunderUtil.canTrace(11159)
        // Clears the target set in setUpdateView, so only the offer case ends with an exposure.
        // For example, with 0 offers and 3 waiting items the tile shows the waiting badge and has
        // no exposure target.
        ExposureTracker.getInstance().setExposureTarget(holder.mView, null)
        if (productFactory.cacheSource.getNewEquipOfferCount() > 0) {
            bindEntrance(entrance, holder, "有报价")
            val params = paramMap {
                put("tips_code", "11")
                put("tips_content", "有报价")
            }
            ExposureTracker.getInstance().setExposureTarget(holder.mView,
                    ExposureHelper.createCommonExposure(
                            "suggest_tips", true, params))
        } else if (productFactory.cacheSource.getWaitOnsaleNum() > 0) {
            bindEntrance(entrance, holder, "待上架")
        } else {
            holder.flagView.visibility = View.GONE
        }
    }

    /**
     * Dispatches on entrance.flag, and because the four flags are distinct strings, at most one
     * binder runs. An entrance with a null or other flag keeps the tags-based flag from
     * setUpdateView.
     */
    private fun bindFlagView(entrance: HomeEntrance?, holder: ViewHolder, data: Int) {
        if (thunder != null) {
            val clsArray = arrayOfNulls<Class<*>?>(3)
            clsArray[0] = HomeEntrance::class.java
            clsArray[1] = ViewHolder::class.java
            clsArray[2] = Int::class.javaPrimitiveType
            if (ThunderUtil.canDrop(arrayOf(entrance, holder, data), clsArray, this,
                            thunder, false, 11157)) {
                ThunderUtil.dropVoid(arrayOf(entrance, holder, data), clsArray, this,
                        thunder, false, 11157)
                return
            }
        }
        ThunderUtil.canTrace(11157)
        if (entrance?.flag == null) {
            return
        }
        if (TextUtils.equals(entrance!!.flag, "my_collect")) {
            bindCollectView(holder)
        }
        if (TextUtils.equals(entrance!!.flag, "my_subscribes")) {
            bindSubscribeView(holder)
        }
        if (TextUtils.equals(entrance!!.flag, "my_sell")) {
            bindSellView(entrance!!, holder, data)
        }
        if (TextUtils.equals(entrance!!.flag, "new")) {
            bindNewView(holder)
        }
    }

    /**
     * The mark is looked up by the name text, so the red point shows until a tile with that name
     * is clicked, and the flag text hides either way. This relies on setUpdateView setting
     * nameView before it calls bindFlagView.
     */
    private fun bindNewView(holder: ViewHolder) {
        if (thunder != null) {
            val clsArray = arrayOfNulls<Class<*>?>(1)
            clsArray[0] = ViewHolder::class.java
            if (ThunderUtil.canDrop(arrayOf(holder), clsArray, this, thunder, false,
                            11162)) {
                ThunderUtil.dropVoid(arrayOf(holder), clsArray, this, thunder,
                        false, 11162)
                return
            }
        }
        ThunderUtil.canTrace(11162)
        if (productFactory.serverInfoStore.getHomeEntranceNewShown(holder.nameView.text.toString()).isMarked()) {
            holder.flagView.visibility = View.GONE
            holder.redPointView.visibility = View.GONE
        } else {
            holder.flagView.visibility = View.GONE
            holder.redPointView.visibility = View.VISIBLE
        }
    }

    /**
     * Runs from bindFlagView and again from ItemClickListener right after the first marking. For
     * example, with position 3 and item count 5, the flag reads 3 before marking; after marking it
     * reads 5 and the red point shows.
     */
    private fun bindSubscribeView(holder: ViewHolder) {
        if (thunder != null) {
            val clsArray = arrayOfNulls<Class<*>?>(1)
            clsArray[0] = ViewHolder::class.java
            if (ThunderUtil.canDrop(arrayOf(holder), clsArray, this, thunder, false,
                            11161)) {
                ThunderUtil.dropVoid(arrayOf(holder), clsArray, this, thunder,
                        false, 11161)
                return
            }
        }
        ThunderUtil.canTrace(11161)
        // Until the subscribe flag is marked, the flag shows the number of new items, or hides
        // when there are none. After marking, new items show only as a red point, and the flag
        // text becomes the total count. The notifier keeps all_count (new items over all
        // subscriptions) as its position and the number of subscriptions as its item count.
        if (!productFactory.serverInfoStore.subscribeFlag.isMarked()) {
            holder.flagView.visibility = View.VISIBLE
            holder.redPointView.visibility = View.GONE
            if (productFactory.dataSource.getPosition() > 0) {
                holder.flagView.text = productFactory.dataSource.getPosition().toString()
            } else {
                holder.flagView.visibility = View.GONE
            }
        } else {
            if (productFactory.dataSource.getPosition() > 0) {
                holder.redPointView.visibility = View.VISIBLE
                holder.flagView.text = productFactory.dataSource.getItemCount().toString()
            } else {
                holder.redPointView.visibility = View.GONE
                holder.flagView.text = productFactory.dataSource.getItemCount().toString()
            }
        }
    }

    /**
     * viewType is never consulted, so every tile in one adapter shares a single layout.
     */
    override fun createViewHolder(viewType: Int, viewGroup: ViewGroup): ViewHolder {
        if (thunder != null) {
            val clsArray = arrayOfNulls<Class<*>?>(2)
            clsArray[0] = Int::class.javaPrimitiveType
            clsArray[1] = ViewGroup::class.java
            if (ThunderUtil.canDrop(arrayOf(viewType, viewGroup), clsArray, this,
                            thunder, false, 11155)) {
                return ThunderUtil.drop(arrayOf(viewType, viewGroup), clsArray, this,
                        thunder, false, 11155) as ViewHolder

            }
        }
        ThunderUtil.canTrace(11155)
        return if (useFuncLayout) {
            ViewHolder(mContext, R.layout.grid_item_main_func_entrance, viewGroup, false)
        } else {
            ViewHolder(mContext, layoutRes, viewGroup, false)
        }
    }

    /**
     * Order matters: exposure, name, tags and icon are set first, and bindFlagView then runs last
     * so it can overwrite the flag, name, icon, exposure target or click listener.
     */
    override fun setUpdateView(holder: ViewHolder, position: Int) {
        if (thunder != null) {
            val clsArray = arrayOfNulls<Class<*>?>(2)
            clsArray[0] = ViewHolder::class.java
            clsArray[1] = Int::class.javaPrimitiveType
            if (ThunderUtil.canDrop(arrayOf(holder, position), clsArray, this,
                            thunder, false, 11156)) {
                ThunderUtil.dropVoid(arrayOf(holder, position), clsArray, this,
                        thunder, false, 11156)
                return
            }
        }
        ThunderUtil.canTrace(11156)
        val item = getItem(position)
        // Only exposure-enabled items with a rawAdvertise get an ad target. Every other item is
        // cleared, so a recycled view does not keep the previous item's target.
        if (item.support_exposure && item.rawAdvertise != null) {
            ExposureTracker.getInstance().setExposureTarget(holder.mView,
                    ExposureHelper.createAdExposure(item.rawAdvertise).apply {
                        setText(item.name)
                    })
        } else {
            ExposureTracker.getInstance().setExposureTarget(holder.mView, null)
        }

        // fixed ids let the catalog and props icons be found and recognized on click
        if (item.name == "全部分类") {
            holder.iconView.id = 5566
        }
        if (item.name == "道具") {
            holder.iconView.id = 5577
        }

        holder.nameView.text = item.name
        if (TextUtils.isEmpty(item.tags)) {
            holder.flagView.visibility = View.GONE
        } else {
            holder.flagView.text = item.tags
            holder.flagView.visibility = View.VISIBLE
        }
        val iconUrl = item.icon
        val iRequest: ImageLoader.ImageRequest
        iRequest = if (useIconUrlPrefix && !iconUrl.startsWith("http")) {
            ImageLoader.ImageRequest(holder.iconView,
                    StaticFileManager.getInstance().getFile(item.iconUrl).toURI().toString())
        } else {
            ImageLoader.ImageRequest(holder.iconView, item.iconUrl)
        }
        ImageLoader.getInstance().load2(iRequest)
        // Size is forced only for the grid layout: 44 dp with useSmallIcon, otherwise iconSize,
        // such as the default 40 dp.
        if (!useFuncLayout) {
            val iconLayoutParams = holder.iconView.layoutParams
            if (useSmallIcon) {
                iconLayoutParams.width = DisplayUtil.dpToPx(context, 44f)
                iconLayoutParams.height = DisplayUtil.dpToPx(context, 44f)
            } else {
                iconLayoutParams.width = DisplayUtil.dpToPx(context, iconSize)
                iconLayoutParams.height = DisplayUtil.dpToPx(context, iconSize)
            }
        }

        // Both click listeners read this tag back with an Int cast to find the item. The holder is
        // also kept under the layout id as the key.
        holder.mView.tag = position
        holder.mView.setTag(R.layout.grid_item_home_entrance, holder)
        // A new listener per bind captures this holder, so after marking a flag it rebinds the
        // holder that was clicked.
        holder.mView.setOnClickListener(ItemClickListener(this, holder))
        bindFlagView(item, holder, position)
    }

    /**
     * Keeps the adapter and holder so that one click can trace, open the entrance and refresh that
     * holder's badges.
     */
    internal class ItemClickListener(private val adapter: HomeEntranceAdapter, private val holder: ViewHolder) : View.OnClickListener {
        override fun onClick(v: View) {
            if (thunder != null) {
                val clsArray = arrayOfNulls<Class<*>?>(1)
                clsArray[0] = View::class.java
                if (ThunderUtil.canDrop(arrayOf(v), clsArray, this, thunder, false,
                                11165)) {
                    ThunderUtil.dropVoid(arrayOf(v), clsArray, this, thunder,
                            false, 11165)
                    return
                }
            }
            ThunderUtil.canTrace(11165)
            // On Dhxy, clicking the tile whose icon got id 5577 in setUpdateView marks toolFlag.
            if (holder.iconView.id == 5577 && adapter.productFactory.isDhxy) {
                adapter.productFactory.serverInfoStore.toolFlag.mark()
            }
            val position = v.tag as Int
            val entrance = adapter.getItem(position)
            if (adapter.traceInfo != null) {
                // The red point is read before any marking below, so has_red_point reports what
                // was on screen. Cloning keeps this field out of the adapter's shared traceInfo.
                val hasRedPoint = holder.redPointView.visibility == View.VISIBLE
                val traceInfo = adapter.traceInfo.clone()
                traceInfo.putString("has_red_point", if (hasRedPoint) "1" else "0")
                entrance.traceClick(v, traceInfo)
            }
            // Game-channel entrances open directly. Elsewhere, judge_select entrances go through
            // LoginManager.ensureLoggedIn and open from LoginSuccessListener.
            if (ChannelConfig.getInstance().isGameChannel) {
                adapter.openEntranceAction(entrance)
            } else {
                if (entrance.judge_select) {
                    LoginManager.ensureLoggedIn(adapter.context, LoginSuccessListener(adapter, entrance))
                } else {
                    adapter.openEntranceAction(entrance)
                }
            }
            // The flag is marked at most once: only with a logged-in role, notifications enabled
            // and the flag still unmarked. The holder is rebound at once, so the badge changes
            // without refreshing the list.
            if (TextUtils.equals(entrance.flag, "my_subscribes") && LoginInformation.getInstance().hasLoggedInRole()) {
                if (adapter.productFactory.cacheSource.isSubscribeNotifyEnabled() && !adapter.productFactory.serverInfoStore.subscribeFlag.isMarked()) {
                    adapter.productFactory.serverInfoStore.subscribeFlag.mark()
                    adapter.bindSubscribeView(holder)
                }
            }
            // Marks the mark stored under the shown name, then rebinds so the red point hides.
            if (TextUtils.equals(entrance.flag, "new")) {
                adapter.productFactory.serverInfoStore.getHomeEntranceNewShown(holder.nameView.text.toString()).mark()
                adapter.bindNewView(holder)
            }
        }

        /**
         * Delays openEntranceAction until login succeeds, keeping the entrance that was clicked.
         */
        private class LoginSuccessListener(private val adapter: HomeEntranceAdapter, private val entrance: HomeEntrance) : LoginListener() {
            override fun onLoginSuccess() {
                if (thunder != null) {
                    if (ThunderUtil.canDrop(arrayOfNulls<Any>(0), null, this, thunder, false, 11172)) {
                        ThunderUtil.dropVoid(arrayOfNulls<Any>(0), null, this, thunder, false, 11172)
                        return
                    }
                }
                ThunderUtil.canTrace(11172)
                adapter.openEntranceAction(entrance)
            }

            companion object {
                @JvmField
                var thunder: Thunder? = null
            }
        }

        companion object {
            @JvmField
            var thunder: Thunder? = null
        }
    }

    /**
     * Looks up the four views once at construction. Any layout used must contain iv_icon, tv_name,
     * tv_flag and iv_red_point, or the casts throw.
     */
    class ViewHolder(context: Context, @LayoutRes resource: Int, parent: ViewGroup, attachToRoot: Boolean) : AbsViewHolder(context, resource, parent, attachToRoot) {
        val iconView: ImageView
        val nameView: TextView
        val flagView: TextView
        val redPointView: ImageView

        init {
            iconView = findViewById<View>(R.id.iv_icon) as ImageView
            nameView = findViewById<View>(R.id.tv_name) as TextView
            flagView = findViewById<View>(R.id.tv_flag) as TextView
            redPointView = findViewById<View>(R.id.iv_red_point) as ImageView
        }
    }

    /**
     * Read by the guard in each adapter method and in the bindCollectView click lambda; while it
     * is null, every call runs its normal body. The two listener classes check their own thunder
     * fields.
     */
    companion object {
        @JvmField
        var thunder: Thunder? = null
    }
}
