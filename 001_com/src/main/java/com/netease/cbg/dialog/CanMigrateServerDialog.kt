/*
 * Shows a dialog describing one equip (icon, name, subtitle, area and server) above a two-column
 * grid of server names it can migrate to, or an empty-state layout when there are none. The
 * constructor is private, so the dialog is only built by showMigrateDialog. That method requests
 * the server list for the equip's order and shows the dialog whether the request succeeds or
 * fails. In onCreate the binding is inflated first, then the window is styled, the header is
 * filled, and the list is bound on a later pass.
 */
package com.netease.cbg.dialog

import android.content.Context
import android.graphics.drawable.GradientDrawable
import android.os.Bundle
import android.util.TypedValue
import android.view.ViewGroup
import android.widget.TextView
import androidx.core.view.isVisible
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.darkmode.DarkModeManager
import app.ext.intDpToPx
import com.netease.cbg.R
import com.netease.cbg.common.ProductFactory
import com.netease.cbg.databinding.DialogCanMigrateServerBinding
import com.netease.cbg.models.Equip
import com.netease.cbg.util.AttrsParser
import com.netease.cbg.util.EquipViewUtils
import com.netease.cbgbase.dialog.SafeDialog
import com.netease.cbgbase.utils.JsonBundleUtils
import com.netease.xyqcbg.net.ApiResponse
import com.netease.xyqcbg.net.BaseHttpCallback
import org.json.JSONObject
import java.util.HashMap

class CanMigrateServerDialog private constructor(
    context: Context,
    private val productFactory: ProductFactory,
    private val equip: Equip,
    private val serverNames: List<String>,
) : SafeDialog(context, R.style.WhiteRoundDialogTheme) {

    private lateinit var binding: DialogCanMigrateServerBinding

    /**
     * Switches between the grid and the empty layout. An empty list hides the title and grid and
     * shows layoutEmpty. A list such as ["A", "B", "C"] gets a fresh two-column GridLayoutManager
     * and adapter, laying out two rows.
     */
    private fun bindServerList(list: List<String>) {
        val hasServers = list.isNotEmpty()
        if (hasServers) {
            binding.layoutEmpty.isVisible = false
            binding.tvServerListTitle.isVisible = true
            binding.rvServerList.isVisible = true
            binding.rvServerList.layoutManager = GridLayoutManager(context, 2)
            binding.rvServerList.adapter = GridAdapter(list)
        } else {
            binding.tvServerListTitle.isVisible = false
            binding.rvServerList.isVisible = false
            binding.layoutEmpty.isVisible = true
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        binding = DialogCanMigrateServerBinding.inflate(layoutInflater)
        setContentView(binding.root)

        // The window can be null, so the background is set only when it exists. It replaces the
        // theme's background with an 18dp rounded shape in the adaptive content-area colour.
        window?.let { window ->
            val windowBkg = GradientDrawable().apply {
                setColor(DarkModeManager.instance.getAdaptiveColor(R.color.contentAreaColor))
                cornerRadius = 18.intDpToPx().toFloat()
            }
            window.setBackgroundDrawable(windowBkg)
        }

        EquipViewUtils.loadImageWithBorder(binding.ivEquipIcon, equip.icon, equip.product)
        EquipViewUtils.loadIconBackground(binding.ivEquipIcon, equip.otherInfo)
        binding.tvEquipName.text = equip.format_equip_name
        binding.tvSubTitle.text = equip.displaySubTitle
        binding.tvServerName.text = AttrsParser.formatTip(productFactory, equip.area_name, equip.server_name)
        binding.btnClose.setOnClickListener {
            dismiss()
        }
        // Posting to the RecyclerView runs the binding after onCreate returns and the content view
        // is set, not during inflation.
        binding.rvServerList.post {
            bindServerList(serverNames)
        }
    }

    /**
     * Builds plain TextViews in code, with no item layout, each showing one server name.
     */
    private class GridAdapter(private val lisData: List<String>) : RecyclerView.Adapter<GridAdapter.ViewHolder>() {
        override fun onCreateViewHolder(parent: ViewGroup, i: Int): ViewHolder {
            val textView = TextView(parent.context).apply {
                setTextColor(DarkModeManager.instance.getAdaptiveColor(R.color.textColor2))
                setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16f)
                // The 8dp top padding is the only gap between grid rows.
                setPadding(0, 8.intDpToPx(), 0, 0)
            }
            return ViewHolder(textView)
        }

        override fun onBindViewHolder(holder: ViewHolder, i: Int) {
            holder.bindText(lisData[i])
        }

        override fun getItemCount(): Int = lisData.size

        inner class ViewHolder(private val texView: TextView) : RecyclerView.ViewHolder(texView) {
            fun bindText(text: String) {
                texView.text = text
            }
        }
    }

    companion object {

        /**
         * Sends the equip's game_ordersn as "ordersn". The BaseHttpCallback is given the context
         * and true, and the dialog is shown from inside the callback.
         */
        fun showMigrateDialog(context: Context, productFactory: ProductFactory, equip: Equip) {
            val params = HashMap<String, String>()
            params["ordersn"] = equip.game_ordersn
            productFactory.networkClient.request(
                "cgi/api/get_migrate_server_list",
                params,
                object : BaseHttpCallback(context, true) {

                    override fun onError(errorInfo: ApiResponse) {
                        // On a failed request the dialog still opens, with an empty list, so the
                        // user sees the empty layout instead of nothing.
                        CanMigrateServerDialog(context, productFactory, equip, ArrayList()).apply { show() }
                    }

                    override fun onSuccess(result: JSONObject) {
                        // Reads migrate_server_list as a JSON string array. If parsing yields
                        // null, the fallback below passes an empty list.
                        val list = JsonBundleUtils.parseList(result.optString("migrate_server_list"), Array<String>::class.java)

                        CanMigrateServerDialog(context, productFactory, equip, list ?: ArrayList()).apply { show() }
                    }
                }
            )
        }
    }

}
