/*
 * Builds a share poster for one equip item that is described by a JSON object. The poster shows
 * the logged-in user's nickname and avatar, collect and bargain count labels, and an equip card
 * drawn by HomeRecoEquipViewHolder. adjustContainerWidth attaches an invisible copy of the card to
 * the root view and waits one post so it is laid out. It then draws that copy into a bitmap and
 * puts the image in place of the live card. The bitmap is kept, so a later createLayout shows the
 * image directly instead of building a new holder. Subclasses can swap the layout through
 * getLayoutId and adjust every bound holder through onHolderBound.
 */
package com.netease.cbg.unishare

import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.text.TextUtils
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import com.netease.cbg.R
import com.netease.cbg.common.LoginInformation
import com.netease.cbg.common.ResultCallback2
import com.netease.cbg.models.BargainConfig
import com.netease.cbg.models.Equip
import com.netease.cbg.util.CrashReportManager
import com.netease.cbg.viewholder.HomeRecoEquipViewHolder
import com.netease.cbg.widget.RoundLinearLayout
import com.netease.cbgbase.adapter.AbsViewHolder
import com.netease.cbgbase.net.ImageLoader
import com.netease.cbgbase.utils.DisplayUtil
import com.netease.cbgbase.utils.JsonBundleUtils

import org.json.JSONObject

/**
 * A null equipData makes bindCountViews return at once, so counts, divider and equip card are all
 * left as inflated.
 */
open class EquipPosterProvider(private val equipData: JSONObject?) : ClothShareContent {

    companion object {

        // Renders the measured holder view into a bitmap and shows it in place of the live equip layout
        private fun captureHolderBitmap(
            _this: EquipPosterProvider,
            holder: HomeRecoEquipViewHolder,
            container: ViewGroup
        ) {

            val view = holder.mView
            // Sized from the measured view, so this only works after a layout pass; ARGB_4444
            // stores 2 bytes per pixel, half of ARGB_8888.
            val bitmap = Bitmap.createBitmap(
                view.measuredWidth,
                view.measuredHeight,
                Bitmap.Config.ARGB_4444
            )
            val canvas = Canvas(bitmap)
            view.draw(canvas)
            // The swap happens only while the live equip layout is still present and visible;
            // otherwise the bitmap is only cached for the next createLayout.
            if (container.findViewById<View?>(R.id.poster_share_equip_layout) != null &&
                container.findViewById<FrameLayout>(R.id.poster_share_equip_layout)
                    .visibility == View.VISIBLE
            ) {
                container.findViewById<ImageView>(R.id.poster_share_equip_image)
                    .setImageBitmap(bitmap)
                container.findViewById<FrameLayout>(R.id.poster_share_equip_layout).visibility =
                    View.GONE
            }
            // Stored even when no swap happened, because bindCountViews checks this field to skip
            // building a live card.
            _this.posterBitmap = bitmap
        }
    }

    /**
     * Null until the first capture; once set, every later bindCountViews shows this image and
     * hides the equip layout.
     */
    private var posterBitmap: Bitmap? = null

    /**
     * Serializes equipData back to text and parses it as Equip; called once for each holder built
     * here or in adjustContainerWidth.
     */
    private fun getEquip(): Equip {
        return JsonBundleUtils.fromJson(
            equipData.toString(),
            Equip::class.java
        )
    }

    private fun bindCountViews(mView: View) {
        if (equipData == null) {
            return
        }
        // 收藏数
        val collectNum: Int = equipData.optInt("collect_num")
        val collectCountTextView =
            mView.findViewById<TextView>(R.id.collect_count_text_view)
        if (collectNum > 0) {
            collectCountTextView.visibility = View.VISIBLE
            collectCountTextView.text = "${collectNum}人收藏"
        } else {
            collectCountTextView.visibility = View.GONE
        }

        // 还价数
        val bargainCountTextView =
            mView.findViewById<TextView>(R.id.bargain_count_text_view)
        // Any parse exception hides the bargain label and is reported, so bad bargain_info never
        // stops the rest of the poster from binding.
        try {
            val bargainConfig = JsonBundleUtils.fromJson(
                equipData.optString("bargain_info"),
                BargainConfig::class.java
            )
            if (bargainConfig != null && bargainConfig.bargain_count > 0) {
                bargainCountTextView.text =
                    "${bargainConfig.bargain_count}人还价"
            } else {
                bargainCountTextView.visibility = View.GONE
            }
        } catch (e: java.lang.Exception) {
            bargainCountTextView.visibility = View.GONE
            CrashReportManager.reportException(e)
        }

        // Reads the visibility the branches above left behind; the divider stays unless both
        // labels ended up GONE.
        if (mView.findViewById<View>(R.id.collect_count_text_view).visibility == View.GONE &&
            mView.findViewById<View>(R.id.bargain_count_text_view).visibility == View.GONE
        ) {
            // 隐藏图标-文字分割线
            mView.findViewById<View>(R.id.divide_view).visibility = View.GONE
        }

        val equipLayout =
            mView.findViewById<ViewGroup>(R.id.poster_share_equip_layout)
        // With a cached capture no holder is created at all, and the image replaces the card.
        if (posterBitmap != null) {
            equipLayout.visibility = View.GONE
            mView.findViewById<ImageView>(R.id.poster_share_equip_image)
                .setImageBitmap(posterBitmap)
            return
        }
        // Configured the same way as the capture copy in adjustContainerWidth (game name and
        // bottom line hidden), so the live card and the image match.
        val holder: HomeRecoEquipViewHolder =
            HomeRecoEquipViewHolder.create(equipLayout)
        holder.setShowGameName(false)
        holder.applyItem(getEquip(), false)
        holder.mView.findViewById<View>(R.id.view_bottom_line).visibility =
            View.GONE
        onHolderBound(holder)
        equipLayout.addView(holder.mView)

    }

    override fun findClothLayout(sharedContainer: View): View {
        return super.findClothLayout(sharedContainer)
    }

    override fun createLayout(parent: ViewGroup): View {
        // With a non-null root the inflated layout is attached to parent and parent itself is
        // returned, so the lookups below search the whole parent.
        val view = View.inflate(parent.context, getLayoutId(), parent)
        val gradientDrawable = GradientDrawable()
        gradientDrawable.setColors(
            intArrayOf(
                Color.parseColor("#FF6D41"),
                Color.parseColor("#E74E4B")
            )
        )
        // 昵称、头像
        if (LoginInformation.getInstance().hasUrsAccount()) {
            // Each of nickname and avatar is set only when its source value is non-empty;
            // otherwise the layout defaults remain.
            if (!TextUtils.isEmpty(LoginInformation.getInstance().sessionId)) {
                view.findViewById<TextView>(R.id.poster_share_user_nick_name).text =
                    LoginInformation.getInstance().sessionId
            }
            if (!TextUtils.isEmpty(LoginInformation.getInstance().ursToken)) {
                // The avatar is circle-cropped and disk-cached, and the default avatar is shown
                // while loading and on failure.
                ImageLoader.getInstance().load2(
                    ImageLoader.ImageRequest(
                        view.findViewById<ImageView>(R.id.poster_share_avatar),
                        LoginInformation.getInstance().ursToken
                    )
                        .setCircle(true)
                        .setDiskCache(true)
                        .setErrorRes(R.drawable.login_default_avatar)
                        .setPlaceholderRes(R.drawable.login_default_avatar)
                )
            }
        }

        // 10 dp is converted to pixels for the current screen density.
        view.findViewById<RoundLinearLayout>(R.id.poster_share_main_layout)
            .setCornerRadius(DisplayUtil.dpToPx(parent.context, 10.0f))

        bindCountViews(view)
        return view
    }

    override fun adjustContainerWidth(container: ViewGroup) {
        // Attach an invisible holder to the root view so it gets measured before capturing it
        val parent = container.rootView as ViewGroup
        // The copy is attached to the root view instead of the container so it gets measured
        // without joining the poster layout.
        val holder: HomeRecoEquipViewHolder =
            HomeRecoEquipViewHolder.create(parent)
        holder.setShowGameName(false)
        holder.applyItem(getEquip(), false)
        holder.mView.findViewById<View>(R.id.view_bottom_line).visibility =
            View.GONE
        parent.addView(holder.mView)
        onHolderBound(holder)

        // The posted block runs after the pending layout pass, so measured sizes are set; finally
        // removes the copy from the root even when the capture throws.
        holder.mView.post {
            try {
                captureHolderBitmap(this, holder, container)
            } finally {
                parent.removeView(holder.mView)
            }
        }
        // INVISIBLE still takes part in measure and layout, unlike GONE, but is not shown; this is
        // set before the posted block runs.
        holder.mView.visibility = View.INVISIBLE
    }

    override fun createBitmap(): Bitmap? {
        return super.createBitmap()
    }

    override fun checkReady(callback: ResultCallback2<Boolean>) {
        super.checkReady(callback)
    }

    /**
     * Returns the same text as WebPosterProvider.getIdentifier.
     */
    override fun getIdentifier(): String {
        return "生成海报"
    }

    open fun getLayoutId(): Int {
        return R.layout.poster_share_layout
    }

    /**
     * Called after a holder's item is applied: before it is added in bindCountViews, but after it
     * is added to the root in adjustContainerWidth.
     */
    open fun onHolderBound(viewHolder: AbsViewHolder) {}
}
