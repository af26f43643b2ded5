/*
 * Lets the user pick up to five selling-point tags for an item and submit them to the server.
 * onCreate sets the bound layout as content. readIntentExtras then restores any preselected tags
 * from a JSON extra, and initView wires the buttons before initTagView loads the offered tags in a
 * coroutine. Tapping an offered tag calls addSelectedTag and tapping a chosen tag removes it; the
 * selected lists are the shared state that confirmSubmit and submitDescription read. Each named
 * method first consults classThunder through ThunderUtil and returns early when canDrop answers
 * true.
 */
package com.netease.cbg.activities

import android.app.Activity
import android.content.DialogInterface
import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView
import androidx.lifecycle.lifecycleScope
import com.netease.cbg.R
import com.netease.cbg.common.EventTracker
import com.netease.cbg.databinding.LayoutEditTipsBoxV2Binding
import com.netease.cbg.helper.BikeHelper
import com.netease.cbg.helper.NLPHelper
import com.netease.cbg.http.cbgapi.SellPointsApi
import com.netease.cbg.kylin.ThunderUtil
import com.netease.cbg.kylin.model.Thunder
import com.netease.cbg.pay.EpayPayHelper
import com.netease.cbgbase.utils.DialogHelper
import com.netease.cbgbase.utils.JsonBundleUtils
import com.netease.cbgbase.widget.FlowLayout
import com.netease.xyqcbg.net.BaseHttpCallback
import com.netease.xyqcbg.pay.PayItem
import dranera.MainThreadErrorCatcher
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlin.jvm.internal.Ref
import org.json.JSONArray
import org.json.JSONObject
import tracking.ClickEvent

/**
 * Screen state lives in the four parallel lists and the three identifiers below, all filled after
 * onCreate runs.
 */
class EditDescribeV2Activity : CbgBaseActivity() {
    companion object {
        // Hotfix hook shared by this class and its click handlers
        @JvmField
        var classThunder: Thunder? = null
    }

    /**
     * Every tag the server offered, in response order; allTagNames holds the same names at the
     * same positions and feeds the unselected flow layout.
     */
    private val allSellerPoints = ArrayList<SellerPoint>()
    private val allTagNames = ArrayList<String>()
    /**
     * Tags currently chosen, kept in step with selectedTagNames by addSelectedTag and the remove
     * listeners, and sent as diy_sell_points on submit. addSelectedTag stops adding once it holds
     * five entries.
     */
    private val selectedSellerPoints = ArrayList<SellerPoint>()
    private val selectedTagNames = ArrayList<String>()
    /**
     * Identifiers read in readIntentExtras and sent with the tag load, the web entry and the
     * submit request; they stay empty until those extras have been read.
     */
    private var serverId = ""
    private var gameOrderSn = ""
    private var equipId = ""

    /**
     * Inflated on first access, which is the setContentView call in onCreate, so every later use
     * of mBinding refers to the views on screen.
     */
    private val mBinding: LayoutEditTipsBoxV2Binding by lazy {
        LayoutEditTipsBoxV2Binding.inflate(layoutInflater)
    }

    private fun readIntentExtras() {
        val thunder: Thunder? = classThunder
        if (thunder != null) {
            // When a hook is installed and canDrop answers true, dropVoid runs in place of this
            // body and the method returns; each named method below opens with the same guard and
            // passes its own integer.
            if (ThunderUtil.canDrop(arrayOfNulls<Any>(0), null, this, thunder, false, 2216)) {
                ThunderUtil.dropVoid(arrayOfNulls<Any>(0), null, this, classThunder, false, 2216)
                return
            }
        }
        ThunderUtil.canTrace(2216)
        // A missing server_id falls back to 0, so serverId becomes "0".
        serverId = intent.getIntExtra("server_id", 0).toString()
        gameOrderSn = intent.getStringExtra("key_game_order_sn").toString()
        equipId = intent.getStringExtra("key_equip_id").toString()
        // Expected to be a JSON array of objects with name and id; each one becomes a SellerPoint
        // in the selected list and its name in selectedTagNames, in array order.
        val selectedTagsStr = intent.getStringExtra("KEY_SELECTED_TAGS_STRING")
        if (selectedTagsStr != null) {
            try {
                val jsonArray = JSONArray(selectedTagsStr)
                for (i in 0 until jsonArray.length()) {
                    val jsonObject = jsonArray.optJSONObject(i)
                    val name = jsonObject.optString("name")
                    val id = jsonObject.optString("id")
                    selectedSellerPoints.add(SellerPoint(name, id))
                    selectedTagNames.add(name)
                }
                // Runs only when the whole array has parsed. If parsing throws partway, the
                // entries added before the failure stay in the lists, but no selected views are
                // drawn.
                showSelectedTags()
            } catch (e: Exception) {
                MainThreadErrorCatcher.reportException(e)
            }
        }
    }

    private fun initTagView() {
        val thunder: Thunder? = classThunder
        if (thunder != null) {
            if (ThunderUtil.canDrop(arrayOfNulls<Any>(0), null, this, thunder, false, 2218)) {
                ThunderUtil.dropVoid(arrayOfNulls<Any>(0), null, this, classThunder, false, 2218)
                return
            }
        }
        ThunderUtil.canTrace(2218)
        val params: MutableMap<String, String> = HashMap<String, String>()
        params.put("serverid", serverId)
        params.put("equipid", equipId)
        params.put("game_ordersn", gameOrderSn)

        // Launched on the main dispatcher in the activity's lifecycle scope, so results are
        // appended and the layout is filled on the UI thread, and the work is cancelled if the
        // activity is destroyed.
        this@EditDescribeV2Activity.lifecycleScope.launch(Dispatchers.Main) {
            val jsonObject = SellPointsApi.getSellPointsForDiy(currentProduct, gameOrderSn, serverId)
            // A null response, or one without a data array, leaves both lists empty; the flow
            // layout is still filled, just with no tags.
            val jsonArray = jsonObject?.optJSONArray("data")
            if (jsonArray != null) {
                for (i in 0 until jsonArray.length()) {
                    val item = jsonArray.optJSONObject(i)
                    val name = item.optString("name")
                    val id = item.optString("id")
                    allSellerPoints.add(SellerPoint(name, id))
                    allTagNames.add(name)
                }
            }
            // Each offered name becomes a clickable item. Tapping it records a click event
            // carrying the order number and the tag text, then tries to add that text to the
            // selected container.
            NLPHelper.fillFlowLayout(
                mBinding.layoutDiyTagUnselectedContainer,
                allTagNames.toTypedArray(),
                R.color.color_gray_6,
                R.color.textColor2,
                R.layout.layout_diy_tag_item
            ) { v ->
                if (v is TextView) {
                    EventTracker.getInstance().trackEvent(
                        v,
                        ClickEvent.baseEvent.clone().putString("game_ordersn", gameOrderSn).setText(v.text.toString())
                    )
                    addSelectedTag(mBinding.layoutDiyTagSelectedContainer, v.text as String)
                }
            }
        }
    }

    private fun initView() {
        val thunder: Thunder? = classThunder
        if (thunder != null) {
            if (ThunderUtil.canDrop(arrayOfNulls<Any>(0), null, this, thunder, false, 2217)) {
                ThunderUtil.dropVoid(arrayOfNulls<Any>(0), null, this, classThunder, false, 2217)
                return
            }
        }
        ThunderUtil.canTrace(2217)
        setupToolbar()
        setTitle("亮点设置")
        // Opens the configured web page for the item description, with serverid and ordersn as
        // query parameters.
        mBinding.h5Entry.setOnClickListener { view ->
            val listenerThunder: Thunder? = classThunder
            if (listenerThunder != null) {
                val paramsType1 = arrayOfNulls<Class<*>>(2)
                paramsType1[0] = EditDescribeV2Activity::class.java
                paramsType1[1] = View::class.java
                if (ThunderUtil.canDrop(arrayOf<Any?>(this, view), paramsType1, null, listenerThunder, true, 2224)) {
                    ThunderUtil.dropVoid(arrayOf<Any?>(this, view), paramsType1, null, classThunder, true, 2224)
                    return@setOnClickListener
                }
            }
            ThunderUtil.canTrace(2224)
            val queryParams = HashMap<String, String>()
            queryParams["serverid"] = serverId
            queryParams["ordersn"] = gameOrderSn
            currentProduct.config.h5AppPathConfigGroup.diyDescribe
                .builder().setQueryParams(queryParams).open(context)
        }
        // Logs the click, then goes through confirmSubmit so that an empty selection is confirmed
        // before anything is sent.
        mBinding.btnSubmit.setOnClickListener { view ->
            val listenerThunder: Thunder? = classThunder
            if (listenerThunder != null) {
                val paramsType1 = arrayOfNulls<Class<*>>(2)
                paramsType1[0] = EditDescribeV2Activity::class.java
                paramsType1[1] = View::class.java
                if (ThunderUtil.canDrop(arrayOf<Any?>(this, view), paramsType1, null, listenerThunder, true, 2225)) {
                    ThunderUtil.dropVoid(arrayOf<Any?>(this, view), paramsType1, null, classThunder, true, 2225)
                    return@setOnClickListener
                }
            }
            ThunderUtil.canTrace(2225)
            EventTracker.getInstance().trackEvent(view, ClickEvent.submitClick)
            confirmSubmit()
        }
        // Called last, so the tag load starts only after the toolbar, title and listeners are in
        // place.
        initTagView()
    }

    private fun submitDescription() {
        val thunder: Thunder? = classThunder
        if (thunder != null) {
            if (ThunderUtil.canDrop(arrayOfNulls<Any>(0), null, this, thunder, false, 2220)) {
                ThunderUtil.dropVoid(arrayOfNulls<Any>(0), null, this, classThunder, false, 2220)
                return
            }
        }
        ThunderUtil.canTrace(2220)
        // diy_sell_points carries the selected SellerPoints serialised as JSON, in the order they
        // were chosen or restored.
        val map = mapOf<String, String>(
            "serverid" to serverId,
            "game_ordersn" to gameOrderSn,
            "diy_sell_points" to JsonBundleUtils.toJson(selectedSellerPoints)
        )
        val submitTagsParams = map
        productFactory.http
            .request("user_trade.py?act=change_diy_description", submitTagsParams, object : BaseHttpCallback(this@EditDescribeV2Activity, true) {
                override fun onSuccess(result: JSONObject) {
                    // The result is set to OK before branching, so the caller gets OK whether this
                    // screen finishes here or moves on to payment; a refresh event is posted as
                    // well.
                    setResult(Activity.RESULT_OK)
                    BikeHelper.sendEmpty("EVENT_REFRESH_EQUIP_DIT_DESC")
                    val orderId2Epay = result.optString("orderid_to_epay")
                    // A reply with no payment order id, or a context that is not an Activity,
                    // finishes the screen. Otherwise payment starts from that order id with
                    // channel 1 and trial set, and finish is not called here.
                    if (TextUtils.isEmpty(orderId2Epay) || mContext !is Activity) {
                        finish()
                    } else {
                        EpayPayHelper.startPayFromOrder(
                            mContext as Activity,
                            PayItem(orderId2Epay, productFactory.productKey).apply {
                                channel = 1
                                payTitle = orderId2Epay
                                isTrial = true
                            },
                            -1
                        )
                    }
                }
            })
    }

    private fun confirmSubmit() {
        val thunder: Thunder? = classThunder
        if (thunder != null) {
            if (ThunderUtil.canDrop(arrayOfNulls<Any>(0), null, this, thunder, false, 2219)) {
                ThunderUtil.dropVoid(arrayOfNulls<Any>(0), null, this, classThunder, false, 2219)
                return
            }
        }
        ThunderUtil.canTrace(2219)
        // An empty selection needs confirmation. The positive button submits, and the other button
        // runs only its hook check and does nothing further. Any selection submits at once.
        if (selectedSellerPoints.size == 0) {
            DialogHelper.showDialogWithButtons(
                context,
                "确认不设置亮点吗",
                "确认",
                "再想想",
                { dialog, which ->
                    if (classThunder != null) {
                        val paramsType1 = arrayOfNulls<Class<*>>(3)
                        paramsType1[0] = EditDescribeV2Activity::class.java
                        paramsType1[1] = DialogInterface::class.java
                        paramsType1[2] = Int::class.javaPrimitiveType
                        if (ThunderUtil.canDrop(arrayOf<Any?>(this, dialog, which), paramsType1, null, classThunder, true, 2226)) {
                            ThunderUtil.dropVoid(arrayOf<Any?>(this, dialog, which), paramsType1, null, classThunder, true, 2226)
                            return@showDialogWithButtons
                        }
                    }
                    ThunderUtil.canTrace(2226)
                    submitDescription()
                },
                { dialog, which ->
                    if (classThunder != null) {
                        val paramsType1 = arrayOfNulls<Class<*>>(2)
                        paramsType1[0] = DialogInterface::class.java
                        paramsType1[1] = Int::class.javaPrimitiveType
                        if (ThunderUtil.canDrop(arrayOf<Any?>(dialog, which), paramsType1, null, classThunder, true, 2227)) {
                            ThunderUtil.dropVoid(arrayOf<Any?>(dialog, which), paramsType1, null, classThunder, true, 2227)
                            return@showDialogWithButtons
                        }
                    }
                    ThunderUtil.canTrace(2227)
                })
        } else {
            submitDescription()
        }
    }

    private fun showSelectedTags() {
        val thunder: Thunder? = classThunder
        if (thunder != null) {
            if (ThunderUtil.canDrop(arrayOfNulls<Any>(0), null, this, thunder, false, 2222)) {
                ThunderUtil.dropVoid(arrayOfNulls<Any>(0), null, this, classThunder, false, 2222)
                return
            }
        }
        ThunderUtil.canTrace(2222)
        // Iterates over the indices of selectedTagNames but reads each name from
        // selectedSellerPoints, so both lists must have the same length and order, as
        // readIntentExtras fills them.
        for (element in selectedTagNames.indices) {
            // The TextView is held in a Ref so that the click listener reads the tag's text when
            // the click happens.
            val textView = Ref.ObjectRef<TextView>()
            val layoutTag = LayoutInflater.from(mBinding.layoutDiyTagSelectedContainer.context)
                .inflate(R.layout.layout_diy_tag_new_item, mBinding.layoutDiyTagSelectedContainer, false) as FrameLayout
            textView.element = layoutTag.findViewById(R.id.tv_tag)
            textView.element.text = selectedSellerPoints[element].name
            layoutTag.setOnClickListener {
                val listenerThunder: Thunder? = classThunder
                if (listenerThunder != null) {
                    val paramsType1 = arrayOfNulls<Class<*>>(3)
                    paramsType1[0] = EditDescribeV2Activity::class.java
                    paramsType1[1] = Ref.ObjectRef::class.java
                    paramsType1[2] = View::class.java
                    if (ThunderUtil.canDrop(arrayOf<Any?>(this, textView, it), paramsType1, null, listenerThunder, true, 2229)) {
                        ThunderUtil.dropVoid(arrayOf<Any?>(this, textView, it), paramsType1, null, classThunder, true, 2229)
                        return@setOnClickListener
                    }
                }
                ThunderUtil.canTrace(2229)
                // The view is removed first. The SellerPoint is then resolved by name from the
                // selected list itself.
                mBinding.layoutDiyTagSelectedContainer.removeView(it)
                val information = selectedSellerPoints.firstOrNull { point -> point.name == textView.element.text.toString() }
                selectedSellerPoints.remove(information)
                selectedTagNames.remove(textView.element.text.toString())
            }
            // Views are added in list order, so the restored tags appear in the order the extra
            // gave them.
            mBinding.layoutDiyTagSelectedContainer.addView(layoutTag)
        }
    }

    private fun addSelectedTag(flowLayout: FlowLayout, text: String) {
        val thunder: Thunder? = classThunder
        if (thunder != null) {
            val paramsType = arrayOfNulls<Class<*>>(2)
            paramsType[0] = FlowLayout::class.java
            paramsType[1] = String::class.java
            if (ThunderUtil.canDrop(arrayOf<Any?>(flowLayout, text), paramsType, this, thunder, false, 2221)) {
                ThunderUtil.dropVoid(arrayOf<Any?>(flowLayout, text), paramsType, this, classThunder, false, 2221)
                return
            }
        }
        ThunderUtil.canTrace(2221)
        val information = findSellerPoint(text)
        // A tag is added only when its SellerPoint is not already selected and fewer than five are
        // selected. For example, with five already chosen, a sixth tap creates no view and changes
        // no list.
        if (!selectedSellerPoints.contains(information) && selectedSellerPoints.size < 5) {
            val textView = Ref.ObjectRef<TextView>()
            val layoutTag = LayoutInflater.from(flowLayout.context)
                .inflate(R.layout.layout_diy_tag_new_item, flowLayout, false) as FrameLayout
            textView.element = layoutTag.findViewById(R.id.tv_tag)
            textView.element.text = text
            // Tapping a chosen tag removes its view and its entries from both selected lists.
            layoutTag.setOnClickListener {
                val listenerThunder: Thunder? = classThunder
                if (listenerThunder != null) {
                    val paramsType1 = arrayOfNulls<Class<*>>(4)
                    paramsType1[0] = FlowLayout::class.java
                    paramsType1[1] = EditDescribeV2Activity::class.java
                    paramsType1[2] = Ref.ObjectRef::class.java
                    paramsType1[3] = View::class.java
                    if (ThunderUtil.canDrop(arrayOf<Any?>(flowLayout, this, textView, it), paramsType1, null, listenerThunder, true, 2228)) {
                        ThunderUtil.dropVoid(arrayOf<Any?>(flowLayout, this, textView, it), paramsType1, null, classThunder, true, 2228)
                        return@setOnClickListener
                    }
                }
                ThunderUtil.canTrace(2228)
                flowLayout.removeView(it)
                // The SellerPoint to remove is looked up by name in allSellerPoints, so when names
                // repeat, the first offered entry with that name is the one removed from the
                // selection.
                val removed = findSellerPoint(textView.element.text.toString())
                selectedSellerPoints.remove(removed)
                selectedTagNames.remove(textView.element.text.toString())
            }
            flowLayout.addView(layoutTag)
            // The lists grow only when the name matched an offered tag; the view above is added
            // either way.
            if (information != null) {
                selectedTagNames.add(text)
                selectedSellerPoints.add(information)
            }
        }
    }

    private fun findSellerPoint(name: String): SellerPoint? {
        val thunder: Thunder? = classThunder
        if (thunder != null) {
            val paramsType = arrayOfNulls<Class<*>>(1)
            paramsType[0] = String::class.java
            if (ThunderUtil.canDrop(arrayOf<Any?>(name), paramsType, this, thunder, false, 2223)) {
                // On the hook path, the value from drop replaces the search result.
                return ThunderUtil.drop(arrayOf<Any?>(name), paramsType, this, classThunder, false, 2223) as SellerPoint?
            }
        }
        ThunderUtil.canTrace(2223)
        // A linear scan in server order that returns the first exact name match; an unknown name,
        // or an empty list before the load has finished, gives null.
        for (element in allSellerPoints.indices) {
            if (allSellerPoints[element].name == name) {
                return allSellerPoints[element]
            }
        }
        return null
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        val thunder: Thunder? = classThunder
        if (thunder != null) {
            val paramsType = arrayOfNulls<Class<*>?>(1)
            paramsType[0] = Bundle::class.java
            if (ThunderUtil.canDrop(arrayOf<Any?>(savedInstanceState), paramsType, this, thunder, false, 2215)) {
                ThunderUtil.dropVoid(arrayOf<Any?>(savedInstanceState), paramsType, this, classThunder, false, 2215)
                return
            }
        }
        ThunderUtil.canTrace(2215)
        // super runs before setContentView, and extras are read before initView, so serverId,
        // gameOrderSn and equipId are already set when initTagView and the listeners use them.
        super.onCreate(savedInstanceState)
        setContentView(mBinding.root)
        readIntentExtras()
        initView()
    }
}
