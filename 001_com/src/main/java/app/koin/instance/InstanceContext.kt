/*
 * Carries the Koin container and scope for one lookup, calling the optional parameter supplier
 * once at construction or using empty parameters.
 */
package app.koin.instance

import di.ParamsHolder
import di.emptyParamsHolder
import org.koin.core.Koin
import org.koin.core.scope.Scope

class InstanceContext constructor(
    private val koin: Koin,
    val scope: Scope,
    private val _parameters: (() -> ParamsHolder)? = null,
) {
    val parameters: ParamsHolder = _parameters?.invoke() ?: emptyParamsHolder()
}
