/*
 * Shows one order and, while it is in status 1, offers pay and delete buttons. There are two ways
 * in. A cross-server flag in the intent brings only an id, and loadCrossOrder fetches the details
 * through CrossOrderInfoCallback. Otherwise the order map arrives in "equip_info" and is bound at
 * once, and its server id decides whether it counts as cross-server. bindOrderInfo fills the views
 * and then calls setupButtons. The pay and delete requests all go to user_trade.py. Their act
 * names and ids come from isCrossServer and crossServerOrderId, which later callbacks and
 * handleActivityResult reuse.
 */
package com.netease.cbg;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.loopj.android.http.RequestParams;
import com.netease.cbg.base.BaseActivity;
import com.netease.cbg.network.ApiClient;
import com.netease.cbg.net.JsonResponseHandler;
import com.netease.cbg.util.AppUtils;
import com.netease.cbg.util.PriceFormatter;
import com.netease.cbg.util.ToastUtil;
import com.netease.cbg.widget.ConfirmDialog;
import com.netease.cbg.widget.ConfirmListener;

import java.io.Serializable;
import java.util.Map;

public class OrderInfoActivity extends BaseActivity {
    /**
     * Id of the order on another server. It is read from the intent or parsed from the order map,
     * and is reused for paying, deleting and reloading.
     */
    int crossServerOrderId;
    /**
     * Starts as the intent flag; on the map path it is recomputed by comparing server ids. It
     * picks the request act names and the delete-button behaviour.
     */
    boolean isCrossServer = false;
    private int defaultOrderId = -1;
    private String lastOrderId = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.order_info);
        setTitleText("订单信息");

        isCrossServer = getIntent().getBooleanExtra("is_cross_server_order", false);

        if (isCrossServer) {
            // -1 is the default when the extra is absent. The screen then stops after a toast and
            // loads nothing.
            crossServerOrderId = getIntent().getIntExtra("cross_server_order_id", -1);
            if (crossServerOrderId == -1) {
                ToastUtil.show(this, "跨服订单号错误");
                return;
            }
            loadCrossOrder(crossServerOrderId);
        } else {
            // Same-server path: the whole order map was passed in by the caller.
            Bundle arguments = getIntent().getExtras();
            @SuppressWarnings("unchecked")
            final Map equipInfo = (Map) arguments.getSerializable("equip_info");
            String serverId = (String) equipInfo.get("serverid");
            // A missing or empty serverid is treated as an order on the logged-in server.
            if (null != serverId && !serverId.equals("")) {
                int serverIdNum = -1;
                try {
                    serverIdNum = Integer.parseInt(serverId);
                } catch (NumberFormatException e) {
                    ToastUtil.show(this, "服务器编号解析错误");
                    return;
                }
                // For example, serverid "12" with login server 12 gives a normal order. Serverid
                // "15" makes it cross-server, and then cross_server_orderid must parse as an int
                // or the screen returns before binding.
                if (serverIdNum == CbgApp.loginInfo.serverId) {
                    isCrossServer = false;
                } else {
                    isCrossServer = true;
                    try {
                        crossServerOrderId = Integer.parseInt((String) equipInfo.get("cross_server_orderid"));
                    } catch (NumberFormatException e) {
                        ToastUtil.show(this, "跨服订单号解析错误");
                        return;
                    }
                }
            } else {
                isCrossServer = false;
            }
            bindOrderInfo(equipInfo);
        }
    }

    /**
     * Asks the server for a cross-server order's details by numeric id; handleActivityResult also
     * calls it to refresh after request 12.
     */
    private void loadCrossOrder(final int crossServerOrderId) {
        RequestParams params = new RequestParams();
        params.put("act", "cross_server_buy_order_info");
        params.put("orderid", String.valueOf(crossServerOrderId));
        JsonResponseHandler responseHandler = new CrossOrderInfoCallback(this, this);
        responseHandler.showLoading("处理中...", false);
        ApiClient.request("user_trade.py", params, responseHandler);
    }

    void bindOrderInfo(final Map equipInfo) {
        ImageView imageView = (ImageView) findViewById(R.id.equip_info_img);

        // A non-empty img_url wins; otherwise the icon URL is built from app_icon.
        String iconUrl = (String) equipInfo.get("img_url");
        if (iconUrl == null || iconUrl.equals("")) {
            iconUrl = AppUtils.buildIconUrl((String) equipInfo.get("app_icon"));
        }
        ImageLoader.getInstance().displayImage(iconUrl, imageView);

        ((TextView) findViewById(R.id.equip_name)).setText((CharSequence) equipInfo.get("equip_name"));
        ((TextView) findViewById(R.id.equip_sub_desc)).setText((CharSequence) equipInfo.get("level_desc"));
        ((TextView) findViewById(R.id.price_desc)).setText("￥" + (String) equipInfo.get("price_desc"));
        TextView statusView = (TextView) findViewById(R.id.status);
        statusView.setVisibility(View.VISIBLE);
        statusView.setText((CharSequence) equipInfo.get("order_status_desc"));
        ((TextView) findViewById(R.id.orderid)).setText("订单号：" + (String) equipInfo.get("orderid"));
        ((TextView) findViewById(R.id.create_time)).setText("下单时间：" + (String) equipInfo.get("create_time"));
        TextView timeView = (TextView) findViewById(R.id.textView3);
        // order_status must hold an integer string, or parseInt throws. Status 1 shows
        // expire_time; any other status shows pay_time_desc.
        int orderStatus = Integer.parseInt((String) equipInfo.get("order_status"));
        if (orderStatus == 1) {
            timeView.setText("过期时间：" + (String) equipInfo.get("expire_time"));
        } else {
            timeView.setText("付款时间：" + (String) equipInfo.get("pay_time_desc"));
        }
        ((TextView) findViewById(R.id.price1)).setText("￥" + PriceFormatter.format((String) equipInfo.get("price")));
        TextView price2View = (TextView) findViewById(R.id.price2);
        TextView price2TipView = (TextView) findViewById(R.id.price2_tip);
        String totalPoundage = (String) equipInfo.get("total_poundage_desc");
        // With no total_poundage_desc, a zero amount and a fixed tip are shown. Otherwise the
        // server's amount text is shown without a yuan prefix added, along with its poundage_tips.
        if (null == totalPoundage || totalPoundage.equals("")) {
            price2View.setText("￥0.00");
            price2TipView.setText("该物品没有额外信息费");
        } else {
            price2View.setText(totalPoundage);
            price2TipView.setText((CharSequence) equipInfo.get("poundage_tips"));
        }

        // Opens EquipInfoActivity2 with the same map. storage_type must be an integer string
        // because it is converted with Integer.valueOf, and the map must be Serializable for the
        // bundle.
        findViewById(R.id.detail).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(OrderInfoActivity.this, EquipInfoActivity2.class);
                Bundle bundle = new Bundle();
                bundle.putSerializable("equip_info", (Serializable) equipInfo);
                intent.putExtras(bundle);
                intent.putExtra("storage_type", Integer.valueOf((String) equipInfo.get("storage_type")));
                intent.putExtra("show_status", true);
                startActivity(intent);
            }
        });
        setupButtons(equipInfo);
    }

    private void setupButtons(final Map equipInfo) {
        // Status 1 is the only status that shows the button area; every other status hides it.
        boolean unpaidOrder = 1 == Integer.valueOf((String) equipInfo.get("order_status"));
        if (unpaidOrder) {
            findViewById(R.id.btn_area).setVisibility(View.VISIBLE);
            View payOrderBg = findViewById(R.id.pay_order_btn_bg);
            ToastUtil.tint(payOrderBg.getBackground(), Color.parseColor("#ff7b10"));
            ((Button) findViewById(R.id.pay_order_btn)).setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    RequestParams params = new RequestParams();
                    // Cross-server orders are paid by the numeric crossServerOrderId. Normal
                    // orders send the map's orderid under the key "oid".
                    if (isCrossServer) {
                        params.put("act", "goto_pay_cross_server_order");
                        params.put("orderid", String.valueOf(crossServerOrderId));
                    } else {
                        params.put("act", "ajax_go_pay");
                        params.put("oid", (String) equipInfo.get("orderid"));
                    }
                    JsonResponseHandler responseHandler = new GoPayCallback(OrderInfoActivity.this, OrderInfoActivity.this);
                    responseHandler.showLoading("处理中...", false);
                    ApiClient.request("user_trade.py", params, responseHandler);
                }
            });
            View delOrderBtn = findViewById(R.id.del_order_btn_bg);
            ToastUtil.tint(delOrderBtn.getBackground());
            Button delButton = (Button) findViewById(R.id.del_order_btn);
            // Normal orders always get a delete button behind a confirmation dialog. Cross-server
            // orders get one only when CbgApp.userInfo.accountType is 1. Otherwise both the button
            // and its spacer are hidden so the pay button stands alone.
            if (!isCrossServer) {
                delButton.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        ConfirmDialog dialog = new ConfirmDialog(OrderInfoActivity.this,
                                "提示", "您确定要删除该订单吗?", "取消", "删除");
                        dialog.setListener(new ConfirmListener() {
                            @Override
                            public void onCancel() {
                            }

                            @Override
                            public void onConfirm() {
                                String orderId = (String) equipInfo.get("orderid");
                                // The id is read from the map when confirmed, not when the button
                                // was set up.
                                deleteOrder(orderId);
                            }
                        });
                        dialog.show();
                    }
                });
            } else {
                if (CbgApp.userInfo.accountType != 1) {
                    delButton.setVisibility(View.GONE);
                    findViewById(R.id.opt_btn_space).setVisibility(View.GONE);
                } else {
                    delButton.setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            ConfirmDialog dialog = new ConfirmDialog(OrderInfoActivity.this,
                                    "提示", "您确定要删除该跨服订单吗?", "取消", "删除");
                            dialog.setListener(new ConfirmListener() {
                                @Override
                                public void onCancel() {
                                }

                                @Override
                                public void onConfirm() {
                                    deleteCrossOrder(String.valueOf(crossServerOrderId));
                                }
                            });
                            dialog.show();
                        }
                    });
                }
            }
        } else {
            findViewById(R.id.btn_area).setVisibility(View.GONE);
        }
    }

    /**
     * Deletes a same-server order by its string id through DeleteOrderCallback.
     */
    private void deleteOrder(final String orderId) {
        RequestParams params = new RequestParams();
        params.put("act", "ajax_del_order");
        params.put("orderid", orderId);
        JsonResponseHandler responseHandler = new DeleteOrderCallback(this, this);
        responseHandler.showLoading("处理中...", false);
        ApiClient.request("user_trade.py", params, responseHandler);
    }

    /**
     * Deletes a cross-server order; the caller passes the numeric id converted to a string.
     */
    private void deleteCrossOrder(final String orderId) {
        RequestParams params = new RequestParams();
        params.put("act", "delete_cross_buy_order");
        params.put("orderid", orderId);
        JsonResponseHandler responseHandler = new DeleteCrossOrderCallback(this, this);
        responseHandler.showLoading("处理中...", false);
        ApiClient.request("user_trade.py", params, responseHandler);
    }

    @Override
    protected void handleActivityResult(int requestCode, int resultCode, Intent data) {
        // Request 11 with result 14 or 15 passes that result code back to this screen's caller and
        // closes it. Request 12 with the same codes reloads the cross-server order in place. Other
        // codes are ignored.
        if (requestCode == 11) {
            if (15 == resultCode || 14 == resultCode) {
                setResult(resultCode);
                finish();
            }
        } else if (requestCode == 12) {
            if (15 == resultCode || 14 == resultCode) {
                loadCrossOrder(crossServerOrderId);
            }
        }
    }
}
