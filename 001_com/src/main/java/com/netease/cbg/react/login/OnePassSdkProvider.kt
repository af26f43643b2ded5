/*
 * Builds the OnePassSdk from OnePassSdkFactory for the URS product id, and as a function object it
 * can be passed straight to lazy.
 */
package com.netease.cbg.react.login

import com.netease.cbg.urssdk.URSdkHelper
import com.netease.urs.android.sfl.OnePassSdk
import com.netease.urs.android.sfl.OnePassSdkFactory

/** Lazy holder for OnePassSdk, used by MobileQuickLoginHelper. */
internal object OnePassSdkProvider : () -> OnePassSdk {

    override fun invoke(): OnePassSdk {
        return OnePassSdkFactory.getInstance(URSdkHelper.getInstance().productId)
    }
}
