/*
 * Read-only source description whose fields keep their initial values, except the mutable
 * isPreload flag.
 */
package app.player

import com.google.android.exoplayer2.PlaybackParameters
import java.io.File

/**
 * Player Source
 */
class PlayerSource {

    val player: PlaybackParameters? = null

    val isEnabled: Boolean = true

    val isCacheEnabled: Boolean = false

    var isPreload: Boolean = false

    val file: File? = null

    val url: String? = null
}
