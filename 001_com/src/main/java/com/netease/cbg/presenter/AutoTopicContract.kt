package com.netease.cbg.presenter

/** The topic page's presenter, as the page drives it. */
interface AutoTopicContract {
    interface Presenter : androidx.lifecycle.LifecycleObserver {
        fun onCreate()

        /** Drops the page; results that arrive later are ignored. */
        fun unBind()
    }
}
