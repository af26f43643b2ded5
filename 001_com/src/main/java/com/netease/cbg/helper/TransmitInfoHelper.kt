/*
 * Carries the latest advert transmit info into cookies. On first access the object subscribes to
 * "update_transmit" events and stores each advert's transmit_info in the shared
 * Advertise.last_transmit_info. saveTransmitCookie writes that info to the app cookie jar, and
 * syncTransmitCookie sets it in the WebView cookies. Both do nothing until info has arrived, and
 * they report exceptions instead of throwing.
 */
package com.netease.cbg.helper

import android.net.Uri
import com.netease.cbg.common.ProductFactory
import com.netease.cbg.util.CrashReportManager
import com.netease.cbgbase.advertise.Advertise
import cookie.AppCookieJar
import java.net.URLEncoder
import okhttp3.Cookie
import okhttp3.HttpUrl.Companion.toHttpUrlOrNull
import app.webview.WebViewHelper

object TransmitInfoHelper {
    @JvmField val instance = this

    init {
        BikeHelper.observeForever<Advertise>("update_transmit") {
            Advertise.last_transmit_info = it!!.transmit_info
        }
    }

    fun saveTransmitCookie(productFactory: ProductFactory, uri: Uri) {
        try {
            Advertise.last_transmit_info?.let {
                // The info is URL-encoded as UTF-8 for the cookie value. The cookie's domain is
                // the given uri's host, but it is stored against the API base URL.
                val info = URLEncoder.encode(it.toString(), "UTF-8")
                val cookie = Cookie.Builder().domain(uri.host).name("transmit_info").value(info).build()
                val cookies: MutableList<Cookie> = ArrayList()
                cookies.add(cookie)
                AppCookieJar.getInstance().saveCookies(productFactory.networkClient.resolveApiUrl("").toHttpUrlOrNull(), cookies)
            }
        } catch (e: Exception) {
            CrashReportManager.reportException(e)
        }
    }

    fun syncTransmitCookie(productFactory: ProductFactory, uri: Uri) {
        try {
            Advertise.last_transmit_info?.let {
                val info = URLEncoder.encode(it.toString(), "UTF-8")
                val cookie = Cookie.Builder().domain(uri.host).name("transmit_info").value(info).build()
                WebViewHelper.setCookie(productFactory.networkClient.resolveApiUrl("").toHttpUrlOrNull().toString(), cookie.toString())
            }
        } catch (e: Exception) {
            CrashReportManager.reportException(e)
        }
    }
}
