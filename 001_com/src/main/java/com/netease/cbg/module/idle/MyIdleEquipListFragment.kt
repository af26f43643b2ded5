/*
 * Shows the user's idle equipment in a paged list that supports pull-to-refresh. After the toolbar
 * is set up, initView wires a FlowRecyclerView to a FlowListHelper, an EquipListLoader and a
 * MyAdapter that shares its list with the loader, then requests the first page. Pull-to-refresh
 * goes through refreshList to helper.refresh, and each scroll starts exposure tracking. MyAdapter
 * picks between two view-holder kinds by productFactory.isXyq(); each kind binds one Equip and
 * opens IdleEquipDetailActivity when tapped. Most methods, nested classes included, first offer
 * the call to a patch in their own companion's thunder field and run their body only when the
 * patch declines.
 */
package com.netease.cbg.module.idle

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.netease.cbg.R
import com.netease.cbg.common.ProductFactory
import com.netease.cbg.databinding.ListItemIdleEquipBinding
import com.netease.cbg.fragment.BaseSwitchFragment
import com.netease.cbg.kylin.ThunderUtil
import com.netease.cbg.kylin.model.Thunder
import com.netease.cbg.models.Equip
import com.netease.cbg.util.ExposureHelper
import com.netease.cbg.viewholder.BaseEquipViewHolder
import com.netease.cbg.viewholder.newhome.HomeEquipNewStyleHolder
import com.netease.cbgbase.widget.rv.FlowRecyclerView
import com.netease.xyqcbg.net.CbgRequestBuilder
import com.netease.xyqcbg.statis.action.ScanAction
import com.netease.xyqcbg.viewholders.NewEquipHolder
import app.exposure.ExposureTracker
import listpaging.FlowListHelper

class MyIdleEquipListFragment : BaseSwitchFragment() {

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View? {
        val patch = thunder
        if (patch != null) {
            val types = arrayOf<Class<*>>(LayoutInflater::class.java, ViewGroup::class.java, Bundle::class.java)
            if (ThunderUtil.canDrop(arrayOf<Any?>(inflater, container, savedInstanceState), types, this, patch, false, 8921)) {
                return ThunderUtil.drop(
                    arrayOf<Any?>(inflater, container, savedInstanceState), types, this, thunder, false, 8921
                ) as View?
            }
        }
        ThunderUtil.canTrace(8921)
        // attachToRoot is false because the fragment framework attaches the returned view to
        // container itself.
        return inflater.inflate(R.layout.fragment_my_idle_equip_list, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        val patch = thunder
        if (patch != null) {
            val types = arrayOf<Class<*>>(View::class.java, Bundle::class.java)
            if (ThunderUtil.canDrop(arrayOf<Any?>(view, savedInstanceState), types, this, patch, false, 8922)) {
                ThunderUtil.dropVoid(arrayOf<Any?>(view, savedInstanceState), types, this, thunder, false, 8922)
                return
            }
        }
        ThunderUtil.canTrace(8922)
        super.onViewCreated(view, savedInstanceState)
        // The toolbar is configured before the list is wired. Both steps run after super, once the
        // view exists.
        initToolbar()
        initView(view)
    }

    private fun initToolbar() {
        val patch = thunder
        // Methods without arguments pass an empty argument array and null types to canDrop and
        // drop.
        if (patch != null && ThunderUtil.canDrop(arrayOf<Any?>(), null, this, patch, false, 8924)) {
            ThunderUtil.dropVoid(arrayOf<Any?>(), null, this, thunder, false, 8924)
            return
        }
        ThunderUtil.canTrace(8924)
        setupToolbar()
        menuHelper.hideMenu()
        menuHelper.createOptionsMenu(mToolbar.menu)
        // Sets a fixed title string.
        setTitle("置换升级")
        setDisplayHomeAsUpEnabled(true)
        setupNavigationIcon()
    }

    private fun initView(view: View) {
        val patch = thunder
        if (patch != null) {
            val types = arrayOf<Class<*>>(View::class.java)
            if (ThunderUtil.canDrop(arrayOf<Any?>(view), types, this, patch, false, 8923)) {
                ThunderUtil.dropVoid(arrayOf<Any?>(view), types, this, thunder, false, 8923)
                return
            }
        }
        ThunderUtil.canTrace(8923)
        // The list is looked up through the fragment's findViewById, not through the view
        // parameter. The cast throws if that id is not a FlowRecyclerView.
        val recyclerView = findViewById(R.id.flow_recycler_view) as FlowRecyclerView
        val helper = FlowListHelper<Equip>(view.context, recyclerView)
        // Pull-to-refresh goes through the companion's refreshList, so the fragment's thunder
        // patch can also take over refreshing.
        recyclerView.setOnRefreshListener { refreshList(helper) }
        helper.setScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                // Inside this anonymous listener, this is the listener object. Its hook is the
                // separate scrollListenerThunder field, not the fragment's thunder.
                if (scrollListenerThunder != null) {
                    val types = arrayOf<Class<*>>(RecyclerView::class.java, Int::class.java, Int::class.java)
                    if (ThunderUtil.canDrop(arrayOf<Any?>(recyclerView, dx, dy), types, this, scrollListenerThunder, false, 8926)) {
                        ThunderUtil.dropVoid(arrayOf<Any?>(recyclerView, dx, dy), types, this, scrollListenerThunder, false, 8926)
                        return
                    }
                }
                ThunderUtil.canTrace(8926)
                super.onScrolled(recyclerView, dx, dy)
                // On every scroll event, after the default handling, the exposure tracker is asked
                // to start exposures for the visible list, using the fragment's context.
                ExposureTracker.getInstance().startExposuresFor(context, recyclerView)
            }
        })

        // The adapter starts with an empty list. The loader fills that same list through
        // getEquips, so the adapter, loader and helper all share one data source.
        val adapter = MyAdapter(getNonNullProductFactory(), ArrayList<Equip>())
        val loader = EquipListLoader(adapter, helper, view.context)
        // The endpoint depends on hasActiveProduct(): true selects the app-api path and false
        // selects the cgi/api path. Both requests get an empty Bundle of extra parameters.
        loader.setRequest(
            CbgRequestBuilder.newRequestFromBundle(
                getNonNullProductFactory(),
                if (hasActiveProduct()) "app-api/user_info.py?act=my_idle_equips"
                else "cgi/api/my_idle_equips",
                Bundle()
            )
        )
        // The loader has to be attached before loadNextPage, because that call starts the first
        // fetch through it.
        helper.setLoader(loader)
        helper.loadNextPage()
    }

    /**
     * equipList is the only data the adapter reads. EquipListLoader mutates it through getEquips
     * and calls notifyDataSetChanged afterwards.
     */
    class MyAdapter(private val productFactory: ProductFactory, private val equipList: ArrayList<Equip>) :
        RecyclerView.Adapter<MyAdapter.BaseViewHolder>() {

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder {
            val patch = thunder
            if (patch != null) {
                val types = arrayOf<Class<*>>(ViewGroup::class.java, Int::class.java)
                if (ThunderUtil.canDrop(arrayOf<Any?>(parent, viewType), types, this, patch, false, 8918)) {
                    return ThunderUtil.drop(arrayOf<Any?>(parent, viewType), types, this, thunder, false, 8918) as BaseViewHolder
                }
            }
            ThunderUtil.canTrace(8918)
            val inflater = LayoutInflater.from(parent.context)
            // Every row inflates the shared wrapper without a parent, and the product-specific
            // equipment view goes into binding.layoutContainer. viewType is ignored; the choice
            // depends only on productFactory.isXyq().
            val binding: ListItemIdleEquipBinding = ListItemIdleEquipBinding.inflate(inflater)
            if (productFactory.isXyq()) {
                // In this branch the equipment layout is added to the container before
                // XyqViewHolder is built, so the holder can find R.id.equip_container inside it.
                val view: View = inflater.inflate(R.layout.list_item_equip_new, binding.layoutContainer, false)
                binding.layoutContainer.addView(view)
                return XyqViewHolder(ExposureHelper.wrapExposureView(binding.root))
            } else {
                // In this branch the holder creates its own equipment view, and that view is added
                // to the container only after construction. In both branches binding.root is
                // wrapped for exposure before the holder is made.
                val cbgViewHolder: CbgViewHolder = CbgViewHolder(ExposureHelper.wrapExposureView(binding.root))
                binding.layoutContainer.addView(cbgViewHolder.equipHolder.mView)
                return cbgViewHolder
            }
        }

        override fun onBindViewHolder(holder: BaseViewHolder, position: Int) {
            val patch = thunder
            if (patch != null) {
                val types = arrayOf<Class<*>>(BaseViewHolder::class.java, Int::class.java)
                if (ThunderUtil.canDrop(arrayOf<Any?>(holder, position), types, this, patch, false, 8919)) {
                    ThunderUtil.dropVoid(arrayOf<Any?>(holder, position), types, this, thunder, false, 8919)
                    return
                }
            }
            ThunderUtil.canTrace(8919)
            // position indexes equipList directly, so it must stay below getItemCount. The loader
            // keeps the two consistent by notifying after each change to the list.
            holder.bind(position, equipList[position])
        }

        override fun getItemCount(): Int {
            val patch = thunder
            if (patch != null && ThunderUtil.canDrop(arrayOf<Any?>(), null, this, patch, false, 8920)) {
                return ThunderUtil.drop(arrayOf<Any?>(), null, this, thunder, false, 8920) as Int
            }
            ThunderUtil.canTrace(8920)
            return equipList.size
        }

        /**
         * Returns the live backing list, not a copy; callers that change it must notify the
         * adapter.
         */
        fun getEquips(): ArrayList<Equip> {
            return equipList
        }

        abstract class BaseViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
            /**
             * Subclasses fill the row for one Equip; position is used for exposure logging or
             * passed on to the inner holder.
             */
            abstract fun bind(position: Int, equip: Equip)
        }

        class XyqViewHolder(itemView: View) : BaseViewHolder(itemView) {
            /**
             * The inner holder is resolved once, when this view holder is created, from the row's
             * equip_container, and is reused on every bind.
             */
            private val equipHolder: NewEquipHolder =
                NewEquipHolder.createEquipViewHolder(itemView.findViewById<View>(R.id.equip_container))

            override fun bind(position: Int, equip: Equip) {
                val patch = thunder
                if (patch != null) {
                    val types = arrayOf<Class<*>>(Int::class.java, Equip::class.java)
                    if (ThunderUtil.canDrop(arrayOf<Any?>(position, equip), types, this, patch, false, 8949)) {
                        ThunderUtil.dropVoid(arrayOf<Any?>(position, equip), types, this, thunder, false, 8949)
                        return
                    }
                }
                ThunderUtil.canTrace(8949)
                bindExposure(position, equip)
                equipHolder.setEquip(equip, false)
                // The click listener is replaced on each bind, so a recycled holder opens the
                // equip from its latest bind rather than an earlier one.
                equipHolder.mView.setOnClickListener { view ->
                    thunderClick(equip, this, view)
                }
            }

            private fun bindExposure(position: Int, equip: Equip) {
                val patch = thunder
                if (patch != null) {
                    val types = arrayOf<Class<*>>(Int::class.java, Equip::class.java)
                    if (ThunderUtil.canDrop(arrayOf<Any?>(position, equip), types, this, patch, false, 8950)) {
                        ThunderUtil.dropVoid(arrayOf<Any?>(position, equip), types, this, thunder, false, 8950)
                        return
                    }
                }
                ThunderUtil.canTrace(8950)
                // The exposure event combines the equip, its row position and this list's scan
                // key, and it is attached to the whole row view.
                val logEvent = ExposureHelper.createEquipExposure(
                    equip,
                    position,
                    ScanAction.idleEquipOtherList.rawKey
                )
                ExposureHelper.bindExposureView(itemView, logEvent)
            }

            companion object {
                @JvmField
                var thunder: Thunder? = null

                /**
                 * Because this is a companion function, canDrop and drop receive null as the
                 * instance and true where instance methods pass false.
                 */
                private fun thunderClick(equip: Equip, viewHolder: XyqViewHolder, view: View) {
                    val patch = thunder
                    if (patch != null) {
                        val types = arrayOf<Class<*>>(Equip::class.java, XyqViewHolder::class.java, View::class.java)
                        if (ThunderUtil.canDrop(arrayOf<Any?>(equip, viewHolder, view), types, null, patch, true, 8951)) {
                            ThunderUtil.dropVoid(arrayOf<Any?>(equip, viewHolder, view), types, null, thunder, true, 8951)
                            return
                        }
                    }
                    ThunderUtil.canTrace(8951)
                    // A null or empty view_loc falls back to the list's default scan action;
                    // otherwise a ScanAction is built from view_loc and equip_refer.
                    val scanAction: ScanAction =
                        if (equip.view_loc.isNullOrEmpty()) ScanAction.idleEquipOtherList else ScanAction(
                            equip.view_loc,
                            equip.equip_refer
                        )
                    // This holder opens the detail screen by game_ordersn alone; CbgViewHolder
                    // also passes serverid.
                    IdleEquipDetailActivity.start(
                        viewHolder.itemView.context, equip.game_ordersn, scanAction
                    )
                }
            }
        }

        class CbgViewHolder(itemView: View) : BaseViewHolder(itemView) {
            val equipHolder: BaseEquipViewHolder

            init {
                equipHolder = HomeEquipNewStyleHolder.createCommonHolder(
                    itemView.findViewById<View>(R.id.equip_container) as ViewGroup, -1, -1
                )
            }

            override fun bind(position: Int, equip: Equip) {
                val patch = thunder
                if (patch != null) {
                    val types = arrayOf<Class<*>>(Int::class.java, Equip::class.java)
                    if (ThunderUtil.canDrop(arrayOf<Any?>(position, equip), types, this, patch, false, 8903)) {
                        ThunderUtil.dropVoid(arrayOf<Any?>(position, equip), types, this, thunder, false, 8903)
                        return
                    }
                }
                ThunderUtil.canTrace(8903)
                equipHolder.setPosition(position)
                // Position is set on the inner holder before the equip is bound, and
                // onEquipUpdated follows the bind. Unlike XyqViewHolder, this holder attaches no
                // exposure event itself.
                equipHolder.bindEquip(equip, true)
                equipHolder.onEquipUpdated(equip)
                equipHolder.mView.setOnClickListener { view ->
                    thunderClick(equip, this, view)
                }
            }

            companion object {
                @JvmField
                var thunder: Thunder? = null

                private fun thunderClick(equip: Equip, viewHolder: CbgViewHolder, view: View) {
                    val patch = thunder
                    if (patch != null) {
                        val types = arrayOf<Class<*>>(Equip::class.java, CbgViewHolder::class.java, View::class.java)
                        if (ThunderUtil.canDrop(arrayOf<Any?>(equip, viewHolder, view), types, null, patch, true, 8904)) {
                            ThunderUtil.dropVoid(arrayOf<Any?>(equip, viewHolder, view), types, null, thunder, true, 8904)
                            return
                        }
                    }
                    ThunderUtil.canTrace(8904)
                    val scanAction: ScanAction =
                        if (equip.view_loc.isNullOrEmpty()) ScanAction.idleEquipOtherList else ScanAction(
                            equip.view_loc,
                            equip.equip_refer
                        )
                    // This variant passes equip.serverid along with game_ordersn, using the same
                    // scan-action fallback as XyqViewHolder.
                    IdleEquipDetailActivity.startWithServerId(
                        viewHolder.itemView.context,
                        equip.game_ordersn, equip.serverid, scanAction
                    )
                }
            }
        }

        /**
         * MyAdapter's own hook: inside the adapter's methods, thunder refers to this field, not to
         * the fragment's or a holder's.
         */
        companion object {
            @JvmField
            var thunder: Thunder? = null
        }
    }

    companion object {
        // Hot-fix hooks: when set, calls may be redirected to a patch instead of running here.
        @JvmField
        var thunder: Thunder? = null

        /**
         * Hook checked only by the scroll listener created in initView.
         */
        @JvmField
        var scrollListenerThunder: Thunder? = null

        /**
         * As a companion function it passes null as the instance and true to canDrop.
         * helper.refresh() runs only when no patch takes the call.
         */
        private fun refreshList(helper: FlowListHelper<Equip>) {
            val patch = thunder
            if (patch != null) {
                val types = arrayOf<Class<*>>(FlowListHelper::class.java)
                if (ThunderUtil.canDrop(arrayOf<Any?>(helper), types, null, patch, true, 8925)) {
                    ThunderUtil.dropVoid(arrayOf<Any?>(helper), types, null, thunder, true, 8925)
                    return
                }
            }
            ThunderUtil.canTrace(8925)
            helper.refresh()
        }
    }
}
