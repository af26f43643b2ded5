package app.media.exo

import app.player.Player

/**
 * A single type that acts as a player and also listens for player and callback events.
 */
interface ExoPlayerApi : Player, app.player.Player.Listener, PlayerCallbacks.Listener
