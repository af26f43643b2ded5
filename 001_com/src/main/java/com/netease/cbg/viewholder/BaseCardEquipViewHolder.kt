package com.netease.cbg.viewholder

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import com.google.gson.JsonElement
import com.netease.cbg.R
import com.netease.cbg.models.Equip
import com.netease.cbgbase.adapter.AbsViewHolder
import org.json.JSONObject

/**
 * An equip row that shows, under the usual name and price, a row (or grid of spanCount columns)
 * of cards made from a JSON list in the equip's other info. Products pick the list and the card.
 */
abstract class BaseCardEquipViewHolder(view: View) : EquipViewHolder(view) {

    constructor(parent: ViewGroup) : this(
        LayoutInflater.from(parent.context).inflate(R.layout.item_card_equip_view_holder, parent, false)
    )

    @JvmField
    val tvSubtitle: TextView = view.findViewById(R.id.tv_subtitle)
    @JvmField
    val tvServerName: TextView = view.findViewById(R.id.tv_server_name)
    @JvmField
    val cardContainer: View = view.findViewById(R.id.card_container)
    @JvmField
    val mLayoutGridHero: LinearLayout = view.findViewById(R.id.layout_grid_hero)
    @JvmField
    val cardParent: ViewGroup = mLayoutGridHero
    @JvmField
    val holders: MutableList<BaseCardViewHolder> = ArrayList()

    val subTitleView: TextView
        get() = tvSubtitle

    open val maxCardCount: Int
        get() = 5

    protected open val spanCount: Int
        get() = maxCardCount

    open val cardCount: Int
        get() = maxCardCount

    protected open val isCardListEnabled: Boolean
        get() = true

    protected abstract fun createCardViewHolder(parent: ViewGroup): BaseCardViewHolder

    override fun bind(equip: Equip, canBargain: Boolean) {
        super.bind(equip, canBargain)
        bindEquip(equip, canBargain)
    }

    override fun bindEquip(equip: Equip?, inStorage: Boolean) {
        tvSubtitle.text = equip?.desc_sumup_short
        tvServerName.text = equip?.server_name
        if (equip == null || !isCardListEnabled) {
            cardContainer.visibility = View.GONE
            return
        }
        val cards = getCardList(equip)
        cardContainer.visibility = if (cards.isEmpty()) View.GONE else View.VISIBLE
        if (holders.isEmpty()) {
            bindCardViews()
        }
        holders.forEachIndexed { i, holder ->
            if (i < cards.size) {
                holder.mView.visibility = View.VISIBLE
                holder.bind(cards[i], equip)
            } else {
                holder.mView.visibility = View.INVISIBLE
            }
        }
    }

    protected open fun getCardList(equip: Equip): List<JSONObject> = parseTopCards(equip)

    open fun parseTopCards(equip: Equip): MutableList<JSONObject> =
        parseCardData(equip.otherInfo?.top_cards)

    /**
     * Creates cardCount cards, spanCount to a row, each row split into equal shares.
     */
    open fun bindCardViews() {
        val span = maxOf(1, spanCount)
        var row: LinearLayout? = null
        mLayoutGridHero.orientation = LinearLayout.VERTICAL
        for (i in 0 until cardCount) {
            if (i % span == 0) {
                row = LinearLayout(mContext).also { mLayoutGridHero.addView(it) }
            }
            val card = createCardViewHolder(row!!)
            row.addView(card.mView, LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f))
            holders.add(card)
        }
        // the last row keeps its empty shares so its cards line up with the rows above
        val rest = if (cardCount % span == 0) 0 else span - cardCount % span
        repeat(rest) { row?.addView(View(mContext), LinearLayout.LayoutParams(0, 0, 1f)) }
    }

    fun parseCardList(json: JsonElement?): MutableList<JSONObject> = parseCardData(json)

    /**
     * The JSON objects of a list; anything that is not a list of objects gives none.
     */
    fun parseCardData(json: JsonElement?): MutableList<JSONObject> {
        val list = ArrayList<JSONObject>()
        if (json == null || !json.isJsonArray) return list
        for (item in json.asJsonArray) {
            if (item.isJsonObject) list.add(JSONObject(item.toString()))
        }
        return list
    }

    /**
     * One card of the row.
     */
    abstract class BaseCardViewHolder(view: View) : AbsViewHolder(view) {
        fun bind(data: JSONObject, equip: Equip?) = bindData(data, equip)

        protected abstract fun bindData(data: JSONObject, equip: Equip?)
    }
}
