package guide

/** Told by the guide's lifecycle fragment that its host is going away, so the guide closes. */
interface GuideFragmentListener {
    fun onDismiss()
}
