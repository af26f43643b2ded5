/*
 * Hosts a full-size FixedReactFrameLayout tagged with R.id.id_ocr_view and drives the OCR flow
 * from two values set by React. setUrsToken exchanges the token for a web ticket through
 * URSdkHelper. It then waits on the activity's lifecycle scope, checks that the container is
 * findable, and hands it to CbgOcrManager.openOcrWithTicket once. setCameraShowState forwards a
 * boolean to the ticket callback CbgOcrManager currently holds. Both public methods first offer
 * their call to ThunderUtil when the shared thunder is set, and skip their own body if that call
 * is taken.
 */
package com.netease.cbg.react.fabric.ocr

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.appcompat.app.AppCompatActivity
import com.netease.cbg.R
import com.netease.cbg.business.exposure.lifeCycleScope
import com.netease.cbg.kylin.ThunderUtil
import com.netease.cbg.kylin.model.Thunder
import com.netease.cbg.react.fabric.base.FixedReactFrameLayout
import com.netease.cbg.urssdk.URSdkHelper
import com.netease.cbgbase.utils.ToastUtils
import com.netease.loginapi.expose.vo.WebTicket
import app.ocr.CbgOcrManager
import app.permission.ResultCallback
import app.ext.unwrapContext
import kotlinx.coroutines.delay

class OcrView @JvmOverloads constructor(
        context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {
    /**
     * Container passed to CbgOcrManager as the place to open OCR in; it is assigned in init, so it
     * is set before any setter can run.
     */
    private var reactFrameLayout: FixedReactFrameLayout
    /**
     * Stops OCR from being opened twice by this view: it is set to true just before
     * openOcrWithTicket, and once true every later pass returns before reaching that call.
     */
    var hasAdded = false

    companion object {
        /**
         * Shared by every OcrView; while it is null, both setters skip the ThunderUtil check and
         * run their own body directly.
         */
        @JvmField
        var thunder: Thunder? = null
    }

    fun setCameraShowState(show: Boolean) {
        if (thunder != null) {
            val types = arrayOf<Class<*>>(
                    Boolean::class.java!!
            )
            // If ThunderUtil accepts this call for the constant 7493, dropVoid receives the
            // arguments instead and the method returns without touching CbgOcrManager.
            if (ThunderUtil.canDrop(
                            arrayOf<Any>(show),
                            types,
                            this,
                            thunder,
                            false,
                            7493
                    )
            ) {
                ThunderUtil.dropVoid(
                        arrayOf<Any>(show),
                        types,
                        this,
                        thunder,
                        false,
                        7493
                )
                return
            }
        }
        ThunderUtil.canTrace(7493)
        // When no ticket callback is registered, the ?. call does nothing and show is discarded.
        CbgOcrManager.getTicketCallback()?.onResult(show)
    }

    fun setUrsToken(ursToken: String?) {
        if (thunder != null) {
            val types = arrayOf<Class<*>>(
                    String::class.java!!
            )
            if (ThunderUtil.canDrop(
                            arrayOf<Any?>(ursToken),
                            types,
                            this,
                            thunder,
                            false,
                            7494
                    )
            ) {
                ThunderUtil.dropVoid(
                        arrayOf<Any?>(ursToken),
                        types,
                        this,
                        thunder,
                        false,
                        7494
                )
                return
            }
        }
        ThunderUtil.canTrace(7494)
        // A null token does nothing at all: no ticket request and no toast.
        if (ursToken != null) {
            val context = getContext()
            val activity = context.unwrapContext()
            // The unwrapped context must be an AppCompatActivity, because the coroutine scope and
            // the toasts below are tied to it; any other context drops the token without notice.
            if (activity is AppCompatActivity) {
                URSdkHelper.getInstance().requestWebTicket("", "", "", ursToken, object :
                    URSdkHelper.WebTicketCallback {
                    override fun onSuccess2(ticket: WebTicket?) {
                        val m_ticket = ticket?.ticket
                        // A null ticket object, a null ticket string or an empty string all count
                        // as failure and show the same toast as onFailure.
                        if (m_ticket == null || m_ticket.isEmpty()) {
                            ToastUtils.showToastText(activity, "进入扫一扫失败")
                        } else {
                            // Each of up to five passes first waits 100 ms; the first pass that
                            // finds R.id.id_ocr_view missing, or sees hasAdded already true, ends
                            // the whole block.
                            activity.lifeCycleScope {
                                repeat(5) {
                                    delay(100)
                                    // findViewById searches the whole activity, so any view with
                                    // this id passes the check, not only this instance's
                                    // container.
                                    if (activity.findViewById<View>(R.id.id_ocr_view) == null) {
                                        return@lifeCycleScope
                                    }
                                    if (hasAdded) {
                                        return@lifeCycleScope
                                    }
                                    // Set before the open call so the following passes return at
                                    // the hasAdded check.
                                    hasAdded = true;
                                    CbgOcrManager.openOcrWithTicket(m_ticket, activity,
                                        reactFrameLayout,
                                        object : ResultCallback<Boolean> {
                                            override
                                            fun onResult(result: Boolean) {
                                                // Only a false result is reported to the user;
                                                // success leaves the screen to CbgOcrManager.
                                                if (!result) {
                                                    ToastUtils.showToastText(
                                                        activity,
                                                        "进入扫一扫失败"
                                                    )
                                                }
                                            }
                                        })
                                }
                            }
                        }
                    }

                    // Request errors ignore code and message and show the same failure toast.
                    override fun onFailure(code: Int, message: String?) {
                        ToastUtils.showToastText(activity, "进入扫一扫失败")
                    }
                })
            }
        }
    }

    init {
        // Fills this view completely; the id set below is what the check in setUrsToken looks up
        // through activity.findViewById.
        reactFrameLayout = FixedReactFrameLayout(context)
        reactFrameLayout.layoutParams = ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT
        )
        this.reactFrameLayout.id = R.id.id_ocr_view
        addView(reactFrameLayout)
        setBackgroundColor(Color.TRANSPARENT)
    }
}
