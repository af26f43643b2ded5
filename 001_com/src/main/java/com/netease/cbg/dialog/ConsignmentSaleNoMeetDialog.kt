/*
 * Shows a bottom sheet of unmet consignment conditions, built from a JSON array in the arguments,
 * and lets the user resolve each one through a server call. loadItems records each description and
 * its type in descTypeMap. A row's button opens a confirmation dialog, and confirming it makes
 * PutOnSaleDialogClickListener send the role's agent id and the row's type to PutOnSaleApi. On
 * success PutOnSaleCallback hides the row and drops its entry. Once the map is empty, the sheet
 * closes and posts a clear-all event through BikeHelper.
 */
package com.netease.cbg.dialog

import android.content.Context
import android.content.DialogInterface
import android.os.Bundle
import android.os.Parcelable
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.FragmentManager
import tracking.ClickEvent
import com.netease.cbg.base.BaseBottomSheetDialogFragment
import com.netease.cbg.common.EventTracker
import com.netease.cbg.common.ProductFactory
import com.netease.cbg.databinding.DialogConsignmentSaleNoMeetBinding
import com.netease.cbg.databinding.ItemConsignmentSaleNoMeetBinding
import com.netease.cbg.helper.BikeHelper
import com.netease.cbg.http.cbgapi.PutOnSaleApi
import com.netease.cbg.models.Role
import com.netease.cbg.util.WebNavigator
import com.netease.cbgbase.utils.DialogHelper
import com.netease.cbgbase.utils.ToastUtils
import com.netease.xyqcbg.net.BaseHttpCallback
import org.json.JSONArray
import org.json.JSONObject

class ConsignmentSaleNoMeetDialog : BaseBottomSheetDialogFragment() {
    private lateinit var binding: DialogConsignmentSaleNoMeetBinding
    private lateinit var role: Role
    // Unmet condition descriptions mapped to their action types
    private val descTypeMap = HashMap<String, String>()

    override fun createContentView(inflater: LayoutInflater, container: ViewGroup): View {
        binding = DialogConsignmentSaleNoMeetBinding.c(inflater)
        return binding.getRoot()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // A missing "key_role" makes !! throw, and the cast throws if it holds another kind of
        // Parcelable. The role is read before any action can run, because every server call uses
        // role.agent_id.
        role = requireArguments().getParcelable<Parcelable>("key_role")!! as Role
        initView()
        loadItems()
    }

    override fun shouldHideDragFlag(): Boolean {
        return true
    }

    private fun initView() {
        binding.e.setOnClickListener { view: View -> showExplanation(this, view) }
        binding.b.setOnClickListener { view: View -> onCancelClick(this, view) }
    }

    private fun loadItems() {
        // Expects an array of objects with "desc" and "type". A missing argument leaves the list
        // empty, while malformed JSON or a non-object element throws.
        val jsonString: String? = requireArguments().getString("key_fmt_msg")
        if (jsonString != null) {
            val jsonArray = JSONArray(jsonString)
            val length: Int = jsonArray.length()
            for (i in 0 until length) {
                val jsonObject = jsonArray.getJSONObject(i)
                val itemBinding: ItemConsignmentSaleNoMeetBinding = ItemConsignmentSaleNoMeetBinding.c(
                    getLayoutInflater(), binding.c, true
                )
                val desc: String = jsonObject.optString("desc")
                val type: String = jsonObject.optString("type")
                if (!TextUtils.isEmpty(desc)) {
                    itemBinding.c.setText(desc)
                    // Every non-empty desc is counted here, including ones whose type is empty and
                    // which therefore get no action button.
                    descTypeMap.put(desc, type)
                    if (!TextUtils.isEmpty(type)) {
                        itemBinding.d.setVisibility(View.VISIBLE)
                        itemBinding.d.setText(getActionLabel(type))
                        // type and desc are captured per row, so each button acts on its own
                        // condition. For example, {"desc":"A","type":"2"} calls onItemClick with
                        // "2" and "A".
                        itemBinding.d.setOnClickListener { view: View ->
                            onItemClick(
                                this, type, desc,
                                itemBinding, view
                            )
                        }
                    } else {
                        itemBinding.d.setVisibility(View.GONE)
                    }
                }
            }
        }
    }

    private fun getActionLabel(type: String): String {
        return if (type == "1") {
            ""
        } else if (type == "2") {
            ""
        } else {
            ""
        }
    }

    /**
     * Type "2" and all other types get distinct prompts. The row's root view goes to the listener
     * so a later success can hide exactly that row.
     */
    private fun showConfirmDialog(type: String, desc: String, itemView: View) {
        val message: String = if (type == "1") {
            ""
        } else if (type == "2") {
            "是否取回多宝已上架物品"
        } else {
            "确认是否一键处理"
        }
        val buttonContent: String = if (type == "1") {
            ""
        } else if (type == "2") {
            ""
        } else {
            ""
        }
        DialogHelper.showConfirmDialog(
            getContext(),
            message,
            buttonContent,
            "",
            com.netease.cbg.dialog.ConsignmentSaleNoMeetDialog.PutOnSaleDialogClickListener(
                itemView, this, type, desc
            )
        )
    }

    private class PutOnSaleDialogClickListener(
        private val itemView: View, private val dialog: ConsignmentSaleNoMeetDialog, private val type: String, private val desc: String
    ) : DialogInterface.OnClickListener {
        /**
         * The dialog parameter is the confirmation dialog, while this.dialog is the sheet whose
         * role supplies the agent id.
         */
        override fun onClick(dialog: DialogInterface, which: Int) {
            val productFactory = ProductFactory.getCurrent()
            val agentId: String = this.dialog.role.agent_id
            // The context is read when the button is pressed, and it is null if the sheet is no
            // longer attached.
            val context: Context? = this.dialog.getContext()
            PutOnSaleApi.handleAgentConditions(
                productFactory,
                agentId,
                type,
                com.netease.cbg.dialog.ConsignmentSaleNoMeetDialog.PutOnSaleCallback(
                    itemView, this.dialog, desc, context
                )
            )
        }
    }

    private class PutOnSaleCallback(
        private val itemView: View, private val dialog: ConsignmentSaleNoMeetDialog, private val desc: String, context: Context?
    ) : BaseHttpCallback(context) {
        /**
         * With conditions A and B, success for A hides its row and leaves one entry, so the sheet
         * stays open. Success for B empties the map, which dismisses the sheet and posts the
         * event.
         */
        protected override fun onSuccess(result: JSONObject) {
            itemView.setVisibility(View.GONE)
            ToastUtils.showCenterToast(getContext(), result.optString("msg"))
            dialog.descTypeMap.remove(desc)
            if (dialog.descTypeMap.isEmpty()) {
                dialog.dismiss()
                BikeHelper.Companion.sendEmpty("bike_key_clear_all_conditions")
            }
        }

        /**
         * Failure only shows the server message. The row and its map entry stay, so the same
         * action can be tried again.
         */
        protected override fun onErrorWithoutIntercepted(result: JSONObject) {
            ToastUtils.showCenterToast(getContext(), result.optString("msg"))
        }
    }

    companion object {
        /**
         * The bundle must carry a Role under "key_role" and may carry the JSON condition list
         * under "key_fmt_msg".
         */
        fun show(manager: FragmentManager, bundle: Bundle) {
            val dialog: ConsignmentSaleNoMeetDialog = com.netease.cbg.dialog.ConsignmentSaleNoMeetDialog()
            dialog.setArguments(bundle)
            dialog.show(manager, "consignment_sale_no_meet")
        }

        /**
         * The click is tracked first, and nothing reaches the server until the user confirms.
         */
        private fun onItemClick(dialog: ConsignmentSaleNoMeetDialog, type: String, desc: String, binding: ItemConsignmentSaleNoMeetBinding, view: View) {
            EventTracker.getInstance().trackEvent(view, ClickEvent.consignmentNoMeetHandle)
            dialog.showConfirmDialog(type, desc, binding.getRoot())
        }

        /**
         * Logs the guide click, then opens the explanation page whose URL comes from the current
         * product's config.
         */
        private fun showExplanation(dialog: ConsignmentSaleNoMeetDialog, view: View) {
            EventTracker.getInstance().trackEvent(view, ClickEvent.consignmentNoMeetGuide)
            WebNavigator.openWebPage(
                dialog.requireContext(),
                ProductFactory.getCurrent().getProductConfig().consignmentSaleDescUrl,
                "寄售上架说明"
            )
        }

        /**
         * Closes the sheet without any server call, so open conditions stay unresolved.
         */
        private fun onCancelClick(dialog: ConsignmentSaleNoMeetDialog, view: View) {
            dialog.dismiss()
        }
    }
}
