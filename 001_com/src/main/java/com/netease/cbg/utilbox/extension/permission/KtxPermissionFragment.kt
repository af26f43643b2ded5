package com.netease.cbg.utilbox.extension.permission

import android.content.pm.PackageManager
import android.os.Bundle
import androidx.fragment.app.Fragment
import v7.PermissionCallback
import v7.PermissionRequests

/**
 * 用于真实申请权限的 Fragment
 */
internal class KtxPermissionFragment : Fragment() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Retained so that a configuration change while the system dialog is open does not
        // recreate this fragment before the result arrives.
        retainInstance = true
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        val denied = arrayListOf<String>()
        val rational = arrayListOf<String>()
        val granted = mutableListOf<String>()

        // grantResults is read by the same index as permissions. A denied permission goes to
        // rational if the system would still show a rationale, and to denied otherwise.
        permissions.forEachIndexed { index, permission ->
            if (grantResults[index] == PackageManager.PERMISSION_DENIED) {
                if (shouldShowRequestPermissionRationale(permission)) {
                    rational.add(permission)
                } else {
                    denied.add(permission)
                }
            } else {
                granted.add(permission)
            }
        }

        // This is null for an unknown requestCode, and then no callback fires. One result can fire
        // both onRationale and onDenied. onGranted fires only when neither list has entries
        // and at least one permission was granted; an interrupted request fires nothing.
        val callback: PermissionCallback? = PermissionRequests.find(requestCode)

        // 被拒绝但仍可再次申请的情况：未勾选不再询问
        if (rational.isNotEmpty()) callback?.onRationale(rational)

        // 最终拒绝的情况：点击了禁止且不再询问
        if (denied.isNotEmpty()) callback?.onDenied(denied)

        // 完全通过的情况
        if (rational.isEmpty() && denied.isEmpty() && granted.isNotEmpty()) callback?.onGranted()
    }
}
