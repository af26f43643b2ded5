/*
 * Decides whether the equipment detail header shows a tip, and binds it. A migration-lock tip
 * takes priority and has no close button. Otherwise a storage tip is picked by the equip's storage
 * type and shown until the user closes it. Closing saves that tip text in equipCloseTips, so the
 * same text stays hidden on later binds. needsMigrateNotice repeats the decision of bindHeaderTip
 * without touching views, so both must keep the same conditions.
 */
package com.netease.cbg.module.equipdetail

import android.text.TextUtils
import android.view.View
import tracking.ClickEvent
import com.netease.cbg.common.EventTracker
import com.netease.cbg.common.ProductFactory
import com.netease.cbg.databinding.LayoutEquipDetailHeaderTipBinding
import com.netease.cbg.models.Equip

class EquipDetailHeaderTipUtil {
    companion object {
        /**
         * 判断是否需要显示迁服或存储提示
         */
        fun needsMigrateNotice(equip: Equip, productFactory: ProductFactory): Boolean {
            val tip = productFactory.productConfig.migrateEquipTip
            // Role-type equips never get the migration tip, even when locked, and an empty
            // configured tip turns it off.
            if (equip.has_migrate_lock && !equip.isRoleType && !TextUtils.isEmpty(tip)) {
                return true
            }
            val serverName = productFactory.serverInfoStore.equipCloseTips.get()
            var tipText = productFactory.productConfig.storageTipText.get()
            val tipMap = productFactory.productConfig.storageTipMap.get()
            if (tipMap != null) {
                // When a storage tip map exists, its entry for this storage type replaces the
                // default text, so the default is only used without a map.
                tipText = tipMap.optString(equip.storage_type.toString())
            }
            // A tip equal to the last closed text counts as dismissed; changing the configured
            // text makes it show again.
            return tipText.isNotEmpty() && !TextUtils.equals(serverName, tipText)
        }

        fun bindHeaderTip(
            binding: LayoutEquipDetailHeaderTipBinding, productFactory: ProductFactory, equip: Equip
        ) {
            // Hidden first so a reused binding shows nothing when neither tip applies.
            binding.root.visibility = View.GONE
            if (showMigrateTip(productFactory, binding, equip)) {
                return
            }

            val serverName = productFactory.serverInfoStore.equipCloseTips.get()
            var tipText = productFactory.productConfig.storageTipText.get()
            val tipMap = productFactory.productConfig.storageTipMap.get()
            if (tipMap != null) {
                tipText = tipMap.optString(equip.storage_type.toString())
            }
            if (tipText.isNotEmpty() && !TextUtils.equals(serverName, tipText)) {
                binding.root.visibility = View.VISIBLE
                binding.closeButton.visibility = View.VISIBLE
                binding.tipText.text = tipText
                binding.closeButton.setOnClickListener {
                    EventTracker.getInstance().trackEvent(
                        it, ClickEvent.MIGRATE_TIP_CLOSE
                    )
                    binding.root.visibility = View.GONE
                    // Saves the exact text shown, which the equality check above compares against
                    // on the next bind.
                    productFactory.serverInfoStore.equipCloseTips.set(tipText)
                }
            }
        }

        private fun showMigrateTip(
            productFactory: ProductFactory,
            binding: LayoutEquipDetailHeaderTipBinding,
            equip: Equip
        ): Boolean {
            val tip = productFactory.productConfig.migrateEquipTip
            if (equip.has_migrate_lock && !equip.isRoleType && !TextUtils.isEmpty(tip)) {
                binding.root.visibility = View.VISIBLE
                binding.tipText.text = tip
                // Without a close button the migration tip cannot be dismissed, and nothing is
                // saved for it.
                binding.closeButton.visibility = View.GONE
                return true
            }
            return false
        }
    }


}
