/*
 * Names a resource by path and md5. Equality and hashCode both use the joined string.
 */
package com.netease.cbg.config

class ResourceFile(val path: String,  val md5: String) {
    override fun equals(other: Any?): Boolean {
        if (other !is ResourceFile) return false
        return path + md5 == other.path + other.md5
    }

    override fun hashCode(): Int {
        return (path + md5).hashCode()
    }
}
