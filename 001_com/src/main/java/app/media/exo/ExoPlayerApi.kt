/*
 * Joins the app Player contract with ExoPlayer's player and analytics callbacks.
 */
package app.media.exo

import app.player.Player
import com.google.android.exoplayer2.analytics.AnalyticsListener

interface ExoPlayerApi : Player, com.google.android.exoplayer2.Player.Listener, AnalyticsListener
