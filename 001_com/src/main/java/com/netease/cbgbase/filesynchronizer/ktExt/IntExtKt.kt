/*
 * Converts hours, minutes or seconds to milliseconds as Int, each unit delegating down: 2.hour()
 * gives 7,200,000.
 */
@file:JvmName("IntExtKt")

package com.netease.cbgbase.filesynchronizer.ktExt

/**
 * 将小时数转换为毫秒
 */
public fun Int.hour(): Int {
    return (this * 60).min()
}

/**
 * 将分钟数转换为毫秒
 */
public fun Int.min(): Int {
    return (this * 60).second()
}

/**
 * 将秒数转换为毫秒
 */
public fun Int.second(): Int {
    return this * 1000
}
