/*
 * Gives each view model one CircleListLiveData that loads the circle list over HTTP and publishes
 * the response as a JSONObject. getListLiveData returns the same instance on every call, built by
 * CircleListLiveDataInitializer on first access. Callers observe that instance and call load with
 * a product factory and request parameters. Both the success and the error callbacks assign value,
 * so observers receive error replies as ordinary JSON after CircleResultConverter has converted
 * them.
 */
package com.netease.cbg.circle

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import circlelist.CircleListRequest
import circlelist.CircleResultConverter
import com.netease.cbg.common.ProductFactory
import com.netease.cbg.kylin.ThunderUtil
import com.netease.cbg.kylin.model.Thunder
import com.netease.cbgbase.common.ActivityStack
import com.netease.xyqcbg.net.ApiResponse
import com.netease.xyqcbg.net.BaseHttpCallback
import org.json.JSONObject

class CircleViewModel : ViewModel() {

    companion object {
        @JvmField
        var thunder: Thunder? = null
    }


    /**
     * Kotlin's lazy uses synchronized mode by default, so even concurrent first calls end up
     * sharing a single CircleListLiveData.
     */
    private val liveDataLazy: Lazy<CircleListLiveData> = lazy(CircleListLiveDataInitializer())

    fun getListLiveData() :CircleListLiveData {
        if (thunder!=null && ThunderUtil.canDrop(arrayOf<Any?>(), null, this, thunder,false,5254)) {
            return ThunderUtil.drop(arrayOf<Any?>(), null, this, thunder,false,5254) as CircleListLiveData
        }
        ThunderUtil.canTrace(5254)
        return liveDataLazy.value
    }

    /**
     * A class of function type used as the lazy initializer; each invoke builds a new
     * CircleListLiveData, and the lazy holder keeps the first one it gets.
     */
    private class CircleListLiveDataInitializer : () -> CircleListLiveData {
        companion object {
            @JvmField
            var thunder: Thunder? = null
        }

        override fun invoke(): CircleListLiveData {
            if (thunder!=null && ThunderUtil.canDrop(arrayOf<Any?>(), null, this, thunder,false,5258)) {
                return ThunderUtil.drop(arrayOf<Any?>(), null, this, thunder,false,5258) as CircleListLiveData
            }
            ThunderUtil.canTrace(5258)
            return CircleListLiveData()
        }
    }

    class CircleListLiveData : MutableLiveData<JSONObject>() {
        companion object {
            @JvmField
            var thunder: Thunder? = null
            /**
             * A static field for the anonymous callback's methods, which check this field instead
             * of thunder.
             */
            @JvmField
            var callbackThunder: Thunder? = null
        }

        /**
         * Each call sends a new request and does not clear the current value, so observers keep
         * the previous result until a reply replaces it; replies overwrite value in the order they
         * arrive.
         */
        fun load(productFactory: ProductFactory, params: HashMap<String, String>) {
            if (thunder!=null && ThunderUtil.canDrop(arrayOf<Any?>(productFactory, params),
                    arrayOf(ProductFactory::class.java,HashMap::class.java),
                    this,
                    thunder,false,5255)) {
                ThunderUtil.dropVoid(arrayOf<Any?>(productFactory, params),
                    arrayOf(ProductFactory::class.java,HashMap::class.java),
                    this,
                    thunder,false,5255)
                return
            }
            ThunderUtil.canTrace(5255)

            CircleListRequest.request(productFactory,
                params,
                object : BaseHttpCallback(ActivityStack.getInstance().getTopActivity()) {
                    override fun onSuccess(result: JSONObject) {
                        if (callbackThunder!=null && ThunderUtil.canDrop(arrayOf<Any?>(result),
                                arrayOf(JSONObject::class.java),
                                this,
                                callbackThunder,false,5256)) {
                            ThunderUtil.dropVoid(arrayOf<Any?>(result),
                                arrayOf(JSONObject::class.java),
                                this,
                                callbackThunder,false,5256)
                            return
                        }
                        ThunderUtil.canTrace(5256)
                        // value uses LiveData's setValue, which must run on the main thread, so
                        // these callbacks have to be delivered there.
                        value = result
                    }

                    override fun onErrorEnd(errorInfo: ApiResponse) {
                        if (callbackThunder!=null && ThunderUtil.canDrop(arrayOf<Any?>(errorInfo),
                                arrayOf(ApiResponse::class.java),
                                this,
                                callbackThunder,false,5257)) {
                            ThunderUtil.dropVoid(arrayOf<Any?>(errorInfo),
                                arrayOf(ApiResponse::class.java),
                                this,
                                callbackThunder,false,5257)
                            return
                        }
                        ThunderUtil.canTrace(5257)
                        // super.onErrorEnd handles the error first; then the error's JSON is
                        // converted and published, so observers receive a value on failure too.
                        super.onErrorEnd(errorInfo)
                        value =
                            CircleResultConverter.convert(errorInfo.json)
                    }
                })
        }

    }

}
