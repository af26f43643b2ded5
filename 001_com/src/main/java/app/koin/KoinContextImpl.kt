/*
 * Holds the Koin of the first KoinApplication passed to start; get throws IllegalStateException
 * until start has run.
 */
package app.koin

import org.koin.core.Koin
import org.koin.core.KoinApplication
import org.koin.core.error.KoinAppAlreadyStartedException

internal class KoinContextImpl : KoinContext {
    private var koin: Koin? = null
    override fun start(koinApplication: KoinApplication) {
        // The lock makes a second or concurrent start throw KoinAppAlreadyStartedException instead
        // of replacing the stored instance.
        synchronized(this) {
            if (koin != null) {
                throw KoinAppAlreadyStartedException(
                    "A Koin Application has already been started"
                )
            }
            koin = koinApplication.koin
        }
    }

    override fun get(): Koin {
        return koin ?: throw IllegalStateException("KoinApplication has not been started")
    }
}
