/*
 * Builds a floating satisfaction prompt with two choices, shows it inside a parent view and
 * reports its opening, closing and clicks to EventTracker. Callers set texts, listeners and a
 * ClickEvent on UserFeedBackHolderBuilder, then call attachPopView or attachToFragment. That
 * creates a UserFeedbackPopView from the values held at that moment and positions it vertically. A
 * choice runs the matching listener, shows the thanks text, tracks the click, marks the feedback
 * id as clicked and hides the view three seconds later. Each method first asks ThunderUtil whether
 * ThunderUtil.drop should take the call, and runs its own body only when it does not.
 */
package com.netease.cbg.viewholder.equipdetail

import android.content.Context
import android.graphics.Rect
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.TextView
import androidx.fragment.app.Fragment
import app.ext.intDpToPx
import tracking.ClickEvent
import app.tracking.PopupLog
import popup.PopupHelper
import com.netease.cbg.R
import com.netease.cbg.common.EventTracker
import com.netease.cbg.common.ProductFactory
import com.netease.cbg.kylin.ThunderUtil
import com.netease.cbg.kylin.model.Thunder
import com.netease.cbgbase.utils.ViewLocationUtils

/**
 * Holds texts and callbacks until a view is created; the texts start with built-in defaults, and
 * the thanks text has no setter.
 */
class UserFeedBackHolderBuilder(
    private val context: Context,
    private val feedbackId: String,
    private val productFactory: ProductFactory
) {
    /**
     * Static state shared by every builder and pop view; while thunderState is null the builder
     * methods always run their own bodies, and popViewThunderState does the same for
     * UserFeedbackPopView.
     */
    companion object{
        @JvmField
        var thunderState: Thunder?=null
        @JvmField
        var popViewThunderState: Thunder?=null
    }
    private var clickAction: ClickEvent? = null
    private var okListener: View.OnClickListener? = null
    private var notOkListener: View.OnClickListener? = null
    private var okText: String = "满意"
    private var notOkText: String = "不满意"
    private var feedbackDesc: String = "请问您对本次的优化是否满意"
    private var feedbackThanksDesc: String = "感谢您提供珍贵的意见"

    /**
     * Copies the builder's current texts into the constructor and its listeners and ClickEvent
     * into the view, so setter calls made later do not change a view already created.
     */
    private fun createPopView(): UserFeedbackPopView {
        if(thunderState!=null&&ThunderUtil.canDrop(arrayOf(),null,this,thunderState,false,4254)){
            return ThunderUtil.drop(arrayOf(),null,this,thunderState,false,4254) as UserFeedbackPopView
        }else{
            ThunderUtil.canTrace(4254)
        }
        return UserFeedbackPopView(context, productFactory, feedbackId, okText, notOkText, feedbackDesc, feedbackThanksDesc).apply {
            clickAction = this@UserFeedBackHolderBuilder.clickAction
            okListener = this@UserFeedBackHolderBuilder.okListener
            notOkListener = this@UserFeedBackHolderBuilder.notOkListener
        }
    }

    /**
     * The field is assigned only on the non-dropped path, so when ThunderUtil takes the call the
     * stored text stays as it was.
     */
    fun setFeedbackDesc(value: String) {
        if(thunderState!=null&&ThunderUtil.canDrop(arrayOf(value), arrayOf(String::class.java),this,thunderState,false,4249)){
            ThunderUtil.dropVoid(arrayOf(value), arrayOf(String::class.java),this,thunderState,false,4249)
        }else{
            ThunderUtil.canTrace(4249)
            feedbackDesc = value
        }
    }

    fun setNotOkText(value: String) {
        if(thunderState!=null&&ThunderUtil.canDrop(arrayOf(value), arrayOf(String::class.java),this,thunderState,false,4248)){
            ThunderUtil.dropVoid(arrayOf(value), arrayOf(String::class.java),this,thunderState,false,4248)
        }else{
            ThunderUtil.canTrace(4248)
            notOkText = value
        }
    }

    fun setOkText(value: String) {
        if(thunderState!=null&&ThunderUtil.canDrop(arrayOf(value), arrayOf(String::class.java),this,thunderState,false,4247)){
            ThunderUtil.dropVoid(arrayOf(value), arrayOf(String::class.java),this,thunderState,false,4247)
        }else{
            ThunderUtil.canTrace(4247)
            okText = value
        }
    }

    /**
     * Adds a new view on every call and sets its y to the anchor's visible top in parent
     * coordinates plus offset. A null anchor leaves the rect empty, so y is just the offset, and a
     * null offset counts as 0.
     */
    fun attachPopView(parent: ViewGroup, anchor: View?, anchorHeight: Int?, offset: Int?): View{
        if(thunderState!=null&&ThunderUtil.canDrop(arrayOf(parent,anchor,anchorHeight,offset),arrayOf(ViewGroup::class.java,View::class.java,Integer::class.java,Integer::class.java),this,thunderState,false,4253)){
            return ThunderUtil.drop(arrayOf(parent,anchor,anchorHeight,offset),arrayOf(ViewGroup::class.java,View::class.java,Integer::class.java,Integer::class.java),this,thunderState,false,4253) as View
        }else{
            ThunderUtil.canTrace(4253)
        }
        val dstOffset = offset ?: 0
        val anchorRect = Rect()
        anchor?.getGlobalVisibleRect(anchorRect)
        if (anchor != null) {
            // Bring the anchor's window-space rect into the parent's own coordinates.
            val parentRect = Rect()
            parent.getGlobalVisibleRect(parentRect)
            // For example, a parent top of 200 and an anchor top of 500 in window coordinates give
            // anchorRect.top 300; with offset 40 the view's y becomes 340.
            anchorRect.offset(0, -parentRect.top)
        }
        val popView = createPopView()
        parent.addView(popView)
        popView.y = (anchorRect.top + dstOffset).toFloat()
        popView.visibility = View.VISIBLE
        return popView
    }

    /**
     * Returns null without adding anything when the activity is missing or finishing, the fragment
     * is detached, it has no view, or the view has not been measured yet (height 0). The root view
     * must be a ViewGroup, since it is cast to one.
     */
    fun attachToFragment(fragment: Fragment): View? {
        if(thunderState!=null&&ThunderUtil.canDrop(arrayOf(fragment), arrayOf(Fragment::class.java),this,thunderState,false,4251)){
            return ThunderUtil.drop(arrayOf(fragment), arrayOf(Fragment::class.java),this,thunderState,false,4251) as View?
        }else{
            ThunderUtil.canTrace(4251)
        }
        val activity = fragment.activity;
        if (activity == null || activity.isFinishing || fragment.isDetached) {
            return null
        }
        val fragmentView = fragment.view ?: return null
        if (fragmentView.height == 0) {
            return null
        }
        // The root is both parent and anchor, so the anchor's top in parent coordinates is 0 and y
        // equals the offset. A 1800px root at density 3 gives y = 1800 - 360 = 1440, which puts
        // the prompt 120dp above the bottom.
        return attachPopView(fragmentView as ViewGroup, fragmentView, 0, fragmentView.height - intDpToPx(120))
    }

    /**
     * Unlike the text setters, these skip ThunderUtil, and null clears a callback.
     */
    fun setClickAction2(value: ClickEvent?) {
        this.clickAction = value;
    }

    fun setNotOkListener2(value: View.OnClickListener?) {
        this.notOkListener = value;
    }

    fun setOkListener2(value: View.OnClickListener?) {
        this.okListener = value;
    }

    /**
     * Inner class, so each instance keeps a reference to the builder that created it.
     */
    inner class UserFeedbackPopView(
            context: Context,
            private val productFactory: ProductFactory,
            private val feedbackId: String,
            private val okText: String,
            private val notOkText: String,
            private val feedbackDesc: String,
            feedbackThanksDesc: String) : FrameLayout(context) {
        var clickAction: ClickEvent? = null
        var okListener: View.OnClickListener? = null
        var notOkListener: View.OnClickListener? = null
        /**
         * Inflated with no parent, so it gets its full-width, wrap-height layout params in init.
         */
        private val contentView = LayoutInflater.from(context).inflate(R.layout.item_card_equip_user_feedback, null)
        private val llLike: LinearLayout
        private val llNoLike: LinearLayout
        private val llFeedbackAction: LinearLayout
        private val tvFeedbackDesc: TextView
        private val tvThanks: TextView
        private val tvOkContent: TextView
        private val tvNotOkContent: TextView
        private val layoutFeedbackContent: LinearLayout

        init {
            contentView.layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
            addView(ViewLocationUtils.wrapWithPadding(contentView, ViewLocationUtils.ViewPadding(intDpToPx(16), intDpToPx(16), 0, 0)))
            // The lookups run after addView, so searching from this frame reaches the inflated
            // card's children, just as searching from contentView does.
            llLike = contentView.findViewById(R.id.ll_like)
            llNoLike = findViewById(R.id.ll_no_like)
            llFeedbackAction = findViewById(R.id.ll_feedback_action)
            tvFeedbackDesc = findViewById(R.id.tv_feedback_desc)
            tvThanks = findViewById(R.id.tv_thanks)
            tvOkContent = findViewById(R.id.tv_ok_content)
            layoutFeedbackContent = findViewById(R.id.layout_feedback_content)
            tvNotOkContent = findViewById(R.id.tv_not_ok_content)
            tvOkContent.text = okText
            tvNotOkContent.text = notOkText
            tvFeedbackDesc.text = feedbackDesc
            tvThanks.text = feedbackThanksDesc
            llLike.setOnClickListener { onOkClicked(it) }
            llNoLike.setOnClickListener { onNotOkClicked(it) }
        }

        private fun onOkClicked(view: View) {
            if(popViewThunderState!=null&&ThunderUtil.canDrop(arrayOf(this,view),arrayOf(UserFeedbackPopView::class.java,View::class.java),null,popViewThunderState,true,4390)){
                ThunderUtil.dropVoid(arrayOf(this,view),arrayOf(UserFeedbackPopView::class.java,View::class.java),null,popViewThunderState,true,4390)
            }else{
                ThunderUtil.canTrace(4390)
                this.okListener?.onClick(view)
                showThanksAndTrack(view, this.okText)
            }
        }

        private fun onNotOkClicked(view: View) {
            if(popViewThunderState!=null&&ThunderUtil.canDrop(arrayOf(this,view),arrayOf(UserFeedbackPopView::class.java,View::class.java),null,popViewThunderState,true,4391)){
                ThunderUtil.dropVoid(arrayOf(this,view),arrayOf(UserFeedbackPopView::class.java,View::class.java),null,popViewThunderState,true,4391)
            }else{
                ThunderUtil.canTrace(4391)
                this.notOkListener?.onClick(view)
                showThanksAndTrack(view, this.notOkText)
            }
        }

        /**
         * With a null view the UI swap, delayed hide and click tracking are skipped, but the
         * feedback id is still marked as clicked.
         */
        private fun showThanksAndTrack(view: View?, text: String) {
            if(popViewThunderState!=null&&ThunderUtil.canDrop(arrayOf(view,text), arrayOf(View::class.java,String::class.java),this,popViewThunderState,false,4388)){
                ThunderUtil.dropVoid(arrayOf(view,text), arrayOf(View::class.java,String::class.java),this,popViewThunderState,false,4388)
            }else{
                ThunderUtil.canTrace(4388)
                view?.let {
                    tvThanks.visibility = View.VISIBLE
                    // INVISIBLE rather than GONE keeps the buttons' space, so the card's height
                    // does not change while the thanks text shows.
                    layoutFeedbackContent.visibility = View.INVISIBLE
                    // Three seconds later this frame is set to GONE, which onVisibilityChanged
                    // reports as a dismissal.
                    it.postDelayed(
                            {
                                hidePopView(this@UserFeedbackPopView)
                            }, 3000
                    )
                    // Text and session id are set on a clone rather than on the shared ClickEvent.
                    // The event tracked is a further clone, with the chosen option's text set
                    // again.
                    this.clickAction?.let {
                        it.clone()?.let {
                            it.setText(text)
                            it.putString("popup_session_id", feedbackId)
                            EventTracker.getInstance().trackViewEvent(view, it.clone().setText(text) as ClickEvent)
                        }
                    }
                }
                // Once this id is marked, UserFeedBackManager.canShowFeedback refuses it on later
                // checks.
                productFactory.serverInfoStore.getHasClickedFeedback(feedbackId).mark()
            }
        }

        private fun hidePopView(view: UserFeedbackPopView) {
            if(popViewThunderState!=null&&ThunderUtil.canDrop(arrayOf(view),arrayOf(UserFeedbackPopView::class.java),null,popViewThunderState,true,4392)){
                ThunderUtil.dropVoid(arrayOf(view),arrayOf(UserFeedbackPopView::class.java),null,popViewThunderState,true,4392)
            }else{
                ThunderUtil.canTrace(4392)
                view.visibility = View.GONE
            }
        }

        /**
         * Android also calls this when an ancestor's visibility changes, and only changes to this
         * frame are logged. Becoming VISIBLE logs a float_notify popup open with the question text
         * and feedback id. Any other state, INVISIBLE included, ends the popup in EventTracker and
         * PopupHelper.
         */
        override fun onVisibilityChanged(changedView: View, visibility: Int) {
            if(popViewThunderState!=null&&ThunderUtil.canDrop(arrayOf(changedView,visibility), arrayOf(View::class.java,Integer.TYPE),this,popViewThunderState,false,4389)){
                ThunderUtil.dropVoid(arrayOf(changedView,visibility), arrayOf(View::class.java,Integer.TYPE),this,popViewThunderState,false,4389)
            }else{
                ThunderUtil.canTrace(4389)
                super.onVisibilityChanged(changedView, visibility)
                if (changedView == this) {
                    val ob = PopupLog()
                    ob.putString("dialog_type", "float_notify")
                    ob.putString("popup_content", feedbackDesc)
                    ob.putString("popup_session_id", feedbackId)
                    if (visibility == View.VISIBLE) {
                        EventTracker.getInstance().trackPopupOpen(this, ob)
                    } else {
                        EventTracker.getInstance().dismissPopup(this)
                        PopupHelper.onPopupHidden(this)
                    }
                }
            }
        }
    }
}
