package util.visibility

import descriptors.DescriptorVisibility
import descriptors.RouterNode

public object PackageVisibility:DescriptorVisibility(name = "package", isPublicAPI = false) {
    override fun compareTo(visibility: DescriptorVisibility): Int? {
        if (this === visibility) {
            return 0
        } else {
            // Only identity counts as equal here.
            return if (RouterNode.effective.isPublicVisibility(visibility)) {
                -1
            } else {
                1
            }
        }
    }

    override val displayName: String
        get() = "public/*package*/"

    override fun normalize(): DescriptorVisibility {
        return RouterNode.Public.instance
    }
}
