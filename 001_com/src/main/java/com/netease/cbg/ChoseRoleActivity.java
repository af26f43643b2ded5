/*
 * Lets the user pick one of their roles on a server and returns it to the caller as JSON. onCreate
 * reads the product, an optional preselected server and an optional last chosen role from the
 * intent, then builds the list and its footers. It then calls loadUserRoles for the server held in
 * mChoseServerInfo. loadUserRoles clears mUserRoles and fetches the role map over HTTP, then
 * refills the list or shows a message dialog, an empty layout or a captcha dialog. When
 * cross-server buying is allowed, a footer row opens an area picker whose result replaces
 * mChoseServerInfo and reloads the roles; tapping a role stamps it with that server and finishes
 * with RESULT_OK.
 */
package com.netease.cbg;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;
import com.loopj.android.http.RequestParams;
import com.netease.cbg.common.GsonFactory;
import com.netease.cbg.common.NewActivityBase;
import com.netease.cbg.common.ProductFactory;
import com.netease.cbg.common.ServerListBase;
import com.netease.cbg.network.CbgAsyncHttpResponseHandler;
import com.netease.cbg.util.ViewUtils;
import com.netease.cbg.widget.CaptchaDialog;
import com.netease.cbg.widget.CbgAlertDialog;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class ChoseRoleActivity extends NewActivityBase implements AdapterView.OnItemClickListener {
    /**
     * Server whose roles are currently listed; it is sent as the request serverid, shown in every
     * row and copied onto the returned role.
     */
    private ServerListBase.ServerItem mChoseServerInfo;
    /**
     * Role passed in by the caller; its server wins over server_info at start, and it decides
     * which row shows the chosen icon.
     */
    private RoleItem mLastChoseRole = null;
    private View mLayoutEmpty;
    private TextView mTxtServerInfo;
    /**
     * Backing list read directly by _ViewAdapter; it is cleared at the start of every load.
     */
    private List<RoleItem> mUserRoles = new ArrayList<>();
    private _ViewAdapter mAdapter;
    private ListView mListView;
    private String mProduct;
    /**
     * Passed unchanged to the area picker as its white_list extra.
     */
    private String mCrossBuyServeridList;
    private boolean mAllowCrossBuy;
    private ServerListBase.ServerItem mServerInfo;
    private ProductFactory mProductFactory;

    /** Opens the picker for a product's roles; server_info preselects a server, allow_cross_buy adds the server row. */
    public static Intent getStartIntent(android.content.Context context, String product, String serverInfo, boolean allowCrossBuy) {
        // getStartIntent sets neither cross_buy_serverid_list nor last_chose_role, so a caller
        // that needs them must add those extras itself.
        Intent intent = new Intent(context, ChoseRoleActivity.class);
        intent.putExtra("product", product);
        intent.putExtra("server_info", serverInfo);
        intent.putExtra("allow_cross_buy", allowCrossBuy);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_chose_role);

        mProduct = getIntent().getStringExtra("product");
        mAllowCrossBuy = getIntent().getBooleanExtra("allow_cross_buy", false);
        mCrossBuyServeridList = getIntent().getStringExtra("cross_buy_serverid_list");

        // Both extras arrive as JSON strings; when an extra is absent Gson returns null, so
        // mServerInfo and mLastChoseRole may be null.
        mServerInfo = GsonFactory.getGson().fromJson(
                getIntent().getStringExtra("server_info"),
                ServerListBase.ServerItem.class);
        mLastChoseRole = GsonFactory.getGson().fromJson(
                getIntent().getStringExtra("last_chose_role"),
                RoleItem.class);

        mProductFactory = ProductFactory.getProduct(mProduct);

        mLayoutEmpty = findViewById(R.id.layout_empty);
        mTxtServerInfo = (TextView) findViewById(R.id.txt_server_info);

        mListView = (ListView) findViewById(R.id.listview_roles);
        mListView.setOnItemClickListener(this);

        // Footers are added before setAdapter and as non-selectable, so onItemClick only ever
        // receives role rows; the server row handles its own clicks.
        if (mAllowCrossBuy) {
            mListView.addFooterView(
                    createBorderView(R.color.pre_grey2, 1), null, false);
            mListView.addFooterView(createChoseServerView(), null, false);
        }
        mListView.addFooterView(
                createBorderView(R.color.pre_grey3, 1), null, false);
        // The adapter must exist before loadUserRoles runs, because that method calls
        // notifyDataSetChanged right away.
        mAdapter = new _ViewAdapter();
        mListView.setAdapter(mAdapter);
        // With a last chosen role the list opens on that role's server, so its check mark can
        // show; otherwise it opens on the passed server_info.
        if (mLastChoseRole != null) {
            mChoseServerInfo = mLastChoseRole.serverInfo;
        } else {
            mChoseServerInfo = mServerInfo;
        }
        loadUserRoles();


        getCustomBar().Config
                .setTitle("角色选择")
                .setShowBackButton(true)
                .setProduct(mProduct);
        setProductStatusBar(mProduct);
    }

    /**
     * Builds a full-width strip of the given pixel height for use as a divider; a colorRes of 0
     * leaves it without a background.
     */
    private FrameLayout createBorderView(int colorRes, int height) {
        FrameLayout layout = new FrameLayout(this);
        AbsListView.LayoutParams p = new AbsListView.LayoutParams(
                AbsListView.LayoutParams.MATCH_PARENT, height);
        if (colorRes != 0)
            layout.setBackgroundColor(getResources().getColor(colorRes));
        layout.setLayoutParams(p);
        return layout;
    }

    private View createChoseServerView() {
        // Inflated against mListView without attaching, so the row gets list layout params from
        // the parent.
        View v = getLayoutInflater().inflate(R.layout.simple_item, mListView, false);
        ((TextView) v.findViewById(R.id.text1)).setText("选择其它服务器的角色");
        v.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                choseBuyServer();
            }
        });
        return v;
    }

    private void loadUserRoles() {
        // Clearing before the request keeps the previous server's roles from showing while the new
        // ones load.
        mUserRoles.clear();
        mAdapter.notifyDataSetChanged();

        RequestParams params = new RequestParams();
        params.put("act", "get_user_roles");
        params.put("serverid", mChoseServerInfo.serverid);
        params.put("channel", "ANDNETEASE");
        mProductFactory.Http.get("user_info.py", params, new CbgAsyncHttpResponseHandler(this, "加载中...") {
            @Override
            public void onvalidResult(JSONObject response) {
                // There are three outcomes: role_info null with msg opens a dialog, role_info null
                // without msg falls through to the empty layout, and otherwise the roles are
                // parsed.
                if (response.isNull("role_info")) {
                    if (!response.isNull("msg")) {
                        showNoRoleDialog(response.optString("msg"));
                    }
                } else {
                    try {
                        String role_info = response.getString("role_info");
                        // role_info is itself a JSON string of id-to-role entries; only the values
                        // are kept, appended in the map's key order.
                        Map<String,RoleItem> mapRoles = GsonFactory.getGson().fromJson(role_info, new TypeToken<Map<String,RoleItem>>(){}.getType());

                        for (String key:mapRoles.keySet()){
                            mUserRoles.add(mapRoles.get(key));
                        }
                    } catch (JsonSyntaxException |  JSONException e) {
                        // On a parse failure nothing has been added, so the list stays empty and
                        // the empty layout below is shown.
                        ViewUtils.showToast(ChoseRoleActivity.this, "获取角色数据错误");
                    }
                }
                mAdapter.notifyDataSetChanged();
                if (mUserRoles.size() > 0)
                    mLayoutEmpty.setVisibility(View.GONE);
                else {
                    // The empty layout names the searched server as area-server; for example,
                    // area_name "A" and server_name "B" give "A-B".
                    mTxtServerInfo.setText(String.format("%s-%s",
                            mChoseServerInfo.area_name, mChoseServerInfo.server_name));
                    mLayoutEmpty.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onNeedCaptcha(JSONObject response) {
                final CaptchaDialog dialog = new CaptchaDialog(mActivity, mProductFactory.getIdentifier(),
                        new CaptchaDialog.CaptchaDialogListener() {
                    @Override
                    public void onCaptchaDialogPositiveClick(CaptchaDialog dialog) {
                        // Confirming the captcha repeats the whole load, which clears the list and
                        // sends the request again.
                        loadUserRoles();
                    }
                });
                dialog.setTitle("请输入验证码");
                dialog.show();
            }
        });
    }

    private void showNoRoleDialog(String msg) {
        CbgAlertDialog dialog = new CbgAlertDialog(this, "提示", msg, "确定");
        // Cancelling this dialog closes the whole picker, because there are no roles to choose.
        dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                finish();
            }
        });
        dialog.show();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Intent data = new Intent();
        // The position indexes mUserRoles directly, since there are no header views and the
        // footers cannot be clicked.
        RoleItem item = mUserRoles.get(position);
        // Stamping the server here tells the caller which server the role belongs to; it also
        // changes the stored item.
        item.serverInfo = mChoseServerInfo;
        data.putExtra("role", GsonFactory.getGson().toJson(item));
        setResult(RESULT_OK, data);
        finish();
    }


    private void choseBuyServer() {
        Intent intent = new Intent(this, AreaSelectActivity.class);
        intent.putExtra("product", mProduct);
        intent.putExtra("white_list", mCrossBuyServeridList);
        intent.putExtra("need_no_limit_node", false);
        // Request code 17 must match the check in onActivityResult.
        startActivityForResult(intent, 17);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Other requests and a cancelled picker leave the current server unchanged.
        if (requestCode != 17 || resultCode != RESULT_OK)
            return;
        // A missing server_id reads as 0 and is rejected along with any negative id.
        int serverid = data.getIntExtra("server_id", 0);
        if (serverid <= 0){
            ViewUtils.showToast(this, "请选择正确的服务器");
            return;
        }
        // Picking the server already shown does not trigger a reload.
        if (serverid == mChoseServerInfo.serverid){
            return;
        }
        // A new ServerItem is built from the picker's extras; a missing area_id becomes 0.
        ServerListBase.ServerItem server = new ServerListBase.ServerItem();
        mChoseServerInfo = server;
        server.area_name = data.getStringExtra("area_name");
        server.server_name = data.getStringExtra("server_name");
        server.areaid = data.getIntExtra("area_id", 0);
        server.serverid = serverid;

        loadUserRoles();
    }


    /**
     * Gson fills these fields from the role JSON by name; serverInfo is set locally in onItemClick
     * rather than taken from the response.
     */
    public static class RoleItem {
        public String roleid;
        public String nickname;
        public String desc_sumup;
        public String icon_img;
        public ServerListBase.ServerItem serverInfo;
    }

    /**
     * Rows are read straight from mUserRoles, so getItem and getItemId carry no data.
     */
    private class _ViewAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            return mUserRoles.size();
        }

        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            View v = convertView;
            if (v == null) {
                v = getLayoutInflater().inflate(R.layout.role_list_item, parent, false);
            }
            RoleItem item = mUserRoles.get(position);
            // Every row shows mChoseServerInfo, because all listed roles were loaded for that one
            // server.
            ImageLoader.getInstance().displayImage(item.icon_img, (ImageView) v.findViewById(R.id.role_icon));
            ((TextView) v.findViewById(R.id.nickname)).setText(item.nickname);
            ((TextView) v.findViewById(R.id.desc_sumup)).setText(item.desc_sumup);
            ((TextView) v.findViewById(R.id.txt_server_info)).setText(
                    String.format("%s-%s",
                            mChoseServerInfo.area_name,
                            mChoseServerInfo.server_name
                    )
            );
            // The icon is reset first because a recycled convertView may still show it from
            // another row.
            v.findViewById(R.id.role_item_icon_chosen).setVisibility(View.GONE);
            if (mLastChoseRole != null) {
                // A row is marked only when both the server id and the roleid match the last
                // chosen role.
                if (mLastChoseRole.serverInfo.serverid == mChoseServerInfo.serverid
                        && mLastChoseRole.roleid.equals(item.roleid)) {
                    v.findViewById(R.id.role_item_icon_chosen).setVisibility(View.VISIBLE);
                }
            }
            return v;
        }
    }
}
