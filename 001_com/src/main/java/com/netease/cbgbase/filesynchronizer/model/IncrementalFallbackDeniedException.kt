/*
 * Plain Exception subclass that carries only a caller-supplied message, with no cause.
 */
package com.netease.cbgbase.filesynchronizer.model

class IncrementalFallbackDeniedException(message: String) : Exception(message)
