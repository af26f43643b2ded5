/*
 * Decides whether a feedback prompt for an id may be offered, and if so returns a
 * UserFeedBackHolderBuilder set up with the caller's texts, listeners and ClickEvent.
 * createDefaultBuilder forwards to createBuilder, which consults canShowFeedback first. That check
 * reads a config switch, a clicked flag and a per-id counter from ProductFactory, and it advances
 * the counter each time it gets past the first two tests. A null builder means the prompt is not
 * to be shown.
 */
package com.netease.cbg.viewholder.equipdetail

import android.app.Activity
import android.view.View
import tracking.ClickEvent
import com.netease.cbg.common.ProductFactory
import com.netease.cbg.kylin.ThunderUtil
import com.netease.cbg.kylin.model.Thunder
import com.netease.cbgbase.common.LogHelper

object UserFeedBackManager {
    /**
     * While this is null, every method here runs its own body; when set, ThunderUtil may take the
     * call instead.
     */
    @JvmField var thunderState: Thunder?=null

    /**
     * Ids that config disables, or that showThanksAndTrack has marked as clicked, are refused
     * before the counter is touched, so those calls do not advance it.
     */
    private fun canShowFeedback(productFactory: ProductFactory, feedbackId: String): Boolean {
        if(thunderState!=null&&ThunderUtil.canDrop(arrayOf(productFactory, feedbackId), arrayOf(ProductFactory::class.java, String::class.java),this,thunderState,false,4394)){
            return ThunderUtil.drop(arrayOf(productFactory, feedbackId), arrayOf(ProductFactory::class.java, String::class.java),this,thunderState,false,4394) as Boolean
        }else{
            ThunderUtil.canTrace(4394)
        }
        if (!productFactory.productConfig.isUserFeedbackDialogEnabled(feedbackId)) {
            LogHelper.log("checkCanShowFeedback", "该feedbackId对应的弹窗不支持显示")
            return false
        }
        if (productFactory.serverInfoStore.getHasClickedFeedback(feedbackId).isMarked()) {
            LogHelper.log("checkCanShowFeedback", "该feedbackId对应的弹窗已经点击过：$feedbackId")
            return false
        }
        // The counter is read and then incremented on every call that gets here, whatever is
        // returned. Stored values 0 to 9 return false while pushing the count up, 10, 11 and 12
        // return true, and from 13 on the answer stays false. A null stored value makes
        // readValue!! throw.
        val count = productFactory.serverInfoStore.getShowFeedbackNum(feedbackId)
        val readValue = count.read()
        count.increment()

        // only offered while the count read before this check is between 10 and 12
        return if (readValue!! >= 10 && readValue < 13) {
            // The logged number is the count after the increment, one above readValue.
            LogHelper.log("checkCanShowFeedback", "显示弹窗：${count.read()}")
            true
        } else {
            LogHelper.log("checkCanShowFeedback", "次数不够或者已经超过：${count.read()}")
            false
        }
    }
    /**
     * Each call runs canShowFeedback and so advances the counter, even if the builder is never
     * attached. Only non-null texts replace the defaults, while listeners and clickAction are
     * passed on even when null. The question and thanks texts keep their defaults here.
     */
    fun createBuilder(
            activity: Activity,
            productFactory: ProductFactory,
        feedbackId: String,
        okText: String? = null,
        notOkText: String? = null,
        okListener: View.OnClickListener? = null,
        notOkListener: View.OnClickListener? = null,
        clickAction: ClickEvent? = null
    ): UserFeedBackHolderBuilder? {
        if(thunderState!=null&&ThunderUtil.canDrop(arrayOf(activity, productFactory, feedbackId, okText, notOkText, okListener, notOkListener, clickAction), arrayOf(Activity::class.java, ProductFactory::class.java, String::class.java, String::class.java, String::class.java, View.OnClickListener::class.java, View.OnClickListener::class.java, ClickEvent::class.java),this,thunderState,false,4393)){
            return ThunderUtil.drop(arrayOf(activity, productFactory, feedbackId, okText, notOkText, okListener, notOkListener, clickAction), arrayOf(Activity::class.java, ProductFactory::class.java, String::class.java, String::class.java, String::class.java, View.OnClickListener::class.java, View.OnClickListener::class.java, ClickEvent::class.java),this,thunderState,false,4393) as UserFeedBackHolderBuilder?
        }else{
            ThunderUtil.canTrace(4393)
        }
        if (!canShowFeedback(productFactory, feedbackId)) {
            return null
        }
        val builder = UserFeedBackHolderBuilder(activity, feedbackId, productFactory)
        if (okText != null) builder.setOkText(okText)
        if (notOkText != null) builder.setNotOkText(notOkText)
        builder.setOkListener2(okListener)
        builder.setNotOkListener2(notOkListener)
        builder.setClickAction2(clickAction)
        return builder
    }

    /**
     * Equivalent to createBuilder with default texts and no listeners or ClickEvent.
     */
    fun createDefaultBuilder(
        activity: Activity,
        productFactory: ProductFactory,
        feedbackId: String
    ): UserFeedBackHolderBuilder? {
        if(thunderState!=null&&ThunderUtil.canDrop(arrayOf(activity, productFactory, feedbackId), arrayOf(Activity::class.java, ProductFactory::class.java, String::class.java),this,thunderState,false,4399)){
            return ThunderUtil.drop(arrayOf(activity, productFactory, feedbackId), arrayOf(Activity::class.java, ProductFactory::class.java, String::class.java),this,thunderState,false,4399) as UserFeedBackHolderBuilder?
        }else{
            ThunderUtil.canTrace(4399)
        }
        return createBuilder(activity, productFactory, feedbackId)
    }
}
