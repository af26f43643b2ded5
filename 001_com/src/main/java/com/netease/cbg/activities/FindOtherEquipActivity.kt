/*
 * Shows the other items on sale from the seller of an Equip passed in the launching intent, in a
 * paged FlowListView. onCreate reads that Equip and calls loadEquips, which builds a seller query
 * from the equip's serverid and eid and gives it to an anonymous SimpleEquipListAdapter. Each
 * response goes through parseItems, which turns equip_list into Equip objects and also fills the
 * empty view and adds a seller header. The headerAdded flag is set when the header is added and
 * read by onItemClick to shift click positions by one. In the new UI style a seller header built
 * from seller_info sits above the list, or inside the empty view when nothing is listed.
 */
package com.netease.cbg.activities

import android.os.Bundle
import android.view.View
import android.widget.AdapterView
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import account.login.EquipHelper
import app.collect.SimpleEquipListAdapter
import app.darkmode.DarkModeManager
import com.netease.cbg.R
import com.netease.cbg.adapter.EquipAdapter
import com.netease.cbg.common.EventTracker
import com.netease.cbg.kylin.ThunderUtil
import com.netease.cbg.kylin.model.Thunder
import com.netease.cbg.models.Equip
import com.netease.cbg.util.EquipViewUtils
import com.netease.cbgbase.net.ImageLoader
import com.netease.cbgbase.utils.JsonBundleUtils
import com.netease.cbgbase.widget.FlowListView
import com.netease.xyqcbg.net.CbgRequestBuilder
import com.netease.xyqcbg.statis.action.ScanAction
import org.json.JSONObject

class FindOtherEquipActivity : CbgBaseActivity(), AdapterView.OnItemClickListener {

    /**
     * Set from the intent in onCreate, which finishes and returns before loadEquips when the extra
     * is missing, so loadEquips can read it.
     */
    private lateinit var equip: Equip
    private var flowListView: FlowListView? = null
    /**
     * Last seller_info object read by createHeaderView; null when the response has none, and then
     * the header keeps its inflated texts and icon.
     */
    private var sellerInfo: JSONObject? = null
    /**
     * Created in loadEquips and given to the list as its empty view; updateEmptyView fills it at
     * most once.
     */
    private lateinit var llEmptyView: LinearLayout
    /**
     * True once a header row sits at list position 0; onItemClick reads it to skip that row and
     * shift positions.
     */
    private var headerAdded = false

    override fun onCreate(savedInstanceState: Bundle?) {
        // When thunder is set and ThunderUtil.canDrop accepts these arguments, the call is passed
        // to dropVoid and nothing below runs, not even super.onCreate.
        if (thunder != null) {
            val para = arrayOf<Any?>(savedInstanceState)
            val type = arrayOf<Class<*>>(Bundle::class.java)
            if (ThunderUtil.canDrop(para, type, this, thunder, false, 2123)) {
                ThunderUtil.dropVoid(para, type, this, thunder, false, 2123)
                return
            }
        }
        ThunderUtil.canTrace(2123)
        super.onCreate(savedInstanceState)


        setContentView(R.layout.activity_other_equip)

        if (requireProduct().isNewUiStyle()) {
            EquipViewUtils.setStatusBarColor(this,
                    DarkModeManager.getAdaptiveColor(getContext(), R.color.contentGrayColor))
        }

        setupToolbar()
        // initViews looks up views by id, so it must follow setContentView.
        initViews()

        val intent = intent
        // A missing key_equip extra ends the activity, since loadEquips needs the equip's serverid
        // and eid.
        val equip = intent.getParcelableExtra<Equip>("key_equip")
        if (equip != null) {
            this.equip = equip
        } else {
            finish()
            return
        }
        // Unlike the branch above, this finish has no return, so the title, menu and loadEquips
        // still run in this call.
        if (currentProduct == null) {
            finish()
        }

        title = "卖家其他在售"
        menuHelper.showDefaultMenu()
        loadEquips()
        EventTracker.getInstance().trackPageView(this, "出售的商品")
    }

    private fun initViews() {
        if (thunder != null) {
            val para = arrayOf<Any?>()
            val type: Array<Class<*>>? = null
            if (ThunderUtil.canDrop(para, type, this, thunder, false, 2124)) {
                ThunderUtil.dropVoid(para, type, this, thunder, false, 2124)
                return
            }
        }
        ThunderUtil.canTrace(2124)
        flowListView = findViewById(R.id.flow_listview)
        if (requireProduct().isNewUiStyle()) {
            findViewById<View>(R.id.toolbar_bottom_line).visibility = View.GONE
            mToolbar.setBackgroundColor(
                    DarkModeManager.getAdaptiveColor(context, R.color.contentGrayColor))
        }
    }

    private fun loadEquips() {
        if (thunder != null) {
            val para = arrayOf<Any?>()
            val type: Array<Class<*>>? = null
            if (ThunderUtil.canDrop(para, type, this, thunder, false, 2125)) {
                ThunderUtil.dropVoid(para, type, this, thunder, false, 2125)
                return
            }
        }
        ThunderUtil.canTrace(2125)
        // The anonymous subclass overrides parseItems so that each response also updates the empty
        // view and header.
        val adapter: SimpleEquipListAdapter = object : SimpleEquipListAdapter(context) {
            override fun parseItems(result: JSONObject): List<Equip> {
                // When parserThunder is set and accepts the result, its returned list is used and
                // none of the parsing or view updates below happen.
                if (parserThunder != null) {
                    val para = arrayOf<Any?>(result)
                    val type = arrayOf<Class<*>>(JSONObject::class.java)
                    if (ThunderUtil.canDrop(para, type, this, parserThunder, false, 2185)) {
                        return ThunderUtil.drop(
                                para, type, this, parserThunder, false, 2185) as List<Equip>
                    }
                }
                ThunderUtil.canTrace(2185)
                // Any exception in the block below is printed and swallowed, so a failure returns
                // this empty list and skips the empty-view and header updates.
                var equipList: List<Equip> = ArrayList()
                try {
                    equipList = JsonBundleUtils.parseList(result.optJSONArray("equip_list").toString(), Array<Equip>::class.java)
                    // Runs for every parsed response, but updateEmptyView only fills llEmptyView
                    // the first time.
                    updateEmptyView(result)
                    addHeaderIfNeeded(result, equipList)
                } catch (e: Exception) {
                    e.printStackTrace()
                }
                return equipList
            }
        }

        val extraData = Bundle()
        // The seller query is keyed by the current equip's server id and eid, both sent as
        // strings.
        extraData.putString("serverid", equip.serverid.toString())
        extraData.putString("eid", equip.eid.toString())
        val request = CbgRequestBuilder.newRequestFromBundle(currentProduct, "app-api/query.py?act=query_seller_all_equips", extraData)
        request.setEncrypted(false)
        adapter.setRequest(request)
        // Clicks go to onItemClick, which must correct positions once a header has been added.
        flowListView?.listView?.onItemClickListener = this
        adapter.setAdapter(EquipAdapter(context))

        flowListView?.setConfig(adapter)
        flowListView?.showAllLoaded()

        // parseItems calls updateEmptyView, which reads llEmptyView, so this lateinit must be
        // assigned before any response is parsed.
        llEmptyView = LinearLayout(this)
        llEmptyView.orientation = LinearLayout.VERTICAL
        llEmptyView.layoutParams = LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT)
        flowListView?.setEmptyView(llEmptyView)
    }

    private fun updateEmptyView(result: JSONObject) {
        if (thunder != null) {
            val para = arrayOf<Any?>(result)
            val type = arrayOf<Class<*>>(JSONObject::class.java)
            if (ThunderUtil.canDrop(para, type, this, thunder, false, 2126)) {
                ThunderUtil.dropVoid(para, type, this, thunder, false, 2126)
                return
            }
        }
        ThunderUtil.canTrace(2126)
        // The check is on childCount, so the header and placeholder come from the first parsed
        // response only, even if that response had items.
        if (llEmptyView.childCount > 0) {
            return // 直接返回, 保留之前的状态
        }

        // In the new UI style the seller header also goes into the empty view, so an empty result
        // still shows the seller.
        if (requireProduct().isNewUiStyle()) {
            llEmptyView.addView(createHeaderView(result))
        }

        // The placeholder fills the rest of the vertical empty view below any header.
        llEmptyView.addView(EquipViewUtils.createEmptyView(this, "无其他在售物品", R.drawable.icon_placeholder_not_result),
                LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT))
    }

    private fun addHeaderIfNeeded(result: JSONObject, data: List<Equip>) {
        if (thunder != null) {
            val para = arrayOf<Any?>(result, data)
            val type = arrayOf<Class<*>>(JSONObject::class.java, MutableList::class.java)
            if (ThunderUtil.canDrop(para, type, this, thunder, false, 2127)) {
                ThunderUtil.dropVoid(para, type, this, thunder, false, 2127)
                return
            }
        }
        ThunderUtil.canTrace(2127)
        // The header goes on the list only in the new UI style, only when this page has items, and
        // only once; an empty page leaves the header to the empty view.
        if (!requireProduct().isNewUiStyle() || data.isEmpty() || headerAdded) {
            return
        }
        // addHeaderView pushes every adapter row down one list position, which onItemClick undoes.
        flowListView?.listView?.addHeaderView(createHeaderView(result))
        headerAdded = true
    }

    private fun createHeaderView(result: JSONObject): View {
        if (thunder != null) {
            val para = arrayOf<Any?>(result)
            val type = arrayOf<Class<*>>(JSONObject::class.java)
            if (ThunderUtil.canDrop(para, type, this, thunder, false, 2128)) {
                return ThunderUtil.drop(
                        para, type, this, thunder, false, 2128) as View
            }
        }
        ThunderUtil.canTrace(2128)
        // Each call inflates a fresh view, so the empty view and the list header each get their
        // own copy.
        val view = layoutInflater.inflate(R.layout.item_find_other_header_view, null, false)
        view.setOnClickListener { onHeaderClick(view) }

        val tvNickName = view.findViewById<TextView>(R.id.tv_nick_name)
        val tvSellId = view.findViewById<TextView>(R.id.tv_sell_id)
        val ivIcon = view.findViewById<ImageView>(R.id.iv_icon)

        // Overwritten on each call; missing fields give empty strings from optString.
        sellerInfo = result.optJSONObject("seller_info")
        if (sellerInfo != null) {
            tvNickName.text = sellerInfo!!.optString("nickname")
            tvSellId.text = sellerInfo!!.optString("roleid")
            ImageLoader.getInstance().displayWebp(ivIcon, sellerInfo!!.optString("icon"))
        }

        // Both description labels are made visible whatever the seller info holds.
        view.findViewById<View>(R.id.tv_sell_desc).visibility = View.VISIBLE
        view.findViewById<View>(R.id.tv_sell_id_desc).visibility = View.VISIBLE

        return view
    }

    // Consumes clicks on the seller header without further action.
    private fun onHeaderClick(view: View) {
    }

    override fun onItemClick(parent: AdapterView<*>?, view: View, position: Int, id: Long) {
        if (thunder != null) {
            val para = arrayOf<Any?>(parent, view, position, id)
            val type = arrayOf<Class<*>>(AdapterView::class.java, View::class.java, Int::class.java, Long::class.java)
            if (ThunderUtil.canDrop(para, type, this, thunder, false, 2129)) {
                ThunderUtil.dropVoid(para, type, this, thunder, false, 2129)
                return
            }
        }
        ThunderUtil.canTrace(2129)
        // With a header, position 0 is that header, so tapping it opens nothing.
        if (headerAdded && position == 0) {
            return
        }
        // Example: with the header, tapping list position 3 reads item 2; without it, item 3.
        val realPosition = if (headerAdded) position - 1 else position

        // A null item, or no list view, ends the click; the cast assumes the adapter holds Equip
        // rows.
        val item = flowListView?.getItem(realPosition) ?: return
        val equip = item as Equip
        // The new UI style opens detail through EquipHelper, otherwise through EquipInfoActivity;
        // both pass the sellerOthers scan action.
        if (currentProduct.isNewUiStyle()) {
            EquipHelper.openEquipDetail(context, equip, ScanAction.sellerOthers)
        } else {
            EquipInfoActivity.showEquip(context, equip, ScanAction.sellerOthers)
        }
    }

    companion object {

        /**
         * Shared by all instances and checked at the top of every activity method except
         * onHeaderClick, each with its own code.
         */
        @JvmField
        var thunder: Thunder? = null

        /**
         * Checked only in the adapter's parseItems, where an accepted drop supplies the returned
         * list.
         */
        @JvmField
        var parserThunder: Thunder? = null
    }
}
