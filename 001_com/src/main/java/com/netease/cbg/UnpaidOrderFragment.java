/*
 * Shows the signed-in user's unpaid orders in a pull-to-refresh list. A tap opens an order, a long
 * press deletes one, and the bottom bar pays all of them in one merged payment. Data loads lazily:
 * lazyRefreshData fetches only once the views exist, the page is visible and resumed, and the
 * cached list is not marked valid. A delete, or the end of the batch-pay countdown, sends a local
 * ACTION_UNPAID_ORDER_INVALID broadcast; its receiver clears mDataIsValid and reloads. Each load
 * replaces mDataList, which the adapter, the batch-pay dialog and batchPay all read, and restarts
 * the countdown.
 */
package com.netease.cbg;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.CountDownTimer;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import android.util.SparseArray;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.loopj.android.http.RequestParams;
import com.netease.cbg.common.BarFragmentBase;
import com.netease.cbg.common.GlobalConfigManager;
import com.netease.cbg.common.MpayWraper;
import com.netease.cbg.common.ProductFactory;
import com.netease.cbg.network.CbgAsyncHttpResponseHandler;
import com.netease.cbg.util.DataStructUtil;
import com.netease.cbg.util.ViewUtils;
import com.netease.cbg.widget.CbgConfirmDialog;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class UnpaidOrderFragment extends BarFragmentBase {
    /**
     * Local broadcast action that marks the list stale; the receiver registered in onCreate
     * listens for it, and this fragment sends it after a delete and when the countdown ends.
     */
    public static String ACTION_UNPAID_ORDER_INVALID = "com.netease.cbg.unpaid_order_invalid";

    private DataInValidReceiver mReceiver;
    private PullToRefreshListView mPullListView;
    private ListView mListView;
    /**
     * Set only after a response parses fully, and cleared by onCreateView and by the receiver;
     * while it is true, lazyRefreshData sends no request.
     */
    private boolean mDataIsValid = false;
    private _ViewAdapger mViewAdapter;
    private ViewGroup mRootView;
    private ProgressBar mProgressBar;
    private ViewGroup mOrderLayout;

    private View mLayoutBatchPayCon;
    private FrameLayout mLayoutBatchPayButton;
    private TextView mTxtBatchPayPrice;
    private TextView mTxtCountDown;

    private BatchPayCountDown mBatchCountDown = null;
    /**
     * Replaced as a whole by each successful load, never edited in place, so the adapter, the
     * dialog text and batchPay all see the same snapshot.
     */
    private List<Map<String, String>> mDataList = new ArrayList<Map<String, String>>();
    private String mTotalPriceDesc = "";
    /**
     * Set in onStart and cleared in onFinish; while it is set, loadData drops new calls, such as a
     * pull made during the first lazy load.
     */
    private boolean isLoading = false;
    /**
     * Guards lazyRefreshData against touching views before onCreateView has built them, since
     * setUserVisibleHint can arrive earlier.
     */
    private boolean isViewPrepared = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Registered for the whole fragment lifetime and unregistered in onDestroy, so staleness
        // is tracked even while the view is gone.
        mReceiver = new DataInValidReceiver();
        LocalBroadcastManager lbm = LocalBroadcastManager.getInstance(getActivity());
        lbm.registerReceiver(mReceiver, new IntentFilter(ACTION_UNPAID_ORDER_INVALID));
    }

    @SuppressLint("InflateParams")
    @SuppressWarnings("unchecked")
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Forces a fresh load for every new view, even if the earlier data was still valid.
        mDataIsValid = false;
        mRootView = (ViewGroup) inflater.inflate(R.layout.fragment_unpaid_order, container, false);
        mOrderLayout = (ViewGroup) mRootView.findViewById(R.id.layout_order);
        mPullListView = (PullToRefreshListView) mRootView.findViewById(R.id.pull_listview_order);
        mListView = mPullListView.getRefreshableView();

        initPullListView();
        initListView();
        initProgressBar();
        initBatchPayCon();
        // Set last, so a lazy refresh only runs once every view and the adapter exist.
        isViewPrepared = true;
        return mRootView;
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser) {
            // Becoming visible is one of the four conditions lazyRefreshData needs, so the first
            // load of a hidden page waits until it is shown.
            lazyRefreshData();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        lazyRefreshData();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cancelling here stops the timer's onFinish from broadcasting after the fragment is gone.
        cancelBatchCountDown();
        LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(mReceiver);
    }

    private void cancelBatchCountDown() {
        if (mBatchCountDown != null) {
            mBatchCountDown.cancel();
            mBatchCountDown = null;
        }
    }

    private void lazyRefreshData() {
        // Each of the four checks must pass; for example, a page that is created but not yet shown
        // fails getUserVisibleHint and waits until setUserVisibleHint(true).
        if (isViewPrepared && !mDataIsValid && getUserVisibleHint() && isResumed()) {
            // The list stays hidden behind the spinner until the request's onFinish restores it.
            mOrderLayout.setVisibility(View.INVISIBLE);
            mProgressBar.setVisibility(View.VISIBLE);
            loadData();
        }
    }

    private void loadData() {
        if (getActivity() == null) return;
        // When not logged in, the toast appears only if the page is visible; the spinner and any
        // pull animation are still ended so the UI does not hang.
        if (!MpayWraper.LoginInformation.checkIsLogin()) {
            if (isVisible())
                ViewUtils.showToast(getActivity(), "您还没有登录或登录超时， 无法查看订单信息");
            if (isViewPrepared) {
                mProgressBar.setVisibility(View.INVISIBLE);
                mOrderLayout.setVisibility(View.VISIBLE);
                mPullListView.onRefreshComplete();
            }
            return;
        }
        // This check comes after the login check, so a logged-out pull still ends its animation
        // above.
        if (isLoading) return;
        RequestParams params = new RequestParams();
        // Requests the "unpaid_orders" list with empty params; the response supplies orders,
        // remain_seconds and total_price_desc.
        GlobalConfigManager.GlobalConfig.getInstance().mRootHttp.getCenterList(
                "unpaid_orders",
                params,
                new CbgAsyncHttpResponseHandler(getActivity()) {

                    @Override
                    public void onStart() {
                        super.onStart();
                        isLoading = true;
                    }

                    @Override
                    public void onFinish() {
                        super.onFinish();
                        // Runs after success and after failure alike, so the spinner never stays
                        // up.
                        mProgressBar.setVisibility(View.INVISIBLE);
                        mOrderLayout.setVisibility(View.VISIBLE);
                        mPullListView.onRefreshComplete();
                        isLoading = false;
                    }

                    @Override
                    public void onvalidResult(JSONObject response) {
                        int remainSeconds;
                        try {
                            // If parsing throws, mDataList is not reassigned, and mDataIsValid
                            // stays false so the next resume or visibility change retries.
                            JSONArray jsonDataList = response.getJSONArray("orders");
                            mDataList = DataStructUtil.parseEqiupListJSON(jsonDataList);
                            // Floors the countdown at 120 seconds: remain_seconds 30 gives 120,
                            // 300 gives 300, and a missing field gives 0 and so 120.
                            remainSeconds = Math.max(response.optInt("remain_seconds", 0), 60 * 2);
                            mTotalPriceDesc = response.optString("total_price_desc", "");
                        } catch (JSONException e) {
                            ViewUtils.showToast(getActivity(), "获取数据错误");
                            return;
                        }

                        mViewAdapter.notifyDataSetChanged();
                        // The old timer is cancelled before a new one starts, so only one
                        // countdown writes to mTxtCountDown.
                        cancelBatchCountDown();
                        // Reports the order count through mListener.onSetUnpaidOrderTip.
                        mListener.onSetUnpaidOrderTip(mDataList.size());
                        if (mDataList.size() <= 0) {
                            mLayoutBatchPayCon.setVisibility(View.GONE);
                        } else {
                            mTxtBatchPayPrice.setText(mTotalPriceDesc);
                            if (remainSeconds > 0) {
                                // 120 seconds becomes 120000 ms, ticking once per second.
                                mBatchCountDown = new BatchPayCountDown(remainSeconds * 1000, 1000);
                                mBatchCountDown.start();
                            }
                            mLayoutBatchPayCon.setVisibility(View.VISIBLE);
                        }
                        // Marked valid only after the list, price and timer have all been applied.
                        mDataIsValid = true;
                    }
                }
        );
    }

    private void initPullListView() {
        // Only a pull from the top triggers a refresh.
        mPullListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        mPullListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
            @Override
            public void onRefresh(PullToRefreshBase<ListView> refreshView) {
                // Calls loadData directly, skipping the mDataIsValid check, so a pull always
                // refetches unless the user is logged out or a load is already running.
                loadData();
            }

        });
        mPullListView.setEmptyView(mRootView.findViewById(R.id.layout_empty_result));
    }

    @SuppressWarnings("deprecation")
    private void initListView() {
        // A 10dp spacer header, not selectable. Because it shifts positions by one, the click
        // listeners look items up with getItemAtPosition rather than indexing mDataList.
        mListView.addHeaderView(createBorderView(0, ViewUtils.getDpSize(10)), null, false);
        mListView.addFooterView(
                getActivity().getLayoutInflater().inflate(R.layout.unpaid_order_list_footer,
                        null), null, false);
        mViewAdapter = new _ViewAdapger();
        mListView.setAdapter(mViewAdapter);
        mListView.setOnItemClickListener(new _OnItemClickListener());
        mListView.setOnItemLongClickListener(new _OnItemLongClickListener());
    }

    /**
     * The color is a resource id; 0 leaves the view without a background and only sets its height.
     */
    private FrameLayout createBorderView(int color, int height) {
        FrameLayout layout = new FrameLayout(getActivity());
        AbsListView.LayoutParams p = new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, height);
        if (color != 0) {
            layout.setBackgroundColor(getResources().getColor(color));
        }
        layout.setLayoutParams(p);
        return layout;
    }

    private void initProgressBar() {
        // Built in code and added to the root view, centered; it starts visible and is toggled by
        // lazyRefreshData and the request callbacks.
        mProgressBar = new ProgressBar(getActivity());
        mProgressBar.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,
                FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        mProgressBar.setVisibility(View.VISIBLE);
        mRootView.addView(mProgressBar);
    }

    private void initBatchPayCon() {
        mLayoutBatchPayCon = mRootView.findViewById(R.id.layout_batch_pay_con);
        mTxtBatchPayPrice = (TextView) mRootView.findViewById(R.id.txt_batch_pay_price);
        mLayoutBatchPayButton = (FrameLayout) mRootView.findViewById(R.id.layout_batch_pay_button);
        mTxtCountDown = (TextView) mRootView.findViewById(R.id.txt_count_down);

        mLayoutBatchPayButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Uses the count and total price from the last successful load, which is the same
                // list that batchPay will submit.
                String msg = String.format("您共有%s件待付款商品\n需支付%s元", String.valueOf(mDataList.size()),
                    mTotalPriceDesc);

                CbgConfirmDialog.CbgConfirmDialogClickListener confirmDialogListener = new CbgConfirmDialog.CbgConfirmDialogClickListener() {
                    @Override
                    public void onLeftButtonClick() {}

                    @Override
                    public void onRightButtonClick() {
                        // Only the right button, "确定付款", starts payment; the left button just
                        // closes the dialog.
                        batchPay();
                    }
                };

                CbgConfirmDialog dialog = new CbgConfirmDialog(
                    getActivity(),
                    "提示",
                    msg,
                    "取消", "确定付款");

                dialog.setClickListener(confirmDialogListener);
                dialog.show();
            }
        });
    }

    private class _ViewAdapger extends BaseAdapter {
        /**
         * Index-aligned with the keys array in setTexts: the i-th key fills the i-th TextView.
         */
        private int textViewResIds[] = {R.id.txt_sub_title, R.id.txt_equip_title,
                R.id.txt_equip_short_desc, R.id.txt_equip_price};

        @Override
        public int getCount() {
            return mDataList.size();
        }

        @Override
        public Object getItem(int position) {
            return mDataList.get(position);
        }

        @Override
        public long getItemId(int position) {
            // Every id is 0; the click listeners take the position instead.
            return 0;
        }

        @SuppressLint("InflateParams")
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            Map<String, String> data = mDataList.get(position);
            View v;
            ViewHolder holder;
            // A new row is inflated only when there is no view to recycle, and its TextViews are
            // found once and cached in the ViewHolder tag.
            if (convertView == null) {
                v = getActivity().getLayoutInflater().inflate(R.layout.normal_order_item, parent,
                        false);
                holder = new ViewHolder();
                initViewHolder(v, holder);
                v.setTag(holder);
            } else {
                v = convertView;
                holder = (ViewHolder) v.getTag();
            }
            setTexts(data, holder);
            // The image loader fetches the icon URL for this row; recycled rows get the new URL
            // each time.
            ImageLoader.getInstance().displayImage(data.get("icon"), holder.imageViewIcon);
            return v;
        }

        private void initViewHolder(View v, ViewHolder holder) {
            for (int i = 0; i < textViewResIds.length; i++) {
                int resId = textViewResIds[i];
                holder.mapTextView.put(resId, (TextView) v.findViewById(resId));
            }
            holder.imageViewIcon = (ImageView) v.findViewById(R.id.imgview_equip_icon);
        }

        private void setTexts(Map<String, String> data, ViewHolder holder) {
            // For example, "subtitle" goes to txt_sub_title and "price_desc" goes to
            // txt_equip_price.
            String[] keys = {"subtitle", "equip_name", "level_desc", "price_desc"};
            for (int i = 0; i < textViewResIds.length; i++) {
                int resId = textViewResIds[i];
                holder.mapTextView.get(resId).setText(data.get(keys[i]));
            }
        }

    }

    private class ViewHolder {
        /**
         * Keyed by layout resource id, holding each row's four TextViews.
         */
        public SparseArray<TextView> mapTextView;
        public ImageView imageViewIcon;

        ViewHolder() {
            mapTextView = new SparseArray<TextView>();
        }
    }

    private class _OnItemLongClickListener implements AdapterView.OnItemLongClickListener {

        @Override
        public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {

            @SuppressWarnings("unchecked")
            final Map<String, String> equipInfo = (Map<String, String>) parent
                    .getItemAtPosition(position);

            CbgConfirmDialog dialog = new CbgConfirmDialog(
                    getActivity(),
                    "提示",
                    "确定删除该订单吗？",
                    "取消", "确定");
            dialog.setClickListener(new CbgConfirmDialog.CbgConfirmDialogClickListener() {
                @Override
                public void onLeftButtonClick() {}

                @Override
                public void onRightButtonClick() {
                    deleteOrder(equipInfo);
                }
            });
            dialog.show();
            // Returning true consumes the long press, so no item click follows it.
            return true;
        }
    }

    private class _OnItemClickListener implements AdapterView.OnItemClickListener {

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            Intent intent = new Intent(getActivity(), OrderDetailActivity.class);
            Bundle b = new Bundle();
            // The order detail screen receives the whole row map; this cast requires the maps
            // built by parseEqiupListJSON to be Serializable.
            b.putSerializable("equip_info", (Serializable) parent.getItemAtPosition(position));
            intent.putExtras(b);
            startActivity(intent);
        }
    }

    private void deleteOrder(Map<String, String> equipInfo) {
        // The order's product picks which backend handles the cancel request.
        String product = equipInfo.get("product");
        RequestParams params = new RequestParams();
        params.put("act", "cancel_order");
        params.put("serverid", equipInfo.get("equip_serverid"));
        params.put("order_sn", equipInfo.get("order_sn"));
        CbgAsyncHttpResponseHandler delOrderHandler = new CbgAsyncHttpResponseHandler(getActivity()) {
            @Override
            public void onvalidResult(JSONObject response) {
                ViewUtils.showToast(getActivity(), "删除成功");
                // Instead of removing the row locally, the broadcast marks the list stale so the
                // receiver reloads it from the server.
                Intent intent = new Intent(ACTION_UNPAID_ORDER_INVALID);
                LocalBroadcastManager.getInstance(getActivity()).sendBroadcast(intent);
            }
        };
        delOrderHandler.setDialog("处理中...", false);
        ProductFactory.getProduct(product).Http.get("user_trade.py", params, delOrderHandler);
    }

    private class DataInValidReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // The reload only happens if the view is ready, visible and resumed; otherwise it
            // waits for the next onResume or visibility change.
            mDataIsValid = false;
            lazyRefreshData();
        }

    }

    private void batchPay() {
        StringBuilder sb = new StringBuilder();

        // Joins every order as product_ordersn, separated by commas; two orders p1/a and p2/b give
        // "p1_a,p2_b".
        for (int i = 0; i < mDataList.size(); i++) {
            if (i != 0)
                sb.append(",");
            Map<String, String> item = mDataList.get(i);
            sb.append(String.format("%s_%s", item.get("product"), item.get("order_sn")));
        }

        payOrder(sb.toString());
    }

    private void payOrder(String order) {
        RequestParams params = new RequestParams();
        params.put("order", order);
        GlobalConfigManager.GlobalConfig.getInstance().mRootHttp.get("get_merge_pay_data", params,
                new CbgAsyncHttpResponseHandler(getActivity(), "处理中...") {

                    @Override
                    public void onvalidResult(JSONObject response) {
                        String epayUrl;
                        String orderIdFromEpay;
                        int priceFen;
                        try {
                            // All three fields are required; if any is missing, a toast is shown
                            // and the wallet screen is not opened.
                            epayUrl = response.getString("epay_url");
                            orderIdFromEpay = response.getString("orderid_from_epay");
                            priceFen = response.getInt("total_price_fen");
                        } catch (JSONException e) {
                            ViewUtils.showToast(getActivity(), "获取支付信息失败");
                            return;
                        }

                        Intent intent = new Intent(getActivity(), WalletPayActivity.class);
                        intent.putExtra("orderid_from_epay", orderIdFromEpay);
                        intent.putExtra("price_fen", priceFen);
                        intent.putExtra("epay_url", epayUrl);
                        // Opens the wallet screen with the merged epay order id, the total price
                        // in fen and the payment URL, using request code 6.
                        startActivityForResult(intent, 6);
                    }
                }
        );
    }

    private class BatchPayCountDown extends CountDownTimer {

        public BatchPayCountDown(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onTick(long millisUntilFinished) {
            // Shows minutes and zero-padded seconds: 125000 ms gives 125 s and the text "2:05".
            long seconds = millisUntilFinished / 1000;
            long remainSeconds = seconds % 60;
            long remainMinutes = seconds / 60;
            mTxtCountDown.setText(String.format("%d:%02d", remainMinutes, remainSeconds));
        }

        @Override
        public void onFinish() {
            // When time runs out, the list is marked stale and reloaded from the server.
            Intent intent = new Intent(ACTION_UNPAID_ORDER_INVALID);
            LocalBroadcastManager.getInstance(getActivity()).sendBroadcast(intent);
        }
    }
}
