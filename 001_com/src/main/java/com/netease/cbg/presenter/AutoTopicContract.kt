package com.netease.cbg.presenter

/** The topic page's presenter, as the page drives it. */
interface AutoTopicContract {
    interface Presenter {
        fun onCreate()

        /** Drops the page; results that arrive later are ignored. */
        fun unBind()
    }
}
