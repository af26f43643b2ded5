/*
 * Shows a bottom sheet whose body is a web page loaded from a URL, with an optional title and up
 * to two text buttons under it. Callers fill an Options object and call show, which copies its
 * fields into the fragment arguments. onCreate reads them back into the fragment's own Options,
 * and all view and sheet setup uses only that copy. The web view's scroll handler keeps the page
 * offset in scrollY, which the sheet callback checks so a drag cannot close the sheet while the
 * page is scrolled. The web view is created in onViewCreated and released in onDestroyView.
 */
package com.netease.cbg.dialog

import android.app.Dialog
import android.content.DialogInterface
import android.graphics.Color
import android.graphics.Typeface
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.text.TextUtils
import android.util.TypedValue
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.core.view.isVisible
import androidx.fragment.app.FragmentManager
import app.ext.intDpToPx
import app.webview.WebViewListenerRegistry
import app.webview3.DefaultWebHandler
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.netease.cbg.R
import com.netease.cbg.base.BaseBottomSheetDialogFragment
import com.netease.cbg.databinding.DialogBottomWebviewBinding
import com.netease.cbg.util.WebNavigator
import com.netease.cbgbase.web.BaseWebView

class BottomWebViewDialog : BaseBottomSheetDialogFragment() {

    /**
     * Assigned in createContentView; later code reads it through null checks, so calls made before
     * inflation do nothing.
     */
    private var binding: DialogBottomWebviewBinding? = null
    /**
     * Filled from the arguments bundle in onCreate, never from the caller's Options instance.
     */
    private val options = Options()
    /**
     * Handed over directly by show and not stored in the arguments bundle.
     */
    private var listener: Options.Listener? = null
    /**
     * Last vertical scroll offset reported by the web view; 0 means the page is at its top.
     */
    private var scrollY = 0

    override fun createContentView(inflater: LayoutInflater, container: ViewGroup): View {
        binding = DialogBottomWebviewBinding.inflate(inflater, container, false)
        return binding!!.root
    }

    /**
     * Example: with slideToCancel true and isHideDragIcon false the flag shows; turning
     * slideToCancel off hides it even when isHideDragIcon is false.
     */
    override fun shouldHideDragFlag(): Boolean {
        return options.isHideDragIcon || !options.slideToCancel
    }

    /**
     * Padding is cleared only when both conditions hold; isHideDefaultPadding true with a visible
     * drag flag keeps the padding.
     */
    override fun shouldClearPadding(): Boolean {
        return options.isHideDefaultPadding && shouldHideDragFlag()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // requireArguments throws when the fragment has no arguments, so instances are expected to
        // come from show.
        options.readArguments(requireArguments())
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        return super.onCreateDialog(savedInstanceState).apply {
            // Makes the window itself transparent, so only the content's own background is drawn
            // behind the sheet.
            window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        }
    }

    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        // Reached by every way of closing, including a drag to HIDDEN and the page's dismiss
        // prompt.
        listener?.onDismiss()
    }

    override fun onStart() {
        super.onStart()
        val sheetDialog = dialog
        val sheet = sheetDialog?.findViewById<FrameLayout>(R.id.design_bottom_sheet)
        // Looks up the material sheet container by its library id; the !! throws if the dialog or
        // that view is missing.
        val behavior = BottomSheetBehavior.from(sheet!!)
        // Opens fully expanded instead of stopping at the peek height.
        behavior.state = BottomSheetBehavior.STATE_EXPANDED
        // Set on every onStart, replacing the callback installed by the previous call.
        behavior.setBottomSheetCallback(object : BottomSheetBehavior.BottomSheetCallback() {
            override fun onStateChanged(bottomSheet: View, newState: Int) {
                // Keep the sheet open while the page is scrolled down or when slide-to-cancel is off
                if (newState == BottomSheetBehavior.STATE_DRAGGING && (scrollY > 0 || !options.slideToCancel)) {
                    // Example: at scrollY 120 a downward drag is snapped back to EXPANDED; at
                    // scrollY 0 with slideToCancel true the drag is allowed and may end in HIDDEN.
                    behavior.state = BottomSheetBehavior.STATE_EXPANDED
                } else if (newState == BottomSheetBehavior.STATE_HIDDEN) {
                    // Hiding by drag also removes the fragment, which in turn triggers onDismiss.
                    dismiss()
                }
            }

            override fun onSlide(bottomSheet: View, slideOffset: Float) {}
        })
        behavior.peekHeight = BottomSheetBehavior.PEEK_HEIGHT_AUTO
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val binding = binding ?: return
        clearContainerPadding()
        // A non-positive value, such as the -1 default, leaves the layout's own limit in place.
        if (options.maxHeight > 0) {
            binding.layoutContainer.maxHeight = options.maxHeight
        }
        if (!options.title.isNullOrEmpty()) {
            binding.titleView.isVisible = true
            binding.titleView.text = options.title
        } else {
            binding.titleView.isVisible = false
        }
        // A null URL becomes empty, and an empty URL skips the web view, leaving only the title
        // and buttons.
        val url = options.url ?: ""
        if (!TextUtils.isEmpty(url)) {
            val webView = WebNavigator.createWebView(requireContext())
            // Both handlers below go into one group, which becomes the web view's dispatcher.
            val group = WebViewListenerRegistry.getInstance().buildGroup()
            group.addListener(object : DefaultWebHandler() {
                override fun onScrollChanged(
                    view: View?,
                    l: Int,
                    scrollY: Int,
                    oldl: Int,
                    oldt: Int
                ) {
                    // The qualifier is needed because the parameter of the same name shadows the
                    // dialog's field.
                    this@BottomWebViewDialog.scrollY = scrollY
                }
            })
            group.addListener(object : DefaultWebHandler() {
                override fun onJsPrompt(
                    url: String?,
                    message: String?,
                    defaultValue: String?
                ): Boolean {
                    // The page asks to close the dialog
                    if ("dismiss_dialog" == message) {
                        dismiss()
                        // Returning true marks the prompt as handled; any other message falls
                        // through to the default handling.
                        return true
                    }
                    return super.onJsPrompt(url, message, defaultValue)
                }
            })
            // Without this dispatcher the scroll and prompt handlers above are never called.
            webView.setWebHookDispatcher(group)
            if (options.minHeight > 0) {
                webView.minimumHeight = options.minHeight
            }
            val params = FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
            // Equal bounds mean a fixed height, as set by setFixedHeight. With both left at the
            // default -1 the web view keeps WRAP_CONTENT.
            if (options.minHeight > 0 && options.minHeight == options.maxHeight) {
                params.height = options.minHeight
            }
            binding.webViewContainer.addView(webView, params)
            webView.loadUrl(url)
            // Kept so that onDestroyView can detach and release it.
            this.webView = webView
        }
        addButtons()
    }

    /**
     * Null when no URL was given, and again after onDestroyView.
     */
    private var webView: BaseWebView? = null

    override fun onDestroyView() {
        // The view is detached from its container and released before super tears down the view
        // hierarchy.
        webView?.let {
            binding?.webViewContainer?.removeView(it)
            it.release()
        }
        webView = null
        super.onDestroyView()
    }

    private fun onPositiveClick(view: View) {
        listener?.onPositive()
    }

    private fun onNegativeClick(view: View) {
        listener?.onNegative()
    }

    /**
     * Each button is built only when its text is non-empty, and the positive one is added first.
     * The -1 and -2 arguments are MATCH_PARENT width and WRAP_CONTENT height.
     */
    private fun addButtons() {
        if (!options.positiveButtonText.isNullOrEmpty()) {
            val positiveView = TextView(context)
            positiveView.text = options.positiveButtonText
            val params = LinearLayout.LayoutParams(-1, -2)
            params.setMargins(intDpToPx(16), intDpToPx(24), intDpToPx(16), 0)
            positiveView.layoutParams = params
            positiveView.setTextColor(ContextCompat.getColor(positiveView.context, R.color.white_without_skin))
            positiveView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16f)
            positiveView.setTypeface(null, Typeface.BOLD)
            positiveView.gravity = Gravity.CENTER
            positiveView.setPadding(0, intDpToPx(16), 0, intDpToPx(16))
            positiveView.setBackgroundResource(R.drawable.bg_color_primary_new1_round_52dp)
            // The click only notifies the listener; the dialog stays open unless the listener
            // closes it.
            positiveView.setOnClickListener { view -> onPositiveClick(view) }
            binding?.buttonContainer?.addView(positiveView)
        }
        if (!options.negativeButtonText.isNullOrEmpty()) {
            val negativeView = TextView(context)
            negativeView.text = options.negativeButtonText
            val params = LinearLayout.LayoutParams(-1, -2)
            params.setMargins(intDpToPx(16), intDpToPx(16), intDpToPx(16), 0)
            negativeView.layoutParams = params
            negativeView.setTextColor(ContextCompat.getColor(negativeView.context, R.color.textColor3))
            negativeView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14f)
            negativeView.gravity = Gravity.CENTER
            negativeView.setOnClickListener { view -> onNegativeClick(view) }
            binding?.buttonContainer?.addView(negativeView)
        }
    }

    /**
     * Its defaults apply when callers fill it directly; readArguments overwrites every field
     * except listener.
     */
    class Options {
        var url: String? = ""
        var title: String? = ""
        var isHideDragIcon = false
        var isHideDefaultPadding = false
        var slideToCancel = true
        var maxHeight = -1
        var minHeight = -1
        var positiveButtonText: String? = ""
        var negativeButtonText: String? = ""
        var listener: Listener? = null

        /**
         * Example: setFixedHeight(600) sets both bounds to 600, so the container is capped at 600
         * and the web view gets a minimum and layout height of 600.
         */
        fun setFixedHeight(height: Int) {
            maxHeight = height
            minHeight = maxHeight
        }

        /**
         * Missing keys read as null, false or 0, and slideToCancel falls back to false here. show
         * writes every key, so these fallbacks only matter for bundles built some other way.
         */
        fun readArguments(arguments: Bundle) {
            this.url = arguments.getString(KEY_URL)
            this.title = arguments.getString(KEY_TITLE)
            this.isHideDragIcon = arguments.getBoolean(KEY_HIDE_DRAG_ICON)
            this.isHideDefaultPadding = arguments.getBoolean(KEY_HIDE_DEFAULT_PADDING)
            this.maxHeight = arguments.getInt(KEY_MAX_HEIGHT)
            this.minHeight = arguments.getInt(KEY_MIN_HEIGHT)
            this.slideToCancel = arguments.getBoolean(KEY_SLIDE_TO_CANCEL, false)
            this.positiveButtonText = arguments.getString(KEY_POSITIVE_BTN_TEXT)
            this.negativeButtonText = arguments.getString(KEY_NEGATIVE_BTN_TEXT)
        }

        /**
         * onDismiss has no body and must be implemented; the two button callbacks default to doing
         * nothing.
         */
        interface Listener {
            fun onPositive() {}
            fun onNegative() {}
            fun onDismiss()
        }

        /**
         * Remains abstract, so subclasses still have to implement onDismiss.
         */
        abstract class ListenerAdapter : Listener {
            override fun onPositive() {}
            override fun onNegative() {}
        }
    }

    companion object {
        private const val KEY_URL = "KEY_URL"
        private const val KEY_TITLE = "KEY_TITLE"
        private const val KEY_HIDE_DRAG_ICON = "KEY_HIDE_DRAG_ICON"
        private const val KEY_HIDE_DEFAULT_PADDING = "KEY_HIDE_DEFAULT_PADDING"
        private const val KEY_MAX_HEIGHT = "KEY_MAX_HEIGHT"
        private const val KEY_MIN_HEIGHT = "KEY_MIN_HEIGHT"
        private const val KEY_SLIDE_TO_CANCEL = "KEY_SLIDE_TO_CANCEL"
        private const val KEY_POSITIVE_BTN_TEXT = "KEY_POSITIVE_BTN_TEXT"
        private const val KEY_NEGATIVE_BTN_TEXT = "KEY_NEGATIVE_BTN_TEXT"

        /**
         * Copies every Options field except listener into the bundle and shows the dialog with a
         * null tag. The fragment transaction is committed asynchronously, so the returned dialog
         * may not have its view yet.
         */
        fun show(fragmentManager: FragmentManager, options: Options): BottomWebViewDialog {
            val dialog = BottomWebViewDialog()
            dialog.arguments = Bundle().apply {
                putString(KEY_URL, options.url)
                putString(KEY_TITLE, options.title)
                putBoolean(KEY_HIDE_DRAG_ICON, options.isHideDragIcon)
                putBoolean(KEY_HIDE_DEFAULT_PADDING, options.isHideDefaultPadding)
                putInt(KEY_MAX_HEIGHT, options.maxHeight)
                putInt(KEY_MIN_HEIGHT, options.minHeight)
                putBoolean(KEY_SLIDE_TO_CANCEL, options.slideToCancel)
                putString(KEY_POSITIVE_BTN_TEXT, options.positiveButtonText)
                putString(KEY_NEGATIVE_BTN_TEXT, options.negativeButtonText)
            }
            dialog.listener = options.listener
            dialog.show(fragmentManager, null)
            return dialog
        }
    }
}
