/*
 * Registers koinContext with KoinContextHolder, starts a fresh KoinApplication in it, applies
 * appDeclaration, then calls a() on it.
 */
package app.koin

import org.koin.core.KoinApplication

internal fun startKoin(
    koinContext: KoinContext = KoinContextImpl(),
    appDeclaration: KoinApplication.() -> Unit
): KoinApplication = KoinContextHolder.run {
    register(koinContext)
    KoinApplication.init().also {
        start(it)
        appDeclaration.invoke(it)
        it.a()
    }
}
