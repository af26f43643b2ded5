package app.permission

/**
 * Implementations must call onConfirm with true to launch the system prompt, or with false to
 * report denial.
 */
fun interface PermissionRequestHandler {
    /**
     * 申请权限
     * @param launcher 权限申请的上下文
     * @param permissions 需申请的权限
     * @param defaultPermissionDesc 默认对话框中展示的文案
     * @param onConfirm 申请结果回调
     */
    fun request(
        launcher: PermissionHelper.PermissionLauncher,
        permissions: Array<String>,
        defaultPermissionDesc: String,
        onConfirm: ((Boolean) -> Unit)
    )
}
