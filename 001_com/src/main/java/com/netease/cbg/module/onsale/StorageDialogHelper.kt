/*
 * Shows a three-button confirmation dialog for an equip, choosing its message from the product
 * config and the equip's storage_type. The same confirmListener is passed whichever message is
 * used. When thunder is set and ThunderUtil.canDrop accepts the call, the method returns after
 * ThunderUtil.dropVoid without showing anything.
 */
package com.netease.cbg.module.onsale

import android.content.Context
import android.content.DialogInterface
import com.netease.cbg.common.ProductFactory
import com.netease.cbg.kylin.ThunderUtil
import com.netease.cbg.kylin.model.Thunder
import com.netease.cbg.models.Equip
import com.netease.cbg.util.AttrsParser
import com.netease.cbgbase.utils.DialogHelper

class StorageDialogHelper(private val productFactory: ProductFactory) {

    companion object {
        @JvmField var thunder: Thunder? = null
    }

    fun showStorageDialog(mContext: Context, mEquip: Equip, confirmListener: DialogInterface.OnClickListener) {
        if (thunder != null) {
            val argumentTypes = arrayOf<Class<*>>(Context::class.java, Equip::class.java, DialogInterface.OnClickListener::class.java)
            if (ThunderUtil.canDrop(arrayOf(mContext, mEquip, confirmListener), argumentTypes, this, thunder, false, 9502)) {
                ThunderUtil.dropVoid(arrayOf(mContext, mEquip, confirmListener), argumentTypes, this, thunder, false, 9502)
                return
            }
        }
        ThunderUtil.canTrace(9502)
        // The custom tip applies only when the product enables it and storage_type is 4; in every
        // other case the message is built from storage_type and the storage_tip_config switch.
        if (productFactory.productConfig.showCustomStorageTip && mEquip.storage_type == 4) {
            DialogHelper.showThreeButtonDialog(mContext, productFactory.productConfig.customStorageTip.getText(), "", "", confirmListener)
        } else {
            DialogHelper.showThreeButtonDialog(mContext, AttrsParser.getRetrieveConfirmMessage(mEquip.storage_type, productFactory.isSwitchOn("storage_tip_config")), "", "", confirmListener)
        }
    }

}
