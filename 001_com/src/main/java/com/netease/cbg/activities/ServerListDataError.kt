/*
 * An Exception subclass with no message or cause of its own.
 */
package com.netease.cbg.activities

class ServerListDataError : Exception() {
    companion object {
        private const val serialVersionUID = 1L
    }
}
