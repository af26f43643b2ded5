/*
 * Answers two game-center requests. check_installed narrows a list of games from the page to those
 * whose package is installed on the device. open_app launches an app by package name. Both catch
 * and report their own exceptions and still send a success callback, so callers see failure only
 * as missing data.
 */
package app.router2

import android.content.pm.PackageManager
import android.widget.Toast
import app.router.BaseRouter
import app.router.GroupRouter
import xrouter.XRouter.RouteCallback
import xrouter.RouteRequest
import com.netease.cbg.CbgApp
import com.netease.cbg.util.PackageIntentHelper
import com.netease.cbgbase.utils.JsonBundleUtils
import dranera.MainThreadErrorCatcher
import org.json.JSONArray
import org.json.JSONObject

object GameCenterRouterHandler : GroupRouter("game_center", "xrouter") {

    init {
        addHandler(
            object : BaseRouter("check_installed") {
                override fun handleRequest(request: RouteRequest, callback: RouteCallback?) {
                    val result = JSONObject()
                    try {
                        val data = request.params().optString("data")
                        // The data parameter is the text of a JSON array of objects with game_id
                        // and package_name. Malformed text throws here, and the reply is then an
                        // empty object.
                        val jarray= JSONArray(data)
                        val installedArray=JSONArray()
                        if (!JsonBundleUtils.isEmptyArray(jarray)) {
                            // 从前端拿到数据之后，拿到对应的游戏id，然后去判断是否安装了
                            val arrayLength=jarray.length()
                            // For two entries where only the second package is installed, data
                            // becomes one object holding the second game_id; package names are not
                            // echoed back.
                            for (i in 0 until arrayLength){
                                val curJson=jarray.optJSONObject(i)
                                val gameId=curJson.optString("game_id")
                                val packageName=curJson.optString("package_name")
                                if(PackageIntentHelper.isPackageInstalled(request.context(),packageName)){
                                    installedArray.put(JSONObject().put("game_id",gameId))
                                }
                            }
                            // data is set only when the input array is non-empty, so an empty list
                            // returns an object with no data key at all.
                            result.put("data",installedArray)
                        }
                    } catch (ex: Exception) {
                        MainThreadErrorCatcher.reportException(ex)
                    }
                    // callback 里面设置为true，表示成功了
                    callback?.onResult(true, result)
                }

            }
        )

        addHandler(
            object : BaseRouter("open_app") {
                override fun handleRequest(request: RouteRequest, callback: RouteCallback?) {
                    try {
                        val packageName = request.params().optString("package_name")
                        val pm: PackageManager = CbgApp.getContext().packageManager
                        // A null launch intent means no installed package with a launchable entry
                        // for that name; a long toast is shown and nothing starts.
                        val intent = pm.getLaunchIntentForPackage(packageName)
                        if (intent == null) {
                            Toast.makeText(CbgApp.getContext(), "未安装", Toast.LENGTH_LONG).show()
                        } else {
                            // The app starts from the application context, not the request's
                            // context.
                            CbgApp.getContext().startActivity(intent)
                        }
                    } catch (ex: Exception) {
                        MainThreadErrorCatcher.reportException(ex)
                    }
                    // callback 里面设置为true，表示成功了
                    callback?.onResult(true, null)
                }
            }
        )
    }
}
