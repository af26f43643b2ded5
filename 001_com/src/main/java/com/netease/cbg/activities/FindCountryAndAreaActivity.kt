/*
 * Shows the countries and areas from OverseaMobileCountryConfig in a list with an alphabet index
 * and returns the chosen entry to the caller. onCreate inflates the view binding and then calls
 * checkDataAndInit, which builds the list and listeners only when the config has at least one
 * country; otherwise it shows a toast. Tapping an index letter scrolls to the first country with
 * that letter, and tapping a row sets RESULT_OK with the area and areaId extras and finishes.
 * Every method first offers the call to the static thunder through ThunderUtil and returns early
 * if it is taken.
 */
package com.netease.cbg.activities

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.AdapterView
import com.netease.cbg.adapter.CountryAdapter
import com.netease.cbg.config.OverseaMobileCountryConfig
import com.netease.cbg.databinding.ActivityFindCountryAndAreBinding
import com.netease.cbg.kylin.ThunderUtil
import com.netease.cbg.kylin.model.Thunder
import com.netease.cbg.models.CountryItem
import com.netease.cbgbase.adapter.ListBaseAdapter
import com.netease.cbgbase.utils.ToastUtils
import java.util.Arrays

class FindCountryAndAreaActivity : CbgBaseActivity() {
    /**
     * Set in onCreate before anything else reads it; the static helpers reach it through the
     * activity argument.
     */
    private lateinit var viewBinding: ActivityFindCountryAndAreBinding
    override fun onCreate(savedInstanceState: Bundle?) {
        val patch = thunder
        if (patch != null) {
            val types = arrayOf<Class<*>>(Bundle::class.java)
            if (ThunderUtil.canDrop(arrayOf<Any?>(savedInstanceState), types, this, patch, false, 2147)) {
                ThunderUtil.dropVoid(arrayOf<Any?>(savedInstanceState), types, this, thunder, false, 2147)
                return
            }
        }
        ThunderUtil.canTrace(2147)
        super.onCreate(savedInstanceState)
        viewBinding = ActivityFindCountryAndAreBinding.inflate(layoutInflater)
        setContentView(viewBinding.root)
        setupToolbar()
        title = "选择国家和地区"
        // Runs after setContentView because it configures the bound views.
        checkDataAndInit()
    }

    private fun checkDataAndInit() {
        val patch = thunder
        if (patch != null && ThunderUtil.canDrop(arrayOf<Any?>(), null, this, patch, false, 2148)) {
            ThunderUtil.dropVoid(arrayOf<Any?>(), null, this, thunder, false, 2148)
            return
        }
        ThunderUtil.canTrace(2148)
        val areas = OverseaMobileCountryConfig.instance.getCountries()
        if (areas != null && !areas.isEmpty()) {
            initViews()
            initEvents()
        } else {
            // With a null or empty list no adapter or listeners are installed, so the screen stays
            // without rows.
            ToastUtils.showToastText(this, "数据错误！")
        }
    }

    private fun initEvents() {
        val patch = thunder
        if (patch != null && ThunderUtil.canDrop(arrayOf<Any?>(), null, this, patch, false, 2149)) {
            ThunderUtil.dropVoid(arrayOf<Any?>(), null, this, thunder, false, 2149)
            return
        }
        ThunderUtil.canTrace(2149)
        // Both listeners route to static companion functions, passing this activity explicitly.
        viewBinding.alphabetView.setOnAlphabetTouchedListener { letter -> scrollToLetter(this, letter) }
        viewBinding.countryListView.setOnItemClickListener { parent, view, position, id ->
            onAreaSelected(this, parent, view, position, id)
        }
    }

    private fun initViews() {
        val patch = thunder
        if (patch != null && ThunderUtil.canDrop(arrayOf<Any?>(), null, this, patch, false, 2150)) {
            ThunderUtil.dropVoid(arrayOf<Any?>(), null, this, thunder, false, 2150)
            return
        }
        ThunderUtil.canTrace(2150)
        val adapter: ListBaseAdapter<CountryItem> = CountryAdapter(this)
        val mgr = OverseaMobileCountryConfig.instance
        // scrollToLetter and onAreaSelected re-read getCountries() and use list positions, so the
        // adapter rows must stay in the same order as that list.
        adapter.setDatas(mgr.getCountries())
        viewBinding.countryListView.setAdapter(adapter)
        val letters = mgr.getHotLetters()
        // Without hot letters the alphabet is neither filled nor made visible.
        if (letters != null) {
            val strings = letters.toTypedArray()
            // String sort orders by UTF-16 code, so ["B","A","☆"] becomes ["A","B","☆"], since ☆
            // sorts after ASCII letters.
            Arrays.sort(strings)
            val sortedLetters = strings.toMutableList()
            // The star entry always comes first in the index
            sortedLetters.remove("☆")
            // Inserted even when it was absent from the hot letters, so the index always starts
            // with ☆.
            sortedLetters.add(0, "☆")
            viewBinding.alphabetView.setAlphabet(sortedLetters.toTypedArray())
            viewBinding.alphabetView.visibility = View.VISIBLE
        }
    }

    companion object {
        @JvmField
        var thunder: Thunder? = null

        @JvmStatic
        private fun scrollToLetter(activity: FindCountryAndAreaActivity, letter: String) {
            val patch = thunder
            if (patch != null) {
                val types = arrayOf<Class<*>>(FindCountryAndAreaActivity::class.java, String::class.java)
                if (ThunderUtil.canDrop(arrayOf<Any?>(activity, letter), types, null, patch, true, 2151)) {
                    ThunderUtil.dropVoid(arrayOf<Any?>(activity, letter), types, null, thunder, true, 2151)
                    return
                }
            }
            ThunderUtil.canTrace(2151)
            val areas = OverseaMobileCountryConfig.instance.getCountries()
            if (areas != null) {
                // Linear scan that stops at the first country whose letter matches; if none
                // matches, the list does not move.
                for (i in areas.indices) {
                    val item = areas[i]
                    if (item.letter == letter) {
                        activity.viewBinding.countryListView.setSelection(i)
                        return
                    }
                }
            }
        }

        @JvmStatic
        private fun onAreaSelected(
            activity: FindCountryAndAreaActivity,
            parent: AdapterView<*>?,
            view: View?,
            position: Int,
            id: Long,
        ) {
            if (thunder != null) {
                // The primitive int and long classes match the listener's parameter types.
                val types = arrayOf<Class<*>?>(
                    FindCountryAndAreaActivity::class.java,
                    AdapterView::class.java,
                    View::class.java,
                    Int::class.javaPrimitiveType,
                    Long::class.javaPrimitiveType
                )
                if (ThunderUtil.canDrop(
                        arrayOf<Any?>(activity, parent, view, position, id),
                        types,
                        null,
                        thunder,
                        true,
                        2152
                    )
                ) {
                    ThunderUtil.dropVoid(
                        arrayOf<Any?>(activity, parent, view, position, id),
                        types,
                        null,
                        thunder,
                        true,
                        2152
                    )
                    return
                }
            }
            ThunderUtil.canTrace(2152)
            val areas = OverseaMobileCountryConfig.instance.getCountries()
            if (areas != null) {
                // position is taken to index the same list the adapter shows.
                val item = areas[position]
                val intent = Intent()
                intent.putExtra("area", item.area)
                intent.putExtra("areaId", item.areaId)
                // The caller receives area and areaId in the result intent; the activity closes
                // only when the country list is non-null.
                activity.setResult(RESULT_OK, intent)
                activity.finish()
            }
        }
    }
}
