/*
 * Reads and writes string key-value pairs for React Native code, backed either by a dedicated MMKV
 * store or by the AsyncStorage native module. getItem and setItem both check
 * CbgReactStateHelper.refreshUseFullRN() first; when that fails, getItem returns an empty string
 * and setItem reports false. The choice of store is made once, on the first read of
 * isUsingMMKVStorage, and stays fixed for the rest of the process.
 */
package com.netease.cbg.react.helper

import com.ammarahmed.mmkv.MMKV
import com.facebook.react.bridge.WritableNativeArray
import com.netease.cbg.CbgApp
import com.netease.cbg.common.GreyManager
import com.netease.cbg.common.ResultCallback2
import com.netease.cbg.react.CbgReactNativeManager
import com.netease.cbg.react.CbgReactStateHelper
import com.netease.cbg.react.setting.ReactSetting
import com.reactnativecommunity.asyncstorage.AsyncStorageModule
import logging.CbgLog

object AsyncStorageHelper {
    private const val TAG = "AsyncStorageHelper"

    /**
     * Evaluated only once, and the first read loads the rnmmkv library and initializes MMKV
     * whatever the result, which is why getItem and setItem read this flag before touching
     * cbgNormalMMkv.
     */
    val isUsingMMKVStorage: Boolean by lazy {
        System.loadLibrary("rnmmkv")
        MMKV.initialize(CbgApp.getContext())
        //consume grey
        GreyManager.isGreyKeyEnabled("using_mmkv_storage", null) || ReactSetting.getInstance().forceUseMmkv.isEnabled()
    }
    private val cbgNormalMMkv: MMKV? by lazy {
        MMKV.mmkvWithID("CBG_NORMAL")
    }
    /**
     * Looked up again on every access and null while no React context exists.
     */
    private val asyncStorageModule: AsyncStorageModule?
        get() = CbgReactNativeManager.getReactContext()?.getNativeModule(AsyncStorageModule::class.java)

    fun getItem(key: String): String {
        if (!CbgReactStateHelper.refreshUseFullRN()) {
            return ""
        }
        // A null at any step (missing store, missing module or absent key) becomes an empty
        // string.
        return if (this.isUsingMMKVStorage) {
            this.cbgNormalMMkv?.decodeString(key, "")
        } else {
            this.asyncStorageModule?.syncGetItem(key)
        } ?: ""
    }

    fun setItem(key: String, value: String, callback: ResultCallback2<Boolean>? = null) {
        if (!CbgReactStateHelper.refreshUseFullRN()) {
            callback?.onResult(false)
            return
        }
        CbgLog.d(TAG, "setItem key= $key")

        if (isUsingMMKVStorage) {
            // This path reports synchronously, and a null store counts as failure.
            val saved = cbgNormalMMkv?.encode(key, value) ?: false
            callback?.onResult(saved)
        } else {
            val module = asyncStorageModule ?: run {
                callback?.onResult(false)
                return
            }
            // multiSet takes a list of [key, value] pairs, so the single pair is wrapped in an
            // outer array.
            val readableArray = WritableNativeArray().apply {
                val valuePair = WritableNativeArray().apply {
                    pushString(key)
                    pushString(value)
                }
                pushArray(valuePair)
            }
            module.multiSet(readableArray) { intent: Array<Any?>? ->
                CbgLog.d(
                    TAG, "setItem result: " + intent +
                            " . key= " + key + ", value = " + value
                )
                // Success is reported when multiSet passes back no arguments or a null first
                // element, meaning no error came back.
                callback?.onResult(intent.isNullOrEmpty() || intent[0] == null)
            }
        }
    }
}
