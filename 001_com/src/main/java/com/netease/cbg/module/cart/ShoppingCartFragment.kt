/*
 * Shows the signed-in user's shopping cart as a single-page list of unpaid orders and lets them
 * pay for or cancel a selection. FlowListHelper and a PagedLoader fetch the cart and fill
 * CartAdapter.orders, and every refresh drops back to normal mode with all orders selected. The
 * adapter's selection changes flow through selectionListener into updateTotal, which rewrites the
 * bottom bar's button, total and click handler. The loaded flag decides whether resuming
 * refetches: parsing a response sets it, while an account switch or an order-invalid broadcast
 * clears it. Paying goes either to direct order confirmation or, after a dialog, to the legacy pay
 * flow; cancelling calls the trade API and then refreshes.
 */
package com.netease.cbg.module.cart

import app.tracking.ClickEvent
import app.tracking.EmptyPageLog
import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import androidx.recyclerview.widget.RecyclerView
import com.netease.cbg.R
import com.netease.cbg.activities.OrderDetailActivity
import com.netease.cbg.common.ActionBroadcasts
import com.netease.cbg.common.EventTracker
import com.netease.cbg.common.LoginInformation
import com.netease.cbg.common.ProductContext
import com.netease.cbg.fragments.BaseHomeFragment
import com.netease.cbg.fragments.CbgBaseFragment
import com.netease.cbg.helper.BikeHelper
import com.netease.cbg.models.Order
import com.netease.cbg.pay.EpayPayHelper
import com.netease.cbg.util.EquipViewUtils
import com.netease.cbg.util.MoneyFormatter
import com.netease.cbg.viewholder.OrderViewHolder
import com.netease.cbgbase.utils.DialogHelper
import com.netease.cbgbase.utils.ToastUtils
import com.netease.cbgbase.utils.UrlUtils
import com.netease.cbgbase.widget.PriceTextView
import com.netease.cbgbase.widget.rv.FlowRecyclerView
import com.netease.xyqcbg.net.BaseHttpCallback
import com.netease.xyqcbg.net.CbgRequestBuilder
import dranera.MainThreadErrorCatcher
import listpaging.FlowListHelper
import kotlin.LazyThreadSafetyMode
import org.json.JSONObject
import r4.DataChangeListener
import app.collect.PagedLoader

class ShoppingCartFragment : BaseHomeFragment(), DataChangeListener {

    /**
     * True while the bottom bar offers cancelling instead of paying; enterEditMode and
     * exitEditMode keep it in step with the adapter's select mode.
     */
    private var editMode = false
    /**
     * Set once a response is parsed; while false, refreshData fetches again the next time the
     * fragment is resumed.
     */
    private var loaded = false
    /**
     * Drives updateMenu: the edit toggle is offered only when the last refresh returned at least
     * one order.
     */
    private var hasOrders = false
    private lateinit var cartAdapter: CartAdapter
    private var listLoader: FlowListHelper<Order>? = null
    /**
     * Resolved on first use through findViewById, so it must not be touched before the view
     * exists; it is built once and reused even after setupViews runs again.
     */
    private val bottomBar by lazy(LazyThreadSafetyMode.NONE) { BottomBarHolder(this) }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_shopping_cart, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setupViews()
    }

    private fun setupViews() {
        // A new adapter with an empty list is built on every setup, so the list, selection and
        // listener all start fresh; the loader below is bound to this instance.
        cartAdapter = CartAdapter(requireContext(), productFactoryChecked, arrayListOf())
        initToolbar()
        setupList()
        initView()
    }

    private fun setupList() {
        EquipViewUtils.setEmptyViewInternal(
            bottomBar.flowRecyclerView, "购物车中没有商品",
            R.drawable.ic_shopping_cart_empty, false
        )
        listLoader = FlowListHelper<Order>(context, bottomBar.flowRecyclerView).apply {
            // The loader is read through the property here, so pull-to-refresh always targets
            // whichever helper is current.
            bottomBar.flowRecyclerView.setOnRefreshListener { listLoader?.refresh() }
            setLoader(
                object : PagedLoader<Order>(this@ShoppingCartFragment.context, cartAdapter) {
                    @SuppressLint("NotifyDataSetChanged")
                    override fun onLoadMoreData(items: List<Order>?) {
                        super.onLoadMoreData(items)
                        // The base class is notified first, even when the page is null; only
                        // non-null pages are appended.
                        items ?: return
                        cartAdapter.orders.addAll(items)
                        adapter.notifyDataSetChanged()
                    }

                    override fun onLoadFinished(items: List<Order>?, response: JSONObject?) {
                        super.onLoadFinished(items, response)
                        EmptyPageLog.reportEmptyPage(items, null, mView, "")
                    }

                    override fun parseData(response: JSONObject?): List<Order> {
                        // Marking the data as loaded here means even a null response stops
                        // onResume from refetching until something clears the flag.
                        loaded = true
                        if (response != null) {
                            return Order.parseList(response.optJSONArray("orders"))
                        }
                        return arrayListOf()
                    }

                    @SuppressLint("NotifyDataSetChanged")
                    override fun onRefreshData(items: List<Order>?) {
                        super.onRefreshData(items)
                        // A null result leaves the current rows in place, but the branch below
                        // still hides the action bar and reports an empty cart.
                        if (items != null) {
                            cartAdapter.orders.clear()
                            cartAdapter.orders.addAll(items)
                            cartAdapter.notifyDataSetChanged()
                        }
                        if (items.isNullOrEmpty()) {
                            hasOrders = false
                            bottomBar.actionBar.visibility = View.GONE
                            // The empty-cart hook runs only while the fragment is on screen, so a
                            // background refresh never triggers it.
                            if (isFragmentResumed) {
                                mProductFactory.cartEmptyHandler.onCartEmpty(activity)
                            }
                        } else {
                            hasOrders = true
                            bottomBar.actionBar.visibility = View.VISIBLE
                        }
                        // Each refresh leaves edit mode, which reselects every order, so the
                        // totals match the new list.
                        exitEditMode()
                        updateMenu()
                    }

                    // Every response is reported as the last page, so the cart is handled as one
                    // page.
                    override fun isLastPage(items: List<Order>?, response: JSONObject?): Boolean = true

                }.apply {
                    val request =
                        CbgRequestBuilder.newRequestFromBundle(
                            productFactoryChecked,
                            "app-api/user_info.py?act=shopcart",
                            Bundle()
                        )
                    setRequest(request)
                }
            )
        }
    }

    private fun initToolbar() {
        setupToolbar()
        // When the caller asks for a back button, the status bar view is hidden as well; it
        // defaults to false when no arguments are passed.
        val needReturn = arguments?.getBoolean("KEY_IS_NEED_RETURN") ?: false
        setDisplayHomeAsUpEnabled(needReturn)
        bottomBar.statusBar.visibility = if (needReturn) View.GONE else View.VISIBLE
        mToolbar.title = ""
        menuHelper?.showDefaultMenu()

        mToolbar.setOnMenuItemClickListener { item: MenuItem ->
            if (!editMode) {
                enterEditMode()
                editMode = true
            } else {
                exitEditMode()
                editMode = false
            }
            updateMenu()
            true
        }
    }

    private fun updateMenu() {
        val menu = mToolbar.menu ?: return
        // The menu is rebuilt from scratch each time, so the item added below never appears twice.
        menu.clear()
        if (hasOrders) {
            if (editMode) {
                menu.add("").setShowAsActionFlags(MenuItem.SHOW_AS_ACTION_ALWAYS)
            } else {
                menu.add("").setShowAsActionFlags(MenuItem.SHOW_AS_ACTION_ALWAYS)
            }
        }
        menuHelper?.createOptionsMenu(menu)
    }

    override fun onResume() {
        super.onResume()
        // Not forced: this only fetches when nothing has loaded yet or the cart was invalidated.
        refreshData(false)
    }

    @SuppressLint("NotifyDataSetChanged")
    override fun onSwitchSuccess() {
        super.onSwitchSuccess()
        // Clearing loaded makes the next resume fetch the cart for the new account, after the
        // views and adapter are rebuilt.
        loaded = false
        setupViews()
        cartAdapter.orders.clear()
        cartAdapter.notifyDataSetChanged()
    }

    override fun onDataChanged() {
        // Forced only outside edit mode and when rows are already shown; otherwise it falls back
        // to the loaded check, so a selection in progress is not wiped out by a refresh.
        refreshData(!editMode && cartAdapter.itemCount > 0)
    }

    override fun collectActions(actions: MutableList<String>) {
        super.collectActions(actions)
        // Registers for the invalid-order broadcast that cancelOrders itself sends, so a cancel
        // here also marks this cart as stale.
        actions.add(ActionBroadcasts.ACTION_ORDER_INVALID)
    }

    override fun onAction(action: String, intent: Intent) {
        super.onAction(action, intent)
        when (intent.action) {
            ActionBroadcasts.ACTION_ORDER_INVALID -> {
                loaded = false
            }
        }
    }

    private fun refreshData(force: Boolean = false) {
        // Without a signed-in role nothing is fetched and the list keeps whatever it showed
        // before.
        if (!LoginInformation.getInstance().hasLoggedInRole()) {
            return
        }
        if (force || (!loaded && isFragmentResumed)) {
            listLoader?.refresh()
        }
    }

    /**
     * Rebuilds the bottom bar from the current selection; the button's click target is swapped
     * here, so it always matches the current mode.
     */
    private fun updateTotal() {
        val selectSize = cartAdapter.selectedOrders.size
        // The select-all icon is lit only when every row is selected; with no orders at all, 0 ==
        // 0 also lights it.
        bottomBar.allSelectIcon.isSelected = selectSize == cartAdapter.orders.size
        if (editMode) {
            bottomBar.actionButton.text = "".format(selectSize.toString())
            EventTracker.getInstance().trackClick(bottomBar.actionButton, ClickEvent.CART_CANCEL)
            bottomBar.actionButton.setOnClickListener(this::onActionClick)
        } else {
            bottomBar.actionButton.text = "".format(selectSize.toString())
            // Totals are summed in fen: two selected orders of 1500 and 2500 give 4000, which
            // setPriceFen shows as 40.00.
            val totalPrice = cartAdapter.selectedOrders.map { it.price_total }.sum()
            bottomBar.totalPrice.setPriceFen(totalPrice)
            EventTracker.getInstance().trackClick(bottomBar.actionButton, ClickEvent.CART_PAY)
            // The total is captured when this handler is made, so the handler is rebuilt on every
            // selection change to keep it current.
            bottomBar.actionButton.setOnClickListener { view ->
                onPayClick(
                    totalPrice,
                    view
                )
            }
        }
        // A click needs at least one selected order, which cancelOrders relies on when it reads
        // the first order's server id.
        bottomBar.actionButton.isEnabled = selectSize > 0
    }

    private fun onActionClick(view: View) {
        // Only the second button acts: it cancels the orders selected when it is pressed, not the
        // ones selected when the dialog opened.
        DialogHelper.showDialogWithButtons(
            context,
            "",
            "",
            "",
            { _, _ -> }, { _, _ -> cancelOrders(cartAdapter.selectedOrders) })
    }

    private fun onPayClick(totalPrice: Long, view: View) {
        confirmPay(cartAdapter.selectedOrders, totalPrice)
    }

    private fun initView() {
        bottomBar.allSelectLayout.setOnClickListener(this::onSelectAllClick)
        // Runs after every selection change in the adapter, keeping the select-all icon and the
        // totals up to date.
        cartAdapter.selectionListener = {
            bottomBar.allSelectIcon.isSelected =
                cartAdapter.orders.size == cartAdapter.selectedOrders.size
            updateTotal()
        }
    }

    private fun onSelectAllClick(view: View) {
        // The icon's new state decides the action; the adapter's listener then sets it again from
        // the real counts.
        bottomBar.allSelectIcon.isSelected = !bottomBar.allSelectIcon.isSelected
        val isSelectAll = bottomBar.allSelectIcon.isSelected
        if (isSelectAll) {
            cartAdapter.selectAll()
        } else {
            cartAdapter.deselectAll()
        }
    }

    private fun enterEditMode() {
        editMode = true
        bottomBar.allSelectLayout.visibility = View.VISIBLE
        bottomBar.totalLayout.visibility = View.INVISIBLE
        bottomBar.allSelectIcon.isSelected = false
        // Edit mode starts with nothing selected, so the cancel button is disabled until the user
        // picks orders.
        cartAdapter.enterSelectMode()
        updateTotal()
    }

    private fun exitEditMode() {
        editMode = false
        bottomBar.allSelectLayout.visibility = View.GONE
        bottomBar.totalLayout.visibility = View.VISIBLE
        // Leaving edit mode selects every order, so the default pay action covers the whole cart.
        bottomBar.allSelectIcon.isSelected = true
        cartAdapter.resetSelectMode()
        updateTotal()
    }

    private fun confirmPay(orders: List<Order>, totalPrice: Long) {
        // When the product enables direct confirmation, the orders go straight to EpayPayHelper
        // without the local dialog.
        if (productFactoryChecked.productConfig.directOrderConfirm.isEnabled()) {
            EpayPayHelper.confirmOrders(requireActivity(), orders)
            return
        }
        val count = orders.size.toString()
        val totalPriceFormat = MoneyFormatter.formatCents(totalPrice)
        val msg = "".format(count, totalPriceFormat)
        DialogHelper.showOkDialogWithTitle(
            mActivity, msg, "",
        ) { dialog, which -> payOrders(orders) }
    }

    private fun payOrders(orders: List<Order>) {
        // The pay ids are joined with commas, e.g. "a1,b2"; joinNonEmpty is given every order's
        // id.
        val splice = UrlUtils.joinNonEmpty(orders.map { it.orderid_to_epay }, ",")
        try {
            // A single order passes its equipment storage type; a batch of several always passes
            // 0.
            val orderType = if (orders.size == 1) orders[0].equip.storage_type else 0
            EpayPayHelper.startLegacyPay(
                activity, splice,
                6,
                orderType, productFactoryChecked.productKey
            )
        } catch (e: Exception) {
            // A failed pay launch is reported instead of thrown, so the cart stays on screen.
            MainThreadErrorCatcher.reportException(e)
        }
    }

    private fun cancelOrders(orders: List<Order>) {
        val splice = UrlUtils.joinNonEmpty(orders.map { it.orderid_to_epay }, ",")
        val request: HashMap<String, String> = hashMapOf("act" to "cancel_order")
        request["order_sn"] = splice
        // The whole batch is sent with the server id of the first order only.
        request["serverid"] = orders[0].equip.serverid.toString()
        productFactoryChecked.networkClient.getApi(
            "user_trade.py",
            request,
            object : BaseHttpCallback(context, true) {
                override fun onSuccess(result: JSONObject) {
                    // The broadcast clears loaded here and in any other listener, then the list is
                    // refreshed at once instead of waiting for the next resume.
                    LocalBroadcastManager.getInstance(context)
                        .sendBroadcast(Intent(ActionBroadcasts.ACTION_ORDER_INVALID))
                    BikeHelper.sendEmpty("EVENT_ORDER_CHANGED")
                    ToastUtils.showToastText(context, "")
                    listLoader?.refresh()
                }
            })
    }

    companion object

    @SuppressLint("NotifyDataSetChanged")
    private class CartAdapter(
        private val context: Context, private val productFactory: ProductContext,
        val orders: ArrayList<Order>,
    ) : RecyclerView.Adapter<CartAdapter.ViewHolder>() {
        /**
         * Receives the live selection list after each change; callers read it, they do not keep a
         * copy.
         */
        var selectionListener: ((ArrayList<Order>) -> Unit)? = null
        private var selectMode = false
        /**
         * Holds the same Order objects as the list; rows check membership with contains, so a
         * refresh that brings new objects needs a fresh selection, which exitEditMode provides.
         */
        val selectedOrders: ArrayList<Order> = ArrayList()


        fun enterSelectMode() {
            selectMode = true
            // Entering select mode clears the selection and rebinds every row so the check boxes
            // appear.
            deselectAll()
        }

        fun resetSelectMode() {
            selectMode = false
            // Leaving select mode selects every order, which is the state payment uses.
            selectAll()
        }

        fun selectAll() {
            selectedOrders.clear()
            selectedOrders.addAll(orders)
            notifyDataSetChanged()
            selectionListener?.invoke(selectedOrders)
        }

        fun deselectAll() {
            selectedOrders.clear()
            notifyDataSetChanged()
            selectionListener?.invoke(selectedOrders)
        }

        class ViewHolder(val orderHolder: OrderViewHolder) :
            RecyclerView.ViewHolder(orderHolder.mView) {
            /**
             * The check box is found in the order view's own layout and is shown only in select
             * mode.
             */
            val selectView: View = itemView.findViewById(R.id.ivSelect)
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
            val orderHolder = OrderViewHolder.create(parent, productFactory)
            orderHolder.isCartItem = true
            return ViewHolder(orderHolder)
        }

        override fun onBindViewHolder(holder: ViewHolder, position: Int) {
            val order = orders[position]
            // The last row is flagged so the order view can lay it out differently.
            val isLast = position == orders.size - 1
            holder.orderHolder.bind(order, isLast, position)
            holder.orderHolder.updateView()
            holder.selectView.visibility = if (selectMode) View.VISIBLE else View.GONE
            holder.selectView.isSelected = selectedOrders.contains(order)
            // Listeners are set again on each bind, so a recycled holder always acts on the order
            // it now shows.
            holder.selectView.setOnClickListener { onItemCheckClick(holder, order, it) }
            holder.orderHolder.mView.setOnClickListener { onItemClick(order, it) }
        }

        override fun getItemCount(): Int {
            return orders.size
        }

        private fun onItemCheckClick(holder: ViewHolder, order: Order, view: View) {
            // The check box is toggled in place instead of rebinding the row, and the selection
            // list follows its new state.
            holder.selectView.isSelected = !holder.selectView.isSelected
            if (holder.selectView.isSelected) {
                selectedOrders.add(order)
            } else {
                selectedOrders.remove(order)
            }
            selectionListener?.invoke(selectedOrders)
        }

        private fun onItemClick(order: Order, view: View) {
            // Taps open order details only outside select mode; in select mode only the check box
            // responds.
            if (!selectMode) {
                val bundle = Bundle()
                bundle.putParcelable("extra_order_info", order)
                val intent = Intent(context, OrderDetailActivity::class.java)
                intent.putExtras(bundle)
                context.startActivity(intent)
            }
        }
    }

    /**
     * Looks up each bottom bar and list view once from the fragment's inflated layout, so the
     * fragment does not have to search again.
     */
    private class BottomBarHolder(fragment: CbgBaseFragment) {
        val statusBar: View = fragment.findViewById(R.id.statusBar)
        val flowRecyclerView: FlowRecyclerView =
            fragment.findViewById(R.id.flowRecyclerView) as FlowRecyclerView
        val actionButton: TextView = fragment.findViewById(R.id.btnAction) as TextView
        val totalPrice: PriceTextView = fragment.findViewById(R.id.tvTotalPrice) as PriceTextView
        val totalLayout: View = fragment.findViewById(R.id.layoutTotal)
        val allSelectLayout: View = fragment.findViewById(R.id.layoutAllSelect)
        val allSelectIcon: View = fragment.findViewById(R.id.ivAllSelect)
        val actionBar: View = fragment.findViewById(R.id.layoutActionBar)
    }
}
