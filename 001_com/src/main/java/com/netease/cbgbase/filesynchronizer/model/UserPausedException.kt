/*
 * Exception with a default message, so callers may throw it without arguments.
 */
package com.netease.cbgbase.filesynchronizer.model

class UserPausedException(message: String = "User paused download") : Exception(message)
