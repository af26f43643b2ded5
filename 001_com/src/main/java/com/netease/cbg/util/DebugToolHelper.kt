/*
 * Lets app code call an optional debug tool module without naming its classes at compile time.
 * Most methods load a debug class by its fully qualified name, look up a method with exact
 * parameter types, and invoke it on a new instance, on a getInstance() singleton, or statically
 * with a null receiver. All methods except showPageId and setViewForceDarkAllowed first check
 * BuildType.isRelease() and then return a neutral value: false, null, 0, -1, an empty string or
 * the input unchanged. Reflective failures are caught and give the same fallback. Some are
 * reported to MainThreadErrorCatcher, one is logged and the rest are dropped, and no state is kept
 * between calls.
 */
package com.netease.cbg.util

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.util.TypedValue
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.netease.cbg.R
import com.netease.cbg.common.BuildType
import com.netease.cbg.pay.PayMethodInfo
import com.netease.cbg.setting.AppSettings
import com.netease.cbgbase.common.ExpiringValue
import com.netease.xyqcbg.net.BaseHttpCallback
import com.netease.xyqcbg.pay.PayItem
import dranera.MainThreadErrorCatcher
import logging.CbgLog
import app.preference.BooleanPref
import app.event.BaseLogEvent as ReportEvent

/**
 * Reaches the optional debug tool module through reflection; most calls do nothing in release builds.
 */
object DebugToolHelper {

    /**
     * A new DebugRequestRelated is built through its no-argument constructor on every call, and
     * payInfo is passed on even when null. getDeclaredMethod only finds methods declared on that
     * class itself, and isAccessible lets a non-public one be invoked.
     */
    @JvmStatic
    fun appendTransferType(payInfo: PayMethodInfo?) {
        if (BuildType.isRelease()) {
            return
        }
        try {
            val clazz = Class.forName("com.netease.cbg.debugtool.DebugRequestRelated")
            val instance = clazz.newInstance()
            val method = clazz.getDeclaredMethod("appendTransferType", PayMethodInfo::class.java)
            method.isAccessible = true
            method.invoke(instance, payInfo)
        } catch (e: Exception) {
            MainThreadErrorCatcher.reportException(e)
        }
    }

    /**
     * Returns the debug tool's Boolean answer for payItem, or false when the class or method is
     * missing or the call throws; those exceptions are reported. A null result fails the cast
     * inside the try, so it also ends as false.
     */
    @JvmStatic
    fun checkTransferTime(context: Activity, payItem: PayItem?): Boolean {
        if (BuildType.isRelease()) {
            return false
        }
        try {
            val clazz = Class.forName("com.netease.cbg.debugtool.DebugRequestRelated")
            val instance = clazz.newInstance()
            val method =
                clazz.getDeclaredMethod("checkTransferTime", Activity::class.java, PayItem::class.java)
            method.isAccessible = true
            val result = method.invoke(instance, context, payItem)
            return result as Boolean
        } catch (e: Exception) {
            MainThreadErrorCatcher.reportException(e)
        }
        return false
    }

    /**
     * Invokes the static handleActivityResult with a null receiver. javaPrimitiveType matches int
     * parameters, so a method declared with boxed Integer would not be found. A null or
     * non-Boolean result becomes false through as? and ?:, and failures are dropped without a
     * report.
     */
    @JvmStatic
    fun handleDebugActivityResult(
        activity: Activity,
        requestCode: Int,
        resultCode: Int,
        data: Intent?
    ): Boolean {
        if (BuildType.isRelease()) {
            return false
        }
        try {
            val clazz = Class.forName("com.netease.cbg.debugtool.business.items.HttpsDebugFileHelper")
            val method = clazz.getMethod(
                "handleActivityResult",
                Activity::class.java,
                Int::class.javaPrimitiveType,
                Int::class.javaPrimitiveType,
                Intent::class.java
            )
            return method.invoke(null, activity, requestCode, resultCode, data) as? Boolean ?: false
        } catch (e: Exception) {
        }
        return false
    }

    /**
     * The URL is read from the DevToolSetting singleton obtained via its static getInstance. Null
     * comes back in release builds, when the tool is absent, on any failure, or when the stored
     * value itself is null.
     */
    @JvmStatic
    @SuppressLint("CatchBlockNoDeal")
    fun getMainCenterRootUrl(): String? {
        if (BuildType.isRelease()) {
            return null
        }
        try {
            val clazz = Class.forName("com.netease.cbg.debugtool.DevToolSetting")
            val getInstanceMethod = clazz.getDeclaredMethod("getInstance")
            getInstanceMethod.isAccessible = true
            val instance = getInstanceMethod.invoke(null)
            val method = clazz.getDeclaredMethod("getMainCenterRootUrl")
            method.isAccessible = true
            return method.invoke(instance) as String?
        } catch (e: Exception) {
        }
        return null
    }

    /** The equip detail style the debug tool forces (2, 3, 4); 0, no forcing, in a release or without the tool. */
    @JvmStatic
    @SuppressLint("CatchBlockNoDeal")
    fun getEquipDetailStyleMode(): Int {
        if (BuildType.isRelease()) {
            return 0
        }
        try {
            val clazz = Class.forName("com.netease.cbg.debugtool.DevToolSetting")
            // Accessibility is not forced here, unlike in getMainCenterRootUrl, so a non-public
            // getInstance or getter throws IllegalAccessException and the method returns 0.
            val instance = clazz.getDeclaredMethod("getInstance").invoke(null)
            return clazz.getDeclaredMethod("getEquipDetailStyleMode").invoke(instance) as Int
        } catch (e: Exception) {
        }
        return 0
    }

    @JvmStatic
    fun resolveTestCenterRootUrl(originUrl: String?): String? {
        if (BuildType.isRelease()) {
            return originUrl
        }
        if (originUrl.isNullOrEmpty()) {
            return originUrl
        }
        // Null and empty input are returned untouched before any lookup. After a failed lookup the
        // result is originUrl.
        try {
            val clazz = Class.forName("com.netease.cbg.debugtool.Environment")
            val method = clazz.getMethod("getTestDefaultCenterRootUrl", String::class.java)
            // The Class object is passed as the receiver. For a static method that receiver is
            // ignored; otherwise invoke throws and originUrl is returned. A null or non-String
            // result is returned as null through as?, not replaced by originUrl.
            return method.invoke(clazz, originUrl) as? String
        } catch (ignore: Exception) {
        }
        return originUrl
    }

    /**
     * True only means the invoke returned without throwing; whatever openPandora itself returns is
     * ignored.
     */
    @JvmStatic
    fun openPandora(): Boolean {
        if (BuildType.isRelease()) {
            return false
        }
        try {
            val clazz = Class.forName("com.netease.cbg.debugtool.CBGPandoraHelper")
            val method = clazz.getDeclaredMethod("openPandora")
            method.isAccessible = true
            method.invoke(clazz)
            return true
        } catch (e: Exception) {
            MainThreadErrorCatcher.reportException(e)
        }
        return false
    }

    @JvmStatic
    fun setWrongResponseToClipboard(context: Context?, content: String?): Boolean {
        if (BuildType.isRelease()) {
            return false
        }
        // Content that is null or lacks the fixed marker text returns false before any class
        // lookup, so only matching responses reach the debug tool.
        if (content == null || !content.contains("测试环境")) {
            return false
        }
        try {
            val clazz = Class.forName("com.netease.cbg.debugtool.DebugRequestRelated")
            val instance = clazz.newInstance()
            val method = clazz.getDeclaredMethod(
                "setWrongResponseToClipboard",
                Context::class.java, String::class.java
            )
            method.isAccessible = true
            return method.invoke(instance, context, content) as Boolean
        } catch (e: Exception) {
            MainThreadErrorCatcher.reportException(e)
        }
        return false
    }

    /**
     * Returns true once the invoke completes without throwing, telling the caller the debug tool
     * was reached. The callback is handed over as is and may be null.
     */
    @JvmStatic
    fun showSessionTimeOutDialog(
        context: Context?,
        callback: BaseHttpCallback?
    ): Boolean {
        if (BuildType.isRelease()) {
            return false
        }
        try {
            val clazz = Class.forName("com.netease.cbg.debugtool.DebugRequestRelated")
            val instance = clazz.newInstance()
            val method = clazz.getDeclaredMethod(
                "showSessionTimeOutDialog",
                Context::class.java,
                BaseHttpCallback::class.java
            )
            method.isAccessible = true
            method.invoke(instance, context, callback)
            return true
        } catch (e: Exception) {
            MainThreadErrorCatcher.reportException(e)
        }
        return false
    }

    /**
     * The release check sits inside the try here but gives the same false. A null receiver works
     * only for static methods, such as the top-level functions Kotlin compiles into a class ending
     * in Kt.
     */
    @SuppressLint("CatchBlockNoDeal")
    fun canShowUserPageTracingInfo(): Boolean {
        try {
            if (BuildType.isRelease()) {
                return false
            }
            val clazz = Class.forName("com.netease.cbg.debugtool.CommonTestUtilKt")
            val method = clazz.getMethod("canShowUserPageTracingInfo")
            method.isAccessible = true
            return method.invoke(null) as Boolean
        } catch (e: Exception) {
        }
        return false
    }

    /**
     * Hands the ExpiringValue, possibly null, to a static function in the debug tool. Reflective
     * failures are reported rather than swallowed.
     */
    fun checkCircleEntranceInterval(expiringValue: ExpiringValue?) {
        if (BuildType.isRelease()) {
            return
        }
        try {
            val clazz = Class.forName("com.netease.cbg.debugtool.CommonTestUtilKt")
            val method =
                clazz.getMethod("checkCircleEntranceInterval", ExpiringValue::class.java)
            method.isAccessible = true
            method.invoke(null, expiringValue)
        } catch (e: Exception) {
            MainThreadErrorCatcher.reportException(e)
        }
    }

    /**
     * On failure this only writes a line to CbgLog under the debug_util tag, rather than reporting
     * the exception, and returns false. isAccessible is not set, so the declared method must be
     * reachable without it.
     */
    fun enableShowInLogcat(): Boolean {
        if (BuildType.isRelease()) {
            return false
        }
        try {
            val clazz = Class.forName("com.netease.cbg.debugtool.DebugLogManager")
            val instance = clazz.newInstance()
            val method = clazz.getDeclaredMethod("enableShowInLogcat")
            return method.invoke(instance) as Boolean
        } catch (e: Exception) {
            CbgLog.log("debug_util", "enableShowInLogcat ignore")
        }
        return false
    }

    /**
     * An empty string comes back in release builds and on any failure, the same value the tool
     * gives when it returns an empty description.
     */
    @SuppressLint("CatchBlockNoDeal")
    fun getBundleImagePatchStateDesc(): String {
        try {
            if (BuildType.isRelease()) {
                return ""
            }
            val clazz = Class.forName("com.netease.cbg.debugtool.CommonTestUtilKt")
            val method = clazz.getMethod("getBundleImagePatchStateDesc")
            method.isAccessible = true
            return method.invoke(null) as String
        } catch (e: Exception) {
        }
        return ""
    }

    /**
     * filePath comes back unchanged in release builds and on failure. A null from the tool fails
     * the String cast inside the try, so it also yields filePath.
     */
    @SuppressLint("CatchBlockNoDeal")
    fun getDebugWebResourceUrl(filePath: String): String {
        if (BuildType.isRelease()) {
            return filePath
        }
        try {
            val clazz = Class.forName("com.netease.cbg.debugtool.CommonTestUtilKt")
            val method = clazz.getMethod("getDebugWebResourceUrl", String::class.java)
            method.isAccessible = true
            return method.invoke(null, filePath) as String
        } catch (e: Exception) {
        }
        return filePath
    }

    /**
     * -1 is returned in release builds and on any failure, so callers must handle it apart from a
     * length supplied by the tool.
     */
    @SuppressLint("CatchBlockNoDeal")
    fun getMaxQueryParamLength(): Int {
        try {
            if (BuildType.isRelease()) {
                return -1
            }
            val clazz = Class.forName("com.netease.cbg.debugtool.CommonTestUtilKt")
            val method = clazz.getMethod("getMaxQueryParamLength")
            method.isAccessible = true
            return method.invoke(null) as Int
        } catch (e: Exception) {
        }
        return -1
    }

    /**
     * Uses the same -1 fallback as getMaxQueryParamLength. It reads CommonTestUtilKt, whereas
     * getEquipDetailStyleMode reads DevToolSetting and falls back to 0.
     */
    @SuppressLint("CatchBlockNoDeal")
    fun getEquipDetailStyle(): Int {
        try {
            if (BuildType.isRelease()) {
                return -1
            }
            val clazz = Class.forName("com.netease.cbg.debugtool.CommonTestUtilKt")
            val method = clazz.getMethod("getEquipDetailStyle")
            method.isAccessible = true
            return method.invoke(null) as Int
        } catch (e: Exception) {
        }
        return -1
    }

    /**
     * Forwards the context, possibly null, to the tool's static initDebugUtil. Every failure,
     * including an absent module, is dropped silently.
     */
    @SuppressLint("CatchBlockNoDeal")
    fun initDebugUtil(context: Context?) {
        try {
            if (BuildType.isRelease()) {
                return
            }
            val clazz = Class.forName("com.netease.cbg.debugtool.CommonTestUtilKt")
            val method = clazz.getMethod("initDebugUtil", Context::class.java)
            method.isAccessible = true
            method.invoke(null, context)
        } catch (e: Exception) {
        }
    }

    /**
     * Draws pageId in a red 20dp label on the activity's decor view, only when the DevToolSetting
     * showPageId preference reads true. There is no release check: without the tool the lookup
     * throws, isSettingOn stays false and nothing is drawn. Repeated calls on one activity update
     * a single label.
     */
    fun showPageId(activity: Activity, pageId: String) {
        var isSettingOn = false
        try {
            val devToolSettingClass =
                Class.forName("com.netease.cbg.debugtool.DevToolSetting")
            val getInstanceMethod = devToolSettingClass.getDeclaredMethod("getInstance")
            getInstanceMethod.isAccessible = true
            val instance = getInstanceMethod.invoke(null)
            val getShowPageIdMethod = devToolSettingClass.getDeclaredMethod("getShowPageId")
            getShowPageIdMethod.isAccessible = true
            val showPageId = getShowPageIdMethod.invoke(instance)
            // The getter must return a BooleanPref. Any other type throws ClassCastException,
            // which is caught and leaves the label off.
            isSettingOn = (showPageId as BooleanPref).read()
        } catch (e: Exception) {
        }
        if (!isSettingOn) {
            return
        }
        // Casting the decor view to ViewGroup lets the label be added as its direct child, after
        // the existing content.
        val vg = activity.window.decorView as ViewGroup
        val count = vg.childCount
        var tv: TextView? = null
        // Reuse the label added on an earlier call, if any
        for (i in 0 until count) {
            val child = vg.getChildAt(i)
            val tag = child.getTag(R.id.tag_position)
            // A child matches only if it is a TextView whose tag under R.id.tag_position is the
            // string debug_page_id. If several children match, the last one in child order is
            // used.
            if (child is TextView && tag is String) {
                if ("debug_page_id" == tag) {
                    tv = child as TextView
                }
            }
        }
        // The tag is set before the label is added, so the next call's scan finds this label
        // instead of adding a second one.
        if (tv == null) {
            tv = TextView(activity)
            tv.setTag(R.id.tag_position, "debug_page_id")
            tv.setTextColor(Color.RED)
            tv.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 20f)
            vg.addView(tv)
        }
        tv.text = "当前页面Page Id = $pageId"
    }

    /**
     * Two gates come before the lookup: a non-release build and the fixUrl setting reading true.
     * If either fails, url returns unchanged. Otherwise the tool rewrites it, and a failure is
     * reported and falls back to url.
     */
    fun replaceH5Domain(url: String): String {
        if (BuildType.isRelease()) {
            return url
        }
        val replaceH5Domain = AppSettings.getInstance().fixUrl.read()
        if (!replaceH5Domain) {
            return url
        }
        try {
            val clazz = Class.forName("com.netease.cbg.debugtool.CommonTestUtilKt")
            val method = clazz.getMethod("replaceH5Domain", String::class.java)
            method.isAccessible = true
            return method.invoke(null, url) as String
        } catch (e: Exception) {
            MainThreadErrorCatcher.reportException(e)
        }
        return url
    }

    /**
     * View.setForceDarkAllowed is reached through reflection, so on Android versions without that
     * method the lookup throws and is ignored. This runs in every build type.
     */
    @SuppressLint("CatchBlockNoDeal")
    fun setViewForceDarkAllowed(view: View, darkAllowed: Boolean) {
        try {
            val clazz = Class.forName("android.view.View")
            val method = clazz.getMethod("setForceDarkAllowed", Boolean::class.java)
            method.isAccessible = true
            method.invoke(view, darkAllowed)
        } catch (e: Exception) {
        }
    }

    /**
     * getDeclaredMethod needs the parameter type to be exactly the class imported here as
     * ReportEvent. A subclass signature on the debug side would not be found, and that failure is
     * reported.
     */
    fun showCheckTrackerToast(action: ReportEvent) {
        if (BuildType.isRelease()) {
            return
        }
        try {
            val clazz = Class.forName("com.netease.cbg.debugtool.DebugRequestRelated")
            val instance = clazz.newInstance()
            val method = clazz.getDeclaredMethod("showCheckTrackerToast", ReportEvent::class.java)
            method.isAccessible = true
            method.invoke(instance, action)
        } catch (e: Exception) {
            MainThreadErrorCatcher.reportException(e)
        }
    }

    /**
     * The activity is named by string, so this compiles without the module, and a null context
     * returns before any Intent is sent. If DebugActivity is not in the package, startActivity
     * throws and nothing here catches it.
     */
    fun openDebugActivity(context: Context?) {
        if (BuildType.isRelease()) {
            return
        }
        val intent = Intent()
        val packageName = context?.packageName ?: return
        intent.setClassName(packageName, "com.netease.cbg.debugtool.DebugActivity")
        context?.startActivity(intent)
    }
}
