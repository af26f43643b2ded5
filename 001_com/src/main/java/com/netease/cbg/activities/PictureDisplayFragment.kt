/*
 * Shows one picture in a zoomable view. newInstance stores the picture id in the fragment
 * arguments, and onCreate reads it back. Once the view exists, the download starts and
 * ImageLoadCallback puts either the bitmap or a placeholder into the view.
 */
package com.netease.cbg.activities

import android.graphics.Bitmap
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import com.davemorrissey.labs.subscaleview.ImageSource
import com.davemorrissey.labs.subscaleview.SubsamplingScaleImageView
import com.netease.cbg.R
import com.netease.cbgbase.net.ImageLoader

class PictureDisplayFragment : Fragment() {

    /**
     * Stays null when the arguments carry no id, and then no download is started.
     */
    private var picId: String? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        arguments?.getString(EXTRA_PIC_ID)?.let { newPicId ->
            picId = newPicId
            super.onCreate(savedInstanceState)
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_display_picture, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Started here rather than in onCreateView, so the callback gets a view that is already
        // inflated.
        picId?.let {
            ImageLoader.getInstance().downloadBitmap(
                it, ImageLoadCallback(
                    view
                )
            )
        }
    }

    companion object {
        private const val EXTRA_PIC_ID = "pic_id"

        fun newInstance(picId: String): PictureDisplayFragment {
            return PictureDisplayFragment().apply {
                arguments = Bundle().apply {
                    putString(EXTRA_PIC_ID, picId)
                }
            }
        }
    }

    /**
     * Holds the fragment's root view and finds the image view again on each result. A null bitmap
     * leaves the view unchanged, while a failure shows the default placeholder.
     */
    private class ImageLoadCallback(val view: View) : ImageLoader.BitmapCallback {
        override fun onFailure(error: Any?) {
            val imageView = view.findViewById<SubsamplingScaleImageView>(R.id.image_view)
            imageView?.setImage(ImageSource.resource(R.drawable.default_placeholder))
        }

        override fun onReady(bitmap: Bitmap?) {
            bitmap?.let {
                val imageView = view.findViewById<SubsamplingScaleImageView>(R.id.image_view)
                imageView?.setImage(ImageSource.bitmap(it))
            }
        }
    }
}
