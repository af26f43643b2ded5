/*
 * Builds and launches a multi-page guide overlay. A Builder collects the host Activity or
 * Fragment, the pages, a listener and display options, and build() wraps it in a Guide. Guide then
 * either starts a new GuideController at once or hands one to the shared GuideQueue. The companion
 * helpers create a Builder, let the caller's block configure it, and build it. Each function body
 * first checks its class's static thunder field: when it is set and ThunderUtil.canDrop agrees,
 * the call is passed to ThunderUtil and the function returns that result instead of running its
 * own code.
 */
package guide

import android.app.Activity
import android.view.View
import androidx.fragment.app.Fragment
import com.netease.cbg.kylin.ThunderUtil
import com.netease.cbg.kylin.model.Thunder

/**
 * 新手引导入口
 */
class Guide(private val builder: Builder) {
    /**
     * 显示新手引导
     */
    fun show() {
        // A Guide keeps only a reference to its builder, so every call to show() constructs a
        // separate GuideController from the builder's state at that moment.
        if (thunder != null) {
            val thunder = thunder
            val parms = arrayOf<Any>()
            if (ThunderUtil.canDrop(parms, null, this, thunder, false, 3611)) {
                ThunderUtil.dropVoid(
                    parms,
                    null,
                    this,
                    thunder,
                    false,
                    3611
                )
                return
            }
        }
        ThunderUtil.canTrace(3611)
        // The controller reads activity, listener and options from the builder when it is
        // constructed, but its pages is the same list object, so pages added to the builder later
        // still reach it.
        GuideController(builder).show()
    }

    /**
     * 添加至队列显示
     */
    fun enqueue() {
        if (thunder != null) {
            val thunder = thunder
            val parms = arrayOf<Any>()
            if (ThunderUtil.canDrop(parms, null, this, thunder, false, 3610)) {
                ThunderUtil.dropVoid(
                    parms,
                    null,
                    this,
                    thunder,
                    false,
                    3610
                )
                return
            }
        }
        // Unlike show(), nothing is started directly here; the new controller is handed to the
        // shared GuideQueue instance, which receives it together with the priority.
        ThunderUtil.canTrace(3610)
        // builder.priority is the value passed to showWithPriority here. With the default it is
        // 1.
        GuideQueue.instance.showWithPriority(GuideController(builder), builder.priority)
    }

    /**
     * Mutable configuration that every Guide and GuideController built from it reads by reference;
     * outside code can reassign only listener and clickable, while pages can be extended through
     * addPages and addPageList.
     */
    class Builder {
        var activity: Activity? = null
            private set
        var fragment: Fragment? = null
            private set
        var pages: MutableList<GuidePage> = ArrayList()
            private set
        var listener: GuideListener? = null
        var maskAlpha = 100
            private set
        var tag: String? = null
            private set
        var clickable = false
        var priority = 1
            private set
        var targetView: View? = null
            private set

        /**
         * A null activity is accepted here; the failure only surfaces when a GuideController is
         * constructed from this builder and throws IllegalStateException.
         */
        constructor(activity: Activity?) {
            this.activity = activity
        }

        /**
         * activity is read from the fragment once, at construction, so a fragment that is not yet
         * attached yields a null activity and a later IllegalStateException in GuideController.
         */
        constructor(fragment: Fragment) {
            this.fragment = fragment
            activity = fragment.activity
        }

        /**
         * Appends the pages in argument order after those already added; duplicates are kept, and
         * a call with no arguments changes nothing.
         */
        fun addPages(vararg pages: GuidePage) {
            if (thunder != null) {
                val thunder = thunder
                val parms = arrayOf<Any>(pages)
                if (ThunderUtil.canDrop(parms, arrayOf<Class<*>>(Array<GuidePage>::class.java), this, thunder, false, 3551)) {
                    ThunderUtil.dropVoid(
                        parms,
                        arrayOf<Class<*>>(Array<GuidePage>::class.java),
                        this,
                        thunder,
                        false,
                        3551
                    )
                    return
                }
            }
            ThunderUtil.canTrace(3551)
            var index = 0
            val pageArray = pages
            val count = pages.size
            while (index < count) {
                val page = pageArray[index]
                this.pages.add(page)
                ++index
            }
        }

        /**
         * addAll copies the elements into the builder's own list, so later changes to the caller's
         * list are not seen here; an empty list changes nothing.
         */
        fun addPageList(pages: List<GuidePage>) {
            if (thunder != null) {
                val thunder = thunder
                val parms = arrayOf<Any?>(pages)
                if (ThunderUtil.canDrop(parms, arrayOf<Class<*>>(List::class.java), this, thunder, false, 3552)) {
                    ThunderUtil.dropVoid(
                        parms,
                        arrayOf<Class<*>>(List::class.java),
                        this,
                        thunder,
                        false,
                        3552
                    )
                    return
                }
            }
            ThunderUtil.canTrace(3552)
            this.pages.addAll(pages)
        }

        /**
         * Returns a new Guide that holds this builder, so edits made to the builder afterwards
         * affect later show() and enqueue() calls on that Guide.
         */
        fun build(): Guide {
            if (thunder != null) {
                val thunder = thunder
                val parms = arrayOf<Any>()
                if (ThunderUtil.canDrop(parms, null, this, thunder, false, 3553)) {
                    return ThunderUtil.drop(
                        parms,
                        null,
                        this,
                        thunder,
                        false,
                        3553
                    ) as Guide
                }
            }
            ThunderUtil.canTrace(3553)
            return Guide(this)
        }

        companion object {
            @JvmField
            var thunder: Thunder? = null
        }
    }

    companion object {
        @JvmField
        var thunder: Thunder? = null

        /**
         * The block runs synchronously on the new builder before build(), so whatever it sets is
         * in place when the Guide is returned; nothing appears until show() or enqueue() is
         * called.
         */
        fun ofActivity(activity: Activity, block: (Builder) -> Unit): Guide {
            if (thunder != null) {
                val thunder = thunder
                val parms = arrayOf<Any>(activity, block)
                if (ThunderUtil.canDrop(parms, arrayOf<Class<*>>(Activity::class.java, Function1::class.java), this, thunder, false, 3545)) {
                    return ThunderUtil.drop(
                        parms,
                        arrayOf<Class<*>>(Activity::class.java, Function1::class.java),
                        this,
                        thunder,
                        false,
                        3545
                    ) as Guide
                }
            }
            ThunderUtil.canTrace(3545)
            val builder = Builder(activity)
            block(builder)
            return builder.build()
        }

        /**
         * Same flow as ofActivity, but the builder also keeps the fragment, which lets the
         * controller attach its lifecycle fragment to that fragment's child manager.
         */
        fun ofFragment(fragment: Fragment, block: (Builder) -> Unit): Guide {
            if (thunder != null) {
                val thunder = thunder
                val parms = arrayOf<Any>(fragment, block)
                if (ThunderUtil.canDrop(parms, arrayOf<Class<*>>(Fragment::class.java, Function1::class.java), this, thunder, false, 3546)) {
                    return ThunderUtil.drop(
                        parms,
                        arrayOf<Class<*>>(Fragment::class.java, Function1::class.java),
                        this,
                        thunder,
                        false,
                        3546
                    ) as Guide
                }
            }
            ThunderUtil.canTrace(3546)
            val builder = Builder(fragment)
            block(builder)
            return builder.build()
        }
    }
}
