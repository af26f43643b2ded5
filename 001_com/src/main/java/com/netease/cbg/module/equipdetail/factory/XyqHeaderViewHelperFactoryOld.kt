/*
 * Builds the equipment-detail header inside the host activity's header container by handing card
 * creation to an EquipDetailCardManager, then reports header height and takes screenshots from the
 * cards that manager holds. attachActivity must run first, because it sets the activity, container
 * and manager that bindEquipInfo, getHeaderHeight, hide, reset and shareScreenshot all read.
 * bindEquipInfo is the only bind method that touches views: it stores the EquipDetail for the
 * later screenshot choice and filters card types by an intent extra. Every overridden method
 * except getTitle and refresh first lets the companion thunder hook take over the call, and
 * returns early when it does.
 */
package com.netease.cbg.module.equipdetail.factory

import android.graphics.Bitmap
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import com.netease.cbg.R
import com.netease.cbg.activities.CbgBaseActivity
import com.netease.cbg.common.ResultCallback
import com.netease.cbg.kylin.ThunderUtil
import com.netease.cbg.kylin.model.Thunder
import com.netease.cbg.manager.EquipDetailCardManager
import com.netease.cbg.models.Equip
import com.netease.cbg.models.EquipDetail
import com.netease.cbg.util.captureViews
import com.netease.cbg.util.saveScreenShot
import com.netease.cbg.viewholder.equipdetail.delegate.EquipVideoCardViewDelegate
import com.netease.cbg.viewholder.equipdetail.delegate.NormalEquipHeadInfoCardViewDelegate
import com.netease.cbg.widget.RoundLinearLayout
import com.netease.xyqcbg.utils.ScreenShotHelper.ScreenShotCallback
import app.ext.intDpToPx
import androidx.core.view.isVisible
import org.json.JSONObject

/**
 * Serves as both the header view and the header callback of EquipDetailHeaderHelper; the
 * constructor flag is read only by getTitle.
 */
class XyqHeaderViewHelperFactoryOld(private val isV2Style: Boolean) :
    EquipDetailHeaderHelper.EquipDetailHeaderView, EquipDetailHeaderHelper.EquipDetailHeaderCallback {

    /**
     * Returns one of two fixed labels chosen by isV2Style, with no thunder guard in front of it.
     */
    override fun getTitle(): String {
        return if (isV2Style) "v202403_2" else "v202403_1"
    }

    /**
     * Created in attachActivity, so reading it earlier throws
     * UninitializedPropertyAccessException; its views and delegates maps are keyed by view-type
     * strings such as "normal_equip_info_view".
     */
    private lateinit var equipDetailCardViewManager: EquipDetailCardManager
    /**
     * Looked up in attachActivity with a non-null assertion, so a layout without
     * R.id.container_equip_detail_header fails there with a NullPointerException rather than
     * later.
     */
    private lateinit var container: LinearLayout
    /**
     * Taken from the "is_from_history_list" intent extra, defaulting to false; it decides whether
     * bindEquipInfo trims the status and collect parts of the cards.
     */
    private var isFromHistoryList = false
    private lateinit var activity: CbgBaseActivity
    /**
     * Stays null until bindEquipInfo receives an EquipDetail; shareScreenshot then treats null
     * like someone else's equipment, since null?.is_my_equip == true is false.
     */
    private var equipDetail: EquipDetail? = null

    override fun bindHeader(equip: Equip) {

        // Guard shared by every method below: when thunder is set and canDrop accepts these
        // arguments and their declared types, dropVoid receives the call and the method returns at
        // once; otherwise canTrace is called with this method's own number and the normal body
        // runs, which here ends right after it.
        if (thunder != null) {
            val argTypes =
                arrayOf<Class<*>>(
                    Equip::class.java
                )
            if (ThunderUtil.canDrop(
                    arrayOf<Any?>(
                        equip
                    ), argTypes, this, thunder, false, 8339
                )
            ) {
                ThunderUtil.dropVoid(
                    arrayOf<Any?>(
                        equip
                    ), argTypes, this, thunder, false, 8339
                )
                return
            }
        }
        ThunderUtil.canTrace(8339)
    }

    override fun bindEquipInfo(equip: Equip, equipDetailJson: JSONObject, tips: String?) {

        if (thunder != null) {
            val argTypes =
                arrayOf<Class<*>>(
                    Equip::class.java,
                    JSONObject::class.java,
                    String::class.java
                )
            if (ThunderUtil.canDrop(
                    arrayOf<Any?>(
                        equip,
                        equipDetailJson,
                        tips
                    ), argTypes, this, thunder, false, 8347
                )
            ) {
                ThunderUtil.dropVoid(
                    arrayOf<Any?>(
                        equip,
                        equipDetailJson,
                        tips
                    ), argTypes, this, thunder, false, 8347
                )
                return
            }
        }
        ThunderUtil.canTrace(8347)
        // Any Equip that is not an EquipDetail is ignored, so the header visibility, stored detail
        // and cards are left as they were.
        if (equip !is EquipDetail){
            return
        }
        // The header is shown before the cards are refreshed, using the same view id that
        // attachActivity stored in container.
        activity.findViewById<ViewGroup>(R.id.container_equip_detail_header).visibility = View.VISIBLE
        // Kept so that shareScreenshot can later check is_my_equip.
        this.equipDetail = equip
        // The manager receives the container, the detail, the activity's productFactory, a fresh
        // empty map and a lambda that answers true or false for each view-type string.
        equipDetailCardViewManager.refreshCards(container, equip, activity.productFactory, HashMap()) { viewType ->

            if (thunder != null) {
                val argTypes =
                    arrayOf<Class<*>>(
                        String::class.java
                    )
                if (ThunderUtil.canDrop(
                        arrayOf<Any?>(
                            viewType
                        ), argTypes, this, thunder, false, 8335
                    )
                ) {
                    return@refreshCards ThunderUtil.drop(
                        arrayOf<Any?>(
                            viewType
                        ), argTypes, this, thunder, false, 8335
                    ) as Boolean
                }
            }
            ThunderUtil.canTrace(8335)
            // With "key_equip_detail_type_not_split" set to true, only three types pass; for
            // example "normal_equip_action_items_view" gives true and
            // "normal_equip_status_info_view" gives false. Without the extra, every type gives
            // true.
            if (activity.intent.getBooleanExtra("key_equip_detail_type_not_split", false)){
                viewType == "normal_equip_info_view" || viewType == "normal_equip_action_items_view" || viewType == "common_equip_video_card_view"
            } else {
                true
            }
        }

        // Runs after refreshCards so that it acts on the delegates present after the refresh;
        // outside the history list both cards are left untouched.
        if (isFromHistoryList) {
            val status = equipDetailCardViewManager.delegates["normal_equip_status_info_view"]
            if (status != null) {
                status.hide()
            }
            // Example: status 2 keeps the collect info visible; any other status, such as 1, sets
            // it to GONE.
            if (equip.status != 2) {
                // This is a hard nullable cast, so a delegate of a different type under this key
                // throws ClassCastException, while a missing key yields null and is skipped.
                val normal = equipDetailCardViewManager.delegates["normal_equip_info_view"] as NormalEquipHeadInfoCardViewDelegate?
                if (normal != null) {
                    normal.setCollectInfoVisibility(View.GONE)
                }
            }
        }
    }

    override fun bindEquipState(equip: Equip, equipDetailJson: JSONObject, isBargain: Boolean) {

        if (thunder != null) {
            val argTypes =
                arrayOf<Class<*>>(
                    Equip::class.java,
                    JSONObject::class.java,
                    java.lang.Boolean.TYPE
                )
            // The Boolean is boxed because the argument array is Any?, while argTypes declares it
            // with the primitive Boolean.TYPE class.
            if (ThunderUtil.canDrop(
                    arrayOf<Any?>(
                        equip,
                        equipDetailJson,
                        java.lang.Boolean.valueOf(
                            isBargain
                        )
                    ), argTypes, this, thunder, false, 8348
                )
            ) {
                ThunderUtil.dropVoid(
                    arrayOf<Any?>(
                        equip,
                        equipDetailJson,
                        java.lang.Boolean.valueOf(
                            isBargain
                        )
                    ), argTypes, this, thunder, false, 8348
                )
                return
            }
        }
        // Apart from the guard, nothing here changes the header for the bargain state.
        ThunderUtil.canTrace(8348)
    }

    override fun bindPrice(equip: Equip, equipDetailJson: JSONObject) {

        if (thunder != null) {
            val argTypes =
                arrayOf<Class<*>>(
                    Equip::class.java,
                    JSONObject::class.java
                )
            if (ThunderUtil.canDrop(
                    arrayOf<Any?>(
                        equip,
                        equipDetailJson
                    ), argTypes, this, thunder, false, 8344
                )
            ) {
                ThunderUtil.dropVoid(
                    arrayOf<Any?>(
                        equip,
                        equipDetailJson
                    ), argTypes, this, thunder, false, 8344
                )
                return
            }
        }
        // As with the other bind methods except bindEquipInfo, the body past the guard only calls
        // canTrace.
        ThunderUtil.canTrace(8344)
    }

    override fun bindSummary(equip: Equip, equipDetailJson: JSONObject) {

        if (thunder != null) {
            val argTypes =
                arrayOf<Class<*>>(
                    Equip::class.java,
                    JSONObject::class.java
                )
            if (ThunderUtil.canDrop(
                    arrayOf<Any?>(
                        equip,
                        equipDetailJson
                    ), argTypes, this, thunder, false, 8343
                )
            ) {
                ThunderUtil.dropVoid(
                    arrayOf<Any?>(
                        equip,
                        equipDetailJson
                    ), argTypes, this, thunder, false, 8343
                )
                return
            }
        }
        ThunderUtil.canTrace(8343)
    }

    override fun bindTags(equip: Equip, equipDetailJson: JSONObject) {

        if (thunder != null) {
            val argTypes =
                arrayOf<Class<*>>(
                    Equip::class.java,
                    JSONObject::class.java
                )
            if (ThunderUtil.canDrop(
                    arrayOf<Any?>(
                        equip,
                        equipDetailJson
                    ), argTypes, this, thunder, false, 8342
                )
            ) {
                ThunderUtil.dropVoid(
                    arrayOf<Any?>(
                        equip,
                        equipDetailJson
                    ), argTypes, this, thunder, false, 8342
                )
                return
            }
        }
        ThunderUtil.canTrace(8342)
    }

    override fun bindBaseInfo(equip: Equip, equipDetailJson: JSONObject) {

        if (thunder != null) {
            val argTypes =
                arrayOf<Class<*>>(
                    Equip::class.java,
                    JSONObject::class.java
                )
            if (ThunderUtil.canDrop(
                    arrayOf<Any?>(
                        equip,
                        equipDetailJson
                    ), argTypes, this, thunder, false, 8345
                )
            ) {
                ThunderUtil.dropVoid(
                    arrayOf<Any?>(
                        equip,
                        equipDetailJson
                    ), argTypes, this, thunder, false, 8345
                )
                return
            }
        }
        ThunderUtil.canTrace(8345)
    }

    override fun bindDetail(equip: Equip, equipDetailJson: JSONObject) {

        if (thunder != null) {
            val argTypes =
                arrayOf<Class<*>>(
                    Equip::class.java,
                    JSONObject::class.java
                )
            if (ThunderUtil.canDrop(
                    arrayOf<Any?>(
                        equip,
                        equipDetailJson
                    ), argTypes, this, thunder, false, 8340
                )
            ) {
                ThunderUtil.dropVoid(
                    arrayOf<Any?>(
                        equip,
                        equipDetailJson
                    ), argTypes, this, thunder, false, 8340
                )
                return
            }
        }
        ThunderUtil.canTrace(8340)
    }

    override fun bindExtra(equip: Equip, equipDetailJson: JSONObject) {

        if (thunder != null) {
            val argTypes =
                arrayOf<Class<*>>(
                    Equip::class.java,
                    JSONObject::class.java
                )
            if (ThunderUtil.canDrop(
                    arrayOf<Any?>(
                        equip,
                        equipDetailJson
                    ), argTypes, this, thunder, false, 8341
                )
            ) {
                ThunderUtil.dropVoid(
                    arrayOf<Any?>(
                        equip,
                        equipDetailJson
                    ), argTypes, this, thunder, false, 8341
                )
                return
            }
        }
        ThunderUtil.canTrace(8341)
    }

    /**
     * Only the guard runs; the footer JSON and tips are not read.
     */
    override fun bindFooter(equipDetailJson: JSONObject, tips: String?) {

        if (thunder != null) {
            val argTypes =
                arrayOf<Class<*>>(
                    JSONObject::class.java,
                    String::class.java
                )
            if (ThunderUtil.canDrop(
                    arrayOf<Any?>(
                        equipDetailJson,
                        tips
                    ), argTypes, this, thunder, false, 8338
                )
            ) {
                ThunderUtil.dropVoid(
                    arrayOf<Any?>(
                        equipDetailJson,
                        tips
                    ), argTypes, this, thunder, false, 8338
                )
                return
            }
        }
        ThunderUtil.canTrace(8338)
    }

    override fun bindImage(equip: Equip) {

        if (thunder != null) {
            val argTypes =
                arrayOf<Class<*>>(
                    Equip::class.java
                )
            if (ThunderUtil.canDrop(
                    arrayOf<Any?>(
                        equip
                    ), argTypes, this, thunder, false, 8337
                )
            ) {
                ThunderUtil.dropVoid(
                    arrayOf<Any?>(
                        equip
                    ), argTypes, this, thunder, false, 8337
                )
                return
            }
        }
        ThunderUtil.canTrace(8337)
    }

    /**
     * Must precede every method that reads the lateinit fields; calling it again swaps in a new
     * manager and drops the delegates of the old one.
     */
    override fun attachActivity(activity: CbgBaseActivity) {

        if (thunder != null) {
            val argTypes =
                arrayOf<Class<*>>(
                    CbgBaseActivity::class.java
                )
            if (ThunderUtil.canDrop(
                    arrayOf<Any?>(
                        activity
                    ), argTypes, this, thunder, false, 8336
                )
            ) {
                ThunderUtil.dropVoid(
                    arrayOf<Any?>(
                        activity
                    ), argTypes, this, thunder, false, 8336
                )
                return
            }
        }
        ThunderUtil.canTrace(8336)
        this.activity = activity
        // The flag is read once here, so a later change to the intent's extras is not seen.
        isFromHistoryList = activity.intent.getBooleanExtra("is_from_history_list", false)
        container = activity.findViewById<LinearLayout>(R.id.container_equip_detail_header)!!
        equipDetailCardViewManager = EquipDetailCardManager()
    }

    override fun attachTo(tabView: ViewGroup) {

        if (thunder != null) {
            val argTypes =
                arrayOf<Class<*>>(
                    ViewGroup::class.java
                )
            if (ThunderUtil.canDrop(
                    arrayOf<Any?>(
                        tabView
                    ), argTypes, this, thunder, false, 8351
                )
            ) {
                ThunderUtil.dropVoid(
                    arrayOf<Any?>(
                        tabView
                    ), argTypes, this, thunder, false, 8351
                )
                return
            }
        }
        ThunderUtil.canTrace(8351)
        // The tab is looked up twice; when it is absent both safe calls do nothing. The round mode
        // is set before the corner radius.
        tabView.findViewById<RoundLinearLayout>(R.id.layout_equip_detail_h5_tab)?.let {
            it.setRoundMode(3)
        }
        tabView.findViewById<RoundLinearLayout>(R.id.layout_equip_detail_h5_tab)?.let {
            // 20 is in dp and is converted to pixels for the current display density by intDpToPx.
            it.setCornerRadius(20.intDpToPx())
        }
    }

    override fun getHeaderHeight(): Int {

        if (thunder != null) {
            if (ThunderUtil.canDrop(
                    arrayOf<Any?>(), null, this, thunder, false, 8352
                )
            ) {
                // The hook's result must be a java.lang.Integer, because any other value fails the
                // cast.
                return (ThunderUtil.drop(
                    arrayOf<Any?>(), null, this, thunder, false, 8352
                ) as java.lang.Integer).toInt()
            }
        }
        ThunderUtil.canTrace(8352)
        // The safe cast gives null both for a missing key and for a delegate of another type, and
        // both cases make the height 0.
        val video: EquipVideoCardViewDelegate? =
            equipDetailCardViewManager.delegates["common_equip_video_card_view"] as? EquipVideoCardViewDelegate
        if (video == null) {
            return 0
        }
        // A video card that exists but is not visible also counts as 0; otherwise the card's video
        // height is returned, for example 0 before any cards are built and the video height once a
        // visible video card exists.
        if (!video.view.isVisible) return 0

        return video.getVideoHeight()
    }

    override fun hide() {

        if (thunder != null) {
            if (ThunderUtil.canDrop(
                    arrayOf<Any?>(), null, this, thunder, false, 8350
                )
            ) {
                ThunderUtil.dropVoid(
                    arrayOf<Any?>(), null, this, thunder, false, 8350
                )
                return
            }
        }
        ThunderUtil.canTrace(8350)
        // Emptying both maps makes getHeaderHeight return 0, reset do nothing and shareScreenshot
        // get null views until the cards are built again.
        equipDetailCardViewManager.views.clear()
        equipDetailCardViewManager.delegates.clear()
    }

    override fun reset() {

        if (thunder != null) {
            if (ThunderUtil.canDrop(
                    arrayOf<Any?>(), null, this, thunder, false, 8346
                )
            ) {
                ThunderUtil.dropVoid(
                    arrayOf<Any?>(), null, this, thunder, false, 8346
                )
                return
            }
        }
        ThunderUtil.canTrace(8346)
        // Only the video card is hidden, and only when the delegate under that key really is an
        // EquipVideoCardViewDelegate.
        val video = equipDetailCardViewManager.delegates["common_equip_video_card_view"]
        if (video is EquipVideoCardViewDelegate) {
            video.hide()
        }
    }

    /**
     * Has no guard and no body.
     */
    override fun refresh() {}

    override fun shareScreenshot(webView: View, screenShotCallBack: ScreenShotCallback) {

        if (thunder != null) {
            val argTypes =
                arrayOf<Class<*>>(
                    View::class.java,
                    ScreenShotCallback::class.java
                )
            if (ThunderUtil.canDrop(
                    arrayOf<Any?>(
                        webView,
                        screenShotCallBack
                    ), argTypes, this, thunder, false, 8349
                )
            ) {
                ThunderUtil.dropVoid(
                    arrayOf<Any?>(
                        webView,
                        screenShotCallBack
                    ), argTypes, this, thunder, false, 8349
                )
                return
            }
        }
        ThunderUtil.canTrace(8349)
        // The callback saves the captured bitmap through the activity and hands the caller's
        // ScreenShotCallback along with it.
        val resultCallback = object : ResultCallback<Bitmap?> {
            override fun onResult(success: Boolean, bmp: Bitmap?) {

                // Inside this object, this is the ResultCallback instance and not the outer class,
                // so the hook sees the callback as the receiver.
                if (thunder != null) {
                    val argTypes =
                        arrayOf(
                            java.lang.Boolean.TYPE,
                            Bitmap::class.java
                        )
                    if (ThunderUtil.canDrop(
                            arrayOf<Any?>(
                                java.lang.Boolean.valueOf(
                                    success
                                ), bmp
                            ), argTypes, this, thunder, false, 8371
                        )
                    ) {
                        ThunderUtil.dropVoid(
                            arrayOf<Any?>(
                                java.lang.Boolean.valueOf(
                                    success
                                ), bmp
                            ), argTypes, this, thunder, false, 8371
                        )
                        return
                    }
                }
                ThunderUtil.canTrace(8371)

                // bmp is passed on exactly as received, and may be null.
                saveScreenShot(activity, bmp, screenShotCallBack)
            }
        }
        // Views are captured in array order: for the owner's equipment the fair-show card goes
        // between the info and status cards, for example info, fair show, status, web view.
        // Otherwise it is info, status, web view. Keys missing from the map put null entries into
        // the View? array.
        if (equipDetail?.is_my_equip == true) {
            captureViews(
                arrayOf<View?>(
                    equipDetailCardViewManager.views["normal_equip_info_view"],
                    equipDetailCardViewManager.views["normal_equip_fair_show_info_view"],
                    equipDetailCardViewManager.views["normal_equip_status_info_view"],
                    webView
                ),
                resultCallback
            )
        } else {
            captureViews(
                arrayOf<View?>(
                    equipDetailCardViewManager.views["normal_equip_info_view"],
                    equipDetailCardViewManager.views["normal_equip_status_info_view"],
                    webView
                ),
                resultCallback
            )
        }
    }

    companion object {

        /**
         * A static field shared by every instance and by the anonymous callback; while it stays
         * null, every guard is skipped and only canTrace runs before the body.
         */
        @JvmField
        var thunder: Thunder? = null
    }
}
