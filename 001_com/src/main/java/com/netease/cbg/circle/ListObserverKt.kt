/*
 * Adapts a ListObserver into an androidx Observer of JSON responses. Each response is checked for
 * errors, its page number is resolved and its list is parsed. Then exactly one of the completion,
 * refresh, update or append callbacks is chosen.
 */
package com.netease.cbg.circle

import androidx.lifecycle.Observer
import com.netease.loginapi.ErrorJsonObject
import com.netease.cbgbase.common.LogHelper
import com.netease.cbgbase.filesynchronizer.ktExt.no
import com.netease.cbgbase.filesynchronizer.ktExt.yes
import kotlin.jvm.internal.Ref
import org.json.JSONObject

fun <T> wrapWithListObserver(listObserver: ListObserver<T>): Observer<JSONObject> {
    return Observer { dispatchResponse(listObserver, it) }
}

private fun <T> dispatchResponse(listObserver: ListObserver<T>, obj: JSONObject?) {
    // Error responses go straight to onError with page 1, and nothing is parsed.
    if (obj is ErrorJsonObject) {
        listObserver.onError(1, obj)
        return
    }
    val pageIntRef = Ref.IntRef()
    // A null response fails here with a NullPointerException, and any value other than -1 is used
    // as the page unchecked.
    pageIntRef.element = listObserver.getTotalCount(obj!!)
    // Fall back to the page field of the response when the observer supplies none
    if (pageIntRef.element == -1) {
        // optInt yields 0 when page is missing, which is reported and sent to onError; {"page":2}
        // gives page 2.
        pageIntRef.element = obj.optInt("page")
        if (pageIntRef.element <= 0) {
            LogHelper.reportError(Throwable("使用ListObserver的地方，服务端返回的参数page异常：" + pageIntRef.element))
            listObserver.onError(pageIntRef.element, obj)
            return
        }
    }
    val list = try {
        listObserver.parseList2(obj)
    } catch (e: Exception) {
        LogHelper.reportError(e)
        listObserver.onError(pageIntRef.element, obj)
        return
    }
    listObserver.onPageLoaded(list, obj, pageIntRef.element)
    // An intercepting observer gets onComplete for an empty list or onRefresh otherwise; a
    // non-intercepting one gets onUpdate when isEmptyResult holds, else onAppend.
    listObserver.shouldIntercept(obj, pageIntRef.element).yes {
        if (list.isEmpty()) {
            listObserver.onComplete()
        } else {
            listObserver.onRefresh(list, obj)
        }
    }.no {
        listObserver.isEmptyResult(list, obj).yes {
            listObserver.onUpdate(list, obj, pageIntRef.element)
        }.no {
            listObserver.onAppend(list, obj, pageIntRef.element)
        }
    }
}
