/*
 * Runs a screen where the user types an account name, with a suggestion list of EmailSuffixAdapter
 * items shown under the field. Each edit goes through UrsTextWatcher, which turns the confirm
 * button on or off and shows, hides or refreshes the list. Tapping a suggestion overwrites the
 * field. Confirming posts the typed text through BikeHelper under "KEY_CHOOSE_RECEIVE_URS" and
 * then finishes the host activity.
 */
package com.netease.cbg.module.account

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.AdapterView
import android.widget.EditText
import android.widget.ListView
import app.login.ui.EmailSuffixAdapter
import tracking.ClickEvent
import com.netease.cbg.R
import com.netease.cbg.common.EventTracker
import com.netease.cbg.fragments.CbgBaseFragment
import com.netease.cbg.helper.BikeHelper
import com.netease.cbgbase.common.SimpleTextWatcher

class InputUrsFragment : CbgBaseFragment() {

    companion object {
        /**
         * Replaces the whole field with the tapped adapter item and puts the cursor at its end, so
         * further typing appends to the suggestion.
         */
        private val fillSuggestion = fun(
            adapter: EmailSuffixAdapter,
            editText: EditText,
            parent: AdapterView<*>,
            view: View?,
            position: Int,
            id: Long
        ) {
            EventTracker.getInstance().trackEvent(parent, ClickEvent.URS_SUGGESTION_ITEM)
            val suffix = adapter.getItem(position)
            editText.setText(suffix)
            editText.setSelection(suffix.length)
        }

        private val confirmUrs = fun(
            editText: EditText,
            fragment: InputUrsFragment,
            view: View
        ) {
            EventTracker.getInstance().trackEvent(view, ClickEvent.URS_CONFIRM)
            val urs = editText.text.toString()
            // The text is sent as typed. The only gate is the button's non-empty check, so no
            // format check happens here.
            BikeHelper.sendEvent("KEY_CHOOSE_RECEIVE_URS", SelectedUrsInfo(urs))
            // If the fragment is detached, activity is null and nothing is finished.
            fragment.activity?.finish()
        }

        /**
         * Gives the list the same width as the field. If the list has no layout params yet, its
         * width is left unchanged.
         */
        private val syncListWidth = fun(listView: ListView, editText: EditText) {
            val params = listView.layoutParams
            if (params != null) {
                params.width = editText.width
                listView.layoutParams = params
            }
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return inflater.inflate(R.layout.fragment_input_urs, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setupToolbar()
        setDisplayHomeAsUpEnabled(true)
        setTitle("赠送给好友")

        val editText = findViewById(R.id.et_urs) as EditText
        val confirmButton = findViewById<View>(R.id.btn_confirm)
        // The button stays off until the watcher sees non-empty text.
        confirmButton.isEnabled = false
        val emailSuffixAdapter = EmailSuffixAdapter(context)
        val listView = findViewById(R.id.lv_urs_fix) as ListView
        listView.setOnItemClickListener { parent, view, position, id ->
            fillSuggestion(emailSuffixAdapter, editText, parent, view, position, id)
        }
        listView.adapter = emailSuffixAdapter

        editText.addTextChangedListener(UrsTextWatcher(confirmButton, listView, emailSuffixAdapter, editText))

        findViewById<View>(R.id.btn_confirm).setOnClickListener {
            confirmUrs(editText, this, it)
        }

        // Posted so it runs after layout. Read directly here, editText.width would still be 0.
        editText.post {
            syncListWidth(listView, editText)
        }
    }


    class UrsTextWatcher(
        private val confirmButton: View,
        private val listView: ListView,
        private val emailSuffixAdapter: EmailSuffixAdapter,
        private val editText: EditText
    ) : SimpleTextWatcher() {

        /**
         * An empty field hides the list and turns the button off. Any other text shows the list
         * and has the adapter rebuild its items from the current field content.
         */
        override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            var text = s?.toString()
            confirmButton.isEnabled = !(s.isNullOrEmpty())
            if (text.isNullOrEmpty()) {
                listView.visibility = View.GONE
            } else {
                listView.visibility = View.VISIBLE
                emailSuffixAdapter.updateInput(editText.text.toString())
                emailSuffixAdapter.notifyDataSetChanged()
            }
        }
    }
}
