/*
 * One shared single-thread executor; tasks submitted to it run one at a time, in order.
 */
@file:JvmName("BackgroundExecutor")

package com.netease.cbg.util

import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors

val executor: ExecutorService = Executors.newSingleThreadExecutor()
