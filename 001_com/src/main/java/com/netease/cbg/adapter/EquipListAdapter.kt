/*
 * Binds a list of Equip items into list rows, picking a row layout per position through
 * EquipListHelper and filling either swipeable equip rows or headline rows. getView creates a row
 * only when none is recycled, then bindItemView applies the adapter-wide display options and the
 * browsed and sold-out flags, and routes to bindSwipeItem or bindHeadline by the holder's type.
 * The optional EquipListLoader given to setConfig drives exposure tracking, click dispatch and
 * several per-row flags; without it those steps are skipped or fall back to false. Each method
 * first offers its call to ThunderUtil through the shared static thunder and runs its own body
 * only when that call is not taken.
 */
package com.netease.cbg.adapter

import android.content.Context
import android.text.TextUtils
import android.view.View
import android.view.ViewGroup
import app.collect.EquipListLoader
import app.collect.SimpleEquipListAdapter
import app.event.BaseLogEvent
import app.exposure.ExposureTracker
import tracking.ClickEvent
import com.netease.cbg.R
import com.netease.cbg.common.LoginInformation
import com.netease.cbg.common.LoginRequirement
import com.netease.cbg.kylin.ThunderUtil
import com.netease.cbg.kylin.model.Thunder
import com.netease.cbg.models.Equip
import com.netease.cbg.util.EquipListHelper
import com.netease.cbg.util.ExposureHelper
import com.netease.cbg.viewholder.BaseEquipViewHolder
import com.netease.cbg.viewholder.BaseRichContentViewHolder
import com.netease.cbg.viewholder.EquipSwipeViewHolder
import com.netease.cbgbase.adapter.ListBaseAdapter
import com.netease.xyqcbg.viewholders.NewEquipHolder
import com.netease.xyqcbg.viewholders.SimpleHeadlineHolder
import com.netease.xyqcbg.widget.SwipeLayout

/**
 * The flags below are plain fields read on each bind, so the setters take effect on rows the next
 * time they are bound, not at once, since no setter calls notifyDataSetChanged.
 */
open class EquipListAdapter(mContext: Context) : ListBaseAdapter<Equip>(mContext) {
    // 是否需要检测有没有浏览过
    protected var checkBrowsed = false

    /**
     * Whether sold or withdrawn equips show their status where the price is. Set on every bind,
     * like checkBrowsed, so rows already built follow a change.
     */
    private var showSoldOut = false

    /**
     * Sets checkBrowsed after the primary constructor runs; bindItemView then passes it to every
     * equip holder it binds.
     */
    constructor(context: Context, checkBrowsed: Boolean) : this(context) {
        this.checkBrowsed = checkBrowsed
    }

    fun setShowSoldOut(showSoldOut: Boolean) {
        this.showSoldOut = showSoldOut
    }

    /**
     * Null until setConfig is called; every use goes through a safe call or a null check, so an
     * unset config turns off exposure, row clicks and the config-driven holder flags.
     */
    private var config: EquipListLoader? = null
    private var selectable = false
    /**
     * One DisplayOptions object shared by every equip row; getEquipViewHolderConfig hands out this
     * same object, so a caller's edits reach all rows on their next bind, and bindItemView also
     * writes desc into it.
     */
    private val equipViewHolderConfig = BaseEquipViewHolder.DisplayOptions()
    /**
     * Built once so every rich-content row shares one listener, which forwards the clicked view to
     * onDeleteClick together with this adapter.
     */
    private val deleteClickListener = View.OnClickListener { view -> onDeleteClick(this, view) }
    fun getEquipViewHolderConfig(): BaseEquipViewHolder.DisplayOptions {
        return equipViewHolderConfig
    }

    fun setConfig(config: EquipListLoader?) {
        this.config = config
    }

    fun setSelectable(selectable: Boolean) {
        this.selectable = selectable
    }

    private var swipeable = false
    fun setSwipeable(swipeable: Boolean) {
        this.swipeable = swipeable
    }

    /**
     * Fills one swipeable equip row in order: exposure, scan action, config-driven fields, swipe
     * state, equip data and subscription, then the click handlers.
     */
    private fun bindSwipeItem(holder: EquipSwipeViewHolder, position: Int, equip: Equip) {
        if(thunder != null && ThunderUtil.canDrop(arrayOf<Any?>(holder, position, equip), arrayOf<Class<*>>(EquipSwipeViewHolder::class.java, Integer.TYPE, Equip::class.java), this, thunder,false, 3110)){
            ThunderUtil.dropVoid(arrayOf(holder, position, equip), arrayOf<Class<*>>(EquipSwipeViewHolder::class.java, Integer.TYPE, Equip::class.java), this, thunder,false, 3110)
        }else{
            ThunderUtil.canTrace(3110)
            trackEquipExposure(holder, position, equip)
            holder.bindScanAction(config?.scanAction)
            bindEquipFields(holder.equipHolder, equip)
            val swipeLayout = holder.swipeLayout
            // quickClose resets a recycled row that may still be swiped open from the item it
            // showed before.
            swipeLayout.quickClose()
            // Swiping is on only when showAllowance is set and storage_type is not 3; for example
            // showAllowance true with storage_type 3 gives a row that cannot swipe, as does any
            // row when showAllowance is false.
            if (equipViewHolderConfig.showAllowance) {
                if (equip.storage_type != 3) {
                    holder.setSwipeEnabled(true)
                } else {
                    holder.setSwipeEnabled(false)
                }
            } else {
                holder.setSwipeEnabled(false)
            }
            holder.setEquip(equip, config?.showEmpty ?: false)
            holder.bindSubscribe(equip, selectable)
            // The row click is wired only when the config has a listener; that click passes the
            // inner equip holder, position and equip on through dispatchItemClick.
            config?.listener?.let { listener ->
                holder.equipHolder.mView.setOnClickListener { view ->
                    dispatchItemClick(listener, holder, position, equip, view)
                }
            }

            // The more button, where the holder has one, is tagged for click tracking and opens
            // this row's swipe layout without waiting for a swipe gesture.
            holder.equipHolder.moreButton?.let { view ->
                ClickEvent.EQUIP_MORE_CLICK.attachTo(view)
                view.setOnClickListener { openSwipeLayout(swipeLayout, it) }
            }
        }

    }

    /**
     * Attaches an exposure log event to the row only when config is set and loadOnce is true; the
     * event carries the equip, its position, the config keyword and the holder's exposure extras.
     */
    private fun trackEquipExposure(holder: EquipSwipeViewHolder, position: Int, equip: Equip) {
        if(thunder != null && ThunderUtil.canDrop(arrayOf(holder, position, equip), arrayOf<Class<*>>(EquipSwipeViewHolder::class.java, Integer.TYPE, Equip::class.java), this, thunder,false, 3111)){
            ThunderUtil.dropVoid(arrayOf(holder, position, equip), arrayOf<Class<*>>(EquipSwipeViewHolder::class.java, Integer.TYPE, Equip::class.java), this, thunder,false, 3111)
        }else{
            ThunderUtil.canTrace(3111)
            if (config == null || !config!!.loadOnce) {
                return
            }
            val logEvent: BaseLogEvent = ExposureHelper
                .createEquipExposure(equip, position, config?.keyword, holder.equipHolder.exposureExtra())
            // map is used only to call putString for each extraParams entry; its result list is
            // discarded, and a null extraParams adds nothing.
            config?.let { config ->
                config.extraParams?.map { entry -> logEvent.putString(entry.key, entry.value) }
            }
            ExposureHelper.bindExposureView(holder.mView, logEvent)
        }

    }

    /**
     * Copies config flags onto the equip holder; with no config this step leaves the holder as it
     * is.
     */
    private fun bindEquipFields(holder: NewEquipHolder, equip: Equip) {
        if(thunder != null && ThunderUtil.canDrop(arrayOf(holder, equip), arrayOf<Class<*>>(NewEquipHolder::class.java, Equip::class.java), this, thunder,false, 3109)){
            ThunderUtil.dropVoid(arrayOf(holder, equip), arrayOf<Class<*>>(NewEquipHolder::class.java, Equip::class.java), this, thunder,false, 3109)
        }else{
            ThunderUtil.canTrace(3109)
            config?.let { config ->
                holder.showActionInvest = config.filterOwned
                // Reverse is applied only when the config asks for it and a role is logged in; if
                // either is missing it is set to false.
                holder.setReverse(config.reverse && LoginInformation.getInstance().hasLoggedInRole())
                holder.setWithDetail(config.withDetail)
                holder.setNoCache(config.noCache)
                // Equip status is pushed to the holder only when withExtra is on; otherwise this
                // bind does not touch it.
                if (config.withExtra) {
                    holder.setEquipStatus(equip.equip_status)
                }
                // The recommend mark shows only for autoLoad lists whose equip has
                // is_recommend_choice set; every other case hides it.
                holder.setRecommendVisibility(
                    if (config.autoLoad && equip.is_recommend_choice) View.VISIBLE else View.GONE
                )
            }
        }

    }

    /**
     * Shows the equip's headline, opens its article when the headline layout is tapped, and
     * registers a news exposure under the source name equip_list.
     */
    private fun bindHeadline(holder: SimpleHeadlineHolder, equip: Equip) {
        if(thunder != null && ThunderUtil.canDrop(arrayOf(holder, equip), arrayOf<Class<*>>(SimpleHeadlineHolder::class.java, Equip::class.java), this, thunder,false, 3112)){
            ThunderUtil.dropVoid(arrayOf(holder, equip), arrayOf<Class<*>>(SimpleHeadlineHolder::class.java, Equip::class.java), this, thunder,false, 3112)
        }else{
            ThunderUtil.canTrace(3112)
            val headline = equip.headline
            holder.setHeadline(headline)
            holder.mView.findViewById<View>(R.id.layout_simple_headline).setOnClickListener {
                openEquipDetail(
                    this, equip, it
                )
            }
            val logEvent = ExposureHelper
                .createNewsExposure("equip_list", SimpleHeadlineHolder.buildExposureParams(equip.headline))
            // exposureView() is asserted non-null, so the headline holder must supply one or this
            // bind throws.
            ExposureTracker.getInstance().setExposureTarget(holder.exposureView()!!, logEvent)
        }

    }

    /**
     * Delegates to EquipListHelper with the full data list and the position; getView uses the same
     * type when it has to build a new row.
     */
    override fun getItemViewType(position: Int): Int {
        if(thunder != null && ThunderUtil.canDrop(arrayOf<Any?>(position), arrayOf<Class<*>>(
                Integer.TYPE
            ), this, thunder,false, 3114)){
            return ThunderUtil.drop(arrayOf<Any?>(position), arrayOf<Class<*>>(
                Integer.TYPE
            ), this, thunder,false, 3114) as Int
        }else{
            ThunderUtil.canTrace(3114)
            return EquipListHelper.getItemViewTypeAt(datas, position)
        }

    }

    /**
     * A recycled convertView is reused as it is, since the list hands back only views of the same
     * type; a missing one is built for the type, with loadOnce false when config is unset.
     */
    override fun getView(position: Int, convertView: View?, parent: ViewGroup?): View? {
        if(thunder != null && ThunderUtil.canDrop(arrayOf<Any?>(position, convertView, parent), arrayOf<Class<*>>(
                Integer.TYPE, View::class.java, ViewGroup::class.java
            ), this, thunder,false, 3107)){
            return ThunderUtil.drop(arrayOf<Any?>(position, convertView, parent), arrayOf<Class<*>>(
                Integer.TYPE, View::class.java, ViewGroup::class.java
            ), this, thunder,false, 3107) as View
        }else{
            ThunderUtil.canTrace(3107)
            var convertView = convertView
            val viewType = getItemViewType(position)
            if (convertView == null) {
                convertView = EquipListHelper.createViewForType(
                    context, parent, viewType, config?.loadOnce ?: false
                )
            }
            bindItemView(position, convertView!!)
            return convertView
        }

    }

    /**
     * Must cover every value getItemViewTypeAt can return, because the list keeps a separate
     * recycle pool for each type.
     */
    override fun getViewTypeCount(): Int {
        if(thunder != null && ThunderUtil.canDrop(arrayOf<Any?>(), null, this, thunder,false, 3113)){
            return ThunderUtil.drop(arrayOf<Any?>(), null, this, thunder,false, 3113) as Int
        }else{
            ThunderUtil.canTrace(3113)
            return EquipListHelper.getViewTypeCount()
        }

    }

    /**
     * Public, so it can also be called on an existing row view outside getView; it reads the
     * holder stored on the view and binds it to the item at position.
     */
    fun bindItemView(position: Int, convertView: View) {
        if(thunder != null && ThunderUtil.canDrop(arrayOf(position, convertView), arrayOf<Class<*>>(Integer.TYPE, View::class.java), this, thunder,false, 3108)){
            ThunderUtil.dropVoid(arrayOf(position, convertView), arrayOf<Class<*>>(Integer.TYPE, View::class.java), this, thunder,false, 3108)
        }else{
            ThunderUtil.canTrace(3108)
            val equip = getItem(position)
            val viewHolder = EquipListHelper.getViewHolder(convertView)
            // Rich-content rows get the shared delete listener, the source name equip_list and
            // their position.
            if (viewHolder is BaseRichContentViewHolder) {
                viewHolder.setClickListener(deleteClickListener)
                viewHolder.setContent("equip_list")
                viewHolder.bind(position)
            }
            // desc is filled from the config keyword only while it is still empty, so the first
            // keyword sticks; for example keyword a and then b leaves desc as a.
            if (TextUtils.isEmpty(equipViewHolderConfig.desc)) {
                if (!TextUtils.isEmpty(config?.keyword)) {
                    equipViewHolderConfig.desc = config?.keyword
                }
            }
            // Equip rows receive the shared options and the current checkBrowsed and showSoldOut
            // values on every bind, before the per-item data is bound.
            if (viewHolder is EquipSwipeViewHolder) {
                viewHolder.equipHolder.setDisplayOptions(equipViewHolderConfig)
                viewHolder.equipHolder.setCheckBrowsed(checkBrowsed)
                viewHolder.equipHolder.setShowSoldOut(showSoldOut)
                // Swipeable lists give the holder a LoginRequirement(false) listener; otherwise
                // the listener is cleared to null.
                if (swipeable) {
                    viewHolder.equipHolder.setListener(LoginRequirement(false))
                } else {
                    viewHolder.equipHolder.setListener(null)
                }
                bindSwipeItem(viewHolder, position, equip)
            } else if (viewHolder is SimpleHeadlineHolder) {
                bindHeadline(viewHolder, equip)
            }
        }

    }

    /**
     * The static members are shared by all adapter instances; the helpers here get the adapter or
     * views as parameters instead of using this.
     */
    companion object{
        const val KEY_NOT_PASS_SHOW_FAIR = 0
        const val KEY_PASS_SHOW_FAIR = 1

        /**
         * Shared hook checked at the start of every method of this class; while it is null each
         * method simply runs its own body.
         */
        @JvmField
        var thunder: Thunder? = null

        /**
         * Passes a row click to the config's listener with the inner equip holder, the position
         * and the equip.
         */
        private fun dispatchItemClick(
            listener: SimpleEquipListAdapter.EquipClickListener,
            holder: EquipSwipeViewHolder,
            position: Int,
            equip: Equip,
            view: View
        ) {
            if(thunder != null && ThunderUtil.canDrop(arrayOf(listener, holder, position, equip,
                    view
                ), arrayOf<Class<*>>(SimpleEquipListAdapter.EquipClickListener::class.java, EquipSwipeViewHolder::class.java, Integer.TYPE, Equip::class.java, View::class.java), null, thunder,true, 3115)){
                ThunderUtil.dropVoid(arrayOf(listener, holder, position, equip,
                    view
                ), arrayOf<Class<*>>(SimpleEquipListAdapter.EquipClickListener::class.java, EquipSwipeViewHolder::class.java, Integer.TYPE, Equip::class.java, View::class.java), null, thunder,true, 3115)
            }else{
                ThunderUtil.canTrace(3115)
                listener.onEquipClick(holder.equipHolder, position, equip)
            }

        }


        /**
         * Reads the position to remove from the clicked view's tag, which must hold an Int or the
         * cast throws; for example with count 5, tag 2 removes item 2 and notifyDataSetChanged
         * rebinds rows so items 3 and 4 move up.
         */
        private fun onDeleteClick(adapter: EquipListAdapter, view: View) {
            if(thunder != null && ThunderUtil.canDrop(arrayOf(adapter, view), arrayOf<Class<*>>(
                    EquipListAdapter::class.java, View::class.java
                ), null, thunder,true, 3118)){
                ThunderUtil.dropVoid(arrayOf(adapter, view), arrayOf<Class<*>>(
                    EquipListAdapter::class.java, View::class.java
                ), null, thunder,true, 3118)
            }else{
                ThunderUtil.canTrace(3118)
                val action = view.tag as Int
                // Any tag from 0 to count - 1 removes that item; out-of-range tags do nothing.
                if (action >= 0 && action < adapter.count) {
                    adapter.remove(action)
                    adapter.notifyDataSetChanged()

                }
            }

        }


        /**
         * Opens the given row's swipe layout; swipeLayout is asserted non-null.
         */
        private fun openSwipeLayout(swipeLayout: SwipeLayout?, view: View) {
            if(thunder != null && ThunderUtil.canDrop(arrayOf(swipeLayout, view), arrayOf<Class<*>>(
                    SwipeLayout::class.java, View::class.java
                ), null, thunder,true, 3116)){
                ThunderUtil.dropVoid(arrayOf(swipeLayout, view), arrayOf<Class<*>>(
                    SwipeLayout::class.java, View::class.java
                ), null, thunder,true, 3116)
            }else{
                ThunderUtil.canTrace(3116)
                swipeLayout!!.open()
            }

        }

        /**
         * Opens the headline's article with the adapter's context and the source name equip_list.
         */
        private fun openEquipDetail(adapter: EquipListAdapter, equip: Equip, view: View) {
            if(thunder != null && ThunderUtil.canDrop(arrayOf(adapter, equip, view), arrayOf<Class<*>>(
                    EquipListAdapter::class.java, Equip::class.java, View::class.java
                ), null, thunder,true, 3117)){
                ThunderUtil.dropVoid(arrayOf(adapter, equip, view), arrayOf<Class<*>>(
                    EquipListAdapter::class.java, Equip::class.java, View::class.java
                ), null, thunder,true, 3117)
            }else{
                ThunderUtil.canTrace(3117)
                EquipListHelper.openArticle(adapter.context, equip, "equip_list")
            }

        }

    }
}
