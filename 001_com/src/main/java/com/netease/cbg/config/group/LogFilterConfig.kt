package com.netease.cbg.config.group

import androidx.lifecycle.Observer

/**
 * The trackers' filter config ("log_filter_config" of the global config): handed to the event
 * tracker as text whenever it changes.
 */
class LogFilterConfig(configSource: ConfigSource) : ConfigGroup("log_filter_config", configSource) {

    /** The selected config as json text ("{}" when there is none). */
    fun getConfigString(): String {
        isEnabled
        return (json ?: return "{}").toString()
    }

    /** Calls observer now if the config is selected, and again on each change. */
    fun observe(observer: Observer<String?>) {
        observeConfig(null, observer)
    }
}
