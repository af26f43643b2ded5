package ocrapi

import android.view.View
import androidx.annotation.DrawableRes
import app.permission.ImageButton

/**
 * The extra entrances (icon buttons) that the app adds to the OCR page's tool bar.
 */
class EntranceBuilder {
    val imageButtonList = ArrayList<ImageButton>()

    fun addEntrance(entrance: ImageButton) {
        imageButtonList.add(entrance)
    }

    companion object {
        fun Entrance(@DrawableRes iconRes: Int, name: String, onClick: View.OnClickListener) =
            ImageButton(iconRes, name, onClick)
    }
}
