/*
 * Gives Listener an empty onEvent so subclasses override only what they need.
 */
package app.callback2

/**
 * 避免实现所有接口的所有方法。
 *
 */
open class DefaultListener : Listener {
    override fun onEvent() {
    }
}
