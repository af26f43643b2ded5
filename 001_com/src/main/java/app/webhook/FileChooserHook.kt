/*
 * Handles two callbacks for the hosted web view and passes all other request codes to
 * DefaultWebHandler. A permission result with request code 1 opens the image picker, or shows a
 * message on refusal. An activity result with request code 100 uploads the picked image. Both
 * build a fresh FeedbackImageUploader on the current webView and report the code as handled.
 */
package app.webhook

import android.app.Activity
import android.content.Intent
import account.login.FeedbackImageUploader
import app.webview3.DefaultWebHandler
import com.netease.cbg.kylin.ThunderUtil
import com.netease.cbg.kylin.model.Thunder
import com.netease.cbgbase.utils.DialogHelper
import com.netease.cbgbase.utils.PermissionHelper
import com.netease.cbgbase.utils.UriUtil

class FileChooserHook : DefaultWebHandler() {
    /**
     * Returns true for request code 100 even when the result is not RESULT_OK or carries no Uri,
     * so those results never reach the base handler.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?): Boolean {
        // When thunderHolder is set and canDrop accepts the arguments, drop supplies the result
        // and nothing below runs; the primitive Int types describe the two int parameters.
        if (thunderHolder != null) {
            val classes = arrayOf<Class<*>?>(
                Int::class.javaPrimitiveType,
                Int::class.javaPrimitiveType,
                Intent::class.java
            )
            if (ThunderUtil.canDrop(
                    arrayOf<Any?>(requestCode, resultCode, data),
                    classes,
                    this,
                    thunderHolder,
                    false,
                    754
                )
            ) {
                return ThunderUtil.drop(
                    arrayOf<Any?>(requestCode, resultCode, data),
                    classes,
                    this,
                    thunderHolder,
                    false,
                    754
                ) as Boolean
            }
        }
        ThunderUtil.canTrace(754)
        if (requestCode == 100) {
            if (resultCode == Activity.RESULT_OK) {
                val uri = data?.data
                if (uri != null) {
                    // UriUtil.getRealPath turns the returned Uri into a path before the upload
                    // starts against the activity.
                    FeedbackImageUploader(webView)
                        .startFeedbackUpload(activity, UriUtil.getRealPath(context, uri))
                }
            }
            return true
        }
        return super.onActivityResult(requestCode, resultCode, data)
    }

    /**
     * Request code 1 is treated as handled whether or not permission was granted; other codes go
     * to the base handler.
     */
    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<out String>,
        grantResults: IntArray,
    ): Boolean {
        if (thunderHolder != null) {
            val classes = arrayOf<Class<*>?>(
                Int::class.javaPrimitiveType,
                Array<String>::class.java,
                IntArray::class.java
            )
            if (ThunderUtil.canDrop(
                    arrayOf<Any?>(requestCode, permissions, grantResults),
                    classes,
                    this,
                    thunderHolder,
                    false,
                    755
                )
            ) {
                return ThunderUtil.drop(
                    arrayOf<Any?>(requestCode, permissions, grantResults),
                    classes,
                    this,
                    thunderHolder,
                    false,
                    755
                ) as Boolean
            }
        }
        ThunderUtil.canTrace(755)
        if (requestCode == 1) {
            // On grant the picker opens from the activity; on refusal a message dialog is shown
            // and nothing else happens.
            if (PermissionHelper.isGrantResultOk(permissions, grantResults)) {
                FeedbackImageUploader(webView).openImagePicker(activity)
            } else {
                DialogHelper.showMessage(context, "您没有给予藏宝阁存取外部存储的权限，将无法获取相册资源")
            }
            return true
        }
        return super.onRequestPermissionsResult(requestCode, permissions, grantResults)
    }

    companion object {
        @JvmField
        var thunderHolder: Thunder? = null
    }
}
