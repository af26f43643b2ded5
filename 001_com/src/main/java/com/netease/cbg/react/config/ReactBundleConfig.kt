package com.netease.cbg.react.config

/** BundleStateHelper under the name that the bundle checks read it by. */
typealias ReactBundleConfig = BundleStateHelper
