package com.netease.cbg.util

import android.os.Bundle
import bundle.BundleBuilder

object BundleUtil {

    /** Builds a Bundle from the puts of block on a fresh BundleBuilder (the builder block returns). */
    fun bundle(block: BundleBuilder.() -> BundleBuilder): Bundle = BundleBuilder().block().build()
}
