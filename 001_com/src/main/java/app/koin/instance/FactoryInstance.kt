/*
 * Each get builds a fresh instance through create; close hands null to any onClose callback,
 * because nothing is held.
 */
package app.koin.instance

import app.koin.definition.BeanDefinition
import org.koin.core.Koin

class FactoryInstance<T>(
    koin: Koin, beanDefinition: BeanDefinition<T>,
) : BeanInstance<T>(koin, beanDefinition) {

    override fun get(context: InstanceContext): T = create(context)

    override fun close() {
        definition.options.onClose?.invoke(null)
    }
}
