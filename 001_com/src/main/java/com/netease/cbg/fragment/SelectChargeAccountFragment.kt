/*
 * Lets the user choose or type an account name, checks it against two patterns, and returns it to
 * the calling activity as a result. onCreateView inflates the binding, and onViewCreated then
 * fills the text of b from the "key_urs" argument, loads the saved accounts into list i, and wires
 * every click to a static handler in the companion object. Those handlers get the fragment passed
 * in and reach its views through the shared viewBinding, so none may run before onCreateView has
 * set it. Each method first offers the call to ThunderUtil, and when canDrop is true the drop
 * result replaces the normal body.
 */
package com.netease.cbg.fragment

import tracking.ClickEvent
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.Editable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.AdapterView
import android.widget.TextView
import com.netease.cbg.R
import com.netease.cbg.common.UrsLoginManager
import com.netease.cbg.common.EventTracker
import com.netease.cbg.databinding.FragmentSelectChargeAccountBinding
import com.netease.cbg.fragments.CbgBaseFragment
import com.netease.cbg.kylin.ThunderUtil
import com.netease.cbg.kylin.model.Thunder
import com.netease.cbg.urssdk.model.UrsAccountInfo
import com.netease.cbgbase.adapter.ListBaseAdapter
import com.netease.cbgbase.common.SimpleTextWatcher
import com.netease.cbgbase.utils.CollectionUtils
import com.netease.cbgbase.utils.DisplayUtil
import com.netease.cbgbase.utils.KeyboardUtils
import com.netease.cbgbase.utils.ThreadUtils
import com.netease.cbg.util.EquipUtil

/**
 * Static handlers read viewBinding from outside the instance, so this fragment owns the binding
 * for its whole view lifetime.
 */
class SelectChargeAccountFragment : CbgBaseFragment() {
    /**
     * Assigned only in onCreateView, and reading it before that throws because it is lateinit.
     */
    private lateinit var viewBinding: FragmentSelectChargeAccountBinding

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        if (thunder != null) {
            val classes = arrayOf<Class<*>?>(LayoutInflater::class.java, ViewGroup::class.java, Bundle::class.java)
            if (ThunderUtil.canDrop(arrayOf<Any?>(inflater, container, savedInstanceState), classes, this, thunder, false, 6216)) {
                return ThunderUtil.drop(arrayOf<Any?>(inflater, container, savedInstanceState), classes, this, thunder, false, 6216) as View
            }
        }
        ThunderUtil.canTrace(6216)
        // Inflated without the container, so the root gets no layout params from a parent at this
        // point.
        viewBinding = FragmentSelectChargeAccountBinding.inflate(inflater)
        return viewBinding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        if (thunder != null) {
            val classes = arrayOf<Class<*>?>(View::class.java, Bundle::class.java)
            if (ThunderUtil.canDrop(arrayOf<Any?>(view, savedInstanceState), classes, this, thunder, false, 6217)) {
                ThunderUtil.dropVoid(arrayOf<Any?>(view, savedInstanceState), classes, this, thunder, false, 6217)
                return
            }
        }
        ThunderUtil.canTrace(6217)
        super.onViewCreated(view, savedInstanceState)
        setupToolbar()
        setDisplayHomeAsUpEnabled(true)
        setTitle("选择充值账号")
        // Registered before the setText below, so loading the argument also runs this watcher and
        // sets d and j from the initial text.
        viewBinding.b.addTextChangedListener(object : SimpleTextWatcher() {
            override fun afterTextChanged(s: Editable?) {
                // Uses its own hook, watcherThunder, and passes the watcher object rather than the
                // fragment as the target.
                if (watcherThunder != null) {
                    val classes = arrayOf<Class<*>?>(Editable::class.java)
                    if (ThunderUtil.canDrop(arrayOf<Any?>(s), classes, this, watcherThunder, false, 6262)) {
                        ThunderUtil.dropVoid(arrayOf<Any?>(s), classes, this, watcherThunder, false, 6262)
                        return
                    }
                }
                ThunderUtil.canTrace(6262)
                // d is visible and j enabled only while b holds at least one character, so an
                // empty field can never reach onConfirmClick through j.
                viewBinding.d.setVisibility(if (viewBinding.b.text != null && viewBinding.b.text.length != 0) View.VISIBLE else View.GONE)
                viewBinding.j.setEnabled(viewBinding.b.text != null && viewBinding.b.text.length != 0)
            }
        })
        // A missing argument or missing key gives null, which leaves b empty.
        viewBinding.b.setText(arguments?.getString("key_urs"))
        if (viewBinding.b.text != null) {
            // Moves the cursor to the end of any preloaded text.
            viewBinding.b.setSelection(viewBinding.b.text.length)
        }
        // Repeats the rule the watcher applies.
        viewBinding.d.setVisibility(if (viewBinding.b.text != null && viewBinding.b.text.length != 0) View.VISIBLE else View.GONE)
        viewBinding.d.setOnClickListener { view1: View -> SelectChargeAccountFragment.onClearClick(this, view1) }
        viewBinding.g.setOnClickListener { view1: View -> SelectChargeAccountFragment.onToggleDropdown(this, view1) }
        // The same list goes to the adapter and to the item click handler, so a row position
        // indexes the same entry in both.
        val accounts = UrsLoginManager(getActivity()).getAccountList(1)
        // With no saved accounts, g is hidden and the list cannot be opened from it.
        viewBinding.g.setVisibility(if (CollectionUtils.isEmpty(accounts)) View.GONE else View.VISIBLE)
        // 10 dp is turned into pixels for the current display before it is applied.
        viewBinding.e.setCornerRadius(DisplayUtil.dpToPx(getContext(), 10f))
        viewBinding.f.setCornerRadius(DisplayUtil.dpToPx(getContext(), 10f))
        val adapter = AccountAdapter(getContext())
        adapter.setDatas(accounts)
        viewBinding.i.setAdapter(adapter)
        viewBinding.i.setOnItemClickListener(AdapterView.OnItemClickListener { adapterView: AdapterView<*>, view1: View, i: Int, l: Long ->
            SelectChargeAccountFragment.onAccountSelected(
                accounts,
                this,
                adapterView,
                view1,
                i,
                l
            )
        })
        viewBinding.j.setOnClickListener { view1: View -> SelectChargeAccountFragment.onConfirmClick(this, view1) }
        // Runs half a second later, and the isAdded and getView checks skip it if the fragment was
        // removed or its view destroyed in the meantime.
        ThreadUtils.getMainHandler().postDelayed({ if (isAdded && getView() != null) SelectChargeAccountFragment.focusInput(this) }, 500L)
    }

    /**
     * Matches the current text of b, not the argument, against the pattern str, so it reflects
     * whatever the user has typed by the time of the call.
     */
    private fun matchesRegex(str: String): Boolean {
        if (thunder != null) {
            val classes = arrayOf<Class<*>?>(String::class.java)
            if (ThunderUtil.canDrop(arrayOf<Any?>(str), classes, this, thunder, false, 6218)) {
                return ThunderUtil.drop(arrayOf<Any?>(str), classes, this, thunder, false, 6218) as Boolean
            }
        }
        ThunderUtil.canTrace(6218)
        return EquipUtil.matchesRegex(viewBinding.b.text.toString(), str)
    }

    /**
     * Shows one row per UrsAccountInfo, with only its account text.
     */
    class AccountAdapter(mContext: Context?) : ListBaseAdapter<UrsAccountInfo>(mContext) {
        override fun getView(position: Int, convertView: View?, parent: ViewGroup?): View {
            if (Companion.thunder != null) {
                val classes = arrayOf<Class<*>?>(Int::class.javaPrimitiveType, View::class.java, ViewGroup::class.java)
                if (ThunderUtil.canDrop(arrayOf<Any?>(position, convertView, parent), classes, this, Companion.thunder, false, 6496)) {
                    return ThunderUtil.drop(arrayOf<Any?>(position, convertView, parent), classes, this, Companion.thunder, false, 6496) as View
                }
            }
            ThunderUtil.canTrace(6496)
            // Reuses the recycled row when the list supplies one and inflates a new row only when
            // it does not.
            var itemView = convertView
            if (itemView == null) {
                itemView = LayoutInflater.from(mContext).inflate(R.layout.layout_item_account, parent, false)
            }
            val data = getItem(position)
            val tvUrs = itemView?.findViewById<TextView>(R.id.tv_urs)
            tvUrs?.text = data.account
            val divider = itemView?.findViewById<View>(R.id.divider)
            // Only the last row hides its divider: with count 3, rows 0 and 1 show it and row 2
            // hides it, and a single row is also the last row.
            divider?.visibility = if (count == 1 || position == count - 1) View.GONE else View.VISIBLE
            return itemView!!
        }

        companion object {
            // Hotfix hook; when set, calls may be redirected through ThunderUtil
            @JvmField
            var thunder: Thunder? = null
        }
    }

    /**
     * The static handlers below pass null as the target and true as the flag to ThunderUtil, while
     * instance methods pass this and false.
     */
    companion object {
        // Hotfix hooks; when set, calls may be redirected through ThunderUtil
        @JvmField
        var thunder: Thunder? = null

        @JvmField
        var watcherThunder: Thunder? = null

        /**
         * Clearing b runs the watcher, which then hides d and disables j.
         */
        private fun onClearClick(
            selectChargeAccountFragment: SelectChargeAccountFragment,
            view: View
        ) {
            if (thunder != null) {
                val classes = arrayOf<Class<*>?>(SelectChargeAccountFragment::class.java, View::class.java)
                if (ThunderUtil.canDrop(arrayOf<Any?>(selectChargeAccountFragment, view), classes, null, thunder, true, 6219)) {
                    ThunderUtil.dropVoid(arrayOf<Any?>(selectChargeAccountFragment, view), classes, null, thunder, true, 6219)
                    return
                }
            }
            ThunderUtil.canTrace(6219)
            EventTracker.getInstance().trackEvent(view, ClickEvent.CLEAR_ACCOUNT)
            selectChargeAccountFragment.viewBinding.b.setText(null)
        }

        /**
         * Both lines read the visibility of i before it is changed, so the arrow image is chosen
         * from the old state: if i was visible, c gets the down arrow and i becomes gone, and the
         * reverse when it was hidden.
         */
        private fun onToggleDropdown(
            selectChargeAccountFragment: SelectChargeAccountFragment,
            view: View
        ) {
            if (thunder != null) {
                val classes = arrayOf<Class<*>?>(SelectChargeAccountFragment::class.java, View::class.java)
                if (ThunderUtil.canDrop(arrayOf<Any?>(selectChargeAccountFragment, view), classes, null, thunder, true, 6220)) {
                    ThunderUtil.dropVoid(arrayOf<Any?>(selectChargeAccountFragment, view), classes, null, thunder, true, 6220)
                    return
                }
            }
            ThunderUtil.canTrace(6220)
            EventTracker.getInstance().trackEvent(view, ClickEvent.TOGGLE_DROPDOWN)
            selectChargeAccountFragment.viewBinding.c.setImageResource(if (selectChargeAccountFragment.viewBinding.i.getVisibility() == View.VISIBLE) R.drawable.icon_arrow_down_1 else R.drawable.icon_arrow_up_1)
            selectChargeAccountFragment.viewBinding.i.setVisibility(if (selectChargeAccountFragment.viewBinding.i.getVisibility() == View.VISIBLE) View.GONE else View.VISIBLE)
        }

        /**
         * The click is tracked before the bounds check, so it is recorded even when no account is
         * applied.
         */
        private fun onAccountSelected(
            list: List<UrsAccountInfo>,
            selectChargeAccountFragment: SelectChargeAccountFragment,
            adapterView: AdapterView<*>,
            view: View,
            i: Int,
            l: Long
        ) {
            if (thunder != null) {
                val classes = arrayOf<Class<*>?>(
                    List::class.java,
                    SelectChargeAccountFragment::class.java,
                    AdapterView::class.java,
                    View::class.java,
                    Int::class.javaPrimitiveType,
                    Long::class.javaPrimitiveType
                )
                if (ThunderUtil.canDrop(arrayOf<Any?>(list, selectChargeAccountFragment, adapterView, view, i, l), classes, null, thunder, true, 6221)) {
                    ThunderUtil.dropVoid(arrayOf<Any?>(list, selectChargeAccountFragment, adapterView, view, i, l), classes, null, thunder, true, 6221)
                    return
                }
            }
            ThunderUtil.canTrace(6221)
            EventTracker.getInstance().trackEvent(adapterView, ClickEvent.SELECT_ACCOUNT)
            // Guards against a position outside the captured list, in which case b is left
            // unchanged.
            if (i >= 0 && i < list.size) {
                val account = list[i]
                selectChargeAccountFragment.viewBinding.b.setText(account.account)
                // Setting the text also runs the watcher, so d and j follow the chosen account.
                selectChargeAccountFragment.viewBinding.b.setSelection(
                    selectChargeAccountFragment.viewBinding.b.getText().length
                )
            }
        }

        /**
         * Checks run in order and the first failing one shows its toast and stops, so nothing is
         * returned unless both checks pass.
         */
        private fun onConfirmClick(
            selectChargeAccountFragment: SelectChargeAccountFragment,
            view: View
        ) {
            if (thunder != null) {
                val classes = arrayOf<Class<*>?>(SelectChargeAccountFragment::class.java, View::class.java)
                if (ThunderUtil.canDrop(arrayOf<Any?>(selectChargeAccountFragment, view), classes, null, thunder, true, 6222)) {
                    ThunderUtil.dropVoid(arrayOf<Any?>(selectChargeAccountFragment, view), classes, null, thunder, true, 6222)
                    return
                }
            }
            ThunderUtil.canTrace(6222)
            EventTracker.getInstance().trackEvent(view, ClickEvent.CONFIRM)
            // Text made only of digits, such as 13800000000, is rejected first, before the address
            // pattern is tried.
            if (selectChargeAccountFragment.matchesRegex("^[0-9]*$")) {
                selectChargeAccountFragment.showToast("暂不支持手机账号充值")
            } else if (!selectChargeAccountFragment.matchesRegex("[a-zA-Z0-9.\\-_]{1,32}@[a-zA-Z0-9.\\-_]{1,32}\\.[A-Za-z]{2,4}")) {
                selectChargeAccountFragment.showToast("请输入正确的网易邮箱账号")
            } else {
                val data = Intent()
                // The returned value is the live text of b at the moment of the click.
                data.putExtra("key_urs", selectChargeAccountFragment.viewBinding.b.getText().toString())
                var activity = selectChargeAccountFragment.getActivity()
                // The result is set before finish() and uses the same
                // "key_urs" key the argument was read from.
                activity?.setResult(Activity.RESULT_OK, data)
                // Both calls to getActivity are null-safe, so a detached fragment sets no result
                // and finishes nothing.
                activity = selectChargeAccountFragment.getActivity()
                activity?.finish()
            }
        }

        /**
         * Called only from the delayed post in onViewCreated.
         */
        private fun focusInput(selectChargeAccountFragment: SelectChargeAccountFragment) {
            if (thunder != null) {
                val classes = arrayOf<Class<*>?>(SelectChargeAccountFragment::class.java)
                if (ThunderUtil.canDrop(arrayOf<Any?>(selectChargeAccountFragment), classes, null, thunder, true, 6223)) {
                    ThunderUtil.dropVoid(arrayOf<Any?>(selectChargeAccountFragment), classes, null, thunder, true, 6223)
                    return
                }
            }
            ThunderUtil.canTrace(6223)
            if (selectChargeAccountFragment.viewBinding.b != null) {
                selectChargeAccountFragment.viewBinding.b.requestFocus()
                // toggleKeyboard flips the keyboard state instead of only showing it, so the
                // result depends on whether the keyboard was already open.
                KeyboardUtils.toggleKeyboard(selectChargeAccountFragment.getContext())
            }
        }
    }
}
