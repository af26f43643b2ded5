/*
 * Lets the user pick the server front addresses the app uses for testing, in one of two modes read
 * from the intent. Center mode writes app-wide settings and reloads global config; product mode
 * writes the current product's server info store. onCreate fills the list from locally configured
 * entries (loadLocalServers) and, in product mode only, appends entries fetched over HTTP
 * (fetchEnvironments, then parseEnvironments). Each entry is a JSONObject with "labels" and "url"
 * sub-objects, kept in allServers and mirrored into the adapter, which filterServers narrows as
 * the user types. Tapping an entry, confirming the typed address or pressing reset all end in
 * switchEnvironment, which stores the pair and closes the screen.
 */
package com.netease.xyqcbg.activities;

import android.content.DialogInterface;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;

import com.netease.cbg.R;
import com.netease.cbg.activities.CbgBaseActivity;
import com.netease.cbg.config.GlobalConfig;
import com.netease.cbg.common.ApiUrlBuilder;
import com.netease.cbg.common.ProductFactory;
import com.netease.cbg.config.GlobalManualCenterConfig;
import com.netease.cbg.setting.AppSettings;
import com.netease.cbg.kylin.ThunderUtil;
import com.netease.cbg.kylin.model.Thunder;
import com.netease.cbg.network.CbgHttpRequest;
import com.netease.cbgbase.common.SimpleTextWatcher;
import com.netease.cbgbase.utils.ToastUtil;
import com.netease.cbgbase.utils.ToastHelper;
import com.netease.cbgbase.net.HttpClient;
import com.netease.cbg.adapter.TestServerAdapter;
import com.netease.xyqcbg.net.BaseHttpCallback;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 选择测试环境；intent 中 key_is_change_center 为 true 时切换中心服
 */
public class TestServerActivity extends CbgBaseActivity implements AdapterView.OnItemClickListener,
        AdapterView.OnItemLongClickListener {
    /**
     * Read once in onCreate and never changed after that. It decides which store is read and
     * written, which local config list is shown, whether the remote list is fetched, and whether
     * entries are labelled with product "cbg" or the product identifier.
     */
    private boolean isChangeCenter;//是否切换中心服
    /**
     * When set, every method below first asks ThunderUtil.canDrop with its own argument array and
     * a fixed integer. If that returns true, the call is handed to dropVoid or drop and the method
     * returns without running its own body. Each anonymous class declares its own separate static
     * field of the same kind.
     */
    public static Thunder patchThunder;
    private ListView serverListView;
    private EditText inputEditText;
    private TestServerAdapter testServerAdapter;
    /**
     * Holds the unfiltered entries: local ones first, then any fetched ones appended when the
     * request returns. filterServers searches this list, and clearing the filter restores it to
     * the adapter.
     */
    private List<JSONObject> allServers = new ArrayList<>();// 所有服务列表

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The patch check comes before super.onCreate, so a dropped call skips the whole setup,
        // including setContentView.
        if (patchThunder != null) {
            Object[] thunder_param = new Object[]{savedInstanceState};
            if (ThunderUtil.canDrop(thunder_param, new Class[]{Bundle.class}, this, patchThunder, false, 7826)) {
                ThunderUtil.dropVoid(thunder_param, new Class[]{Bundle.class}, this, patchThunder, false, 7826);
                return;
            }
        }
        super.onCreate(savedInstanceState);
        setContentView(R.layout.xyq_activity_test_server);
        setupToolbar();
        setTitle("选择测试环境");
        isChangeCenter = getIntent().getBooleanExtra("key_is_change_center", false);
        serverListView = (ListView) findViewById(R.id.lv_test_server);
        inputEditText = (EditText) findViewById(R.id.edit_text_input);
        //选择服务器列表初始化
        String httpFrontUrl;
        String httpsFrontUrl;
        // Center mode prefers the addresses saved in app settings. If the saved http address is
        // empty, both http and https fall back to the manual center config roots, even when an
        // https address was saved. Reset in switchEnvironment stores empty strings, so the next
        // visit shows those defaults.
        if (isChangeCenter) {
            httpFrontUrl = AppSettings.getInstance().testServerUrl.get();
            httpsFrontUrl = AppSettings.getInstance().testServerUrlHttps.get();
            if (TextUtils.isEmpty(httpFrontUrl)) {
                httpFrontUrl = GlobalManualCenterConfig.getInstance().rootUrlAndroid.getString();
                httpsFrontUrl = GlobalManualCenterConfig.getInstance().httpsRootUrlAndroid.getString();
            }
        } else {
            // Product mode reads the product's store directly and has no fallback, so an empty
            // saved value stays empty in the input box and adapter.
            httpFrontUrl = mProductFactory.getServerInfoStore().testServerUrl.get();
            httpsFrontUrl = mProductFactory.getServerInfoStore().testServerUrlHttps.get();
        }
        // Only the http address is prefilled. The confirm button later uses this text for both
        // http and https.
        inputEditText.setText(httpFrontUrl);
        //设置过滤监听
        ((EditText) findViewById(R.id.et_filter)).addTextChangedListener(new SimpleTextWatcher() {
            public static Thunder patchThunder;

            @Override
            public void afterTextChanged(Editable s) {
                if (patchThunder != null) {
                    Object[] thunder_param = new Object[]{s};
                    if (ThunderUtil.canDrop(thunder_param, new Class[]{Editable.class}, this, patchThunder, false, 7917)) {
                        ThunderUtil.dropVoid(thunder_param, new Class[]{Editable.class}, this, patchThunder, false, 7917);
                        return;
                    }
                }
                super.afterTextChanged(s);
                // Blank or whitespace-only text restores the full list and leaves filter mode. Any
                // other text is passed to filterServers untrimmed, so leading or trailing spaces
                // take part in the match.
                if (TextUtils.isEmpty(s.toString().trim())) {
                    testServerAdapter.setDatas(allServers);
                    testServerAdapter.setFilterMode(false);
                    testServerAdapter.notifyDataSetChanged();
                } else {
                    testServerAdapter.setFilterMode(true);
                    filterServers(s.toString());
                }
            }
        });
        //设置服务器适配器
        testServerAdapter = new TestServerAdapter(getContext());
        // The adapter receives the same addresses that were resolved above, including the
        // center-mode fallback, as its current pair.
        testServerAdapter.setCurrentUrl(httpFrontUrl);
        testServerAdapter.setCurrentUrlHttps(httpsFrontUrl);
        serverListView.setAdapter(testServerAdapter);
        serverListView.setOnItemClickListener(this);
        serverListView.setOnItemLongClickListener(this);
        findViewById(R.id.btn_confirm).setOnClickListener(new View.OnClickListener() {
            public static Thunder patchThunder;

            @Override
            public void onClick(View v) {
                if (patchThunder != null) {
                    Object[] thunder_param = new Object[]{v};
                    if (ThunderUtil.canDrop(thunder_param, new Class[]{View.class}, this, patchThunder, false, 7654)) {
                        ThunderUtil.dropVoid(thunder_param, new Class[]{View.class}, this, patchThunder, false, 7654);
                        return;
                    }
                }
                // The dialog shows the address as typed. The address is read again when the user
                // accepts, so the stored value is whatever the box holds at that moment.
                ToastUtil.showConfirm(getContext(), "确定要将以下地址设置为测试环境地址吗？\n" + inputEditText.getText().toString(), new DialogInterface.OnClickListener() {
                    public static Thunder patchThunder;

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (patchThunder != null) {
                            Object[] thunder_param = new Object[]{dialog, new Integer(which)};
                            if (ThunderUtil.canDrop(thunder_param, new Class[]{DialogInterface.class, Integer.TYPE}, this, patchThunder, false, 8181)) {
                                ThunderUtil.dropVoid(thunder_param, new Class[]{DialogInterface.class, Integer.TYPE}, this, patchThunder, false, 8181);
                                return;
                            }
                        }
                        String input = inputEditText.getText().toString();
                        // The single typed value is used as both the http and the https front.
                        switchEnvironment(input, input);
                    }
                });
            }
        });
        // Local entries are added synchronously here. Remote ones arrive later and are appended
        // after them.
        loadLocalServers();
        // The remote list is only requested in product mode. Center mode shows only its locally
        // configured entries.
        if (!isChangeCenter) {
            fetchEnvironments("http://env.dev.example/dev-api/gather_env?product=" + mProductFactory.getIdentifier());
        }
    }

    /**
     * 拉取测试服务器数据
     *
     * @param requestPath 测试服务接口
     */
    private void fetchEnvironments(String requestPath) {
        if (patchThunder != null) {
            Object[] thunder_param = new Object[]{requestPath};
            if (ThunderUtil.canDrop(thunder_param, new Class[]{String.class}, this, patchThunder, false, 7827)) {
                ThunderUtil.dropVoid(thunder_param, new Class[]{String.class}, this, patchThunder, false, 7827);
                return;
            }
        }
        // The callback is built with getContext() and true; both are passed to BaseHttpCallback
        // without further use here. execute() starts the request, and results come back through
        // the two overrides below.
        new CbgHttpRequest(this, requestPath, HttpClient.Method.GET, null, new BaseHttpCallback(getContext(), true) {
            public static Thunder patchThunder;

            @Override
            protected void onSuccess(JSONObject jsonObject) {
                if (patchThunder != null) {
                    Object[] thunder_param = new Object[]{jsonObject};
                    if (ThunderUtil.canDrop(thunder_param, new Class[]{JSONObject.class}, this, patchThunder, false, 8144)) {
                        ThunderUtil.dropVoid(thunder_param, new Class[]{JSONObject.class}, this, patchThunder, false, 8144);
                        return;
                    }
                }
                try {
                    // A JSONException from a malformed entry is caught here and shown as a toast.
                    // Entries already added to allServers stay, because parseEnvironments adds
                    // them only after the whole loop.
                    parseEnvironments(jsonObject);
                } catch (JSONException e) {
                    e.printStackTrace();
                    ToastHelper.show(getContext(), "json格式错误");
                }
            }

            @Override
            protected void onErrorWithoutIntercepted(JSONObject jsonObject) {
                if (patchThunder != null) {
                    Object[] thunder_param = new Object[]{jsonObject};
                    if (ThunderUtil.canDrop(thunder_param, new Class[]{JSONObject.class}, this, patchThunder, false, 8145)) {
                        ThunderUtil.dropVoid(thunder_param, new Class[]{JSONObject.class}, this, patchThunder, false, 8145);
                        return;
                    }
                }
                try {
                    parseEnvironments(jsonObject);
                } catch (JSONException e) {
                    e.printStackTrace();
                    ToastHelper.show(getContext(), "json格式错误");
                }
            }
        }).execute();
    }

    /**
     * 过滤包含关键字的服务信息
     *
     * @param keyword 过滤关键字
     */
    private void filterServers(String keyword) {
        if (patchThunder != null) {
            Object[] thunder_param = new Object[]{keyword};
            if (ThunderUtil.canDrop(thunder_param, new Class[]{String.class}, this, patchThunder, false, 7828)) {
                ThunderUtil.dropVoid(thunder_param, new Class[]{String.class}, this, patchThunder, false, 7828);
                return;
            }
        }
        // Only the list is copied. The JSONObjects themselves are shared with allServers, so
        // writing "highlight_info" below changes the stored entries too.
        List<JSONObject> cloneList = new ArrayList<>(allServers);
        List<JSONObject> filterList = new ArrayList<>();
        // One highlight object is reused for every match. Each match stores
        // highlightJO.toString(), a snapshot, so later puts do not change the text stored on
        // earlier entries.
        JSONObject highlightJO = new JSONObject();
        for (JSONObject jsonObject : cloneList) {
            JSONObject labels = jsonObject.optJSONObject("labels");
            if (labels != null) {
                String name = labels.optString("name");
                if (!TextUtils.isEmpty(name)) {
                    int startIndex;
                    int endIndex;
                    // The name is checked first, and a name match skips the url checks through
                    // continue. Example: keyword "dev" in name "a-dev1" gives startIndex 2 and
                    // endIndex 5, and highlight_info gets type "name", 2 and 5.
                    if ((startIndex = name.indexOf(keyword)) > -1) {
                        endIndex = startIndex + keyword.length();
                        // This is true whenever the keyword has at least one character. Only then
                        // is a highlight range written, but the entry is added either way.
                        if (endIndex - startIndex > 0) {
                            try {
                                highlightJO.put("type", "name");
                                highlightJO.put("start_index", startIndex);
                                highlightJO.put("end_index", endIndex);
                                jsonObject.put("highlight_info", highlightJO.toString());
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                        filterList.add(jsonObject);
                        continue;
                    }
                }
            }
            JSONObject url = jsonObject.optJSONObject("url");
            if (url != null) {
                int startIndex;
                int endIndex;
                String urlString = url.optString("http_front");
                // The http front is checked before the https front. An entry matching both is
                // highlighted on "http_front" only and added once.
                if ((startIndex = urlString.indexOf(keyword)) > -1) {
                    endIndex = startIndex + keyword.length();
                    if (endIndex - startIndex > 0) {
                        try {
                            highlightJO.put("type", "http_front");
                            highlightJO.put("start_index", startIndex);
                            highlightJO.put("end_index", endIndex);
                            jsonObject.put("highlight_info", highlightJO.toString());
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                    filterList.add(jsonObject);
                    continue;
                }
                urlString = url.optString("https_front");
                if ((startIndex = urlString.indexOf(keyword)) > -1) {
                    endIndex = startIndex + keyword.length();
                    if (endIndex - startIndex > 0) {
                        try {
                            highlightJO.put("type", "https_front");
                            highlightJO.put("start_index", startIndex);
                            highlightJO.put("end_index", endIndex);
                            jsonObject.put("highlight_info", highlightJO.toString());
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                    filterList.add(jsonObject);
                }
            }
        }
        // The adapter gets a new list made only of matches, in allServers order. An empty result
        // shows an empty list.
        testServerAdapter.setDatas(filterList);
        testServerAdapter.notifyDataSetChanged();
    }

    private void parseEnvironments(JSONObject jsonObject) throws JSONException {
        if (patchThunder != null) {
            Object[] thunder_param = new Object[]{jsonObject};
            if (ThunderUtil.canDrop(thunder_param, new Class[]{JSONObject.class}, this, patchThunder, false, 7829)) {
                ThunderUtil.dropVoid(thunder_param, new Class[]{JSONObject.class}, this, patchThunder, false, 7829);
                return;
            }
        }
        List<JSONObject> datas = new ArrayList<>();
        // A missing "envs" key adds nothing but still refreshes the adapter. getJSONObject throws
        // if an element is not an object, and the caller catches that exception.
        JSONArray array = jsonObject.optJSONArray("envs");
        if (array != null) {
            for (int i = 0; i < array.length(); i++) {
                JSONObject environment = array.getJSONObject(i);
                JSONObject labels = new JSONObject();
                labels.put("product", isChangeCenter ? "cbg" : mProductFactory.getIdentifier());
                JSONObject url = new JSONObject();
                url.put("http_front", "http://" + environment.optString("domain"));
                url.put("https_front", "https://" + environment.optString("domain"));
                // The entry's own "name" is read into the label before the next line overwrites
                // it. Swapping the two lines would label every fetched entry "新测试环境".
                labels.put("name", environment.optString("name", "测试环境"));
                labels.put("desc", "测试环境");
                environment.put("name", "新测试环境");
                environment.put("labels", labels);
                environment.put("url", url);
                datas.add(environment);
            }
        }
        // Entries go to allServers and the adapter together, so an unfiltered list matches
        // allServers. If a filter is active when this arrives, the adapter shows the new entries
        // alongside the filtered ones until the filter text changes.
        allServers.addAll(datas);
        testServerAdapter.addAll(datas);
        testServerAdapter.notifyDataSetChanged();
    }

    @Override
    protected boolean shouldCheckLoginLimit() {
        return false;
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        if (patchThunder != null) {
            Object[] thunder_param = new Object[]{menu};
            if (ThunderUtil.canDrop(thunder_param, new Class[]{Menu.class}, this, patchThunder, false, 7831)) {
                return (boolean) ThunderUtil.drop(thunder_param, new Class[]{Menu.class}, this, patchThunder, false, 7831);
            }
        }
        // The reset item is always shown in the action bar. It stores empty strings for both
        // fronts through switchEnvironment.
        MenuItem menuItem = menu.add("重置");
        menuItem.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
        menuItem.setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {
            public static Thunder patchThunder;

            @Override
            public boolean onMenuItemClick(MenuItem item) {
                if (patchThunder != null) {
                    Object[] thunder_param = new Object[]{item};
                    if (ThunderUtil.canDrop(thunder_param, new Class[]{MenuItem.class}, this, patchThunder, false, 7794)) {
                        return (boolean) ThunderUtil.drop(thunder_param, new Class[]{MenuItem.class}, this, patchThunder, false, 7794);
                    }
                }
                switchEnvironment("", "");
                return true;
            }
        });
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if (patchThunder != null) {
            Object[] thunder_param = new Object[]{parent, view, new Integer(position), new Long(id)};
            if (ThunderUtil.canDrop(thunder_param, new Class[]{AdapterView.class, View.class, Integer.TYPE, Long.TYPE}, this, patchThunder, false, 7832)) {
                ThunderUtil.dropVoid(thunder_param, new Class[]{AdapterView.class, View.class, Integer.TYPE, Long.TYPE}, this, patchThunder, false, 7832);
                return;
            }
        }
        // The position indexes the adapter's current data, which is the filtered list while a
        // filter is active, not allServers.
        switchEnvironment(testServerAdapter.getItemHttpUrl(position), testServerAdapter.getItemHttpsUrl(position));
    }


    public void switchEnvironment(String value, String sHttpsFront) {
        if (patchThunder != null) {
            Object[] thunder_param = new Object[]{value, sHttpsFront};
            if (ThunderUtil.canDrop(thunder_param, new Class[]{String.class, String.class}, this, patchThunder, false, 7833)) {
                ThunderUtil.dropVoid(thunder_param, new Class[]{String.class, String.class}, this, patchThunder, false, 7833);
                return;
            }
        }
        // In center mode the new fronts are stored before GlobalConfig.reload and the current
        // product's release run, so both run after the change. The current product's data is
        // loaded again on its next use.
        if (isChangeCenter) {
            AppSettings.getInstance().testServerUrl.set(value);
            AppSettings.getInstance().testServerUrlHttps.set(sHttpsFront);
            GlobalConfig.getInstance().reload();
            ProductFactory current = ProductFactory.getCurrent();
            if (current != null) {
                current.releaseCacheSource();
                current.releaseDataSource();
            }
        } else {
            // In product mode, the cached data is released before the new fronts are written, so
            // the written values are the last change to these settings.
            mProductFactory.releaseCacheSource();
            mProductFactory.getServerInfoStore().testServerUrl.set(value);
            mProductFactory.getServerInfoStore().testServerUrlHttps.set(sHttpsFront);
        }
        // Both modes end with the same toast and close the screen. A new address only shows in
        // this list when the activity is opened again.
        ToastHelper.show(getContext(), "切换成功");
        finish();
    }

    private void loadLocalServers() {
        if (patchThunder != null && ThunderUtil.canDrop(new Object[0], null, this, patchThunder, false, 7834)) {
            ThunderUtil.dropVoid(new Object[0], null, this, patchThunder, false, 7834);
            return;
        }
        List<JSONObject> datas = new ArrayList<>();
        // Center mode lists centerRootUrlConfigs and product mode lists rootUrlConfigs. Both are
        // turned into the same JSON shape that parseEnvironments builds.
        List<ApiUrlBuilder.DevProxyEntry> testServers = isChangeCenter ? GlobalManualCenterConfig.getInstance().centerRootUrlConfigs.getList()
                :GlobalManualCenterConfig.getInstance().rootUrlConfigs.getList();
        for (int i = 0; i < testServers.size(); i++) {
            try {
                ApiUrlBuilder.DevProxyEntry testEnv = testServers.get(i);
                JSONObject environment = new JSONObject();
                JSONObject labels = new JSONObject();
                labels.put("product", isChangeCenter ? "cbg" : mProductFactory.getIdentifier());
                JSONObject url = new JSONObject();
                // The defaults are looked up inside the loop, once per entry, from the same source
                // as the onCreate fallback in center mode or from the product config otherwise.
                String defaultUrl = isChangeCenter ? GlobalManualCenterConfig.getInstance().rootUrlAndroid.getString()
                        : mProductFactory.getProductConfig().getHttpUrl();
                String defaultHttpsUrl = isChangeCenter ? GlobalManualCenterConfig.getInstance().httpsRootUrlAndroid.getString()
                        : mProductFactory.getProductConfig().getHttpsUrl();
                if (isChangeCenter) {
                    // String.replace changes every ".dev" in the root. Example: a root containing
                    // "x.dev" with path "-a" becomes "x-a.dev"; a root without ".dev" is stored
                    // unchanged.
                    url.put("http_front", defaultUrl.replace(".dev", testEnv.path + ".dev"));
                    url.put("https_front", defaultHttpsUrl.replace(".dev", testEnv.path + ".dev"));
                } else {
                    url.put("http_front", defaultUrl.replace("://", "://" + testEnv.host));
                    url.put("https_front", defaultHttpsUrl.replace("://", "://" + testEnv.host));
                }
                labels.put("name", String.format("%s", testEnv.name));
                labels.put("desc", "测试环境");
                environment.put("name", "测试环境");
                environment.put("labels", labels);
                environment.put("url", url);
                datas.add(environment);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        allServers.addAll(datas);
        // No notifyDataSetChanged follows here. This runs from onCreate right after setAdapter.
        testServerAdapter.addAll(datas);
    }

    @Override
    public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
        return true;
    }

}
