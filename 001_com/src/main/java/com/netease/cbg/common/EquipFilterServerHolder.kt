/*
 * Builds a horizontal row of four equally wide text options and keeps one ServerTypeInfo, info, as
 * the filter's current server choice; each change to it is followed by refresh, which marks the
 * matching option selected. The three plain options replace info as soon as they are clicked. The
 * server option opens AreaSelectActivity and changes info only when handleActivityResult parses
 * the returned server. The host reads the choice through getServerArgs, whose shape depends on the
 * scene that setSubscribeMode sets, and through getValueDesc, and restores it through applyArgs.
 * In subscribe mode, applySubscribeMode hides the no-limit option and reset falls back to this
 * server.
 */
package com.netease.cbg.common

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import com.netease.cbg.activities.CbgBaseActivity0
import com.netease.cbg.models.Server
import com.netease.cbgbase.adapter.AbsViewHolder
import com.netease.cbgbase.utils.JsonBundleUtils
import com.netease.xyqcbg.activities.AreaSelectActivity
import com.netease.xyqcbg.model.ServerTypeInfo
import org.json.JSONObject

/**
 * The server part of an equip filter: no limit, this server, all servers (cross-server) or one
 * server picked in AreaSelectActivity. The choice is a ServerTypeInfo, sent as its server args.
 * [selectType] goes to AreaSelectActivity as server_select_type (1: one server).
 */
class EquipFilterServerHolder(
    context: Context, private val product: ProductContext, parent: ViewGroup?,
    private val selectType: Int, attachToParent: Boolean
) : AbsViewHolder(LinearLayout(context)) {

    constructor(context: Context, product: ProductContext, parent: ViewGroup?, attachToParent: Boolean) :
            this(context, product, parent, 1, attachToParent)

    /** Gets the picker's result when the host activity dispatches results (CbgBaseActivity). */
    var callback: CbgBaseActivity0.ActivityResultListener? = null

    /**
     * The current choice starts as no limit and is always replaced whole by a new ServerTypeInfo,
     * never changed in place.
     */
    private var info = ServerTypeInfo(ServerTypeInfo.SERVER_TYPE_NONE)
    /**
     * Decides how getServerArgs shapes the args; only setSubscribeMode changes it, and reset reads
     * it to pick its fallback.
     */
    private var scene = ServerTypeInfo.ServerScene.ADVANCED_FILTER
    /**
     * Options join the row in declaration order, so no limit, this server, cross-server and the
     * picked server appear left to right.
     */
    private val noneView = addOption("不限", ServerTypeInfo.SERVER_TYPE_NONE)
    private val selfServerView = addOption("本服", ServerTypeInfo.SERVER_TYPE_SELF_SERVER)
    @JvmField
    val crossServerView: TextView = addOption("跨服", ServerTypeInfo.SERVER_TYPE_ALL_SERVER)
    private val appointedView = addOption("指定服务器", ServerTypeInfo.SERVER_TYPE_APPOINTED_SERVER)

    /**
     * This block must stay below the option properties, because initializers and init blocks run
     * in source order and refresh reads all four views.
     */
    init {
        (mView as LinearLayout).orientation = LinearLayout.HORIZONTAL
        if (parent != null && attachToParent) {
            parent.addView(mView)
        }
        refresh()
    }

    private fun addOption(label: String, type: Int): TextView {
        val view = TextView(mContext)
        view.text = label
        view.gravity = Gravity.CENTER
        view.setPadding(24, 16, 24, 16)
        // Each view captures its own type, so one click handler serves all four options.
        view.setOnClickListener { onOptionClick(type) }
        (mView as LinearLayout).addView(view, LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f))
        return view
    }

    private fun onOptionClick(type: Int) {
        // Picking a server leaves info as it is until the picker returns a server, so backing out
        // of the picker keeps the earlier choice.
        if (type == ServerTypeInfo.SERVER_TYPE_APPOINTED_SERVER) {
            pickServer()
            return
        }
        // A plain option drops any server picked before.
        info = ServerTypeInfo(type)
        refresh()
    }

    private fun pickServer() {
        val intent = Intent(mContext, AreaSelectActivity::class.java)
            .putExtra("product", product.identifier)
            .putExtra("server_select_type", selectType)
        val dispatcher = mContext as? CbgBaseActivity0.ActivityResultDispatcher
        val listener = callback
        // With a callback and a dispatching host, the result goes to the callback. Otherwise the
        // host activity receives it under REQUEST_SELECT_SERVER and must pass it on to
        // onActivityResult. A context that is neither opens nothing.
        if (listener != null && dispatcher != null) {
            dispatcher.dispatchResult(listener, intent)
        } else if (mContext is Activity) {
            (mContext as Activity).startActivityForResult(intent, REQUEST_SELECT_SERVER)
        }
    }

    private fun refresh() {
        val type = info.selectedServerType
        noneView.isSelected = type == ServerTypeInfo.SERVER_TYPE_NONE
        selfServerView.isSelected = type == ServerTypeInfo.SERVER_TYPE_SELF_SERVER
        crossServerView.isSelected = type == ServerTypeInfo.SERVER_TYPE_ALL_SERVER
        appointedView.isSelected = type == ServerTypeInfo.SERVER_TYPE_APPOINTED_SERVER
        // An appointed choice without a server is still shown as selected, but with the plain
        // label.
        appointedView.text = if (appointedView.isSelected && info.server != null) info.server.server_name else "指定服务器"
    }

    fun setSubscribeMode(subscribeMode: Boolean) {
        scene = if (subscribeMode) ServerTypeInfo.ServerScene.SUBSCRIBE else ServerTypeInfo.ServerScene.ADVANCED_FILTER
    }

    /** A subscription always names its servers: "no limit" goes, this server is the default. */
    fun applySubscribeMode() {
        noneView.visibility = View.GONE
        // Only a no-limit choice moves to this server; a cross-server or picked choice is kept,
        // and scene is left unchanged here.
        if (info.selectedServerType == ServerTypeInfo.SERVER_TYPE_NONE) {
            info = ServerTypeInfo(ServerTypeInfo.SERVER_TYPE_SELF_SERVER)
        }
        refresh()
    }

    fun getServerArgs(): JSONObject = info.getServerArgs(scene, product)

    fun getArgs(): JSONObject = getServerArgs()

    fun getValueDesc(): String = when (info.selectedServerType) {
        ServerTypeInfo.SERVER_TYPE_SELF_SERVER -> selfServerView.text.toString()
        ServerTypeInfo.SERVER_TYPE_ALL_SERVER -> ServerTypeInfo.getOpenServerName(info.openServerType)
        ServerTypeInfo.SERVER_TYPE_APPOINTED_SERVER -> info.server?.server_name ?: ""
        else -> ""
    }

    /** A server choice left without a server falls back to no limit. */
    fun confirm() {
        if (info.selectedServerType == ServerTypeInfo.SERVER_TYPE_APPOINTED_SERVER && info.server == null) {
            reset()
        }
    }

    fun reset() {
        info = ServerTypeInfo(ServerTypeInfo.SERVER_TYPE_NONE)
        // Subscribe mode offers no no-limit option, so there reset lands on this server instead.
        if (scene == ServerTypeInfo.ServerScene.SUBSCRIBE) applySubscribeMode() else refresh()
    }

    fun resetArgs() = reset()

    fun resetServerFilter() = reset()

    fun applyArgs(args: JSONObject?) {
        // Null args, or args that generateServerTypeInfo returns null for, reset the filter rather
        // than keep the old choice.
        val parsed = if (args == null) null else ServerTypeInfo.generateServerTypeInfo(args, product)
        if (parsed == null) reset() else {
            info = parsed
            refresh()
        }
    }

    fun setServerArgs(args: JSONObject?) = applyArgs(args)

    fun handleActivityResult(requestCode: Int, data: Intent?) {
        // requestCode is not checked here, so the dispatcher route can call this directly; a
        // missing extra or an unparsable server leaves the choice unchanged.
        val json = data?.getStringExtra("selected_servers") ?: return
        val server = JsonBundleUtils.parse(json, Server::class.java) ?: return
        info = ServerTypeInfo(ServerTypeInfo.SERVER_TYPE_APPOINTED_SERVER, server)
        refresh()
    }

    fun onActivityResult(requestCode: Int, data: Intent?) {
        // Results for other requests are ignored.
        if (requestCode == REQUEST_SELECT_SERVER) {
            handleActivityResult(requestCode, data)
        }
    }

    companion object {
        const val REQUEST_SELECT_SERVER = 0x5e1
    }
}
