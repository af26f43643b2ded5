/*
 * A RecyclerView that turns off swiping on its nearest SwipeLayout ancestor while a press or move
 * happens on a list that can still scroll horizontally, and turns it back on for every other
 * event. The ancestor is looked up on the first dispatched event and cached in swipeLayout.
 * Setting canInterceptSwipeLayout to false skips all of this, and the SwipeLayout keeps whatever
 * state was last set.
 */
package com.netease.cbg.module.collect

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.ViewParent
import androidx.recyclerview.widget.RecyclerView
import com.netease.cbg.kylin.ThunderUtil
import com.netease.cbg.kylin.model.Thunder
import com.netease.xyqcbg.widget.SwipeLayout

/**
 * 避免和左右滑动组件冲突
 */
class RecyclerViewInSwipeLayout : RecyclerView {
    constructor(context: Context, attributeSet: AttributeSet?) : super(context, attributeSet)

    constructor(context: Context, attributeSet: AttributeSet?, defaultStyle: Int) : super(
        context,
        attributeSet,
        defaultStyle
    )

    private var swipeLayout: SwipeLayout? = null

    var canInterceptSwipeLayout = true;

    /**
     * Walks up the parent chain recursively and returns the first SwipeLayout it finds, or null at
     * the root. As a side effect it also stores the result in swipeLayout.
     */
    private fun findSwipeLayout(parent: ViewParent?): SwipeLayout? {
        if (thunder != null){
            val thunderAnnotationParameterTypes = arrayOf<Class<*>>(ViewParent::class.java)
            if (ThunderUtil.canDrop(arrayOf(parent),thunderAnnotationParameterTypes,this,thunder,false,10170))
            return ThunderUtil.drop(arrayOf(parent),thunderAnnotationParameterTypes,this,thunder,false,10170) as SwipeLayout?;
        }
        ThunderUtil.canTrace(10170);
        var swipe: SwipeLayout? = null
        if (parent != null) {
            if (parent is SwipeLayout) {
                swipe = parent
            }
            if (swipe == null) {
                swipe = findSwipeLayout(parent.parent)
            }
        }
        this.swipeLayout = swipe
        return swipe
    }

    override fun dispatchTouchEvent(ev: MotionEvent?): Boolean {
        if (thunder != null){
            val thunderAnnotationParameterTypes = arrayOf<Class<*>>(MotionEvent::class.java)
            if (ThunderUtil.canDrop(arrayOf(ev),thunderAnnotationParameterTypes,this,thunder,false,10169))
            return ThunderUtil.drop(arrayOf(ev),thunderAnnotationParameterTypes,this,thunder,false,10169) as Boolean
        }
        ThunderUtil.canTrace(10169);

        if (!canInterceptSwipeLayout) {
            return super.dispatchTouchEvent(ev)
        }

        // When no ancestor is a SwipeLayout, the result stays null, so the walk is repeated on
        // every event.
        if (swipeLayout == null) {
            swipeLayout = findSwipeLayout(parent)
        }

        // canScrollHorizontally(1) checks scrolling toward the end and -1 toward the start. For
        // example, a list resting at its start can still scroll with 1, so swiping stays off
        // during the gesture; an up or cancel event re-enables it.
        if (ev?.action == MotionEvent.ACTION_DOWN || ev?.action == MotionEvent.ACTION_MOVE) {
            if (canScrollHorizontally(1) || canScrollHorizontally(-1)) {
                swipeLayout?.setEnableSwipe(false)
            } else {
                swipeLayout?.setEnableSwipe(true)
            }
        } else {
            swipeLayout?.setEnableSwipe(true)
        }
        return super.dispatchTouchEvent(ev)
    }

    companion object{
        @kotlin.jvm.JvmField
        var thunder: Thunder? = null
    }
}
