/*
 * Mutable holder for a media source's URL or file, headers, and enabled, caching and preload
 * flags.
 */
package app.player

import java.io.File

/**
 * 数据源配置
 */
class DataSourceConfig {

    var url: String? = null

    var file: File? = null

    var headers: HashMap<String?, String?>? = null

    var isEnabled: Boolean = true

    var isCacheEnabled = false

    var isPreload = false
}
