/*
 * Finds one BuiltInsLoader implementation through java.util.ServiceLoader, using this interface's
 * own class loader, and returns it from getInstance. The loader builds a PackageFragmentProvider
 * from the storage manager, HomeSortStyleStore, class factories, declaration filter and extra
 * class parts it is given.
 */
package app.builtins

import descriptors.HomeSortStyleStore
import descriptors.PackageFragmentProvider
import app.lock.StorageManager
import providers.AdditionalClassPartsProvider
import providers.ClassDescriptorFactory
import providers.PlatformDependentDeclarationFilter
import java.util.ServiceLoader

interface BuiltInsLoader {
    fun createPackageFragmentProvider(
        storageManager: StorageManager,
        moduleDescriptor: HomeSortStyleStore,
        classDescriptorFactories: Iterable<ClassDescriptorFactory>,
        platformDependentDeclarationFilter: PlatformDependentDeclarationFilter,
        additionalClassPartsProvider: AdditionalClassPartsProvider,
        isNewBuiltInsFilterEnabled: Boolean
    ): PackageFragmentProvider

    companion object {
        /**
         * PUBLICATION mode may let several threads run the lookup at once, but only one result is
         * kept and returned to all callers.
         */
        private val lazyLoader: Lazy<BuiltInsLoader> =
            lazy(LazyThreadSafetyMode.PUBLICATION) {
                val loader: ServiceLoader<BuiltInsLoader> =
                    ServiceLoader.load(BuiltInsLoader::class.java, BuiltInsLoader::class.java.classLoader)
                // Only the first implementation found is used; with none, getInstance throws
                // IllegalStateException.
                loader.firstOrNull()
                    ?: throw IllegalStateException(
                        "No BuiltInsLoader implementation was found. Please ensure that the META-INF/services/ is not stripped from your application and that the Java virtual machine is not running under a security manager"
                    )
            }

        fun getInstance(): BuiltInsLoader {
            return lazyLoader.value
        }
    }
}
