/*
 * Keeps a process-wide map from string keys to BikeLiveData, so components can observe and publish
 * by key alone. Only observe and observeForever create entries, so for a given key they must come
 * before any setValue. Entries stay in the map even after their last observer is removed.
 */
package app.livedata

import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.Observer
import com.netease.cbg.bike.BikeLiveData
import com.netease.cbg.bike.BikeObserverWrapper

object LiveDataCache {
    /// <key, BikeLiveData<>>
    private val dataMap: HashMap<String, BikeLiveData<Any>> = HashMap()

    /**
     * Every entry is stored as BikeLiveData<Any> and cast to the caller's T unchecked, so all
     * observers and setters of one key must agree on the value type.
     */
    private fun <T> getOrCreate(key: String): BikeLiveData<T> {
        return if (dataMap.containsKey(key)) {
            dataMap[key] as BikeLiveData<T>
        } else {
            val data = BikeLiveData<Any>()
            dataMap[key] = data
            data as BikeLiveData<T>
        }
    }

    fun getData(key: String): BikeLiveData<Any>? {
        return if (dataMap.containsKey(key)) {
            dataMap[key]
        } else {
            null
        }
    }

    fun <T> observe(key: String, owner: LifecycleOwner, observer: Observer<T>) {
        getOrCreate<T>(key).enableTrace<T>(false).observe(owner, observer)
    }

    fun <T> observeForever(key: String, observer: Observer<T>) {
        getOrCreate<T>(key).observeForever(observer)
    }

    /**
     * This is a no-op for a key that was never observed, because entries are created only by
     * observe or observeForever. A value set before any observer is dropped.
     */
    fun setValueForOwner(key: String, value: Any, owner: LifecycleOwner? = null) {
        if (!dataMap.containsKey(key)) {
            return
        }
        dataMap[key]?.setOwner(owner)
        dataMap[key]?.setValueSafely(value)
    }

    fun setValue(key: String, value: Any) {
        setValueForOwner(key, value)
    }

    fun removeObserver(key: String, observer: Observer<*>) {
        val data = getData(key) ?: return
        // An observer may be registered through a wrapper held in the observer map; in that case
        // the wrapper is removed and its mapping dropped, otherwise the observer itself is
        // removed.
        if (data.getObserverMap()[observer] != null) {
            val wrapper = data.getObserverMap()[observer] as BikeObserverWrapper<Any>
            data.removeObserver(wrapper)
            data.getObserverMap().remove(observer)
        } else {
            data.removeObserver(observer as Observer<Any>)
        }
    }

    fun size(): Int {
        return dataMap.size
    }


}
