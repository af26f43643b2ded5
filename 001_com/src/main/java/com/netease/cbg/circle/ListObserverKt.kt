package com.netease.cbg.circle

import androidx.lifecycle.Observer
import com.netease.loginapi.ErrorJsonObject
import com.netease.loginapi.ErrorReporter
import com.netease.loginapi.otherwise
import com.netease.loginapi.yes
import kotlin.jvm.internal.Ref
import org.json.JSONObject

fun <T> wrapWithListObserver(listObserver: ListObserver<T>): Observer<JSONObject> {
    return Observer { dispatchResponse(listObserver, it) }
}

private fun <T> dispatchResponse(listObserver: ListObserver<T>, obj: JSONObject?) {
    // Error responses always report page 1.
    if (obj is ErrorJsonObject) {
        listObserver.onErrorPage(1, obj)
        return
    }
    val pageIntRef = Ref.IntRef()
    // A non-error response must be non-null; -1 from handlePage means the observer gives no page.
    pageIntRef.element = listObserver.handlePage(obj!!)
    // Fall back to the page field of the response when the observer supplies none
    if (pageIntRef.element == -1) {
        pageIntRef.element = obj.optInt("page")
        // A missing page field reads as 0 from optInt, so it is reported and handled as an error.
        if (pageIntRef.element <= 0) {
            ErrorReporter.report(Throwable("使用ListObserver的地方，服务端返回的参数page异常：" + pageIntRef.element))
            listObserver.onErrorPage(pageIntRef.element, obj)
            return
        }
    }
    val list = try {
        listObserver.parseData(obj)
    } catch (e: Exception) {
        ErrorReporter.report(e)
        listObserver.onErrorPage(pageIntRef.element, obj)
        return
    }
    listObserver.filterData(list, obj, pageIntRef.element)
    // Only the first page can end in onEmpty; an empty later page still goes to the last or normal
    // page callback.
    listObserver.checkFirstPage(obj, pageIntRef.element).yes {
        if (list.isEmpty()) {
            listObserver.onEmpty()
        } else {
            listObserver.onLoadFirstPage(list, obj)
        }
    }.otherwise {
        listObserver.checkLastPage(list, obj).yes {
            listObserver.onLoadLastPage(list, obj, pageIntRef.element)
        }.otherwise {
            listObserver.onLoadPage(list, obj, pageIntRef.element)
        }
    }
}
