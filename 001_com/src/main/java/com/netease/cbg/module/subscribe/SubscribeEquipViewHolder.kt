/*
 * Shows one subscribed equip row inside a swipe layout. Its hidden actions let the user collect or
 * uncollect the item, stop the item's push reminders after a confirmation dialog, or restore them.
 * bind fills the row through the base holder, shows one reminder action based on the item's shield
 * flag, and attaches new click listeners tied to the current item. Each action sends a request
 * through the item's product factory, and a nested BaseHttpCallback handles success by updating
 * the row or reloading the list. Most methods and callbacks first offer the call to a thunder hook
 * and skip their own body when the hook takes it.
 */
package com.netease.cbg.module.subscribe

import android.content.Context
import android.content.DialogInterface
import android.text.TextUtils
import android.util.TypedValue
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.netease.cbg.R
import com.netease.cbg.common.EventTracker
import com.netease.cbg.common.ProductFactory
import com.netease.cbg.http.cbgapi.SubscribeApi
import com.netease.cbg.kylin.ThunderUtil
import com.netease.cbg.kylin.model.Thunder
import com.netease.cbg.models.Equip
import com.netease.cbg.setting.AppSettings
import com.netease.cbg.viewholder.EquipViewHolder
import com.netease.cbgbase.utils.DialogHelper
import com.netease.cbgbase.utils.ToastUtils
import com.netease.xyqcbg.activities.SubscribeEquipListActivity
import com.netease.xyqcbg.net.BaseHttpCallback
import com.netease.xyqcbg.widget.SwipeLayout
import app.darkmode.DarkModeManager
import org.json.JSONObject
import tracking.ClickEvent
import java.util.HashMap

class SubscribeEquipViewHolder(view: View) : EquipViewHolder(view) {
    /**
     * Inner equip layout. getContentView hands this to the base holder instead of the swipe root
     * view.
     */
    private val layoutEquip = view.findViewById<View>(R.id.layout_equip)
    private val swipeLayout = view.findViewById<SwipeLayout>(R.id.swipe_layout)
    /**
     * Swipe actions for restoring and for stopping reminders; bind keeps exactly one of these two
     * visible.
     */
    private val cancelShieldView = view.findViewById<View>(R.id.tv_member_cancel_shield_notification)
    private val shieldView = view.findViewById<View>(R.id.tv_member_shield_notification)
    /**
     * Swipe collect button; bindCollect keeps its label and count text in step with the item.
     */
    private val collectLayout = view.findViewById<View>(R.id.layout_collect_for_swipe)
    private val collectText = view.findViewById<TextView>(R.id.tv_collect_for_swipe)
    private val collectNumText = view.findViewById<TextView>(R.id.tv_collect_num_for_swipe)

    /**
     * May stay null; only the row click reads it, and it is checked before use.
     */
    private var listener: OnItemClickListener? = null

    /**
     * Keeps the item and the holder that sent the request, so a success updates that same item and
     * row.
     */
    class CollectCallback internal constructor(
        private val equip: Equip,
        private val holder: SubscribeEquipViewHolder,
        context: Context?
    ) : BaseHttpCallback(context, true) {
        override fun onSuccess(result: JSONObject) {
            // When the hook is set and canDrop accepts the call, dropVoid runs instead and the
            // rest of the body is skipped; every hooked method in this class opens with this same
            // guard.
            if (thunder != null && ThunderUtil.canDrop(arrayOf<Any?>(result), arrayOf<Class<*>>(JSONObject::class.java), this, thunder, false, 9274)) {
                ThunderUtil.dropVoid(arrayOf<Any?>(result), arrayOf<Class<*>>(JSONObject::class.java), this, thunder, false, 9274)
                return
            }
            ThunderUtil.canTrace(9274)
            // The new state is the inverse of the old one and is not read from result; bindCollect
            // then redraws the label and count from it.
            equip.has_collect = !equip.has_collect
            holder.bindCollect(equip)
        }

        companion object {
            // Hotfix hook; when set, calls may be redirected to a patch
            @JvmField
            var thunder: Thunder? = null
        }
    }

    private fun toggleCollect(equip: Equip) {
        if (thunder != null && ThunderUtil.canDrop(arrayOf<Any?>(equip), arrayOf<Class<*>>(Equip::class.java), this, thunder, false, 9323)) {
            ThunderUtil.dropVoid(arrayOf<Any?>(equip), arrayOf<Class<*>>(Equip::class.java), this, thunder, false, 9323)
            return
        }
        ThunderUtil.canTrace(9323)
        // The action is chosen from the current state: a collected item sends del_collect, any
        // other sends add_collect. serverid is sent as text, and type is always "3".
        val params: MutableMap<String, String> = HashMap()
        if (equip.has_collect) {
            params.put("act", "del_collect")
        } else {
            params.put("act", "add_collect")
        }
        params.put("serverid", equip.serverid.toString())
        params.put("game_ordersn", equip.game_ordersn)
        params.put("type", "3")
        // The network client comes from the item's own product, so items from different products
        // use their own clients.
        val productFactory = ProductFactory.getOrCreateFactory(
            equip.product
        )
        val apiName = "user_info.py"
        productFactory.getNetworkClient().getApi(
            apiName,
            params,
            CollectCallback(equip, this, mContext)
        )
    }

    override fun bind(equip: Equip, isTemp: Boolean) {
        if (thunder != null && ThunderUtil.canDrop(arrayOf<Any?>(equip, isTemp), arrayOf<Class<*>>(Equip::class.java, java.lang.Boolean.TYPE), this, thunder, false, 9317)) {
            ThunderUtil.dropVoid(arrayOf<Any?>(equip, isTemp), arrayOf<Class<*>>(Equip::class.java, java.lang.Boolean.TYPE), this, thunder, false, 9317)
            return
        }
        ThunderUtil.canTrace(9317)
        // The base binding runs first; the swipe-specific views are set afterwards on top of it.
        super.bind(equip, isTemp)
        // A shielded item shows the restore action, and any other item shows the stop action.
        if (equip.is_shield_push_msg) {
            cancelShieldView.visibility = View.VISIBLE
            shieldView.visibility = View.GONE
        } else {
            shieldView.visibility = View.VISIBLE
            cancelShieldView.visibility = View.GONE
        }
        // All listeners are replaced on every bind and capture this call's equip. A recycled
        // holder therefore acts on the item it currently shows, not on an earlier one.
        collectLayout.setOnClickListener { v ->
            if (thunder != null && ThunderUtil.canDrop(arrayOf<Any?>(this, equip, v), arrayOf<Class<*>>(SubscribeEquipViewHolder::class.java, Equip::class.java, View::class.java), null, thunder, true, 9324)) {
                ThunderUtil.dropVoid(arrayOf<Any?>(this, equip, v), arrayOf<Class<*>>(SubscribeEquipViewHolder::class.java, Equip::class.java, View::class.java), null, thunder, true, 9324)
                return@setOnClickListener
            }
            ThunderUtil.canTrace(9324)
            toggleCollect(equip)
            swipeLayout.close()
            // has_collect only changes in CollectCallback.onSuccess. When this line runs, it still
            // holds the state from before the toggle unless that callback has already run. So "4"
            // is tagged for a removal and "3" for an add.
            EventTracker.getInstance().trackEventWithTag(
                v,
                ClickEvent.SUBSCRIBE_ACTION,
                if (equip.has_collect) "4" else "3"
            )
        }
        // The swipe is not closed here; it closes only after the dialog listener runs in
        // showCancelDialog.
        shieldView.setOnClickListener { v ->
            if (thunder != null && ThunderUtil.canDrop(arrayOf<Any?>(this, equip, v), arrayOf<Class<*>>(SubscribeEquipViewHolder::class.java, Equip::class.java, View::class.java), null, thunder, true, 9325)) {
                ThunderUtil.dropVoid(arrayOf<Any?>(this, equip, v), arrayOf<Class<*>>(SubscribeEquipViewHolder::class.java, Equip::class.java, View::class.java), null, thunder, true, 9325)
                return@setOnClickListener
            }
            ThunderUtil.canTrace(9325)
            showCancelDialog(equip)
            EventTracker.getInstance().trackEventWithTag(v, ClickEvent.SUBSCRIBE_ACTION, "1")
        }
        cancelShieldView.setOnClickListener { v ->
            if (thunder != null && ThunderUtil.canDrop(arrayOf<Any?>(this, equip, v), arrayOf<Class<*>>(SubscribeEquipViewHolder::class.java, Equip::class.java, View::class.java), null, thunder, true, 9326)) {
                ThunderUtil.dropVoid(arrayOf<Any?>(this, equip, v), arrayOf<Class<*>>(SubscribeEquipViewHolder::class.java, Equip::class.java, View::class.java), null, thunder, true, 9326)
                return@setOnClickListener
            }
            ThunderUtil.canTrace(9326)
            restoreReminder(equip)
            swipeLayout.close()
            EventTracker.getInstance().trackEventWithTag(v, ClickEvent.SUBSCRIBE_ACTION, "2")
        }
        // A tap on the row body marks the favorite flag, then forwards the item to the listener
        // when one is set.
        swipeLayout.setOnClickListener { v ->
            if (thunder != null && ThunderUtil.canDrop(arrayOf<Any?>(this, equip, v), arrayOf<Class<*>>(SubscribeEquipViewHolder::class.java, Equip::class.java, View::class.java), null, thunder, true, 9327)) {
                ThunderUtil.dropVoid(arrayOf<Any?>(this, equip, v), arrayOf<Class<*>>(SubscribeEquipViewHolder::class.java, Equip::class.java, View::class.java), null, thunder, true, 9327)
                return@setOnClickListener
            }
            ThunderUtil.canTrace(9327)
            setFavoriteFlag(true)
            if (listener != null) {
                listener!!.onItemClick(equip)
            }
        }
    }

    class RestoreRemindCallback internal constructor(context: Context?) : BaseHttpCallback(context, true) {
        override fun onSuccess(result: JSONObject) {
            if (thunder != null && ThunderUtil.canDrop(arrayOf<Any?>(result), arrayOf<Class<*>>(JSONObject::class.java), this, thunder, false, 9290)) {
                ThunderUtil.dropVoid(arrayOf<Any?>(result), arrayOf<Class<*>>(JSONObject::class.java), this, thunder, false, 9290)
                return
            }
            ThunderUtil.canTrace(9290)
            // The list reloads only when the callback's context is the subscription list activity.
            // The toast is shown either way.
            if (mContext is SubscribeEquipListActivity) {
                (mContext as SubscribeEquipListActivity).equipListView.reload()
            }
            ToastUtils.showToastText(mContext, "恢复提醒成功")
        }

        companion object {
            // Hotfix hook; when set, calls may be redirected to a patch
            @JvmField
            var thunder: Thunder? = null
        }
    }

    class CancelRemindCallback internal constructor(context: Context?) : BaseHttpCallback(context, true) {
        override fun onSuccess(result: JSONObject) {
            if (thunder != null && ThunderUtil.canDrop(arrayOf<Any?>(result), arrayOf<Class<*>>(JSONObject::class.java), this, thunder, false, 9291)) {
                ThunderUtil.dropVoid(arrayOf<Any?>(result), arrayOf<Class<*>>(JSONObject::class.java), this, thunder, false, 9291)
                return
            }
            ThunderUtil.canTrace(9291)
            if (mContext is SubscribeEquipListActivity) {
                val activity: SubscribeEquipListActivity = mContext as SubscribeEquipListActivity
                activity.equipListView.reload()
                // The swipe-hide tip setting is marked before updateHideTipVisibility is called,
                // so any read of it in that call sees it marked.
                AppSettings.getInstance().showSwipeHideTip.mark()
                activity.updateHideTipVisibility()
            }
            ToastUtils.showToastText(mContext, "不再提醒成功")
        }

        companion object {
            // Hotfix hook; when set, calls may be redirected to a patch
            @JvmField
            var thunder: Thunder? = null
        }
    }

    /**
     * Restoring a reminder means lifting the push shield, so this calls cancelShieldPushEquip for
     * the item's order number.
     */
    private fun restoreReminder(equip: Equip) {
        if (thunder != null && ThunderUtil.canDrop(arrayOf<Any?>(equip), arrayOf<Class<*>>(Equip::class.java), this, thunder, false, 9322)) {
            ThunderUtil.dropVoid(arrayOf<Any?>(equip), arrayOf<Class<*>>(Equip::class.java), this, thunder, false, 9322)
            return
        }
        ThunderUtil.canTrace(9322)
        SubscribeApi.cancelShieldPushEquip(
            ProductFactory.getOrCreateFactory(equip.product),
            equip.game_ordersn,
            RestoreRemindCallback(mContext)
        )
    }

    /**
     * Stopping a reminder means shielding push for the item, so this calls shieldPushEquip.
     * RestoreRemindCallback and CancelRemindCallback are the opposite pair to these two calls.
     */
    private fun cancelReminder(equip: Equip) {
        if (thunder != null && ThunderUtil.canDrop(arrayOf<Any?>(equip), arrayOf<Class<*>>(Equip::class.java), this, thunder, false, 9321)) {
            ThunderUtil.dropVoid(arrayOf<Any?>(equip), arrayOf<Class<*>>(Equip::class.java), this, thunder, false, 9321)
            return
        }
        ThunderUtil.canTrace(9321)
        SubscribeApi.shieldPushEquip(
            ProductFactory.getOrCreateFactory(equip.product),
            equip.game_ordersn,
            CancelRemindCallback(
                mContext
            )
        )
    }

    private fun showCancelDialog(equip: Equip) {
        if (thunder != null && ThunderUtil.canDrop(arrayOf<Any?>(equip), arrayOf<Class<*>>(Equip::class.java), this, thunder, false, 9320)) {
            ThunderUtil.dropVoid(arrayOf<Any?>(equip), arrayOf<Class<*>>(Equip::class.java), this, thunder, false, 9320)
            return
        }
        ThunderUtil.canTrace(9320)
        // The dialog body is a plain TextView built in code. Its color comes from DarkModeManager
        // so it follows the current theme.
        val contentView = TextView(mContext)
        contentView.setTextColor(
            DarkModeManager.getAdaptiveColor(
                mContext,
                R.color.textColor
            )
        )
        // setPadding takes pixels, while the text size below is given in dip.
        contentView.setPadding(50, 100, 50, 100)
        contentView.gravity = Gravity.CENTER
        contentView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16f)
        contentView.text = "不再收到此商品的上架提醒!"
        // cancelReminder and the swipe close run only when DialogHelper invokes this listener.
        // Building the dialog by itself sends no request.
        DialogHelper.showViewDialog(
            mContext, contentView
        ) { dialog, which ->
            if (thunder != null && ThunderUtil.canDrop(arrayOf<Any?>(this, equip, dialog, which), arrayOf<Class<*>>(SubscribeEquipViewHolder::class.java, Equip::class.java, DialogInterface::class.java, Integer.TYPE), null, thunder, true, 9328)) {
                ThunderUtil.dropVoid(arrayOf<Any?>(this, equip, dialog, which), arrayOf<Class<*>>(SubscribeEquipViewHolder::class.java, Equip::class.java, DialogInterface::class.java, Integer.TYPE), null, thunder, true, 9328)
            } else {
                ThunderUtil.canTrace(9328)
                cancelReminder(equip)
                swipeLayout.close()
            }
        }
    }

    /**
     * The base holder gets the inner equip layout here instead of the swipe root, unless the hook
     * supplies a view.
     */
    override fun getContentView(): View {
            if (thunder != null && ThunderUtil.canDrop(arrayOf<Any?>(), null, this, thunder, false, 9318)) {
                return ThunderUtil.drop(arrayOf<Any?>(), null, this, thunder, false, 9318) as View
            }
            ThunderUtil.canTrace(9318)
            return layoutEquip
        }

    override fun bindCollect(equip: Equip) {
        if (thunder != null && ThunderUtil.canDrop(arrayOf<Any?>(equip), arrayOf<Class<*>>(Equip::class.java), this, thunder, false, 9319)) {
            ThunderUtil.dropVoid(arrayOf<Any?>(equip), arrayOf<Class<*>>(Equip::class.java), this, thunder, false, 9319)
            return
        }
        ThunderUtil.canTrace(9319)
        // The base collect binding runs first; then the swipe button's own label and count are
        // set.
        super.bindCollect(equip)
        val collectNum = equip.collect_num
        // A count of 12 gives "12人". A count of 0 or less gives an empty string, which hides the
        // count view below.
        val collectNumStr = if (collectNum > 0) String.format("%s人", collectNum) else ""
        collectText.text = if (equip.has_collect) "取消收藏" else "收藏"
        if (!TextUtils.isEmpty(collectNumStr)) {
            collectNumText.text = collectNumStr
            collectNumText.visibility = View.VISIBLE
        } else {
            collectNumText.visibility = View.GONE
        }
    }

    /**
     * Passing null clears the listener, and row taps then reach only setFavoriteFlag.
     */
    fun setItemClickListener(listener: OnItemClickListener?) {
        this.listener = listener
    }

    interface OnItemClickListener {
        fun onItemClick(equip: Equip?)
    }

    companion object {
        // Hotfix hook; when set, calls may be redirected to a patch
        @JvmField
        var thunder: Thunder? = null

        // Hotfix hook for the factory method
        @JvmField
        var factoryThunder: Thunder? = null

        /**
         * Uses factoryThunder, a hook separate from the instance hook, because this runs before
         * any holder exists.
         */
        fun createViewHolder(context: Context, viewGroup: ViewGroup): SubscribeEquipViewHolder {
            if (factoryThunder != null && ThunderUtil.canDrop(arrayOf<Any?>(context, viewGroup), arrayOf<Class<*>>(Context::class.java, ViewGroup::class.java), this, factoryThunder, false, 9332)) {
                return ThunderUtil.drop(arrayOf<Any?>(context, viewGroup), arrayOf<Class<*>>(Context::class.java, ViewGroup::class.java), this, factoryThunder, false, 9332) as SubscribeEquipViewHolder
            }
            ThunderUtil.canTrace(9332)
            // Inflates with attachToRoot false, so the parent supplies layout params but the view
            // is not added to it here.
            val view = LayoutInflater.from(context).inflate(
                R.layout.equip_list_item_subscribe_swipe,
                viewGroup, false
            )
            return SubscribeEquipViewHolder(view)
        }
    }

    /**
     * The property initializers above run first, so swipeLayout is already found when swiping is
     * enabled here.
     */
    init {
        swipeLayout.setEnableSwipe(true)
    }
}
