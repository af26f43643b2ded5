/*
 * Shows the pet peizi filter options as a horizontal strip of icons and keeps their selection in
 * step with a filter condition. updateSelection reads the options once from the AdvancedFilterView
 * condition keyed "pet_peizi_types" and marks each option selected when its value is in the given
 * list. It creates PeiziAdapter on the first call, and the adapter shares peiziList, so later
 * selection changes reach the screen through notifyItemChanged. A tap toggles one option, writes
 * all selected values into the condition's args, and hands the condition to the listener set by
 * setOnChangedListener.
 */
package com.netease.cbg.module.equiplist

import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.darkmode.DarkModeManager
import app.ext.intDpToPx
import tracking.ClickEvent
import com.netease.cbg.R
import com.netease.cbg.common.EventTracker
import com.netease.cbg.common.ProductFactory
import com.netease.cbg.condition.BaseCondition
import com.netease.cbg.kylin.ThunderUtil
import com.netease.cbg.kylin.model.Thunder
import com.netease.cbgbase.net.ImageLoader
import com.netease.cbgbase.utils.ScreenUtils
import com.netease.xyqcbg.widget.AdvancedFilterView
import org.json.JSONObject

class PetPeiziViewHolder(
    private val recyclerView: RecyclerView,
    private val filterView: AdvancedFilterView,
    private val productFactory: ProductFactory,
) {

    /**
     * Options scroll sideways in a single row; the layout manager is set before any adapter
     * exists.
     */
    init {
        recyclerView.layoutManager = LinearLayoutManager(recyclerView.context, RecyclerView.HORIZONTAL, false)
    }

    /**
     * Filled once from the filter config and then reused; the adapter holds this same instance.
     */
    private val peiziList = ArrayList<XyqPeiziModel>()
    /**
     * Stays null until the first updateSelection call that finds options; creating it also sets
     * the RecyclerView adapter.
     */
    private var adapter: PeiziAdapter? = null
    private var changeListener: ((BaseCondition) -> Unit)? = null
    /**
     * The "pet_peizi_types" condition found in the filter view; taps write their result into its
     * args.
     */
    private var condition: BaseCondition? = null

    /**
     * Keeps only the latest listener; calling this again replaces the previous one.
     */
    fun setOnChangedListener(invokeWhenChanged: (BaseCondition) -> Unit) {
        thunder?.takeIf {
            ThunderUtil.canDrop(arrayOf(invokeWhenChanged),
                arrayOf(Function1::class.java),
                this@PetPeiziViewHolder,
                it,
                false,
                9035
            )
        }?.run {
            ThunderUtil.dropVoid(arrayOf(invokeWhenChanged),
                arrayOf(Function1::class.java),
                this@PetPeiziViewHolder,
                this,
                false,
                9035
            )
            return
        }
        ThunderUtil.canTrace(9035)
        changeListener = invokeWhenChanged
    }

    /**
     * list holds the selected option values; when it is null or empty, every option ends up
     * unselected.
     */
    fun updateSelection(list: MutableList<String>?) {
        thunder?.takeIf {
            ThunderUtil.canDrop(arrayOf(list),
                arrayOf(MutableList::class.java),
                this@PetPeiziViewHolder,
                it,
                false,
                9033
            )
        }?.run {
            ThunderUtil.dropVoid(arrayOf(list),
                arrayOf(MutableList::class.java),
                this@PetPeiziViewHolder,
                this,
                false,
                9033
            )
            return
        }
        ThunderUtil.canTrace(9033)
        // The filter conditions are scanned only while no options are loaded, so a filter without
        // that key is searched again on each call.
        if (peiziList.isEmpty()) {
            filterView.filterConditions.forEach {
                if ("pet_peizi_types" == it.key) {
                    condition = it
                    // Each options entry supplies a label for the shown name and a value used for
                    // selection and for the condition args.
                    val jsonArray = it.jsonConfig.optJSONArray("options")
                    for (i in 0 until jsonArray.length()) {
                        peiziList.add(XyqPeiziModel().apply {
                            peiziName = jsonArray.optJSONObject(i).optString("label")
                            peiziValue = jsonArray.optJSONObject(i).optString("value")
                        })
                    }
                }
            }
        }
        // With no options there is nothing to show, so the strip is hidden and no adapter is
        // created.
        if (peiziList.isEmpty()) {
            recyclerView.visibility = View.GONE
            return
        }
        recyclerView.visibility = View.VISIBLE

        // Icons are looked up by name on every call; a null result keeps the icon the option
        // already had.
        peiziList.forEach { s ->
            productFactory.productConfig.getPeiziIcon(s.peiziName).takeIf { it != null }?.let {
                s.peiziIcon = it
            }
        }
        // Only options whose selection changed are redrawn. On the first call the adapter is still
        // null, so these notifications are skipped and the full refresh below covers them.
        peiziList.forEachIndexed { index, peiziModel ->
            val lastSelected = peiziModel.isSelected
            peiziModel.isSelected = list?.any { it == peiziModel.peiziValue } ?: false
            if (peiziModel.isSelected != lastSelected) {
                adapter?.notifyItemChanged(index)
            }
        }
        // The adapter is created once and then kept; later calls depend on the per-item
        // notifications above.
        if (adapter == null) {
            adapter = PeiziAdapter()
            recyclerView.adapter = adapter
            adapter?.setItems(peiziList)
            adapter?.notifyDataSetChanged()
        }
    }

    /**
     * Hides the strip; the next updateSelection call that finds options shows it again.
     */
    fun hide() {
        thunder?.takeIf {
            ThunderUtil.canDrop(arrayOf<Any>(),
                null,
                this@PetPeiziViewHolder,
                it,
                false,
                9034
            )
        }?.run {
            ThunderUtil.dropVoid(arrayOf<Any>(),
                null,
                this@PetPeiziViewHolder,
                this,
                false,
                9034
            )
            return
        }
        ThunderUtil.canTrace(9034)
        recyclerView.visibility = View.GONE
    }

    /**
     * thunder governs the holder's own methods, and adapterThunder governs the adapter and its
     * click handler. While a field is null, the methods it governs run their own bodies.
     */
    companion object {
        @JvmField
        var thunder: Thunder? = null
        @JvmField
        var adapterThunder: Thunder? = null
    }


    inner class PeiziAdapter() : RecyclerView.Adapter<PeiziAdapter.PeiziHolder>() {

        /**
         * Cell width in pixels, set when a view holder is created and applied to every bound cell.
         */
        private var itemWidth = 0
        private var items: ArrayList<XyqPeiziModel> = ArrayList()

        /**
         * Stores the given list itself, so later changes to it are seen without another call.
         */
        fun setItems(list: ArrayList<XyqPeiziModel>) {
            adapterThunder?.takeIf {
                ThunderUtil.canDrop(arrayOf(list),
                    arrayOf(ArrayList::class.java),
                    this@PeiziAdapter,
                    it,
                    false,
                    9036
                )
            }?.run {
                ThunderUtil.dropVoid(arrayOf(list),
                    arrayOf(ArrayList::class.java),
                    this@PeiziAdapter,
                    this,
                    false,
                    9036
                )
                return
            }
            ThunderUtil.canTrace(9036)
            items = list
        }

        override fun onCreateViewHolder(
            parent: ViewGroup,
            viewType: Int
        ): PeiziHolder {
            adapterThunder?.takeIf {
                ThunderUtil.canDrop(arrayOf(parent, viewType),
                    arrayOf(ViewGroup::class.java, Int::class.java),
                    this@PeiziAdapter,
                    it,
                    false,
                    9037
                )
            }?.run {
                return ThunderUtil.drop(arrayOf(parent, viewType),
                    arrayOf(ViewGroup::class.java, Int::class.java),
                    this@PeiziAdapter,
                    this,
                    false,
                    9037
                ) as PeiziHolder
            }
            ThunderUtil.canTrace(9037)
            // Fits four and a half cells across the screen. For example, a 1080 px wide screen
            // gives 1080 / 4.5 = 240 px per cell.
            itemWidth = (ScreenUtils.getScreenWidth(parent.context) * 1.0 / 4.5).toInt()
            return PeiziHolder(
                LayoutInflater.from(parent.context).inflate(R.layout.grid_item_home_entrance, parent, false),
            )
        }

        override fun onBindViewHolder(
            holder: PeiziHolder,
            position: Int
        ) {
            adapterThunder?.takeIf {
                ThunderUtil.canDrop(arrayOf(holder, position),
                    arrayOf(PeiziHolder::class.java, Int::class.java),
                    this@PeiziAdapter,
                    it,
                    false,
                    9038
                )
            }?.run {
                ThunderUtil.dropVoid(arrayOf(holder, position),
                    arrayOf(PeiziHolder::class.java, Int::class.java),
                    this@PeiziAdapter,
                    this,
                    false,
                    9038
                )
                return
            }
            ThunderUtil.canTrace(9038)
            // Replaces the inflated layout's width so that every cell has the same fixed width.
            holder.itemView.apply {
                layoutParams = layoutParams.apply {
                    width = itemWidth
                }
            }
            val data = items.get(position)

            // Selected options get a 2 dp outline with 4 dp corners and a transparent fill over
            // the icon, plus the primary text color. Unselected ones have the outline cleared
            // because reused holders may still carry it.
            if (data.isSelected) {
                holder.iconView.foreground = GradientDrawable().apply {
                    cornerRadius = intDpToPx(4).toFloat()
                    setColor(Color.TRANSPARENT)
                    setStroke(intDpToPx(2), DarkModeManager.getAdaptiveColor(R.color.colorPrimaryNew1))
                }
                holder.nameView.setTextColor(DarkModeManager.getAdaptiveColor(R.color.colorPrimaryNew1));
            } else {
                holder.iconView.foreground = null
                holder.nameView.setTextColor(DarkModeManager.getAdaptiveColor(R.color.textColor));
            }

            ImageLoader.getInstance().load2(
                ImageLoader.ImageRequest(holder.iconView, data.peiziIcon).setCornerRadius(intDpToPx(5))
            )
            holder.nameView.text = data.peiziName
            // position is captured at bind time, and that same position is redrawn after the tap.
            holder.itemView.setOnClickListener { view ->
                adapterThunder?.takeIf {
                    ThunderUtil.canDrop(arrayOf(data, this@PeiziAdapter, this@PetPeiziViewHolder, position, view),
                        arrayOf(XyqPeiziModel::class.java, PeiziAdapter::class.java, PetPeiziViewHolder::class.java, Int::class.java, View::class.java),
                        null,
                        it,
                        true,
                        9040
                    )
                }?.run {
                    ThunderUtil.dropVoid(arrayOf(data, this@PeiziAdapter, this@PetPeiziViewHolder, position, view),
                        arrayOf(XyqPeiziModel::class.java, PeiziAdapter::class.java, PetPeiziViewHolder::class.java, Int::class.java, View::class.java),
                        null,
                        this,
                        true,
                        9040
                    )
                    return@setOnClickListener
                }
                ThunderUtil.canTrace(9040)
                EventTracker.getInstance().trackViewEvent(view, ClickEvent.PET_PEIZI_CLICK)
                // The model is toggled before the value string is built, so the tapped option is
                // counted in its new state.
                data.isSelected = !data.isSelected
                val json = JSONObject()
                val sb = StringBuilder()
                // Joins the selected values in list order with commas. For example, selected
                // values "a" and "c" build "a,c,", and removing the trailing comma leaves "a,c";
                // with nothing selected the string stays empty.
                items.filter { it.isSelected }.forEach { sb.append(it.peiziValue).append(",") }
                if (sb.isNotEmpty()) {
                    sb.deleteCharAt(sb.length - 1)
                }
                // The new args object holds only this one key, so it replaces whatever args the
                // condition had.
                condition?.let {
                    json.put(it.key, sb.toString())
                    it.args = json
                }

                // With no condition found the handler returns here, so neither the listener nor
                // the redraw of this cell runs, even though the model was toggled.
                changeListener?.invoke(condition ?: return@setOnClickListener)
                notifyItemChanged(position)
            }
        }

        /**
         * Counts the shared list, so the count includes options added before the adapter was
         * created.
         */
        override fun getItemCount(): Int {
            adapterThunder?.takeIf {
                ThunderUtil.canDrop(arrayOf<Any>(),
                    null,
                    this@PeiziAdapter,
                    it,
                    false,
                    9039
                )
            }?.run {
                return ThunderUtil.drop(arrayOf<Any>(),
                    null,
                    this@PeiziAdapter,
                    this,
                    false,
                    9039
                ) as Int
            }
            ThunderUtil.canTrace(9039)
            return items.size
        }

        /**
         * Views come from the iv_icon and tv_name ids in the grid_item_home_entrance layout.
         */
        inner class PeiziHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
            val iconView = itemView.findViewById<ImageView>(R.id.iv_icon)
            val nameView = itemView.findViewById<TextView>(R.id.tv_name)
        }
    }
}
