/*
 * Result of an API call: Success holds the JSON, Failure holds the ApiResponse.
 */
package com.netease.cbg.network

import com.netease.xyqcbg.net.ApiResponse
import org.json.JSONObject

sealed class ApiResult {
    class Success(val result: JSONObject) : ApiResult()
    class Failure(val error: ApiResponse) : ApiResult()
}
