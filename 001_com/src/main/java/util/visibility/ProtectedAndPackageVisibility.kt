/*
 * Combined protected-and-package visibility, marked public API. It is equal only to itself,
 * returns null (incomparable) against local, ranks below public visibilities and above the rest,
 * and normalizes to public.
 */
package util.visibility

import descriptors.DescriptorVisibility
import descriptors.RouterNode

object ProtectedAndPackageVisibility : DescriptorVisibility("protected_and_package", true) {
    override fun compareTo(visibility: DescriptorVisibility): Int? {
        return when {
            this == visibility -> 0
            // Checked before the public test, so local always gives null.
            visibility === RouterNode.Local.instance -> null
            RouterNode.effective.isPublicVisibility(visibility) -> -1
            else -> 1
        }
    }

    override val displayName: String
        get() = "protected/*protected and package*/"

    override fun normalize(): DescriptorVisibility = RouterNode.Public.instance
}
