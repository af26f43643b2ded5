/*
 * Shows the signed-in user's orders with statuses "2,6" from the "my_orders" list as a paged list
 * with pull-down refresh and pull-up load-more. Loading is lazy: lazyRefreshData runs only once
 * the view exists, the data is marked invalid, the fragment is visible and resumed; it resets
 * paging and calls nextPage. nextPage checks login, requests page mPage + 1, and the response
 * handler replaces or extends mDataList, advances mPage and marks the data valid. A local
 * ACTION_PAID_ORDER_INVALID broadcast clears that flag and reloads, and tapping a row opens
 * OrderDetailActivity with the row's map.
 */
package com.netease.cbg;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import androidx.fragment.app.Fragment;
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
import android.widget.Toast;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.loopj.android.http.RequestParams;
import com.netease.cbg.common.GlobalConfigManager;
import com.netease.cbg.common.MpayWraper;
import com.netease.cbg.network.CbgAsyncHttpResponseHandler;
import com.netease.cbg.util.DataStructUtil;
import com.netease.cbg.util.ViewUtils;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PaidOrderFragment extends Fragment {
    private ViewGroup mRootView;
    private PullToRefreshListView mPullListView;
    private ListView mListView;
    private ProgressBar mProgressBar;

    /**
     * False until a response has been handled; while true, lazyRefreshData does nothing, so
     * resuming or becoming visible again does not refetch.
     */
    private boolean mDataIsValid = false;
    /**
     * Set in the handler's onStart and cleared in onFinish, so pulls made while a request is in
     * flight are dropped instead of starting a second request.
     */
    private boolean isLoading = false;
    private List<Map<String, String>> mDataList = new ArrayList<>();
    private _ViewAdapger mViewAdapter;
    /**
     * Number of pages already shown; requests ask for mPage + 1, so zero means the next response
     * replaces the list.
     */
    private int mPage = 0;
    private boolean isViewPrepared = false;
    private DataInValidReceiver mReceiver;

    public static String ACTION_PAID_ORDER_INVALID = "com.netease.cbg.paid_order_invalid";

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Registered with the view and unregistered in onDestroyView, so invalidation broadcasts
        // are heard only while the view exists.
        mReceiver = new DataInValidReceiver();
        LocalBroadcastManager.getInstance(getActivity()).registerReceiver(mReceiver,
                new IntentFilter(ACTION_PAID_ORDER_INVALID));
        mRootView = (ViewGroup) inflater.inflate(R.layout.fragment_paid_order, container, false);
        mProgressBar = (ProgressBar) mRootView.findViewById(R.id.progressBarLoading);
        mPullListView = (PullToRefreshListView) mRootView.findViewById(R.id.pull_listview_order);
        mListView = mPullListView.getRefreshableView();
        initPullListView();
        initListView();
        // Must be set before lazyRefreshData, and guards the calls from setUserVisibleHint, which
        // can arrive before any view field is assigned.
        isViewPrepared = true;
        lazyRefreshData();
        return mRootView;
    }


    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if(isVisibleToUser) lazyRefreshData();
    }

    @Override
    public void onResume() {
        super.onResume();
        lazyRefreshData();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(mReceiver);
    }

    private void lazyRefreshData() {
        // All four conditions must hold; if any fails, mDataIsValid stays false, so the next
        // onResume or visibility change retries.
        if (isViewPrepared && !mDataIsValid && getUserVisibleHint()&&isResumed()) {
            mPullListView.setVisibility(View.INVISIBLE);
            mProgressBar.setVisibility(View.VISIBLE);
            mPage = 0;
            // Emptying the list while the progress bar shows keeps stale rows from reappearing
            // when the list is made visible again.
            mDataList.clear();
            mViewAdapter.notifyDataSetChanged();
            nextPage();
        }
    }

    private void nextPage() {
        // The handler and toasts need an attached activity.
        if (getActivity() == null) return;
        if (!MpayWraper.LoginInformation.checkIsLogin()) {
            if (isVisible())
                ViewUtils.showToast(getActivity(), "您还没有登录或登录超时， 无法查看订单信息");
            // Ends any running pull animation, since no request will arrive to end it in onFinish.
            mPullListView.onRefreshComplete();
            return;
        }
        // When a load is in flight, the pending request's onFinish completes the pull animation.
        if (!isLoading) {
            RequestParams params = new RequestParams("status", String.format("%d,%d", 2, 6));
            params.put("page", mPage + 1);
            GlobalConfigManager.GlobalConfig.getInstance().mRootHttp.getCenterList("my_orders", params, new CbgAsyncHttpResponseHandler(getActivity()) {
                @Override
                public void onStart() {
                    super.onStart();
                    isLoading = true;
                }

                @Override
                public void onFinish() {
                    super.onFinish();
                    mProgressBar.setVisibility(View.INVISIBLE);
                    mPullListView.setVisibility(View.VISIBLE);
                    mPullListView.onRefreshComplete();
                    isLoading = false;
                }

                @Override
                public void onvalidResult(JSONObject response) {
                    List<Map<String, String>> result;
                    try {
                        JSONArray jsonDataList=response.getJSONArray("orders");
                        result = DataStructUtil.parseEqiupListJSON(jsonDataList);
                    } catch (JSONException e) {
                        ViewUtils.showToast(PaidOrderFragment.this.getActivity(), "获取数据错误");
                        return;
                    }
                    // First page replaces the list even if empty, which lets the empty view show;
                    // later pages append only when non-empty. Example: with mPage = 2 a pull-up
                    // asks for page 3; an empty reply toasts and leaves mPage at 2, so the next
                    // pull-up asks for page 3 again.
                    if (mPage + 1 == 1) {
                        // The parsed list becomes mDataList itself, so later addAll calls extend
                        // it.
                        mDataList = result;
                        mViewAdapter.notifyDataSetChanged();
                        mPage++;
                    } else if (result.size() > 0) {
                        mDataList.addAll(result);
                        mViewAdapter.notifyDataSetChanged();
                        mPage++;
                    } else {
                        noMoreResult();
                    }
                    // Reached only after a successful parse; a JSON error returns earlier and
                    // leaves the flag as it was.
                    mDataIsValid=true;
                }
            });
        }
    }

    private void initPullListView() {
        mPullListView.setMode(PullToRefreshBase.Mode.BOTH);
        mPullListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                // Resets paging so the reply replaces the list; old rows stay on screen until it
                // arrives.
                mPage = 0;
                nextPage();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                nextPage();
            }
        });
        mPullListView.setEmptyView(mRootView.findViewById(R.id.layout_empty_result));
    }

    private void initListView() {
        // A non-selectable 10dp spacer at position 0; because of it, clicks read rows with
        // parent.getItemAtPosition, which skips the header, rather than indexing mDataList
        // directly.
        mListView.addHeaderView(createBorderView(0), null, false);
        mViewAdapter = new _ViewAdapger();
        mListView.setAdapter(mViewAdapter);
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Map<String, String> equipInfo = (Map<String, String>) parent.getItemAtPosition(position);
                Bundle extras = new Bundle();
                // The map must be Serializable for this cast to succeed.
                extras.putSerializable("equip_info", (Serializable) equipInfo);
                Intent intent = new Intent(getActivity(),OrderDetailActivity.class);
                intent.putExtras(extras);
                startActivity(intent);
            }
        });
    }

    /**
     * Builds a full-width spacer 10dp tall; a colorRes of 0 leaves its background unset.
     */
    private FrameLayout createBorderView(int colorRes) {
        FrameLayout layout = new FrameLayout(getActivity());
        AbsListView.LayoutParams p = new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, ViewUtils.getDpSize(10));
        if (colorRes != 0) {
            layout.setBackgroundColor(getResources().getColor(colorRes));
        }
        layout.setLayoutParams(p);
        return layout;
    }

    private void noMoreResult() {
        Toast toast = Toast.makeText(getActivity(), "无更多结果", Toast.LENGTH_SHORT);
        // Lifts the toast 120 pixels above the bottom edge.
        toast.setGravity(Gravity.BOTTOM, 0, 120);
        toast.show();
    }

    /**
     * Caches a row's views so recycled rows skip findViewById; text views are keyed by their
     * resource id.
     */
    private class ViewHolder {
        public SparseArray<TextView> mapTextView = new SparseArray<TextView>();
        public ImageView imageViewIcon;
    }

    private class _ViewAdapger extends BaseAdapter {

        /**
         * Index i here pairs with keys[i] in setTexts, so both arrays must keep the same order and
         * length.
         */
        private  int[] textViewResIds = new int[]{
                R.id.txt_sub_title,
                R.id.txt_equip_title,
                R.id.txt_equip_short_desc,
                R.id.txt_equip_price,
        };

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
            // Every row reports id 0, so the id passed to the click listener carries no meaning.
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            Map<String, String> data = mDataList.get(position);
            View v;
            ViewHolder holder;
            // Only a freshly inflated row gets a holder; recycled rows reuse the one stored in
            // their tag.
            if (convertView == null) {
                v = getActivity().getLayoutInflater().inflate(R.layout.normal_order_item, parent, false);
                holder = new ViewHolder();
                initViewHolder(v, holder);
                v.setTag(holder);
            } else {
                v = convertView;
                holder = (ViewHolder) v.getTag();
            }

            setTexts(data, holder);

            // The "icon" value is passed as the image URI; recycled rows are reloaded on every
            // bind.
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
            // Map keys filled into the title, name, short description and price views, matched by
            // index with textViewResIds.
            String[] keys=new String[]{
                    "subtitle",
                    "equip_name",
                    "level_desc",
                    "price_desc"
            };
            for (int i = 0; i < textViewResIds.length; i++) {
                int resId = textViewResIds[i];
                holder.mapTextView.get(resId).setText(data.get(keys[i]));
            }
        }
    }

    private class DataInValidReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Marks the data stale first, so if the fragment is hidden or paused now, the next
            // onResume or visibility change reloads.
            mDataIsValid=false;
            lazyRefreshData();
        }
    }
}
