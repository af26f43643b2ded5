/*
 * Loads the native acsdk library, hands channel and account parameters to ee3a3c51304c575b, and
 * then calls its a4f7ea1585c58f3613ee2773e583133b start method. Only when that call returns
 * exactly 200 does initSdk register a login-state observer and return the value of
 * fb7a4d61720639f1b80b9e8c26a570e5; any other code returns null and registers no observer.
 */
package com.netease.cbg.manager

import androidx.annotation.WorkerThread
import com.netease.cbg.CbgApp
import com.netease.cbg.common.LoginInformation
import com.netease.cbg.helper.BikeHelper
import d236d9a2d102c5fe.ef2bccdc9b3bf72a.ff570b1a2cf0eced.ee3a3c51304c575b
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

object AcSdkManager {
    @WorkerThread
    fun initSdk(): String? {
        System.loadLibrary("acsdk")
        addSdkParams()
        if (200 == ee3a3c51304c575b.a4f7ea1585c58f3613ee2773e583133b("YOUR_APP_ID", "YOUR_APP_KEY", "service.example", "")) {
            BikeHelper.observeForever("login_state_changed", this::onLoginStateChanged)
            return ee3a3c51304c575b.fb7a4d61720639f1b80b9e8c26a570e5()
        }
        return null
    }

    private fun onLoginStateChanged(ignore: String) {
        // Parameters are sent again on each login change, on the default dispatcher, because
        // addSdkParams is marked for worker threads; the passed value is ignored.
        GlobalScope.launch {
            addSdkParams()
        }
    }

    @WorkerThread
    private fun addSdkParams() {
        ee3a3c51304c575b.bfb3f6051c5fafa53776b235b04d0a00()
        ee3a3c51304c575b.b19f35f9961c86ee51dc664445a01bf1("channel", CbgApp.getGameChannel())
        ee3a3c51304c575b.b19f35f9961c86ee51dc664445a01bf1("download_channel", CbgApp.getChannel())
        // The urs parameter is sent only when an URS account exists.
        if (LoginInformation.getInstance().hasUrsAccount()) {
            ee3a3c51304c575b.b19f35f9961c86ee51dc664445a01bf1("urs", LoginInformation.getCurrentDisplayName())
        }
    }
}
