/*
 * Wires CameraX to a Fragment for a scanning page: bind() creates the delegate and ties
 * permission, camera start and release to the fragment lifecycle. Callers register use cases with
 * usePreview2, useImageCapture and useImageAnalysis2, which all append to one list; startCamera
 * then binds that whole list once to the back camera. usePreview2 records a preview size that the
 * capture and analysis builders reuse, so it must run before them for a shared resolution;
 * otherwise they fall back to 4:3. Analysis frames go to an ImageLocalOcrAnalyzer on one
 * background executor, while takePhoto pauses that analyzer, saves a JPEG on another executor and
 * reports the file path plus the decoded bitmap.
 */
package com.netease.cbg.ocr.business

import android.Manifest
import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.graphics.Bitmap
import android.graphics.Point
import android.util.Size
import android.view.Display
import android.view.View
import android.view.WindowManager
import androidx.camera.core.AspectRatio
import androidx.camera.core.CameraSelector
import androidx.camera.core.ImageAnalysis
import androidx.camera.core.ImageCapture
import androidx.camera.core.Preview
import androidx.camera.core.UseCase
import androidx.camera.core.UseCaseGroup
import androidx.camera.lifecycle.ProcessCameraProvider
import androidx.camera.view.PreviewView
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import app.common.DeviceInfo
import app.common.OcrLog
import app.common.ToastUtils
import app.ocr.CbgOcrManager
import app.ocr.config.ImageConfig
import app.ocr2.BackgroundExecutors
import app.ocr2.OcrManager
import app.permission.PermissionHelper
import app.permission.ResultCallback
import com.google.common.util.concurrent.ListenableFuture
import network3.OcrLogger
import java.io.File
import java.util.concurrent.ExecutorService

class CbgOcrPageDelegate private constructor(private val fragment: Fragment, private val context: Context) {
    private var analyzer: ImageLocalOcrAnalyzer? = null
    private var previewSize: Size? = null
    /**
     * Set only by a granted permission result; startCamera does nothing until it is true.
     */
    private var cameraPermitted = false
    private var cameraProvider: ProcessCameraProvider? = null
    /**
     * True after a successful bindToLifecycle and cleared by unbindCamera. While it is true,
     * bindUseCases ignores further calls, so use cases added later are not bound.
     */
    private var cameraBound = false
    private val analysisExecutor: ExecutorService = BackgroundExecutors.getFirstExecutor()
    private val captureExecutor: ExecutorService = BackgroundExecutors.getSecondExecutor()
    private var businessId: String = ""
    private val jpegQuality = ImageConfig.takePhotoImageQuality
    /**
     * Use cases in registration order; bindUseCases binds all of them as one group.
     */
    private val useCases = ArrayList<UseCase>()

    companion object {
        // The only way to construct the delegate. It must run while the fragment is attached,
        // since requireContext throws otherwise. The observer then requests permission on create
        // and releases OCR resources on destroy.
        fun bind(fragment: Fragment): CbgOcrPageDelegate {
            val context = fragment.requireContext()
            val delegate = CbgOcrPageDelegate(fragment, context)
            fragment.lifecycle.addObserver(object : DefaultLifecycleObserver {
                override fun onCreate(owner: LifecycleOwner) {
                    super.onCreate(owner)
                    delegate.requestCameraPermission()
                }

                override fun onPause(owner: LifecycleOwner) {
                    super.onPause(owner)
                    delegate.onPaused()
                }

                override fun onResume(owner: LifecycleOwner) {
                    super.onResume(owner)
                    delegate.onResumed()
                }

                override fun onDestroy(owner: LifecycleOwner) {
                    super.onDestroy(owner)
                    delegate.release()
                }
            })
            return delegate
        }

        private fun getDisplay(context: Context): Display? {
            val windowManager: WindowManager? = if (context is Activity) {
                context.windowManager
            } else {
                context.getSystemService(Context.WINDOW_SERVICE) as WindowManager
            }
            return windowManager?.defaultDisplay
        }

        // Returns 0 when no display is available; usePreview2 falls back to this when the
        // container has not been measured yet.
        fun getScreenWidth(context: Context): Int {
            val display = getDisplay(context) ?: return 0
            val point = Point()
            display.getSize(point)
            return point.x
        }
    }

    @SuppressLint("SetTextI18n")
    private fun bindUseCases(provider: ProcessCameraProvider) {
        // Binding with nothing registered only clears any earlier binding and logs an error.
        if (useCases.isEmpty()) {
            OcrLog.error(
                "CbgOcrPageDelegate",
                "没有指定相机功能，请先调用useImageCapture()/usePreview()/useImageAnalysis()方法"
            )
            provider.unbindAll()
            return
        }
        if (cameraBound) {
            return
        }
        this.cameraProvider = provider
        val cameraSelector = CameraSelector.DEFAULT_BACK_CAMERA
        try {
            // Everything previously bound is removed first, so the group below becomes the only
            // set of use cases on the camera.
            provider.unbindAll()
            val builder = UseCaseGroup.Builder()
            for (useCase in useCases) {
                builder.addUseCase(useCase)
            }
            provider.bindToLifecycle(
                fragment,
                cameraSelector,
                builder.build()
            )
            cameraBound = true
        } catch (e: Exception) {
            OcrLogger.instance.logError("start_camera_error", e)
            CbgOcrManager.notifyError(e)
        }
    }

    private fun requestCameraPermission() {
        // On grant, the camera starts at once if use cases are already registered; otherwise a
        // later startCamera call binds them.
        PermissionHelper.instance.createLauncher(fragment) {
            if (it) {
                cameraPermitted = true
                if (useCases.isNotEmpty()) {
                    startCamera()
                }
            } else {
                ToastUtils.show("需要相机和存储权限才能使用此功能")
                OcrLogger.instance.logError("camera_permission_error", Throwable("user reject permission"))
            }
        }.createBuilder().setPermissions(arrayOf(Manifest.permission.CAMERA))
            .setDefaultPermissionDesc("需要相机和存储权限才能使用此功能")
            .request()

        // Booleans delivered through this callback switch the camera on or off via
        // onPermissionResult.
        CbgOcrManager.setTicketCallback {
            onPermissionResult(it)
        }
    }

    private fun onPermissionResult(it: Boolean) {
        // A value equal to the current bound state changes nothing; for example, true while
        // already bound. A true value still binds only if camera permission was granted, because
        // startCamera checks cameraPermitted.
        if (it == cameraBound) {
            return
        }
        if (it) {
            startCamera()
        } else {
            unbindCamera()
        }
    }

    private fun onResumed() {
    }

    private fun onPaused() {
    }

    /**
     * Stops analysis before releasing OcrManager. The CameraX binding itself follows the fragment
     * lifecycle passed to bindToLifecycle.
     */
    private fun release() {
        analyzer?.setEnabled(false)
        OcrManager.release()
    }

    /**
     * 权限已授予时绑定相机，相机提供者尚未获取时先异步获取
     */
    fun startCamera() {
        if (!cameraPermitted) {
            return
        }
        // The provider is cached only inside bindUseCases, so the first call fetches it
        // asynchronously and binds on the main executor once the future completes.
        val provider = cameraProvider
        if (provider != null) {
            bindUseCases(provider)
            return
        }
        val cameraProviderFuture = ProcessCameraProvider.getInstance(context)
        cameraProviderFuture.addListener(
            { onCameraProviderReady(cameraProviderFuture) },
            ContextCompat.getMainExecutor(context)
        )
    }

    private fun onCameraProviderReady(cameraProviderFuture: ListenableFuture<ProcessCameraProvider>) {
        try {
            // get() rethrows any failure of the future; that failure is logged, shown as a toast
            // and forwarded to CbgOcrManager.
            val cameraProvider = cameraProviderFuture.get()
            bindUseCases(cameraProvider)
        } catch (e: Exception) {
            OcrLogger.instance.logError("start_camera_error", e)
            ToastUtils.show("暂不支持扫一扫功能")
            CbgOcrManager.notifyError(e)
        }
    }

    private fun onPreviewAttached(nativeOcrManagerProxy: ResultCallback<Boolean>?) {
        // STRATEGY_KEEP_ONLY_LATEST drops frames that arrive while the analyzer is busy, so it
        // works on the newest YUV_420_888 image.
        val imageAnalysis = ImageAnalysis.Builder()
            .setImageQueueDepth(2)
            .setOutputImageFormat(ImageAnalysis.OUTPUT_IMAGE_FORMAT_YUV_420_888)
            .setBackpressureStrategy(ImageAnalysis.STRATEGY_KEEP_ONLY_LATEST)
        // When usePreview2 has not recorded a size, the analysis stream asks for a 4:3 aspect
        // ratio instead of a resolution.
        if (previewSize == null || imageAnalysis.setTargetResolution(previewSize!!) == null) {
            imageAnalysis.setTargetAspectRatio(AspectRatio.RATIO_4_3)
        }
        val analysis = imageAnalysis.build()
        val analyzer = ImageLocalOcrAnalyzer(context, nativeOcrManagerProxy)
        this.analyzer = analyzer
        analysis.setAnalyzer(analysisExecutor, analyzer)
        // Only appended to the list. It reaches the camera at the next bind, which bindUseCases
        // skips while cameraBound is true.
        useCases.add(analysis)
    }

    private fun unbindCamera() {
        // With no cached provider, this waits on the provider future through get().
        val provider = cameraProvider ?: ProcessCameraProvider.getInstance(context).get()
        try {
            provider.unbindAll()
            cameraBound = false
        } catch (e: Exception) {
            CbgOcrManager.notifyError(e)
        }
    }

    /**
     * 初始化相机的拍照功能
     *
     */
    fun useImageCapture(businessId: String) {
        this.businessId = businessId
        // Capture favours quality over latency and encodes JPEG at the configured
        // takePhotoImageQuality.
        val captureBuilder = ImageCapture.Builder().setCaptureMode(ImageCapture.CAPTURE_MODE_MAXIMIZE_QUALITY)
            .setJpegQuality(jpegQuality)
        if (previewSize == null || captureBuilder.setTargetResolution(previewSize!!) == null) {
            captureBuilder.setTargetAspectRatio(AspectRatio.RATIO_4_3)
        }
        useCases.add(captureBuilder.build())
    }

    /**
     * @param previewView 显示相机预览画面的组件
     */
    fun usePreview2(container: View, previewView: PreviewView, fullScreenWidth: Boolean) {
        val previewBuilder = Preview.Builder()
        if (fullScreenWidth) {
            // The container is sized to full width with a 3:4 portrait height; for example, width
            // 1080 gives 1080 / 0.75 = 1440. An unmeasured container (width 0) uses the display
            // width instead.
            val screenWidth = container.width
            val measureWidth = if (screenWidth == 0) getScreenWidth(context) else screenWidth
            val layoutParams = container.layoutParams
            layoutParams.width = measureWidth
            val height = (measureWidth / 0.75f).toInt()
            layoutParams.height = height
            container.layoutParams = layoutParams
            val size = Size(measureWidth, height)
            previewBuilder.setTargetResolution(size)
            previewSize = size
        } else {
            // Here the container's layout params are taken as pixel dimensions for the target
            // resolution.
            val size = Size(container.layoutParams.width, container.layoutParams.height)
            previewBuilder.setTargetResolution(size)
            previewSize = size
        }
        val preview = previewBuilder.build()
        preview.setSurfaceProvider(previewView.surfaceProvider)
        useCases.add(preview)
    }

    /**
     *  功能为：使用相机预览和设备端ocr识别
     * @param previewView 不为空时，等其布局完成后再添加分析用例
     */
    fun useImageAnalysis2(previewView: PreviewView? = null, nativeOcrManagerProxy: ResultCallback<Boolean>? = null) {
        // Posting to the PreviewView delays adding the analysis use case until after its pending
        // layout pass; without a view, it is added at once.
        if (previewView != null) {
            previewView.post {
                onPreviewAttached(nativeOcrManagerProxy)
            }
        } else {
            onPreviewAttached(nativeOcrManagerProxy)
        }
    }

    fun resumeAnalysis() {
        analyzer?.setEnabled(true)
    }

    fun pauseAnalysis() {
        analyzer?.setEnabled(false)
    }

    /**
     * 拍照并保存到缓存目录，结果通过imageCaptureCallBack返回
     */
    fun takePhoto(
        snapshotCallback: (Bitmap) -> Unit,
        imageCaptureCallBack: ResultCallback<CapturedPhoto?>,
        timeCostTracer: OcrLogger.TraceSession
    ) {
        // Uses the first ImageCapture registered by useImageCapture; with none, the caller gets
        // null immediately.
        val imageCapture = useCases.filterIsInstance<ImageCapture>().firstOrNull()
        if (imageCapture == null) {
            OcrLog.error("CbgOcrPageDelegate", "没调用useImageCapture，无法直接拍照")
            imageCaptureCallBack.onResult(null)
            return
        }
        // The analyzer is paused for the capture. Its one-shot bitmap, when non-null, is passed to
        // snapshotCallback on the main thread.
        analyzer?.setOnceBitmapCallback {
            DeviceInfo.mainHandler.post {
                if (it != null) snapshotCallback(it)
            }
        }
        analyzer?.setEnabled(false)
        val cameraPath = File(context.cacheDir, "cbg_camera")
        if (!cameraPath.exists()) {
            cameraPath.mkdirs()
        }
        // Each capture gets its own file, named businessId_millis.jpg inside cacheDir/cbg_camera.
        val currentCustomTakePhotoPath =
            File(cameraPath, "${businessId}_${System.currentTimeMillis()}.jpg").absolutePath
        val picFile = File(currentCustomTakePhotoPath)
        val outputFileOptions =
            ImageCapture.OutputFileOptions.Builder(
                picFile
            ).build()
        val takePictureCallback = object : ResultCallback<Bitmap?> {
            override fun onResult(result: Bitmap?) {
                // Analysis resumes when the save callback reports, and the path is returned even
                // when the bitmap is null.
                analyzer?.setEnabled(true)
                imageCaptureCallBack.onResult(CapturedPhoto(currentCustomTakePhotoPath, result))
            }
        }
        // Saving and decoding run on captureExecutor. A successful save posts its result to the
        // main executor, while onError reports on captureExecutor.
        imageCapture.takePicture(
            outputFileOptions,
            captureExecutor,
            CbgCameraCaptureSaveCallback(timeCostTracer, context, takePictureCallback)
        )
    }

    /**
     * Every result built by takePhoto carries its file path; bitmap is null when the capture or
     * decoding failed.
     */
    class CapturedPhoto(val picPath: String, val bitmap: Bitmap?)
}
