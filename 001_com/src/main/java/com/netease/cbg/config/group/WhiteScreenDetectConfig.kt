/*
 * Holds the white screen detection settings: an enable switch, a switch for uploading the image, a
 * delay defaulting to 5000, and a threshold defaulting to 0.95.
 */
package com.netease.cbg.config.group

import configitem.BooleanConfigItem
import configitem.DoubleConfigItem
import configitem.LongConfigItem

class WhiteScreenDetectConfig(configSource: ConfigSource) :
    ConfigGroup("config_white_screen_detect", configSource) {
    val whiteScreenDetectDelayer = LongConfigItem("white_screen_detect_delay", this, 5000)
    val whiteScreenDetectThreshold = DoubleConfigItem("white_screen_detect_threshold", this, 0.95)
    val whiteScreenDetectEnable = BooleanConfigItem("white_screen_detect_enable", this)
    val whiteScreenDetectIsUploadImg = BooleanConfigItem("white_screen_detect_is_upload_img", this)
}
