/*
 * Shows a modal message dialog with an optional title and up to two buttons, each present only if
 * its listener was set. Callers construct it, call the setters, then show(). Button visibility and
 * labels are fixed in onCreate, so the setters must run before the first show. Each button runs
 * its listener and then dismisses the dialog. The companion helpers cover the two common setups: a
 * single cancel button, or confirm plus cancel.
 */
package app.dialog

import android.app.Dialog
import android.content.Context
import android.content.DialogInterface
import android.graphics.Color
import android.os.Bundle
import android.text.TextUtils
import android.view.Gravity
import android.view.View
import android.view.WindowManager
import android.widget.Button
import android.widget.TextView
import com.netease.cbg.ocr.business.CbgOcrPageDelegate
import com.netease.cbgocr.R

class CommonDialog(context: Context,
                   private val title: String?,
                   private val message: String) :
    Dialog(context, R.style.cbg_ocr_CommonDialogStyle) {

    private var cancelListener: DialogInterface.OnClickListener? = null

    private var confirmListener: DialogInterface.OnClickListener? = null

    private var cancelText: String = "取消"

    private var confirmText: String = "确定"

    private lateinit var tvMessage: TextView
    private lateinit var tvTitle: TextView
    private lateinit var btnCancel: Button
    private lateinit var btnConfirm: Button

    /**
     * The back key and outside taps do not close the dialog.
     */
    init {
        setCancelable(false)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.cbg_ocr_layout_common_dialog)
        window?.attributes?.let { lp ->
            lp.gravity = Gravity.CENTER
            // Width is 85% of the screen width truncated to an int, e.g. a 1080 px screen gives
            // 918 px; height follows the content.
            lp.width = (CbgOcrPageDelegate.getScreenWidth(context) * 0.85).toInt()
            lp.height = WindowManager.LayoutParams.WRAP_CONTENT
            // 去除dialog默认的padding
            window?.decorView?.setPadding(0, 0, 0, 0)
            window?.attributes = lp
        }
        tvMessage = findViewById(R.id.tv_message)
        tvTitle = findViewById(R.id.tv_title)
        btnCancel = findViewById(R.id.btn_cancel)
        btnConfirm = findViewById(R.id.btn_confirm)

        // A null or empty title hides the title view, and the message takes the darker color.
        if (TextUtils.isEmpty(title)) {
            tvTitle.visibility = View.GONE
            tvMessage.setTextColor(Color.parseColor("#1A1A1A"))
        } else {
            // 否则消息文字变灰色
            tvTitle.visibility = View.VISIBLE
            tvTitle.text = title
            tvMessage.setTextColor(Color.parseColor("#666666"))
        }
        tvMessage.text = message


        // Both buttons start hidden, and each is shown below only when its listener is non-null,
        // so with neither set the dialog has no buttons.
        findViewById<View>(R.id.container_confirm).visibility = View.GONE
        btnCancel.visibility = View.GONE
        if (confirmListener != null) {
            findViewById<View>(R.id.container_confirm).visibility = View.VISIBLE
            btnConfirm.text = confirmText
            btnConfirm.setOnClickListener {
                // Passes the dialog itself and BUTTON_POSITIVE, and dismisses only after the
                // listener returns.
                confirmListener?.onClick(this, DialogInterface.BUTTON_POSITIVE)
                dismiss()
            }
        }
        if (cancelListener != null) {
            btnCancel.visibility = View.VISIBLE
            btnCancel.text = cancelText
            btnCancel.setOnClickListener {
                cancelListener?.onClick(this, DialogInterface.BUTTON_NEGATIVE)
                dismiss()
            }
        }
    }

    /**
     * Read only in onCreate, so a change after the first show does not reach the button.
     */
    fun setConfirmText(confirmText: String) {
        this.confirmText = confirmText
    }


    fun setCancelText(cancelText: String) {
        this.cancelText = cancelText
    }

    fun setConfirmListener(confirmListener: DialogInterface.OnClickListener?) {
        this.confirmListener = confirmListener
    }

    fun setCancelListener(cancelListener: DialogInterface.OnClickListener?) {
        this.cancelListener = cancelListener
    }

    companion object {
        /**
         * 展示简单的弹框
         */
        fun showSimple(
            context: Context,
            title: String?,
            message: String,
            cancelText: String,
            onCancelListener: DialogInterface.OnClickListener? = null,
        ) {
            val dialog = CommonDialog(context, title, message)
            dialog.setCancelText(cancelText)
            // A no-op listener replaces null, so the cancel button is always shown and can close
            // the dialog.
            dialog.setCancelListener(onCancelListener ?: DialogInterface.OnClickListener { _, _ -> })
            dialog.show()

        }

        /**
         * Both listeners are non-null here, so both buttons are shown.
         */
        fun showWithButtons(
            context: Context,
            title: String?,
            message: String,
            confirmText: String,
            cancelText: String,
            confirmOnClick: DialogInterface.OnClickListener,
            cancelOnClick: DialogInterface.OnClickListener,
        ) {
            val dialog = CommonDialog(context, title, message)
            dialog.setConfirmText(confirmText)
            dialog.setCancelText(cancelText)
            dialog.setConfirmListener(confirmOnClick)
            dialog.setCancelListener(cancelOnClick)
            dialog.show()
        }
    }
}
