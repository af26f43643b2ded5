/*
 * Applies one of four visual effects to a view, chosen by a type string, and animates a collapsing
 * header's offset. The "shining" and "ripple" effects wrap the view in a container layout, while
 * "scale" and "shake" run an AnimatorSet that is kept in the view's tag. Every application first
 * runs unwrapView, which puts the view back where its old container was and cancels any stored
 * animator, so calling it again does not nest containers or leave two animations running.
 * animateHeaderOffset drives the header behavior's topAndBottomOffset frame by frame through
 * updateHeaderOffset.
 */
package app.garralin

import android.animation.AnimatorSet
import android.animation.ValueAnimator
import android.text.TextUtils
import android.view.View
import android.view.ViewGroup
import com.google.android.material.appbar.AppBarLayout
import com.netease.cbg.R
import com.netease.cbg.behavior.EquipDetailHeaderBehavior
import com.netease.cbg.widget.ScaleRippleFrameLayout
import com.netease.cbg.widget.shining.ShiningFrameLayout
import com.netease.cbgbase.utils.ViewUtils
import util.bounce
import util.shake

fun View.addAnimationToView(type: String?) {
    if (TextUtils.isEmpty(type)) {
        return
    }
    // The work is posted to the view's message queue, so parent lookups happen later rather than
    // inside the caller's frame. A null or empty type returns before this point, so it leaves any
    // existing effect in place.
    post { applyAnimation(this, type) }
}

private fun applyAnimation(alwaysVisibleView: View, type: String?) {
    // Any type other than the four cases below only removes the previous effect.
    unwrapView(alwaysVisibleView)
    when (type) {
        "shining" -> {
            val frameLayout = ShiningFrameLayout(alwaysVisibleView.context)
            wrapView(alwaysVisibleView, frameLayout)
            // Shining starts from a post on the new container, so it begins after the container
            // has been inserted into the hierarchy.
            frameLayout.post { startShining(frameLayout) }
        }
        "ripple" -> {
            val frameLayout = ScaleRippleFrameLayout(alwaysVisibleView.context)
            wrapView(alwaysVisibleView, frameLayout)
            frameLayout.startRipple()
        }
        "scale" -> {
            val animatorSet = bounce(alwaysVisibleView)
            // The set is stored under this tag so that the next unwrapView call can find and
            // cancel it.
            alwaysVisibleView.setTag(R.id.tag_animator_component, animatorSet)
        }
        "shake" -> {
            val animatorSet = shake(alwaysVisibleView)
            alwaysVisibleView.setTag(R.id.tag_animator_component, animatorSet)
        }
    }
}

private fun startShining(frameLayout: ShiningFrameLayout) {
    frameLayout.shiningViewHelper.start()
}

private fun unwrapView(alwaysVisibleView: View) {
    val parent = alwaysVisibleView.parent as ViewGroup
    if (parent is ShiningFrameLayout || parent is ScaleRippleFrameLayout) {
        // The container's layout params are read before anything is detached. For example, a view
        // inside a ShiningFrameLayout at index 2 ends up at index 2 of the grandparent, using the
        // container's params.
        val lp = parent.layoutParams
        //先从parent中移除
        ViewUtils.removeFromParent(alwaysVisibleView)
        //再把container替换位置
        val grandParent = parent.parent as ViewGroup?
        if (grandParent != null) {
            val index = grandParent.indexOfChild(parent)
            grandParent.removeView(parent)
            grandParent.addView(alwaysVisibleView, index, lp)
        }
    }
    if (alwaysVisibleView.getTag(R.id.tag_animator_component) is AnimatorSet) {
        val prevAnimatorSet = (alwaysVisibleView.getTag(R.id.tag_animator_component)
                as AnimatorSet).apply {
            // Listeners are dropped before cancel, so the cancel and end callbacks reach none of
            // them.
            removeAllListeners()
            cancel()
        }
        alwaysVisibleView.setTag(R.id.tag_animator_component, null)
    }
}

/**
 * The container takes over the view's index and full layout params, while the view inside it keeps
 * only its width and height. If the view has no parent, it is put in a container that is not
 * attached anywhere.
 */
private fun wrapView(alwaysVisibleView: View, view: ViewGroup) {
    if (alwaysVisibleView.parent != null
        && alwaysVisibleView.parent is ViewGroup
    ) {
        //取出alwaysVisibleView的位置，并包一层容器，然后插入
        val parent = alwaysVisibleView.parent as ViewGroup
        val index = parent.indexOfChild(alwaysVisibleView)
        parent.removeView(alwaysVisibleView)
        val lp = alwaysVisibleView.layoutParams
        if (lp != null) {
            view.addView(alwaysVisibleView, lp.width, lp.height)
            parent.addView(view, index, lp)
        } else {
            view.addView(alwaysVisibleView)
            parent.addView(view, index)
        }
    } else {
        // -2 is ViewGroup.LayoutParams.WRAP_CONTENT for both dimensions.
        view.addView(alwaysVisibleView, -2, -2)
    }
}

/**
 * A positive offset moves the header up and a negative one moves it down, clamped to the scroll
 * range. For example, with from=-100 and totalScrollRange=300, an offset of 50 gives -150 and an
 * offset of 400 clamps to -300. If no behavior is found, nothing animates.
 */
fun animateHeaderOffset(
    appBarLayout: AppBarLayout,
    offset: Int,
    duration: Long
) {
    val behavior = EquipDetailHeaderBehavior.findBehavior(appBarLayout) ?: return

    val from = behavior.topAndBottomOffset
    //向上位移，所以取负数
    //坐标偏移范围，向上位移达到 totalScrollRange 后不再变化，向下位移到 0 后不再变化
    val to = (from - offset).coerceIn(-appBarLayout.totalScrollRange, 0)

    ValueAnimator.ofInt(from, to).apply {
        setDuration(duration)
        addUpdateListener { updateHeaderOffset(behavior, appBarLayout, it) }
        start()
    }
}

private fun updateHeaderOffset(
    behavior: EquipDetailHeaderBehavior,
    appBarLayout: AppBarLayout,
    valueAnimator: ValueAnimator
) {
    // Each frame writes the offset and then requests layout, so the AppBarLayout is repositioned
    // to match.
    behavior.topAndBottomOffset = valueAnimator.animatedValue as Int
    appBarLayout.requestLayout()
}
