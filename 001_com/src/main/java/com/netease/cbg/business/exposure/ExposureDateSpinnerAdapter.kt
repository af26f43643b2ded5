/*
 * Adapter for a date-range spinner over the ExposureDateSpinnerItem entries held in the base
 * class's mDatas. getView draws the collapsed selection, shows the arrow only when there are at
 * least two ranges, and sends taps to the spinnerClick callback. getDropDownView draws each list
 * row without an arrow and puts a divider under every row but the last.
 */
package com.netease.cbg.business.exposure

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import com.netease.cbg.R
import com.netease.cbgbase.adapter.ListBaseAdapter

class ExposureDateSpinnerAdapter(context: Context, private val spinnerClick: () -> Unit) :
    ListBaseAdapter<ExposureDateSpinnerItem>(context) {

    override fun getDropDownView(position: Int, convertView: View?, parent: ViewGroup): View {
        // A new row is inflated on every call without reusing convertView, so no state carries
        // over between rows.
        val view = LayoutInflater.from(parent.context).inflate(R.layout.item_spinner_exposure_date, null)
        val textView = view.findViewById<TextView>(R.id.txt_name)
        val divider = view.findViewById<View>(R.id.v_exposure_date_spinner_divider)
        view.findViewById<View>(R.id.iv_spinner_arrow).visibility = View.INVISIBLE
        textView.text = mDatas[position].getDisplayText()
        // With three ranges, rows 0 and 1 get a divider and row 2 does not.
        if (position != mDatas.size - 1) {
            divider.visibility = View.VISIBLE
        } else {
            divider.visibility = View.GONE
        }
        return view
    }

    override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
        val view = convertView ?: LayoutInflater.from(parent.context).inflate(
            R.layout.item_spinner_exposure_date,
            parent,
            false
        )
        // A position past the end falls back to the last range, so a size of 2 with position 5
        // shows item 1; this needs mDatas to be non-empty.
        if (position < mDatas.size) {
            val textView = view.findViewById<TextView>(R.id.txt_name)
            textView.text = mDatas[position].getDisplayText()
        } else {
            val textView = view.findViewById<TextView>(R.id.txt_name)
            textView.text = mDatas[mDatas.size - 1].getDisplayText()
        }

        val spinnerArrow = view.findViewById<ImageView>(R.id.iv_spinner_arrow)
        // With fewer than two ranges there is nothing else to pick, so the arrow is removed.
        if (mDatas.size < 2) {
            spinnerArrow.visibility = View.GONE
        } else {
            spinnerArrow.visibility = View.VISIBLE
        }
        // The tap on the whole view goes to the callback given to the constructor.
        view.setOnClickListener {
            this.spinnerClick()
        }
        return view
    }
}
