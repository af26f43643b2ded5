/*
 * Shows a rotating strip of profile messages inside a given ConstraintLayout, covering bargain
 * messages and unconfirmed orders with a confirmation countdown. refresh replaces the stored list
 * and rebuilds one row per entry in a ViewFlipper. The first time, it also inserts the flipper
 * layout at index 0 of the root, and rotation starts only when there is more than one row. The
 * flipper layout is inflated lazily and reused across refreshes, and flipperAdded records whether
 * it is attached. Tapping a row logs a tracking event, then opens the message detail or order
 * detail screen.
 */
package com.netease.cbg.dialog

import android.content.Context
import android.content.Intent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ViewFlipper

import androidx.constraintlayout.widget.ConstraintLayout

import app.ext.intDpToPx
import tracking.ClickEvent

import com.netease.cbg.R
import com.netease.cbg.activities.OrderDetailActivity
import com.netease.cbg.common.EventTracker
import com.netease.cbg.common.ProductFactory
import com.netease.cbg.compat.MessageDetailActivityCompat
import com.netease.cbg.databinding.ItemBargainMessageViewBinding
import com.netease.cbg.databinding.LayoutMeMessageViewBinding
import com.netease.cbg.models.CarouselBargainInfo
import com.netease.cbg.models.Equip
import com.netease.cbg.models.Order
import com.netease.cbg.models.ProfileFlipperInfo
import com.netease.cbg.models.UnConfirmedOrderWithReportInfo
import com.netease.cbg.util.CountDownFormatUtil
import com.netease.cbg.util.HtmlColorUtil
import com.netease.cbgbase.net.ImageLoader

class ProfileFlipperMessageHolder(
    private val context: Context,
    val rootView: ConstraintLayout,
) {
    /**
     * Holds the most recent entries; setInfos replaces it when given a non-null list, and refresh
     * always replaces it.
     */
    private val infoList = mutableListOf<ProfileFlipperInfo>()
    /**
     * Inflated with no parent on first access, so every later refresh reuses the same view tree.
     */
    private val bindingLazy = lazy {
        LayoutMeMessageViewBinding.inflate(LayoutInflater.from(rootView.context))
    }
    private val binding get() = bindingLazy.value

    /**
     * Set once refresh has inserted binding.root into rootView, and cleared by removeFlipperView.
     */
    private var flipperAdded = false

    /**
     * Called only when the layout is not attached, just before it is inserted.
     */
    private fun configureFlipper(flipper: ViewFlipper) {
        flipper.setInAnimation(flipper.context, R.anim.scroll_in)
        flipper.setOutAnimation(flipper.context, R.anim.scroll_out)
        // 轮播时间间隔
        flipper.flipInterval = DELAY
    }

    // flipping control
    private fun startFlipping() {
        // A single child has nothing to rotate to, and the isFlipping check avoids restarting a
        // running flipper.
        if (binding.messageFlipper.childCount > 1 && !binding.messageFlipper.isFlipping) {
            binding.messageFlipper.startFlipping()
        }
    }

    private fun stopFlipping() {
        if (binding.messageFlipper.isFlipping) {
            binding.messageFlipper.stopFlipping()
        }
    }

    /**
     * Stores the list without touching any view and reports whether anything is left to show. A
     * null list keeps the earlier entries, so two stored items plus null returns true. With no
     * default factory it returns false and changes nothing.
     */
    fun setInfos(list: List<ProfileFlipperInfo>?): Boolean {
        if (ProductFactory.getDefaultFactory() == null) {
            return false
        }
        list?.apply {
            infoList.clear()
            infoList.addAll(this)
        }
        return infoList.isNotEmpty()
    }

    /**
     * Stops rotation and detaches the layout; the stored list is kept.
     */
    fun dismiss() {
        if (flipperAdded) {
            stopFlipping()
        }
        removeFlipperView()
    }

    /**
     * Clearing the flag makes the next refresh configure the flipper and insert it at index 0
     * again.
     */
    fun removeFlipperView() {
        if (flipperAdded) {
            rootView.removeView(binding.root)
            flipperAdded = false
        }
        rootView.removeView(binding.root)
    }

    fun refresh(list: List<ProfileFlipperInfo>) {
        // Without a default factory no row can be built, so the strip is torn down.
        val factory = ProductFactory.getDefaultFactory() ?: run {
            dismiss()
            removeFlipperView()
            return
        }
        infoList.clear()
        infoList.addAll(list)

        // An empty list hides the layout but keeps it attached, so a later non-empty refresh only
        // makes it visible again.
        if (infoList.isEmpty()) {
            binding.root.visibility = View.GONE
            return
        }
        binding.root.visibility = View.VISIBLE
        // Rows are rebuilt from scratch on every refresh, in list order.
        binding.messageFlipper.removeAllViews()
        infoList.forEach {
            binding.messageFlipper.addView(createItemView(it, factory))
        }
        if (!flipperAdded) {
            configureFlipper(binding.messageFlipper)
            rootView.addView(
                binding.root,
                0,
                ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT
                )
            )
            flipperAdded = true
        }
        // For example, going from three items to one stops a running flipper so the single row
        // stays in place.
        if (binding.messageFlipper.childCount > 1) {
            startFlipping()
        } else {
            stopFlipping()
        }
    }

    /**
     * The row content depends on the entry subtype and on factory.isXyq; any other subtype returns
     * an empty row with no click listener.
     */
    private fun createItemView(
        info: ProfileFlipperInfo,
        productFactory: ProductFactory,
    ): View {
        val binding = ItemBargainMessageViewBinding.inflate(
            LayoutInflater.from(rootView.context)
        )
        if (info is CarouselBargainInfo) {
            if (productFactory.isXyq) {
                ImageLoader.getInstance().load2(
                    ImageLoader.ImageRequest(binding.ivIcon, info.icon)
                        .setCornerRadius(9.intDpToPx())
                )
                binding.tvTitle.text = info.title
                binding.tvSubtitle.text = info.subtitle
                binding.tvTime.text = info.send_time
            } else {
                ImageLoader.getInstance().load2(
                    ImageLoader.ImageRequest(binding.ivIcon, info.icon)
                        .setCornerRadius(9.intDpToPx())
                )
                // Checked right after the load request, so the icon is hidden if no drawable is
                // set at that moment.
                if (binding.ivIcon.drawable == null) {
                    binding.ivIcon.visibility = View.GONE
                } else {
                    binding.ivIcon.visibility = View.VISIBLE
                }
                // Outside Xyq, a bargain row shows only the subject and the send time.
                binding.tvSubtitle.visibility = View.GONE
                binding.tvTitle.text = info.subject
                binding.tvTime.text = info.send_time
            }
            binding.root.setOnClickListener { onCarouselClick(this, info, it) }
        } else if (info is UnConfirmedOrderWithReportInfo) {
            ImageLoader.getInstance().load2(
                ImageLoader.ImageRequest(binding.ivIcon, info.icon)
                    .setCornerRadius(9.intDpToPx())
            )
            binding.tvTitle.text = info.subject
            binding.tvTime.text = info.create_time
            binding.tvSubtitle.setTimeFormator { hours, minutes, secs ->
                formatCountdown(hours, minutes, secs)
            }
            // A null remaining time counts as 0, and seconds become milliseconds, so 90 becomes
            // 90000.
            binding.tvSubtitle.start((info.expired_remain_seconds ?: 0) * 1000L)
            // When the countdown ends, the subtitle is replaced by the expiry notice.
            binding.tvSubtitle.setOnCountEndListener {
                showConfirmExpired(binding)
            }
            binding.root.setOnClickListener { onOrderClick(this, productFactory, info, it) }
        }
        return binding.root
    }

    companion object {

        /**
         * Flip interval in milliseconds, which is three seconds per row.
         */
        private val DELAY = 3000

        private fun onCarouselClick(
            holder: ProfileFlipperMessageHolder,
            info: ProfileFlipperInfo,
            it: View,
        ) {
            EventTracker.getInstance().trackEvent(it, ClickEvent.BARGAIN_MESSAGE)
            // info is a CarouselBargainInfo here, because this listener is set only in that branch
            // of createItemView.
            MessageDetailActivityCompat.openMessageDetail(
                holder.context, ProductFactory.getDefaultFactory()!!, "还价信息",
                (info as CarouselBargainInfo).msgid,
                info.msg_sn,
                info.msg_type
            )
        }

        private fun formatCountdown(hours: Int, minutes: Int, seconds: Int): CharSequence {
            // Rebuilds total seconds from the parts, so 1 h 2 m 5 s becomes 3725, and 3725000 ms
            // is passed to the formatter. The HTML result is placed in the template and turned
            // into spans.
            val expireRemainSeconds = hours * 3600 + minutes * 60 + seconds
            val time = CountDownFormatUtil.formatCountdownHtml(
                expireRemainSeconds * 1000L
            )
            val format = "剩余确认时间：%s"
            return HtmlColorUtil.toSpanned(format.format(time))
        }

        private fun showConfirmExpired(binding: ItemBargainMessageViewBinding) {
            binding.tvSubtitle.setText("确认收货时间已过，可前往订单查看")
        }

        private fun onOrderClick(
            holder: ProfileFlipperMessageHolder,
            factory: ProductFactory, info: ProfileFlipperInfo, it: View,
        ) {
            EventTracker.getInstance().trackEvent(it, ClickEvent.UNCONFIRMED_ORDER)
            val intent = Intent(holder.context, OrderDetailActivity::class.java)
            // Xyq needs only the epay order id. Other products get an Order carrying the product
            // key, the epay id and an Equip whose server id falls back to 0 when null.
            if (factory.isXyq) {
                intent.putExtra(
                    "key_orderid_to_epay",
                    (info as UnConfirmedOrderWithReportInfo).orderid_to_epay
                )
            } else {
                val order = Order()
                order.product = ProductFactory.getDefaultProductKey()
                order.orderid_to_epay = (info as UnConfirmedOrderWithReportInfo).orderid_to_epay
                order.equip = Equip().apply {
                    serverid = (info as UnConfirmedOrderWithReportInfo).serverid ?: 0
                }
                intent.putExtra("extra_order_info", order)
            }
            // Started from holder.context with no extra intent flags.
            holder.context.startActivity(intent)
        }

    }
}
