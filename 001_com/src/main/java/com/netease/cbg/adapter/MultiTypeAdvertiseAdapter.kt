/*
 * Shows a list of Advertise items, each row built from one normal layout that ExposureHelper
 * wraps, and reuses rows through a keyed view tag that holds the row's holder. The plain view tag
 * holds the row's current position. One shared click listener reads both tags, passes traffic
 * info, then hands the item to the holder. The holder binds title, content and rounded icon, and
 * registers the row for exposure tracking. On click it launches the ad and records a click event.
 */
package com.netease.cbg.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import app.exposure.ExposureTracker
import app.tracking.ClickEvent
import com.netease.cbg.R
import com.netease.cbg.common.AdLauncher
import com.netease.cbg.common.EventTracker
import com.netease.cbg.models.UserPageTracingInfo
import com.netease.cbg.tracker.widget.ExposureView
import com.netease.cbg.util.ExposureHelper
import com.netease.cbgbase.adapter.AbsViewHolder
import com.netease.cbgbase.adapter.ListBaseAdapter
import com.netease.cbgbase.advertise.Advertise
import com.netease.cbgbase.net.ImageLoader

class MultiTypeAdvertiseAdapter(context: Context) : ListBaseAdapter<Advertise>(
    context
) {

    /**
     * One listener instance serves every row. It reads the holder from the keyed tag and the
     * position from the plain tag, so getView must set both before a click can arrive.
     */
    private val itemClickListener = View.OnClickListener { v ->
        val holder = v?.getTag(R.id.tag_multi_type_advertise) as BaseMultiTypeAdViewHolder
        val index = v.tag as Int
        // Drops clicks whose stored position no longer fits the list. For example, a row tagged 5
        // is ignored once the data has shrunk to 3 items (count - 1 = 2).
        if (index < 0 || index > count - 1) {
            return@OnClickListener
        }
        // Traffic info is passed before the holder launches the ad.
        UserPageTracingInfo.passTrafficInfoToCertainPage(v.context, "f_front_page_ad_data")
        val advertise = getItem(index)
        holder.onItemClick(advertise, index)
    }


    override fun getView(position: Int, convertView: View?, parent: ViewGroup?): View {
        var holder: BaseMultiTypeAdViewHolder
        // New rows are inflated with no parent, wrapped by ExposureHelper, and store their holder
        // under the keyed tag. Recycled rows get their holder back from that tag.
        val view: View =
            if (convertView == null) {
                val viewLayout =
                    LayoutInflater.from(mContext).inflate(R.layout.layout_item_advertise_normal, null)
                val viewEx = ExposureHelper.createExposureView(viewLayout)
                holder = AdvertiseHolderNormal(viewEx)
                val v = holder.mView
                v.setTag(R.id.tag_multi_type_advertise, holder)
                v
            } else {
                holder = convertView.getTag(R.id.tag_multi_type_advertise) as BaseMultiTypeAdViewHolder
                convertView
            }
        val advertise = getItem(position)
        // The position is rewritten on every call because a recycled row may now show a different
        // item.
        view.tag = position
        view.setOnClickListener(itemClickListener)
        holder.bind(advertise)
        return view
    }

    /**
     * Only one row type exists, so any convertView passed in was built with the normal layout and
     * holder.
     */
    override fun getViewTypeCount(): Int {
        return 1
    }


    /**
     * Base holder whose hooks do nothing; subclasses override bind and onItemClick.
     */
    open class BaseMultiTypeAdViewHolder(view: View) : AbsViewHolder(view) {

        open fun bind(advertise: Advertise?) {

        }

        open fun onItemClick(item: Advertise, position: Int) {

        }
    }


    /**
     * 默认展示的广告,icon，title ，subTitle
     */
    class AdvertiseHolderNormal(view: View) : BaseMultiTypeAdViewHolder(view) {
        private var rootView: View = view

        private val titleView: TextView
        private val subTitleView: TextView
        private val iconView: ImageView

        init {
            titleView = findViewById(R.id.tv_title)
            subTitleView = findViewById(R.id.tv_sub_title)
            iconView = findViewById(R.id.iv_game)
        }

        /**
         * Opens the ad through AdLauncher, then tags the click event with "type|id", e.g. type 2
         * and id 15 give "2|15".
         */
        override fun onItemClick(item: Advertise, position: Int) {
            AdLauncher.getInstance().launch(mContext, item)
            EventTracker.getInstance()
                .trackEventWithTag(rootView, ClickEvent.ADVERTISE_CLICK, "${item.advertise_type}|${item.id}")
        }

        override fun bind(advertise: Advertise?) {
            advertise?.let {
                titleView.text = it.title
                subTitleView.text = it.content
                ImageLoader.getInstance().displayRounded(iconView, it.icon)

                // Exposure is registered only when the holder's view is an ExposureView. The
                // delayed check is scheduled only after the target has been set.
                if (rootView is ExposureView) {
                    ExposureTracker.getInstance().setExposureTarget(
                        rootView, ExposureHelper.createAdExposure(it)
                    )
                    ExposureHelper.checkExposureDelayed(rootView)
                }
            }
        }

    }
}
