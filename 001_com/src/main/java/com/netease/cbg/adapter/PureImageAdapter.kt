/*
 * Shows a vertical list of detail pictures, each row a code-built LinearLayout with a full-width
 * image and a 4dp spacer below it. Binding prefers the thumbnail over the full image, tags the
 * ImageView with that URL and downloads the bitmap asynchronously. The callback captures the tag
 * when it is created and ignores results once the view has been rebound to another URL. On success
 * the image fills the width with wrapped height; on failure a placeholder sits centered in a
 * 100dp-high box. setContents only stores the list.
 */
package com.netease.cbg.adapter

import android.graphics.Bitmap
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import androidx.recyclerview.widget.RecyclerView
import app.darkmode.DarkModeManager
import com.netease.cbg.R
import com.netease.cbg.models.httpmodels.EquipDetailPicInfo
import com.netease.cbgbase.net.ImageLoader
import com.netease.cbgbase.utils.DisplayUtil

class PureImageAdapter : RecyclerView.Adapter<PureImageAdapter.ViewHolder>() {
    /**
     * Null means no data: getItemCount reports 0 and onBindViewHolder returns early.
     */
    private var contents: List<EquipDetailPicInfo.ContentsBean>? = null
    private var itemClickListener: OnItemClickListener? = null

    interface OnItemClickListener {
        fun onItemClick(position: Int)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val linearLayout = LinearLayout(parent.context)
        linearLayout.orientation = LinearLayout.VERTICAL
        linearLayout.layoutParams = ViewGroup.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT
        )

        val imageView = ImageView(parent.context)
        imageView.adjustViewBounds = true
        imageView.scaleType = ImageView.ScaleType.FIT_XY
        imageView.layoutParams = ViewGroup.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT
        )
        imageView.background = DarkModeManager.getAdaptiveDrawable(parent.context, R.color.contentGrayColor)
        // The fixed id lets ViewHolder find the image with findViewById, since the row is built in
        // code without a layout file.
        imageView.id = IMAGE_VIEW_ID

        val emptyView = View(parent.context)
        emptyView.layoutParams = ViewGroup.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT,
            DisplayUtil.dpToPx(parent.context, 4.0f)
        )

        linearLayout.addView(imageView)
        linearLayout.addView(emptyView)

        return ViewHolder(linearLayout)
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        if (contents == null) {
            return
        }
        val imageView = holder.imageView
        // The thumbnail wins when it is non-null. The full image is used only when the thumbnail
        // is null, so an empty thumbnail string is still used.
        val url = contents!![position].thumbnail ?: contents!![position].image
        // The tag must be set before the callback is constructed, because ImageLoadCallback
        // captures it as expectedTag.
        imageView.tag = url
        ImageLoader.getInstance().downloadBitmap(url, ImageLoadCallback(imageView))
        // The lambda captures this bind's position and is replaced each time the holder is
        // rebound.
        imageView.setOnClickListener { v: View? ->
            if (itemClickListener != null) {
                itemClickListener!!.onItemClick(position)
            }
        }
    }

    override fun getItemCount(): Int {
        return if (contents == null) 0 else contents!!.size
    }

    inner class ViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val imageView: ImageView = view.findViewById(IMAGE_VIEW_ID)
    }

    fun setOnItemClickListener(itemClickListener: OnItemClickListener?) {
        this.itemClickListener = itemClickListener
    }

    fun setContents(contents: List<EquipDetailPicInfo.ContentsBean>?) {
        this.contents = contents
    }

    class ImageLoadCallback(private val imageView: ImageView) : ImageLoader.BitmapCallback {
        /**
         * Captured once at construction. If the view is rebound to another URL before the download
         * finishes, the tags differ and the result is dropped.
         */
        private val expectedTag: Any? = imageView.tag

        override fun onReady(bitmap: Bitmap?) {
            if (imageView.tag != expectedTag) return
            imageView.scaleType = ImageView.ScaleType.FIT_XY
            val layoutParams = imageView.layoutParams
            // Resets the height to wrap content because an earlier failure on this recycled view
            // may have fixed it at 100dp.
            layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT
            imageView.layoutParams = layoutParams
            imageView.setImageBitmap(bitmap)
        }

        override fun onFailure(arg: Any?) {
            if (imageView.tag != expectedTag) return
            // On failure the view shrinks to a 100dp box with the placeholder centered, not
            // stretched.
            imageView.scaleType = ImageView.ScaleType.CENTER_INSIDE
            val layoutParams = imageView.layoutParams
            layoutParams.height = DisplayUtil.dpToPx(imageView.context, 100.0f)
            imageView.layoutParams = layoutParams
            imageView.setImageDrawable(
                DarkModeManager.getAdaptiveDrawable(imageView.context, R.drawable.default_placeholder)
            )
        }
    }

    companion object {
        private const val IMAGE_VIEW_ID = 1
    }
}
