/*
 * Shows the base callback's loading message, passes a successful response to the wrapped callback,
 * and turns an error into a toast of its msg field.
 */
package channel.huawei

import android.app.Activity
import com.netease.cbgbase.utils.ToastUtils
import com.netease.xyqcbg.net.ApiResponse
import com.netease.xyqcbg.net.BaseHttpCallback
import com.netease.xyqcbg.net.SilentSuccessCallback
import org.json.JSONObject

internal class LoadingRequestCallback(private val callback: SilentSuccessCallback, activity: Activity) : BaseHttpCallback(activity, "加载中...") {

    override fun onError(errorInfo: ApiResponse) {
        ToastUtils.showToastText(context, errorInfo.json?.optString("msg"))
    }

    override fun onSuccess(response: JSONObject) {
        callback.onSuccess(response)
    }
}
