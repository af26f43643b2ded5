/*
 * Builds equipment details by letting a wrapped handler parse the detail response, optionally
 * filling the "equip_desc" field from a separate CDN download instead of the main response. In CDN
 * mode, requestEquip starts the download. Its callback stores the result and counts down a shared
 * latch. parseEntity counts down the same latch, then waits up to 3 seconds for both counts before
 * merging. Any failed check sets a retry flag and aborts parsing, and onFinish then reruns the
 * request without the exclusion parameter, so equip_desc comes back inline.
 */
package com.netease.cbg.module.equipdetail

import android.content.Context
import android.text.TextUtils
import app.event.AppErrorEvent
import app.event.BaseLogEvent
import com.netease.cbg.common.EventTracker
import com.netease.cbg.common.ProductFactory
import com.netease.cbg.config.ProductResourceHandler
import com.netease.cbg.http.cbgapi.EquipApi
import com.netease.cbg.models.EquipDetail
import com.netease.cbg.util.EquipUtil
import com.netease.cbgbase.common.LogHelper
import com.netease.xyqcbg.net.ApiResponse
import com.netease.xyqcbg.net.BaseHttpCallback
import com.netease.xyqcbg.net.EntityResponseHandler
import condition.ConditionalPicker
import params.paramMap
import java.util.HashMap
import java.util.concurrent.CountDownLatch
import java.util.concurrent.TimeUnit
import org.json.JSONException
import org.json.JSONObject

class EquipDetailCombinedResponseHandler(
    context: Context,
    private val productFactory: ProductFactory,
    private val rawDetailResponseHandler: EntityResponseHandler<EquipDetail>
) : EntityResponseHandler<EquipDetail>(context, rawDetailResponseHandler.loadingTips) {

    /**
     * Written on the CDN callback's thread and read by parseEntity only after the latch await
     * succeeds, so the latch's happens-before guarantee makes the value visible.
     */
    private var cdnResponse: JSONObject? = null
    private var cdnErrorMessage: String? = null
    private var equipDescFromCdn = false
    /**
     * Set only when the CDN merge fails; it suppresses error logging and makes onFinish rerun the
     * request once.
     */
    private var retryWithoutEquipDesc = false
    private val logTag = "EquipDetailCombinedResponseHandler"
    // 商详解析与CDN回调各计数一次
    private val cdnLatch = CountDownLatch(2)
    /**
     * Filled by requestEquip and copied into the error event so a failed merge can be tied to its
     * request.
     */
    private val requestParams = HashMap<String, String>()

    /**
     * Must be called with true before requestEquip, which does nothing while CDN mode is off.
     */
    fun useEquipDescFromCdn(enabled: Boolean) {
        equipDescFromCdn = enabled
        setAdditionalLogParams(paramMap {
            put("exclude_equip_desc", ConditionalPicker.pick(equipDescFromCdn, "", ""))
        })
    }

    @Throws(JSONException::class)
    override fun parseEntity(result: JSONObject): EquipDetail {
        if (equipDescFromCdn) {
            // Starting from 2, this drops the count to 1, so the await below waits only for
            // onCdnResult's countDown. If the CDN request was never started, the await runs out
            // after 3 seconds.
            cdnLatch.countDown()
            val equipJson = result.getJSONObject("equip")
            if (tryUseCdnEquipDesc(equipJson).not()) {
                // Clearing the mode before throwing keeps the rerun from onFinish from taking the
                // CDN path again.
                equipDescFromCdn = false
                retryWithoutEquipDesc = true
                throw IllegalStateException("")
            }
        }
        applyFedVersion(result)

        // By this point equip_desc has been inserted into the "equip" object when the merge
        // succeeded, so the wrapped handler parses one combined JSON.
        return rawDetailResponseHandler.parseEntity(result)
    }

    private fun tryUseCdnEquipDesc(equip: JSONObject, ): Boolean {
        var errorMsg = "equip_desc_cdn_unknown_error"
        var errorInfo = ""
        if (!equipDescFromCdn) {
            LogHelper.log(logTag, "当前equip_desc是否使用CDN模式：false")
            return true
        }
        if (equip.has("equip_desc")) {
            LogHelper.log(logTag, "当前equip中已经包含equip_desc，直接使用，忽略CDN资源")
            return true
        }
        val errorEvent: BaseLogEvent = AppErrorEvent("QUERY_EQUIP_FAILED", "equip_desc cdn加速触发降级")
        try {
            var version = equip.optString("equip_desc_version")
            LogHelper.log(logTag, "等待cdn上的equip_desc资源下载完成，期望的资源版本号：$version")
            if (TextUtils.isEmpty(version)) {
                LogHelper.log(logTag, "需要走CDN合并，但是商详接口返回的版本号异常，降级")
                errorMsg = "equip_detail_desc_version_empty"
                errorInfo = "需要走CDN合并，但是商详接口返回的版本号为空"
                return false
            }
            // A false result means the CDN callback has not counted down in time; the latch is
            // never reset.
            if (cdnLatch.await(3, TimeUnit.SECONDS).not()) {
                LogHelper.log(logTag, "等待cdn上的equip_desc资源下载完成超时，降级")
                errorMsg = "equip_desc_cdn_timeout"
                errorInfo = "等待cdn上的equip_desc资源下载完成3s超时"
                return false
            }
            if (cdnResponse == null) {
                LogHelper.log(logTag, "")
                errorMsg = "equip_request_failed"
                return false
            }
            val responseVersion = cdnResponse!!.optString("version")
            if (TextUtils.equals(version, responseVersion).not()) {
                LogHelper.log(logTag, "cdn equip_desc资源版本不一致，不合并，降级")
                errorMsg = "equip_mismatched"
                errorInfo = "" + version + "" + responseVersion
                return false
            }
            val equipDesc = cdnResponse!!.optString("equip_desc")
            if (TextUtils.isEmpty(equipDesc)) {
                LogHelper.log(logTag, "equip_desc资源版本检测通过，但是内容异常为空， 降级")
                errorMsg = "equip_desc_cdn_empty"
                errorInfo = "equip_desc资源版本检测通过，但是内容异常为空"
                return false
            }
            LogHelper.log(logTag, "")
            // Writes into the same JSONObject that parseEntity later passes to the wrapped
            // handler.
            equip.put("equip_desc", equipDesc)
            errorMsg = ""
            errorInfo = ""
            return true
        } catch (e: InterruptedException) {
            errorInfo = EquipUtil.getExceptionInfo(e)
        } catch (e: JSONException) {
            errorInfo = EquipUtil.getExceptionInfo(e)
        } finally {
            errorEvent.putParam("errorMsg", errorMsg)
            errorEvent.putParam("errorInfo", errorInfo)
            if (requestParams.isNotEmpty()) {
                errorEvent.addStringParams(requestParams)
            }
            cdnErrorMessage?.let {
                errorEvent.putParam("equip_desc_error_message", it)
            }
            // Success clears errorMsg just before returning, so only failure paths that leave it
            // non-empty reach the tracker.
            if (TextUtils.isEmpty(errorMsg).not()) {
                EventTracker.getInstance().track(errorEvent)
            }
        }
        return TextUtils.isEmpty(errorMsg)
    }

    private fun onCdnResult(response: JSONObject?, message: String?) {
        // A response counts as usable only if it carries "version". Otherwise the response text
        // and message are joined into cdnErrorMessage for the error event.
        if (response != null && response.has("version")) {
            LogHelper.log(logTag, "通知cdn上的equip_desc资源下载完成，版本号为：" + response.optString("version"))
            cdnResponse = response
        } else {
            LogHelper.log(logTag, "通知cdn上的equip_desc资源下载失败")
            val sb = StringBuilder()
            if (response != null) {
                sb.append(response.toString())
            }
            if (message != null) {
                sb.append(message)
            }
            cdnErrorMessage = sb.toString()
        }
        // Counted down on both success and failure, so a failed download releases the waiting
        // parser at once instead of waiting out the timeout.
        cdnLatch.countDown()
    }

    private fun applyFedVersion(result: JSONObject) {
        val equip = result.optJSONObject("equip")
        val fedVersionInfo = equip?.optJSONObject("fed_version_info")
        if (fedVersionInfo != null) {
            // optJSONObject yields null when "equip" or "fed_version_info" is absent, in which
            // case nothing is recorded.
            ProductResourceHandler.instance.recordLatestWebResourceVersion(
                productFactory.identifier,
                fedVersionInfo.optString("version")
            )
        }
    }

    override fun logHttpError(exception: Exception) {
        // The abort during fallback is expected and is followed by a rerun, so it is not passed to
        // the wrapped handler's error logging.
        if (retryWithoutEquipDesc) return
        rawDetailResponseHandler.logHttpError(exception)
    }

    override fun onFinish() {
        super.onFinish()
        if (retryWithoutEquipDesc) {
            // The flag is cleared before runAgain so the rerun's own onFinish does not loop.
            retryWithoutEquipDesc = false

            // Without this parameter the server is asked for equip_desc inline, which the rerun
            // needs because CDN mode is now off.
            cbgHttpRequest.removeParam("exclude_equip_desc")
            setAdditionalLogParams(paramMap {
                put("exclude_equip_desc", "0")
            })

            runAgain()
        }
    }

    override fun onEntityParsed(result: EquipDetail, jsonResult: JSONObject) {
        rawDetailResponseHandler.onEntityParsed(result, jsonResult)
    }

    fun requestEquip(serverId: Int, expectingRoleId: String?, equipExtra: String?) {
        if (equipDescFromCdn.not()) return
        if (!requestParams.isEmpty()) {
            requestParams.clear()
        }
        requestParams["serverid"] = serverId.toString()
        if (expectingRoleId != null) {
            requestParams["gameOrderSn"] = expectingRoleId
        }
        if (equipExtra != null) {
            requestParams[""] = equipExtra
        }
        EquipApi.getEquipDescFromCdn(
            productFactory,
            serverId,
            expectingRoleId,
            equipExtra,
            EquipRequestCallback(context)
        )
    }

    /**
     * An inner class so its callbacks can reach the outer handler's latch and fields; success and
     * error both go to onCdnResult, giving one countDown per CDN request.
     */
    private inner class EquipRequestCallback(context: Context) : BaseHttpCallback(context) {

        init {
            setIgnoreStatusCodeCheck(true)
        }

        override fun onSuccess(result: JSONObject) {
            onCdnResult(result, null)
        }

        override fun onError(errorInfo: ApiResponse) {
            onCdnResult(null, errorInfo.toString())
        }
    }
}
