/*
 * Tracks the measured size of a root view, saves it in ReactSetting so the last width and height
 * are kept across runs, and reports those sizes in dp. addLayoutListener attaches a layout
 * listener that calls onScreenLayoutChanged, and listenScreenLayout calls it with onChange false.
 * onScreenLayoutChanged updates lastRootWidth and lastRootHeight and the stored settings, and
 * notifies FoldScreenHelper when the size changes, onChange is true and the layout is not the
 * first. getRootHeightDp and getRootWidthDp read the cached values, with a fallback to the screen
 * size. measureInReactUi queues an exact measure and layout of a view on React's UI manager. Each
 * method first asks ThunderUtil.canDrop with thunderRef, and when that returns true it hands the
 * call to ThunderUtil.drop or dropVoid instead of running its body.
 */
package app.solromex

import android.view.View
import com.facebook.react.bridge.ReactContext
import com.facebook.react.uimanager.NativeViewHierarchyManager
import com.facebook.react.uimanager.UIBlock
import com.facebook.react.uimanager.UIManagerModule
import com.netease.cbg.CbgApp
import com.netease.cbg.kylin.ThunderUtil
import com.netease.cbg.kylin.model.Thunder
import com.netease.cbg.react.helper.FoldScreenHelper
import com.netease.cbg.react.setting.ReactSetting
import com.netease.cbgbase.common.LogHelper
import com.netease.cbgbase.utils.DisplayUtil
import com.netease.cbgbase.utils.ScreenUtils
import kotlin.jvm.internal.Ref

object ReactLayoutHelper {
    @JvmField
    var thunderRef: Thunder? = null

    private var lastRootHeight // 上次动态获取的view高度
            : Int?
    private var lastRootWidth // 上次动态获取的view宽度
            : Int?

    init {
        // The cache starts from the values stored in ReactSetting, so the dp getters can return a
        // saved size before any layout callback runs. If a stored value is null, the getters use
        // the screen fallback.
        lastRootHeight = ReactSetting.getInstance().lastReactViewHeight.get()
        lastRootWidth = ReactSetting.getInstance().lastReactViewWidth.get()
    }

    /**
     * Forces the view to exactly width by height pixels with EXACTLY specs, then lays it out at
     * the origin with the size it measured.
     */
    private fun measureAndLayout(
        view: View,
        width: Int,
        height: Int,
        nativeViewHierarchyManager: NativeViewHierarchyManager?
    ) {
        if(thunderRef != null && ThunderUtil.canDrop(arrayOf<Any?>(
                view,
                width,
                height,
                nativeViewHierarchyManager
            ), arrayOf(
                View::class.java, Int::class.javaPrimitiveType, Int::class.javaPrimitiveType, NativeViewHierarchyManager::class.java
            ), null, thunderRef, true, 7305)) {
            ThunderUtil.dropVoid(arrayOf<Any?>(
                view,
                width,
                height,
                nativeViewHierarchyManager
            ), arrayOf(
                View::class.java, Int::class.javaPrimitiveType, Int::class.javaPrimitiveType, NativeViewHierarchyManager::class.java
            ), null, thunderRef, true, 7305)
        } else {
            ThunderUtil.canTrace(7305)
            view.measure(
                View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY)
            )
            view.layout(0, 0, view.measuredWidth, view.measuredHeight)
        }
    }


    /**
     * Any difference between the measured size and the cache, or a null cache, updates both the
     * field and ReactSetting. isFirstLayout belongs to one listener, so that listener's first
     * callback only records the size. Notification comes only on later callbacks, and only when
     * onChange is true and a size changed. Example: the first layout of 1080x2340 is recorded
     * only; a later 1800x2340 layout updates the width and notifies with 1800 and 2340.
     */
    private fun onScreenLayoutChanged(
        scene: String,
        isFirstLayout: Ref.BooleanRef,
        onChange: Boolean,
        view: View, left: Int, top: Int, right: Int, bottom: Int, oldLeft: Int, oldTop: Int,
        oldRight: Int, oldBottom: Int
    ) {
        if(thunderRef != null && ThunderUtil.canDrop(arrayOf<Any?>(
                scene,
                isFirstLayout,
                onChange,
                view,
                left,
                top,
                right,
                bottom,
                oldLeft,
                oldTop,
                oldRight,
                oldBottom
            ), arrayOf(
                String::class.java, Ref.BooleanRef::class.java, Boolean::class.javaPrimitiveType, View::class.java, Int::class.javaPrimitiveType, Int::class.javaPrimitiveType, Int::class.javaPrimitiveType, Int::class.javaPrimitiveType, Int::class.javaPrimitiveType,
                Int::class.javaPrimitiveType, Int::class.javaPrimitiveType, Int::class.javaPrimitiveType
            ), null, thunderRef, true, 7304)) {
            ThunderUtil.dropVoid(arrayOf<Any?>(
                scene,
                isFirstLayout,
                onChange,
                view,
                left,
                top,
                right,
                bottom,
                oldLeft,
                oldTop,
                oldRight,
                oldBottom
            ), arrayOf(
                String::class.java, Ref.BooleanRef::class.java, Boolean::class.javaPrimitiveType, View::class.java, Int::class.javaPrimitiveType, Int::class.javaPrimitiveType, Int::class.javaPrimitiveType, Int::class.javaPrimitiveType, Int::class.javaPrimitiveType,
                Int::class.javaPrimitiveType, Int::class.javaPrimitiveType, Int::class.javaPrimitiveType
            ), null, thunderRef, true, 7304)
        } else {
            ThunderUtil.canTrace(7304)
            LogHelper.log(
                "ReactViewUtil",
                "screenLayout." + scene + ": width=" + view.measuredWidth + ", height=" + view.measuredHeight
            )
            var hasUpdate = false
            if (lastRootHeight == null || view.measuredHeight != lastRootHeight) {
                LogHelper.log("ReactViewUtil", "screenLayout. update height")
                lastRootHeight = view.measuredHeight
                ReactSetting.getInstance().lastReactViewHeight.set(lastRootHeight)
                hasUpdate = true
            }
            if (lastRootWidth == null || view.measuredWidth != lastRootWidth) {
                LogHelper.log("ReactViewUtil", "screenLayout. update width")
                lastRootWidth = view.measuredWidth
                ReactSetting.getInstance().lastReactViewWidth.set(lastRootWidth)
                hasUpdate = true
            }
            // This return comes after the cache updates, so the size is still saved on the first
            // pass; only the notification is skipped.
            if (isFirstLayout.element) {
                isFirstLayout.element = false
                return
            }
            if (hasUpdate && onChange) {
                FoldScreenHelper.notifyIfSizeChanged(view.context, view.measuredWidth, view.measuredHeight)
            }
        }
    }

    fun getRootHeightDp(): Float {
        return if(thunderRef != null && ThunderUtil.canDrop(arrayOfNulls(0), null, this, thunderRef, false, 7299)) {
            ThunderUtil.drop(arrayOfNulls(0), null, this, thunderRef, false, 7299) as Float
        } else {
            ThunderUtil.canTrace(7299)
            // A null lastRootHeight takes the screen fallback. Example: on a 2000 px screen
            // the threshold is 666 px. A stored 600 px height is treated as not valid, so the
            // result is 2000 px plus the status bar height, converted with px2dp.
            val screenHeight = ScreenUtils.getScreenHeight(CbgApp.getContext())
            val screenStatusHeight = ScreenUtils.getStatusBarHeight(CbgApp.getContext())
            // The !! is reached only when lastRootHeight was non-null in the check, since null
            // becomes 0, which cannot exceed a non-negative threshold.
            if ((lastRootHeight ?: 0) > screenHeight / 3) {
                DisplayUtil.px2dp(CbgApp.getContext(), lastRootHeight!! * 1f).toFloat()
            } else {
                DisplayUtil.px2dp(
                    CbgApp.getContext(),
                    screenHeight * 1f + screenStatusHeight
                ).toFloat()
            }
        }
    }

    /**
     * Uses the same rule as getRootHeightDp, but against the screen width and without a status bar
     * term. Example: on a 1080 px screen the threshold is 360 px; a cached 1800 px is converted,
     * while a cached 300 px falls back to 1080 px.
     */
    fun getRootWidthDp(): Float {
        return if(thunderRef != null && ThunderUtil.canDrop(arrayOfNulls(0), null, this, thunderRef, false, 7300)) {
            ThunderUtil.drop(arrayOfNulls(0), null, this, thunderRef, false, 7300) as Float
        } else {
            ThunderUtil.canTrace(7300)
            val screenWidth = ScreenUtils.getScreenWidth(CbgApp.getContext())
            if ((lastRootWidth ?: 0) > screenWidth / 3) {
                DisplayUtil.px2dp(CbgApp.getContext(), lastRootWidth!! * 1f).toFloat()
            } else {
                DisplayUtil.px2dp(CbgApp.getContext(), screenWidth * 1f).toFloat()
            }
        }
    }

    /**
     * Returns without doing anything when no UIManagerModule is available. Otherwise the measure
     * does not run during this call; it runs later inside a UIBlock, when the UI manager executes
     * its queued blocks.
     */
    fun measureInReactUi(
        reactContext: ReactContext,
        targetView: View,
        width: Int,
        height: Int
    ) {
        if(thunderRef != null && ThunderUtil.canDrop(arrayOf<Any?>(
                reactContext,
                targetView,
                width,
                height
            ), arrayOf(
                ReactContext::class.java, View::class.java, Int::class.javaPrimitiveType, Int::class.javaPrimitiveType
            ), this, thunderRef, false, 7302)) {
            ThunderUtil.dropVoid(arrayOf<Any?>(
                reactContext,
                targetView,
                width,
                height
            ), arrayOf(
                ReactContext::class.java, View::class.java, Int::class.javaPrimitiveType, Int::class.javaPrimitiveType
            ), this, thunderRef, false, 7302)
        } else {
            ThunderUtil.canTrace(7302)
            val uiManager = reactContext.getNativeModule(UIManagerModule::class.java) ?: return
            uiManager.addUIBlock(
                object : UIBlock {
                    override fun execute(nativeViewHierarchyManager: NativeViewHierarchyManager?) {
                        measureAndLayout(targetView, width, height, nativeViewHierarchyManager)
                    }
                }
            )
        }
    }

    /**
     * Each call registers a new listener with its own first-layout flag, held in a Ref.BooleanRef
     * so the lambda can change it. Calling it twice on one view adds two listeners, and both
     * update the shared cache. With the default onChange of false, the listener only keeps the
     * cache and ReactSetting current.
     */
    fun addLayoutListener(view: View, scene: String, onChange: Boolean = false) {
        if(thunderRef != null && ThunderUtil.canDrop(arrayOf<Any?>(view, scene, onChange), arrayOf(
                View::class.java, String::class.java, Boolean::class.javaPrimitiveType
            ), this, thunderRef, false, 7301)) {
            ThunderUtil.dropVoid(arrayOf<Any?>(view, scene, onChange), arrayOf(
                View::class.java, String::class.java, Boolean::class.javaPrimitiveType
            ), this, thunderRef, false, 7301)
        } else {
            ThunderUtil.canTrace(7301)
            val isFirstLayout = Ref.BooleanRef()
            isFirstLayout.element = true
            view.addOnLayoutChangeListener { changedView, left, top, right, bottom, oldLeft, oldTop, oldRight, oldBottom ->
                onScreenLayoutChanged(
                    scene,
                    isFirstLayout,
                    onChange,
                    changedView,
                    left, top, right, bottom, oldLeft, oldTop, oldRight, oldBottom
                )
            }
        }
    }

    /**
     * Relies on the default onChange of false, so it records sizes without ever calling
     * FoldScreenHelper.
     */
    fun listenScreenLayout(view: View, scene: String) {
        if(thunderRef != null && ThunderUtil.canDrop(arrayOf<Any?>(view, scene), arrayOf(
                View::class.java, String::class.java
            ), this, thunderRef, false, 7303)) {
            ThunderUtil.dropVoid(arrayOf<Any?>(view, scene), arrayOf(
                View::class.java, String::class.java
            ), this, thunderRef, false, 7303)
        } else {
            ThunderUtil.canTrace(7303)
            addLayoutListener(view, scene)
        }
    }
}
