/*
 * Shows the user's favorited items in an EquipListLayout loaded from the "collect" URL for the
 * configured products. A long press asks for confirmation and then deletes that item. The delete
 * sends a "del_collect" request through the Http of the item's own product, and the row is removed
 * only after a valid response. A local broadcast marks the list stale; the next onResume refreshes
 * it and clears the flag.
 */
package com.netease.cbg;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import com.loopj.android.http.RequestParams;
import com.netease.cbg.activities.EquipInfoActivity;
import com.netease.cbg.common.CommonActivityBase;
import com.netease.cbg.common.GlobalConfigManager;
import com.netease.cbg.common.ProductFactory;
import com.netease.cbg.common.SettingData;
import com.netease.cbg.models.Equip;
import com.netease.cbg.network.CbgAsyncHttpResponseHandler;
import com.netease.cbg.util.ViewUtils;
import com.netease.cbg.widget.CbgConfirmDialog;
import com.netease.cbg.widget.EquipListLayout;

import org.json.JSONObject;

/**
 * "我的收藏"界面
 *
 */
public class MyFavorActivity extends CommonActivityBase {
    private EquipListLayout mEll;
    private ViewGroup mViewContainer;
    public static String ACTION_MY_FAVOR_INVALID = "com.netease.cbg.my_favor_invalid";
    /**
     * Starts true because onCreate already calls reload itself; only DataInValidReceiver sets it
     * to false.
     */
    private boolean mDataIsValid = true;
    private DataInValidReceiver mReceiver;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mReceiver = new DataInValidReceiver();
        LocalBroadcastManager lbm = LocalBroadcastManager.getInstance(this);
        // Paired with the unregistration in onDestroy.
        lbm.registerReceiver(mReceiver, new IntentFilter(ACTION_MY_FAVOR_INVALID));
        setContentView(R.layout.activity_collect);
        mViewContainer = (ViewGroup) findViewById(R.id.layout_con);

        RequestParams params = new RequestParams();
        // The collect request covers the products value supplied by the root HTTP config, not only
        // the current product.
        params.put("products", GlobalConfigManager.GlobalConfig.getInstance().mRootHttp.getProductsParamValue());
        String url = GlobalConfigManager.GlobalConfig.getInstance().mRootHttp.getHttpUrl("collect");
        mEll = new EquipListLayout(this, params, url);
        mEll.setEmptyView("您没有收藏物品");

        Intent intent = new Intent(this, EquipInfoActivity.class);
        mEll.setIntent(intent);
        mEll.setOnItemLongClickListener(new _OnItemLongClickListener());
        mEll.setEquipListKey("collect");
        mViewContainer.addView(mEll);
        mEll.reload();
        getCustomBar().Config.setTitle("我的收藏");
        getCustomBar().Config.setShowBackButton(true);
        getCustomBar().Config.setProduct(SettingData.getCurrentIdentifier());
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (!mDataIsValid) {
            mEll.refresh();
            // Cleared right after starting the refresh, so repeated resumes do not refresh again
            // until another broadcast arrives.
            mDataIsValid = true;
        }
    }

    @Override
    protected void onDestroy() {
        LocalBroadcastManager.getInstance(this).unregisterReceiver(mReceiver);
        super.onDestroy();
    }

    private class _OnItemLongClickListener implements AdapterView.OnItemLongClickListener {

        @Override
        public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
            // ListView positions count header rows, so these are subtracted to get the data index;
            // for example, with one header a long press at position 3 gives pos 2.
            final int pos = position - mEll.getListView().getHeaderViewsCount();
            CbgConfirmDialog dialog = new CbgConfirmDialog(MyFavorActivity.this, "", "确认要删除这条收藏吗？", "取消", "确定");
            dialog.setClickListener(new CbgConfirmDialog.CbgConfirmDialogClickListener() {

                @Override
                public void onRightButtonClick() {
                    // Only the right-hand "确定" button deletes; the left-hand "取消" handler does
                    // nothing.
                    deleteCollect(pos);
                }

                @Override
                public void onLeftButtonClick() {

                }
            });
            dialog.show();
            // Returning true consumes the long press.
            return true;
        }
    }

    /***
     * 删除当前收藏条目
     * 
     * @param pos
     *            要删除的条目index
     */
    private void deleteCollect(final int pos) {
        Equip info = mEll.getEquip(pos);
        // Each item's product selects its own configuration and HTTP client; if the lookup returns
        // null the delete stops with a toast and no request is sent.
        final ProductFactory productFactory = ProductFactory.getProduct(info.product);
        if (productFactory == null) {
            ViewUtils.showToast(this, "获取产品相关配置错误");
            return;
        }
        RequestParams params = new RequestParams();
        params.put("act", "del_collect");
        params.put("serverid", String.valueOf(info.serverid));
        params.put("game_ordersn", info.game_ordersn);
        params.put("collector", info.collector);
        params.put("type", "3");
        CbgAsyncHttpResponseHandler handler = new CbgAsyncHttpResponseHandler(this) {
            @Override
            public void onvalidResult(JSONObject response) {
                // Uses the index captured when the long press happened, and runs only on a valid
                // response.
                mEll.removeItem(pos);
            }
        };
        // A "处理中..." progress dialog is shown while the request is in flight.
        handler.setDialog("处理中...", false);
        productFactory.Http.get("user_info.py", params, handler);
    }

    private class DataInValidReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            mDataIsValid = false;
        }
    }
}
