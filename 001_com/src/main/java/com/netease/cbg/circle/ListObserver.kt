/*
 * Defines a LiveData Observer contract for paged lists parsed from JSON. Implementers must supply
 * parseList2 and shouldIntercept; every other member has a default. Each default forwards to a
 * static function in ListObserverDefaults, passing the observer as target. Most of those defaults
 * only run the static-thunder guard and then canTrace. defaultIsEmptyResult returns false and
 * defaultGetTotalCount returns -1 unless the guard routes the call to drop. The interface never
 * calls its own hooks, so whoever drives the observer decides when refresh, append, update,
 * page-loaded, error and complete run.
 */
package com.netease.cbg.circle

import androidx.lifecycle.Observer
import com.netease.cbg.kylin.ThunderUtil
import com.netease.cbg.kylin.model.Thunder
import org.json.JSONObject

interface ListObserver<T> : Observer<T> {

    /**
     * The default onChanged does nothing, so an implementer that receives values through LiveData
     * must override it to route them into the list hooks.
     */
    override fun onChanged(value: T) = ListObserverDefaults.defaultOnChanged(this, value)

    /**
     * onRefresh, onAppend and onUpdate default to bodies that pass their arguments only to the
     * guard; start is otherwise ignored.
     */
    fun onRefresh(dataList: List<T>, originalJson: JSONObject) = ListObserverDefaults.defaultOnRefresh(this, dataList, originalJson)

    fun onAppend(dataList: List<T>, originalJson: JSONObject, start: Int) = ListObserverDefaults.defaultOnAppend(this, dataList, originalJson, start)

    fun onUpdate(dataList: List<T>, originalJson: JSONObject, start: Int) = ListObserverDefaults.defaultOnUpdate(this, dataList, originalJson, start)

    fun onError(errorCode: Int, originalJson: JSONObject) = ListObserverDefaults.defaultOnError(this, errorCode, originalJson)

    fun onComplete() = ListObserverDefaults.defaultOnComplete(this)

    /**
     * Abstract: each implementer turns the raw response into a list of T.
     */
    fun parseList2(originalJson: JSONObject): List<T>

    /**
     * By default nothing counts as an empty result, not even an empty dataList, unless this is
     * overridden.
     */
    fun isEmptyResult(dataList: List<T>, originalJson: JSONObject): Boolean = ListObserverDefaults.defaultIsEmptyResult(this, dataList, originalJson)

    /**
     * Abstract, with no default, so every implementer decides how to answer for a given response
     * and error code.
     */
    fun shouldIntercept(originalJson: JSONObject, errorCode: Int): Boolean

    fun onPageLoaded(dataList: List<T>, originalJson: JSONObject, errorCode: Int) = ListObserverDefaults.defaultOnPageLoaded(this, dataList, originalJson, errorCode)

    /**
     * By default the count is -1 rather than read from originalJson, so a real total comes only
     * from an override.
     */
    fun getTotalCount(originalJson: JSONObject): Int = ListObserverDefaults.defaultGetTotalCount(this, originalJson)

    class ListObserverDefaults {

        companion object {
            @JvmField
            var thunder: Thunder? = null

            @JvmStatic
            fun <T> defaultOnError(target: ListObserver<T>, errorCode: Int, originalJson: JSONObject) {
               // errorCode is boxed into the argument array, and Integer.TYPE describes it as a
               // primitive int.
               if (thunder!=null && ThunderUtil.canDrop(arrayOf<Any?>(target, errorCode, originalJson),
                        arrayOf(ListObserver::class.java,Integer.TYPE, JSONObject::class.java),
                        null,
                        thunder,true,5265)) {
                   return ThunderUtil.dropVoid(arrayOf<Any?>(target, errorCode, originalJson),
                       arrayOf(ListObserver::class.java,Integer.TYPE, JSONObject::class.java),
                       null,
                       thunder,true,5265)
               }
               ThunderUtil.canTrace(5265)
            }

            /**
             * Neither this default nor defaultOnComplete has a guard; both are plain no-ops.
             */
            @JvmStatic
            fun <T> defaultOnChanged(target: ListObserver<T>, dataList: T) {

            }

            @JvmStatic
            fun <T> defaultOnComplete(target: ListObserver<T>) {

            }

            @JvmStatic
            fun <T> defaultOnRefresh(target: ListObserver<T>, dataList: List<T>, originalJson: JSONObject) {
                if (thunder!=null && ThunderUtil.canDrop(arrayOf<Any?>(target, dataList, originalJson),
                        arrayOf(ListObserver::class.java,
                            List::class.java,
                            JSONObject::class.java),
                        null,
                        thunder,true,5263))  {
                    ThunderUtil.dropVoid(arrayOf<Any?>(target, dataList, originalJson),
                        arrayOf(ListObserver::class.java,
                            List::class.java,
                            JSONObject::class.java),
                        null,
                        thunder,true,5263)
                   return
                }
                ThunderUtil.canTrace(5263)
            }

            @JvmStatic
            fun <T> defaultOnUpdate(target: ListObserver<T>, dataList: List<T>, originalJson: JSONObject, start: Int) {
                if (thunder!=null && ThunderUtil.canDrop(arrayOf<Any?>(target, dataList, originalJson, start),
                        arrayOf(ListObserver::class.java,
                            List::class.java,
                            JSONObject::class.java,
                            Integer.TYPE),
                        null,
                        thunder,true,5267)) {
                    ThunderUtil.dropVoid(arrayOf<Any?>(target, dataList, originalJson, start),
                        arrayOf(ListObserver::class.java,
                            List::class.java,
                            JSONObject::class.java,
                            Integer.TYPE),
                        null,
                        thunder,true,5267)
                    return
                }
                ThunderUtil.canTrace(5267)
            }

            @JvmStatic
            fun <T> defaultOnAppend(target: ListObserver<T>, dataList: List<T>, originalJson: JSONObject, start: Int) {
                if (thunder!=null && ThunderUtil.canDrop(arrayOf<Any?>(target, dataList, originalJson, start),
                        arrayOf(ListObserver::class.java,
                            List::class.java,
                            JSONObject::class.java,
                            Integer.TYPE),
                        null,
                        thunder,true,5264)) {
                    ThunderUtil.dropVoid(arrayOf<Any?>(target, dataList, originalJson, start),
                        arrayOf(ListObserver::class.java,
                            List::class.java,
                            JSONObject::class.java,
                            Integer.TYPE),
                        null,
                        thunder,true,5264)
                    return
                }
                ThunderUtil.canTrace(5264)
            }

            @JvmStatic
            fun <T> defaultIsEmptyResult(target: ListObserver<T>, dataList: List<T>, originalJson: JSONObject) : Boolean {
                if (thunder!=null && ThunderUtil.canDrop(arrayOf<Any?>(target, dataList, originalJson),
                        arrayOf(ListObserver::class.java,
                            List::class.java,
                            JSONObject::class.java),
                        null,
                        thunder,true,5266)) {
                    // The result is cast to Boolean, so drop must return a non-null Boolean for
                    // number 5266; null or another type fails the cast.
                    return ThunderUtil.drop(arrayOf<Any?>(target, dataList, originalJson),
                        arrayOf(ListObserver::class.java,
                            List::class.java,
                            JSONObject::class.java),
                        null,
                        thunder,true,5266) as Boolean
                }
                ThunderUtil.canTrace(5266)
                // Without the drop path the answer is always false, whatever dataList or
                // originalJson hold.
                return false
            }

            @JvmStatic
            fun <T> defaultOnPageLoaded(target: ListObserver<T>, dataList: List<T>, originalJson: JSONObject, errorCode: Int) {
                if (thunder!=null && ThunderUtil.canDrop(arrayOf<Any?>(target, dataList, originalJson, errorCode),
                        arrayOf(ListObserver::class.java,
                            List::class.java,
                            JSONObject::class.java,
                            Integer.TYPE),
                        null,
                        thunder,true,5261)) {
                    ThunderUtil.dropVoid(arrayOf<Any?>(target, dataList, originalJson, errorCode),
                        arrayOf(ListObserver::class.java,
                            List::class.java,
                            JSONObject::class.java,
                            Integer.TYPE),
                        null,
                        thunder,true,5261)
                    return
                }
                ThunderUtil.canTrace(5261)
            }


            @JvmStatic
            fun <T> defaultGetTotalCount(target: ListObserver<T>, originalJson: JSONObject): Int {
                if (thunder!=null && ThunderUtil.canDrop(arrayOf<Any?>(target, originalJson),
                        arrayOf(ListObserver::class.java,
                            JSONObject::class.java),
                        null,
                        thunder,true,5268)) {
                    // Cast to Int, so drop must return a non-null integer for number 5268; null
                    // fails the cast.
                    return ThunderUtil.drop(arrayOf<Any?>(target, originalJson),
                        arrayOf(ListObserver::class.java,
                            JSONObject::class.java),
                        null,
                        thunder,true,5268) as Int
                }
                ThunderUtil.canTrace(5268)
                // Every non-dropped call returns -1, whatever originalJson contains.
                return -1
            }

        }
    }
}
