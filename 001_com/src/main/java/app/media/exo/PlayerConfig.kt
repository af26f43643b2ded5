package app.media.exo

import com.google.android.exoplayer2.DefaultLoadControl

/**
 * Buffers 4 to 7 s; playback starts after 1 s, or 3 s after a rebuffer.
 */
class PlayerConfig
    : DefaultLoadControl(
    l1.m_2(true, 65536),
    4000, 7000, 1000, 3000, -1, true, 0,
    false
) {
    companion object
}
