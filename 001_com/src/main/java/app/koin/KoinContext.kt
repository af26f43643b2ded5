/*
 * Contract for holding one started Koin instance and returning it later.
 */
package app.koin

import org.koin.core.Koin
import org.koin.core.KoinApplication

internal interface KoinContext {
    fun start(koinApplication: KoinApplication)
    fun get(): Koin
}
