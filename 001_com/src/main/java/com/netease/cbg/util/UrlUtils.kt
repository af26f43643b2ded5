/*
 * Builds and takes apart URLs and turns errors and Bundles into display text or maps.
 * getCgiBaseUrl gets a host from getHost, which is either ApiUrlBuilder's server host when the
 * global host switch is on or the product's H5 domain, and appends "/cgi-bin" through joinUrl.
 * getOrigin and getPath2 parse with java.net.URI and give an empty string for empty or malformed
 * input. The bundle helpers copy the non-null entries of a Bundle into new HashMaps. Each method
 * first offers its call to the thunder hook before running its own body.
 */
package com.netease.cbg.util

import android.content.Context
import android.os.Bundle
import android.text.TextUtils
import com.netease.cbg.common.ApiUrlBuilder
import com.netease.cbg.common.ProductFactory
import com.netease.cbg.config.GlobalManualCenterConfig
import com.netease.cbg.kylin.ThunderUtil
import com.netease.cbg.kylin.model.Thunder
import dranera.MainThreadErrorCatcher
import com.netease.cbgbase.net.request.HttpRequest
import com.netease.cbgbase.utils.DateUtils
import java.io.IOException
import java.net.URI
import java.net.URISyntaxException
import java.util.HashMap
import java.util.UUID
import org.json.JSONException

object UrlUtils {

    // Hot-patch hook; when set, calls may be redirected to the patch
    @JvmField
    var thunder: Thunder? = null

    // Client id: date, product, platform and a short random suffix
    fun generateClientId(product: String): String {
        val patch = thunder
        if (patch != null) {
            val classes = arrayOf<Class<*>>(String::class.java)
            if (ThunderUtil.canDrop(arrayOf<Any?>(product), classes, this, patch, false, 8080)) {
                return ThunderUtil.drop(arrayOf<Any?>(product), classes, this, thunder, false, 8080) as String
            }
        }
        ThunderUtil.canTrace(8080)
        // A random UUID has five hyphen-separated groups; the first two hold 8 and 4 hex
        // characters, so the suffix is 12 hex characters, e.g. product "xy" gives "<time
        // key>-xy-android-123e4567e89b".
        val uuid = UUID.randomUUID().toString()
        val parts = uuid.split("-")
        val suffix = "" + parts[0] + parts[1]
        return DateUtils.currentTimeKey() + "-" + product + "-android-" + suffix
    }

    private fun getHost(factory: ProductFactory, context: Context): String {
        val patch = thunder
        if (patch != null) {
            val classes = arrayOf<Class<*>>(ProductFactory::class.java, Context::class.java)
            if (ThunderUtil.canDrop(arrayOf<Any?>(factory, context), classes, this, patch, false, 8071)) {
                return ThunderUtil.drop(arrayOf<Any?>(factory, context), classes, this, thunder, false, 8071) as String
            }
        }
        ThunderUtil.canTrace(8071)
        val host: String?
        if (GlobalManualCenterConfig.getInstance().hostSwitch.isEnabled()) {
            host = ApiUrlBuilder.getServerHost(factory) ?: ""
        } else {
            host = factory.getConfig().h5ProductDomain.getValue()
        }
        // Only the configured H5 domain can be null here, and in that case the assertion throws
        // NullPointerException.
        return host!!
    }

    fun getCgiBaseUrl(factory: ProductFactory, context: Context): String {
        val patch = thunder
        if (patch != null) {
            val classes = arrayOf<Class<*>>(ProductFactory::class.java, Context::class.java)
            if (ThunderUtil.canDrop(arrayOf<Any?>(factory, context), classes, this, patch, false, 8072)) {
                return ThunderUtil.drop(arrayOf<Any?>(factory, context), classes, this, thunder, false, 8072) as String
            }
        }
        ThunderUtil.canTrace(8072)
        return joinUrl(getHost(factory, context), "/cgi-bin")
    }

    // Joins two parts with exactly one "/" between them
    fun joinUrl(base: String?, url: String?): String {
        val patch = thunder
        if (patch != null) {
            val classes = arrayOf<Class<*>>(String::class.java, String::class.java)
            if (ThunderUtil.canDrop(arrayOf<Any?>(base, url), classes, this, patch, false, 8073)) {
                return ThunderUtil.drop(arrayOf<Any?>(base, url), classes, this, thunder, false, 8073) as String
            }
        }
        ThunderUtil.canTrace(8073)
        // When either part is null or empty, the other part is returned whole, with no slash
        // added.
        if (url.isNullOrEmpty()) {
            return if (base.isNullOrEmpty()) "" else base
        }
        if (base.isNullOrEmpty()) {
            return if (url.isNullOrEmpty()) "" else url
        }
        var result: String = base
        if (!TextUtils.isEmpty(base) && !TextUtils.isEmpty(url)) {
            // "a/" + "/b" drops one slash to give "a/b"; "a" + "b" adds one to give "a/b"; "a/" +
            // "b" and "a" + "/b" are joined as they are.
            if (base.endsWith("/") && url.startsWith("/")) {
                result = base.substring(0, base.length - 1)
            } else if (!base.endsWith("/") && !url.startsWith("/")) {
                result = "$base/"
            }
        }
        return result + url
    }

    // scheme://host[:port], default ports left out
    fun getOrigin(string: String?): String {
        val patch = thunder
        if (patch != null) {
            val classes = arrayOf<Class<*>>(String::class.java)
            if (ThunderUtil.canDrop(arrayOf<Any?>(string), classes, this, patch, false, 8076)) {
                return ThunderUtil.drop(arrayOf<Any?>(string), classes, this, thunder, false, 8076) as String
            }
        }
        ThunderUtil.canTrace(8076)
        if (TextUtils.isEmpty(string)) {
            return ""
        }
        return try {
            val uri = URI(string)
            // URI.port is -1 when the string names no port, and in that case no port is printed.
            val port = uri.port
            String.format(
                "%s://%s%s",
                uri.scheme,
                uri.host,
                if (port != -1 && !(port == 80 && "http".equals(uri.scheme, true)) && !(port == 443 && "https".equals(uri.scheme, true))) ":$port" else ""
            )
        } catch (e: URISyntaxException) {
            // A malformed URI is only printed to the stack trace, whereas getPath2 reports its
            // parse failures through MainThreadErrorCatcher.
            e.printStackTrace()
            ""
        }
    }

    fun getPath2(string: String?): String? {
        val patch = thunder
        if (patch != null) {
            val classes = arrayOf<Class<*>>(String::class.java)
            if (ThunderUtil.canDrop(arrayOf<Any?>(string), classes, this, patch, false, 8077)) {
                return ThunderUtil.drop(arrayOf<Any?>(string), classes, this, thunder, false, 8077) as String?
            }
        }
        ThunderUtil.canTrace(8077)
        if (TextUtils.isEmpty(string)) {
            return ""
        }
        return try {
            URI(string).path
        } catch (e: URISyntaxException) {
            MainThreadErrorCatcher.reportException(e)
            ""
        }
    }

    fun getErrorMessage(throwable: Throwable): String {
        val patch = thunder
        if (patch != null) {
            val classes = arrayOf<Class<*>>(Throwable::class.java)
            if (ThunderUtil.canDrop(arrayOf<Any?>(throwable), classes, this, patch, false, 8078)) {
                return ThunderUtil.drop(arrayOf<Any?>(throwable), classes, this, thunder, false, 8078) as String
            }
        }
        ThunderUtil.canTrace(8078)
        // The checks run in order and the first matching type decides the text.
        if (throwable is HttpRequest.BadHttpCodeException) {
            val httpCode = throwable.httpCode
            // HTTP 506 shares its text with the IOException case below; any other code, e.g. 500,
            // is formatted into the message.
            if (httpCode == 506) {
                return "\u7cfb\u7edf\u7e41\u5fd9\uff0c\u8bf7\u7a0d\u540e\u91cd\u8bd5"
            }
            return String.format("\u7f51\u7edc\u51fa\u9519(%s)", httpCode)
        }
        if (throwable is IOException) {
            return "\u7cfb\u7edf\u7e41\u5fd9\uff0c\u8bf7\u7a0d\u540e\u91cd\u8bd5"
        }
        if (throwable is JSONException) {
            return "\u7f51\u7edc\u8bf7\u6c42\u9519\u8befp\uff0c\u8bf7\u68c0\u67e5\u540e\u91cd\u8bd5"
        }
        // The fallback appends the simple class name, e.g. "IllegalStateException"; anonymous
        // exception classes have an empty simple name.
        return String.format("\u5f02\u5e38%s", throwable.javaClass.simpleName)
    }

    fun bundleToMap(bundle: Bundle?): HashMap<String, Any> {
        val patch = thunder
        if (patch != null) {
            val classes = arrayOf<Class<*>>(Bundle::class.java)
            if (ThunderUtil.canDrop(arrayOf<Any?>(bundle), classes, this, patch, false, 8075)) {
                return ThunderUtil.drop(arrayOf<Any?>(bundle), classes, this, thunder, false, 8075) as HashMap<String, Any>
            }
        }
        ThunderUtil.canTrace(8075)
        // A null Bundle gives an empty map rather than null.
        val map = HashMap<String, Any>()
        if (bundle != null) {
            val keys = bundle.keySet()
            // Null values are skipped because the map cannot hold null; the other values keep
            // their original objects.
            for (key in keys.filter { bundle.get(it) != null }) {
                map[key] = bundle.get(key)!!
            }
        }
        return map
    }

    fun bundleToStringMap(bundle: Bundle?): HashMap<String, String> {
        val patch = thunder
        if (patch != null) {
            val classes = arrayOf<Class<*>>(Bundle::class.java)
            if (ThunderUtil.canDrop(arrayOf<Any?>(bundle), classes, this, patch, false, 8074)) {
                return ThunderUtil.drop(arrayOf<Any?>(bundle), classes, this, thunder, false, 8074) as HashMap<String, String>
            }
        }
        ThunderUtil.canTrace(8074)
        // A null Bundle gives an empty map rather than null.
        val map = HashMap<String, String>()
        if (bundle != null) {
            val keys = bundle.keySet()
            for (key in keys) {
                if (bundle.get(key) != null) {
                    // Each value is turned into a string with toString, e.g. an Int 3 becomes "3",
                    // while an array gives the JVM's default type-and-hash text.
                    map[key] = bundle.get(key).toString()
                }
            }
        }
        return map
    }
}
