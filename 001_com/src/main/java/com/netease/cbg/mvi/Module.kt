/*
 * Starts Koin with the given Application as its Android context; no modules are loaded here.
 */
package com.netease.cbg.mvi

import android.app.Application
import org.koin.android.ext.koin.androidContext
import org.koin.core.context.startKoin

class Module {
    companion object {
        fun configureKoin(app:Application){
            startKoin { androidContext(app) }
        }
    }

}
