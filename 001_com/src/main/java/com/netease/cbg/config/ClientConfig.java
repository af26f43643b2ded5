/*
 * Holds shared constants: the settings file name, the per-product session file prefix, and color
 * resources for thin lines in the normal and dark styles.
 */
package com.netease.cbg.config;

import com.netease.cbg.R;

public class ClientConfig {
    public static final String SETTING_FILE_NAME = "com.netease.cbg.setting";
    public static final String SESSION_FILE_NAME_PREFIX = "session_for_product_";
    public static final int THIN_LINE_COLOR_RES = R.color.pre_grey2;
    public static final int DARK_THIN_LINE_COLOR_RES = R.color.pre_grey3;
}
