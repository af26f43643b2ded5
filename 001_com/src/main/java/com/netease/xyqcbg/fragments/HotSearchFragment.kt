/*
 * Shows a one-time list of recommended equips for hot search, loaded from the recommend endpoint
 * for the kind id and the selected server. The fragment lifecycle drives it. onViewCreated reads
 * the kind id from the arguments, then onActivityCreated calls initView, which builds the
 * encrypted request and a load-once adapter and hands both to the FlowListView. The loaded flag is
 * shared between loadIfVisible and the first-page callback, so once the page has loaded, becoming
 * visible again or resuming does nothing. Clicks on rows go through onEquipClick, which opens the
 * equip detail tagged with the row position.
 */
package com.netease.xyqcbg.fragments

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.AbsListView
import com.netease.cbg.R
import com.netease.cbg.fragments.CbgBaseFragment
import com.netease.cbg.models.Equip
import com.netease.cbg.util.ExposureHelper
import com.netease.cbgbase.utils.DisplayUtil
import com.netease.cbgbase.widget.FlowListView
import com.netease.xyqcbg.net.CbgRequestBuilder
import com.netease.xyqcbg.statis.action.ScanAction
import com.netease.xyqcbg.viewholders.NewEquipHolder
import app.collect.EquipListAdapter
import app.collect.SimpleEquipListAdapter
import app.collect.EquipListLoader
import app.exposure.ExposureTracker
import app.callback.ScrollStateListener
import org.json.JSONObject
import account.login.EquipHelper

class HotSearchFragment : CbgBaseFragment(), SimpleEquipListAdapter.EquipClickListener {
    /**
     * Stays 0 when the fragment was created without a kind id argument; it is read into the
     * request in initView.
     */
    private var kindId = 0
    /**
     * Set only by the first-page callback, and never reset while this fragment instance lives.
     */
    private var loaded = false

    private var flowListView: FlowListView? = null

    // Loads only once, and only while the page is visible and its view exists
    private fun loadIfVisible() {
        if (!loaded && userVisibleHint && isViewCreated) {
            flowListView?.showAllLoaded()
        }
    }

    private fun initView() {
        // The cast is nullable, so a layout without this id leaves every later flowListView call
        // as a no-op.
        flowListView = findViewById(R.id.flow_listview) as FlowListView?
        flowListView?.getListView()?.setPadding(0, DisplayUtil.dpToPx(requireContext(), 5f), 0, 0)

        // Turning off clipping lets rows draw into the 5dp top padding set above, instead of being
        // cut off at it.
        flowListView?.getListView()?.setClipToPadding(false)
        flowListView?.getListView()?.setClipChildren(false)
        val recommendParams = Bundle()
        recommendParams.putInt("kindid", kindId)
        recommendParams.putInt("count", 15)
        recommendParams.putString("view_loc", "reco_hot_search")
        recommendParams.putInt("serverid", product.getSelectedServer().getServerId())

        val builder = CbgRequestBuilder.newRequestFromBundle(
            product,
            "recommend.py?act=recommd_by_role",
            recommendParams
        )
        builder.setEncrypted(true)

        // Anonymous subclass that marks the list finished after the first page, so no second page
        // is ever requested.
        val loader: EquipListLoader =
            object : EquipListAdapter(context, true) {
                override fun onFirstPageLoaded(datas: List<Equip?>?, data: JSONObject?) {
                    super.onFirstPageLoaded(datas, data)
                    // With loaded set, later calls to loadIfVisible from onResume or
                    // setUserVisibleHint stop at their first check.
                    lastPage = true
                    loaded = true
                    ExposureHelper.checkExposureDelayed(flowListView?.getListView())
                }
            }.setScanAction(ScanAction.recoHotSearch).setLoadOnce(true)
        val extraParams = HashMap<String, String>()
        try {
            // Missing arguments, a missing equip string or invalid JSON all throw here and land in
            // the catch below.
            val equip = JSONObject(arguments!!.getString("key_equip"))
            extraParams["ref_ordersn"] = equip.optString("game_ordersn")
            extraParams["ref_equip_serversn"] = equip.optString("game_serverid")
        } catch (e: Exception) {
            // Both reference keys are still put on the fallback path, so the request always
            // carries them.
            extraParams["ref_ordersn"] = JSONObject().optString("game_ordersn")
            extraParams["ref_equip_serversn"] = JSONObject().optString("game_serverid")
        }
        loader.setExtraParams(extraParams)
        loader.setNoCache(true)
        loader.setRequest(builder)
        loader.setListener(this)
        loader.setReloadTarget(this, findViewById(R.id.layout_reload_view))
        flowListView?.setConfig(loader)
        flowListView?.setExtraOnScrollListener(object : ScrollStateListener() {

            override fun onScroll(
                view: AbsListView?,
                firstVisibleItem: Int,
                visibleItemCount: Int,
                totalItemCount: Int
            ) {
                // Called on every scroll callback, so exposure tracking is restarted each time the
                // list moves.
                ExposureTracker.getInstance().startExposuresFor(context, flowListView?.findViewById<View>(R.id.listView))
            }
        })
    }

    override fun onEquipClick(holder: NewEquipHolder?, pos: Int, equip: Equip?) {
        EquipHelper.openEquipDetail(
            context,
            equip,
            ScanAction.recoHotSearch.clone().setPos(pos)
        )
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // Runs after onViewCreated in the fragment lifecycle, so kindId already holds the argument
        // value when the request is built.
        initView()
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        return LayoutInflater.from(context)
            .inflate(R.layout.fragment_my_equip, container, false)
    }

    override fun onResume() {
        super.onResume()
        loadIfVisible()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        kindId = arguments?.getInt(ARG_KEY_KINDID) ?: 0
    }

    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        if (isVisibleToUser) {
            loadIfVisible()
            ExposureTracker.getInstance().stopExposuresFor(context, flowListView?.getListView())
        }
    }

    companion object Factory {
        const val ARG_KEY_KINDID = "key_kind_id"
        const val ARG_KEY_EQUIP = "key_equip"

        /**
         * equipString may be null. initView then takes its catch path and sends the reference keys
         * from an empty JSON object.
         */
        fun create(kindId: Int, equipString: String?): HotSearchFragment {
            val fragment = HotSearchFragment()
            val args = Bundle()
            args.putInt(ARG_KEY_KINDID, kindId)
            args.putString(ARG_KEY_EQUIP, equipString)
            fragment.arguments = args
            return fragment
        }
    }
}
