/*
 * Groups the HTTPS root-certificate settings from config_https_root_cert: a list of server domains
 * to verify and a switch for v2 certificate verification.
 */
package app.config2

import configitem.BooleanConfigItem
import configitem.ListConfigItem
import com.netease.cbg.config.group.ConfigGroup
import com.netease.cbg.config.group.ConfigSource

// https根证书及证书校验配置
class HttpsRootCertConfig : ConfigGroup {
    val httpsVerifyDomainList: ListConfigItem<String> // 证书校验的服务端域名列表
    val enableHttpsRootCertVerifyV2: BooleanConfigItem // 是否开启证书校验 v2, 默认开启

    constructor(configSource: ConfigSource) : super(
        "config_https_root_cert",
        configSource
    ) {
        this.httpsVerifyDomainList =
            ListConfigItem("https_verify_domain_list", this, ListConfigItem.STRING_PARSER)
        // Built with true as the third argument, which the field note describes as the default.
        this.enableHttpsRootCertVerifyV2 =
            BooleanConfigItem("enable_https_root_cert_verify_v2", this, true)
    }
}
