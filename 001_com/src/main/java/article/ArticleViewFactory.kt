/*
 * Turns a JSON array of article modules into Android views, returned in the same order as the
 * array. buildViews reads each module's "type" and "data", rewrites alternate key spellings with
 * normalizeFields, then checks required fields with isInvalidItem. It sends each valid module to a
 * builder for its type: bold title text, divider, image, linked text or publisher header. It wraps
 * every built view in a padded FrameLayout through wrapWithPadding. Images without a declared
 * width are sized later by ImageLoadCallback, once their bitmap has downloaded.
 */
package article

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Color
import android.graphics.Typeface
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import app.ext.designWidthIntToPx
import ext.designWidthToPx
import tracking.ClickEvent
import com.netease.cbg.R
import com.netease.cbg.common.EventTracker
import com.netease.cbg.common.ProductFactory
import com.netease.cbg.common.ResultCallback2
import com.netease.cbg.util.WebNavigator
import com.netease.cbg.widget.DashLineView
import com.netease.cbg.widget.LinkTextHelper
import com.netease.cbgbase.net.ImageLoader
import com.netease.cbgbase.utils.ScreenUtils
import dranera.MainThreadErrorCatcher
import org.json.JSONArray
import org.json.JSONObject
import util.textview.setTextSizeDimen

/**
 * 文章内容View的构造类，将数据数组中的每个node构造成View，返回View列表
 */
object ArticleViewFactory {

    //==================================================================================================================
    // 构造 View Set
    //==================================================================================================================

    fun buildViews(
            context: Context,
            factory: ProductFactory,
            articleJA: JSONArray,
            needDownloadImage: Boolean
    ): List<View> {
        val viewList = ArrayList<View>()
        for (i in 0 until articleJA.length()) {
            val moduleJO = articleJA.optJSONObject(i)
            val moduleType = moduleJO.optString("type")
            if (moduleType.isEmpty()) {
                continue
            }
            // A module without a "data" object is skipped silently, with no exception reported,
            // unlike the invalid items below.
            val data = moduleJO.optJSONObject("data") ?: continue
            // Normalizing has to come before validation and parsing, because both read only the
            // snake_case keys. It edits the caller's JSONObject in place.
            normalizeFields(moduleType, data)
            // Invalid items are reported with their type and data, then dropped. Types that
            // isInvalidItem does not list, such as "line", always pass this check.
            if (isInvalidItem(moduleType, data)) {
                MainThreadErrorCatcher.reportException(Throwable("invalid data : type = $moduleType, data = $data"))
                continue
            }
            // A type with no branch below leaves curItem null, so that module adds no view.
            var curItem: View? = null
            when (moduleType) {
                // "info"为文章信息头，使用较大的加粗文字
                "info" -> {
                    val itemView = LayoutInflater.from(context).inflate(R.layout.view_pure_text, null) as TextView
                    itemView.setTextSizeDimen(R.dimen.text_size_XL)
                    itemView.typeface = Typeface.DEFAULT_BOLD
                    itemView.text = data.optString("title")
                    curItem = itemView
                }
                "line" -> {
                    val lineType = data.optString("type")
                    val itemView = createDivider(context, lineType)
                    // update color
                    val color = data.optString("color")
                    // When border_width is given, it is used as a pixel value without design-width
                    // conversion. Only the default of 1 design unit goes through
                    // designWidthIntToPx.
                    val lineWidth = data.optDouble("border_width", designWidthIntToPx(1).toDouble())
                    if (itemView is DashLineView) {
                        if (color.isNotEmpty()) {
                            itemView.setDashLineColorStr(color)
                        }
                        itemView.setLineThickness(lineWidth.toFloat())
                    } else {
                        // A plain divider gets its thickness from its layout height, truncated to
                        // an integer; for example, a border_width of 1.5 gives a height of 1 px.
                        itemView.layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, lineWidth.toInt())
                        if (color.isNotEmpty()) {
                            // Color.parseColor throws IllegalArgumentException for a string it
                            // cannot parse, and the divider is then skipped.
                            try {
                                itemView.setBackgroundColor(Color.parseColor(color))
                            } catch (e: IllegalArgumentException) {
                                continue
                            }
                        } else {
                            // With no color given, the solid divider falls back to the
                            // R.color.divider resource.
                            itemView.setBackgroundResource(R.color.divider)
                        }
                    }
                    curItem = itemView
                }
                "image" -> {
                    curItem = createImageView(data, context, needDownloadImage)
                }
                "content" -> {
                    val itemView = LayoutInflater.from(context).inflate(R.layout.view_pure_text, null) as TextView
                    itemView.layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)
                    curItem = itemView
                    // The helper builds the styled text from the raw "text" field and renders it
                    // into the TextView. Its callback records a view event for curItem each time
                    // the helper delivers a result.
                    LinkTextHelper
                            .buildLinkText(data.optString("text"),
                                    context,
                                    factory,
                                    object : ResultCallback2<String> {
                                        override fun onResult(result: String) {
                                            EventTracker.getInstance().trackViewEvent(curItem, ClickEvent.prototype)
                                        }
                                    }
                            )
                            .setLinkEnabled(false)
                            .into(curItem as TextView)
                    (curItem as TextView).applyTextSize(data.optString("font_size"))
                }
                "publisher" -> {
                    val publisherTitle = data.optString("name")
                    val date = data.optString("date")
                    val url = data.optString("link")
                    val logoUrl = data.optString("src")
                    val identity_src = data.optString("identity_src")
                    // Empty strings are passed through for any missing field. Only "name" is
                    // required, because isInvalidItem enforces it.
                    curItem = createPublisherView(context, logoUrl, publisherTitle, identity_src, url, date)
                }
            }
            if (curItem != null) {
                if (moduleType == "ccVideo") {
                    val margin = data.optJSONObject("margin")
                    val left: Int
                    val right: Int
                    if (margin == null) {
                        left = designWidthIntToPx(16)
                        right = designWidthIntToPx(16)
                        designWidthIntToPx(16)
                    } else {
                        left = designWidthToPx(margin.optDouble("left", 16.0))
                        right = designWidthToPx(margin.optDouble("right", 16.0))
                        designWidthToPx(margin.optDouble("top", 16.0))
                        designWidthToPx(margin.optDouble("bottom", 0.0))
                    }
                    val contentWidth = ScreenUtils.getScreenWidth(context) - left - right
                    curItem!!.layoutParams = ViewGroup.LayoutParams(contentWidth, (contentWidth.toDouble() * 9 / 16).toInt())
                }
                // Every built view, of every type, ends up inside a padded container. The module's
                // "margin" object sets the padding, and its absence selects the default padding.
                curItem = wrapWithPadding(curItem!!, data.optJSONObject("margin"))
                viewList.add(curItem!!)
            }
        }
        return viewList
    }

    /**
     * Sizes an ImageView from its downloaded bitmap. createImageView uses it only when
     * "image_width" is missing or 0. For example, a 200 px wide bitmap gets width
     * designWidthIntToPx(200), unless that exceeds the screen width; in that case the width
     * becomes WRAP_CONTENT when needDownloadImage is true and MATCH_PARENT otherwise.
     */
    class ImageLoadCallback(var imageView: ImageView, var context: Context, var needDownloadImage: Boolean) :
            ImageLoader.BitmapCallback {
        override fun onReady(bitmap: Bitmap?) {
            // A null bitmap leaves the view with the WRAP_CONTENT layout set in createImageView
            // and no image.
            if (bitmap == null) {
                return
            }
            // The existing params object is changed, not replaced, so the gravity set by
            // createImageView and applyAlignment is kept. Assigning it back makes the view lay out
            // again.
            val params = imageView.layoutParams
            if (designWidthIntToPx(bitmap.width) > ScreenUtils.getScreenWidth(context)) {
                params.width = if (needDownloadImage) ViewGroup.LayoutParams.WRAP_CONTENT else ViewGroup.LayoutParams.MATCH_PARENT
            } else {
                params.width = designWidthIntToPx(bitmap.width)
            }
            imageView.layoutParams = params
            imageView.setImageBitmap(bitmap)
        }

        /**
         * A failed download is ignored, and the view stays empty.
         */
        override fun onFailure(msg: Any?) {}
    }

    //==================================================================================================================
    // 处理外部数据：
    // 无效的数据由isInvalidItem判断，并上报异常；
    // 字段写法不同的数据由normalizeFields统一；
    //==================================================================================================================

    /**
     * 判断数据是否缺少必要字段
     */
    private fun isInvalidItem(type: String, data: JSONObject): Boolean {
        // Reports true when a field the builder depends on is missing or empty.
        when (type) {
            "publisher" -> if (data.optString("name").isEmpty()) {
                return true
            }
            "image" -> if (data.optString("src").isEmpty()) {
                return true
            }
            "ccVideo" -> {
                // A video needs both a non-empty "medium_flv" inside "raw_cc_video_info" and a
                // non-empty "cover". A missing info object makes hiUrl null, which also counts as
                // invalid.
                val rawVideoJo = data.optJSONObject("raw_cc_video_info")
                val hiUrl = rawVideoJo?.optString("medium_flv")
                val picUrl = data.optString("cover")
                if (hiUrl == null || hiUrl.isEmpty() || picUrl.isEmpty()) {
                    return true
                }
            }
            "content" -> if (data.optString("text").isEmpty()) {
                return true
            }
            "info" -> if (data.optString("title").isEmpty()) {
                return true
            }
        }
        return false
    }

    /**
     * 在解析之前元数据整理成通用的数据
     */
    private fun normalizeFields(type: String, data: JSONObject) {
        // Copies alternate key spellings onto the snake_case keys. The original key is left in
        // place, and if both spellings exist, the alternate spelling's value overwrites the
        // snake_case one.
        when (type) {
            "line" -> if (data.has("borderWidth")) {
                data.put("border_width", data.opt("borderWidth"))
            }
            "content" -> {
                if (data.has("fontsize")) {
                    data.put("font_size", data.opt("fontsize"))
                }
            }
        }
    }

    /**
     * 构造imageView，用于显示image
     * 若图片宽度超过屏幕宽度，宽度为WRAP_CONTENT（MATRIX模式）或MATCH_PARENT；
     *
     * @param data               服务器下发的data数据
     * @param needDownloadImage  为true时使用MATRIX缩放
     * @return                   构造的view
     */
    private fun createImageView(data: JSONObject, context: Context, needDownloadImage: Boolean): ImageView {
        // optInt returns 0 when the key is absent, and that 0 is what later selects the deferred,
        // bitmap-sized loading path.
        val imageWidth = data.optInt("image_width")
        val imageView = ImageView(context)
        // With needDownloadImage, MATRIX draws the bitmap unscaled. Otherwise FIT_XY stretches it
        // to the view bounds, and adjustViewBounds keeps the bounds in the image's aspect ratio.
        imageView.scaleType = if (needDownloadImage) ImageView.ScaleType.MATRIX else ImageView.ScaleType.FIT_XY
        if (!needDownloadImage) {
            imageView.adjustViewBounds = true // 非MATRIX模式下按图片比例调整边界
        }
        // 初始布局
        val layoutParams: FrameLayout.LayoutParams = FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT)
        layoutParams.gravity = Gravity.CENTER
        // For example, an image_width of 400 is converted with designWidthIntToPx. If the result
        // is wider than the screen, the same WRAP_CONTENT / MATCH_PARENT choice as in
        // ImageLoadCallback applies; otherwise the converted width is used. A negative width skips
        // sizing but still takes the displayWebp branch below.
        if (imageWidth > 0) {
            if (designWidthIntToPx(imageWidth) > ScreenUtils.getScreenWidth(context)) {
                layoutParams.width = if (needDownloadImage) ViewGroup.LayoutParams.WRAP_CONTENT else ViewGroup.LayoutParams.MATCH_PARENT
            } else {
                layoutParams.width = designWidthIntToPx(imageWidth)
            }
        }
        imageView.layoutParams = layoutParams
        // 加载url
        if (imageWidth == 0) { // 没有image_width时，待图片加载后按bitmap宽度设置
            // Loading is posted to the view's message queue, so the download and ImageLoadCallback
            // run after the view has been built and returned.
            imageView.post {
                imageView.loadImage(data, context, needDownloadImage)
            }
        } else {
            ImageLoader.getInstance().displayWebp(imageView, data.optString("src"))
        }
        // 设置链接
        val link = data.optString("link")
        if (link.isNotEmpty()) {
            // The shared ClickEvent prototype is cloned before the link text is set, so every
            // tracked image carries its own text. Tapping the image opens the link through
            // openLink.
            EventTracker.getInstance().trackClick(imageView, ClickEvent.prototype.clone().setText(link) as ClickEvent)
            imageView.setOnClickListener { openLink(context, link, it) }
        }
        // 设置对齐
        val align = data.optString("align")
        applyAlignment(imageView, align)
        return imageView
    }

    /**
     * 加载图片内容
     */
    private fun ImageView.loadImage(data: JSONObject, context: Context, needMatrix: Boolean) {
        ImageLoader.getInstance().downloadBitmap(data.optString("src"), ImageLoadCallback(this, context, needMatrix))
    }

    /**
     * Routes the URL through WebNavigator.PageRouter. The view argument is not used.
     */
    private fun openLink(context: Context, link: String, view: View) {
        WebNavigator.PageRouter.openUrl(context, link)
    }

    /**
     * 构造horizontal线
     *
     * @param lineType 线的类型：虚线（dashed）、点虚线（dotted），其他为实线
     */
    private fun createDivider(context: Context, lineType: String): View {
        // "dotted" sets a dash of 1 with a gap of 5 so the line looks like dots. "dashed" keeps
        // the layout's default dash settings. Any other value gives a plain View, whose color and
        // height buildViews then sets.
        if (lineType == "dotted") {
            val itemView = LayoutInflater.from(context)
                    .inflate(R.layout.layout_pure_dash_line_view, null) as DashLineView
            itemView.setDashLength(1F)
            itemView.setDashGap(5F)
            return itemView
        } else if (lineType == "dashed") {
            val itemView = LayoutInflater.from(context)
                    .inflate(R.layout.layout_pure_dash_line_view, null) as DashLineView
            return itemView
        } else {
            return View(context)
        }
    }

    /**
     * Maps size names to dimension resources, each one step above its name: "tiny" gets S and
     * "large" gets XXL. An empty or unknown value gets L, the same as "normal".
     */
    private fun TextView.applyTextSize(fontSize: String) {
        when (fontSize) {
            "tiny" -> setTextSizeDimen(R.dimen.text_size_S)
            "small" -> setTextSizeDimen(R.dimen.text_size_M)
            "normal" -> setTextSizeDimen(R.dimen.text_size_L)
            "middle" -> setTextSizeDimen(R.dimen.text_size_XL)
            "large" -> setTextSizeDimen(R.dimen.text_size_XXL)
            else -> setTextSizeDimen(R.dimen.text_size_L)
        }
    }

    /**
     * @param imageUrl       发布者的logo
     * @param publisherTitle 发布者名字
     * @param date           发布日期
     */
    private fun createPublisherView(context: Context, imageUrl: String, publisherTitle: String,
                                    identity_src: String, link: String, date: String): View {
        // The header layout is inflated without a parent. wrapWithPadding attaches it later.
        val infoView = LayoutInflater.from(context).inflate(R.layout.item_article_publisher, null)
        val publisherIcon = infoView.findViewById<ImageView>(R.id.iv_publisher_icon)
        val publisherTitleTV = infoView.findViewById<TextView>(R.id.tv_publisher_name)
        val dateTV = infoView.findViewById<TextView>(R.id.tv_publish_date)
        val identityIconView = infoView.findViewById<ImageView>(R.id.iv_publisher_identity)
        var title: String
        // With no logo, the icon is hidden and the name is shown as "作者：" followed by the name.
        // With a logo, the bare name is shown next to it.
        if (imageUrl.isEmpty()) {
            title = publisherTitle
            publisherIcon.visibility = View.GONE
            title = "作者：$title"
        } else {
            title = publisherTitle
            publisherIcon.visibility = View.VISIBLE
            ImageLoader.getInstance().displayImage(publisherIcon, imageUrl)
        }
        // The identity badge is shown only when "identity_src" is non-empty, and it loads
        // independently of the logo.
        if (identity_src.isEmpty()) {
            identityIconView.visibility = View.GONE
        } else {
            identityIconView.visibility = View.VISIBLE
            ImageLoader.getInstance().displayImage(identityIconView, identity_src)
        }
        publisherTitleTV.text = title
        // The whole header is tracked and clickable, with the link as the event text, and tapping
        // it opens the link through WebNavigator.
        EventTracker.getInstance().trackClick(infoView, ClickEvent.prototype.clone().setText(link) as ClickEvent)
        infoView.setOnClickListener { openPublisherLink(context, link, it) }
        dateTV.text = date
        return infoView
    }

    private fun openPublisherLink(context: Context, link: String, v: View) {
        WebNavigator.PageRouter.openUrl(context, link)
    }

    /**
     * Only "left" and "right" change the gravity. Any other value keeps the CENTER gravity set in
     * createImageView. The change applies only to FrameLayout.LayoutParams, which is the type
     * createImageView assigns; the view then sits inside wrapWithPadding's FrameLayout.
     */
    private fun applyAlignment(imageView: ImageView, align: String) {
        if (align.isEmpty()) {
            return
        }
        when (align) {
            "left" -> {
                val lp = imageView.layoutParams
                if (lp is FrameLayout.LayoutParams) {
                    (lp as FrameLayout.LayoutParams).gravity = Gravity.START
                }
            }
            "right" -> {
                val lp = imageView.layoutParams
                if (lp is FrameLayout.LayoutParams) {
                    (lp as FrameLayout.LayoutParams).gravity = Gravity.END
                }
            }
        }
    }

    /**
     * @param margin      边距，为空时使用默认值
     */
    private fun wrapWithPadding(view: View, margin: JSONObject?): View {
        // The defaults are 16 design units on the left, right and top, and 0 on the bottom. Keys
        // missing from a supplied margin fall back to the same values. For example, {"left":8}
        // gives design values left 8, right 16, top 16 and bottom 0, each converted with
        // designWidthToPx.
        val left: Int
        val right: Int
        val top: Int
        var bottom = 0
        if (margin == null) {
            left = designWidthIntToPx(16)
            right = designWidthIntToPx(16)
            top = designWidthIntToPx(16)
        } else {
            left = designWidthToPx(margin.optDouble("left", 16.0))
            right = designWidthToPx(margin.optDouble("right", 16.0))
            top = designWidthToPx(margin.optDouble("top", 16.0))
            bottom = designWidthToPx(margin.optDouble("bottom", 0.0))
        }
        // The container is a single FrameLayout inflated from resources, so the gravity stored in
        // a child's FrameLayout.LayoutParams takes effect inside it.
        val container = LayoutInflater.from(view.context).inflate(R.layout.single_frame_layout, null) as FrameLayout
        container.setPadding(left, top, right, bottom)
        container.addView(view)
        return container
    }

}
