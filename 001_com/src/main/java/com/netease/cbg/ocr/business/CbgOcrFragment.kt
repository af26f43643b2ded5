/*
 * Runs a camera-based image recognition screen: it sizes the camera preview area, starts capture
 * and frame analysis through CbgOcrPageDelegate, and sends a captured bitmap to OcrApi for
 * recognition. A tap on the capture button sets the recognizing flag, shows the captured frame
 * under a looping scan animation, and clears the flag when the recognition callback returns. On
 * success the preview reset is deferred to the next onResume; on failure it happens at once.
 * Gallery picks go through a storage permission request and the pick contract, then hand the Uri
 * to a CbgPhotoPreviewFragment. A guide image is downloaded to the cache directory and shown
 * automatically on the first stream for each user key.
 */
package com.netease.cbg.ocr.business

import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Color
import android.media.MediaScannerConnection
import android.net.Uri
import android.os.Bundle
import android.provider.MediaStore
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.LinearInterpolator
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContract
import androidx.camera.view.PreviewView
import androidx.fragment.app.Fragment
import com.netease.cbgocr.R
import com.netease.cbgocr.databinding.CbgOcrActivityImageRecognitionBinding
import java.io.File
import kotlin.math.max
import kotlin.math.min
import app.common.DeviceInfo
import app.common.IdGenerator
import app.common.OcrLog
import app.common.ToastUtils
import app.common.playBounce
import app.ocr.CbgOcrManager
import app.ocr.config.ImageConfig
import app.ocr.config.OcrTipText
import app.permission.ImageButton
import app.permission.OcrPreferences
import app.permission.PermissionHelper
import app.permission.ResultCallback
import navigation.NavigationHelper
import network3.FileDownloader
import network3.OcrLogger
import ocr.cloud.OcrApi

class CbgOcrFragment : Fragment() {
    private lateinit var binding: CbgOcrActivityImageRecognitionBinding
    private lateinit var pickPhotoLauncher: ActivityResultLauncher<String?>
    private lateinit var requestStoragePermissionLauncher: PermissionHelper.PermissionLauncher
    private lateinit var cbgOcrPageDelegate: CbgOcrPageDelegate
    /**
     * True from a capture tap until the recognition or capture-failure callback clears it; while
     * set, new capture or pick taps only show a toast, and the guide overlay and detection tip
     * stay hidden.
     */
    private var recognizing = false
    private var scanAnimator: ObjectAnimator? = null
    private var loadingView: View? = null
    /**
     * Set after a successful recognition so the captured frame stays on screen; onResume later
     * does the reset and resumes analysis, but only once recognizing is false.
     */
    private var pendingResumeReset = false
    /**
     * Created only when camera permission is already held, then reported and dropped on the first
     * STREAMING state, so it is reported at most once.
     */
    private var startCameraTrace: OcrLogger.TraceSession? = null
    /**
     * Application context captured on the main thread, so the background gallery save never has to
     * call requireContext.
     */
    private var galleryContext: Context? = null
    /**
     * Lazy because the cache directory needs an attached context; the downloader writes to this
     * path and showGuideImage reads it.
     */
    private val guideImagePath: String by lazy {
        File(requireContext().cacheDir, "ocr_guide_img.png").absolutePath
    }
    /**
     * Posted 2600 ms after the captured frame is shown and removed by resetPreview, so the loading
     * view appears only if recognition is still running by then.
     */
    private val loadingViewRunnable = Runnable { showRequestLoading() }

    companion object Launcher {

        fun preload(context: Context) {

        }

        /** Opens the OCR screen as a page of its own (after a ticket login, from any context). */
        fun open(context: Context) {
            // The pass_check flag must be true, or onViewCreated closes the fragment straight
            // away.
            val bundle = Bundle()
            bundle.putBoolean("pass_check", true)
            NavigationHelper.getInstance().openFragment(context, CbgOcrFragment::class.java, bundle)
        }

        //在容器里面插入
        fun startFragment(activity: Activity, targetView: ViewGroup) {
            // The same pass_check argument is needed when the fragment is inserted into a host
            // container.
            val ocr = CbgOcrFragment()
            val bundle = Bundle()
            bundle.putBoolean("pass_check", true)
            CbgPhotoPreviewFragment.attachFragment(activity, ocr, targetView, bundle)
        }

    }

    /**
     * Builds a 32 by 32 dp icon with 4 dp padding and a 5 dp left margin, centred vertically, and
     * appends it after the icons already in the row.
     */
    private fun addImageButton(button: ImageButton) {
        val view = ImageView(requireContext())
        view.setImageResource(button.iconRes)
        view.setBackgroundResource(R.drawable.cbg_ocr_bg_black_notalpha_60_round_8dp)
        view.setOnClickListener(button.onClick)
        view.setPadding(
            DeviceInfo.dpToPx(requireContext(), 4F),
            DeviceInfo.dpToPx(requireContext(), 4F),
            DeviceInfo.dpToPx(requireContext(), 4F),
            DeviceInfo.dpToPx(requireContext(), 4F)
        )
        val layoutParams = LinearLayout.LayoutParams(
            DeviceInfo.dpToPx(requireContext(), 32F), DeviceInfo.dpToPx(requireContext(), 32F)
        )
        layoutParams.setMargins(DeviceInfo.dpToPx(requireContext(), 5F), 0, 0, 0)
        layoutParams.gravity = Gravity.CENTER_VERTICAL
        view.layoutParams = layoutParams
        binding.e.addView(view)
    }

    private fun recognizeBitmap(bitmap: Bitmap, takePhotoTrace: OcrLogger.TraceSession, picPath: String?) {
        val ocrParam = HashMap<String, Any?>()

        // Image size and quality go into the trace report sent once the result arrives.
        ocrParam["image_size_width"] = bitmap.width
        ocrParam["image_size_height"] = bitmap.height
        ocrParam["image_quality"] = ImageConfig.takePhotoImageQuality
        galleryContext = requireContext().applicationContext
        // Frame analysis stays paused during recognition; only the failure branch or the deferred
        // onResume reset resumes it.
        cbgOcrPageDelegate.pauseAnalysis()
        OcrApi.instance.recognizeBitmap(requireActivity(), bitmap, 0, takePhotoTrace, object : ResultCallback<Boolean> {
            override fun onResult(result: Boolean) {
                if (!result) {
                    ToastUtils.show("识图失败，请重试")
                }

                takePhotoTrace.report(ocrParam)
                // Clears the id set in onTakePhotoClick, so each capture gets its own id in the
                // logs.
                OcrLogger.instance.setOcrId("")
                if (result) {
                    pendingResumeReset = true
                } else {
                    resetPreview()
                    cbgOcrPageDelegate.resumeAnalysis()
                }
                recognizing = false
                // Gallery writes are done on the executor to keep disk I/O off the callback
                // thread; saveImageToGallery does nothing unless recognition succeeded and a file
                // path exists.
                DeviceInfo.executor.execute { saveImageToGallery(result, picPath) }
            }
        })
    }

    private fun saveImageToGallery(success: Boolean, picPath: String?) {
        if (success && picPath != null) {
            // Returns quietly if no context was captured, which only happens before the first
            // recognition.
            val ctx = galleryContext ?: return
            MediaStore.Images.Media.insertImage(
                ctx.contentResolver, picPath, "coc_tp_" + System.currentTimeMillis(), null
            )
            // Asks the media scanner to index the file as well, after the MediaStore insert.
            MediaScannerConnection.scanFile(ctx, arrayOf(picPath), null, null)
        }
    }

    private fun closeWithCheckFailure() {
        CbgPhotoPreviewFragment.removeFragment(this)
        CbgOcrManager.listener?.onClose()
    }

    /**
     * Undoes everything showCapturedPreview and showRequestLoading set up. It first cancels the
     * pending loading runnable, so a late post cannot bring the loading view back after the reset.
     */
    private fun resetPreview() {
        binding.root.removeCallbacks(loadingViewRunnable)
        loadingView?.let {
            binding.b.removeView(it)
            loadingView = null
        }

        scanAnimator?.cancel()
        binding.o.visibility = View.GONE
        binding.j.setImageBitmap(null)
        binding.j.visibility = View.GONE
        binding.f.visibility = View.VISIBLE
        binding.o.visibility = View.GONE
        binding.m.visibility = View.VISIBLE

        scanAnimator = null
    }

    private fun registerLaunchers() {
        // Both launchers are registered from onViewCreated, which runs before the fragment is
        // started, as registerForActivityResult requires.
        pickPhotoLauncher = registerForActivityResult(PickSinglePhotoContract()) { uri -> onPhotoPicked(uri) }
        requestStoragePermissionLauncher =
            PermissionHelper.instance.createLauncher(this) { granted: Boolean ->
                if (!granted) {
                    ToastUtils.show("需要存储权限才能使用此功能")
                } else {
                    // The picker starts only after the storage permission is granted; its input is
                    // ignored by the contract.
                    pickPhotoLauncher.launch(null)
                }
            }
    }

    /**
     * A null Uri means the picker was cancelled or returned no data; otherwise the Uri goes to a
     * new preview fragment under the intent_key_photo_uri key.
     */
    private fun onPhotoPicked(uri: Uri?) {
        if (uri == null) {
            ToastUtils.show("选择图片失败，请重试")
            return
        }
        CbgPhotoPreviewFragment.attachFragment(
            requireActivity(), CbgPhotoPreviewFragment(), binding.n, Bundle().apply {
                putParcelable("intent_key_photo_uri", uri)
            })
    }

    private fun onCameraButtonClick(view: View) {
        OcrLogger.instance.logClick("bzid45fx")
        closeWithCheckFailure()
    }

    private fun initView() {
        binding.h.setOnClickListener { onCameraButtonClick(it) }

        // The overlay gets 0.9 of the width and 0.85 of the height as its centre-crop ratios.
        binding.f.setCenterCropWidthRatio(0.9f)
        binding.f.setCenterCropHeightRatio(0.85f)
        binding.k.setOnClickListener { onTakePhotoClick(it) }
        binding.c.setOnClickListener { onPickPhotoClick(it) }
        // The built-in guide button is added first, so it always comes before the host-supplied
        // buttons.
        addImageButton(ImageButton(R.drawable.cbg_ocr_ic_guide_question, "question", View.OnClickListener(fun(it: View) {
            onGuideClick(it)
        })))
        for (imageButton in CbgOcrManager.helper.imageButtonList) {
            addImageButton(imageButton)
        }
        binding.r.text = OcrTipText.detectFailTips
        binding.t.text = OcrTipText.ocrRangeTips
    }

    private fun onTakePhotoClick(view: View) {
        binding.u.visibility = View.GONE
        if (isRecognizing) {
            ToastUtils.show("正在识别，请稍后...")
            return
        }

        // A fresh log id is set for each capture and cleared again when the recognition result
        // arrives.
        OcrLogger.instance.setOcrId(IdGenerator.generateId())


        OcrLogger.instance.logClick("qrifa9kn")
        recognizing = true
        val traceSession = OcrLogger.TraceSession.start("camera_take_picture")
        val traceSession2 = OcrLogger.TraceSession.start("camera_take_picture_and_waiting_ocr_result")

        // set once the captured image has been shown, so the preview is shown only once
        var getPic = false

        OcrApi.instance.fetchFilePickerConf(requireContext(), null, null)

        // The first lambda may supply an early bitmap for display; the ResultCallback gets the
        // final photo, which is then recognized.
        cbgOcrPageDelegate.takePhoto({ photo ->
            run {
                if (photo != null && !getPic) {
                    showCapturedPreview(photo)
                    getPic = true
                }
            }
        }, object : ResultCallback<CbgOcrPageDelegate.CapturedPhoto?> {
            override fun onResult(photo: CbgOcrPageDelegate.CapturedPhoto?) {
                OcrLog.debug("dttt", "takepic")
                traceSession.report()
                val bitmap: Bitmap? = photo?.bitmap
                if (photo == null || bitmap == null) {
                    ToastUtils.show("拍照失败，请重试")
                    // A capture error arrives on the capture thread, so the reset runs on the main thread.
                    DeviceInfo.mainHandler.post {
                        recognizing = false
                        resetPreview()
                    }
                } else {
                    if (!getPic) {
                        showCapturedPreview(bitmap)
                        getPic = true
                    }
                    // Recognition runs on the final bitmap even if the preview showed the early
                    // one.
                    recognizeBitmap(bitmap, traceSession2, photo.picPath)
                }
            }
        }, traceSession2)
    }

    /**
     * Only requests storage permission here; the picker itself is launched from the permission
     * callback set up in registerLaunchers.
     */
    private fun onPickPhotoClick(view: View) {
        binding.u.visibility = View.GONE
        if (isRecognizing) {
            ToastUtils.show("正在识别，请稍后...")
            return
        }
        OcrLogger.instance.logClick("q6k1bqhl")
        requestStoragePermissionLauncher.createBuilder().setPermissions(
            arrayOf(
                "android.permission.WRITE_EXTERNAL_STORAGE", "android.permission.READ_EXTERNAL_STORAGE"
            )
        ).setDefaultPermissionDesc("需要手机存储的读写权限才能使用此功能").request()
    }

    private fun onGuideClick(view: View) {
        showGuideOverlay(true)
    }

    /**
     * Gives the camera area a 3:4 portrait shape (height = screen width / 0.75), placed above a
     * control box. Assuming 3 px per dp and a screen width of 1080, the height is 1440. With a
     * root of 2000, remainHeight is 2000 - 1440 - 630 = -70, so the negative branch sets the
     * control box to max(288, 480 - 70) = 410. The target is then 2000 - 410 - 150 = 1440, equal
     * to the camera height, so nothing shrinks. The area shrinks only when the 96 dp floor
     * applies: with a root of 1700, the box is 288, the height becomes 1262 and the width 946.
     */
    private fun adjustCameraLayout(delegate: CbgOcrPageDelegate) {
        var fitVertically = true
        val factor = 0.75f
        val screenWidth = CbgOcrPageDelegate.getScreenWidth(requireActivity())
        val cameraHeight = (screenWidth / factor).toInt()
        val rootHeight = binding.root.height
        val remainHeight = rootHeight - cameraHeight - DeviceInfo.dpToPx(requireActivity(), 210f)

        // Enough room: the spare height becomes the top margin, which pushes the camera area down.
        if (remainHeight >= 0) {
            binding.b.layoutParams.let {
                if (it is ViewGroup.MarginLayoutParams) {
                    it.topMargin = remainHeight
                }
                binding.b.layoutParams = it
            }

        } else {
            binding.b.layoutParams.let {
                if (it is ViewGroup.MarginLayoutParams) {
                    it.topMargin = 0
                }
                binding.b.layoutParams = it
            }

            val controlBoxHeight = max(
                DeviceInfo.dpToPx(requireContext(), 96f), DeviceInfo.dpToPx(requireActivity(), 160f) + remainHeight
            )
            binding.d.layoutParams.let {
                it.height = controlBoxHeight
                binding.d.layoutParams = it
            }
            val targetWindowHeight = rootHeight - controlBoxHeight - DeviceInfo.dpToPx(requireActivity(), 50f)
            val newHeight = min(targetWindowHeight, cameraHeight)
            // Only a smaller height turns off vertical fitting; the width keeps the 0.75 ratio and
            // the matching view takes the same width.
            if (newHeight != cameraHeight) {
                fitVertically = false
                binding.b.layoutParams.let {
                    it.height = newHeight
                    it.width = (newHeight * factor).toInt()
                    binding.b.layoutParams = it
                }

                binding.p.layoutParams.let {
                    it.width = binding.b.layoutParams.width
                    binding.p.layoutParams = it
                }

            }
        }

        binding.b.visibility = View.VISIBLE
        val cameraContainer = binding.b
        val previewView = binding.q
        delegate.usePreview2(cameraContainer, previewView, fitVertically)

        delegate.useImageAnalysis2(null, object : ResultCallback<Boolean> {
            // Only outside recognition, the tip is hidden when something is detected and shown
            // otherwise, then hidden again 1500 ms later. Each callback posts its own delayed
            // hide.
            override fun onResult(detected: Boolean) {
                if (!isRecognizing) {
                    binding.r.visibility = if (detected) View.GONE else View.VISIBLE
                    DeviceInfo.mainHandler.postDelayed({ hideTip() }, 1500)
                }
            }
        })
        delegate.useImageCapture("coc_tp")
        delegate.startCamera()
        binding.q.previewStreamState.observe(viewLifecycleOwner) { streamState ->
            if (streamState == PreviewView.StreamState.STREAMING) {
                startCameraTrace?.report()
                startCameraTrace = null
                binding.d.visibility = View.VISIBLE
                // The key is built per user from OcrApi.urs, so each user sees the automatic guide
                // once.
                val shouldAutoShowGuide =
                    "is_guide_image_show_" + OcrApi.instance.urs
                val hasGuideShown = OcrPreferences.instance.getBoolean(shouldAutoShowGuide, false)

                // The flag is still unset here on the first stream, so showGuideOverlay gets true
                // and records isFirstShow as true. It is written only afterwards, so later
                // STREAMING events pass false.
                showGuideOverlay(!hasGuideShown)
                OcrPreferences.instance.putBoolean(shouldAutoShowGuide, true)
            }
        }
    }


    private fun hideTip() {
        binding.r.visibility = View.GONE
    }

    /**
     * Any earlier loading view is removed first, so repeated calls never stack views. If the
     * listener is missing or returns null, loadingView becomes null and the scan animation keeps
     * running.
     */
    private fun showRequestLoading() {
        loadingView?.let {
            binding.b.removeView(it)
            loadingView = null
        }
        val createSvgaView = CbgOcrManager.listener?.createSvgaView(
            binding.b, "cbg_ocr_request_loading.svga"
        )
        if (createSvgaView != null) {
            val layoutParams = FrameLayout.LayoutParams(
                DeviceInfo.dpToPx(requireContext(), 102f), DeviceInfo.dpToPx(requireContext(), 102f)
            )
            layoutParams.gravity = Gravity.CENTER
            createSvgaView.layoutParams = layoutParams
            scanAnimator?.cancel()
            binding.o.visibility = View.GONE
            binding.b.addView(createSvgaView)
        }

        loadingView = createSvgaView
    }

    private fun setupSystemBars() {
        DeviceInfo.setTransparentStatusBar(requireActivity())
        DeviceInfo.setLightStatusBar(requireActivity(), false)
        requireActivity().window?.navigationBarColor = Color.parseColor("#000000")
    }

    private fun showCapturedPreview(bitmap: Bitmap?) {
        // Does nothing after a reset or a failed capture has cleared the flag, so a late bitmap
        // cannot overwrite the restored preview.
        if (!isRecognizing) return
        if (bitmap != null) {
            binding.j.setImageBitmap(bitmap)
            binding.j.visibility = View.VISIBLE
        } else {
            binding.j.visibility = View.GONE
        }
        binding.m.visibility = View.GONE
        binding.f.visibility = View.GONE
        binding.r.visibility = View.GONE
        // The scan view loops from the top to 64 dp above the bottom of the container, taking 1 s
        // per sweep with no end until resetPreview cancels it.
        val endY = (binding.b.height - DeviceInfo.dpToPx(requireContext(), 64f)).toFloat()
        binding.o.visibility = View.VISIBLE
        scanAnimator = ObjectAnimator.ofFloat(binding.o, "translationY", 0f, endY).apply {
            duration = 1000L
            interpolator = LinearInterpolator()
            repeatCount = ObjectAnimator.INFINITE
        }
        scanAnimator?.start()
        binding.root.postDelayed(loadingViewRunnable, 2600)
    }

    private fun showGuideOverlay(showImage: Boolean) {
        if (isRecognizing) return
        val shouldAutoShowGuide = "is_guide_image_show_" + OcrApi.instance.urs
        // Read now and captured by the click listener, so the shot animation plays only when this
        // overlay was opened before the first-show flag was stored.
        val isFirstShow = !OcrPreferences.instance.getBoolean(shouldAutoShowGuide, false)
        binding.i.setOnClickListener { onGuideShotClick(isFirstShow, it) }
        if (showImage) {
            // Posted so the container height read in showGuideImage comes from a finished layout.
            binding.b.post { showGuideImage() }
        } else {
            binding.m.visibility = View.VISIBLE
        }
    }

    private fun onGuideShotClick(playAnimation: Boolean, view: View) {
        binding.u.visibility = View.GONE
        // The animation frame is placed using window coordinates relative to the root, offset 14
        // dp right and 10 dp up from the capture button. It is removed 2000 ms later by
        // finishGuideAnimation.
        if (playAnimation) {
            val shotLocation = IntArray(2)
            binding.k.getLocationInWindow(shotLocation)
            val rootLocation = IntArray(2)
            binding.root.getLocationInWindow(rootLocation)

            val frameLayout = FrameLayout(requireContext())
            val layoutParams = FrameLayout.LayoutParams(
                DeviceInfo.dpToPx(
                    requireContext(), 150.0F
                ), DeviceInfo.dpToPx(requireContext(), 150.0F)
            )
            layoutParams.leftMargin =
                (shotLocation[0] - rootLocation[0]) + DeviceInfo.dpToPx(requireActivity(), 14.0F)
            layoutParams.topMargin =
                (shotLocation[1] - rootLocation[1]) - DeviceInfo.dpToPx(requireActivity(), 10.0F)
            frameLayout.layoutParams = layoutParams
            val createSvgaView = CbgOcrManager.listener?.createSvgaView(
                frameLayout, "cbg_ocr_guide_animation.svga"
            )
            if (createSvgaView != null) {
                val layoutParams2 = FrameLayout.LayoutParams(
                    DeviceInfo.dpToPx(
                        requireContext(), 150.0F
                    ), DeviceInfo.dpToPx(requireContext(), 150.0F)
                )
                layoutParams2.gravity = Gravity.CENTER
                createSvgaView.layoutParams = layoutParams2
                binding.s.visibility = View.VISIBLE
                frameLayout.addView(createSvgaView)
                binding.root.addView(frameLayout)
                val animatorSet = binding.k.playBounce()
                binding.k.postDelayed({
                    finishGuideAnimation(
                        animatorSet, frameLayout
                    )
                }, 2000)
            }
        } else {
            binding.m.visibility = View.VISIBLE
        }
    }

    private fun finishGuideAnimation(animatorSet: AnimatorSet, frameLayout: FrameLayout) {
        // Listeners are removed before cancel so that cancelling does not fire any end callbacks
        // of the bounce.
        animatorSet.removeAllListeners()
        animatorSet.cancel()
        binding.root.removeView(frameLayout)
        binding.s.visibility = View.GONE
        binding.m.visibility = View.VISIBLE
    }

    private fun showGuideImage() {
        binding.u.visibility = View.VISIBLE
        val height = binding.b.height
        val layoutParams = binding.l.layoutParams
        // The guide image takes 0.7 of the container height and 0.8 of that as its width: a 1440
        // px container gives 1008 by 806.
        layoutParams.height = (height * 0.7f).toInt()
        layoutParams.width = (layoutParams.height * 0.8f).toInt()
        binding.l.layoutParams = layoutParams

        if (File(guideImagePath).exists()) {
            // runCatching stops a decode failure from crashing the screen; if no cached file
            // exists, the guide image is left unset.
            binding.runCatching {
                l.setImageBitmap(BitmapFactory.decodeFile(guideImagePath))
                m.visibility = View.GONE
            }
        }
    }

    private fun maybeDownloadGuideImage() {
        // The default value never equals a non-empty URL, so the first run always downloads.
        val localGuideImage = OcrPreferences.instance.getStringOrDefault("KEY_LOCAL_GUIDE_IMAGE", "none")
        val imgUrl = OcrTipText.guideImg
        if (imgUrl.isEmpty()) return

        // The URL is stored only in onSuccess, so a failed download is tried again next time, and
        // an unchanged URL is not downloaded again.
        if (localGuideImage != imgUrl) {
            FileDownloader().download(imgUrl, File(guideImagePath), object : FileDownloader.DownloadCallback {
                override fun onStart() {

                }

                override fun onSuccess(file: File) {
                    OcrPreferences.instance.putString(
                        "KEY_LOCAL_GUIDE_IMAGE", imgUrl
                    )
                }
            })
        }
    }

    /**
     * Ignores its input and asks for a single image via ACTION_PICK; the result is null unless
     * RESULT_OK comes back with an intent.
     */
    class PickSinglePhotoContract : ActivityResultContract<String?, Uri?>() {
        override fun createIntent(context: Context, input: String?): Intent {
            return Intent("android.intent.action.PICK").setType("image/*")
        }

        override fun parseResult(resultCode: Int, intent: Intent?): Uri? {
            return if (intent != null && resultCode == Activity.RESULT_OK) intent.data else null
        }
    }

    private val isRecognizing: Boolean
        get() = recognizing

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = CbgOcrActivityImageRecognitionBinding.inflate(layoutInflater)
        return binding.root
    }

    override fun onResume() {
        super.onResume()
        // Performs the reset deferred by a successful recognition, once, and only when no new
        // capture is running.
        if (!recognizing && pendingResumeReset) {
            resetPreview()
            cbgOcrPageDelegate.resumeAnalysis()
            pendingResumeReset = false
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Without a true pass_check argument the fragment removes itself and notifies the listener
        // before any view setup or launcher registration.
        if (arguments?.getBoolean("pass_check", false) != true) {
            closeWithCheckFailure()
            return
        }
        registerLaunchers()
        setupSystemBars()
        initView()
        val createFromHost = CbgOcrPageDelegate.bind(this)
        val hasPermission = PermissionHelper.instance.hasPermissions(requireActivity(), arrayOf("android.permission.CAMERA"))
        if (hasPermission) {
            startCameraTrace = OcrLogger.TraceSession.start("start_camera")
        }
        // Posted because the root height used for sizing is only known after layout; the delegate
        // is passed in directly because the field is assigned on the next line.
        binding.q.post { adjustCameraLayout(createFromHost) }
        cbgOcrPageDelegate = createFromHost
        maybeDownloadGuideImage()
    }

}
