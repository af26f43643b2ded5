/*
 * Pages the user's orders into a ListView. The factories store the filters as arguments, onCreate
 * reads status, server type and mode, and onCreateView builds the list and an OrderListAdapter
 * whose pay, cancel and refund controls open the confirm page, send a cancel request or open the
 * detail page. refresh resets the paging state and asks for page 1, and scrolling to the last row
 * asks for the next page. A generation counter, requestSeq, ties each reply to the refresh that
 * started it, so replies from before a refresh are dropped.
 */
package com.netease.cbg.fragments;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ListView;

import androidx.annotation.Nullable;

import com.netease.cbg.adapter.OrderListAdapter;
import com.netease.cbg.common.ActionBroadcasts;
import com.netease.cbg.http.cbgapi.OrderApi;
import com.netease.cbg.models.Order;
import com.netease.cbg.viewholder.OrderControlViewHolder;
import com.netease.cbgbase.utils.ToastUtils;
import com.netease.xyqcbg.activities.HomeActivity;
import com.netease.xyqcbg.activities.OrderConfirmActivity;
import com.netease.xyqcbg.activities.OrderDetailActivity;
import com.netease.xyqcbg.net.BaseHttpCallback;
import com.netease.xyqcbg.statis.action.ScanAction;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import page.PageShowable;

/**
 * One page of the user's orders: all, in-server or cross-server orders (all_orders, my_orders,
 * cross_server_orders), optionally of one status, paged as the list scrolls to its end. A host
 * that sets an OrderSelectListener gets the tapped order; otherwise a tap opens the order's detail.
 * Each row shows its status, and an unpaid one its pay and cancel controls. The page reloads when
 * an order changes (the order-invalid broadcast that paying, cancelling and ordering send).
 */
public class OrderSubFragment extends BaseReceiverFragment implements PageShowable, RefreshableFragment {

    /**
     * Implemented by a host that wants the tapped order itself instead of the detail page.
     */
    public interface OrderSelectListener {
        void onOrderSelected(Order order);
    }

    /**
     * May be null or empty, in which case no status parameter is sent and all statuses are listed.
     */
    private String status;
    /**
     * Chooses the endpoint in apiName; "all" when the argument is missing.
     */
    private String serverType;
    /**
     * Passed unchanged to the adapter.
     */
    private int mode;
    private OrderSelectListener orderSelectListener;
    private OrderListAdapter adapter;
    /**
     * Highest page shown so far, 0 right after refresh; scrolling asks for loadedPage + 1.
     */
    private int loadedPage;
    /**
     * At most one page request is in flight; loadPage returns while this is set.
     */
    private boolean loading;
    /**
     * Set by an empty page, is_last_page or a parse error, and stops scroll paging until the next
     * refresh.
     */
    private boolean lastPage;
    /**
     * Generation of the current load. Example: a page-3 request goes out with seq 4, refresh
     * raises it to 5 and asks for page 1; the page-3 reply sees 4 ≠ 5 and neither fills the list
     * nor clears loading.
     */
    private int requestSeq;

    /**
     * Lists every server type in mode 0 and also stores the pickup and wait-to-pay flags in the
     * arguments.
     */
    public static OrderSubFragment newInstance(String status, boolean pickupFilter, boolean waitToPayFilter, String title) {
        Bundle args = baseArgs(status, "all", 0, title);
        args.putBoolean("pickup_filter", pickupFilter);
        args.putBoolean("wait_to_pay_filter", waitToPayFilter);
        return create(args);
    }

    /**
     * The full form: server type, mode, delivery query, batch pay and scan action all go into the
     * arguments.
     */
    public static OrderSubFragment newInstance(String status, boolean queryDelivery, boolean showBatchPay, String serverType,
                                               int mode, ScanAction scanAction, String title) {
        Bundle args = baseArgs(status, serverType, mode, title);
        args.putBoolean("query_delivery", queryDelivery);
        args.putBoolean("show_batch_pay", showBatchPay);
        args.putParcelable("scan_action", scanAction);
        return create(args);
    }

    /**
     * No status, so every status of the given server type.
     */
    public static OrderSubFragment newInstance(String serverType, int mode, String title) {
        return create(baseArgs(null, serverType, mode, title));
    }

    private static Bundle baseArgs(String status, String serverType, int mode, String title) {
        Bundle args = new Bundle();
        args.putString("status", status);
        args.putString("server_type", serverType);
        args.putInt("mode", mode);
        args.putString("title", title);
        return args;
    }

    private static OrderSubFragment create(Bundle args) {
        OrderSubFragment fragment = new OrderSubFragment();
        fragment.setArguments(args);
        return fragment;
    }

    public void setOnOrderSelectListener(OrderSelectListener listener) {
        this.orderSelectListener = listener;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle args = getArguments() != null ? getArguments() : new Bundle();
        status = args.getString("status");
        // getString with a default also returns "all" when the stored value is null, as the first
        // factory cannot store here.
        serverType = args.getString("server_type", "all");
        mode = args.getInt("mode");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        ListView listView = new ListView(inflater.getContext());
        // A new adapter for each created view; onPageLoaded ignores replies while it is still
        // null.
        adapter = new OrderListAdapter(inflater.getContext());
        adapter.setMode(mode);
        adapter.setShowControls(true);
        adapter.setConfig(product);
        adapter.setListener(new OrderControlViewHolder.OrderControlListener() {
            @Override
            public void onPay(Order order) {
                // The confirm page takes a list, so the single order is wrapped in one.
                ArrayList<Order> orders = new ArrayList<>();
                orders.add(order);
                startActivity(new Intent(getContext(), OrderConfirmActivity.class).putParcelableArrayListExtra("key_order_list", orders));
            }

            @Override
            public void onCancel(Order order) {
                // After a successful cancel the list is loaded again from page 1.
                OrderApi.INSTANCE.cancelOrder(product, order.orderid_to_epay, new BaseHttpCallback(getContext(), true) {
                    @Override
                    protected void onSuccess(JSONObject result) {
                        ToastUtils.showToastText(getContext(), "取消订单成功");
                        refresh();
                    }
                });
            }

            @Override
            public void onRefund(Order order) {
                // Refunds are handled on the order's detail page.
                openOrder(order);
            }
        });
        listView.setAdapter(adapter);
        // With a select listener set, a tap hands the order to the host and the detail page does
        // not open.
        listView.setOnItemClickListener((parent, view, position, id) -> {
            if (orderSelectListener != null) {
                orderSelectListener.onOrderSelected(adapter.getItem(position));
            } else {
                openOrder(adapter.getItem(position));
            }
        });
        listView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // True once the last row is visible, e.g. 20 rows, first visible 14, 6 visible: 14
                // + 6 ≥ 20. Repeated calls while scrolling are stopped by the loading and lastPage
                // checks; an empty list never pages.
                if (totalItemCount > 0 && firstVisibleItem + visibleItemCount >= totalItemCount) {
                    loadPage(loadedPage + 1);
                }
            }
        });
        return listView;
    }

    /** The order's detail page (its refund state included). */
    private void openOrder(Order order) {
        // The detail page is found by orderid_to_epay only.
        startActivity(new Intent(getContext(), OrderDetailActivity.class).putExtra("key_orderid_to_epay", order.orderid_to_epay));
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The home loads its order pages when 订单 is shown (a visitor may not open it).
        if (!(getActivity() instanceof HomeActivity)) {
            refresh();
        }
    }

    @Override
    public void onPageShow() {
        // Each time the page is shown it loads again from page 1.
        refresh();
    }

    @Override
    protected void collectActions(List<String> actions) {
        // The only broadcast this page listens for.
        actions.add(ActionBroadcasts.orderInvalidAction);
    }

    @Override
    protected void onAction(String action, Intent intent) {
        // Any received action reloads from page 1.
        refresh();
    }

    @Override
    public void refresh() {
        // loading is cleared here so page 1 can start even while an older request is still in
        // flight; its reply is then dropped by requestSeq.
        loadedPage = 0;
        lastPage = false;
        loading = false;
        requestSeq++;
        loadPage(1);
    }

    private String apiName() {
        // "server" maps to my_orders, "cross_server" to cross_server_orders, and any other value,
        // "all" included, to all_orders.
        if ("server".equals(serverType)) {
            return "user_info.py?act=my_orders";
        }
        if ("cross_server".equals(serverType)) {
            return "user_info.py?act=cross_server_orders";
        }
        return "user_info.py?act=all_orders";
    }

    private void loadPage(final int page) {
        // Without a product or context nothing is sent and loading stays false, so a later call
        // can try again.
        if (loading || lastPage || product == null || getContext() == null) {
            return;
        }
        loading = true;
        // Captured now so the reply can be checked against the generation that asked for it.
        final int seq = requestSeq;
        Map<String, String> params = new HashMap<>();
        params.put("page", String.valueOf(page));
        // Both null and empty status leave the parameter out.
        if (!TextUtils.isEmpty(status)) {
            params.put("status", status);
        }
        product.getHttp().getApi(apiName(), params, new BaseHttpCallback(getContext()) {
            @Override
            protected void onSuccess(JSONObject result) {
                // Replies from before the last refresh are thrown away.
                if (seq == requestSeq) {
                    onPageLoaded(page, result);
                }
            }

            @Override
            protected void onFinish() {
                super.onFinish();
                // Only the current generation clears loading, so an old reply cannot free the flag
                // of a newer request.
                if (seq == requestSeq) {
                    loading = false;
                }
            }
        });
    }

    private void onPageLoaded(int page, JSONObject result) {
        if (adapter == null) {
            return;
        }
        try {
            List<Order> orders = Order.parseList(result.optJSONArray("orders"));
            // Page 1 replaces the rows; later pages are appended.
            if (page == 1) {
                adapter.setDatas(orders);
            } else {
                adapter.addAll(orders);
            }
            adapter.notifyDataSetChanged();
            loadedPage = page;
            // An empty page ends paging even without is_last_page.
            lastPage = orders.isEmpty() || result.optBoolean("is_last_page");
        } catch (JSONException e) {
            // A parse error stops paging and leaves loadedPage and the rows as they were.
            lastPage = true;
        }
    }
}
