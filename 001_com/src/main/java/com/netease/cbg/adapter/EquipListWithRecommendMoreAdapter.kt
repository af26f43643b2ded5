/*
 * Extends the equipment list adapter with five extra row kinds, each marked by one of the empty
 * Equip subclasses at the end of the file. getItemViewType maps each marker bean to a type from 4
 * to 8, and getView builds the matching view; ordinary equipment is left to the parent. Both
 * subscribe buttons report a tracking event and then call the single createClickListener, and
 * their label follows subscribeMode at the moment the row is built. Most methods first offer the
 * call to ThunderUtil under the class-level thunder. When canDrop allows, drop or dropVoid
 * supplies the result and the body is skipped; otherwise canTrace is recorded with the same id.
 */
package com.netease.cbg.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import app.equip.inquiry.EquipInquiryListRenderer
import tracking.ClickEvent
import com.netease.cbg.R
import com.netease.cbg.common.EventTracker
import com.netease.cbg.common.ProductFactory
import com.netease.cbg.kylin.ThunderUtil
import com.netease.cbg.kylin.model.Thunder
import com.netease.cbg.models.Equip
import com.netease.cbg.viewholder.AiTradeRecommendEquipItemViewHolder
import com.netease.cbg.widget.RoundLinearLayout
import java.util.ArrayList

class EquipListWithRecommendMoreAdapter(context: Context) : EquipListAdapter(context) {

    companion object {

        @JvmField
        var thunder: Thunder? = null
        /**
         * Kept static and given the adapter explicitly, so the lambda set in getView only forwards
         * to it. It logs a SUBSCRIBE_CREATE click tagged "search", then hands the view to
         * createClickListener if one is set.
         */
        private fun onCreateSubscribeClick(adapter: EquipListWithRecommendMoreAdapter, v: View) {
            if (thunder != null) {
                val thunderParams =
                    arrayOf(EquipListWithRecommendMoreAdapter::class.java, View::class.java)
                if (ThunderUtil.canDrop(arrayOf(adapter as Any?, v as Any?), thunderParams, null,
                        thunder, true,
                        3174
                    )
                ) return ThunderUtil.dropVoid(
                    arrayOf(adapter as Any?, v as Any?), thunderParams,
                    null, thunder, true, 3174
                )
            }
            ThunderUtil.canTrace(3174)
            EventTracker.getInstance().trackEventWithTag(v, ClickEvent.SUBSCRIBE_CREATE, "search")
            if (adapter.createClickListener != null) {
                adapter.createClickListener!!.onClick(v)
            }
        }

        /**
         * Same flow as onCreateSubscribeClick, except that it logs SUBSCRIBE_ENTRANCE with no tag;
         * both buttons end in the same createClickListener.
         */
        private fun onSubscribeEntranceClick(
            adapter: EquipListWithRecommendMoreAdapter,
            v: View
        ) {
            if (thunder != null) {
                val thunderParams =
                    arrayOf(EquipListWithRecommendMoreAdapter::class.java, View::class.java)
                if (ThunderUtil.canDrop(arrayOf(adapter as Any?, v as Any?), thunderParams, null,
                        thunder, true,
                        3175
                    )
                ) return ThunderUtil.dropVoid(
                    arrayOf(adapter as Any?, v as Any?), thunderParams,
                    null, thunder, true, 3175
                )
            }
            ThunderUtil.canTrace(3175)
            EventTracker.getInstance().trackEvent(v, ClickEvent.SUBSCRIBE_ENTRANCE)
            if (adapter.createClickListener != null) {
                adapter.createClickListener!!.onClick(v)
            }
        }

    }


    /**
     * Handed to EquipInquiryListRenderer each time an inquiry area row is rendered, so a listener
     * set later applies only to areas rendered after that.
     */
    private var footerClickListener: View.OnClickListener? = null
    private var createClickListener: View.OnClickListener? = null
    /**
     * Read only while a subscribe label is being drawn, so a change shows on rows built
     * afterwards.
     */
    private var subscribeMode = false

    init {
        setSwipeable(true)
    }

    /**
     * datas[position] is cast to Equip, so every element must be an Equip or one of the marker
     * beans, and the marker checks run before the parent sees the position. For example, an
     * EmptyBean at position 0 yields 5, while a plain Equip falls through to the parent's type.
     */
    override fun getItemViewType(position: Int): Int {
        if (thunder != null) {
            val thunderParams = arrayOf(Int::class.javaPrimitiveType!!)
            if (ThunderUtil.canDrop(arrayOf(position as Any?), thunderParams, this, thunder, false,
                    3172
                )
            ) return ThunderUtil.drop(arrayOf(position as Any?), thunderParams, this, thunder,
                false,
                3172
            ) as Int
        }
        ThunderUtil.canTrace(3172)

        return when (datas[position] as Equip) {
            is SimRecommendBean -> 4
            is EmptyBean -> 5
            is SubscribeEntranceBean -> 6
            is InquiryEquipAreaBean -> 7
            is AiTradeRecommendEquipBean -> 8
            else -> super.getItemViewType(position)
        }
    }

    override fun getView(position: Int, convertView: View?, parent: ViewGroup?): View {
        if (thunder != null) {
            val thunderParams = arrayOf(
                Int::class.javaPrimitiveType!!, View::class.java, ViewGroup::class.java
            )
            if (ThunderUtil.canDrop(
                    arrayOf(
                        position as Any?, convertView as Any?, parent as Any?
                    ), thunderParams, this, thunder, false, 3170
                )
            ) return ThunderUtil.drop(
                arrayOf(position as Any?, convertView as Any?, parent as Any?),
                thunderParams,
                this,
                thunder,
                false,
                3170
            ) as View
        }
        ThunderUtil.canTrace(3170)

        // Types 4, 5 and 6 inflate a new view on every call and ignore convertView, so their
        // listeners and labels are set again each time.
        when (getItemViewType(position)) {
            4 -> {
                val inflater = LayoutInflater.from(context)
                return inflater.inflate(R.layout.item_sim_recommend, parent, false)!!
            }

            5 -> {
                val emptyView = LayoutInflater.from(context)
                    .inflate(R.layout.empty_result_box, parent, false)
                (emptyView.findViewById(R.id.iv_empty_icon) as ImageView)
                    .setImageResource(R.drawable.icon_no_results)
                (emptyView.findViewById(R.id.tv_empty_tip) as TextView).text = "没有符合条件的商品"
                updateSubscribeText(emptyView.findViewById(R.id.tv_create_subscribe))
                (emptyView.findViewById(R.id.tv_subscribe_tip) as TextView).text =
                    emptyView.context.resources.getString(R.string.tip_subscribe_empty_notify)
                emptyView.findViewById<View>(R.id.btn_create_subscribe)
                    .setOnClickListener { onCreateSubscribeClick(this, it) }
                // The first child of the empty-result layout gets a zero top margin. Reassigning
                // layoutParams makes the view apply the changed margin, and a null params leaves
                // the child untouched.
                val child: View = (
                        emptyView.findViewById<View>(R.id.layout_empty_result) as ViewGroup
                        ).getChildAt(0)
                val params = child.layoutParams
                if (params != null) {
                    if (params is ViewGroup.MarginLayoutParams) {
                        (params as ViewGroup.MarginLayoutParams).topMargin = 0
                    }
                    child.layoutParams = params
                }

                return emptyView!!
            }

            6 -> {
                val footerView = LayoutInflater.from(context)
                    .inflate(R.layout.layout_subscribe_entrance_footer, parent, false)
                footerView.findViewById<View>(R.id.layout_subscribe_entrance)
                    .setOnClickListener { onSubscribeEntranceClick(this, it) }
                updateSubscribeText(footerView.findViewById(R.id.tv_create_subscribe))
                return footerView!!
            }

            7 -> {
                val inquiryEquipAreaBean: InquiryEquipAreaBean =
                    getItem(position) as InquiryEquipAreaBean;
                // convertView is reused only when it is already a RoundLinearLayout. A hidden area
                // always gets a new empty FrameLayout instead of the inflated layout.
                var tempConvertView = convertView
                if (!inquiryEquipAreaBean.canShow) {
                    tempConvertView = FrameLayout(mContext)
                } else {
                    if (tempConvertView !is RoundLinearLayout) {
                        // A freshly inflated area gets a corner radius of 0; a reused one keeps
                        // whatever radius it already has.
                        tempConvertView =
                            LayoutInflater.from(context).inflate(
                                R.layout.item_not_split_equip_area,
                                parent,
                                false
                            )
                        (tempConvertView as RoundLinearLayout).setCornerRadius(0)
                    }
                }
                // Rendering runs while dataValid is false or the view is newly built, and then the
                // flag is set. Later calls with a reused view return it without rendering again.
                // After replacing inquiryEquipList, dataValid must be set back to false for the new
                // list to be drawn.
                if (!inquiryEquipAreaBean.dataValid || tempConvertView !== convertView) {
                    EquipInquiryListRenderer.renderEquips(
                        tempConvertView as ViewGroup,
                        inquiryEquipAreaBean.inquiryEquipList,
                        footerClickListener
                    )
                    inquiryEquipAreaBean.dataValid = true
                }
                return tempConvertView!!
            }

            8 -> {
                val item = getItem(position) as AiTradeRecommendEquipBean;
                val itemRootView: View
                // A recycled row is wrapped in a new holder built around convertView, and bind
                // runs on every call, so the item is bound again each time.
                val aiTradeRecommendEquipItemViewHolder =
                    if (convertView == null) {
                        AiTradeRecommendEquipItemViewHolder.create(context, parent)
                    } else {
                        AiTradeRecommendEquipItemViewHolder(convertView)
                    }
                aiTradeRecommendEquipItemViewHolder.bind(item)
                itemRootView = aiTradeRecommendEquipItemViewHolder.mView!!
                return itemRootView;
            }

            else -> return super.getView(position, convertView, parent)!!
        }
    }

    /**
     * ListView expects every value from getItemViewType to be below this count. The 6 added slots
     * give room for types 4 to 8 next to the parent's own types.
     */
    override fun getViewTypeCount(): Int {
        if (thunder != null && ThunderUtil.canDrop(arrayOf(), null, this, thunder, false,
                3173
            )
        ) return ThunderUtil.drop(arrayOf(), null, this, thunder, false,
            3173
        ) as Int
        ThunderUtil.canTrace(3173)
        return super.getViewTypeCount() + 6
    }

    fun setFooterClickListener(footerClickListener: View.OnClickListener?) {
        this.footerClickListener = footerClickListener
    }

    fun setSubscribeMode(mode: Boolean) {
        subscribeMode = mode
    }

    fun setCreateClickListener(clickListener: View.OnClickListener?) {
        createClickListener = clickListener
    }

    /**
     * Runs each time the empty box or the footer is built: subscribeMode true gives the
     * create-subscription label, and false gives the subscribe-current-filter label.
     */
    private fun updateSubscribeText(btn: TextView) {
        if (thunder != null) {
            val thunderParams = arrayOf(TextView::class.java)
            if (ThunderUtil.canDrop(arrayOf(btn as Any?), thunderParams, this, thunder, false,
                    3171
                )
            ) return ThunderUtil.dropVoid(
                arrayOf(btn as Any?), thunderParams, this, thunder,
                false, 3171
            )
        }
        ThunderUtil.canTrace(3171)
        btn.text = if (subscribeMode) "创建订阅" else "订阅当前筛选"

    }


    class SimRecommendBean : Equip();
    class EmptyBean : Equip();

    class SubscribeEntranceBean : Equip();

    /**
     * Marker row for the inquiry area. getView draws inquiryEquipList into the row and uses
     * dataValid to skip redrawing a reused view; when canShow is false, the row becomes an empty
     * FrameLayout.
     */
    class InquiryEquipAreaBean : Equip() {

        companion object {
            @JvmField
            var thunder: Thunder? = null
        }

        var inquiryEquipList = ArrayList<Equip>()
            set(value) {
                if (thunder != null) {
                    val thunderParams = arrayOf<Class<*>>(ArrayList::class.java)
                    if (ThunderUtil.canDrop(
                            arrayOf(value),
                            thunderParams,
                            this,
                            thunder,
                            false,
                            3165
                        )
                    ) return ThunderUtil.dropVoid(
                        arrayOf(value), thunderParams,
                        this, thunder, false, 3165
                    )
                }
                ThunderUtil.canTrace(3165)
                field = value
            }

        var dataValid = false
        var canShow = true
    }

    /**
     * Marker row for the AI trade recommend block. getView binds it through
     * AiTradeRecommendEquipItemViewHolder, and equality follows originEquip through hashCode.
     */
    class AiTradeRecommendEquipBean : Equip() {

        companion object {
            @JvmField
            var thunder: Thunder? = null
            const val RECOMMEND_TYPE_NOT_ENOUGH_EQUIP_IN_LIST = 0;
            const val RECOMMEND_TYPE_ENOUGH_EQUIP_IN_LIST = 1;
            const val RECOMMEND_TYPE_RANK = 2;
        }

        var aiEquipList = ArrayList<Equip>()
            set(value) {
                if (thunder != null) {
                    val thunderParams = arrayOf<Class<*>>(ArrayList::class.java)
                    if (ThunderUtil.canDrop(
                            arrayOf(value),
                            thunderParams,
                            this,
                            thunder,
                            false,
                            3123
                        )
                    ) return ThunderUtil.dropVoid(
                        arrayOf(value), thunderParams,
                        this, thunder, false, 3123
                    )
                }
                ThunderUtil.canTrace(3123)
                field = value
            }

        var originEquip: Equip? = null
        var originEquipPosition = -1

        var dataValid = false
        var canShow = true
        var hasShown = false

        /**
         * Defaults to RECOMMEND_TYPE_RANK, that is 2.
         */
        var recommendType = RECOMMEND_TYPE_RANK

        var title: String? = null

        var productFactory: ProductFactory? = null

        /**
         * Equality is decided only by hashCode. Any other AiTradeRecommendEquipBean with the same
         * hash counts as equal, so two beans wrapping the same originEquip are equal even when
         * their title or list differ.
         */
        override fun equals(other: Any?): Boolean {
            if (thunder != null) {
                val thunderParams = arrayOf<Class<*>>(Any::class.java)
                if (ThunderUtil.canDrop(
                        arrayOf(other),
                        thunderParams,
                        this,
                        thunder,
                        false,
                        3125
                    )
                ) return ThunderUtil.drop(
                    arrayOf(other), thunderParams,
                    this, thunder, false, 3125
                ) as Boolean
            }
            ThunderUtil.canTrace(3125)

            if (other !is AiTradeRecommendEquipBean) {
                return false
            }

            if (hashCode() != other.hashCode()) {
                return false
            }

            return true
        }

        /**
         * When originEquip is set, the hash is that equip's hash; when it is null, Equip's own
         * hashCode is used. Because equals relies on this, originEquip should stay unchanged while
         * the bean is held in a hash-based collection, or it can no longer be found there.
         */
        override fun hashCode(): Int {
            if (thunder != null && ThunderUtil.canDrop(arrayOf(), null, this, thunder, false,
                    3124
                )
            ) return ThunderUtil.drop(arrayOf(), null, this, thunder, false,
                3124
            ) as Int
            ThunderUtil.canTrace(3124)

            return originEquip?.hashCode() ?: super.hashCode()
        }
    }

}
