package com.netease.cbg.viewholder

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.netease.cbg.R
import com.netease.cbg.activities.CbgBaseActivity
import com.netease.cbg.common.EquipViewHolderFactory
import com.netease.cbg.common.ProductFactory
import com.netease.cbg.common.ProductViewFactory
import com.netease.cbg.databinding.LayoutEquipInfoHeaderBinding
import com.netease.cbg.databinding.LayoutEquipInfoHeaderExtraBinding
import com.netease.cbg.models.Equip
import com.netease.cbg.util.AttrsParser
import com.netease.cbg.util.MoneyFormatter
import org.json.JSONObject

/**
 * The head of an equip's detail page: the equip's row (icon, name, summary, time lock), its price and collect count, and
 * under them the description area. A product may register its own helper (ProductViewFactory / EquipViewHolderFactory);
 * its event listener gets each helper through bindInfoHeader.
 */
open class EquipInfoHeaderViewHelper(val activity: CbgBaseActivity, root: View) {

    val headerBinding: LayoutEquipInfoHeaderBinding =
        LayoutEquipInfoHeaderBinding.inflate(LayoutInflater.from(activity), root as ViewGroup, true)
    val extraBinding: LayoutEquipInfoHeaderExtraBinding =
        LayoutEquipInfoHeaderExtraBinding.inflate(LayoutInflater.from(activity), root as ViewGroup, true)

    /** The equip row inside the header, bound as a list row is. */
    val viewHolder: EquipViewHolder = EquipViewHolder(headerBinding.root)

    private var productContext: ProductFactory? = null

    fun setProductContext(productContext: ProductFactory?) {
        this.productContext = productContext
    }

    fun getPriceInfoView(): View = headerBinding.layoutPriceInfo

    open fun bindEquipDetail(equipDetailJson: JSONObject, equip: Equip) {
        viewHolder.bind(equip, false)
        val product = productContext?.identifier
        // Products in hideRoleIconProducts show no icon for a role.
        headerBinding.equipImg.visibility =
            if (equip.isRoleType && product != null && hideRoleIconProducts.contains(product)) View.GONE else View.VISIBLE
        headerBinding.ivTimeLock.visibility = if (equip.is_time_lock) View.VISIBLE else View.GONE
        if (equip.is_time_lock) {
            headerBinding.ivTimeLock.setImageResource(R.drawable.icon_time_lock)
        }
        headerBinding.tvCollectNum.text = AttrsParser.formatCountWithUnit(equip.collect_num)
        val desc = equipDetailJson.optString("desc_sumup")
        extraBinding.layoutDesc.tvDesc.text = desc
        extraBinding.layoutDesc.root.visibility = if (desc.isNullOrEmpty()) View.GONE else View.VISIBLE
    }

    /** Binds the price line of the newer detail header into its price view. */
    class InfoHelper {
        fun bindInfo(equip: Equip, view: View) {
            val priceView = view as? TextView ?: view.findViewById<TextView>(R.id.equip_price) ?: return
            priceView.text = String.format("¥%s", MoneyFormatter.formatCents(equip.price))
        }
    }

    companion object {
        /** Products whose role equips show no icon in the detail head. */
        @JvmField
        val hideRoleIconProducts: MutableSet<String> = HashSet()

        /**
         * The product's own helper when one is registered, else the plain one; the product's listener then styles it.
         */
        @JvmStatic
        fun createEquipInfoHeaderView(activity: CbgBaseActivity, product: String, root: View): EquipInfoHeaderViewHelper {
            val helper = EquipViewHolderFactory.createHeaderHelper(activity, product, root)
                ?: ProductViewFactory.createEquipInfoHeaderView(activity, product, root)
                ?: EquipInfoHeaderViewHelper(activity, root)
            EquipViewHolderFactory.notifyInfoHeader(product, helper)
            return helper
        }
    }
}
