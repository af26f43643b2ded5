package com.netease.cbg.react.xrouter

/**
 * How an RN alert (ShowAlertRouter) was tapped, as the number JS receives.
 */
enum class CBGAlertViewTapStatus(val value: Int) {
    CANCEL(0),
    CONFIRM(1),
    RICH_TEXT(2),
}
