/*
 * Lets the round linear layout take its background from a downloaded image, picking the normal or
 * the dark URL by the current dark-mode state. setBgUrls stores both URLs and applies them at
 * once. When the chosen URL is null or empty, or the download fails or returns no bitmap, the
 * parent's own skin is applied instead.
 */
package com.netease.cbg.skin.thirdwidgetcompat

import android.content.Context
import android.graphics.Bitmap
import android.graphics.drawable.BitmapDrawable
import android.util.AttributeSet
import com.netease.cbg.widget.RoundLinearLayout
import com.netease.cbgbase.net.ImageLoader
import app.darkmode.DarkModeManager

class HttpBgSupportForRoundLinearLayout : RoundLinearLayout {
    private var normalBgUrl: String? = null
    private var darkBgUrl: String? = null

    constructor(context: Context?, attrs: AttributeSet?) : super(context, attrs)

    // Falls back to the parent's resource-based skin
    private fun applySkinDirect() {
        // This named wrapper lets the anonymous callback reach this class's parent applySkin.
        super.applySkin()
    }

    override fun applySkin() {
        val bgUrl = if (DarkModeManager.instance.isDarkMode()) darkBgUrl else normalBgUrl
        if (bgUrl.isNullOrEmpty()) {
            super.applySkin()
        } else {
            ImageLoader.getInstance().downloadBitmap(bgUrl, object : ImageLoader.BitmapCallback {
                override fun onFailure(o: Any?) {
                    applySkinDirect()
                }

                override fun onReady(bitmap: Bitmap?) {
                    background = if (bitmap != null) {
                        BitmapDrawable(resources, bitmap)
                    } else {
                        applySkinDirect()
                        // Returning here skips the background assignment, so the fallback that was
                        // just applied is not overwritten.
                        return
                    }
                }
            })
        }
    }

    /**
     * This only clears the URLs. The current background stays until the next applySkin, which then
     * uses the parent's skin.
     */
    fun clearBgUrls() {
        normalBgUrl = null
        darkBgUrl = null
    }

    fun setBgUrls(normalBgUrl: String, darkBgUrl: String) {
        this.normalBgUrl = normalBgUrl
        this.darkBgUrl = darkBgUrl
        applySkin()
    }
}
