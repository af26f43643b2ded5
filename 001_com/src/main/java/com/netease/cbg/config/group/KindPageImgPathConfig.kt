/*
 * Holds two string settings, an image root directory and a resource address, under
 * kind_page_img_path.
 */
package com.netease.cbg.config.group

import configitem.StringConfigItem

class KindPageImgPathConfig(configSource: ConfigSource) : ConfigGroup("kind_page_img_path", configSource, true) {
    /**
     * 图片根目录
     */
    val resRoot = StringConfigItem("res_root", this)

    /**
     * 资源地址
     */
    val resUrl = StringConfigItem("res_url", this)
}
