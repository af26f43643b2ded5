/*
 * Exposes a React Native method that finds a native view by its React tag in the current activity
 * and returns the view's joined text through a callback. The view lookup runs on the calling
 * thread, while text extraction is posted to the main handler. A missing view, empty text or an
 * exception each answer with an empty string, so every path ends by invoking the callback once.
 */
package unnamed

import android.view.View
import com.facebook.react.bridge.Callback
import com.facebook.react.bridge.ReactApplicationContext
import com.facebook.react.bridge.ReactContextBaseJavaModule
import com.facebook.react.bridge.ReactMethod
import com.netease.cbgbase.common.AppContext
import com.netease.cbgbase.utils.ThreadUtils

class CBGRNAppClickManager(reactContext: ReactApplicationContext) : ReactContextBaseJavaModule(reactContext) {

    companion object

    private val textExtractor = TextExtractor()

    override fun getName(): String {
        // Module name the JavaScript side uses to reach this class.
        return "CBGRNAppClickManager"
    }

    @ReactMethod
    fun findViewLabel(reactTag: Int, callback: Callback) {
        // 获取当前Activity
        val activity = AppContext.getInstance().getCurrentActivity()
        
        // 查找对应的原生View
        val targetView = activity?.findViewById<View>(reactTag)
        if(targetView == null){
            // View未找到，返回空字符串
            callback.invoke("")
            return
        }
        ThreadUtils.getMainHandler().post {
            try{
                val label = textExtractor.getJoinedText(targetView)
                if(label.isNotEmpty()){
                    callback.invoke(label)
                } else {
                    // 没有找到标签，返回空字符串
                    callback.invoke("")
                }
            } catch (e: Exception){
                // 出现异常，返回空字符串
                callback.invoke("")
            }
        }


    }
}
