/*
 * Implements SamResolver by holding the given resolvers and a cache from the storage manager that
 * maps class descriptors to simple types.
 */
package resolver.sam

import app.lock.MemoizedFunction
import app.lock.StorageManager
import app.types.SimpleType
import descriptors.ClassDescriptor

class SamWithReceiverResolvers(
    storageManager: StorageManager,
    private val samWithReceiverResolvers: Iterable<Any>
) : SamResolver {

    private val resolverCache: MemoizedFunction<ClassDescriptor, SimpleType> =
        storageManager.createCache<ClassDescriptor, SimpleType>()

}
