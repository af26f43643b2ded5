/*
 * Wraps each observer in a BikeObserverWrapper that only forwards values set after it registered,
 * using a version counter raised in setValue. observe and observeForever record the
 * raw-observer-to-wrapper mapping under a lock on observerMap, then register with LiveData on the
 * main thread, posting there when called from another thread. observe also subscribes this object
 * to the owner's lifecycle, so ON_DESTROY drops that owner's entries from both maps.
 * removeObserver maps the caller's observer back to its wrapper.
 */
package com.netease.cbg.bike

import android.util.Log
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import app.livedata.LiveDataCache
import app.livedata.MainThread

class BikeLiveData<T> : MutableLiveData<T>(),LifecycleEventObserver {

    private var owner: LifecycleOwner? = null
    private val observerMap: HashMap<Observer<*>, BikeObserverWrapper<*>>
    private val ownerObservers: HashMap<LifecycleOwner, ArrayList<Observer<*>>>
    /**
     * Starts at -1 and rises by one per setValue; a wrapper created at version 3 ignores
     * deliveries until a later set makes it 4.
     */
    var version = -1
        private set

    private var traceEnabled: Boolean = false

    /**
     * Runs on ON_DESTROY and removes each observer registered with this owner from observerMap,
     * then the owner's list itself.
     */
    private fun onDestroy(owner: LifecycleOwner) {
        synchronized(observerMap) {
            val list = ownerObservers[owner]
            list?.also {
                for (wrapperObserver in it) {
                    observerMap.remove(wrapperObserver)
                    if (traceEnabled) {
                        Log.d("YatMingTest", "remove   $wrapperObserver")
                    }
                }
            }
            if (traceEnabled) {
                Log.d("YatMingTest", "mObserverMaps.size ${observerMap.size}")
                Log.d("YatMingTest", "Bike.getBikeSize ${LiveDataCache.size()}")
            }
            ownerObservers.remove(owner)
        }
    }

    fun setValueSafely(value: T) {
        if(MainThread.isMainThread()){
            setValue(value)
        }else{
            postValue(value)
        }
    }

    override fun observe(owner: LifecycleOwner, observer: Observer<in T>) {
        val wrapperObserver = BikeObserverWrapper(observer, this)
        wrapperObserver.setOwner(owner)
        synchronized(observerMap) {
            observerMap[observer] = wrapperObserver
            if (traceEnabled) Log.d("YatMingTest", "add  $observer")
            if (!ownerObservers.containsKey(owner)) {
                ownerObservers[owner] = ArrayList()
            }

            ownerObservers[owner]?.add(observer)
        }

        // LiveData.observe must run on the main thread, so off-main calls post the registration
        // while the maps above are already filled.
        if (MainThread.isMainThread()) {
            owner.lifecycle.addObserver(this)
            super.observe(owner, wrapperObserver)
        } else {
            MainThread.newMainHandler().post {
                owner.lifecycle.addObserver(this)
                super.observe(owner, wrapperObserver)
            }
        }
    }

    override fun observeForever(observer: Observer<in T>) {
        val wrapperObserver = BikeObserverWrapper(observer, this)
        synchronized(observerMap) {
            observerMap[observer] = wrapperObserver
        }
        if (MainThread.isMainThread()) {
            super.observeForever(wrapperObserver)
        } else {
            MainThread.newMainHandler().post {
                super.observeForever(wrapperObserver)
            }
        }
    }

    @Suppress("UNCHECKED_CAST")
    override fun removeObserver(observer: Observer<in T>) {
        val wrapperObserver = synchronized(observerMap) { observerMap.remove(observer) }
        // An observer that was never wrapped here is passed to LiveData unchanged.
        super.removeObserver((wrapperObserver ?: observer) as Observer<in T>)
    }

    override fun onStateChanged(source: LifecycleOwner, event: Lifecycle.Event) {
        if (event == Lifecycle.Event.ON_DESTROY) {
            onDestroy(source)
        }
    }

    override fun setValue(value: T?) {
        // The version is raised before notifying, so wrappers compare against the new version
        // during dispatch.
        version++
        super.setValue(value)
    }

    fun getObserverMap(): HashMap<Observer<*>, BikeObserverWrapper<*>> {
        return observerMap
    }

    fun getOwner(): LifecycleOwner? = owner


    init {
        observerMap = HashMap()
        ownerObservers = HashMap()
    }

    @Suppress("UNCHECKED_CAST")
    fun <T> enableTrace(isTrace: Boolean): BikeLiveData<T> {
        traceEnabled = isTrace
        return this as BikeLiveData<T>
    }

    fun setOwner(owner: LifecycleOwner?) {
        this.owner = owner
    }

    override fun postValue(value: T?) {
        // Each call posts its own setValue, so every posted value gets a version and is dispatched
        // in order.
        MainThread.newMainHandler().post {
            setValue(value)
        }
    }

}
