/*
 * Base for work tied to targetVersion; subclasses implement onAction and receive the previous and
 * current version.
 */
package com.netease.cbg.manager

import android.content.Context

abstract class VersionedTask(
        val targetVersion:Int,
        /** 如果第一次安装本版本，不用触发 */
        val ignoreNewInstall: Boolean = true
){
    abstract fun onAction(context: Context, lastVersion: Int, curVersion: Int)
}
