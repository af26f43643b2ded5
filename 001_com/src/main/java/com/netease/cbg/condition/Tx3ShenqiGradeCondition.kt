package com.netease.cbg.condition

import android.content.Context
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.netease.cbg.R
import com.netease.cbg.condition.dialog.ConditionSingleSelectDialog
import com.netease.cbg.condition.widget.GridButtonChecker
import com.netease.cbgbase.utils.CollectionUtils
import com.netease.cbgbase.utils.JsonBundleUtils
import com.netease.cbgbase.utils.ResourceUtils
import org.json.JSONObject

/**
 * Search condition with two or three linked drop-down selectors whose option values are packed
 * into one decimal number under a single argument key; each selector after the first is enabled
 * only while the one before it holds an option with a non-empty value.
 */
class Tx3ShenqiGradeCondition(
        conditionFactory: ConditionFactory,
        context: Context,
        jsonConfig: JSONObject) : BaseConfigCondition<Tx3ShenqiGradeCondition.Config>(conditionFactory, context, jsonConfig) {
    /**
     * Filled from the JSON config by createConfig; options1..options3 feed the first, second and
     * third selectors in that order.
     */
    class Config : BaseConfig() {
        var key: String? = null
        var title_label: String? = null
        var options1: List<GridButtonChecker.CheckOption>? = null
        var options2: List<GridButtonChecker.CheckOption>? = null
        var options3: List<GridButtonChecker.CheckOption>? = null
        /**
         * Only 2 and 3 are handled by onCreateView, initEvents, getArgs and setArgs; with 2,
         * options3 and the third selector are left unused.
         */
        var column = 2// 数字列数
    }

    private var mTvOneSelectValue: TextView? = null
    private var mViewSelectValueOne: View? = null
    private var mTvTwoSelectValue: TextView? = null
    private var mViewSelectValueTwo: View? = null
    private var mTvThirdSelectValue: TextView? = null
    private var mViewSelectValueThird: View? = null
    /**
     * Label lists mirror the option lists index by index, so a position is valid for both the
     * label list and the matching options list.
     */
    private val mOneLabels = ArrayList<String>()
    private val mTwoLabels = ArrayList<String>()
    private val mThirdLabels = ArrayList<String>()
    /**
     * Position 0 is the starting choice; getArgs and getValueDesc treat it as "nothing chosen"
     * whatever value that option carries.
     */
    private var mOneSelectPosition = 0
    private var mTwoSelectPosition = 0
    private var mThirdSelectPosition = 0
    private var mView: View? = null

    /**
     * Returns the index of the first option whose non-null value equals targetValue; a missing
     * list or no match falls back to 0, e.g. target "7" among values ["", "3", "7"] gives 2, while
     * "9" gives 0.
     */
    private fun getSelectIndexByValue(options: List<GridButtonChecker.CheckOption>?, targetValue: String?): Int {
        if (options != null) {
            for (i in options.indices) {
                val value = options[i].value
                if (value != null && value == targetValue) return i
            }
        }
        return 0
    }


    /**
     * Runs from init before the view is built, because the setXSelection calls in onCreateView
     * read these label lists.
     */
    private fun initData() {
        if (!CollectionUtils.isEmpty(mConfig.options1)) {
            mConfig.options1?.forEach {
                mOneLabels.add(it.label)
            }
        }
        if (!CollectionUtils.isEmpty(mConfig.options2)) {
            mConfig.options2?.forEach {
                mTwoLabels.add(it.label)
            }
        }
        if (!CollectionUtils.isEmpty(mConfig.options3)) {
            mConfig.options3?.forEach {
                mThirdLabels.add(it.label)
            }
        }
    }


    /**
     * Each click opens a fresh single-select dialog sized to the tapped view's width and anchored
     * to it; the chosen position goes through the same setter used by setArgs and resetArgs.
     */
    private fun initEvents() {
        mViewSelectValueOne?.setOnClickListener { v: View ->
            val dialog = ConditionSingleSelectDialog(mContext)
            dialog.setData(mConfig.options1)
            dialog.setWindowWidth(v.width)
            dialog.setOnItemClickListener { options, position ->
                setOneSelection(position)
            }
            dialog.show(v)
        }

        mViewSelectValueTwo?.setOnClickListener { v: View ->
            val dialog = ConditionSingleSelectDialog(mContext)
            dialog.setData(mConfig.options2)
            dialog.setWindowWidth(v.width)
            dialog.setOnItemClickListener { options, position ->
                setTwoSelection(position)
            }
            dialog.show(v)
        }

        if (mConfig.column == 3) {
            mViewSelectValueThird?.setOnClickListener { v: View ->
                val dialog = ConditionSingleSelectDialog(mContext)
                dialog.setData(mConfig.options3)
                dialog.setWindowWidth(v.width)
                dialog.setOnItemClickListener { options, position ->
                    setThirdSelection(position)
                }
                dialog.show(v)
            }
        }
    }

    /**
     * Choosing an option with a non-empty value enables the second selector; an empty value resets
     * the second (and, with three columns, the third) back to position 0 and greys it out, so a
     * dependent choice can't outlive its parent.
     */
    private fun setOneSelection(position: Int) {
        if (CollectionUtils.isEmpty(mOneLabels)) {
            return
        }
        // Out-of-range positions, such as a missing match turned into 0 on an empty list, leave
        // the state untouched and send no change notice.
        if (position < 0 || position >= mOneLabels.size) {
            return
        }
        mOneSelectPosition = position
        // Needs mTvOneSelectValue to exist; init calls onCreateView before any caller can reach
        // this method.
        mTvOneSelectValue!!.text = mOneLabels[position]
        if (!TextUtils.isEmpty(mConfig.options1!![position].value)) {
            if (mViewSelectValueTwo != null) {
                mViewSelectValueTwo!!.isEnabled = true
                mViewSelectValueTwo!!.alpha = 1.0f
                mViewSelectValueTwo!!.setBackgroundResource(com.netease.cbg.condition.R.drawable.con_spinner_bg_no_arrow_dark_mode)
            }
        } else {
            mTwoSelectPosition = 0
            mTvTwoSelectValue?.text = mTwoLabels[0]
            mViewSelectValueTwo?.isEnabled = false
            mViewSelectValueTwo?.alpha = 0.5f
            mViewSelectValueTwo?.setBackgroundResource(R.drawable.con_btn_bg_options)
            if (mConfig.column == 3) {
                mTvTwoSelectValue?.text = mTwoLabels[0]
                mThirdSelectPosition = 0
                mViewSelectValueThird?.isEnabled = false
                mViewSelectValueThird?.alpha = 0.5f
                mViewSelectValueThird?.setBackgroundResource(R.drawable.con_btn_bg_options)
                mTvThirdSelectValue?.text = mThirdLabels[0]
            }
        }
        notifyValueChanged()
    }

    /**
     * The last selector gates nothing, so it only stores the position, updates the text and
     * reports the change.
     */
    private fun setThirdSelection(position: Int) {
        if (CollectionUtils.isEmpty(mThirdLabels)) {
            return
        }
        if (position < 0 || position >= mThirdLabels.size) {
            return
        }
        mThirdSelectPosition = position
        mTvThirdSelectValue?.text = mThirdLabels[position]
        notifyValueChanged()
    }

    /**
     * Same gating as setOneSelection, one level down: a non-empty second value enables the third
     * selector, an empty one resets it to position 0 and disables it.
     */
    private fun setTwoSelection(position: Int) {
        if (CollectionUtils.isEmpty(mTwoLabels)) {
            return
        }
        if (position < 0 || position >= mTwoLabels.size) {
            return
        }
        mTwoSelectPosition = position
        mTvTwoSelectValue?.text = mTwoLabels[position]
        if (!TextUtils.isEmpty(mConfig.options2!![position].value)) {
            mViewSelectValueThird?.isEnabled = true
            mViewSelectValueThird?.alpha = 1.0f
            mViewSelectValueThird?.setBackgroundResource(com.netease.cbg.condition.R.drawable.con_spinner_bg_no_arrow_dark_mode)
        } else {
            mThirdSelectPosition = 0
            mViewSelectValueThird?.isEnabled = false
            mViewSelectValueThird?.alpha = 0.5f
            mViewSelectValueThird?.setBackgroundResource(R.drawable.con_btn_bg_options)
            mTvThirdSelectValue?.text = mThirdLabels[0]
        }

        notifyValueChanged()
    }

    override fun getArgKeys(): List<String> {
        val keys = ArrayList<String>()
        if (mConfig.key != null) {
            keys.add(mConfig.key!!)
        }
        return keys
    }

    /**
     * Packs the three positions into decimal digits: with three columns and values 2, 1, 3 the sum
     * is (2*10+1)*10+3 = 213; with two columns and values 4, 5 it is 45. Any selector at position
     * 0 adds 0.
     */
    override fun getArgs(): JSONObject {
        val `object` = JSONObject()
        try {
            val value1 = if (mOneSelectPosition == 0) 0 else mConfig.options1!![mOneSelectPosition].value!!.toInt()
            val value2 = if (mTwoSelectPosition == 0) 0 else mConfig.options2!![mTwoSelectPosition].value!!.toInt()
            var sum = value1 * multipleNum + value2
            if (mConfig.column == 3) {
                val value3 = if (mThirdSelectPosition == 0) 0 else mConfig.options3!![mThirdSelectPosition].value!!.toInt()
                sum = sum * multipleNum + value3
            }
            // A total of 0 means nothing was chosen, so the key is left out rather than sent as 0.
            if (sum > 0) {
                `object`.put(mConfig.key, sum)
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return `object`
    }

    override fun checkArgs(): Boolean {
        return true
    }

    /**
     * Joins the chosen labels with spaces; "大于 " is prefixed only when the first selector is past
     * position 0, e.g. positions 2, 1, 0 give "大于 <label2> <label1>".
     */
    override fun getValueDesc(): String {
        val builder = StringBuilder()
        if (mOneSelectPosition > 0) {
            builder.append("大于 ").append(mOneLabels[mOneSelectPosition])
        }
        if (mTwoSelectPosition > 0) {
            if (builder.isNotEmpty()) builder.append(" ")
            builder.append(mTwoLabels[mTwoSelectPosition])
        }
        if (mThirdSelectPosition > 0) {
            if (builder.isNotEmpty()) builder.append(" ")
            builder.append(mThirdLabels[mThirdSelectPosition])
        }
        return builder.toString()
    }

    override fun onCreateView(viewGroup: ViewGroup?): View {
        // The view is built once, by init with a null parent, and later calls return that same
        // instance, so the fields below are set only once.
        if (mView != null) return mView!!
        val view = LayoutInflater.from(mContext).inflate(R.layout.condition_tx3_turn_grade, viewGroup, false)
        val layoutContent = view.findViewById<ViewGroup>(R.id.layout_content)
        val tvTitle = view.findViewById<View>(R.id.tv_title_label) as TextView
        tvTitle.text = mConfig.title_label
        tvTitle.visibility = if (TextUtils.isEmpty(mConfig.title_label)) View.GONE else View.VISIBLE
        val tv_label = view.findViewById<TextView>(R.id.tv_label)
        tv_label.text = mConfig.label
        tv_label.visibility = if (showTopLevel()) View.VISIBLE else View.GONE
        // Right padding is added only while the top-level label is shown.
        layoutContent.setPadding(0, 0, if (showTopLevel()) ResourceUtils.getDimensionPixelSize2(R.dimen.padding_L) else 0, 0)
        mTvOneSelectValue = view.findViewById<View>(R.id.tv_select_value) as TextView
        mViewSelectValueOne = view.findViewById(R.id.layout_select_value)

        mTvTwoSelectValue = view.findViewById<View>(R.id.tv_select_value_2) as TextView
        mViewSelectValueTwo = view.findViewById(R.id.layout_select_value_2)

        mTvThirdSelectValue = view.findViewById<View>(R.id.tv_select_value_3) as TextView
        mViewSelectValueThird = view.findViewById(R.id.layout_select_value_3)

        val view1 = view.findViewById<View>(R.id.view_mid_1)

        // The middle spacer is hidden entirely for two columns, but kept INVISIBLE for three so
        // that it still takes up layout space.
        if (mConfig.column == 2) {
            view1.visibility = View.GONE
            mViewSelectValueThird?.visibility = View.GONE
        } else if (mConfig.column == 3) {
            view1.visibility = View.INVISIBLE
            mViewSelectValueThird?.visibility = View.VISIBLE
        }
        // Starts all selectors at 0 in the order one, two, three, so the enabled and disabled
        // state each one leaves is the one its follower sees.
        if (mOneLabels.size > 0) {
            setOneSelection(0)
        }
        if (mTwoLabels.size > 0) {
            setTwoSelection(0)
        }
        if (mThirdLabels.size > 0) {
            setThirdSelection(0)
        }
        // Listeners are attached only after the views above have been found; any earlier, the safe
        // calls in initEvents would skip null views.
        initEvents()
        mView = view
        return view
    }

    override fun createConfig(jsonConfig: String): Config {
        val config = JsonBundleUtils.parse(jsonConfig, Config::class.java)
        return config
    }

    /**
     * Positions are cleared first, then each setter re-applies the text and the enable state for
     * index 0, sending one change notice per selector.
     */
    override fun resetArgs() {
        mTwoSelectPosition = 0
        mOneSelectPosition = 0
        mThirdSelectPosition = 0
        setOneSelection(0)
        setTwoSelection(0)
        setThirdSelection(0)
    }

    /**
     * Reverses getArgs: with three columns the string must have exactly three characters, each
     * matched to an option value; with two columns the number is split by multipleNum, e.g. "45"
     * gives "4" and "5". Unmatched digits fall back to position 0.
     */
    override fun setArgs(args: JSONObject) {
        if (args.has(mConfig.key)) {
            val value = args.optString(mConfig.key)
            // A three-column value that is not three characters long is ignored and leaves the
            // current selection in place.
            if (mConfig.column == 3 && value.length == 3) {
                val value1 = value.substring(0, 1)
                val value2 = value.substring(1, 2)
                val value3 = value.substring(2)

                setOneSelection(getSelectIndexByValue(mConfig.options1, value1))
                setTwoSelection(getSelectIndexByValue(mConfig.options2, value2))
                setThirdSelection(getSelectIndexByValue(mConfig.options3, value3))

            } else if (mConfig.column == 2) {
                val value1 = (value.toInt() / multipleNum).toString()
                val value2 = (value.toInt() % multipleNum).toString()

                setOneSelection(getSelectIndexByValue(mConfig.options1, value1))
                setTwoSelection(getSelectIndexByValue(mConfig.options2, value2))
            }
        }
    }

    companion object {
        /**
         * The base used to pack one digit per selector in getArgs and to split the two-column
         * value in setArgs.
         */
        const val multipleNum = 10 // 进制数 二位数是10 三位数是10
    }

    /**
     * Declared after the fields, so the label lists and positions are already set up when it runs;
     * initData must come before onCreateView so the initial selections find their labels.
     */
    init {
        initData()
        onCreateView(null)
    }
}
