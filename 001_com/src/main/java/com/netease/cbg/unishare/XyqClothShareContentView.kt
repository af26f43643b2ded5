/*
 * Builds a share card for one role's cloth set from a JSON object. The JSON gives the role name,
 * an icon URL and pos_info, which maps positions to Cloth entries. createLayout inflates the card
 * and shows a QR code only when a ProductContext was given. It adds five cloth part views with
 * spacers, attaches the card to the parent and sends a share trace event. The container is fixed
 * at 350 dp wide, and only the layout_share_cloth sub-view is captured. The identifier, bitmap and
 * readiness behave as the defaults do. Each method first checks this class's own thunder hook.
 */
package com.netease.cbg.unishare

import android.graphics.Bitmap
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.Space
import android.widget.TextView
import com.google.gson.reflect.TypeToken
import com.netease.cbg.R
import com.netease.cbg.adapter.ClothCollectAdapter.ClothPartHolder
import com.netease.cbg.common.ProductContext
import com.netease.cbg.common.ResultCallback2
import com.netease.cbg.kylin.ThunderUtil
import com.netease.cbg.kylin.model.Thunder
import com.netease.cbg.models.Cloth
import com.netease.cbg.util.QrCodeGenerator
import com.netease.cbg.util.ShareUtil
import com.netease.cbgbase.net.ImageLoader
import com.netease.cbgbase.utils.DisplayUtil
import com.netease.cbgbase.utils.JsonBundleUtils
import org.json.JSONObject

/**
 * xyqClothJo supplies all card data; a null shareContext hides the QR code.
 */
class XyqClothShareContentView(private val xyqClothJo: JSONObject, private val shareContext: ProductContext?) :
    ClothShareContent {
    /**
     * Captures only the card's sub-view with this id instead of the whole container, as the
     * default would.
     */
    override fun findClothLayout(sharedContainer: View): View {
        if (thunder != null) {
            val paramTypes = arrayOf<Class<*>>(View::class.java)
            if (ThunderUtil.canDrop(arrayOf<Any?>(sharedContainer), paramTypes, this, thunder, false, 5970)) {
                return ThunderUtil.drop(arrayOf<Any?>(sharedContainer), paramTypes, this, thunder, false, 5970) as View
            }
        }
        ThunderUtil.canTrace(5970)
        return sharedContainer.findViewById(R.id.layout_share_cloth);
    }

    /**
     * Gives the same result as the default, with a hook check in front.
     */
    override fun getIdentifier(): String {
        if (thunder != null && ThunderUtil.canDrop(arrayOf<Any?>(), null, this, thunder, false, 5971)) {
            return ThunderUtil.drop(arrayOf<Any?>(), null, this, thunder, false, 5971) as String
        }
        ThunderUtil.canTrace(5971)
        return ClothShareContentDefaults.defaultIdentifier(this)
    }

    override fun createLayout(parent: ViewGroup): View {
        if (thunder != null) {
            val paramTypes = arrayOf<Class<*>>(ViewGroup::class.java)
            if (ThunderUtil.canDrop(arrayOf<Any?>(parent), paramTypes, this, thunder, false, 5968)) {
                return ThunderUtil.drop(arrayOf<Any?>(parent), paramTypes, this, thunder, false, 5968) as View
            }
        }
        ThunderUtil.canTrace(5968)
        val roleName = xyqClothJo.optString("icon_name")
        val iconUrl = xyqClothJo.optString("static_url")
        // Gson parses pos_info into a map with Int keys, so a JSON key "1" becomes position 1, as
        // the loop below expects.
        val posInfo = xyqClothJo.optJSONObject("pos_info")
        val clothMap =
            JsonBundleUtils.getGson().fromJson<Map<Int, Cloth>>(
                posInfo.toString(),
                object :
                    TypeToken<Map<Int?, Cloth?>?>() {}.type
            )
        // Collects the type of each of positions 1 to 5, comma-separated, for the trace event.
        // With types A at 1 and C at 3 it becomes "A,null,C,null,null".
        val clothType = StringBuffer()

        // Inflated without a parent; the finished card is added to parent only at the end of this
        // method.
        val shareLayout: View = LayoutInflater.from(parent.context).inflate(R.layout.layout_share_cloth, null)

        val qrCodeIv = shareLayout.findViewById<ImageView>(R.id.iv_cloth_share_qrcode)
        if (shareContext == null) {
            qrCodeIv.visibility = View.GONE
        } else {
            qrCodeIv.visibility = View.VISIBLE
            // QR generation is posted so it runs after layout, when the image view's width and
            // height are measured. Each bitmap side is the view side plus 10 dp; a 200 px view
            // with 10 dp = 30 px gives 230 px.
            qrCodeIv.post {
                // The hook check inside the runnable is a static-style call with a null receiver.
                // It passes the image view, the parent and the outer instance as arguments.
                if (thunder != null) {
                    val paramTypes = arrayOf<Class<*>>(
                        ImageView::class.java,
                        ViewGroup::class.java,
                        XyqClothShareContentView::class.java
                    )
                    val args = arrayOf<Any?>(qrCodeIv, parent, this@XyqClothShareContentView)
                    if (ThunderUtil.canDrop(args, paramTypes, null, thunder, true, 5974)) {
                        ThunderUtil.dropVoid(
                            arrayOf<Any?>(qrCodeIv, parent, this@XyqClothShareContentView),
                            paramTypes,
                            null,
                            thunder,
                            true,
                            5974
                        )
                        return@post
                    }
                }
                ThunderUtil.canTrace(5974)
                val context = parent.context
                // The encoded content is an HTTP URL that the product's network client builds from
                // a fixed path.
                val content: String =
                    shareContext.getNetworkClient().getHttpUrl("/activity.py?k=xyq_jinyi&from_app_share=1")
                val bitmap = QrCodeGenerator.createQrCode(
                    context,
                    content,
                    qrCodeIv.width + DisplayUtil.dip2px(parent.context, 10f),
                    qrCodeIv.height + DisplayUtil.dip2px(parent.context, 10f)
                )
                qrCodeIv.setImageBitmap(bitmap)
            }
        }

        val roleNameTv = shareLayout.findViewById<TextView>(R.id.tv_role_name)
        roleNameTv.text = roleName
        val roleIconIv = shareLayout.findViewById<ImageView>(R.id.iv_role_icon)
        ImageLoader.getInstance().displayWebp(roleIconIv, iconUrl)

        val clothPartLayout = shareLayout.findViewById<LinearLayout>(R.id.layout_cloth_part)
        // Clears any children from the inflated layout so that only the five generated parts
        // remain.
        clothPartLayout.removeAllViews()
        // Runs positions 1 through 5. A missing map entry passes null to bindCloth, and the
        // holder's view is still added.
        for (i in 1..5) {
            val clothPartHolder = ClothPartHolder(parent.context, R.layout.item_share_cloth)
            val cloth = clothMap[i]
            clothPartHolder.bindCloth(i, cloth)
            clothType.append(
                if (cloth != null) {
                    // A missing cloth, or one with a null or empty type, is recorded as "null".
                    if (cloth.type.isNullOrEmpty()) "null" else cloth.type
                } else {
                    "null"
                }
            )
            clothPartLayout.addView(clothPartHolder.mView)
            // Adds a 5 dp Space and a comma after each of the first four parts, giving five parts,
            // four spaces and four commas.
            if (i != 5) {
                val space = Space(parent.context)
                val space_5 = DisplayUtil.dip2px(parent.context, 5f)
                clothPartLayout.addView(space, ViewGroup.LayoutParams(space_5, ViewGroup.LayoutParams.WRAP_CONTENT))
                clothType.append(",")
            } else {
                // Only the cloth at position 5 decides whether the role icon switches to
                // CENTER_INSIDE.
                val cloth = clothMap[i]
                cloth?.apply {
                    if (image_need_adjust) roleIconIv.scaleType = ImageView.ScaleType.CENTER_INSIDE
                }
            }
        }
        // The card is attached to parent here and also returned to the caller.
        parent.addView(shareLayout)
        // The trace value has the form "clothes|<role name>|A,null,C,null,null".
        ShareUtil.traceShareEvent("clothes", "1", "clothes|$roleName|$clothType")
        return shareLayout
    }

    override fun adjustContainerWidth(container: ViewGroup) {
        if (thunder != null) {
            val paramTypes = arrayOf<Class<*>>(ViewGroup::class.java)
            if (ThunderUtil.canDrop(arrayOf<Any?>(container), paramTypes, this, thunder, false, 5969)) {
                ThunderUtil.dropVoid(arrayOf<Any?>(container), paramTypes, this, thunder, false, 5969)
                return
            }
        }
        ThunderUtil.canTrace(5969)
        val params = container.layoutParams
        // Forces the container to 350 dp wide whatever it was and leaves the height alone. Setting
        // the params back makes the container lay out again.
        params.width = DisplayUtil.dip2px(container.context, 350f)
        container.layoutParams = params
    }

    /**
     * Without the hook, no bitmap is supplied, just as in the default.
     */
    override fun createBitmap(): Bitmap? {
        if (thunder != null && ThunderUtil.canDrop(arrayOf<Any?>(), null, this, thunder, false, 5972)) {
            return ThunderUtil.drop(arrayOf<Any?>(), null, this, thunder, false, 5972) as Bitmap?
        }
        ThunderUtil.canTrace(5972)
        return null
    }

    override fun checkReady(callback: ResultCallback2<Boolean>) {
        if (thunder != null) {
            val paramTypes = arrayOf<Class<*>>(ResultCallback2::class.java)
            if (ThunderUtil.canDrop(arrayOf<Any?>(callback), paramTypes, this, thunder, false, 5973)) {
                ThunderUtil.dropVoid(arrayOf<Any?>(callback), paramTypes, this, thunder, false, 5973)
                return
            }
        }
        ThunderUtil.canTrace(5973)
        // Uses the default readiness path: true is posted to the main thread after 10 ms.
        return ClothShareContentDefaults.postCallback(this, callback)
    }

    companion object {
        /**
         * This hook is separate from the one in ClothShareContentDefaults, so the default helpers
         * this class calls still check that one.
         */
        @JvmField
        var thunder: Thunder? = null
    }
}
