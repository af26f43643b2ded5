/*
 * Lists the URS accounts stored on this device so the user can choose a receiving account, and
 * marks the one passed in the arguments. A row tap wraps the account name in SelectedUrsInfo and
 * posts it through BikeHelper on KEY_CHOOSE_RECEIVE_URS. The fragment itself observes that same
 * key and finishes its host activity when an event arrives, so a tap closes the screen. The friend
 * button instead opens InputUrsFragment in a ContainerActivity. The fragment's and the adapter's
 * methods first offer the call to ThunderUtil and skip their body when it is taken.
 */
package com.netease.cbg.module.account

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import tracking.ClickEvent
import com.netease.loginapi.expose.vo.LoginOptions
import com.netease.cbg.R
import com.netease.cbg.activities.ContainerActivity
import com.netease.cbg.common.EventTracker
import com.netease.cbg.common.UrsLoginManager
import com.netease.cbg.fragments.CbgBaseFragment
import com.netease.cbg.helper.BikeHelper
import com.netease.cbg.kylin.ThunderUtil
import com.netease.cbg.kylin.model.Thunder
import com.netease.cbg.urssdk.URSdkHelper
import com.netease.cbg.urssdk.UrsAccountManager
import com.netease.cbg.urssdk.model.UrsAccountInfo

class ChooseUrsFragment : CbgBaseFragment() {

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // When the guard takes the call, its result is cast to View and returned instead of the
        // inflated layout.
        if(thunder != null && ThunderUtil.canDrop(arrayOf(inflater, container, savedInstanceState), arrayOf<Class<*>>(LayoutInflater::class.java, ViewGroup::class.java, Bundle::class.java), this, thunder,false, 10212)){
            return ThunderUtil.drop(arrayOf(inflater, container, savedInstanceState), arrayOf<Class<*>>(LayoutInflater::class.java, ViewGroup::class.java, Bundle::class.java), this, thunder,false, 10212) as View
        }
        ThunderUtil.canTrace(10212)
        // attachToRoot is false because the fragment framework adds the returned view to the
        // container itself.
        return inflater.inflate(R.layout.fragment_choose_urs, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        if(thunder != null && ThunderUtil.canDrop(arrayOf(view, savedInstanceState), arrayOf<Class<*>>(View::class.java, Bundle::class.java), this, thunder,false, 10213)){
            ThunderUtil.dropVoid(arrayOf(view, savedInstanceState), arrayOf<Class<*>>(View::class.java, Bundle::class.java), this, thunder,false, 10213)
            return
        }
        ThunderUtil.canTrace(10213)
        super.onViewCreated(view, savedInstanceState)
        setupToolbar()
        setDisplayHomeAsUpEnabled(true)
        setTitle("选择账号")
        UrsLoginManager(context)
        val listView = findViewById(R.id.recycler_view) as RecyclerView
        listView.layoutManager = LinearLayoutManager(listView.context)
        // The list is fetched once with URSdkHelper's retryCount as the argument. The adapter
        // keeps that list as is, and its size sets the row count.
        val accounts = UrsAccountManager.getInstance(listView.context)
            .listAccounts(URSdkHelper.getInstance().retryCount)
        // raw stays null when the fragment has no arguments. Otherwise it is the stored account
        // name or getString's default, and any row whose account equals it gets the
        // current-account mark.
        var raw: String? = null
        if (arguments != null) {
            raw = arguments!!.getString("KEY_CURRENT_SELECTED_URS", "")
        }
        // The click callback posts on the same key this fragment observes below, and that observer
        // is what closes the screen after a tap.
        val adapter = UrsListAdapter(
            accounts,
            raw
        ) { account ->
            BikeHelper.instance.sendEvent("KEY_CHOOSE_RECEIVE_URS", account)
        }
        listView.adapter = adapter
        (findViewById(R.id.btn_select_friend) as View).setOnClickListener { v ->
            openInputUrs(
                this@ChooseUrsFragment,
                v
            )
        }
        // The observer is registered with this fragment as owner. Any post on
        // KEY_CHOOSE_RECEIVE_URS while it is active, including the row clicks above, ends in
        // onAccountSelectedResult.
        BikeHelper.instance.observe("KEY_CHOOSE_RECEIVE_URS", this) { selectedUrsInfo: SelectedUrsInfo ->
            onAccountSelectedResult(
                this@ChooseUrsFragment,
                selectedUrsInfo
            )
        }
    }

    companion object {
        /**
         * Only finishes the host activity; the chosen account is read by other observers of the
         * event. When the fragment has no activity, the safe call does nothing.
         */
        private fun onAccountSelectedResult(fragment: ChooseUrsFragment, id: SelectedUrsInfo) {
            if(thunder != null && ThunderUtil.canDrop(arrayOf(fragment, id), arrayOf<Class<*>>(ChooseUrsFragment::class.java, SelectedUrsInfo::class.java), null, thunder,true, 10215)){
                ThunderUtil.dropVoid(arrayOf(fragment, id), arrayOf<Class<*>>(ChooseUrsFragment::class.java, SelectedUrsInfo::class.java), null, thunder,true, 10215)
                return
            }
            ThunderUtil.canTrace(10215)
            val activity = fragment.activity
            activity?.finish()
        }

        /**
         * Unlike a row tap, this does not finish the current screen, so it stays underneath the
         * input screen.
         */
        private fun openInputUrs(fragment: ChooseUrsFragment, v: View) {
            if(thunder != null && ThunderUtil.canDrop(arrayOf(fragment, v), arrayOf<Class<*>>(ChooseUrsFragment::class.java, View::class.java), null, thunder,true, 10214)){
                ThunderUtil.dropVoid(arrayOf(fragment, v), arrayOf<Class<*>>(ChooseUrsFragment::class.java, View::class.java), null, thunder,true, 10214)
                return
            }
            ThunderUtil.canTrace(10214)
            ContainerActivity.showFragment(
                fragment.context,
                InputUrsFragment::class.java
            )
            EventTracker.getInstance().trackEvent(v, ClickEvent.ORDER_17_1)
        }

        /**
         * Guards the fragment's own methods and companion helpers; the adapter and view holder
         * check their own fields instead.
         */
        var thunder: Thunder? = null
    }

    /**
     * Holds the list given at construction. selectedAccount is compared by equality with each
     * row's account name.
     */
    private class UrsListAdapter(
        private val accounts: List<UrsAccountInfo>,
        val selectedAccount: String?,
        private val onItemClick: (SelectedUrsInfo) -> Unit
    ) :
        RecyclerView.Adapter<UrsListAdapter.ViewHolder>() {

        override fun onBindViewHolder(viewHolder: ViewHolder, i: Int) {
            if(thunder != null && ThunderUtil.canDrop(arrayOf(viewHolder, i), arrayOf<Class<*>>(ViewHolder::class.java, Int::class.java), this, thunder,false, 10260)){
                ThunderUtil.dropVoid(arrayOf(viewHolder, i), arrayOf<Class<*>>(ViewHolder::class.java, Int::class.java), this, thunder,false, 10260)
                return
            }
            ThunderUtil.canTrace(10260)
            viewHolder.bind(accounts[i], onItemClick)
        }

        override fun onCreateViewHolder(viewGroup: ViewGroup, i: Int): ViewHolder {
            if(thunder != null && ThunderUtil.canDrop(arrayOf(viewGroup, i), arrayOf<Class<*>>(ViewGroup::class.java, Int::class.java), this, thunder,false, 10259)){
                // When the guard takes the call, its result is cast to ViewHolder and returned
                // instead of a new holder.
                return ThunderUtil.drop(arrayOf(viewGroup, i), arrayOf<Class<*>>(ViewGroup::class.java, Int::class.java), this, thunder,false, 10259) as ViewHolder
            }
            ThunderUtil.canTrace(10259)
            return ViewHolder(
                LayoutInflater.from(viewGroup.context).inflate(
                    R.layout.urs_list_item_accout,
                    viewGroup,
                    false
                )
            )
        }

        override fun getItemCount(): Int {
            if(thunder != null && ThunderUtil.canDrop(arrayOf<Any>(), null, this, thunder,false, 10261)){
                return ThunderUtil.drop(arrayOf<Any>(), null, this, thunder,false, 10261) as Int
            }
            ThunderUtil.canTrace(10261)
            // The row count follows the list size directly, so an empty list shows no rows.
            return accounts.size
        }

        inner class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
            private val ursText: TextView = itemView.findViewById(R.id.tv_urs)
            private val accountTypeText: TextView =
                itemView.findViewById(R.id.tv_account_type)
            private val accountIcon: ImageView = itemView.findViewById(R.id.iv_account_icon)
            private val currentAccountMark: View =
                itemView.findViewById(R.id.iv_current_account)

            /**
             * The mark starts hidden, and bind sets it again on every call because a recycled
             * holder keeps the visibility from its previous row.
             */
            init {
                currentAccountMark.visibility = View.GONE
            }

            fun bind(
                account: UrsAccountInfo,
                onItemClick: (SelectedUrsInfo) -> Unit
            ) {
                if(viewHolderThunder != null && ThunderUtil.canDrop(arrayOf<Any>(account, onItemClick), arrayOf<Class<*>>(UrsAccountInfo::class.java, Function1::class.java), this, viewHolderThunder,false, 10246)){
                    ThunderUtil.dropVoid(arrayOf<Any>(account, onItemClick), arrayOf<Class<*>>(UrsAccountInfo::class.java, Function1::class.java), this, viewHolderThunder,false, 10246)
                    return
                }
                ThunderUtil.canTrace(10246)
                accountIcon.setImageResource(R.drawable.urs_ic_account)
                ursText.text = account.account
                // Only EMAIL accounts get the mailbox label; every other account type is shown
                // with the phone-account label.
                accountTypeText.text =
                    if (account.accountType == LoginOptions.AccountType.EMAIL) "网易邮箱" else "手机账号"
                // Example: when selectedAccount equals a row's account string, that row shows the
                // mark and every other row hides it. A null selectedAccount matches no non-null
                // account.
                if ((account.account == selectedAccount)) {
                    currentAccountMark.visibility = View.VISIBLE
                } else {
                    currentAccountMark.visibility = View.GONE
                }
                // Each bind replaces the listener, so a recycled row reports the account it now
                // shows, not the one it showed before.
                itemView.setOnClickListener { v ->
                    onClick(
                        onItemClick,
                        account,
                        v
                    )
                }
            }

            private fun onClick(
                onItemClick: (SelectedUrsInfo) -> Unit,
                account: UrsAccountInfo,
                v: View
            ) {
                if(viewHolderThunder != null && ThunderUtil.canDrop(arrayOf<Any>(onItemClick, account, v), arrayOf<Class<*>>(Function1::class.java, UrsAccountInfo::class.java, View::class.java), null, viewHolderThunder,true, 10247)){
                    ThunderUtil.dropVoid(arrayOf<Any>(onItemClick, account, v), arrayOf<Class<*>>(Function1::class.java, UrsAccountInfo::class.java, View::class.java), null, viewHolderThunder,true, 10247)
                    return
                }
                ThunderUtil.canTrace(10247)
                // Only the account name is passed on; the account type and the other fields of
                // UrsAccountInfo are not.
                onItemClick(SelectedUrsInfo(account.account))
            }
        }

        companion object {
            /**
             * thunder guards the adapter methods, and viewHolderThunder guards the holder's bind
             * and onClick.
             */
            var thunder: Thunder? = null

            var viewHolderThunder: Thunder? = null
        }
    }
}
