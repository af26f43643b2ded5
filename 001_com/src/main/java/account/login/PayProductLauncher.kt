/*
 * After payment, branches on product type: xyq products start binding through their tracking
 * store, and all others check mobile binding status.
 */
package account.login

import android.content.Context
import com.netease.cbg.common.ProductContext
import com.netease.cbg.util.MobileBindManager

/**
 * 付款完成之后根据产品类型进行跳转
 */
object PayProductLauncher {

    /**
     * 非 xyq 产品检查绑定信息
     */
    fun launchProduct(context: Context, productFactory: ProductContext) {

        if (productFactory.isXyq) {
            val store = productFactory.trackingStore
            // 进行子游戏跳转
            store.startBinding(context)
        } else {
            MobileBindManager(context).checkBindStatus()
        }

    }
}
