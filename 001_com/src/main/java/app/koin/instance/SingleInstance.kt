/*
 * Keeps a single lazily built instance per definition; get and create both lock on this, so
 * concurrent first calls build it only once. close passes the held instance to onClose, then
 * clears it so the next get builds a new one.
 */
package app.koin.instance

import app.koin.definition.BeanDefinition
import org.koin.core.Koin

class SingleInstance<T>(
        koin: Koin, beanDefinition: BeanDefinition<T>
) : BeanInstance<T>(koin, beanDefinition) {
    private var instance: T? = null

    override fun create(context: InstanceContext): T {
        synchronized(this) {
            return instance ?: super.create(context)
        }
    }


    override fun close() {
        definition.options.onClose?.invoke(instance)
        instance = null
    }

    override fun get(context: InstanceContext): T {
        synchronized(this) {
            if (!hasInstance()) {
                instance = create(context)
            }
        }
        // Read outside the lock, after the instance was assigned inside it.
        return instance ?: throw IllegalStateException("Single instance created couldn't return value")
    }

    fun hasInstance(): Boolean {
        return instance != null
    }
}
