package com.netease.loginapi

import org.json.JSONObject

/** A refused or failed answer handed to a list's observer as JSON: the observer's error path takes it. */
class ErrorJsonObject(json: JSONObject?) : JSONObject(json?.toString() ?: "{}")
