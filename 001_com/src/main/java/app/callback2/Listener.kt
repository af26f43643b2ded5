package app.callback2

/** A dialog's listener: the dismissal is its event. */
interface Listener {
    fun onEvent()

    fun onDismiss() {
        onEvent()
    }
}
