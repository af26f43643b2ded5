package com.netease.cbg.activities;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.netease.cbg.R;
import com.netease.cbg.common.ProductContext;
import com.netease.cbg.common.ProductFactory;
import com.netease.cbg.http.cbgapi.EquipApi;
import com.netease.cbg.models.Equip;
import com.netease.cbg.util.MoneyFormatter;
import com.netease.xyqcbg.net.BaseHttpCallback;
import com.netease.xyqcbg.statis.action.ScanAction;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * An equip's detail page (products other than xyq): loads the equip from the product's server by
 * its server and eid (or order number) and shows its name, server, price and description.
 */
public class EquipInfoActivity extends CbgBaseActivity {
    public static final String KEY_PARAM_SERVERID = "key_param_serverid";
    public static final String KEY_PARAM_EID = "key_param_eid";
    public static final String KEY_PARAM_GAME_ORDERSN = "key_param_game_ordersn";
    public static final String KEY_SCAN_ACTION = "key_scan_action";

    public static void showEquip(Context context, Equip equip) {
        showEquip(context, equip, null, null);
    }

    public static void showEquip(Context context, Equip equip, ScanAction action) {
        showEquip(context, equip, action, null);
    }

    public static void showEquip(Context context, Equip equip, Bundle extras) {
        showEquip(context, equip, null, extras);
    }

    public static void showEquip(Context context, Equip equip, ScanAction action, Bundle extras) {
        Intent intent = new Intent(context, EquipInfoActivity.class);
        intent.putExtra("product", equip.product);
        intent.putExtra(KEY_PARAM_SERVERID, equip.serverid);
        if (!TextUtils.isEmpty(equip.eid)) {
            intent.putExtra(KEY_PARAM_EID, equip.eid);
        } else {
            intent.putExtra(KEY_PARAM_GAME_ORDERSN, equip.game_ordersn);
        }
        if (action != null) {
            intent.putExtra(KEY_SCAN_ACTION, action);
        }
        if (extras != null) {
            intent.putExtras(extras);
        }
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    public static void start(Activity activity, Equip equip, ScanAction action) {
        showEquip(activity, equip, action, null);
    }

    /** The entry this page was opened from (no_refer when none was passed). */
    public ScanAction getScanAction() {
        ScanAction action = getIntent().getParcelableExtra(KEY_SCAN_ACTION);
        return action != null ? action : ScanAction.noRefer;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_equip_info_detail);
        setupToolbar();
        setTitle("商品详情");
        currentProduct = ProductContext.getOrCreateFactory(getIntent().getStringExtra("product"));
        loadDetail();
    }

    private void loadDetail() {
        Intent intent = getIntent();
        findViewById(R.id.progress_equip_detail).setVisibility(View.VISIBLE);
        EquipApi.INSTANCE.queryEquipDetail((ProductFactory) currentProduct, intent.getIntExtra(KEY_PARAM_SERVERID, 0),
                intent.getStringExtra(KEY_PARAM_EID), intent.getStringExtra(KEY_PARAM_GAME_ORDERSN), 0,
                new BaseHttpCallback(this) {
                    @Override
                    protected void onSuccess(@NonNull JSONObject data) {
                        try {
                            showEquip(Equip.parse(data.getJSONObject("equip")));
                        } catch (JSONException e) {
                            showEquip(null);
                        }
                    }

                    @Override
                    protected void onFinish() {
                        super.onFinish();
                        findViewById(R.id.progress_equip_detail).setVisibility(View.GONE);
                    }
                }, null);
    }

    private void showEquip(Equip equip) {
        TextView name = findViewById(R.id.tv_equip_detail_name);
        if (equip == null) {
            name.setText("商品信息获取失败");
            return;
        }
        name.setText(equip.format_equip_name);
        ((TextView) findViewById(R.id.tv_equip_detail_server)).setText(String.format("%s %s",
                equip.area_name == null ? "" : equip.area_name, equip.server_name == null ? "" : equip.server_name));
        ((TextView) findViewById(R.id.tv_equip_detail_price)).setText(String.format("¥%s", MoneyFormatter.formatCents(equip.price)));
        ((TextView) findViewById(R.id.tv_equip_detail_desc)).setText(equip.desc_sumup_short);
    }

    /**
     * The toolbar of this page stays opaque over the content.
     */
    public boolean isToolbarTransparent() {
        return false;
    }

    public int getToolbarHeight() {
        View toolbar = findViewById(R.id.toolbar);
        return toolbar == null ? 0 : toolbar.getHeight();
    }

    /**
     * The buyer booked the equip during its public showing: its state on the page is loaded again.
     */
    public void onFairShowPreorderShown() {
        loadDetail();
    }
}
