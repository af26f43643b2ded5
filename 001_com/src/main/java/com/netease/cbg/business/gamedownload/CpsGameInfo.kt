/*
 * Describes one downloadable game package and decides whether that description is usable.
 * CpsGameInfoLoader parses a list of these objects and keeps only those for which checkInfoValid
 * returns true; getSizeDesc turns apk_size into display text. Every String setter and both methods
 * first check the shared companion thunder. When it is set and ThunderUtil.canDrop accepts the
 * call, ThunderUtil runs instead and the normal body is skipped. Otherwise canTrace is called and
 * the body runs as written.
 */
package com.netease.cbg.business.gamedownload

import com.netease.cbg.kylin.ThunderUtil
import com.netease.cbg.kylin.model.Thunder
import com.netease.cbgbase.utils.json.CbgKeep
import app.util2.formatFileSize

@CbgKeep
class CpsGameInfo {
    /**
     * When ThunderUtil.dropVoid takes the call, the early return skips the assignment, so the
     * field keeps its previous value; the same pattern repeats in every String setter below, each
     * with its own number.
     */
    var download_url: String = ""
        get() = kotlin.run<String> { field }
        set(value: String) {
            if (thunder == null || !ThunderUtil.canDrop(arrayOf<Any>(value), arrayOf<Class<*>>(String::class.java), this, thunder, false, 942)) {
                ThunderUtil.canTrace(942)
            } else {
                ThunderUtil.dropVoid(arrayOf<Any>(value), arrayOf<Class<*>>(String::class.java), this, thunder, false, 942)
                return
            }
            field = value
        }
    /**
     * Plain field with no interception; its default of 0 is below the 1024 * 1024 minimum in
     * checkInfoValid, so an entry without a size is rejected.
     */
    var apk_size: Long = 0
    var last_check_time: String = ""
        get() = kotlin.run<String> { field }
        set(value: String) {
            if (thunder == null || !ThunderUtil.canDrop(arrayOf<Any>(value), arrayOf<Class<*>>(String::class.java), this, thunder, false, 943)) {
                ThunderUtil.canTrace(943)
            } else {
                ThunderUtil.dropVoid(arrayOf<Any>(value), arrayOf<Class<*>>(String::class.java), this, thunder, false, 943)
                return
            }
            field = value
        }
    /**
     * The two SDK levels and version_code are plain fields that nothing in this class reads.
     */
    var min_sdk_version: Int = 0
    var target_sdk_version: Int = 0

    /**
     * Must be non-empty for checkInfoValid to pass.
     */
    var md5: String = ""
        get() = kotlin.run<String> { field }
        set(value: String) {
            if (thunder == null || !ThunderUtil.canDrop(arrayOf<Any>(value), arrayOf<Class<*>>(String::class.java), this, thunder, false, 944)) {
                ThunderUtil.canTrace(944)
            } else {
                ThunderUtil.dropVoid(arrayOf<Any>(value), arrayOf<Class<*>>(String::class.java), this, thunder, false, 944)
                return
            }
            field = value
        }

    /**
     * Must be non-empty for checkInfoValid to pass.
     */
    var package_name: String = ""
        get() = kotlin.run<String> { field }
        set(value: String) {
            if (thunder == null || !ThunderUtil.canDrop(arrayOf<Any>(value), arrayOf<Class<*>>(String::class.java), this, thunder, false, 945)) {
                ThunderUtil.canTrace(945)
            } else {
                ThunderUtil.dropVoid(arrayOf<Any>(value), arrayOf<Class<*>>(String::class.java), this, thunder, false, 945)
                return
            }
            field = value
        }

    /**
     * CpsGameInfoLoader uses this value as the map key, so it must be non-empty, and two entries
     * with the same product replace each other.
     */
    var product: String = ""
        get() = kotlin.run<String> { field }
        set(value: String) {
            if (thunder == null || !ThunderUtil.canDrop(arrayOf<Any>(value), arrayOf<Class<*>>(String::class.java), this, thunder, false, 946)) {
                ThunderUtil.canTrace(946)
            } else {
                ThunderUtil.dropVoid(arrayOf<Any>(value), arrayOf<Class<*>>(String::class.java), this, thunder, false, 946)
                return
            }
            field = value
        }
    var version_code: Int = 0
    var version_name: String = ""
        get() = kotlin.run<String> { field }
        set(value: String) {
            if (thunder == null || !ThunderUtil.canDrop(arrayOf<Any>(value), arrayOf<Class<*>>(String::class.java), this, thunder, false, 947)) {
                ThunderUtil.canTrace(947)
            } else {
                ThunderUtil.dropVoid(arrayOf<Any>(value), arrayOf<Class<*>>(String::class.java), this, thunder, false, 947)
                return
            }
            field = value
        }
    var app_channel: String = ""
        get() = kotlin.run<String> { field }
        set(value: String) {
            if (thunder == null || !ThunderUtil.canDrop(arrayOf<Any>(value), arrayOf<Class<*>>(String::class.java), this, thunder, false, 948)) {
                ThunderUtil.canTrace(948)
            } else {
                ThunderUtil.dropVoid(arrayOf<Any>(value), arrayOf<Class<*>>(String::class.java), this, thunder, false, 948)
                return
            }
            field = value
        }

    /**
     * The first failing check decides the result. apk_size must be at least 1048576 (1024 * 1024),
     * so 524288 fails at once, while 2097152 passes only if the four strings are also non-empty.
     * version_name, app_channel and last_check_time are never checked.
     */
    fun checkInfoValid(): Boolean {
        if (thunder == null || !ThunderUtil.canDrop(arrayOfNulls<Any>(0), null, this, thunder, false, 949)) {
            ThunderUtil.canTrace(949)
        } else {
            // The value from ThunderUtil is cast to Boolean, so a result of any other type throws
            // ClassCastException.
            return ThunderUtil.drop(arrayOfNulls<Any>(0), null, this, thunder, false, 949) as Boolean
        }
        if (apk_size < 1024 * 1024) {
            return false
        }

        return download_url.isNotEmpty()
                && md5.isNotEmpty()
                && package_name.isNotEmpty()
                && product.isNotEmpty()

    }

    fun getSizeDesc(): String {
        if (thunder == null || !ThunderUtil.canDrop(arrayOfNulls<Any>(0), null, this, thunder, false, 950)) {
            ThunderUtil.canTrace(950)
        } else {
            return ThunderUtil.drop(arrayOfNulls<Any>(0), null, this, thunder, false, 950) as String
        }
        // The text comes entirely from formatFileSize applied to the raw apk_size.
        return formatFileSize(apk_size)
    }

    /**
     * A single thunder is shared by every instance; while it is null, every member runs its own
     * body.
     */
    companion object {
        @JvmField
        var thunder: Thunder? = null
    }
}
