package app.subscribe

/** Told when the user data has been refreshed. */
interface RefreshCallback {
    fun onRefresh()
}
