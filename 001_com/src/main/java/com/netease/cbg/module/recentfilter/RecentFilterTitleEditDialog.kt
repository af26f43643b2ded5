/*
 * A title-editing dialog whose confirm button stays disabled and tinted while the text field is
 * empty, and becomes enabled once the field holds text. Pressing confirm sends the current text to
 * ReviewWordsApi inside lifeCycleScope. A Success passes the text to confirmAction, hides the
 * keyboard and dismisses; a Failure keeps the dialog open and toasts the server message or a
 * fallback. The companion functions take the dialog as a parameter and are wired as button and
 * view callbacks in init and setupViews. The init block builds the content view and buttons, and
 * setupViews runs later from onCreate, after super.onCreate.
 */
package com.netease.cbg.module.recentfilter

import android.content.Context
import android.content.DialogInterface
import android.graphics.Color
import android.os.Bundle
import android.text.Editable
import android.view.LayoutInflater
import android.view.View
import android.view.inputmethod.InputMethodManager
import android.widget.Button
import com.netease.cbg.R
import com.netease.cbg.business.exposure.lifeCycleScope
import com.netease.cbg.common.EventTracker
import com.netease.cbg.common.ProductFactory
import com.netease.cbg.databinding.DialogTitleEditBinding
import com.netease.cbg.http.cbgapi.ReviewWordsApi
import com.netease.cbg.network.ApiResult
import com.netease.cbgbase.common.SimpleTextWatcher
import com.netease.cbgbase.dialog.CustomDialog
import com.netease.cbgbase.utils.ResourceUtils
import com.netease.cbgbase.utils.ToastUtils
import com.netease.cbgbase.utils.ViewLocationUtils
import tracking.ClickEvent

/**
 * 编辑最近筛选标题的对话框
 */
class RecentFilterTitleEditDialog(context: Context, hint: String, confirmAction: (title: String) -> Unit) :
    CustomDialog(
        context,
        CustomDialog.Builder(context),
        R.style.base_16dp_WhiteRoundDialogTheme
    ) {

    private val binding: DialogTitleEditBinding
    private val hint = hint
    private val confirmAction = confirmAction

    init {
        val builder = this.builder
        binding = DialogTitleEditBinding.inflate(LayoutInflater.from(context))
        builder.setCustomView(binding.root)
        customView = builder.getCustomView()
        builder.setPositiveText("确定") { dialogInterface, which -> onConfirmClicked(this, dialogInterface, which)}
        builder.setNegativeText("取消") { dialogInterface, which -> onCancelClicked(this, dialogInterface, which) }
        // Buttons do not close the dialog on their own; cancel calls dismiss itself and confirm
        // dismisses once the review check passes.
        builder.setAutoDismiss(false)
        setCanceledOnTouchOutside(false)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setupViews()
    }

    private fun setupViews() {
        // The field starts empty, so confirm starts disabled; the text watcher below is the only
        // caller of applyEnabledStyle, so typing is the only way to enable it.
        applyDisabledStyle(btnConfirm)
        binding.etTitle.hint = hint
        binding.etTitle.addTextChangedListener(object : SimpleTextWatcher() {
            override fun afterTextChanged(s: Editable) {
                // The check counts characters only, so a title made of spaces still enables
                // confirm and is sent for review as it is.
                val hasText = s.isNotEmpty()
                if (hasText) {
                    binding.btnClear.visibility = View.VISIBLE
                    applyEnabledStyle(btnConfirm)
                } else {
                    binding.btnClear.visibility = View.GONE
                    applyDisabledStyle(btnConfirm)
                }
            }
        })
        binding.etTitle.requestFocus()
        // The keyboard is requested 100 ms after focus is taken instead of immediately.
        binding.etTitle.postDelayed(Runnable { showKeyboard(this) }, 100)

        binding.btnClear.setOnClickListener { clearInput(this, it) }
    }

    private fun applyDisabledStyle(button: Button) {
        button.isEnabled = false
        // The leading 80 is the alpha byte, so the disabled text is drawn half-transparent.
        button.setTextColor(Color.parseColor("#80FF3A36"))
    }


    private fun applyEnabledStyle(button: Button) {
        button.isEnabled = true
        val color = ResourceUtils.getColor(R.color.btn_custom_red_dialog)
        button.setTextColor(color)
    }

    // 校验输入内容，通过后回调 confirmAction，否则提示错误信息
    private fun checkWords() {
        lifeCycleScope(context) {
            val text = binding.etTitle.text.toString()
            val productFactory = ProductFactory.getCurrent()
            // The text is read once when the check starts; the same string is passed to
            // confirmAction on Success, even if the field is edited while the request is pending.
            val apiResult = ReviewWordsApi.queryReviewWords(productFactory, context, text, "1")
            when(apiResult) {
                is ApiResult.Success -> {
                    confirmAction(text)
                    ViewLocationUtils.hideKeyboard(this@RecentFilterTitleEditDialog)
                    dismiss()
                }

                is ApiResult.Failure -> {
                    // A missing error or missing json yields null through the safe calls, and both
                    // null and an empty msg fall back to the generic toast.
                    val msg = apiResult.error?.json?.optString("msg")
                    if (!msg.isNullOrEmpty()) {
                        ToastUtils.showToastText(context, msg)
                    } else {
                        ToastUtils.showToastText(context, "请检查输入是否合法")
                    }
                }
            }

        }
    }

    companion object {

        private fun onConfirmClicked(dialog: RecentFilterTitleEditDialog, dialogInterface: DialogInterface, which: Int) {
            // The review check runs inside lifeCycleScope; the dialog is dismissed only after it
            // passes, so a rejected title can still be corrected.
            dialog.checkWords()
            // The click is tracked with the text as it is at click time, whatever the review
            // result turns out to be.
            val accountManager = EventTracker.getInstance()
            accountManager.track(ClickEvent.RECENT_FILTER_TITLE_CONFIRM.clone().setText(dialog.binding.etTitle.text.toString()))
        }

        private fun onCancelClicked(dialog: RecentFilterTitleEditDialog, dialogInterface: DialogInterface, which: Int) {
            ViewLocationUtils.hideKeyboard(dialog)
            dialog.dismiss()
        }

        private fun showKeyboard(dialog: RecentFilterTitleEditDialog) {
            // The delayed runnable from setupViews can fire after the dialog is dismissed, so this
            // guard skips showing the keyboard for a dialog that is no longer on screen.
            if (!dialog.isShowing) return
            val inputMethodManager = dialog.binding.etTitle.context
                .getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
            inputMethodManager.showSoftInput(dialog.binding.etTitle, 0)
        }

        private fun clearInput(dialog: RecentFilterTitleEditDialog, view: View) {
            // Setting empty text fires the watcher, which hides the clear button and disables
            // confirm again.
            dialog.binding.etTitle.setText("")
        }
    }
}
