/*
 * Closes a resource from a finally block: close failures propagate when there is no primary
 * throwable and are otherwise recorded as suppressed on it.
 */
package app.util

import app.exceptions.Exceptions

object Closeables {
  @JvmStatic
  fun closeWithSuppressed(closeable: AutoCloseable?, primaryThrowable: Throwable?) {
    if (closeable == null) {
      return
    } else if (primaryThrowable == null) {
      closeable.close()
    } else {
      try {
        closeable.close()
      } catch (secondaryThrowable: Throwable) {
        Exceptions.addSuppressed(primaryThrowable, secondaryThrowable)
      }
    }
  }
}
