/*
 * Switches between a content view and a LoadingHelper built on the holder's root view. showMessage
 * hides the content and shows loading text, and updateLoadingState then either hides the loader
 * and shows the content or shows an error.
 */
package com.netease.cbg.viewholder

import android.view.View
import com.netease.cbg.helper.LoadingHelper
import com.netease.cbg.kylin.ThunderUtil
import com.netease.cbg.kylin.model.Thunder
import com.netease.cbgbase.adapter.AbsViewHolder

class RefreshLoadingViewHelper(mView: View) : AbsViewHolder(mView) {
    val loadingHelper: LoadingHelper
    /**
     * Optional content view; when it is null, only the loading helper changes state.
     */
    var loadingView: View? = null

    fun updateLoadingState(isSuccess: Boolean, msg: String?) {
        if (thunder != null) {
            val clazzArray = arrayOf(Boolean::class.javaPrimitiveType, String::class.java)
            if (ThunderUtil.canDrop(arrayOf(isSuccess, msg), clazzArray, this, thunder, false, 5033)) {
                ThunderUtil.dropVoid(arrayOf(isSuccess, msg), clazzArray, this, thunder, false, 5033)
                return
            }
        }
        ThunderUtil.canTrace(5033)
        if (isSuccess) {
            loadingHelper.hide()
            loadingView?.visibility = View.VISIBLE
        } else {
            // On failure loadingView is not touched, so after showMessage it stays GONE behind the
            // error.
            loadingHelper.showError(msg)
        }
    }

    fun showMessage(message: String?) {
        if (thunder != null) {
            val clazzArray = arrayOf(String::class.java)
            if (ThunderUtil.canDrop(arrayOf(message), clazzArray, this, thunder, false, 5032)) {
                ThunderUtil.dropVoid(arrayOf(message), clazzArray, this, thunder, false, 5032)
                return
            }
        }
        ThunderUtil.canTrace(5032)
        loadingView?.visibility = View.GONE
        loadingHelper.showLoading(message)
    }

    companion object {
        @JvmField
        var thunder: Thunder? = null
    }

    /**
     * Assigns the val declared above, so it is ready before any method can be called.
     */
    init {
        loadingHelper = LoadingHelper(mView)
    }
}
