package com.netease.cbg.bike

import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.Observer

class BikeObserverWrapper<T>(private val observer: Observer<in T>, private val liveData: BikeLiveData<T>) : Observer<T> {
    private var version = -1
    private var owner: LifecycleOwner? = null

    init {
        // If registered at version 3, the first dispatch sees 3 ≥ 3 and is skipped. Version 4 is
        // delivered.
        version = liveData.version
    }

    override fun onChanged(t: T) {
        // Skip values already seen (including those set before registration)
        if (version >= liveData.version) {
            return
        }
        // Recorded before the owner check, so a filtered value is never delivered later.
        version = liveData.version
        // When the live data is bound to an owner, only that owner's observers are notified
        if (liveData.getOwner() != null && liveData.getOwner() != owner) {
            return
        }
        observer.onChanged(t)
    }

    fun setOwner(owner: LifecycleOwner?) {
        this.owner = owner
    }

}
