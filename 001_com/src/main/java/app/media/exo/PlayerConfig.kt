/*
 * Load control keeping 4–7 s buffered, starting after 1 s, or 3 s after a rebuffer.
 */
package app.media.exo

import com.google.android.exoplayer2.DefaultLoadControl
import com.google.android.exoplayer2.upstream.DefaultAllocator

class PlayerConfig
    : DefaultLoadControl(
    DefaultAllocator(true, 65536),
    4000, 7000, 1000, 3000, -1, true, 0,
    false
) {
    companion object
}
