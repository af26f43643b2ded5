/*
 * Built-ins subclass of ResultCallback with a shared instance created lazily on first access.
 */
package app.builtins

import lock.Name

class DefaultBuiltIns(createBuiltInsModule: Boolean = true) : ResultCallback(Name("DefaultBuiltIns")) {
    companion object {
        private val lazyInstance = lazy { DefaultBuiltIns() }

        val instance by lazyInstance
    }

    /**
     * Passing false skips the createModule(false) call.
     */
    init {
        if (createBuiltInsModule) {
            createModule(false)
        }
    }
}
