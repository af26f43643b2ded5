/*
 * Shows a fixed list of similar equips that the caller passes in through create, with no network
 * loading. create stores the list in the arguments as parcelables. onPageViewCreated binds the
 * layout, attaches the adapter and feeds it that list, or shows the empty layout when the list is
 * empty or missing. Each row shows the equip, an optional days-to-sell label, and opens the equip
 * detail on click.
 */
package com.netease.xyqcbg.fragments

import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.netease.cbg.R
import com.netease.cbg.base.SafePageFragment
import com.netease.cbg.databinding.FragmentSimilarEquipListBinding
import com.netease.cbg.models.Equip
import com.netease.cbgbase.utils.CollectionUtils
import com.netease.xyqcbg.statis.action.ScanAction
import com.netease.xyqcbg.viewholders.NewEquipHolder
import account.login.EquipHelper

class SimilarEquipListFragment : SafePageFragment() {

    /**
     * Assigned in onPageViewCreated, and it must be assigned before showEquips runs, or the
     * lateinit access throws.
     */
    private lateinit var binding: FragmentSimilarEquipListBinding
    private val adapter = EquipAdapter()

    override fun getLayoutId(): Int {
        return R.layout.fragment_similar_equip_list
    }

    private fun showEquips(equips: ArrayList<Equip>) {
        // An empty list only reveals the empty layout. The adapter keeps zero rows and the
        // recycler stays blank.
        if (CollectionUtils.isEmpty(equips)) {
            binding.layoutEmpty.visibility = View.VISIBLE
        } else {
            adapter.setEquips(equips)
        }
    }

    override fun onPageViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onPageViewCreated(view, savedInstanceState)

        binding = FragmentSimilarEquipListBinding.bind(view)

        binding.recyclerView.adapter = adapter
        val args = arguments

        // When there are no arguments at all, nothing is loaded and the empty layout is not shown
        // either.
        args?.let {
            // A missing list is treated as empty, so the empty layout appears.
            val equips = it.getParcelableArrayList<Equip>(ARG_KEY_EQUIP_LIST) ?: ArrayList()
            showEquips(equips)
        }
    }

    companion object Factory {
        private const val ARG_KEY_EQUIP_LIST = "list"

        fun create(equips: ArrayList<Equip>): SimilarEquipListFragment {
            val args = Bundle()
            val fragment = SimilarEquipListFragment()
            args.putParcelableArrayList(ARG_KEY_EQUIP_LIST, equips)
            fragment.arguments = args
            return fragment
        }
    }

    /**
     * Keeps its own copy of the equips. setEquips replaces the whole content and redraws every
     * row.
     */
    class EquipAdapter : RecyclerView.Adapter<EquipAdapter.ViewHolder>() {

        private val equips = ArrayList<Equip>()

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
            val view = LayoutInflater.from(parent.context)
                .inflate(R.layout.list_item_equip_new_sales, parent, false)
            return ViewHolder(view)
        }

        override fun onBindViewHolder(holder: ViewHolder, position: Int) {
            val equip = equips[position]

            holder.equipHolder.setEquip(equips[position])

            // For example, sale_days 3 shows "3天售出". Zero or negative hides the label. The
            // explicit GONE is needed because recycled holders keep the previous row's state.
            if (equip.sale_days > 0) {
                holder.saleTimeView.text = "${equip.sale_days}天售出"
                holder.saleTimeView.visibility = View.VISIBLE
            } else {
                holder.saleTimeView.visibility = View.GONE
            }

            // The listener is set again on each bind, so it always captures the equip for the
            // current position, not the one the view first showed.
            holder.equipHolder.mView.setOnClickListener {
                // Equips without a fid are opened directly, others are looked up by fid
                if (TextUtils.isEmpty(equip.fid)) {
                    EquipHelper.openEquipDetail(holder.equipHolder.mView.context, equip, ScanAction.noRefer)
                } else {
                    // The fid lookup also passes the server id and storage type, so the detail is
                    // resolved on the right server.
                    EquipHelper.openEquipDetailByFid(holder.equipHolder.mView.context, equip.fid, equip.serverid, equip.storage_type, ScanAction.noRefer, null)
                }
            }
        }

        fun setEquips(list: List<Equip>) {
            equips.clear()
            equips.addAll(list)
            notifyDataSetChanged()
        }

        override fun getItemCount(): Int {
            return equips.size
        }

        class ViewHolder(view: View) : RecyclerView.ViewHolder(view) {
            /**
             * Child views are looked up once per created view and reused on every later bind.
             */
            val equipHolder: NewEquipHolder = NewEquipHolder.createEquipViewHolder(view.findViewById(R.id.equip_container))
            val saleTimeView: TextView = view.findViewById(R.id.tv_sale_time)
        }
    }
}
