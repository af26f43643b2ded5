/*
 * Checks and requests Android runtime permissions. A PermissionLauncher registers a
 * multiple-permissions launcher on a fragment or activity and turns the grant map into one boolean
 * for the caller. Its builder collects the permissions and a description. If all permissions are
 * already granted, it answers true at once. Otherwise it first asks for consent through the
 * handler given to setHandler, or through a two-button dialog when none is set. Only agreement
 * launches the system request, and refusal reports false. The handler is shared by every launcher
 * on this singleton.
 */
package app.permission

import android.content.Context
import android.content.pm.PackageManager
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import app.dialog.CommonDialog

object PermissionHelper {
    /** Callers reach the object as its instance. */
    @JvmField val instance = this

    private var handler: PermissionRequestHandler? = null

    /**
     * An empty array yields true. The check stops at the first permission that is not granted.
     */
    fun hasPermissions(context: Context, permissions: Array<String>): Boolean {
        permissions.forEach {
            //检查单个权限
            if (ContextCompat.checkSelfPermission(context, it) != PackageManager.PERMISSION_GRANTED) {
                return false
            }
        }
        return true
    }

    fun createLauncher(fragment: Fragment, permissionResult: (Boolean) -> Unit): PermissionLauncher {
        // Registers at once, because AndroidX requires registerForActivityResult before the
        // fragment is started. The cast throws if the host activity is not an AppCompatActivity.
        return PermissionLauncher(fragment.requireActivity() as AppCompatActivity, fragment, permissionResult)
                .also { it.register() }
    }

    fun setHandler(handler: PermissionRequestHandler) {
        PermissionHelper.handler = handler
    }
/**
 * 权限回调
 */
class PermissionLauncher(
    val context: AppCompatActivity,
    private val fragment: Fragment?,
    val permissionResult: (Boolean) -> Unit,
) {
    // 申请权限回调
    private lateinit var launcher: ActivityResultLauncher<Array<String>>

    /**
     * 注册
     */
    fun register() {
        // The fragment is used when present, otherwise the activity. Both callbacks reduce the map
        // the same way.
        launcher = fragment?.registerForActivityResult(ActivityResultContracts.RequestMultiplePermissions(), ::onAllPermissionsResult)
                ?: context.registerForActivityResult(ActivityResultContracts.RequestMultiplePermissions(), ::onAnyPermissionResult)
    }

    /**
     * 权限申请回调：所有权限都申请成功
     */
    private fun onAllPermissionsResult(map: Map<String, Boolean>) {
        // Every entry must be true: {CAMERA=true, RECORD_AUDIO=false} gives false, while an empty
        // map gives true.
        val result = if (map.isNotEmpty()) map.entries.all { it.value } else true
        permissionResult(result)
    }

    /**
     * 权限申请回调（Activity注册）：所有权限都申请成功
     */
    private fun onAnyPermissionResult(map: Map<String, Boolean>) {
        val result = if (map.isNotEmpty()) map.entries.all { it.value } else true
        permissionResult(result)
    }

    fun createBuilder(): PermissionRequestBuilder {
        return PermissionRequestBuilder(context, this)
    }

    class PermissionRequestBuilder(
        private val context: AppCompatActivity,
        private val permissionLauncher: PermissionLauncher
    ) {
        // 需要申请的权限
        private var permissions: Array<String>? = null

        // 没配置handler时，默认弹窗Message
        private var defaultPermissionDesc: String? = null

        fun setDefaultPermissionDesc(defaultPermissionDesc: String): PermissionRequestBuilder {
            this.defaultPermissionDesc = defaultPermissionDesc
            return this
        }

        fun request() {
            // Without permissions or a description set, nothing happens and permissionResult is
            // never called.
            val requestPermissions = permissions ?: return
            val permissionDesc = defaultPermissionDesc ?: return

            if (hasPermissions(context, requestPermissions)) {
                //已经有权限了
                permissionLauncher.permissionResult(true)
                return
            }
            // The explanation comes first; the system request is launched only after the user
            // agrees.
            request(permissionLauncher, requestPermissions, permissionDesc) { result: Boolean ->
                if (result) {
                    // launcher is lateinit, so register() must have run first; createLauncher
                    // guarantees this.
                    permissionLauncher.launcher.launch(requestPermissions)
                } else {
                    permissionLauncher.permissionResult(false)
                }
            }
        }

        fun setPermissions(permissions: Array<String>): PermissionRequestBuilder {
            this.permissions = permissions
            return this
        }
    }
}

private fun request(
    launcher: PermissionLauncher,
    permissions: Array<String>,
    desc: String,
    onConfirm: ((Boolean) -> Unit)
) {
    // A set handler fully replaces the default dialog, whose agree and refuse buttons map to true
    // and false.
    handler?.request(launcher, permissions, desc, onConfirm)
        ?: CommonDialog.showWithButtons(
            launcher.context,
            null,
            desc,
            "同意",
            "拒绝",
            { dialog, _ -> onConfirm(true) },
            { dialog, _ -> onConfirm(false) }
    )
}
}
