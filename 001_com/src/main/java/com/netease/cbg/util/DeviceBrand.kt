package com.netease.cbg.util

import android.os.Build
import java.util.Locale

/** The device's brand in upper case, e.g. "HUAWEI" or "HONOR". */
val deviceBrand: String
    get() = (Build.BRAND ?: "").uppercase(Locale.ROOT)
