/*
 * Captures a React Native scroll view's whole content plus a separate bottom view into one tall
 * JPEG, then reports a boolean through a callback. handle resolves both views by tag on the UI
 * queue thread. captureLongPic allocates a bitmap as wide as the wider view and as tall as content
 * plus bottom, and prepareCapture stretches the content view to full height and lays it out again.
 * After 20 ms on the main handler, drawSnapshot paints both parts and restores the scroll
 * position. A new thread then saves the file and posts the result back to the main thread, and
 * failures along the way are logged and reported as false.
 */
package com.netease.cbg.react.xrouter

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.view.View
import android.view.ViewGroup
import android.widget.ScrollView
import app.darkmode.DarkModeManager
import com.facebook.react.bridge.Callback
import com.facebook.react.uimanager.UIManagerModule
import com.facebook.react.views.scroll.ReactScrollView
import com.netease.cbg.R
import com.netease.cbg.kylin.ThunderUtil
import com.netease.cbg.kylin.model.Thunder
import com.netease.cbg.react.CbgReactNativeManager
import com.netease.cbgbase.common.LogHelper
import com.netease.cbgbase.utils.ThreadUtils
import java.io.File
import java.io.FileOutputStream
import kotlin.jvm.internal.Ref
import org.json.JSONObject

/**
 * 处理长图截图：ScrollView 完整内容 + 底部视图
 */
class ScrollSnapshotHandler(
    private val dispatcher: ShareActivityRouterDispatcher
) : RouterHandler() {

    override fun handle(context: Context, url: String, passObj: JSONObject, callback: Callback?, failback: Callback?) {
        val thunder = thunder
        if (thunder != null) {
            val types = arrayOf<Class<*>>(Context::class.java, String::class.java, JSONObject::class.java, Callback::class.java, Callback::class.java)
            // When thunder is set and ThunderUtil.canDrop accepts these arguments,
            // ThunderUtil.dropVoid handles the call and the rest of the method is skipped; a
            // similar guard with its own number opens each method in this class.
            if (ThunderUtil.canDrop(arrayOf<Any?>(context, url, passObj, callback, failback), types, this, thunder, false, 7058)) {
                ThunderUtil.dropVoid(arrayOf<Any?>(context, url, passObj, callback, failback), types, this, ScrollSnapshotHandler.thunder, false, 7058)
                return
            }
        }
        ThunderUtil.canTrace(7058)
        // Without a callback there is no way to report a result, so the request is only logged and
        // dropped.
        if (callback == null) {
            LogHelper.h("NORMAL_LONG_PIC_SNAPSHOT", "callback is null")
            return
        }

        // 获取参数
        val scrollTag = passObj.optInt("scrollTag")
        // Missing keys fall back to the optInt and optString defaults rather than throwing.
        val longPicBottomTag = passObj.optInt("longPicBottomTag")
        val filePath = passObj.optString("filePath")

        // 在UI线程中执行截图操作
        val reactContext = CbgReactNativeManager.getReactContext()
        // Without a live React context the views cannot be resolved, so the request fails at once
        // with false.
        if (reactContext == null) {
            callback.invoke(false)
            return
        }

        val uiManager = reactContext.getNativeModule(UIManagerModule::class.java)
        // Resolving views by tag and the later measuring and drawing happen on the UI queue
        // thread; if uiManager is null, both views stay null and the type check below reports
        // false.
        reactContext.runOnUiQueueThread {
            val uiThunder = ScrollSnapshotHandler.thunder
            if (uiThunder != null) {
                val types = arrayOf<Class<*>>(UIManagerModule::class.java, Int::class.java, Int::class.java, ScrollSnapshotHandler::class.java, String::class.java, Callback::class.java)
                if (ThunderUtil.canDrop(arrayOf<Any?>(uiManager, scrollTag, longPicBottomTag, this@ScrollSnapshotHandler, filePath, callback), types, null, uiThunder, true, 7063)) {
                    ThunderUtil.dropVoid(arrayOf<Any?>(uiManager, scrollTag, longPicBottomTag, this@ScrollSnapshotHandler, filePath, callback), types, null, ScrollSnapshotHandler.thunder, true, 7063)
                    return@runOnUiQueueThread
                }
            }
            ThunderUtil.canTrace(7063)
            var scrollView: View? = null
            var reactBottomView: View? = null

            // Exceptions from resolveView are caught and reported as false, so the callback still
            // receives an answer.
            try {
                scrollView = uiManager?.resolveView(scrollTag)
                reactBottomView = uiManager?.resolveView(longPicBottomTag)

                if (scrollView is ReactScrollView) {
                    // The Boolean lambda adapts the React Native Callback to the Function1 used by
                    // the capture chain, so later steps, including the background save, report
                    // through this same callback.
                    captureLongPic(scrollView, reactBottomView, filePath) { success: Boolean -> callback.invoke(success) }
                } else {
                    LogHelper.h("NORMAL_LONG_PIC_SNAPSHOT", "不支持的视图类型: ${scrollView?.javaClass?.simpleName}")
                    callback.invoke(false)
                }
            } catch (e: Exception) {
                LogHelper.k("NORMAL_LONG_PIC_SNAPSHOT", "截图失败: ${e.message}")
                callback.invoke(false)
            }
        }
    }

    /**
     * 初始化截图：创建 Bitmap 并填充背景，然后准备绘制
     */
    private fun captureLongPic(
        scrollView: View?,
        reactBottomView: View?,
        filePath: String,
        callback: Function1<Boolean, Unit>
    ) {
        val thunder = thunder
        if (thunder != null) {
            val types = arrayOf<Class<*>>(View::class.java, View::class.java, String::class.java, Function1::class.java)
            if (ThunderUtil.canDrop(arrayOf<Any?>(scrollView, reactBottomView, filePath, callback), types, this, thunder, false, 7059)) {
                ThunderUtil.dropVoid(arrayOf<Any?>(scrollView, reactBottomView, filePath, callback), types, this, ScrollSnapshotHandler.thunder, false, 7059)
                return
            }
        }
        ThunderUtil.canTrace(7059)

        // Both views are required, because the bitmap height adds the bottom view's height to the
        // content height and the bottom view is drawn below the content.
        if (scrollView == null || reactBottomView == null) {
            LogHelper.k("NORMAL_LONG_PIC_SNAPSHOT", "视图为空")
            callback.invoke(false)
            return
        }

        // The type check from handle is repeated here because this method takes a plain View.
        val reactScrollView = scrollView as? ReactScrollView ?: run {
            LogHelper.k("NORMAL_LONG_PIC_SNAPSHOT", "视图类型不是ReactScrollView")
            callback.invoke(false)
            return
        }

        try {
            val nativeScrollView = findScrollView(reactScrollView)
            if (nativeScrollView == null) {
                LogHelper.k("NORMAL_LONG_PIC_SNAPSHOT", "无法获取原生ScrollView")
                callback.invoke(false)
                return
            }

            try {
                // Worked example: content height 3000, a bottom view of 1080x200 and a scroll view
                // 1080 wide give a 1080x3200 bitmap, about 13.8 MB at four bytes per pixel, with
                // the bottom view later drawn at y 3000. If both heights are 0, createBitmap
                // throws and the inner catch reports false.
                val scrollContentHeight = getContentHeight(reactScrollView)
                val width = Math.max(reactScrollView.width, reactBottomView.width)
                val height = reactBottomView.height + scrollContentHeight

                LogHelper.h("NORMAL_LONG_PIC_SNAPSHOT", "截图尺寸: ${width}x${height}, 滚动区域高度: $scrollContentHeight")

                val snapshot = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888)
                val canvas = Canvas(snapshot)

                // 填充背景色
                val bgColor = DarkModeManager.getAdaptiveColor(R.color.contentAreaColor)
                // The whole bitmap is filled with the adaptive content colour first, so areas the
                // views leave transparent end up with that colour, which matters because JPEG
                // cannot store transparency.
                canvas.drawColor(bgColor)

                // prepareCapture returns before any drawing happens; the callback is answered
                // later from drawSnapshot or saveBitmap, while exceptions thrown during
                // preparation land in the catch below.
                prepareCapture(reactScrollView, nativeScrollView, snapshot, canvas, scrollContentHeight, reactBottomView, filePath, callback)
            } catch (e: Exception) {
                LogHelper.k("NORMAL_LONG_PIC_SNAPSHOT", "处理截图失败: ${e.message}")
                callback.invoke(false)
            }
        } catch (e: Exception) {
            LogHelper.k("NORMAL_LONG_PIC_SNAPSHOT", "截图处理失败: ${e.message}")
            callback.invoke(false)
        }
    }

    /**
     * 准备捕获：把内容视图撑到完整高度并重新布局，延迟绘制
     */
    private fun prepareCapture(
        scrollView: ReactScrollView,
        nativeScrollView: ScrollView,
        snapshot: Bitmap,
        canvas: Canvas,
        height: Int,
        reactBottomView: View,
        filePath: String,
        callback: Function1<Boolean, Unit>
    ) {
        val thunder = thunder
        if (thunder != null) {
            val types = arrayOf<Class<*>>(ReactScrollView::class.java, ScrollView::class.java, Bitmap::class.java, Canvas::class.java, Int::class.java, View::class.java, String::class.java, Function1::class.java)
            if (ThunderUtil.canDrop(arrayOf<Any?>(scrollView, nativeScrollView, snapshot, canvas, height, reactBottomView, filePath, callback), types, this, thunder, false, 7060)) {
                ThunderUtil.dropVoid(arrayOf<Any?>(scrollView, nativeScrollView, snapshot, canvas, height, reactBottomView, filePath, callback), types, this, ScrollSnapshotHandler.thunder, false, 7060)
                return
            }
        }
        ThunderUtil.canTrace(7060)

        // 获取ScrollView的子视图
        val reactContent = nativeScrollView.getChildAt(0)
        // Only the first child of the native ScrollView is treated as the content; its scroll
        // offsets and layout height are saved so drawSnapshot and the delayed task can restore
        // them.
        val originalScrollX = nativeScrollView.scrollX
        val originalScrollY = nativeScrollView.scrollY
        val originalLayoutParams = reactContent.layoutParams
        val originalHeight = originalLayoutParams.height

        // 设置新的大小
        val newLayoutParams = reactContent.layoutParams
        // reactContent.layoutParams returns the same object as originalLayoutParams, so setting
        // the height here also changes originalLayoutParams; that is why the old height is kept
        // separately in originalHeight.
        newLayoutParams.height = height
        reactContent.layoutParams = newLayoutParams

        // 测量和布局
        reactContent.measure(
            View.MeasureSpec.makeMeasureSpec(scrollView.width, View.MeasureSpec.EXACTLY),
            View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY)
        )
        // Together with the EXACTLY measure above, this gives the content view bounds of the
        // scroll view's width by the full content height, so drawing it renders all of the content
        // from the canvas origin rather than only the visible window.
        reactContent.layout(0, 0, scrollView.width, height)

        // 延迟后绘制
        ThreadUtils.getMainHandler().postDelayed({
            // Drawing is deferred by 20 ms on the main handler; once drawSnapshot returns, the
            // saved height is written back into the shared params object and reassigned, so the
            // view lays out again at its old size.
            drawSnapshot(reactContent, canvas, reactBottomView, height, originalLayoutParams,
                nativeScrollView, originalScrollX, originalScrollY, snapshot, dispatcher, filePath, callback)
            originalLayoutParams.height = originalHeight
            reactContent.layoutParams = originalLayoutParams
        }, 20L)
    }

    /**
     * 查找原生ScrollView
     */
    private fun findScrollView(scrollView: ReactScrollView): ScrollView? {
        val thunder = thunder
        if (thunder != null) {
            val types = arrayOf<Class<*>>(ReactScrollView::class.java)
            if (ThunderUtil.canDrop(arrayOf<Any?>(scrollView), types, this, thunder, false, 7061)) {
                return ThunderUtil.drop(arrayOf<Any?>(scrollView), types, this, ScrollSnapshotHandler.thunder, false, 7061) as ScrollView?
            }
        }
        ThunderUtil.canTrace(7061)

        // 先检查传入的 scrollView 是否本身就是 ScrollView
        if (scrollView is ScrollView) {
            // A view that already is a ScrollView is returned as is.
            return scrollView
        }

        // 直接在 ReactScrollView 下查找 ScrollView
        for (i in 0 until scrollView.childCount) {
            // Otherwise only direct children are searched, and the first match wins; deeper
            // descendants are not visited, and null makes captureLongPic report false.
            val childView = scrollView.getChildAt(i)
            if (childView is ScrollView) {
                return childView
            }
        }
        return null
    }

    /**
     * 获取内容高度
     */
    private fun getContentHeight(scrollView: ReactScrollView): Int {
        val thunder = thunder
        if (thunder != null) {
            val types = arrayOf<Class<*>>(ReactScrollView::class.java)
            if (ThunderUtil.canDrop(arrayOf<Any?>(scrollView), types, this, thunder, false, 7062)) {
                return ThunderUtil.drop(arrayOf<Any?>(scrollView), types, this, ScrollSnapshotHandler.thunder, false, 7062) as Int
            }
        }
        ThunderUtil.canTrace(7062)
        // The content height is the current height of the native ScrollView's first child, or 0
        // when there is no ScrollView or no child; it is read before prepareCapture changes the
        // layout.
        val nativeScrollView = findScrollView(scrollView) ?: return 0
        return if (nativeScrollView.childCount > 0) {
            nativeScrollView.getChildAt(0).height
        } else 0
    }

    companion object {
        /**
         * Shared by instances and the companion functions, which all read it before doing their
         * work.
         */
        @JvmField
        var thunder: Thunder? = null

        /**
         * 绘制快照：ScrollView区域 + 底部区域
         */
        private fun drawSnapshot(
            reactContent: View,
            canvas: Canvas,
            reactBottomView: View,
            height: Int,
            originalLayoutParams: ViewGroup.LayoutParams,
            nativeScrollView: ScrollView,
            scrollX: Int,
            scrollY: Int,
            snapshot: Bitmap,
            dispatcher: ShareActivityRouterDispatcher,
            filePath: String,
            callback: Function1<Boolean, Unit>
        ) {
            val thunder = thunder
            if (thunder != null) {
                val types = arrayOf<Class<*>>(View::class.java, Canvas::class.java, View::class.java, Int::class.java, ViewGroup.LayoutParams::class.java, ScrollView::class.java, Int::class.java, Int::class.java, Bitmap::class.java, ShareActivityRouterDispatcher::class.java, String::class.java, Function1::class.java)
                if (ThunderUtil.canDrop(arrayOf<Any?>(reactContent, canvas, reactBottomView, height, originalLayoutParams, nativeScrollView, scrollX, scrollY, snapshot, dispatcher, filePath, callback), types, null, thunder, true, 7067)) {
                    ThunderUtil.dropVoid(arrayOf<Any?>(reactContent, canvas, reactBottomView, height, originalLayoutParams, nativeScrollView, scrollX, scrollY, snapshot, dispatcher, filePath, callback), types, null, Companion.thunder, true, 7067)
                    return
                }
            }
            ThunderUtil.canTrace(7067)
            // The content was laid out at full height, so drawing it fills the snapshot from the
            // top down to y equal to height.
            try {
                // 绘制ScrollView内容
                reactContent.draw(canvas)

                // 绘制底部视图
                val bottomBitmap = Bitmap.createBitmap(reactBottomView.width, reactBottomView.height, Bitmap.Config.ARGB_8888)
                // The bottom view gets its own bitmap, filled with the same background colour and
                // then copied at y equal to height, directly under the content.
                val bottomCanvas = Canvas(bottomBitmap)
                bottomCanvas.drawColor(DarkModeManager.getAdaptiveColor(R.color.contentAreaColor))
                reactBottomView.draw(bottomCanvas)
                canvas.drawBitmap(bottomBitmap, 0f, height.toFloat(), null)
                // The temporary bitmap is freed right after the copy because the snapshot already
                // holds its pixels.
                bottomBitmap.recycle()

                // 恢复原始状态
                reactContent.layoutParams = originalLayoutParams
                // The params reassigned just above still carry the full height until the delayed
                // task in prepareCapture resets it after this method returns; compressing and
                // writing then run on a new thread, and saveBitmap owns the snapshot from that
                // point on.
                nativeScrollView.scrollTo(scrollX, scrollY)

                // 在子线程保存
                Thread { saveBitmap(dispatcher, filePath, snapshot, callback) }.start()
            } catch (e: Exception) {
                LogHelper.k("NORMAL_LONG_PIC_SNAPSHOT", "绘制内容失败: ${e.message}")
                reactContent.layoutParams = originalLayoutParams
                nativeScrollView.scrollTo(scrollX, scrollY)
                // On failure the snapshot is recycled here, since saveBitmap never receives it,
                // and false is posted to the main thread just as the save path posts its result.
                snapshot.recycle()
                ThreadUtils.getMainHandler().post { notifyFailure(callback) }
            }
        }

        /**
         * 保存Bitmap到文件
         */
        private fun saveBitmap(
            dispatcher: ShareActivityRouterDispatcher,
            filePath: String,
            snapshot: Bitmap,
            callback: Function1<Boolean, Unit>
        ) {
            val thunder = thunder
            if (thunder != null) {
                val types = arrayOf<Class<*>>(ShareActivityRouterDispatcher::class.java, String::class.java, Bitmap::class.java, Function1::class.java)
                if (ThunderUtil.canDrop(arrayOf<Any?>(dispatcher, filePath, snapshot, callback), types, null, thunder, true, 7065)) {
                    ThunderUtil.dropVoid(arrayOf<Any?>(dispatcher, filePath, snapshot, callback), types, null, Companion.thunder, true, 7065)
                    return
                }
            }
            ThunderUtil.canTrace(7065)
            // BooleanRef is a mutable box, so the lambda posted in finally reads whatever the try
            // block left; it stays false if opening or writing the file throws.
            val success = Ref.BooleanRef()
            // saveToAlbumPending on the shared dispatcher is raised for the duration of the write
            // and cleared in finally, so it drops again even when saving fails.
            dispatcher.saveToAlbumPending = true
            try {
                val file = File(filePath)
                file.parentFile?.mkdirs()
                // use closes the stream whether or not compress succeeds; at quality 100, JPEG
                // keeps the colour data but no alpha channel.
                FileOutputStream(file).use { out ->
                    snapshot.compress(Bitmap.CompressFormat.JPEG, 100, out)
                    out.flush()
                }
                success.element = true
                LogHelper.h("NORMAL_LONG_PIC_SNAPSHOT", "截图保存成功: $filePath")
            } catch (e: Exception) {
                LogHelper.k("NORMAL_LONG_PIC_SNAPSHOT", "保存截图失败: ${e.message}")
            } finally {
                dispatcher.saveToAlbumPending = false
                // The snapshot is recycled whether or not the write succeeded, and only the
                // boolean travels on to the callback.
                snapshot.recycle()
                // The result goes back through the main handler, so the callback runs on the main
                // thread instead of this worker thread.
                ThreadUtils.getMainHandler().post { notifyResult(callback, success) }
            }
        }

        /**
         * 通知保存结果
         */
        private fun notifyResult(callback: Function1<Boolean, Unit>, success: Ref.BooleanRef) {
            val thunder = thunder
            if (thunder != null) {
                val types = arrayOf<Class<*>>(Function1::class.java, Ref.BooleanRef::class.java)
                if (ThunderUtil.canDrop(arrayOf<Any?>(callback, success), types, null, thunder, true, 7064)) {
                    ThunderUtil.dropVoid(arrayOf<Any?>(callback, success), types, null, Companion.thunder, true, 7064)
                    return
                }
            }
            ThunderUtil.canTrace(7064)
            // The box is read only now, after the worker thread has finished writing to it.
            callback.invoke(success.element)
        }

        /**
         * 通知失败
         */
        private fun notifyFailure(callback: Function1<Boolean, Unit>) {
            val thunder = Companion.thunder
            if (thunder != null) {
                val types = arrayOf<Class<*>>(Function1::class.java)
                if (ThunderUtil.canDrop(arrayOf<Any?>(callback), types, null, thunder, true, 7066)) {
                    ThunderUtil.dropVoid(arrayOf<Any?>(callback), types, null, Companion.thunder, true, 7066)
                    return
                }
            }
            ThunderUtil.canTrace(7066)
            // Reached only from the failure path of drawSnapshot, and it always reports false.
            callback.invoke(false)
        }
    }
}
