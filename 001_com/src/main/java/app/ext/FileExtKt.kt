/*
 * Tests whether a File is a directory it can read.
 */
package app.ext

import java.io.File

/**
 * 是否可读且是目录
 */
fun File.isReadableDirectory(): Boolean {
    return this.canRead() and this.isDirectory
}
