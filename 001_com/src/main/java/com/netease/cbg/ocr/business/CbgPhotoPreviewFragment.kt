/*
 * Shows a chosen photo as a preview and, when asked, sends that photo for recognition while a
 * scanning animation and then a loading view run. The launch arguments must carry a Uri under
 * "intent_key_photo_uri", or the fragment removes itself. loadPreviewImage stores the current Uri
 * in photoUri, and the recognize click reopens and decodes that Uri again, so a preview must have
 * loaded first. startScanAnimation schedules loadingRunnable to swap the animation for a loading
 * view, and resetScanState cancels both when recognition reports back. The companion adds and
 * removes fragments through the activity's support FragmentManager.
 */
package com.netease.cbg.ocr.business

import android.animation.ObjectAnimator
import android.app.Activity
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.net.Uri
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.LinearInterpolator
import android.widget.FrameLayout
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import app.common.BitmapUtils
import app.common.DeviceInfo
import app.common.IdGenerator
import app.common.OcrLog
import app.common.ToastUtils
import app.ocr.CbgOcrManager
import app.permission.ResultCallback
import com.netease.cbgocr.databinding.CbgOcrActivityPhotoPreviewBinding
import network3.OcrLogger
import ocr.cloud.OcrApi

class CbgPhotoPreviewFragment : Fragment() {

    private lateinit var binding: CbgOcrActivityPhotoPreviewBinding
    /**
     * Registered as a field initializer because registerForActivityResult must be called before
     * the fragment is started. The picked Uri, or null, goes to onPhotoPicked.
     */
    private val pickPhotoLauncher =
        registerForActivityResult(CbgOcrFragment.PickSinglePhotoContract()) { uri ->
            onPhotoPicked(uri)
        }
    /**
     * Set only by loadPreviewImage and read by onCameraClick; it is uninitialized until a preview
     * load has started.
     */
    private lateinit var photoUri: Uri

    companion object FragmentLauncher {
        private const val TAG = "CbgPhotoPreviewFragment"

        /**
         * 在指定容器中启动 Fragment。
         * @param activity 当前 Activity
         * @param fragment 要展示的 Fragment
         * @param container 用于承载 Fragment 的父容器
         * @param args Fragment 参数
         */
        fun attachFragment(
            activity: Activity,
            fragment: Fragment,
            container: ViewGroup,
            args: Bundle?
        ) {
            try {
                // Only an AppCompatActivity is handled; any other activity falls through, and
                // nothing is added or logged.
                if (activity is AppCompatActivity) {
                    // 验证 parent 是否处于存活状态（如 View 已 attach 到 Window）
                    if (!container.isAttachedToWindow) {
                        OcrLog.error(TAG, "startFragment: parent view is not attached to window")
                        return
                    }

                    val manager = activity.supportFragmentManager
                    val transaction = manager.beginTransaction()

                    // 参数传递
                    args?.let {
                        // Copies the entries into a new Bundle so the fragment does not hold the
                        // caller's Bundle instance.
                        val bundle = Bundle().apply { putAll(it) }
                        fragment.arguments = bundle
                    }
                    // The container's id is the target, so the container needs an id that the
                    // activity's FragmentManager can find.
                    transaction.add(container.id, fragment)

                    // commit runs later on the main thread. If it is called after the activity
                    // state is saved, it throws IllegalStateException, which the catch below logs.
                    transaction.commit()
                    return
                }
            } catch (e: Exception) {
                OcrLog.error(TAG, "startFragment failed: ${e.message}")
            }
        }

        /**
         * 移除指定的 Fragment。
         * @param fragment 要移除的 Fragment
         */
        fun removeFragment(fragment: Fragment) {
            // requireActivity throws if the fragment is detached. This path has no try/catch.
            val activity = fragment.requireActivity()
            val manager = activity.supportFragmentManager
            val transaction = manager.beginTransaction()
            transaction.remove(fragment)
            transaction.commit()
        }
    }

    /**
     * Non-null only while a view added by showLoadingView is inside binding.c.
     */
    private var loadingView: View? = null
    /**
     * Kept so a new scan, the loading view or a reset can cancel the running animation.
     */
    private var scanAnimator: ObjectAnimator? = null
    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View {
        binding = CbgOcrActivityPhotoPreviewBinding.c(layoutInflater)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // 检查参数
        val uri = arguments?.getParcelable<Uri>("intent_key_photo_uri")
        if (uri == null) {
            FragmentLauncher.removeFragment(this)
            return
        }
        OcrApi.instance.fetchFilePickerConf(requireContext(), null, null)
        // Posted, so the preview loads on a later main-thread turn, after this setup returns.
        binding.e.post {
            handleDelayedPhoto(uri)
        }
        binding.g.setOnClickListener {
            onPickPhotoClick(it)
        }
        binding.h.setOnClickListener {
            onCameraClick(it) // 识别图片
        }
        binding.d.setOnClickListener {
            onCloseClick(it)
        }

    }

    /**
     * A single instance, so removeCallbacks can cancel exactly the delayed posting made in
     * startScanAnimation.
     */
    private val loadingRunnable = Runnable {
        showLoadingView()
    }

    private fun resetScanState() {
        // Drops a pending loadingRunnable so the loading view cannot appear after the result has
        // arrived.
        binding.root.removeCallbacks(loadingRunnable)
        //移除加载动画
        val view = loadingView
        if (view != null) {
            binding.c.removeView(view)
            loadingView = null
        }
        scanAnimator?.cancel()
        binding.f.visibility = View.GONE
        scanAnimator = null
    }

    private fun handleDelayedPhoto(uri: Uri) {
        // 首次：只展示预览，不触发识别
        loadPreviewImage(uri)
    }

    // 加入按钮点击：使用系统图片选择，并将回调交给 onPhotoPicked 处理
    private fun onPickPhotoClick(view: View) {
        OcrLogger.instance.logClick("mltuhgzj")
        pickPhotoLauncher.launch(null)
    }

    // 识别按钮：对当前预览图片发起识别
    private fun onCameraClick(view: View) {
        OcrLogger.instance.setOcrId(IdGenerator.generateId())
        OcrLogger.instance.logClick("t9r10nb3")
        val trace =
            OcrLogger.TraceSession.start("camera_select_photo_and_waiting_ocr_result")
        val contentResolver = requireContext().contentResolver
        contentResolver.openInputStream(photoUri)?.use { inputStream ->
            var bitmap = BitmapFactory.decodeStream(inputStream) ?: run {
                ToastUtils.show("识图失败，请重试")
                // A non-local return: it leaves onCameraClick, so no animation starts and no
                // recognition is sent.
                return
            }
            val exifRotation =
                BitmapUtils.getExifRotation(requireContext(), photoUri, inputStream)
            bitmap = BitmapUtils.rotateBitmap(bitmap, exifRotation)
            startScanAnimation(bitmap)
            val params = HashMap<String, Any?>()
            params["image_size_width"] = bitmap.width
            params["image_size_height"] = bitmap.height
            OcrApi.instance.recognizeBitmap(
                requireContext(), bitmap,
                1, trace, object : ResultCallback<Boolean> {
                    // The Boolean result is ignored, and the scan state is reset whatever the
                    // outcome.
                    override fun onResult(result: Boolean) {
                        trace.report(params)
                        OcrLogger.instance.setOcrId("")
                        resetScanState()
                    }
                })
        } ?: run {
            //只加载了预览图
            ToastUtils.show("识图失败，请重试")
        }
    }

    // 关闭：移除当前 Fragment
    private fun onCloseClick(view: View) {
        FragmentLauncher.removeFragment(this)
    }

    // 将用户选择的图片展示为预览
    private fun onPhotoPicked(uri: Uri?) {
        if (uri == null) {
            ToastUtils.show("选择图片失败，请重试")
        } else {
            loadPreviewImage(uri)
        }
    }

    /**
     * Replaces any earlier loading view. If there is no listener, or it returns no view,
     * loadingView becomes null and the scan animation keeps running.
     */
    private fun showLoadingView() {
        //移除加载动画
        val view = loadingView
        if (view != null) {
            binding.c.removeView(view)
            loadingView = null
        }
        val loadingView = CbgOcrManager.getListener()
            ?.createLoadingView(binding.c, "cbg_ocr_request_loading.svga")
        loadingView?.let {
            val params = FrameLayout.LayoutParams(
                DeviceInfo.dpToPx(
                    requireContext(), 102f
                ), DeviceInfo.dpToPx(
                    requireContext(), 102f
                )
            )
            params.gravity = Gravity.CENTER
            it.layoutParams = params
            binding.c.addView(it)
            // The scan animation stops only once a loading view has actually been added.
            scanAnimator?.cancel()
            binding.f.visibility = View.GONE
        }
        this.loadingView = loadingView
    }

    private fun startScanAnimation(bitmap: Bitmap) {
        // Travel distance for the animation. For example, a height of 1000 px minus 64 dp at
        // density 3 (192 px) gives a sweep from 0 to 808 px.
        val previewHeight = binding.e.height - DeviceInfo.dpToPx(
            requireContext(), 64f
        )
        binding.f.visibility = View.VISIBLE
        // Cancels the previous animator and the pending loadingRunnable, so repeated clicks do not
        // stack animations or loading views.
        scanAnimator?.cancel()
        binding.root.removeCallbacks(loadingRunnable)
        val animator = ObjectAnimator.ofFloat(
            binding.f, "translationY", 0f, previewHeight.toFloat()
        )
        animator.duration = 1_000L
        animator.interpolator = LinearInterpolator()
        animator.repeatCount = ObjectAnimator.INFINITE
        animator.start()
        scanAnimator = animator
        // After 2.6 s the loading view takes over, unless resetScanState runs first.
        binding.root.postDelayed(loadingRunnable, 2_600L)
    }

    private fun loadPreviewImage(uri: Uri) {
        // Assigned before decoding, so photoUri points to the new Uri even if the decode below
        // fails and the old image stays on screen.
        photoUri = uri

        val contentResolver = requireContext().contentResolver
        contentResolver.openInputStream(uri)?.use { inputStream ->
            // Decode the image file into a Bitmap
            val bitmap =
                BitmapFactory.decodeStream(inputStream) ?: return

            // 判断图片是否需要旋转
            val exifRotation =
                BitmapUtils.getExifRotation(requireContext(), uri, inputStream)
            // bitmap 旋转
            val rotateBitmap = BitmapUtils.rotateBitmap(bitmap, exifRotation)
            // imageView 展示图片
            binding.e.setImageBitmap(rotateBitmap)
            binding.b.visibility = View.VISIBLE
        }
    }

}
