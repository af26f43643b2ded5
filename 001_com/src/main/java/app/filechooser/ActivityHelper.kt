package app.filechooser

import android.app.Activity
import android.content.Intent

/** Hands a web page's activity results and permission answers to its file chooser. */
class ActivityHelper(val activity: Activity?) {

    private var fileChooser: FileChooser? = null

    fun setFileChooser(chooser: FileChooser) {
        fileChooser = chooser
    }

    /** True when the result was the chooser's. */
    fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?): Boolean =
        fileChooser?.onActivityResult(requestCode, resultCode, data) ?: false

    /** True when the answer was to the chooser's request. */
    fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>?, grantResults: IntArray?): Boolean =
        fileChooser?.onRequestPermissionsResult(requestCode, grantResults) ?: false
}
