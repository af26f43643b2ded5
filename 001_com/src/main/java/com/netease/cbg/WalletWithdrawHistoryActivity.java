/*
 * Shows the user's withdrawal history as a list. onCreate binds the ListView with an empty-state
 * view and the bar, then loadData fetches wallet/withdraw_history with no parameters. On a valid
 * reply renderData wraps the withdraw_history array in _dataAdapter, and the ListView asks that
 * adapter for a count and for each row's view. Rows read their fields straight from the JSON array
 * each time they are bound.
 */
package com.netease.cbg;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.netease.cbg.common.CommonActivityBase;
import com.netease.cbg.common.GlobalConfigManager;
import com.netease.cbg.common.SettingData;
import com.netease.cbg.network.CbgAsyncHttpResponseHandler;
import com.netease.cbg.util.ViewUtils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class WalletWithdrawHistoryActivity extends CommonActivityBase {
    private ListView mListView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_wallet_withdraw_history);
        mListView = (ListView) findViewById(R.id.listview_withdraw_history);
        // The empty view shows whenever the adapter reports zero rows, and also before any adapter
        // has been set.
        mListView.setEmptyView(findViewById(R.id.layout_empty_result));

        getCustomBar().Config
                .setTitle("提现记录")
                .setShowBackButton(true);

        getCustomBar().Config.setProduct(SettingData.getCurrentIdentifier());
        loadData();
    }

    private void loadData() {
        GlobalConfigManager.GlobalConfig.getInstance().mRootHttp.get("wallet/withdraw_history", null,
                new CbgAsyncHttpResponseHandler(this, "加载中...") {
                    @Override
                    public void onvalidResult(JSONObject result) {
                        try {
                            // A reply without a withdraw_history array throws and is caught here,
                            // leaving the list with no adapter so the empty view stays visible.
                            renderData(result);
                        } catch (JSONException e) {
                            ViewUtils.showToast(WalletWithdrawHistoryActivity.this, "获取数据错误");
                        }
                    }
                });
    }

    private void renderData(JSONObject result) throws JSONException {
        JSONArray withdrawHistory = result.getJSONArray("withdraw_history");
        // A new adapter is set on each call, replacing any earlier data.
        mListView.setAdapter(new _dataAdapter(withdrawHistory));
    }

    /**
     * Adapter backed directly by the JSON array: positions are array indexes, and getItemId
     * returns the position itself.
     */
    private class _dataAdapter extends BaseAdapter {
        private JSONArray mData;

        public _dataAdapter(JSONArray data) {
            mData = data;
        }

        @Override
        public int getCount() {
            return mData.length();
        }

        @Override
        public Object getItem(int i) {
            return null;
        }

        @Override
        public long getItemId(int i) {
            return i;
        }

        @Override
        public View getView(int i, View convertView, ViewGroup viewGroup) {
            View view = convertView;
            // Recycled row views are reused so only new rows are inflated, and each field below is
            // overwritten when its key parses.
            if (view == null) {
                view = getLayoutInflater().inflate(R.layout.wallet_withdraw_history_item, viewGroup, false);
            }

            TextView txtCard = (TextView) view.findViewById(R.id.txt_card);
            TextView txtAmount = (TextView) view.findViewById(R.id.txt_amount);
            TextView txtTime = (TextView) view.findViewById(R.id.txt_time);
            TextView txtStatus = (TextView) view.findViewById(R.id.txt_status);

            try {
                // The amount gets a minus sign and the currency unit, so withdrawAmount "50.00"
                // shows as "-50.00元". If a key is missing, the fields after it keep the text the
                // view already had.
                JSONObject item = mData.getJSONObject(i);
                txtCard.setText(item.getString("withdrawBank") + " " + item.getString("bankAccount"));
                txtAmount.setText("-" + item.getString("withdrawAmount") + "元");
                txtTime.setText(item.getString("withdrawTime"));
                txtStatus.setText(item.getString("withdrawState"));

            } catch (JSONException e) {
            }

            return view;
        }
    }
}
