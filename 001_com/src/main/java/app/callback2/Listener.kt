package app.callback2

/** A dialog's listener: the dismissal is its event; a share dialog also tells of a finished share. */
interface Listener {
    fun onEvent()

    fun onDismiss() {
        onEvent()
    }

    fun onShareDone() {
    }
}
