/*
 * Builds a dismissible banner: a cropped image filling a fixed-ratio frame, with a close button
 * pinned to its top-end corner. Image taps go straight to itemClickListener. Close taps first open
 * a two-button confirmation dialog, and closeListener is called only from that dialog's callback.
 * The companion factories create one banner per Advertise and wire the tap to AdLauncher. They
 * wire the close to removing the header, recording the dismissal in AdvertiseSetting and sending a
 * BikeHelper event. They then insert the banner as a hidden list header and start loading the ad
 * image.
 */
package com.netease.cbg.widget

import android.content.Context
import android.content.DialogInterface
import android.util.AttributeSet
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.AbsListView
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.ListView
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageView
import com.netease.cbg.R
import com.netease.cbg.common.AdHelper
import com.netease.cbg.common.AdLauncher
import com.netease.cbg.helper.BikeHelper
import com.netease.cbg.setting.AdvertiseSetting
import com.netease.cbg.util.ExposureHelper
import com.netease.cbgbase.advertise.Advertise
import com.netease.cbgbase.net.ImageLoader
import com.netease.cbgbase.utils.DialogHelper
import com.netease.cbgbase.widget.RatioFrameLayout
import listpaging.FlowListHelper

class AdPlacementImageView : RatioFrameLayout {

    /**
     * Called with the tapped image view; while it is null, image taps do nothing.
     */
    var itemClickListener: ((View) -> Unit)? = null
    /**
     * Fired from the confirmation dialog's callback rather than on the close tap itself, and it
     * receives the close button view.
     */
    var closeListener: ((View) -> Unit)? = null
    val imageView: ImageView
    private val closeButton: ImageView

    /**
     * All three constructors build the same two children; the image is added first so the close
     * button, added second, draws on top of it.
     */
    constructor(context: Context) : super(context) {
        setRatio(0.28f)
        imageView = AppCompatImageView(context).also { view ->
            view.scaleType = ImageView.ScaleType.CENTER_CROP
        }
        closeButton = AppCompatImageView(context).also { view ->
            view.setImageResource(R.drawable.ic_ad_close)
        }
        addView(imageView, FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT))
        // END or TOP keeps the close button in the trailing upper corner, so it moves to the left
        // edge in right-to-left layouts.
        addView(closeButton, FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT).also { params -> params.gravity = Gravity.END or Gravity.TOP })
        imageView.setOnClickListener { view -> onImageClick(view) }
        closeButton.setOnClickListener { view -> onCloseClick(view) }
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        setRatio(0.28f)
        imageView = AppCompatImageView(context).also { view ->
            view.scaleType = ImageView.ScaleType.CENTER_CROP
        }
        closeButton = AppCompatImageView(context).also { view ->
            view.setImageResource(R.drawable.ic_ad_close)
        }
        addView(imageView, FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT))
        addView(closeButton, FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT).also { params -> params.gravity = Gravity.END or Gravity.TOP })
        imageView.setOnClickListener { view -> onImageClick(view) }
        closeButton.setOnClickListener { view -> onCloseClick(view) }
    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        setRatio(0.28f)
        imageView = AppCompatImageView(context).also { view ->
            view.scaleType = ImageView.ScaleType.CENTER_CROP
        }
        closeButton = AppCompatImageView(context).also { view ->
            view.setImageResource(R.drawable.ic_ad_close)
        }
        addView(imageView, FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT))
        addView(closeButton, FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT).also { params -> params.gravity = Gravity.END or Gravity.TOP })
        imageView.setOnClickListener { view -> onImageClick(view) }
        closeButton.setOnClickListener { view -> onCloseClick(view) }
    }

    private fun onImageClick(view: View) {
        itemClickListener?.invoke(view)
    }

    private fun onCloseClick(view: View) {
        // Inflated with a null parent; the view is only handed to the dialog below.
        val viewLayout = LayoutInflater.from(context).inflate(R.layout.layout_dialog_cancel_register, null)
        viewLayout.findViewById<TextView>(R.id.title).text = "关闭确认"
        viewLayout.findViewById<TextView>(R.id.msg).also { view ->
            view.gravity = Gravity.CENTER
        }.text = "确认关闭该处展示信息？"
        // The callback gets the dialog, but the close button view, not the dialog, is what
        // closeListener receives.
        DialogHelper.showViewTwoButtonDialog(context, viewLayout, "今日不再展示", "再想想") { di, _ ->
            onCloseConfirmed(view, di)
        }
    }

    private fun onCloseConfirmed(view: View, di: DialogInterface) {
        closeListener?.invoke(view)
    }

    companion object {
        fun addListViewHeader(context: Context, listView: ListView, advertise: Advertise): View {
            return addListViewHeaderWrapped(context, listView, advertise, false)
        }

        /**
         * When preLoadStoreHouse is true, ExposureHelper wraps the banner, and the wrapper rather
         * than the banner becomes the list header and the return value.
         */
        fun addListViewHeaderWrapped(context: Context, listView: ListView, advertise: Advertise, preLoadStoreHouse: Boolean): View {
            val headerView = AdPlacementImageView(context)
            // header is a var captured by closeListener below. It is reassigned before any click
            // can happen, so the close handler removes the view that was actually added to the
            // list, such as the exposure wrapper rather than the inner banner.
            var header: View = headerView
            // Full width with wrap-content height, using the AbsListView params type that ListView
            // lays out its header children with.
            headerView.layoutParams = AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
            headerView.itemClickListener = { view ->
                AdLauncher.getInstance().launch(context, advertise)
            }
            headerView.closeListener = { view ->
                listView.removeHeaderView(header)
                AdvertiseSetting.getInstance().dismiss(advertise)
                BikeHelper.sendEmpty("0x000001")
            }
            if (preLoadStoreHouse) {
                header = ExposureHelper.attachExposureView(headerView, ExposureHelper.createAdExposure(advertise))
                listView.addHeaderView(header)
            } else {
                listView.addHeaderView(headerView)
                header = headerView
            }
            // Image loading and ad tagging target the inner image view even when a wrapper is
            // returned.
            ImageLoader.getInstance().displayWebp(headerView.imageView, advertise.icon)
            // The header starts GONE, so it takes no room in the list until a caller changes its
            // visibility.
            header.setVisibility(View.GONE)
            AdHelper.bindAdTag(headerView.imageView, advertise)
            return header
        }

        /**
         * Same wiring as the ListView variant but for FlowListHelper, with no exposure wrapping,
         * so the banner itself is added, removed on close and returned.
         */
        fun addAdapterHeader(context: Context, listView: FlowListHelper<Any>, advertise: Advertise): View {
            val headerView = AdPlacementImageView(context)
            headerView.layoutParams = AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
            headerView.itemClickListener = { view ->
                AdLauncher.getInstance().launch(context, advertise)
            }
            headerView.closeListener = { view ->
                listView.removeHeaderView(headerView)
                AdvertiseSetting.getInstance().dismiss(advertise)
                BikeHelper.sendEmpty("0x000001")
            }
            listView.addHeaderView(headerView)
            ImageLoader.getInstance().displayWebp(headerView.imageView, advertise.icon)
            headerView.setVisibility(View.GONE)
            AdHelper.bindAdTag(headerView.imageView, advertise)
            return headerView
        }
    }
}
