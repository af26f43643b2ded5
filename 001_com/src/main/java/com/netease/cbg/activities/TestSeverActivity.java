/*
 * Lets the user choose the HTTP and HTTPS test server base URLs, save them and close the screen.
 * onCreate reads the current pair from either AppSettings or the product's server info store,
 * fills the input box and adapter with it, and requests the container list. The success and error
 * callbacks both end in showContainers, which clears the adapter, appends legacy servers built by
 * addLegacyContainers, and keeps only entries whose labels.product matches. Tapping a row,
 * confirming the typed URL and the reset menu item all go through switchServer, which writes to
 * the same store onCreate read from.
 */
package com.netease.cbg.activities;

import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;

import com.netease.cbg.R;
import com.netease.cbg.adapter.TestServerAdapter;
import com.netease.cbg.config.GlobalManualCenterConfig;
import com.netease.cbg.common.ApiUrlBuilder;
import com.netease.cbg.network.CbgHttpRequest;
import com.netease.cbg.network.DialogJsonCallback;
import com.netease.cbg.kylin.ThunderUtil;
import com.netease.cbg.kylin.model.Thunder;
import com.netease.cbg.setting.AppSettings;
import com.netease.cbgbase.utils.DialogUtil;
import com.netease.cbgbase.utils.ToastUtil;
import com.netease.xyqcbg.http.HttpError;
import com.netease.xyqcbg.net.ApiResponse;

import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Screen for picking the test server URLs. When opened with key_is_change_center it reads and
 * writes the center URL pair in AppSettings. Otherwise it uses the product's test URL pair.
 */
@Deprecated
public class TestSeverActivity extends BaseActivity implements AdapterView.OnItemClickListener, AdapterView.OnItemLongClickListener {

    /**
     * Static hook checked at the start of each method: when it is non-null and ThunderUtil.canDrop
     * accepts the call's arguments and numeric id, ThunderUtil handles the call and the method's
     * own body is skipped.
     */
    public static Thunder thunder;
    private ListView serverList;
    /**
     * Set once from the intent extra in onCreate. It picks AppSettings or the product's server
     * info store for both reading and writing. It also picks the product label, "cbg" or the
     * product identifier, used when filtering.
     */
    private boolean fromChangeCenter;
    private TestServerAdapter adapter;
    private EditText serverInput;

    protected boolean shouldCheckChannelLogin() {
        return false;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // With id 1169 accepted, dropVoid runs instead and nothing below runs, not even
        // super.onCreate.
        if (thunder != null) {
            Class[] paramTypes = {Bundle.class};
            if (ThunderUtil.canDrop(new Object[]{savedInstanceState}, paramTypes, this, thunder, false, 1169)) {
                ThunderUtil.dropVoid(new Object[]{savedInstanceState}, paramTypes, this, thunder, false, 1169);
                return;
            }
        }
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_test_server);
        setupToolbar();
        setTitle("选择测试环境新悟空");
        fromChangeCenter = getIntent().getBooleanExtra("key_is_change_center", false);
        serverList = (ListView) findViewById(R.id.lv_test_server);
        serverInput = (EditText) findViewById(R.id.edit_text_input);

        // httpFront is both prefilled in the input and marked current in the adapter, while
        // httpsFront only marks the current HTTPS URL.
        String httpFront;
        String httpsFront;
        if (fromChangeCenter) {
            httpFront = AppSettings.getInstance().testServerUrl.get();
            httpsFront = AppSettings.getInstance().testServerUrlHttps.get();
        } else {
            httpFront = mProductFactory.getServerInfoStore().testServerUrl.get();
            httpsFront = mProductFactory.getServerInfoStore().testServerUrlHttps.get();
        }
        serverInput.setText(httpFront);

        adapter = new TestServerAdapter(getContext());
        adapter.setCurrentUrl(httpFront);
        adapter.setCurrentUrlHttps(httpsFront);
        serverList.setAdapter(adapter);
        serverList.setOnItemClickListener(this);
        serverList.setOnItemLongClickListener(this);
        findViewById(R.id.btn_confirm).setOnClickListener(new View.OnClickListener() {
            // Each anonymous class declares its own static thunder hook, which shadows the
            // activity's field and is checked the same way with its own id.
            public static Thunder thunder;

            @Override
            public void onClick(View v) {
                if (thunder != null) {
                    Class[] paramTypes = {View.class};
                    if (ThunderUtil.canDrop(new Object[]{v}, paramTypes, this, thunder, false, 1165)) {
                        ThunderUtil.dropVoid(new Object[]{v}, paramTypes, this, thunder, false, 1165);
                        return;
                    }
                }
                // The dialog text uses the input as it is when the button is tapped, and the
                // positive action reads the input again when it fires.
                DialogUtil.confirm(getContext(), "确定要将以下地址设置为测试环境地址吗？\n" + serverInput.getText().toString(),
                        new DialogInterface.OnClickListener() {
                            public static Thunder thunder;

                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                if (thunder != null) {
                                    Class[] paramTypes = {DialogInterface.class, int.class};
                                    if (ThunderUtil.canDrop(new Object[]{dialog, new Integer(which)}, paramTypes, this, thunder, false, 1164)) {
                                        ThunderUtil.dropVoid(new Object[]{dialog, new Integer(which)}, paramTypes, this, thunder, false, 1164);
                                        return;
                                    }
                                }
                                String httpUrl = serverInput.getText().toString();
                                // The typed URL is passed as both arguments, so confirming stores
                                // the same string as the HTTP and HTTPS URL, replacing any
                                // separate HTTPS value.
                                switchServer(httpUrl, httpUrl);
                            }
                        });
            }
        });

        // The request carries an empty parameter map. Both callbacks route into showContainers, so
        // legacy servers can be listed even when the request fails.
        new CbgHttpRequest("http://test-env.example:8108/all_containers?extra_info=0", new HashMap<>(), new DialogJsonCallback(this) {
            public static Thunder thunder;

            @Override
            public void onSuccess(JSONObject json) {
                if (thunder != null) {
                    Class[] paramTypes = {JSONObject.class};
                    if (ThunderUtil.canDrop(new Object[]{json}, paramTypes, this, thunder, false, 1166)) {
                        ThunderUtil.dropVoid(new Object[]{json}, paramTypes, this, thunder, false, 1166);
                        return;
                    }
                }
                try {
                    showContainers(json);
                } catch (JSONException e) {
                    e.printStackTrace();
                    ToastUtil.show(getContext(), "json格式错误");
                }
            }

            @Override
            public void onError(ApiResponse response) {
                HttpError error = new HttpError(response);
                if (thunder != null) {
                    Class[] paramTypes = {ApiResponse.class};
                    if (ThunderUtil.canDrop(new Object[]{response}, paramTypes, this, thunder, false, 1167)) {
                        ThunderUtil.dropVoid(new Object[]{response}, paramTypes, this, thunder, false, 1167);
                        return;
                    }
                }
                try {
                    // Without a response body, still show the legacy servers
                    if (error.responseJson == null || error.responseJson.length() == 0) {
                        // An object holding an empty containersInfo array lets showContainers
                        // reach addLegacyContainers. A non-empty error body without containersInfo
                        // is passed through as is and yields an empty list.
                        error.responseJson = new JSONObject();
                        error.responseJson.put("containersInfo", new JSONArray());
                    }
                    showContainers(error.responseJson);
                } catch (JSONException e) {
                    e.printStackTrace();
                    ToastUtil.show(getContext(), "json格式错误");
                }
            }
        }).execute();
    }

    private void showContainers(JSONObject json) throws JSONException {
        if (thunder != null) {
            Class[] paramTypes = {JSONObject.class};
            if (ThunderUtil.canDrop(new Object[]{json}, paramTypes, this, thunder, false, 1170)) {
                ThunderUtil.dropVoid(new Object[]{json}, paramTypes, this, thunder, false, 1170);
                return;
            }
        }
        // Clearing first keeps a later call from duplicating rows.
        adapter.removeAll();
        String product = fromChangeCenter ? "cbg" : mProductFactory.getIdentifier();
        // optJSONArray gives null when containersInfo is absent or not an array. In that case no
        // rows are added, not even legacy ones.
        JSONArray array = json.optJSONArray("containersInfo");
        if (array != null) {
            // Legacy servers (the configured test envs) are appended to the same array before
            // filtering. This also mutates the caller's JSON.
            addLegacyContainers(array);
            for (int i = 0; i < array.length(); i++) {
                // getJSONObject throws if an entry or its labels object is missing. That aborts
                // the rest of this method, and the calling callback catches it and shows a toast.
                JSONObject labelJson = array.getJSONObject(i).getJSONObject("labels");
                // Legacy entries always pass this test, because addLegacyContainers labels them
                // with the same fromChangeCenter choice of "cbg" or the product identifier.
                if (TextUtils.equals(labelJson.optString("product"), product)) {
                    adapter.add(array.getJSONObject(i));
                }
            }
        }
        adapter.notifyDataSetChanged();
    }

    // Appends the old test servers to the array in the container format
    private void addLegacyContainers(JSONArray array) {
        if (thunder != null) {
            Class[] paramTypes = {JSONArray.class};
            if (ThunderUtil.canDrop(new Object[]{array}, paramTypes, this, thunder, false, 1171)) {
                ThunderUtil.dropVoid(new Object[]{array}, paramTypes, this, thunder, false, 1171);
                return;
            }
        }
        // Each config entry becomes one container object appended to the array. A JSONException on
        // one entry is caught inside the loop, so the remaining entries are still added.
        if (GlobalManualCenterConfig.getInstance().centerRootUrlConfigs.getList() != null) {
            for (int i = 0; i < GlobalManualCenterConfig.getInstance().centerRootUrlConfigs.getList().size(); i++) {
                try {
                    ApiUrlBuilder.DevProxyEntry oldServerInfo = GlobalManualCenterConfig.getInstance().centerRootUrlConfigs.getList().get(i);
                    JSONObject serverInfo = new JSONObject();
                    JSONObject labels = new JSONObject();
                    if (fromChangeCenter) {
                        labels.put("product", "cbg");
                    } else {
                        labels.put("product", mProductFactory.getIdentifier());
                    }
                    JSONObject url = new JSONObject();
                    String httpFront;
                    // httpsFront starts empty, so a product without an HTTPS URL gets an empty
                    // https_front. Choosing that row later makes switchServer turn
                    // testServerHttps2 off.
                    String httpsFront = "";
                    if (fromChangeCenter) {
                        // replace inserts the entry's path before every ".dev" in the root URL.
                        // For example, root "a.dev.x" with path "p" becomes "ap.dev.x", and a root
                        // without ".dev" is left unchanged.
                        httpFront = GlobalManualCenterConfig.getInstance().rootUrlAndroid.getString().replace(".dev", oldServerInfo.path + ".dev");
                        httpsFront = GlobalManualCenterConfig.getInstance().httpsRootUrlAndroid.getString().replace(".dev", oldServerInfo.path + ".dev");
                    } else {
                        httpFront = mProductFactory.getProductConfig().getHttpUrl().replace(".dev", oldServerInfo.path + ".dev");
                        if (!TextUtils.isEmpty(mProductFactory.getProductConfig().getHttpsUrl())) {
                            httpsFront = mProductFactory.getProductConfig().getHttpsUrl().replace(".dev", oldServerInfo.path + ".dev");
                        }
                    }
                    url.put("http_front", httpFront);
                    url.put("https_front", httpsFront);
                    // String.format with %s writes the text "null" when the entry has no name.
                    labels.put("name", String.format("%s", oldServerInfo.name));
                    labels.put("desc", "旧测试环境");
                    serverInfo.put("name", "测测试环境会在以后废弃");
                    serverInfo.put("labels", labels);
                    serverInfo.put("url", url);
                    array.put(serverInfo);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        if (thunder != null) {
            Class[] paramTypes = {Menu.class};
            if (ThunderUtil.canDrop(new Object[]{menu}, paramTypes, this, thunder, false, 1172)) {
                return (Boolean) ThunderUtil.drop(new Object[]{menu}, paramTypes, this, thunder, false, 1172);
            }
        }
        // The reset item stores empty strings for both URLs. Because the HTTPS one is empty,
        // switchServer also sets testServerHttps2 to false.
        MenuItem item = menu.add("重置");
        item.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
        item.setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {
            public static Thunder thunder;

            @Override
            public boolean onMenuItemClick(MenuItem item) {
                if (thunder != null) {
                    Class[] paramTypes = {MenuItem.class};
                    if (ThunderUtil.canDrop(new Object[]{item}, paramTypes, this, thunder, false, 1168)) {
                        return (Boolean) ThunderUtil.drop(new Object[]{item}, paramTypes, this, thunder, false, 1168);
                    }
                }
                switchServer("", "");
                return true;
            }
        });
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if (thunder != null) {
            Class[] paramTypes = {AdapterView.class, View.class, int.class, long.class};
            if (ThunderUtil.canDrop(new Object[]{parent, view, new Integer(position), new Long(id)}, paramTypes, this, thunder, false, 1173)) {
                ThunderUtil.dropVoid(new Object[]{parent, view, new Integer(position), new Long(id)}, paramTypes, this, thunder, false, 1173);
                return;
            }
        }
        // The adapter supplies both URLs of the tapped row, so a list pick can store different
        // HTTP and HTTPS values.
        switchServer(adapter.getItemHttpUrl(position), adapter.getItemHttpsUrl(position));
    }

    /**
     * Saves both URLs to the store chosen by fromChangeCenter, shows a toast and closes the
     * screen. The values are not checked, so any string is saved as given.
     */
    public void switchServer(String httpUrl, String httpsUrl) {
        if (thunder != null) {
            Class[] paramTypes = {String.class, String.class};
            if (ThunderUtil.canDrop(new Object[]{httpUrl, httpsUrl}, paramTypes, this, thunder, false, 1174)) {
                ThunderUtil.dropVoid(new Object[]{httpUrl, httpsUrl}, paramTypes, this, thunder, false, 1174);
                return;
            }
        }
        if (fromChangeCenter) {
            AppSettings.getInstance().testServerUrl.set(httpUrl);
            AppSettings.getInstance().testServerUrlHttps.set(httpsUrl);
        } else {
            mProductFactory.getServerInfoStore().testServerUrl.set(httpUrl);
            mProductFactory.getServerInfoStore().testServerUrlHttps.set(httpsUrl);
        }
        // testServerHttps2 is only ever set to false here, never to true. A non-empty HTTPS URL
        // leaves its current value untouched.
        if (TextUtils.isEmpty(httpsUrl)) {
            AppSettings.getInstance().testServerHttps2.set(false);
        }
        ToastUtil.show(getContext(), "切换成功");
        finish();
    }

    /**
     * Returning true consumes every long press, so a long press does nothing and does not also
     * fire onItemClick.
     */
    @Override
    public boolean onItemLongClick(AdapterView<?> parent, View view, final int position, long id) {
        return true;
    }
}
