/*
 * Shows a bottom sheet of fast-sell advice for one item. In onViewCreated it builds four holders
 * from ViewHolderFactory keys: similar items, chat, suggested prices and price editing. Later,
 * onActivityCreated parses the "data" JSON argument and binds each holder, casting it to its
 * concrete type. The "serverid", "equipid" and "equip_data" arguments decide whether the price
 * holders get item details, and "equip_data" plus "quick_sale_loc" feed a popup tracking log.
 * Callers open the sheet through showDialog with a Bundle that holds these keys.
 */
package com.netease.cbg.fragment

import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import androidx.fragment.app.FragmentManager
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.netease.cbg.CbgApp
import com.netease.cbg.R
import com.netease.cbg.common.EventTracker
import com.netease.cbg.common.ProductFactory
import com.netease.cbg.dialog.TipPopupHelper
import com.netease.cbg.models.FastSellChangePrice
import com.netease.cbg.models.FastSellPoint
import com.netease.cbg.models.UserChangePriceRange
import com.netease.cbg.util.createHomeViewHolderNoData
import com.netease.cbg.viewholder.fastsell.ChangePriceViewHolder
import com.netease.cbg.viewholder.fastsell.ChatViewHolder
import com.netease.cbg.viewholder.fastsell.ModifyPriceInputViewHolder
import com.netease.cbg.viewholder.fastsell.SimilarityEquipViewHolder
import com.netease.cbgbase.adapter.AbsViewHolder
import com.netease.cbgbase.utils.JsonBundleUtils
import com.netease.cbgbase.utils.ScreenUtils
import com.netease.cbgbase.utils.ToastUtils
import org.json.JSONObject
import tracking.ClickEvent
import app.tracking.PopupLog
import app.viewholder.ViewHolderFactory

class FastSellBottomSheetDialogFragment : BottomSheetDialogFragment() {

    /**
     * Typed as AbsViewHolder and cast in the bind methods; a factory result of another type would
     * throw ClassCastException there.
     */
    private var similarityEquipHolder: AbsViewHolder? = null
    private var chatHolder: AbsViewHolder? = null
    private var changePriceHolder: AbsViewHolder? = null
    private var modifyPriceHolder: AbsViewHolder? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return inflater.inflate(R.layout.dialog_fast_sell_bottom_sheet, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Each holder attaches to its own container in the inflated layout, so these ids must
        // exist in dialog_fast_sell_bottom_sheet.
        similarityEquipHolder = createHomeViewHolderNoData(
            ViewHolderFactory.similarityEquipKey,
            ProductFactory.getDefaultFactory(),
            view.findViewById(R.id.recyclerview_equip)
        )
        chatHolder = createHomeViewHolderNoData(
            ViewHolderFactory.fastSellChatKey,
            ProductFactory.getDefaultFactory(),
            view.findViewById(R.id.ll_chat_view)
        )
        changePriceHolder = createHomeViewHolderNoData(
            ViewHolderFactory.changePriceKey,
            ProductFactory.getDefaultFactory(),
            view.findViewById(R.id.recyclerview_price)
        )
        modifyPriceHolder = createHomeViewHolderNoData(
            ViewHolderFactory.modifyPriceKey,
            ProductFactory.getDefaultFactory(),
            view.findViewById(R.id.ll_modify_price)
        )
        view.findViewById<ImageView>(R.id.iv_question).setOnClickListener { showPriceHint(it) }
    }

    override fun onStart() {
        super.onStart()
        val contentView = dialog?.findViewById<FrameLayout>(R.id.design_bottom_sheet)
        // Peek height is 90% of the screen, truncated: on a 2000 px tall screen it is 1800 px. The
        // !! throws if the dialog or its sheet container is missing.
        BottomSheetBehavior.from(contentView!!).peekHeight = (ScreenUtils.getScreenHeight(CbgApp.getContext()) * 0.9).toInt()
    }

    override fun onDestroyView() {
        // Runs before super.onDestroyView, which ends this fragment's view; it pairs with
        // trackPopupOpen in trackPriceTip.
        EventTracker.getInstance().dismissPopup(view)
        super.onDestroyView()
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        val jsonString = requireArguments().getString("data")
        // On a null or empty argument the toast is shown and no holder is bound, so the sheet
        // stays empty.
        if (TextUtils.isEmpty(jsonString)) {
            ToastUtils.showToastText(context, "异常数据~")
            return
        }
        val json = JSONObject(jsonString)
        // the same parsed tips are shared by the similarity and chat views
        val tips = JsonBundleUtils.parseList(json.optString("tips"), Array<FastSellPoint>::class.java)!!
        // bindSimilarity runs first and writes the *_equip fields onto the shared tip objects, so
        // bindChat then receives those updated objects.
        bindSimilarity(tips)
        bindChat(tips)
        // A malformed "data" string makes the JSONObject constructor above throw, before any of
        // these binds run.
        bindChangePrice(JsonBundleUtils.parseList(json.optString("change_price_to"), Array<FastSellChangePrice>::class.java))
        bindModifyPrice(JsonBundleUtils.fromJson<UserChangePriceRange>(json.optString("user_change_price_range"), UserChangePriceRange::class.java))
    }

    private fun bindChangePrice(list: List<FastSellChangePrice>) {
        (changePriceHolder as ChangePriceViewHolder).bindPrices(list as ArrayList<FastSellChangePrice>, this)
        val serverId = requireArguments().getString("serverid")
        val equipId = requireArguments().getString("equipid")
        val equipData = requireArguments().getString("equip_data")
        // setEquip is called only when all three arguments are present. The tracking call below still
        // runs either way.
        if (serverId != null && equipId != null && equipData != null) {
            (changePriceHolder as ChangePriceViewHolder).setEquip(serverId, equipId, equipData)
        }
        // Always reads equip_data, even when it is null; trackPriceTip then logs empty strings for
        // the item fields.
        trackPriceTip(equipData)
    }

    private fun bindModifyPrice(range: UserChangePriceRange) {
        val serverId = requireArguments().getString("serverid")
        val equipId = requireArguments().getString("equipid")
        val equipData = requireArguments().getString("equip_data")
        // Missing any one of the three arguments leaves the modify-price holder unbound, with no
        // fragment reference.
        if (serverId != null && equipId != null && equipData != null) {
            (modifyPriceHolder as ModifyPriceInputViewHolder).bindPriceRange(serverId, equipId, equipData, range)
            (modifyPriceHolder as ModifyPriceInputViewHolder).setFragment(this)
        }
    }

    private fun bindChat(list: List<FastSellPoint>) {
        (chatHolder as ChatViewHolder).bindPoints(list)
    }

    private fun bindSimilarity(list: List<FastSellPoint>) {
        // Example: of three tips, one with an empty ordersn that is not the current item is
        // dropped, and the other two are shown.
        val result = ArrayList<FastSellPoint>()
        for (entity in list) {
            if (!TextUtils.isEmpty(entity.ordersn) || entity.is_cur_equip()) {
                // Copies the relative values into the *_equip fields on the original objects, not
                // on copies.
                entity.relatively_price_equip = entity.relatively_price
                entity.relatively_impression_equip = entity.relatively_impression
                result.add(entity)
            }
        }
        (similarityEquipHolder as SimilarityEquipViewHolder).bindPoints(result)
    }

    private fun trackPriceTip(equipData: String?) {
        val c = PopupLog()
        c.putString("popup_content", "价格调控_速卖攻略")
        // optString returns "" for absent keys, so a null equip_data still yields a full log with
        // empty fields; malformed JSON throws JSONException.
        val json = if (equipData != null) JSONObject(equipData) else JSONObject()
        c.putString("game_ordersn", json.optString("game_ordersn"))
        c.putString("kindid", json.optString("kindid"))
        c.putString("price", json.optString("price"))
        // getString gives null here if the caller did not pass quick_sale_loc.
        c.putString("quick_sale_loc", requireArguments().getString("quick_sale_loc"))
        EventTracker.getInstance().trackPopupOpen(view, c)
    }

    companion object {
        @JvmStatic
        private fun showPriceHint(view: View) {
            // Logs the click before the tip popup opens.
            EventTracker.getInstance().track(ClickEvent.FAST_SELL_EXPOSURE_TIP)
            TipPopupHelper.showTextTipWithOptions(view, "曝光增幅会随活跃玩家数发生波动", true, false, false, false)
        }

        fun showDialog(fragmentManager: FragmentManager, bundle: Bundle) {
            // The bundle must hold "data" for anything to display; the other keys are optional.
            val dialog = FastSellBottomSheetDialogFragment()
            dialog.arguments = bundle
            // The "fast_sell" tag identifies this dialog within the fragment manager.
            dialog.show(fragmentManager, "fast_sell")
        }

        fun buildEquipParams(equipDataJson: JSONObject): HashMap<String, String> {
            // optString fills absent keys with "", so the map always holds all four keys.
            val params = HashMap<String, String>()
            params["game_ordersn"] = equipDataJson.optString("game_ordersn")
            params["kindid"] = equipDataJson.optString("kindid")
            params["owner_roleid"] = equipDataJson.optString("owner_roleid")
            params["price"] = equipDataJson.optString("price")
            return params
        }
    }
}
