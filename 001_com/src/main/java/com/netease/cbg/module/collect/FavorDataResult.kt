/*
 * Holds one loaded page: its JSON response and its list items, both nullable.
 */
package com.netease.cbg.module.collect

import me.drakeet.multitype.Items
import org.json.JSONObject

class FavorDataResult(val result: JSONObject?, val dataList: Items?)
