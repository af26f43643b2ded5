/*
 * Four immutable insets with value equality and a readable toString; HighlightConfig uses them to
 * grow a measured rect outward on each side.
 */
package guide

class PaddingInfo(val left: Int, val right: Int, val top: Int, val bottom: Int) {
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is PaddingInfo) return false

        if (left != other.left) return false
        if (right != other.right) return false
        if (top != other.top) return false
        if (bottom != other.bottom) return false

        return true
    }

    /**
     * Combines the fields in declaration order with the factor 31, so equal instances always hash
     * alike.
     */
    override fun hashCode(): Int {
        var result = left.hashCode()
        result = 31 * result + right.hashCode()
        result = 31 * result + top.hashCode()
        result = 31 * result + bottom.hashCode()
        return result
    }

    override fun toString(): String {
        return "PaddingInfo(left=$left, right=$right, top=$top, bottom=$bottom)"
    }
}
