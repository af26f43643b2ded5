/*
 * Produces random UUID strings with the hyphens removed.
 */
package app.common

import java.util.UUID

object IdGenerator {

    fun generateId(): String {
        return UUID.randomUUID().toString().replace("-", "")
    }
}
