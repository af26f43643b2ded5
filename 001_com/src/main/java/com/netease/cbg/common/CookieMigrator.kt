/*
 * Copies cookie key/value pairs from the rsyncCookiesAndroid JSON config into AppCookieJar.
 * migrateCookies hashes the config's string form with MD5 and uses that hash as a key in the
 * cbg_cookie_migrate shared preferences, so a changed config yields a new key and is copied again.
 * The single instance is reached through the companion's instance, which goes through
 * InstanceHolder.instance to a LazyValue that builds the object on first get. Each entry point
 * first offers the call to ThunderUtil when a thunder field is set; if canDrop accepts it, drop
 * supplies the outcome and the body is skipped.
 */
package com.netease.cbg.common

import android.content.Context
import android.text.TextUtils
import com.netease.cbg.config.GlobalManualCenterConfig
import com.netease.cbg.kylin.ThunderUtil
import com.netease.cbg.kylin.model.Thunder
import com.netease.cbgbase.common.LogHelper
import com.netease.cbgbase.utils.LazyValue
import com.netease.cbgbase.utils.Md5Utils
import cookie.AppCookieJar
import dranera.MainThreadErrorCatcher
import org.json.JSONException
import app.setting2.ReactBundleSetting

/**
 * A singleton with a private constructor, reached through instance. It copies each key/value of
 * the rsyncCookiesAndroid config into AppCookieJar once per distinct config.
 */
class CookieMigrator private constructor() {
    /**
     * Example: a config {"a":"1"} is copied once and its hash stored as true; a second call
     * returns at the preference check, while changing the value to "2" gives a new hash and copies
     * again.
     */
    fun migrateCookies(context: Context) {
        val localThunder = thunder
        if (localThunder != null) {
            val types = arrayOf<Class<*>>(Context::class.java)
            if (ThunderUtil.canDrop(arrayOf<Any?>(context), types, this, localThunder, false, 5417)) {
                ThunderUtil.dropVoid(arrayOf<Any?>(context), types, this, thunder, false, 5417)
                return
            }
        }
        ThunderUtil.canTrace(5417)
        val cookieConfig = GlobalManualCenterConfig.getInstance().rsyncCookiesAndroid.getJsonObject()
        var md5String: String? = null
        // A null config leaves md5String null, so the empty check below ends the call without
        // touching preferences.
        if (cookieConfig != null) {
            md5String = Md5Utils.md5String(cookieConfig.toString())
        }
        if (TextUtils.isEmpty(md5String)) {
            return
        }
        // 每份配置（按 md5 区分）只同步一次
        val prefs = context.getSharedPreferences("cbg_cookie_migrate", 0)
        if (prefs.getBoolean(md5String, false)) return
        // When oldVersionName is empty, the config is marked done without copying any cookie, so
        // later calls skip it too.
        if (TextUtils.isEmpty(
                ReactBundleSetting.getInstance().oldVersionName.get()
            )
        ) {
            prefs.edit().putBoolean(md5String, true).apply()
            return
        }

        try {
            val names = cookieConfig!!.names()
            // names() is null for an empty object; the length then falls back to 0, the loop is
            // skipped, and the config is still marked done.
            val length = names?.length() ?: 0
            for (i in 0 until length) {
                val key = names.getString(i)
                val value = cookieConfig.optString(key)
                if (!prefs.getBoolean(md5String, false)) {
                    LogHelper.logWithTag("CookieMigrateManager", "syncCookie:$key->$value")
                    AppCookieJar.getInstance().setCookie(key, value)
                }
            }
            // The done flag is written only after the whole loop, so a JSONException part-way
            // leaves it unset and the next call copies the config again.
            prefs.edit().putBoolean(md5String, true).apply()
        } catch (e: JSONException) {
            MainThreadErrorCatcher.reportException(e)
        }
    }

    object InstanceHolder {
        @JvmField
        var thunder: Thunder? = null

        val instance: CookieMigrator
            get() {
                val localThunder = thunder
                if (localThunder != null && ThunderUtil.canDrop(arrayOf<Any?>(), null, this, localThunder, false, 5550)) {
                    return ThunderUtil.drop(arrayOf<Any?>(), null, this, thunder, false, 5550) as CookieMigrator
                }
                ThunderUtil.canTrace(5550)
                return instanceHolder.get()
            }
    }

    companion object {
        @JvmField
        var thunder: Thunder? = null

        private val instanceHolder: LazyValue<CookieMigrator> = object : LazyValue<CookieMigrator>() {
            override fun init(): CookieMigrator {
                val localThunder = thunder
                if (localThunder != null && ThunderUtil.canDrop(arrayOf<Any?>(), null, this, localThunder, false, 5441)) {
                    return ThunderUtil.drop(arrayOf<Any?>(), null, this, thunder, false, 5441) as CookieMigrator
                }
                ThunderUtil.canTrace(5441)
                return CookieMigrator()
            }
        }

        @JvmStatic
        val instance: CookieMigrator
            get() {
                val localThunder = thunder
                if (localThunder != null && ThunderUtil.canDrop(arrayOf<Any?>(), null, null, localThunder, true, 5418)) {
                    return ThunderUtil.drop(arrayOf<Any?>(), null, null, thunder, true, 5418) as CookieMigrator
                }
                ThunderUtil.canTrace(5418)
                return InstanceHolder.instance
            }
    }
}
