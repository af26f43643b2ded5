/*
 * Shows the detail page of an item with no price: it reads an item id and server id from the
 * arguments, queries the item through EquipApi, parses the "equip" object of the reply and fills a
 * header holder and a description view. onViewCreated calls readArguments before loadEquip because
 * the query uses the fields that readArguments fills, and the success callback then calls
 * bindEquip. Each method first offers its call to ThunderUtil through a static Thunder field and
 * runs its own body only when the call is not taken over.
 */
package com.netease.cbg.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.netease.cbg.databinding.FragmentNoPriceEquipDetailBinding
import com.netease.cbg.fragments.CbgBaseFragment
import com.netease.cbg.http.cbgapi.EquipApi
import com.netease.cbg.kylin.ThunderUtil
import com.netease.cbg.kylin.model.Thunder
import com.netease.cbg.models.Equip
import com.netease.cbg.module.idle.EquipDescView
import com.netease.cbg.module.idle.IdleEquipHeaderHolder
import com.netease.xyqcbg.net.BaseHttpCallback
import org.json.JSONObject

/**
 * 无价格商品的详情页
 */
class NoPriceEquipFragment : CbgBaseFragment() {
    private lateinit var binding: FragmentNoPriceEquipDetailBinding
    private var serverId: Int = 0
    /**
     * Filled only by readArguments; a bundle without key_eid gives an empty string here.
     */
    private lateinit var eid: String

    /**
     * Built on first read through equipDescHelper, so that read must happen while the fragment is
     * attached for requireContext to succeed; inside this object, this is the function object, not
     * the fragment, and its guard uses equipDescHelperThunder.
     */
    private val equipDescHelperLazy: Lazy<EquipDescView> = lazy(object : () -> EquipDescView {
        override fun invoke(): EquipDescView {
            val currentThunder = equipDescHelperThunder
            if (currentThunder != null && ThunderUtil.canDrop(arrayOf<Any?>(), null, this, currentThunder, false, 6258)) {
                return ThunderUtil.drop(arrayOf<Any?>(), null, this, equipDescHelperThunder, false, 6258) as EquipDescView
            }
            ThunderUtil.canTrace(6258)
            return EquipDescView(requireContext(), nonNullProductFactory)
        }
    })

    /**
     * The guard runs on every read, but otherwise each read returns the one instance held by the
     * lazy, so repeated binds reuse the same EquipDescView.
     */
    private val equipDescHelper: EquipDescView
        get() {
            val currentThunder = thunder
            if (currentThunder != null && ThunderUtil.canDrop(arrayOf<Any?>(), null, this, currentThunder, false, 6104)) {
                return ThunderUtil.drop(arrayOf<Any?>(), null, this, thunder, false, 6104) as EquipDescView
            }
            ThunderUtil.canTrace(6104)
            return equipDescHelperLazy.value
        }

    private fun readArguments() {
        val currentThunder = thunder
        if (currentThunder != null && ThunderUtil.canDrop(arrayOf<Any?>(), null, this, currentThunder, false, 6107)) {
            ThunderUtil.dropVoid(arrayOf<Any?>(), null, this, thunder, false, 6107)
            return
        }
        ThunderUtil.canTrace(6107)
        // With no arguments the method returns early: serverId keeps 0 and eid is not assigned.
        val arguments = arguments ?: return
        eid = arguments.getString("key_eid", "")
        serverId = arguments.getInt("key_server_id")
    }

    private fun loadEquip() {
        val currentThunder = thunder
        if (currentThunder != null && ThunderUtil.canDrop(arrayOf<Any?>(), null, this, currentThunder, false, 6108)) {
            ThunderUtil.dropVoid(arrayOf<Any?>(), null, this, thunder, false, 6108)
            return
        }
        ThunderUtil.canTrace(6108)

        // The success path of this callback is guarded by loadEquipThunder, and this inside it
        // refers to the callback object.
        EquipApi.queryEquipInfo(nonNullProductFactory, serverId, eid, null, object : BaseHttpCallback(requireContext(), true) {
            override fun onSuccess(result: JSONObject) {
                val callbackThunder = loadEquipThunder
                if (callbackThunder != null) {
                    val types = arrayOf<Class<*>>(JSONObject::class.java)
                    if (ThunderUtil.canDrop(arrayOf<Any?>(result), types, this, callbackThunder, false, 6426)) {
                        ThunderUtil.dropVoid(arrayOf<Any?>(result), types, this, loadEquipThunder, false, 6426)
                        return
                    }
                }
                ThunderUtil.canTrace(6426)

                // Any exception ends in the same format-error toast: a missing "equip" key
                // (getJSONObject throws JSONException), a parse failure, or an error while binding
                // views.
                runCatching {
                    val detailJson = result.getJSONObject("equip")
                    val equip = Equip.parse(detailJson)
                    bindEquip(equip, detailJson)
                }.onFailure {
                    showToast("物品数据格式错误")
                }
            }
        })
    }

    private fun bindEquip(equip: Equip, detailJson: JSONObject) {
        val currentThunder = thunder
        if (currentThunder != null) {
            val types = arrayOf<Class<*>>(Equip::class.java, JSONObject::class.java)
            if (ThunderUtil.canDrop(arrayOf<Any?>(equip, detailJson), types, this, currentThunder, false, 6109)) {
                ThunderUtil.dropVoid(arrayOf<Any?>(equip, detailJson), types, this, thunder, false, 6109)
                return
            }
        }
        ThunderUtil.canTrace(6109)
        // The content layout is made visible here, only after an item has parsed.
        binding.layoutContent.visibility = View.VISIBLE
        IdleEquipHeaderHolder(requireContext(), binding.layoutEquipHeader.root).bindEquip(equip)
        equipDescHelper.showEquipDesc(equip, detailJson, binding.equipDescContainer)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val currentThunder = thunder
        if (currentThunder != null) {
            val types = arrayOf<Class<*>>(LayoutInflater::class.java, ViewGroup::class.java, Bundle::class.java)
            if (ThunderUtil.canDrop(arrayOf<Any?>(inflater, container, savedInstanceState), types, this, currentThunder, false, 6105)) {
                return ThunderUtil.drop(arrayOf<Any?>(inflater, container, savedInstanceState), types, this, thunder, false, 6105) as View
            }
        }
        ThunderUtil.canTrace(6105)
        // Inflated from the fragment's own layoutInflater with no parent; binding is lateinit, so
        // this must run before onViewCreated and bindEquip touch it.
        binding = FragmentNoPriceEquipDetailBinding.inflate(layoutInflater)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        val currentThunder = thunder
        if (currentThunder != null) {
            val types = arrayOf<Class<*>>(View::class.java, Bundle::class.java)
            if (ThunderUtil.canDrop(arrayOf<Any?>(view, savedInstanceState), types, this, currentThunder, false, 6106)) {
                ThunderUtil.dropVoid(arrayOf<Any?>(view, savedInstanceState), types, this, thunder, false, 6106)
                return
            }
        }
        ThunderUtil.canTrace(6106)
        super.onViewCreated(view, savedInstanceState)
        setupToolbar()
        setTitle("商品详情")
        setDisplayHomeAsUpEnabled(true)
        readArguments()
        loadEquip()
    }

    companion object {
        // 非空时 ThunderUtil 可接管对应的方法
        @JvmField
        var thunder: Thunder? = null

        /**
         * Guards only the lazy initializer of the description view.
         */
        @JvmField
        var equipDescHelperThunder: Thunder? = null

        /**
         * Guards only onSuccess of the equip query callback.
         */
        @JvmField
        var loadEquipThunder: Thunder? = null
    }
}
