/*
 * Shows a bottom-sheet dialog with a title, a description and a single confirm button. show()
 * packs all three texts into the fragment arguments. createContentView inflates the binding,
 * onViewCreated fills the views from the arguments, and onStart expands the sheet and attaches a
 * state callback. That callback keeps the sheet open during drags when the content cannot scroll
 * down, and dismisses the fragment once the sheet is hidden. Separate thunder hooks cover instance
 * methods, the sheet callback and the companion's show.
 */
package com.netease.cbg.dialog

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.fragment.app.FragmentManager
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.netease.cbg.R
import com.netease.cbg.base.BaseBottomSheetDialogFragment
import com.netease.cbg.databinding.DialogPersonalizeRecommendIntroductionBinding
import com.netease.cbg.kylin.ThunderUtil
import com.netease.cbg.kylin.model.Thunder
import dranera.MainThreadErrorCatcher

class BottomIntroductionDialog : BaseBottomSheetDialogFragment() {
    companion object {
        @JvmField
        var thunder: Thunder? = null

        /**
         * Only the bottom-sheet callback reads this; its methods pass the anonymous callback
         * object as the receiver.
         */
        @JvmField
        var callbackThunder: Thunder? = null

        /**
         * Only show reads this, passing the companion object as the receiver and false as the
         * static flag.
         */
        @JvmField
        var companionThunder: Thunder? = null

        /**
         * Handler for the confirm button; it only dismisses the dialog and records no click event.
         */
        private fun onDismissClick(dialog: BottomIntroductionDialog, v: View) {
            val thunder = thunder
            if (thunder != null && ThunderUtil.canDrop(arrayOf<Any?>(dialog, v), arrayOf(BottomIntroductionDialog::class.java, View::class.java), null, thunder, true, 1400)) {
                ThunderUtil.dropVoid(arrayOf<Any?>(dialog, v), arrayOf(BottomIntroductionDialog::class.java, View::class.java), null, thunder, true, 1400)
                return
            } else {
                ThunderUtil.canTrace(1400)
            }
            dialog.dismiss()
        }

        /**
         * Each call creates and shows a new instance with no tag, so repeated calls stack separate
         * dialogs.
         */
        fun show(fragmentManager: FragmentManager, titleText: String, desc: String, buttonText: String = "知道了", bundle: Bundle? = null) {
            val thunder = companionThunder
            if (thunder != null && ThunderUtil.canDrop(arrayOf<Any?>(fragmentManager, titleText, desc, buttonText, bundle), arrayOf(FragmentManager::class.java, String::class.java, String::class.java, String::class.java, Bundle::class.java), this, thunder, false, 1833)) {
                ThunderUtil.dropVoid(arrayOf<Any?>(fragmentManager, titleText, desc, buttonText, bundle), arrayOf(FragmentManager::class.java, String::class.java, String::class.java, String::class.java, Bundle::class.java), this, thunder, false, 1833)
                return
            } else {
                ThunderUtil.canTrace(1833)
            }
            val dialog = BottomIntroductionDialog()
            dialog.setArguments(Bundle().apply {
                putString("key_title", titleText)
                putString("key_desc", desc)
                putString("key_button_text", buttonText)
                // The extra bundle is copied after the three fixed keys. A bundle that contains
                // key_title, key_desc or key_button_text therefore overrides the values passed as
                // parameters.
                if (null != bundle) {
                    putAll(bundle)
                }
            })
            dialog.show(fragmentManager, null)
        }
    }

    /**
     * Assigned in createContentView and read later by onViewCreated and by the sheet callback, so
     * both rely on createContentView having run first.
     */
    private lateinit var mBinding: DialogPersonalizeRecommendIntroductionBinding

    override fun createContentView(inflater: LayoutInflater, container: ViewGroup): View {
        val thunder = thunder
        if (thunder != null && ThunderUtil.canDrop(arrayOf<Any?>(inflater, container), arrayOf(LayoutInflater::class.java, ViewGroup::class.java), this, thunder, false, 1397)) {
            return ThunderUtil.drop(arrayOf<Any?>(inflater, container), arrayOf(LayoutInflater::class.java, ViewGroup::class.java), this, thunder, false, 1397) as View
        } else {
            ThunderUtil.canTrace(1397)
        }
        mBinding = DialogPersonalizeRecommendIntroductionBinding.inflate(inflater, container, false)
        return mBinding.root
    }

    override fun onStart() {
        val thunder = thunder
        if (thunder != null && ThunderUtil.canDrop(emptyArray(), null, this, thunder, false, 1399)) {
            ThunderUtil.dropVoid(emptyArray(), null, this, thunder, false, 1399)
            return
        } else {
            ThunderUtil.canTrace(1399)
        }
        super.onStart()
        val dialog = getDialog();
        // Both the dialog and its design_bottom_sheet container must exist here; otherwise the !!
        // throws a NullPointerException.
        val b = BottomSheetBehavior.from(
            dialog?.findViewById<FrameLayout>(R.id.design_bottom_sheet)!!)
        // The sheet opens fully expanded rather than at its peek height.
        b.state = BottomSheetBehavior.STATE_EXPANDED
        // setBottomSheetCallback holds a single callback, so each onStart replaces the one set
        // before on this behavior.
        b.setBottomSheetCallback(object : BottomSheetBehavior.BottomSheetCallback() {
            override fun onStateChanged(view: View, newState: Int) {
                val thunder = callbackThunder
                if (thunder != null && ThunderUtil.canDrop(arrayOf<Any?>(view, newState), arrayOf(View::class.java, Int::class.javaPrimitiveType as Class<*>), this, thunder, false, 1584)) {
                    ThunderUtil.dropVoid(arrayOf<Any?>(view, newState), arrayOf(View::class.java, Int::class.javaPrimitiveType as Class<*>), this, thunder, false, 1584)
                    return
                } else {
                    ThunderUtil.canTrace(1584)
                }
                // Keep the sheet expanded when a drag starts and the content cannot scroll further down
                if (newState == BottomSheetBehavior.STATE_DRAGGING) {
                    if (!mBinding.scrollContent.canScrollVertically(1)) {
                        b.state = BottomSheetBehavior.STATE_EXPANDED
                        return
                    }
                }
                // Once the sheet is hidden, the fragment is dismissed too. Any exception from
                // dismiss is reported instead of being thrown.
                if (newState == BottomSheetBehavior.STATE_HIDDEN) {
                    try {
                        this@BottomIntroductionDialog.dismiss()
                    } catch (e: Exception) {
                        MainThreadErrorCatcher.reportException(e)
                    }
                }
            }

            // Slide offsets are ignored; this method does nothing beyond the thunder check.
            override fun onSlide(view: View, v: Float) {
                val thunder = callbackThunder
                if (thunder != null && ThunderUtil.canDrop(arrayOf<Any?>(view, v), arrayOf(View::class.java, Float::class.javaPrimitiveType as Class<*>), this, thunder, false, 1585)) {
                    ThunderUtil.dropVoid(arrayOf<Any?>(view, v), arrayOf(View::class.java, Float::class.javaPrimitiveType as Class<*>), this, thunder, false, 1585)
                    return
                } else {
                    ThunderUtil.canTrace(1585)
                }
            }
        })
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        val thunder = thunder
        if (thunder != null && ThunderUtil.canDrop(arrayOf<Any?>(view, savedInstanceState), arrayOf(View::class.java, Bundle::class.java), this, thunder, false, 1398)) {
            ThunderUtil.dropVoid(arrayOf<Any?>(view, savedInstanceState), arrayOf(View::class.java, Bundle::class.java), this, thunder, false, 1398)
            return
        } else {
            ThunderUtil.canTrace(1398)
        }
        super.onViewCreated(view, savedInstanceState)
        // If the arguments or a key are missing, the text is set to null and the view shows
        // nothing. show() always sets all three keys, unless the extra bundle overrides them.
        mBinding.tvTitle.text = arguments?.getString("key_title")
        mBinding.tvDesc.text = arguments?.getString("key_desc")
        mBinding.btnConfirm.text = arguments?.getString("key_button_text")
        val dialog = this
        // The listener passes this fragment to the static handler, which dismisses it.
        mBinding.btnConfirm.setOnClickListener { onDismissClick(dialog, it) }
    }
}
