/*
 * Empty Gson TypeToken subclass whose captured type argument is Any.
 */
package com.netease.xyqcbg.net

import com.google.gson.reflect.TypeToken

class EntityResponseHandlerConvertData1 : TypeToken<Any>()
