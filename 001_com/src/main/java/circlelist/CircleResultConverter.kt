package circlelist

import com.netease.loginapi.ErrorJsonObject
import org.json.JSONObject

/** The circle list's error answer as the JSON its observer reads as an error. */
object CircleResultConverter {
    @JvmStatic
    fun convert(result: JSONObject?): JSONObject = ErrorJsonObject(result)
}
