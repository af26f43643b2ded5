/*
 * Shows a product image flying into a cart. A small circular copy of the image is added to
 * parentView, moved in three stages, and removed when the last stage ends. A separate method plays
 * a scale bounce on any view. All positions come from getLocationInWindow of the parent, source
 * and target views, and subtracting the parent's location makes them relative to parentView. An
 * AnimatorSet plays a straight 250 ms move, then a scaleX/scaleY pulse, then a 300 ms curved
 * flight. PointEvaluator computes the curve and moveToAnimatedPoint applies it.
 */
package app.animation

import android.animation.Animator
import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.animation.ValueAnimator
import android.content.Context
import android.graphics.Path
import android.graphics.Point
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.RelativeLayout
import app.ext.intDpToPx
import com.bumptech.glide.Glide
import com.netease.cbgbase.utils.DrawableUtil

/**
 * 飞入购物车动画
 */
object FlyToCartAnimator {
    /**
     * Copies the Point computed by PointEvaluator onto the view's absolute x/y, so the view moves
     * in whole pixels; the animator's values must be Point or the cast throws.
     */
    private fun moveToAnimatedPoint(img: ImageView, valueAnimator: ValueAnimator) {
        val point = valueAnimator.animatedValue as Point
        img.x = point.x.toFloat()
        img.y = point.y.toFloat()
    }

    /**
     *  飞入购物车动画
     */
    fun startFlyAnimation(
        context: Context,
        imageView: ImageView,
        emdTargetView: View,
        parentView: ViewGroup
    ) {
        //创建飞行的图片视图
        val flyView = ImageView(context)
        flyView.setPadding(1, 1, 1, 1)
        flyView.scaleType = ImageView.ScaleType.CENTER_CROP

        // 使用Glide加载圆形图片
        val staticDrawable = DrawableUtil.getStaticDrawable(imageView.drawable)
        Glide.with(context).load(staticDrawable).circleCrop().into(flyView)


        // The fly view is a fixed 32 dp square, and half of that size is used to centre it on the
        // source image.
        val imageWidth = 32.intDpToPx()
        val imageHeight = 32.intDpToPx()
        val layoutParams = RelativeLayout.LayoutParams(imageWidth, imageHeight)
        parentView.addView(flyView, layoutParams) //将图片添加到视图中


        //获取各View的坐标
        val parentLoc = IntArray(2)
        // Window coordinates of all three views; subtracting parentLoc turns the other two into
        // parentView-local coordinates.
        parentView.getLocationInWindow(parentLoc)
        val startLoc = IntArray(2)
        imageView.getLocationInWindow(startLoc) //获取商品图片的坐标
        val endLoc = IntArray(2)
        emdTargetView.getLocationInWindow(endLoc) //获取目标视图的坐标
        // 商品图片的起始坐标：指控件的中心坐标 - 商品图片的一半长度
        val startX = startLoc[0] - parentLoc[0] + imageView.width / 2 - imageWidth / 2
        val startY = startLoc[1] - parentLoc[1] + imageView.height / 2 - imageHeight / 2

        // 商品图片的终点坐标：控件右上角向内偏移25
        val toX = startLoc[0] - parentLoc[0] + imageView.width - 25f
        val toY = startLoc[1] - parentLoc[1] - 25f

        // 使用 Path 定义移动轨迹（直线）
        val path = Path()
        path.moveTo(startX.toFloat(), startY.toFloat()) // 起点
        path.lineTo(toX.toFloat(), toY.toFloat()) // 终点

        // 动画1：沿轨迹移动
        val moveAnimator =
            ObjectAnimator.ofFloat(flyView, "translationX", "translationY", path)

        // Scale pulses 1 → 1.5 → 1; no duration is set, so the animator default applies.
        val scaleXAnimator = ObjectAnimator.ofFloat(flyView, "scaleX", 1F, 1.5F, 1F)
        val scaleYAnimator = ObjectAnimator.ofFloat(flyView, "scaleY", 1F, 1.5F, 1F)

        // 组合动画：先平移，后缩放
        val animatorSet = AnimatorSet()
        moveAnimator.duration = 250 // 动画时长


        //动画2：沿曲线飞入目标视图
        //根据目标视图的坐标，计算终点坐标
        val toX2 = (endLoc[0] - parentLoc[0] + emdTargetView.width / 5).toFloat()
        val toY2 = (endLoc[1] - parentLoc[1]).toFloat()
        val start = Point(toX.toInt(), toY.toInt())
        val end = Point(toX2.toInt(), toY2.toInt())
        // The control point lies halfway between start and end in x, at the start's height.
        // Example: start (200,100) and end (600,20) give control (400,100), and at fraction 0.5
        // the curve is at (400,80).
        val controller = Point(((start.x + end.x) / 2).toInt(), start.y)
        //根据上面计算，差值算法会计算出从start到end轨迹中的某个点
        val valueAnimator = ValueAnimator.ofObject(PointEvaluator(controller), start, end)
        valueAnimator.duration = 300
        //动画更新监听，每次ImageView只需要去修改坐标X、Y值即可
        valueAnimator.addUpdateListener { animation: ValueAnimator ->
            moveToAnimatedPoint(flyView, animation)
        }

        // 播放动画
        animatorSet.play(moveAnimator).before(scaleXAnimator)
        animatorSet.play(scaleXAnimator).with(scaleYAnimator)
        animatorSet.play(valueAnimator).after(scaleXAnimator)

        animatorSet.start()

        //为动画设置监听，动画结束后移除图片
        valueAnimator.addListener(FlyAnimationListener(parentView, flyView))
    }

    /**
     * Holds the parent and the fly view so the view can be detached; only the end callback does
     * anything.
     */
    class FlyAnimationListener(private val group: ViewGroup, private val view: ImageView) :
        Animator.AnimatorListener {
        override fun onAnimationCancel(animation: Animator) {
        }

        override fun onAnimationRepeat(animation: Animator) {
        }

        override fun onAnimationStart(animation: Animator) {
        }

        override fun onAnimationEnd(animation: Animator) {
            //将View层删除
            group.removeView(view)
        }
    }

    /**
     * 播放弹性动画
     */
    fun playBounceAnimation(view: View) {

        // 创建一个 AnimatorSet 来组合动画
        val scaleXAnimator = ObjectAnimator.ofFloat(view, "scaleX", 1F, 0.8F, 1.2F, 1.0F)
        // The view squashes to 0.8, overshoots to 1.2 horizontally and 1.5 vertically, then
        // settles at 1; both axes run together.
        val scaleYAnimator = ObjectAnimator.ofFloat(view, "scaleY", 1F, 0.8F, 1.5F, 1.0F)

        val animatorSet = AnimatorSet()
        animatorSet.play(scaleXAnimator).with(scaleYAnimator)
        animatorSet.start()
    }
}
