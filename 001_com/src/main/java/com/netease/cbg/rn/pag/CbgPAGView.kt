/*
 * Native view that shows a PAG animation from a local path or an http(s) URL, with optional
 * rounded-corner clipping. setSrc clears the previous state and starts a load. A local file, or a
 * remote one fetched through CBGPAGCacheManager, is parked in the pending fields until
 * onAfterUpdateTransaction marks the view ready and renders it. A remote result that arrives after
 * the view is ready is rendered at once on the main thread, and one whose src is no longer current
 * is dropped. Load, download and parse failures reach JS as topError events carrying an error
 * code.
 */
package com.netease.cbg.rn.pag

import android.content.Context
import android.graphics.Canvas
import android.graphics.Path
import android.graphics.RectF
import android.os.Handler
import android.os.Looper
import android.util.Log
import android.view.ViewGroup
import android.widget.FrameLayout
import com.facebook.react.bridge.Arguments
import com.facebook.react.bridge.ReactContext
import com.facebook.react.uimanager.PixelUtil
import com.facebook.react.uimanager.events.RCTEventEmitter
import org.libpag.PAGFile
import org.libpag.PAGView
import java.io.File

class CbgPAGView(context: Context) : FrameLayout(context) {
    private val pagView = PAGView(context)
    private val clipPath = Path()

    private var radius = 0f
    /**
     * -1 is the default handed to PAGView; renderPag treats 0 as showing only the first frame.
     */
    private var repeatCount = -1
    private var autoPlay = true
    private val mainHandler = Handler(Looper.getMainLooper())

    /** 当前 loading/播放的 src，用于防止 stale loading 覆盖新请求 */
    private var src: String? = null

    /** onAfterUpdateTransaction 是否已被调用 */
    private var readyToRender = false

    /** 已就绪但尚未渲染的 PAG 文件及其来源 */
    private var pendingFile: File? = null
    private var pendingSrc: String? = null
    private var pendingSourceType: String? = null

    init {
        // With a single rounded rectangle in the path, the fill type does not change the clipped
        // area.
        clipPath.fillType = Path.FillType.EVEN_ODD
        addView(pagView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
    }

    /** 检查 Context 是 ReactContext 并发送错误事件到 JS 层。 */
    private fun sendError(src: String, message: String, errorCode: Int, sourceType: String) {
        // Outside a ReactContext no event is sent, and the failure is only logged by the caller.
        val reactContext = context as? ReactContext ?: return
        val event = Arguments.createMap().apply {
            putString("src", src)
            putString("message", message)
            putInt("errorCode", errorCode)
            putString("sourceType", sourceType)
        }
        // The event is sent with this view's own id, so JS receives it on this component.
        reactContext.getJSModule(RCTEventEmitter::class.java)
            .receiveEvent(id, "topError", event)
    }

    private fun isRemoteUrl(src: String): Boolean {
        return src.startsWith("http://") || src.startsWith("https://")
    }

    /** 校验本地文件存在后暂存待渲染，等待 onAfterUpdateTransaction 渲染 */
    private fun loadLocalFile(src: String) {
        val file = File(src)
        if (!file.exists()) {
            Log.e(TAG, "Local file not found: $src")
            sendError(src, "File not found: $src", ERROR_LOCAL_NOT_FOUND, "local")
            return
        }
        // Even a valid local file is not rendered here, because reset has cleared readyToRender;
        // it waits for the next onAfterUpdateTransaction.
        pendingFile = file
        pendingSrc = src
        pendingSourceType = "local"
    }

    /** 委托 CBGPAGCacheManager 异步获取远程文件（带 MD5 缓存 + 队列合并），下载完成后暂存待渲染 */
    private fun loadRemoteFile(src: String) {
        CBGPAGCacheManager.get(context).fetchFile(src) { file, error ->
            // 回调可能在后台线程，切到主线程处理结果
            mainHandler.post {
                // The check against the current src runs on the main thread; e.g. if setSrc moved
                // from A to B while A was downloading, A's result is discarded.
                if (src != this.src) {
                    Log.d(TAG, "Src changed during download, discard: $src")
                    return@post
                }
                if (error != null || file == null) {
                    Log.e(TAG, "Network load failed: $src", error)
                    sendError(src, error?.message ?: "Download failed", ERROR_NETWORK, "network")
                    return@post
                }
                if (readyToRender) {
                    renderPag(file, src, "network")
                } else {
                    pendingFile = file
                    pendingSrc = src
                    pendingSourceType = "network"
                }
            }
        }
    }

    /** 将 PAGFile 交给 PAGView 渲染，设置重复次数和自动播放 */
    private fun renderPag(file: File, src: String, sourceType: String) {
        val composition = PAGFile.Load(file.absolutePath)
        if (composition == null) {
            Log.e(TAG, "PAGFile.Load failed: ${file.absolutePath}")
            sendError(src, "Failed to parse PAG file", ERROR_PARSE, sourceType)
            return
        }

        // The old composition is stopped before the swap so its playback does not carry over.
        pagView.stop()
        pagView.setComposition(composition)
        pagView.setRepeatCount(repeatCount)

        // repeatCount and autoPlay are read at render time, so values set before rendering take
        // effect here.
        if (repeatCount == 0) {
            pagView.setProgress(0.0) // repeatCount 为 0 时不播放，仅显示第一帧
        } else if (autoPlay) {
            pagView.play()
        }

        Log.d(TAG, "Render success: $src, repeatCount=$repeatCount, autoPlay=$autoPlay, filePath:${file.absolutePath}")
    }

    /**
     * 重置内部状态，保留 repeatCount / autoPlay / radius（用户偏好）。
     * 仅清理与 src 相关的加载和渲染状态。
     */
    private fun reset() {
        // readyToRender returns to false so the new src waits for the next
        // onAfterUpdateTransaction instead of rendering in the middle of a prop update.
        readyToRender = false
        pendingFile = null
        pendingSrc = null
        pendingSourceType = null
        pagView.stop()
        pagView.setComposition(null)
    }

    override fun draw(canvas: Canvas?) {
        canvas ?: return
        if (radius <= 0f) {
            super.draw(canvas)
            return
        }
        // The clip applies only while this view and its children draw, and restoring afterwards
        // keeps it from affecting anything drawn later.
        val checkpoint = canvas.save()
        clipPath.reset()
        clipPath.addRoundRect(RectF(0f, 0f, width.toFloat(), height.toFloat()), radius, radius, Path.Direction.CW)
        canvas.clipPath(clipPath)
        super.draw(canvas)
        canvas.restoreToCount(checkpoint)
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
    }

    fun onAfterUpdateTransaction() {
        // The flag is set before the pending checks so that a later download result renders
        // directly; the three pending fields are cleared together before rendering.
        readyToRender = true
        val file = pendingFile ?: return
        val src = pendingSrc ?: return
        val sourceType = pendingSourceType ?: return
        pendingFile = null
        pendingSrc = null
        pendingSourceType = null
        Log.d(TAG, "onAfterUpdateTransaction: rendering $src")
        renderPag(file, src, sourceType)
    }

    // ---- Property setters ----

    fun setAutoPlay(autoPlay: Boolean) {
        Log.d(TAG, "setAutoPlay: $autoPlay")
        this.autoPlay = autoPlay
    }

    fun setRadius(radius: Double) {
        Log.d(TAG, "setRadius: $radius")
        // The value is converted to pixels because draw uses it directly as the corner radius.
        this.radius = PixelUtil.toPixelFromDIP(radius)
        invalidate()
    }

    fun setRepeatCount(repeatCount: Int) {
        Log.d(TAG, "setRepeatCount: $repeatCount")
        this.repeatCount = repeatCount
        // The count is also applied to the live PAGView, so the current composition picks it up
        // without a reload.
        pagView.setRepeatCount(repeatCount)
    }

    fun setSrc(src: String?) {
        Log.d(TAG, "setSrc: $src")
        // A null or empty src is ignored and leaves the current animation in place.
        if (src.isNullOrEmpty()) return

        // An unchanged src skips reset, so a repeated prop value does not restart playback.
        if (src == this.src) {
            Log.d(TAG, "Same src, skip reload: $src")
            return
        }
        reset()
        this.src = src
        if (isRemoteUrl(src)) {
            loadRemoteFile(src)
        } else {
            loadLocalFile(src)
        }
    }

    companion object {
        private const val TAG = "CbgPAGView"

        private const val ERROR_LOCAL_NOT_FOUND = 1002
        private const val ERROR_NETWORK = 1001
        private const val ERROR_PARSE = 1003
    }
}
