/*
 * Runs one guide sequence over a FrameLayout container, adding one GuidePageLayout per page in
 * turn. The container is the activity's content view, the target itself, or a new FrameLayout
 * wrapped around the target. show() posts onShowPosted, which resets to page 0, notifies the
 * listener, shows the first page and attaches a lifecycle fragment. Each page layout's callbacks
 * post companion handlers to the main handler; these remove the layout, report to the listener and
 * call nextPage, or call dismiss. A positive page duration schedules timeoutRunnable to advance
 * automatically. dismiss removes the current layout, restores a wrapped target to its old slot,
 * signals GuideQueue and removes the lifecycle fragment. All functions share the thunder check
 * described for Guide.
 */
package guide

import android.app.Activity
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.fragment.app.Fragment
import com.netease.cbg.helper.guideView.GuideLifeCircleFragment
import com.netease.cbg.helper.guideView.GuidePageLayout
import com.netease.cbg.kylin.ThunderUtil
import com.netease.cbg.kylin.model.Thunder
import com.netease.cbgbase.utils.ThreadUtils

/**
 * 新手引导实现类
 */
class GuideController(builder: Guide.Builder) {
    // 须在wrapTarget之前初始化
    private var wrappedIndex = -1
    /**
     * Construction fails with IllegalStateException when the builder has no activity, for example
     * one made from a fragment that was not yet attached.
     */
    private val activity: Activity = requireNonNull(
            builder.activity,
            IllegalStateException("activity is null, please make sure nonNull when call NewbieGuide")
    )
    private val fragment: Fragment? = builder.fragment
    private val listener: GuideListener? = builder.listener
    private val maskAlpha = builder.maskAlpha
    private val tag = builder.tag
    private val clickable = builder.clickable
    private val priority = builder.priority
    private var currentIndex = 0
    /**
     * Same list object as builder.pages, not a snapshot.
     */
    private val pages: List<GuidePage> = builder.pages
    private var currentLayout: GuidePageLayout? = null
    private var wrappedContent = false
    /**
     * wrapTarget writes wrappedIndex and wrappedContent, so both must be declared above this line;
     * Kotlin runs property initializers top to bottom, and a field declared below would be reset
     * afterwards by its own initializer.
     */
    private val container = wrapTarget(builder.targetView)
    private var showing = false
    private var lastPage: GuidePage? = null
    private var dismissingLayout: GuidePageLayout? = null
    /**
     * One Runnable instance per controller, so removeCallbacks in onDismissPosted and
     * removeAndFinish can cancel the delayed advance that showPage posted.
     */
    private val timeoutRunnable = Runnable { onTimeout(this@GuideController) }

    /**
     * Registers a GuideLifeCircleFragment tagged guide_fragment whose onDismiss calls
     * dismiss(true); it is skipped for activity-only guides, for a host fragment that is not
     * added, and when a tagged GuideLifeCircleFragment already has a listener.
     */
    private fun attachFragment() {
        if (thunder != null) {
            val thunder = thunder
            val parms = arrayOfNulls<Any>(0)
            if (ThunderUtil.canDrop(parms, null, this, thunder, false, 3575)) {
                ThunderUtil.dropVoid(
                    parms,
                    null,
                    this,
                    thunder,
                    false,
                    3575
                )
                return
            }
        }
        ThunderUtil.canTrace(3575)
        if (fragment == null || !fragment.isAdded) {
            return
        }
        val fm = fragment.childFragmentManager
        val guideFragment = fm.findFragmentByTag("guide_fragment")
        if (guideFragment is GuideLifeCircleFragment) {
            if (guideFragment.listener != null) {
                return
            }
        }
        // commitAllowingStateLoss lets the transaction go through even after the host's state has
        // been saved; the commit is scheduled rather than immediate, so findFragmentByTag may not
        // see the new fragment straight away.
        fm.beginTransaction()
                .add(GuideLifeCircleFragment(object : GuideFragmentListener {
                    private var thunder: Thunder? = null
                    override fun onDismiss() {
                        if (thunder != null) {
                            val thunder = thunder
                            val parms = arrayOfNulls<Any>(0)
                            if (ThunderUtil.canDrop(parms, null, this, thunder, false, 3512)) {
                                ThunderUtil.dropVoid(
                                    parms,
                                    null,
                                    this,
                                    thunder,
                                    false,
                                    3512
                                )
                                return
                            }
                        }
                        ThunderUtil.canTrace(3512)
                        this@GuideController.dismiss(true)
                    }
                }), "guide_fragment")
                .commitAllowingStateLoss()
    }

    /**
     * Counterpart of attachFragment, called from dismiss; it removes whatever fragment carries the
     * guide_fragment tag in the host fragment's child manager.
     */
    private fun removeFragment() {
        if (thunder != null) {
            val thunder = thunder
            val parms = arrayOfNulls<Any>(0)
            if (ThunderUtil.canDrop(parms, null, this, thunder, false, 3576)) {
                ThunderUtil.dropVoid(
                    parms,
                    null,
                    this,
                    thunder,
                    false,
                    3576
                )
                return
            }
        }
        ThunderUtil.canTrace(3576)
        if (fragment == null || !fragment.isAdded) {
            return
        }
        val fm = fragment.childFragmentManager
        val f = fm.findFragmentByTag("guide_fragment")
        if (f != null) {
            fm.beginTransaction()
                    .remove(f)
                    .commitAllowingStateLoss()
        }
    }

    /**
     * 显示某一页
     *
     * @param pageIndex
     */
    private fun showPage(pageIndex: Int) {
        if (thunder != null) {
            val thunder = thunder
            val parms = arrayOf<Any>(pageIndex)
            if (ThunderUtil.canDrop(parms, arrayOf<Class<*>>(Int::class.javaPrimitiveType!!), this, thunder, false, 3573)) {
                ThunderUtil.dropVoid(
                    parms,
                    arrayOf<Class<*>>(
                        Int::class.javaPrimitiveType!!
                    ),
                    this,
                    thunder,
                    false,
                    3573
                )
                return
            }
        }
        ThunderUtil.canTrace(3573)
        // pageIndex must lie within pages: onShowPosted passes 0 only after an emptiness check,
        // and nextPage passes ++currentIndex only while currentIndex < pages.size - 1.
        val page = pages[pageIndex]
        val layout = GuidePageLayout(activity, page)
        // Every callback below defers its work to a later main-handler message rather than acting
        // inside the layout's own callback.
        layout.setGuidePageLayoutListener(object : GuideLayoutListener {
            private var thunder: Thunder? = null

            override fun onDetach(pageLayout: GuidePageLayout) {
                if (thunder != null) {
                    val thunder = thunder
                    val parms = arrayOf<Any>(pageLayout)
                    if (ThunderUtil.canDrop(parms, arrayOf<Class<*>>(GuidePageLayout::class.java), this, thunder, false, 3588)) {
                        ThunderUtil.dropVoid(
                            parms,
                            arrayOf<Class<*>>(
                                GuidePageLayout::class.java
                            ),
                            this,
                            thunder,
                            false,
                            3588
                        )
                        return
                    }
                }
                ThunderUtil.canTrace(3588)
                // These fields let onDismissPosted, triggered through dismissLater, later remove
                // this layout and report this page to onFinish; the listener's onShow for the page
                // is posted at the same time.
                lastPage = page
                dismissingLayout = pageLayout
                ThreadUtils.getMainHandler().post { notifyShow(this@GuideController, page) }
            }

            override fun onDestroy() {
                if (thunder != null) {
                    val thunder = thunder
                    val parms = arrayOfNulls<Any>(0)
                    if (ThunderUtil.canDrop(parms, null, this, thunder, false, 3590)) {
                        ThunderUtil.dropVoid(
                            parms,
                            null,
                            this,
                            thunder,
                            false,
                            3590
                        )
                        return
                    }
                }
                ThunderUtil.canTrace(3590)
                // A destroyed page layout ends the whole guide through dismiss(false) rather than
                // advancing.
                ThreadUtils.getMainHandler().post { dismissFromDestroy(this@GuideController) }
            }

            override fun onLayout(pageLayout: GuidePageLayout) {
                if (thunder != null) {
                    val thunder = thunder
                    val parms = arrayOf<Any>(pageLayout)
                    if (ThunderUtil.canDrop(parms, arrayOf<Class<*>>(GuidePageLayout::class.java), this, thunder, false, 3591)) {
                        ThunderUtil.dropVoid(
                            parms,
                            arrayOf<Class<*>>(
                                GuidePageLayout::class.java
                            ),
                            this,
                            thunder,
                            false,
                            3591
                        )
                        return
                    }
                }
                ThunderUtil.canTrace(3591)
                // This path ends the whole guide through dismiss(true), so the listener sees
                // isBack = true.
                ThreadUtils.getMainHandler().post { dismissAfterLayout(this@GuideController) }
            }

            override fun onAttach(pageLayout: GuidePageLayout) {
                if (thunder != null) {
                    val thunder = thunder
                    val parms = arrayOf<Any>(pageLayout)
                    if (ThunderUtil.canDrop(parms, arrayOf<Class<*>>(GuidePageLayout::class.java), this, thunder, false, 3589)) {
                        ThunderUtil.dropVoid(
                            parms,
                            arrayOf<Class<*>>(
                                GuidePageLayout::class.java
                            ),
                            this,
                            thunder,
                            false,
                            3589
                        )
                        return
                    }
                }
                ThunderUtil.canTrace(3589)
                // Uses the layout and page captured in this callback, not the controller's current
                // fields, to remove the view and report onFinish before advancing.
                ThreadUtils.getMainHandler().post { removeAndFinish(this@GuideController, pageLayout, page) }
            }
        })
        // -1 is MATCH_PARENT in both directions, so the page covers the whole container; being
        // added last, it draws above the container's existing children.
        container.addView(layout, FrameLayout.LayoutParams(-1, -1))
        // A duration of 0 or less disables auto-advance; for example, a duration of 3000 runs
        // onTimeout after 3000 ms unless removeCallbacks cancels it first.
        if (page.duration > 0L) {
            //自动跳转至下一页
            container.postDelayed(timeoutRunnable, page.duration)
        }
        currentLayout = layout
        showing = true
    }

    //下一页
    private fun nextPage() {
        if (thunder != null) {
            val thunder = thunder
            val parms = arrayOfNulls<Any>(0)
            if (ThunderUtil.canDrop(parms, null, this, thunder, false, 3574)) {
                ThunderUtil.dropVoid(
                    parms,
                    null,
                    this,
                    thunder,
                    false,
                    3574
                )
                return
            }
        }
        ThunderUtil.canTrace(3574)
        // With 3 pages and currentIndex 1, the test 1 < 2 passes and page 2 is shown; at
        // currentIndex 2 the test fails and the sequence ends.
        if (currentIndex < pages.size - 1) {
            //还有页面
            showPage(++currentIndex)
        } else {
            // At the end of the sequence the listener's onStart is called, then dismiss(false)
            // tears the guide down.
            if (listener != null) {
                listener.onStart()
            }
            dismiss(false)
        }
    }

    /**
     * Picks the container that overlays go into: a null target gives the activity's
     * android.R.id.content view, a FrameLayout target is used as is, and any other view is
     * replaced in its parent by a new FrameLayout that holds it.
     */
    private fun wrapTarget(target: View?): FrameLayout {
        if (thunder != null) {
            val thunder = thunder
            val parms = arrayOf<Any?>(target)
            if (ThunderUtil.canDrop(parms, arrayOf<Class<*>>(View::class.java), this, thunder, false, 3571)) {
                return ThunderUtil.drop(
                    parms,
                    arrayOf<Class<*>>(
                        View::class.java
                    ),
                    this,
                    thunder,
                    false,
                    3571
                ) as FrameLayout
            }
        }
        ThunderUtil.canTrace(3571)
        if (target == null) {
            return activity.findViewById(android.R.id.content)
        }
        if (target is FrameLayout) {
            return target
        }
        val container = FrameLayout(activity)
        // The target must already sit in a ViewGroup; the cast throws when its parent is null or
        // is not a ViewGroup.
        val group = target.parent as ViewGroup
        //记录原位置,避免重新addView导致order change
        wrappedIndex = group.indexOfChild(target)
        group.removeView(target)
        // indexOfChild returns -1 when the view is not found; in that case the container is
        // appended after the parent's other children.
        if (wrappedIndex >= 0) {
            // The container takes over the target's own layout params, so it fills the target's
            // old place while the target fills the container.
            group.addView(container, wrappedIndex, target.layoutParams)
        } else {
            group.addView(container, target.layoutParams)
        }
        container.addView(
                target,
                ViewGroup.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.MATCH_PARENT
                )
        )
        // This flag tells dismiss to undo the wrapping and put the target back.
        wrappedContent = true
        return container
    }

    /**
     * Posts onDismissPosted, which cancels the timeout, removes the layout recorded by onDetach,
     * reports that page and then moves on through nextPage.
     */
    fun dismissLater() {
        if (thunder != null) {
            val thunder = thunder
            val parms = arrayOfNulls<Any>(0)
            if (ThunderUtil.canDrop(parms, null, this, thunder, false, 3578)) {
                ThunderUtil.dropVoid(
                    parms,
                    null,
                    this,
                    thunder,
                    false,
                    3578
                )
                return
            }
        }
        ThunderUtil.canTrace(3578)
        ThreadUtils.getMainHandler().post { onDismissPosted(this@GuideController) }
    }

    fun show() {
        if (thunder != null) {
            val thunder = thunder
            val parms = arrayOfNulls<Any>(0)
            if (ThunderUtil.canDrop(parms, null, this, thunder, false, 3572)) {
                ThunderUtil.dropVoid(
                    parms,
                    null,
                    this,
                    thunder,
                    false,
                    3572
                )
                return
            }
        }
        ThunderUtil.canTrace(3572)
        // showing is set before the post runs, so a second show() arriving before onShowPosted
        // executes is ignored.
        if (showing) {
            return
        }
        showing = true
        // View.post runs the start on the UI thread; if the container is not attached to a window
        // yet, the runnable waits until it is.
        container.post { onShowPosted(this@GuideController) }
    }

    /**
     * isBack is passed to listener.onStepChanged: it is true from the lifecycle fragment and
     * onLayout, and false from the end of nextPage and from onDestroy.
     */
    fun dismiss(isBack: Boolean) {
        if (thunder != null) {
            val thunder = thunder
            val parms = arrayOf<Any>(isBack)
            if (ThunderUtil.canDrop(parms, arrayOf<Class<*>>(Boolean::class.javaPrimitiveType!!), this, thunder, false, 3577)) {
                ThunderUtil.dropVoid(
                    parms,
                    arrayOf<Class<*>>(
                        Boolean::class.javaPrimitiveType!!
                    ),
                    this,
                    thunder,
                    false,
                    3577
                )
                return
            }
        }
        ThunderUtil.canTrace(3577)
        // Teardown happens only while a page layout exists and showing is true; otherwise only
        // showing is cleared, so a repeated dismiss does nothing more.
        if (showing && currentLayout != null) {
            container.removeView(currentLayout)
            if (wrappedContent) {
                //还原wrapperView
                val content = container.getChildAt(0)
                val group = container.parent as ViewGroup
                container.removeAllViews()
                group.removeView(container)
                if (wrappedIndex >= 0) {
                    // The target returns at its recorded index with the container's layout params,
                    // which are the target's original ones taken over in wrapTarget.
                    group.addView(content, wrappedIndex, container.layoutParams)
                } else {
                    group.addView(content, container.layoutParams)
                }
            }
            // GuideQueue is told this task has ended on every teardown, whether the guide was
            // started by show() or by enqueue().
            GuideQueue.instance.onTaskDestroyed()
            if (listener != null) {
                listener.onStepChanged(this, isBack)
            }
            removeFragment()
        }
        showing = false
    }

    val isShowing: Boolean
        get() = showing

    companion object {
        @JvmField
        var thunder: Thunder? = null

        /**
         * Returns obj unchanged when it is non-null and otherwise throws the given exception; here
         * it guards the activity property during construction.
         */
        fun <T> requireNonNull(obj: T?, exception: Exception): T {
            if (thunder != null) {
                val thunder = thunder
                val parms = arrayOf<Any?>(
                    obj, exception
                )
                if (ThunderUtil.canDrop(parms, arrayOf<Class<*>>(Any::class.java, Exception::class.java), this, thunder, false, 3604)) {
                    return ThunderUtil.drop(
                        parms,
                        arrayOf<Class<*>>(Any::class.java, Exception::class.java),
                        this,
                        thunder,
                        false,
                        3604
                    ) as T
                }
            }
            ThunderUtil.canTrace(3604)
            if (obj == null) {
                throw exception
            }
            return obj
        }

        private fun onTimeout(controller: GuideController) {
            if (thunder != null) {
                val thunder = thunder
                val parms = arrayOf<Any?>(controller)
                if (ThunderUtil.canDrop(parms, arrayOf<Class<*>>(GuideController::class.java), null, thunder, true, 3580)) {
                    ThunderUtil.dropVoid(
                        parms,
                        arrayOf<Class<*>>(
                            GuideController::class.java
                        ),
                        null,
                        thunder,
                        true,
                        3580
                    )
                    return
                }
            }
            ThunderUtil.canTrace(3580)
            // The timeout does nothing if the guide has stopped, the index is past the last page,
            // no layout is current, or the container has left its window.
            if (!controller.showing || controller.currentIndex > controller.pages.size - 1 || controller.currentLayout == null || !controller.container.isAttachedToWindow) {
                return
            }
            // Removes the page's layout, reports the page as finished, then advances exactly as a
            // user-driven step would.
            controller.container.removeView(controller.currentLayout)
            if (controller.listener != null) {
                controller.listener.onFinish(controller.pages[controller.currentIndex])
            }
            controller.nextPage()
        }

        private fun onShowPosted(controller: GuideController) {
            if (thunder != null) {
                val thunder = thunder
                val parms = arrayOf<Any?>(controller)
                if (ThunderUtil.canDrop(parms, arrayOf<Class<*>>(GuideController::class.java), null, thunder, true, 3579)) {
                    ThunderUtil.dropVoid(
                        parms,
                        arrayOf<Class<*>>(
                            GuideController::class.java
                        ),
                        null,
                        thunder,
                        true,
                        3579
                    )
                    return
                }
            }
            ThunderUtil.canTrace(3579)
            // An empty page list shows nothing and attaches no fragment, leaving showing as show()
            // set it.
            if (controller.pages.isEmpty()) {
                return
            }
            controller.currentIndex = 0
            if (controller.listener != null) {
                // onSkip receives this controller before the first page is added.
                controller.listener.onSkip(controller)
            }
            controller.showPage(0)
            // The fragment is attached after the first page, so a later dismissal of the host
            // fragment can end the guide through dismiss(true).
            controller.attachFragment()
        }

        private fun onDismissPosted(controller: GuideController) {
            if (thunder != null) {
                val thunder = thunder
                val parms = arrayOf<Any?>(controller)
                if (ThunderUtil.canDrop(parms, arrayOf<Class<*>>(GuideController::class.java), null, thunder, true, 3581)) {
                    ThunderUtil.dropVoid(
                        parms,
                        arrayOf<Class<*>>(
                            GuideController::class.java
                        ),
                        null,
                        thunder,
                        true,
                        3581
                    )
                    return
                }
            }
            ThunderUtil.canTrace(3581)
            // Cancels a pending auto-advance so that the page removed here is not advanced a
            // second time by onTimeout.
            controller.container.removeCallbacks(controller.timeoutRunnable)
            // dismissingLayout and lastPage are the values onDetach stored most recently; if
            // onDetach never ran, no page is reported here, but nextPage still runs.
            controller.container.removeView(controller.dismissingLayout)
            val lastPage = controller.lastPage
            if (lastPage != null) {
                if (controller.listener != null) {
                    controller.listener.onFinish(lastPage)
                }
            }
            controller.nextPage()
        }

        private fun removeAndFinish(controller: GuideController, pageLayout: GuidePageLayout, page: GuidePage) {
            if (thunder != null) {
                val thunder = thunder
                val parms = arrayOf<Any>(
                    controller, pageLayout, page
                )
                if (ThunderUtil.canDrop(
                        parms,
                        arrayOf<Class<*>>(
                            GuideController::class.java,
                            GuidePageLayout::class.java,
                            GuidePage::class.java
                        ),
                        null,
                        thunder,
                        true,
                        3593
                    )
                ) {
                    ThunderUtil.dropVoid(
                        parms,
                        arrayOf<Class<*>>(
                            GuideController::class.java,
                            GuidePageLayout::class.java,
                            GuidePage::class.java
                        ),
                        null,
                        thunder,
                        true,
                        3593
                    )
                    return
                }
            }
            ThunderUtil.canTrace(3593)
            // Like onDismissPosted, the pending timeout is cancelled first so this page advances
            // only once.
            controller.container.removeCallbacks(controller.timeoutRunnable)
            controller.container.removeView(pageLayout)
            if (controller.listener != null) {
                controller.listener.onFinish(page)
            }
            controller.nextPage()
        }

        /**
         * Only notifies the listener that the page has been shown; it changes no controller state.
         */
        private fun notifyShow(controller: GuideController, page: GuidePage) {
            if (thunder != null) {
                val thunder = thunder
                val parms = arrayOf<Any>(controller, page)
                if (ThunderUtil.canDrop(
                        parms,
                        arrayOf<Class<*>>(GuideController::class.java, GuidePage::class.java),
                        null,
                        thunder,
                        true,
                        3592
                    )
                ) {
                    ThunderUtil.dropVoid(
                        parms,
                        arrayOf<Class<*>>(
                            GuideController::class.java,
                            GuidePage::class.java
                        ),
                        null,
                        thunder,
                        true,
                        3592
                    )
                    return
                }
            }
            ThunderUtil.canTrace(3592)
            if (controller.listener != null) {
                controller.listener.onShow(page)
            }
        }

        /**
         * Ends the guide with isBack = false after the page layout reports onDestroy.
         */
        private fun dismissFromDestroy(controller: GuideController) {
            if (thunder != null) {
                val thunder = thunder
                val parms = arrayOf<Any>(controller)
                if (ThunderUtil.canDrop(parms, arrayOf<Class<*>>(GuideController::class.java), null, thunder, true, 3594)) {
                    ThunderUtil.dropVoid(
                        parms,
                        arrayOf<Class<*>>(
                            GuideController::class.java
                        ),
                        null,
                        thunder,
                        true,
                        3594
                    )
                    return
                }
            }
            ThunderUtil.canTrace(3594)
            controller.dismiss(false)
        }

        /**
         * Ends the guide with isBack = true after the page layout reports onLayout.
         */
        private fun dismissAfterLayout(controller: GuideController) {
            if (thunder != null) {
                val thunder = thunder
                val parms = arrayOf<Any>(controller)
                if (ThunderUtil.canDrop(parms, arrayOf<Class<*>>(GuideController::class.java), null, thunder, true, 3595)) {
                    ThunderUtil.dropVoid(
                        parms,
                        arrayOf<Class<*>>(
                            GuideController::class.java
                        ),
                        null,
                        thunder,
                        true,
                        3595
                    )
                    return
                }
            }
            ThunderUtil.canTrace(3595)
            controller.dismiss(true)
        }
    }
}
