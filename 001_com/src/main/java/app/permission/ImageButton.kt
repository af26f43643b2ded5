package app.permission

import android.view.View
import androidx.annotation.DrawableRes

/** A button of the OCR page's tool bar: its icon, its name and what a click does. */
class ImageButton(@DrawableRes val iconRes: Int, val name: String, val onClick: View.OnClickListener)
