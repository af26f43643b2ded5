package videoview

import app.player.PlayerController

/** A view that shows a player's video: the player is attached as a bridge and draws into the view's surface. */
interface VideoView {
    fun setBridge(viewBridge: PlayerController)

    fun removeBridge(viewBridge: PlayerController?)

    /** The video's own size, so the view can keep its aspect ratio. */
    fun resize(width: Int, height: Int)
}
