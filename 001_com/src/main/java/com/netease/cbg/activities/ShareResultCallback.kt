/*
 * Receives a bitmap that may be null and passes it, with the stored image URL and share URL, to
 * OrderSubstitutePaymentActivity.shareToWeChat. When an action comes back it is executed. When
 * null comes back, the market page for com.tencent.mm is opened and a toast asks the user to
 * install or update it; both use payForOther's context rather than the activity's.
 */
package com.netease.cbg.activities

import android.graphics.Bitmap
import com.netease.cbg.common.ResultCallback2
import com.netease.cbg.kylin.ThunderUtil
import com.netease.cbg.kylin.model.Thunder
import com.netease.cbgbase.utils.ToastUtils

class ShareResultCallback : ResultCallback2<Bitmap?> {
    private val activity: OrderSubstitutePaymentActivity
    private val imageUrl: String?
    private val shareUrl: String
    private val payForOther: PayForOtherCallback

    
    constructor(activity: OrderSubstitutePaymentActivity, imageUrl: String?, shareUrl: String, payForOther: PayForOtherCallback) {
        this.activity = activity
        this.imageUrl = imageUrl
        this.shareUrl = shareUrl
        this.payForOther = payForOther
    }

    
    /**
     * A null bmp is passed through unchanged, and shareToWeChat then uses the app icon as the
     * thumbnail.
     */
    override fun onResult(bmp: Bitmap?) {
        val thunder = thunderSlot
        if (thunder != null) {
            val classes = arrayOf<Class<*>>(Bitmap::class.java)
            if (ThunderUtil.canDrop(arrayOf<Any?>(bmp), classes, this, thunder, false, 2232)) {
                ThunderUtil.dropVoid(arrayOf<Any?>(bmp), classes, this, thunderSlot, false, 2232)
                return
            }
        }
        ThunderUtil.canTrace(2232)
        val action = activity.shareToWeChat(bmp, imageUrl, shareUrl)
        if (action != null) {
            action.execute()
        } else {
            OrderSubstitutePaymentActivity.openMarket(payForOther.getContext(), "com.tencent.mm")
            ToastUtils.showToastText(payForOther.getContext(), "未安装微信或者微信版本过低，请下载后重试")
        }
        return
    }

    companion object {
        @JvmField
        var thunderSlot: Thunder? = null
    }
}
