/*
 * Asks for read and write external storage permissions and reacts to the result.
 * checkStoragePermission runs the given block at once when storage is already allowed. Otherwise
 * it calls requestStoragePermission with code 100 and a callback that routes the answer to
 * onPermissionResult. That method runs the block on success or shows denyTips.
 * onRequestPermissionsResult handles a separate path for results with code 1: when both
 * permissions are granted it initialises push and, 100 ms later, pings login and may request
 * login; otherwise it shows a fixed message. Every method first checks the shared thunderState
 * hook, and when ThunderUtil.canDrop accepts, the drop call replaces the body.
 */
package com.netease.cbg.util

import android.Manifest
import android.app.Activity
import android.content.pm.PackageManager
import android.text.TextUtils
import com.netease.cbg.common.ProductContext
import com.netease.cbg.common.PushHelper
import com.netease.cbg.kylin.ThunderUtil
import com.netease.cbg.kylin.model.Thunder
import com.netease.cbgbase.common.AppContext
import com.netease.cbgbase.utils.DialogHelper
import com.netease.cbgbase.utils.PermissionHelper
import com.netease.cbgbase.utils.ThreadUtils

object StoragePermissionHelper {
    /**
     * onPermissionResult compares this code with the code the callback reports, so results for any
     * other code do nothing.
     */
    private const val PERMISSION_REQUEST_STORAGE = 100

    /**
     * An empty denyTips means a denial shows no dialog; the block runs only when storage is held
     * or granted.
     */
    fun checkStoragePermission(activity: Activity, denyTips: String, block: () -> Unit) {
        thunderState?.let { thunder ->
            val paramTypes = arrayOf(Activity::class.java, String::class.java, Function0::class.java)
            if (ThunderUtil.canDrop(arrayOf(activity, denyTips, block), paramTypes, this, thunder, false, 8056)) {
                ThunderUtil.dropVoid(arrayOf(activity, denyTips, block), paramTypes, this, thunderState, false, 8056)
                return
            }
        }
        ThunderUtil.canTrace(8056)
        if (PermissionHelper.hasStoragePermissions(activity)) {
            block()
            return
        }
        // The lambda holds the activity, block and tips until the permission callback fires.
        requestStoragePermission(activity, PERMISSION_REQUEST_STORAGE) { fromCode, permissions, grantResults ->
            onPermissionResult(PERMISSION_REQUEST_STORAGE, block, denyTips, activity, fromCode, permissions, grantResults)
        }
    }

    /**
     * permissions and grantResults are parallel: entry i of grantResults is the result for entry i
     * of permissions.
     */
    fun onRequestPermissionsResult(activity: Activity, requestCode: Int, permissions: ArrayList<String>, grantResults: IntArray, productContext: ProductContext?) {
        thunderState?.let { thunder ->
            val paramTypes = arrayOf(Activity::class.java, Integer.TYPE, java.util.ArrayList::class.java, IntArray::class.java, ProductContext::class.java)
            if (ThunderUtil.canDrop(arrayOf(activity, requestCode, permissions, grantResults, productContext), paramTypes, this, thunderState, false, 8057)) {
                ThunderUtil.dropVoid(arrayOf(activity, requestCode, permissions, grantResults, productContext), paramTypes, this, thunderState, false, 8057)
                return
            }
        }
        ThunderUtil.canTrace(8057)
        // Results that do not list both permissions are ignored without any message.
        if (requestCode == 1 &&
            permissions.contains(Manifest.permission.WRITE_EXTERNAL_STORAGE) &&
            permissions.contains(Manifest.permission.READ_EXTERNAL_STORAGE)
        ) {
            // Both must be granted; denying either one leads to the message branch.
            if (isGranted(Manifest.permission.WRITE_EXTERNAL_STORAGE, permissions, grantResults) &&
                isGranted(Manifest.permission.READ_EXTERNAL_STORAGE, permissions, grantResults)
            ) {
                PushHelper.init(activity)
                // The login ping runs 100 ms later on the main handler, not inside this callback.
                ThreadUtils.getMainHandler().postDelayed({
                    openTreasureAfterPermission(activity, productContext)
                }, 100)
            } else {
                DialogHelper.showMessage(
                    activity,
                    "您没有给予藏宝阁存取外部存储的权限，将无法收到藏宝阁的推送消息"
                )
            }
        }
    }

    /**
     * Shared by every method of this object; while it is null, every method runs its normal body.
     */
    @JvmField
    var thunderState: Thunder? = null

    /**
     * Returns the result for the first matching name, or false if the name is absent. grantResults
     * must be at least as long as permissions. Example: [READ, WRITE] with [0, -1] gives false for
     * WRITE, since -1 is not PERMISSION_GRANTED.
     */
    private fun isGranted(permission: String, permissions: ArrayList<String>, grantResults: IntArray): Boolean {
        thunderState?.let { thunder ->
            val paramTypes = arrayOf(String::class.java, java.util.ArrayList::class.java, IntArray::class.java)
            if (ThunderUtil.canDrop(arrayOf(permission, permissions, grantResults), paramTypes, this, thunder, false, 8059)) {
                return ThunderUtil.drop(arrayOf(permission, permissions, grantResults), paramTypes, this, thunderState, false, 8059) as Boolean
            }
        }
        ThunderUtil.canTrace(8059)
        for (i in permissions.indices) {
            if (TextUtils.equals(permission, permissions[i])) {
                return grantResults[i] == PackageManager.PERMISSION_GRANTED
            }
        }
        return false
    }

    private fun onPermissionResult(requestCode: Int, block: () -> Unit, denyTips: String, activity: Activity, fromCode: Int, permission: kotlin.Array<String>, grantResults: IntArray) {
        thunderState?.let { thunder ->
            val paramTypes = arrayOf(Int::class.java, Function0::class.java, String::class.java, Activity::class.java, Int::class.java, Array<String>::class.java, IntArray::class.java)
            if (ThunderUtil.canDrop(arrayOf(requestCode, block, denyTips, activity, fromCode, permission, grantResults), paramTypes, null, thunder, true, 8063)) {
                ThunderUtil.dropVoid(arrayOf(requestCode, block, denyTips, activity, fromCode, permission, grantResults), paramTypes, null, thunderState, true, 8063)
                return
            }
        }
        ThunderUtil.canTrace(8063)
        // A callback carrying a different code is dropped silently, neither running the block nor
        // showing tips.
        if (requestCode == fromCode) {
            // When PermissionHelper.isGrantResultOk accepts the results the block runs; otherwise
            // tips are shown only if non-empty.
            if (PermissionHelper.isGrantResultOk(permission, grantResults)) {
                block()
            } else {
                if (denyTips.length > 0) {
                    DialogHelper.showMessage(activity, denyTips)
                }
            }
        }
    }

    /**
     * Posted with a 100 ms delay from onRequestPermissionsResult; it only forwards to
     * requestReminder.
     */
    private fun openTreasureAfterPermission(activity: Activity, productContext: ProductContext?) {
        thunderState?.let { thunder ->
            val paramTypes = arrayOf(Activity::class.java, ProductContext::class.java)
            if (ThunderUtil.canDrop(arrayOf(activity, productContext), paramTypes, null, thunder, true, 8064)) {
                ThunderUtil.dropVoid(arrayOf(activity, productContext), paramTypes, null, thunderState, true, 8064)
                return
            }
        }
        ThunderUtil.canTrace(8064)
        requestReminder(activity, productContext)
    }

    /**
     * The login ping always runs; a login request follows only when a ProductContext was supplied.
     */
    private fun requestReminder(activity: Activity, productContext: ProductContext?) {
        thunderState?.let { thunder ->
            val paramTypes = arrayOf(Activity::class.java, ProductContext::class.java)
            if (ThunderUtil.canDrop(arrayOf(activity, productContext), paramTypes, this, thunder, false, 8058)) {
                ThunderUtil.dropVoid(arrayOf(activity, productContext), paramTypes, this, thunderState, false, 8058)
                return
            }
        }
        ThunderUtil.canTrace(8058)
        LoginPinger.ping(activity, false)
        if (productContext != null) {
            LoginPinger.requestLogin(activity, productContext)
        }
    }

    private fun showReminderDialog(activity: Activity) {
        thunderState?.let { thunder ->
            val paramTypes = arrayOf(Activity::class.java)
            if (ThunderUtil.canDrop(arrayOf(activity), paramTypes, null, thunder, true, 8062)) {
                ThunderUtil.dropVoid(arrayOf(activity), paramTypes, null, thunderState, true, 8062)
                return
            }
        }
        ThunderUtil.canTrace(8062)
        if (AppContext.getInstance().topActivity == activity) {
        }
    }

    /**
     * The activity is held by the posted runnable until it runs 250 ms later.
     */
    fun scheduleStorageCheck(activity: Activity) {
        thunderState?.let { thunder ->
            val paramTypes = arrayOf(Activity::class.java)
            if (ThunderUtil.canDrop(arrayOf(activity), paramTypes, this, thunder, false, 8054)) {
                ThunderUtil.dropVoid(arrayOf(activity), paramTypes, this, thunderState, false, 8054)
                return
            }
        }
        ThunderUtil.canTrace(8054)
        ThreadUtils.getMainHandler().postDelayed({ showReminderDialog(activity) }, 250)
    }

    /**
     * Both branches ask for read and write together and pass the same code and callback. Only when
     * neither is granted does the request go through requestMultipleFull with the explanation
     * text; otherwise requestMultipleWithCallback is used without it.
     */
    fun requestStoragePermission(activity: Activity, requestCode: Int, permissionCallBack: PermissionHelper.PermissionCallback) {
        thunderState?.let { thunder ->
            val paramTypes = arrayOf(Activity::class.java, Integer.TYPE, PermissionHelper.PermissionCallback::class.java)
            if (ThunderUtil.canDrop(arrayOf(activity, requestCode, permissionCallBack), paramTypes, this, thunderState, false, 8055)) {
                ThunderUtil.dropVoid(arrayOf(activity, requestCode, permissionCallBack), paramTypes, this, thunderState, false, 8055)
                return
            }
        }
        ThunderUtil.canTrace(8055)
        if (!PermissionHelper.isReadStorageGranted(activity) &&
            !PermissionHelper.isWriteStorageGranted(activity)
        ) {
            PermissionHelper.requestMultipleFull(
                activity,
                arrayOf(
                    Manifest.permission.READ_EXTERNAL_STORAGE,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE
                ),
                "存储权限：在您使用信息发布、分享、意见反馈、头像编辑/修改功能时，为实现内容的下载、上传及保存，我们需要申请使用设备的存储权限。 ",
                requestCode,
                permissionCallBack
            )
        } else {
            PermissionHelper.requestMultipleWithCallback(
                activity,
                arrayOf(
                    Manifest.permission.READ_EXTERNAL_STORAGE,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE
                ),
                requestCode,
                permissionCallBack
            )
        }
    }
}
