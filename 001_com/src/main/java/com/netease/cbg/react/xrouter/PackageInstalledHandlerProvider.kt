/*
 * Supplies a new PackageInstalledHandler each time this provider function is invoked.
 */
package com.netease.cbg.react.xrouter

object PackageInstalledHandlerProvider : () -> RouterHandler {
    override fun invoke(): RouterHandler {
        return PackageInstalledHandler()
    }
}
