package com.netease.cbg.activities

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.FrameLayout
import androidx.fragment.app.Fragment
import com.netease.cbg.fragment.ServerFragment
import com.netease.cbg.fragment.ServerUiModel
import com.netease.cbg.models.Server
import com.netease.cbgbase.utils.JsonBundleUtils

/**
 * Picks servers of one product. In: "product", "selected_servers" (a JSON list of servers) and
 * the mode (1 one server, 2 several). Out: RESULT_OK with "selected_servers", the picked servers
 * as a JSON list. One server ends the pick at once; several are handed back when the page closes.
 */
class AreaServerSelectActivity : CbgBaseActivity() {

    /** Asked by the server list before a click toggles a server; true vetoes the click. */
    interface SelectionCallback {
        val isAutoSelectAll: Boolean
        fun checkServer(server: ServerUiModel): Boolean
    }

    /** Told by the server list about its selection; the list holds it without calls yet. */
    interface ServerSelectObserver

    private var mode = 1
    private var finishOnSelect = true
    private var fragment: ServerFragment? = null

    private val selectionCallback = object : SelectionCallback {
        override val isAutoSelectAll: Boolean
            get() = intent.getBooleanExtra(KEY_AUTO_SELECT_ALL, false)

        override fun checkServer(server: ServerUiModel): Boolean = false
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        mode = intent.getIntExtra(KEY_MODE, 1)
        finishOnSelect = intent.getBooleanExtra(KEY_FINISH_ON_SELECT, true)
        val container = FrameLayout(this).apply { id = View.generateViewId() }
        setContentView(container)
        val servers = ArrayList<Server>()
        requireProduct().productRegistry.serverAreas?.forEach { area -> area.servers?.let { servers.addAll(it) } }
        val selected = ArrayList(parseServers(intent.getStringExtra(KEY_SELECTED_SERVERS)))
        val serverFragment = ServerFragment.newInstance(servers, selected)
        serverFragment.serverList = servers
        serverFragment.selectedServers = selected
        serverFragment.selectListener = selectionCallback
        serverFragment.setMode(mode)
        fragment = serverFragment
        supportFragmentManager.beginTransaction().replace(container.id, serverFragment).commitAllowingStateLoss()
    }

    /** One server picked: it becomes the product's server and is handed back; the page closes unless it was opened to stay. */
    fun selectServerAndFinish(server: Server) {
        requireProduct().getServerInfoStore().saveSelectedServer(server)
        setResult(Activity.RESULT_OK, resultOf(listOf(server)))
        if (finishOnSelect) finish()
    }

    fun onServerSelected(server: ServerUiModel, selected: Boolean, selectedCount: Int) {
        title = if (selectedCount > 0) "$selectedCount" else ""
    }

    fun onPageChanged(allSelected: Boolean) {
        invalidateOptionsMenu()
    }

    override fun onBackPressed() {
        val selected = fragment?.selectedServers
        if (mode == 2 && selected != null) {
            setResult(Activity.RESULT_OK, resultOf(selected))
            finish()
            return
        }
        super.onBackPressed()
    }

    private fun resultOf(servers: List<Server>): Intent =
        Intent().putExtras(intent).putExtra(KEY_SELECTED_SERVERS, JsonBundleUtils.toJson(servers))

    companion object {
        const val KEY_SELECTED_SERVERS = "selected_servers"
        const val KEY_MODE = "key_select_mode"
        const val KEY_FINISH_ON_SELECT = "key_finish_on_select"
        const val KEY_AUTO_SELECT_ALL = "key_auto_select_all"
        const val REQUEST_CODE = 257 // the area choice's code that its callers' onActivityResult wait for

        /** The same object under the name some Java callers use. */
        @JvmField
        val companion = this

        /** selected: a server id, a Server, a list of servers or their JSON list (or null). */
        fun start(activity: Activity, product: String?, selected: Any?, mode: Int, finishOnSelect: Boolean) {
            startForResult(activity, product, selected, mode, finishOnSelect, null, REQUEST_CODE)
        }

        fun start(fragment: Fragment, product: String?, selected: Any?, mode: Int, finishOnSelect: Boolean) {
            val context = fragment.context ?: return
            fragment.startActivityForResult(buildIntent(context, product, selected, mode, finishOnSelect, null), REQUEST_CODE)
        }

        @JvmOverloads
        fun startForResult(activity: Activity, product: String?, selected: Any?, mode: Int, finishOnSelect: Boolean,
                           extras: Bundle?, requestCode: Int = REQUEST_CODE) {
            activity.startActivityForResult(buildIntent(activity, product, selected, mode, finishOnSelect, extras), requestCode)
        }

        @JvmStatic
        fun launchForResult(context: Context?, product: String?, selected: Any?, mode: Int, finishOnSelect: Boolean,
                            extras: Bundle?, requestCode: Int) {
            val intent = buildIntent(context ?: return, product, selected, mode, finishOnSelect, extras)
            if (context is Activity) context.startActivityForResult(intent, requestCode) else context.startActivity(intent)
        }

        private fun buildIntent(context: Context, product: String?, selected: Any?, mode: Int, finishOnSelect: Boolean,
                                extras: Bundle?): Intent {
            val intent = Intent(context, AreaServerSelectActivity::class.java)
            extras?.let { intent.putExtras(it) }
            intent.putExtra("product", product)
            intent.putExtra(KEY_MODE, mode)
            intent.putExtra(KEY_FINISH_ON_SELECT, finishOnSelect)
            val json = when (selected) {
                null -> null
                is String -> selected
                is Int -> if (selected > 0) JsonBundleUtils.toJson(listOf(Server().apply { serverid = selected })) else null
                is Server -> JsonBundleUtils.toJson(listOf(selected))
                else -> JsonBundleUtils.toJson(selected)
            }
            if (json != null) intent.putExtra(KEY_SELECTED_SERVERS, json)
            return intent
        }

        private fun parseServers(json: String?): List<Server> =
            if (json.isNullOrEmpty()) emptyList() else JsonBundleUtils.parseList(json, Array<Server>::class.java) ?: emptyList()
    }
}
