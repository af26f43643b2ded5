/*
 * Renders a RecyclerView list of CircleEquip items, each row showing the last operator's icon, an
 * area/server/level/time line, an action label picked from dynamic_type, a status badge and a
 * NewEquipHolder card. onCreateViewHolder inflates a row and MyViewHolder looks up its views once;
 * onBindViewHolder fills them through bindStatusIcon and bindActionButton, then wires clicks to
 * openEquipDetail, openSimilarEquips or showCollectDialog. The list lives in the adapter but
 * getEquips hands it out directly, so callers fill it and must notify the adapter of changes. Each
 * method first checks the shared companion thunder and, when ThunderUtil.canDrop accepts the call,
 * hands its arguments to ThunderUtil instead of running its own body.
 */
package com.netease.cbg.circle

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.netease.cbg.R
import com.netease.cbg.kylin.ThunderUtil
import com.netease.cbg.kylin.model.Thunder
import com.netease.cbg.models.Equip
import com.netease.cbgbase.filesynchronizer.ktExt.no
import com.netease.xyqcbg.activities.FindSimilarActivity
import com.netease.xyqcbg.statis.action.ScanAction
import com.netease.xyqcbg.viewholders.NewEquipHolder

import account.login.EquipHelper
import com.netease.cbg.common.EventTracker
import com.netease.cbg.common.ResultCallback2
import com.netease.cbgbase.net.ImageLoader
import com.netease.xyqcbg.helper.CollectHelper
import tracking.ClickEvent

class StrengthCircleEquipAdapter : RecyclerView.Adapter<StrengthCircleEquipAdapter.MyViewHolder>() {
    /**
     * Backing list for every row; nothing in this class adds or removes items, so its contents
     * come only from callers of getEquips.
     */
    private val equips = ArrayList<CircleEquip>()

    /**
     * Inner class so the row views are resolved once per inflated row and reused on every later
     * bind of that holder.
     */
    inner class MyViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val statusIcon: ImageView = itemView.findViewById(R.id.iv_circle_item_equip_status)
        val equipHolder: NewEquipHolder =
            NewEquipHolder.createEquipViewHolder(itemView.findViewById(R.id.equip_container))
        val desc: TextView = itemView.findViewById(R.id.tv_circle_item_source_desc)
        val userInfo: TextView = itemView.findViewById(R.id.tv_circle_item_source_user_info)
        val userRole: ImageView = itemView.findViewById(R.id.iv_circle_user_role)
    }

    /**
     * Called from two branches of bindStatusIcon, so a recycled row never keeps the badge from the
     * item it showed before.
     */
    private fun hideStatusIcon(holder: MyViewHolder) {
        // When a Thunder is installed and canDrop accepts these arguments, dropVoid receives them
        // and the method returns before its body; otherwise canTrace runs and the normal body
        // follows.
        if (thunder != null && ThunderUtil.canDrop(arrayOf(holder), arrayOf(MyViewHolder::class.java), this, thunder, false, 5280)) {
            ThunderUtil.dropVoid(arrayOf(holder), arrayOf(MyViewHolder::class.java), this, thunder, false, 5280)
            return
        }
        ThunderUtil.canTrace(5280)
        holder.statusIcon.visibility = View.GONE
    }

    private fun bindStatusIcon(holder: MyViewHolder, equip: Equip) {
        if (thunder != null && ThunderUtil.canDrop(arrayOf(holder, equip), arrayOf(MyViewHolder::class.java, Equip::class.java), this, thunder, false, 5279)) {
            ThunderUtil.dropVoid(arrayOf(holder, equip), arrayOf(MyViewHolder::class.java, Equip::class.java), this, thunder, false, 5279)
            return
        }
        ThunderUtil.canTrace(5279)
        // Shown first because a recycled holder may have been hidden by an earlier bind; the
        // branches that want no badge hide it again.
        holder.statusIcon.visibility = View.VISIBLE
        // Example: status 5 gets the sell drawable, status 3 gets the down drawable only when
        // isDueOffsale is 1, and status 2 or any unlisted value hides the badge.
        when (equip.equip_status) {
            0, 1, 7 -> holder.statusIcon.setImageResource(R.drawable.icon_collect_equip_down)
            3 -> {
                if (equip.isDueOffsale == 1) {
                    holder.statusIcon.setImageResource(R.drawable.icon_collect_equip_down)
                } else {
                    hideStatusIcon(holder)
                }
            }
            4, 5, 6 -> holder.statusIcon.setImageResource(
                R.drawable.icon_collect_equip_sell
            )
            else -> hideStatusIcon(holder)
        }
    }

    private fun bindActionButton(equip: CircleEquip, holder: MyViewHolder) {
        if (thunder != null && ThunderUtil.canDrop(arrayOf(equip, holder), arrayOf(CircleEquip::class.java, MyViewHolder::class.java), this, thunder, false, 5278)) {
            ThunderUtil.dropVoid(arrayOf(equip, holder), arrayOf(CircleEquip::class.java, MyViewHolder::class.java), this, thunder, false, 5278)
            return
        }
        ThunderUtil.canTrace(5278)
        // Exactly one of the two buttons ends up visible: statuses 0, 1, 4, 5, 6 and 7 get
        // find-similar, every other status, including 3, gets the collect button.
        if (equip.equip_status == 0
            || equip.equip_status == 1
            || equip.equip_status == 4
            || equip.equip_status == 5
            || equip.equip_status == 6
            || equip.equip_status == 7
        ) {
            holder.equipHolder.tvFindSimilarEquips.visibility = View.VISIBLE
            holder.equipHolder.tvStartCompare.visibility = View.GONE
            // 查找相似
            holder.equipHolder.tvFindSimilarEquips.setOnClickListener { v: View -> openSimilarEquips(equip, v) }
        } else {
            holder.equipHolder.tvFindSimilarEquips.visibility = View.GONE
            holder.equipHolder.tvStartCompare.visibility = View.VISIBLE
            // 收藏
            holder.equipHolder.tvStartCompare.setOnClickListener { v: View ->
                showCollectDialog(
                    equip,
                    holder,
                    v
                )
            }
        }
    }

    override fun onBindViewHolder(holder: MyViewHolder, position: Int) {
        if (thunder != null && ThunderUtil.canDrop(arrayOf(holder, position), arrayOf(MyViewHolder::class.java, Int::class.java), this, thunder, false, 5277)) {
            ThunderUtil.dropVoid(arrayOf(holder, position), arrayOf(MyViewHolder::class.java, Int::class.java), this, thunder, false, 5277)
            return
        }
        ThunderUtil.canTrace(5277)
        // RecyclerView passes a position below getItemCount, so this index stays in range as long
        // as the list is not changed without a notify.
        val equip = equips[position]
        // Example: area "A", server "B", level 80 and time "x" give "A-B 80级 x" for the user line.
        val name = equip.last_operator_area_name + "-" + equip.last_operator_server_name + " "
        val subName = equip.last_operator_role_level.toString() + "级 "
        val userInfo = (name + subName + equip.operation_time_desc)
        var desc = ""
        // Any dynamic_type other than these three leaves desc empty, which hides the label below.
        when (equip.dynamic_type) {
            "collect" -> {
                desc = "收藏"
            }
            "succ_order" -> {
                desc = "购买"
            }
            "create_equip" -> {
                desc = "寄售"
            }
        }
        ImageLoader.getInstance().displayImage(holder.userRole, equip.last_operator_icon)
        holder.userInfo.text = userInfo
        if (desc.isEmpty()) {
            holder.desc.visibility = View.GONE
        } else {
            holder.desc.visibility = View.VISIBLE
            holder.desc.text = String.format("【%s】了该商品", desc)
        }
        bindStatusIcon(holder, equip)
        holder.equipHolder.canShowDynamicTag = true
        holder.equipHolder.setShowCollectDescLayout(false)
        holder.equipHolder.setEquip(equip)
        bindActionButton(equip, holder)
        // Row click opens the detail page; set on every bind so the listener matches the current
        // item.
        holder.itemView.setOnClickListener { v: View -> openEquipDetail(equip, v) }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MyViewHolder {
        if (thunder != null && ThunderUtil.canDrop(arrayOf(parent, viewType), arrayOf(ViewGroup::class.java, Int::class.java), this, thunder, false, 5276)) {
            // The value from ThunderUtil.drop is cast, so anything other than a MyViewHolder would
            // throw ClassCastException here.
            return ThunderUtil.drop(arrayOf(parent, viewType), arrayOf(ViewGroup::class.java, Int::class.java), this, thunder, false, 5276) as MyViewHolder
        }
        ThunderUtil.canTrace(5276)
        val layoutInflater = LayoutInflater.from(parent.context)
        // attachToRoot is false because RecyclerView adds the row itself; parent is used only for
        // layout params.
        val view = layoutInflater.inflate(R.layout.list_item_cbg_strength_circle, parent, false)
        return MyViewHolder(view)
    }

    private fun showCollectDialog(equip: CircleEquip, holder: MyViewHolder, v: View) {
        if (thunder != null && ThunderUtil.canDrop(arrayOf(equip, holder, v), arrayOf(CircleEquip::class.java, MyViewHolder::class.java, View::class.java), null, thunder, true, 5283)) {
            ThunderUtil.dropVoid(arrayOf(equip, holder, v), arrayOf(CircleEquip::class.java, MyViewHolder::class.java, View::class.java), null, thunder, true, 5283)
            return
        }
        ThunderUtil.canTrace(5283)
        // Cloned so setTagKey changes a copy, not the shared ScanAction.STRENGTH_CIRCLE_EQUIP
        // instance.
        val scanAction = ScanAction.STRENGTH_CIRCLE_EQUIP.clone()
        scanAction.setTagKey(equip.tag_key)
        // CollectHelper is given the current has_collect state; the callback then updates the item
        // and card locally without rebinding the row.
        CollectHelper(
            v.context, equip,
            object : ResultCallback2<Boolean> {
                override fun onResult(result: Boolean) {
                    toggleCollect(result as Boolean)
                }

                // Works from the item's own has_collect flag: a collected item loses one from
                // collect_num, an uncollected one gains one, then the flag flips and the card
                // redraws. Example: has_collect true with 3 becomes false with 2.
                private fun toggleCollect(collected: Boolean) {
                    if (thunder != null && ThunderUtil.canDrop(arrayOf(collected), arrayOf(Boolean::class.java), this, thunder, false, 5285)) {
                        ThunderUtil.dropVoid(arrayOf(collected), arrayOf(Boolean::class.java), this, thunder, false, 5285)
                        return
                    }
                    ThunderUtil.canTrace(5285)
                    if (equip.has_collect) {
                        // Keeps the count from going below zero when it is already 0.
                        if (equip.collect_num > 0) {
                            equip.collect_num = equip.collect_num - 1
                        }
                    } else {
                        equip.collect_num = equip.collect_num + 1
                    }
                    equip.has_collect = !equip.has_collect
                    holder.equipHolder.updateCollectStatus(equip)
                }
            }, scanAction.rawKey
        ).toggleCollect(equip.has_collect)
    }

    override fun getItemCount(): Int {
        if (thunder != null && ThunderUtil.canDrop(arrayOf<Any>(), null, this, thunder, false, 5275)) {
            // The dropped result is cast to Int, so it must be an integer count.
            return ThunderUtil.drop(arrayOf<Any>(), null, this, thunder, false, 5275) as Int
        }
        ThunderUtil.canTrace(5275)
        return equips.size
    }

    /**
     * Returns the live list, so changes made through it show up in the adapter only after a notify
     * call.
     */
    fun getEquips(): ArrayList<CircleEquip> {
        return equips
    }

    companion object {
        /**
         * JvmField exposes thunder as a plain static field; one value is shared by all adapter
         * instances and the companion helpers.
         */
        @JvmField
        var thunder: Thunder? = null

        private fun openSimilarEquips(equip: CircleEquip, v: View) {
            if (thunder != null && ThunderUtil.canDrop(arrayOf(equip, v), arrayOf(CircleEquip::class.java, View::class.java), null, thunder, true, 5282)) {
                ThunderUtil.dropVoid(arrayOf(equip, v), arrayOf(CircleEquip::class.java, View::class.java), null, thunder, true, 5282)
                return
            }
            ThunderUtil.canTrace(5282)
            // The click is tracked before the context check, so it is recorded even if the method
            // then returns early.
            EventTracker.getInstance().trackEvent(v, ClickEvent.FIND_SIMILAR)
            val context = v.context ?: return
            val scanAction = ScanAction.STRENGTH_CIRCLE_FIND_SIMILAR.clone()
            scanAction.setTagKey(equip.tag_key)
            // The similar-items page is opened with a tagged copy of the scan action, leaving the
            // shared constant untouched.
            FindSimilarActivity.startNormal(context, equip, scanAction)
        }

        private fun openEquipDetail(equip: CircleEquip, v: View) {
            if (thunder != null && ThunderUtil.canDrop(arrayOf(equip, v), arrayOf(CircleEquip::class.java, View::class.java), null, thunder, true, 5281)) {
                ThunderUtil.dropVoid(arrayOf(equip, v), arrayOf(CircleEquip::class.java, View::class.java), null, thunder, true, 5281)
                return
            }
            ThunderUtil.canTrace(5281)
            val context = v.context ?: return
            val params = Bundle()
            // The detail page receives the item's eid and serverid in these extras, alongside the
            // scan action added below.
            params.putString("key_param_eid", equip.eid)
            params.putInt("key_param_serverid", equip.serverid)
            val scanAction = ScanAction.STRENGTH_CIRCLE_EQUIP.clone()
            // only attach the tag key when there is one
            equip.tag_key.isNullOrEmpty().no {
                if (thunder != null && ThunderUtil.canDrop(arrayOf<Any>(), null, null, thunder, false, 5284)) {
                    ThunderUtil.dropVoid(arrayOf<Any>(), null, null, thunder, false, 5284)
                    return@no
                }
                ThunderUtil.canTrace(5284)
                scanAction.setTagKey(equip.tag_key)
            }
            params.putParcelable("key_scan_action", scanAction)
            EquipHelper.openEquipDetailByEid(context, equip.serverid, equip.eid, null, params)
        }
    }
}
