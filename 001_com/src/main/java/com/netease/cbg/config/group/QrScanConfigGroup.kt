/*
 * Checks scanned URLs against domain lists from the qrscan group and holds the scan entry switches
 * and default text. isUrlInLoginDomainList looks only at the login list. isUrlInScanDomain merges
 * the white list, the login list and, when support_h5_domain is on, the host of the product's
 * httpUrl. Both methods take the URL's host and return true at the first domain DomainMatcher
 * accepts.
 */
package com.netease.cbg.config.group

import configitem.BooleanConfigItem
import configitem.ListConfigItem
import configitem.StringConfigItem
import android.net.Uri
import com.netease.cbg.common.ProductContext
import com.netease.cbg.util.CrashReportManager
import domainutil.DomainMatcher

class QrScanConfigGroup(configSource: ConfigSource) : ConfigGroup("qrscan", configSource) {

    private val scanUrlDomainWhiteList =
        ListConfigItem<String>("scan_url_domain_white_list", this, ListConfigItem.STRING_PARSER)
    private val scanUrlDomainListWithLogin =
        ListConfigItem<String>("scan_url_domain_list_with_login", this, ListConfigItem.STRING_PARSER)
    val defaultScanText = StringConfigItem("default_scan_text", this, "")
    val showQrscan = BooleanConfigItem("show_qrscan", this, false)
    val showQrscanInMine = BooleanConfigItem("show_qrscan_in_mine", this, false)

    private val supportH5Domain = BooleanConfigItem("support_h5_domain", this, false)

    /**
     * Any URL that passes here also passes isUrlInScanDomain, because the login list is merged
     * into that check.
     */
    fun isUrlInLoginDomainList(url: String): Boolean {
        val loginDomains = scanUrlDomainListWithLogin.datas
        // For a URL without an authority, such as a bare word, the host is null. It is still
        // handed to the matcher.
        val host = Uri.parse(url).host
        if (loginDomains.isNotEmpty()) {
            for (domain in loginDomains) {
                if (DomainMatcher.matches(host, domain)) {
                    return true
                }
            }
        }
        return false
    }

    fun isUrlInScanDomain(url: String): Boolean {
        // A new list is built on every call, so the H5 host is read again each time and never
        // stored in the config lists.
        val list = ArrayList<String>()
        list.addAll(scanUrlDomainWhiteList.datas)
        list.addAll(scanUrlDomainListWithLogin.datas)
        if (supportH5Domain.value) {
            try {
                val defaultFactory = ProductContext.getDefaultFactory()
                val productConfig = defaultFactory.productConfig
                val h5Host = Uri.parse(productConfig.httpUrl).host
                h5Host?.let { host ->
                    list.add(host)
                }
            } catch (e: Exception) {
                CrashReportManager.reportException(e)
            }
        }

        val host = Uri.parse(url).host
        if (list.isNotEmpty()) {
            for (domain in list) {
                if (DomainMatcher.matches(host, domain)) {
                    return true
                }
            }
        }
        return false
    }
}
