/*
 * Immutable data class holding three string settings and one boolean flag.
 */
package com.netease.cbg.models

data class GreyFunc(
    val greyKey: String,
    val greyRate: String,
    val useGrayKeyHash: Boolean,
    val fingerPrintWhiteList: String
)
