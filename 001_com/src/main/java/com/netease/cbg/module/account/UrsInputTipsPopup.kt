/*
 * Drops a list of suggestions from EmailSuffixAdapter below an EditText while the user types.
 * bindEditText attaches a text watcher that shows or dismisses the popup and feeds the current
 * text to the adapter. It then posts a call that sizes the list to the EditText's width. A click
 * on a suggestion hands the adapter item to onItemSelected. The popup must be bound before it can
 * appear, since only the watcher calls showAsDropDown.
 */
package com.netease.cbg.module.account

import app.login.ui.EmailSuffixAdapter
import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.AdapterView
import android.widget.EditText
import android.widget.ListView
import android.widget.PopupWindow
import com.netease.cbg.R
import com.netease.cbg.kylin.ThunderUtil
import com.netease.cbg.kylin.model.Thunder
import com.netease.cbgbase.common.SimpleTextWatcher

class UrsInputTipsPopup(context: Context,onItemSelected: (ursSuffix: String) -> Unit) : PopupWindow() {
    
    private val listView: ListView
    /**
     * Receives the typed text through updateInput and supplies the clicked item.
     */
    private val adapter = EmailSuffixAdapter(context)

    init {
        width = ViewGroup.LayoutParams.WRAP_CONTENT
        height = ViewGroup.LayoutParams.WRAP_CONTENT
        // A background drawable together with isOutsideTouchable lets a touch outside the popup
        // dismiss it; being transparent, it leaves the list's own look unchanged.
        setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        contentView = LayoutInflater.from(context).inflate(R.layout.pop_urs_input_tips, null)
        listView = contentView.findViewById(R.id.lv_urs_fix)
        // Runs the companion's thunder check with the popup, the callback and the click arguments,
        // then passes the adapter item at position to onItemSelected.
        listView.onItemClickListener = (AdapterView.OnItemClickListener { parent, view, position, id ->
            run {
                if (thunder != null && ThunderUtil.canDrop(arrayOf<Any?>(this, onItemSelected, parent, view, position, id), arrayOf<Class<*>>(UrsInputTipsPopup::class.java, Function1::class.java, AdapterView::class.java, View::class.java, Int::class.java, Long::class.java), null, thunder, true, 10210)) {
                    ThunderUtil.dropVoid(arrayOf<Any?>(this, onItemSelected, parent, view, position, id), arrayOf<Class<*>>(UrsInputTipsPopup::class.java, Function1::class.java, AdapterView::class.java, View::class.java, Int::class.java, Long::class.java), null, thunder, true, 10210)
                    return@OnItemClickListener
                }
                ThunderUtil.canTrace(10210)
                val data = adapter.getItem(position)!!
                onItemSelected(data)
            }
        })
        this.isOutsideTouchable = true
        listView.adapter = adapter
    }

    fun bindEditText(editText: EditText) {
        if (thunder != null && ThunderUtil.canDrop(arrayOf<Any?>(editText), arrayOf<Class<*>>(EditText::class.java), this, thunder, false, 10209)) run {
            ThunderUtil.dropVoid(arrayOf<Any?>(editText), arrayOf<Class<*>>(EditText::class.java), this, thunder, false, 10209)
            return
        }else ThunderUtil.canTrace(10209)
        editText.addTextChangedListener(object : SimpleTextWatcher() {

            public var thunder: Thunder? = null

            public override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                // This check reads the watcher object's own thunder field, which shadows the
                // companion's.
                if (thunder != null && ThunderUtil.canDrop(arrayOf<Any?>(s, start, before, count), arrayOf<Class<*>>(CharSequence::class.java, Int::class.java, Int::class.java, Int::class.java), this, thunder, false, 10188)) run {
                    ThunderUtil.dropVoid(arrayOf<Any?>(s, start, before, count), arrayOf<Class<*>>(CharSequence::class.java, Int::class.java, Int::class.java, Int::class.java), this, thunder, false, 10188)
                    return
                }else ThunderUtil.canTrace(10188)
                val input = s?.toString()
                // Empty or null text hides the list and closes the popup, so clearing the field
                // removes the suggestions.
                if (input.isNullOrEmpty()) {
                    listView.visibility = View.GONE
                    dismiss()
                } else {
                    listView.visibility = View.VISIBLE
                    // showAsDropDown runs only when the popup is not already showing, placing it
                    // right under editText at offset 0,0; while it stays open, later keystrokes
                    // only refresh the list.
                    if (!isShowing) {
                        showAsDropDown(editText, 0, 0)
                    }
                    // The adapter gets the EditText's full current text, not just the changed span
                    // described by start, before and count.
                    adapter.updateInput(editText.text.toString())
                    adapter.notifyDataSetChanged()
                }
            }
        })
        // Deferred through post so the width is read on a later pass of the main thread's queue
        // rather than during binding, when the EditText may not have been laid out and its width
        // can still be 0.
        editText.post {
            updateWidth(this, editText)
        }
    }

    companion object {
        /**
         * Matches the list width to the EditText width in pixels, and skips the change when the
         * list has no layout params. Reassigning layoutParams makes the list apply the new width.
         */
        private fun updateWidth(helper: UrsInputTipsPopup, editText: EditText) {
            if (thunder != null && ThunderUtil.canDrop(arrayOf<Any?>(helper, editText), arrayOf<Class<*>>(UrsInputTipsPopup::class.java, EditText::class.java), null, thunder, true, 10211)) run {
                ThunderUtil.dropVoid(arrayOf<Any?>(helper, editText), arrayOf<Class<*>>(UrsInputTipsPopup::class.java, EditText::class.java), null, thunder, true, 10211)
                return
            }else ThunderUtil.canTrace(10211)
            val layoutParams = helper.listView.layoutParams
            if (null != layoutParams) {
                layoutParams.width = editText.width
                helper.listView.layoutParams = layoutParams
            }
        }
        /**
         * Shared by the item click handler, bindEditText and updateWidth; the text watcher checks
         * its own field instead.
         */
        @JvmField
        public var thunder: Thunder? = null
    }
}
