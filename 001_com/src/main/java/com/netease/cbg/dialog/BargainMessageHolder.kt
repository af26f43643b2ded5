/*
 * Shows bargain messages as an auto-flipping carousel at the top of a host ConstraintLayout, with
 * one inflated row per message inside a ViewFlipper. bindData only stores the list and reports
 * whether it is usable. showCarousel rebuilds the flipper's children and, on first use, configures
 * the flipper and adds the lazily inflated layout at index 0 of rootView; it then starts or stops
 * flipping based on how many children there are. pauseCarousel and removeCarousel stop flipping
 * and detach the layout, and the attached flag tracks whether it is currently in rootView. Each
 * method, and the binding's initializer through bindingThunder, first offers its call to
 * ThunderUtil through a static Thunder field and returns ThunderUtil's result when canDrop accepts
 * it.
 */
package com.netease.cbg.dialog

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ViewFlipper
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.view.isVisible
import com.netease.cbg.R
import com.netease.cbg.common.ProductFactory
import com.netease.cbg.databinding.ItemBargainMessageViewBinding
import com.netease.cbg.databinding.LayoutMeMessageViewBinding
import com.netease.cbg.kylin.ThunderUtil
import com.netease.cbg.kylin.model.Thunder
import com.netease.cbg.models.CarouselBargainInfo
import com.netease.cbgbase.net.ImageHelper
import com.netease.loginapi.DimenUtil
import com.netease.loginapi.LogActions
import com.netease.loginapi.Tracker
import com.netease.xyqcbg.activities.MessageDetailActivity

class BargainMessageHolder(
    val context: Context,
    val rootView: ConstraintLayout
) {
    /**
     * Static state is shared by every instance, so setting thunder or bindingThunder affects all
     * holders at once.
     */
    companion object {
        /**
         * Click handler for every row; the holder is passed in explicitly so its context can be
         * used. Unless ThunderUtil takes the call, it logs BARGAIN_MESSAGE_CLICK for the tapped
         * view and opens MessageDetailActivity with a fixed title and the item's msgid.
         */
        @JvmStatic
        private fun onItemClick(self: BargainMessageHolder, info: CarouselBargainInfo, v: View) {
            val thunderInfo = thunder ?: null
            // When thunder is set and canDrop accepts these arguments and types, dropVoid handles
            // the call and the normal body is skipped; each method below opens with this same
            // guard.
            if (thunderInfo != null &&
                ThunderUtil.canDrop(arrayOf(self, info, v), arrayOf(
                        BargainMessageHolder::class.java,
                        CarouselBargainInfo::class.java,
                        View::class.java
                    ),null, thunderInfo,true,13749)
            ){
                ThunderUtil.dropVoid(arrayOf(self, info, v), arrayOf(
                    BargainMessageHolder::class.java,
                    CarouselBargainInfo::class.java,
                    View::class.java
                ),null, thunderInfo,true,13749)
                return
            }
            Tracker.getInstance().trackClick(v, LogActions.BARGAIN_MESSAGE_CLICK)
            MessageDetailActivity.start(self.context, "还价信息", info.msgid)
        }

        @JvmField
        var thunder: Thunder? = null

        @JvmField
        var bindingThunder: Thunder? = null
    }

    /**
     * Replaced wholesale, cleared then refilled, by bindData and showCarousel rather than appended
     * to.
     */
    private var bargainInfos = arrayListOf<CarouselBargainInfo>()

    /**
     * Inflated once, on first access, with no parent so it can later be added to rootView with
     * explicit layout params. removeCarousel touches binding.root unconditionally, so calling it
     * forces this inflation even if nothing was ever shown.
     */
    private val binding: LayoutMeMessageViewBinding by lazy {
        if (bindingThunder==null||!ThunderUtil.canDrop(arrayOf(), null, this, bindingThunder,false,13750)){
            LayoutMeMessageViewBinding.inflate(
                LayoutInflater.from(rootView.context)
            )
        } else {
            ThunderUtil.drop(arrayOf(), null, this, bindingThunder,false,13750) as LayoutMeMessageViewBinding
        }
    }

    /**
     * True while binding.root is a child of rootView. Because removeCarousel clears it, the next
     * showCarousel runs setupFlipper and addView again.
     */
    private var attached = false

    /**
     * 绑定数据，并判断数据是否可用
     */
    fun bindData(bargainInfos: List<CarouselBargainInfo>?): Boolean {
        val thunderInfo = thunder ?: null
        if (thunderInfo != null &&
            ThunderUtil.canDrop(arrayOf(bargainInfos), arrayOf(
                    List::class.java,
                ), this, thunderInfo,false,13741)
        ){
            val rst = ThunderUtil.drop(arrayOf(bargainInfos), arrayOf(
                List::class.java,
            ), this, thunderInfo,false,13741)
            return rst as Boolean
        }
        // Data is stored only when the default product config has bargaining enabled. A null list
        // keeps the previous contents, so the result then reflects older data. When bargaining is
        // disabled, false is returned and the list is left untouched. No views are built here.
        if (ProductFactory.getDefaultFactory()?.productConfig?.isBargainEnabled() == true) {
            bargainInfos?.let {
                this.bargainInfos.clear()
                this.bargainInfos.addAll(it)
            }
            return this.bargainInfos.isNotEmpty()
        }
        return false
    }

    /**
     * 开始自动翻页播放
     */
    private fun startFlipping() {
        val thunderInfo = thunder ?: null
        if (thunderInfo != null &&
            ThunderUtil.canDrop(arrayOf(), null, this, thunderInfo,false,13743)
        ){
            ThunderUtil.dropVoid(arrayOf(), null, this, thunderInfo,false,13743)
            return
        }
        // A single child has nothing to rotate, so flipping needs two or more messages; the
        // isFlipping check avoids restarting a running cycle.
        if (binding.messageFlipper.childCount > 1 && !binding.messageFlipper.isFlipping) {
            binding.messageFlipper.startFlipping()
        }
    }

    /**
     * 停止自动翻页播放
     */
    private fun stopFlipping() {
        val thunderInfo = thunder ?: null
        if (thunderInfo != null &&
            ThunderUtil.canDrop(arrayOf(), null, this, thunderInfo,false,13744)
        ){
            ThunderUtil.dropVoid(arrayOf(), null, this, thunderInfo,false,13744)
            return
        }
        if (binding.messageFlipper.isFlipping) {
            binding.messageFlipper.stopFlipping()
        }
    }

    /**
     * 展示轮播信息
     */
    fun showCarousel(list: List<CarouselBargainInfo>) {
        val thunderInfo = thunder ?: null
        if (thunderInfo != null &&
            ThunderUtil.canDrop(arrayOf(list), arrayOf(
                    List::class.java,
                ), this, thunderInfo,false,13742)
        ){
            ThunderUtil.dropVoid(arrayOf(list), arrayOf(
                List::class.java,
            ), this, thunderInfo,false,13742)
            return
        }
        // When bargaining is disabled, the carousel is stopped and detached instead of shown.
        if (ProductFactory.getDefaultFactory()?.productConfig?.isBargainEnabled() == true) {
            this.bargainInfos.clear()
            this.bargainInfos.addAll(list)
            // An empty list only hides the layout: it stays attached and the flipper keeps its old
            // children.
            if (this.bargainInfos.isEmpty()) {
                binding.root.isVisible = false
                return
            }
            binding.root.isVisible = true
            // Rows are rebuilt from scratch on every call, so the flipper order always matches the
            // list order.
            binding.messageFlipper.removeAllViews()
            this.bargainInfos.forEach {
                val turnView = createItemView(it)
                binding.messageFlipper.addView(turnView)
            }
            if (!attached) {
                setupFlipper(binding.messageFlipper)
                // Index 0 puts the carousel first among rootView's children, with full width and
                // content height.
                rootView.addView(
                    binding.root,
                    0,
                    ViewGroup.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT
                    )
                )
                attached = true
            }
            // For example, three messages give three children and start a rotation every 3000 ms,
            // while a single message stops any rotation left over from an earlier, longer list.
            if (binding.messageFlipper.childCount > 1) {
                startFlipping()
            } else {
                stopFlipping()
            }
        } else {
            pauseCarousel()
            removeCarousel()
        }
    }

    /**
     * 隐藏轮播信息
     */
    fun pauseCarousel() {
        val thunderInfo = thunder ?: null
        if (thunderInfo != null &&
            ThunderUtil.canDrop(arrayOf(), null, this, thunderInfo,false,13747)
        ){
            ThunderUtil.dropVoid(arrayOf(), null, this, thunderInfo,false,13747)
            return
        }
        // stopFlipping runs only while attached, but removeCarousel detaches the layout either
        // way, so this call also takes the carousel out of rootView.
        if (attached) {
            stopFlipping()
        }
        removeCarousel()
    }

    fun removeCarousel() {
        val thunderInfo = thunder ?: null
        if (thunderInfo != null &&
            ThunderUtil.canDrop(arrayOf(), null, this, thunderInfo,false,13748)
        ){
            ThunderUtil.dropVoid(arrayOf(), null, this, thunderInfo,false,13748)
            return
        }
        // Clearing attached makes the next showCarousel reconfigure the flipper and re-add the
        // layout.
        if (attached) {
            rootView.removeView(binding.root)
            attached = false
        }
        rootView.removeView(binding.root)
    }

    private fun createItemView(it: CarouselBargainInfo): View {
        val thunderInfo = thunder ?: null
        if (thunderInfo != null &&
            ThunderUtil.canDrop(arrayOf(it), arrayOf(
                    CarouselBargainInfo::class.java,
                ), this, thunderInfo,false,13746)
        ){
            val rst = ThunderUtil.drop(arrayOf(it), arrayOf(
                CarouselBargainInfo::class.java,
            ), this, thunderInfo,false,13746)
            return rst as View
        }
        // Each call inflates a fresh parentless row and fills in the icon (rounded by 9 dp
        // converted to pixels), title, subtitle and send time, then wires the row's click to
        // onItemClick with this message.
        val turnView = ItemBargainMessageViewBinding.inflate(
            LayoutInflater.from(rootView.context)
        )
        ImageHelper.getInstance().display(
            ImageHelper.ImageRequest(turnView.ivIcon, it.icon)
                .setRoundCorner(DimenUtil.dp2px(9))
        )
        turnView.tvTitle.text = it.title
        turnView.tvSubtitle.text = it.subtitle
        turnView.tvSendTime.text = it.send_time
        turnView.root.setOnClickListener { v -> onItemClick(this,it, v) }
        return turnView.root
    }

    private fun setupFlipper(flipper: ViewFlipper) {
        val thunderInfo = thunder ?: null
        if (thunderInfo != null &&
            ThunderUtil.canDrop(arrayOf(flipper), arrayOf(
                    ViewFlipper::class.java,
                ), this, thunderInfo,false,13745)
        ){
            ThunderUtil.dropVoid(arrayOf(flipper), arrayOf(
                ViewFlipper::class.java,
            ), this, thunderInfo,false,13745)
            return
        }
        // Runs before the layout first joins rootView, so the animations and the 3000 ms interval
        // are in place before startFlipping is called.
        flipper.setInAnimation(flipper.context, R.anim.scroll_in)
        flipper.setOutAnimation(flipper.context, R.anim.scroll_out)
        flipper.flipInterval = 3000
    }
}
