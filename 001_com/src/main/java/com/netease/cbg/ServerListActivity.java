/*
 * Shows a searchable list of game servers passed in as a JSON string in the launching intent and
 * acts on the user's pick. The string is parsed into a Bundle of per-server Bundles, keyed by
 * pinyin plus position. When there are at least 15 servers, single-letter header keys are mixed
 * into the sorted key list and an alphabet bar jumps to them. Typing in the search box re-filters
 * the keys into filteredKeys. A tap returns the choice to the caller, logs in anonymously, opens
 * LoginActivity, or switches server, depending on the shared CbgApp.session state and the
 * "need_return_result" extra.
 */
package com.netease.cbg;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import com.loopj.android.http.RequestParams;
import com.netease.cbg.base.BaseActivity;
import com.netease.cbg.network.ApiClient;
import com.netease.cbg.net.JsonResponseHandler;
import com.netease.cbg.net.ServerSelector;
import com.netease.cbg.util.AppUtils;
import com.netease.cbg.util.PriceFormatter;
import com.netease.cbg.widget.AlphabetView;
import com.netease.cbg.widget.CaptchaCallback;
import com.netease.cbg.widget.CaptchaDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.TreeSet;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ServerListActivity extends BaseActivity implements TextWatcher, AdapterView.OnItemClickListener, SimpleAdapter.ViewBinder, AlphabetView.OnAlphabetTouchedListener {
    private ListView serverList = null;
    private TextView searchView = null;
    /**
     * Below this many servers the keys stay unsorted, with no letter headers and no alphabet bar;
     * at or above it both are built.
     */
    protected final int alphabetThreshold = 15;
    Bundle serverBundles = null;
    private String[] serverKeys = null;
    /**
     * First letters of the server keys; only assigned when the list is large enough for the
     * alphabet bar.
     */
    protected TreeSet sections = null;
    /**
     * Keys left after the current search; it equals serverKeys while the search text is empty, and
     * the alphabet bar searches it by binary search.
     */
    protected String[] filteredKeys = null;
    protected ServerAdapter adapter = null;
    protected int currentServerId = -1;
    protected String currentServerName = null;
    protected AlphabetView alphabetView = null;
    /**
     * Request code for LoginActivity; handleActivityResult ignores it and only checks the result
     * code.
     */
    private final int requestCode = 1;
    private boolean needReturnResult = false;
    private boolean showAnonyLogin = true;

    int areaId;
    String areaName;
    int serverId;
    String serverName;

    @Override
    public void onCreate(Bundle aSavedInstanceState) {
        super.onCreate(aSavedInstanceState);
        setContentView(R.layout.server_list);
        needReturnResult = getIntent().getBooleanExtra("need_return_result", false);
        showAnonyLogin = getIntent().getBooleanExtra("show_anony_login", true);
        initData();
    }

    protected void initData() {
        setTopTitle("请选择服务器");
        currentServerId = CbgApp.session.serverId;
        currentServerName = CbgApp.session.serverName;
        loadServers(getIntent().getStringExtra("servers"));
    }

    protected void loadServers(String aServers) {
        // An unparsable string gives an empty or partial Bundle rather than an error, so the list
        // may simply be short.
        serverBundles = parseServers(aServers);
        if (serverBundles.size() < alphabetThreshold) {
            serverKeys = serverBundles.keySet().toArray(new String[0]);
        } else {
            // Section letters come from the raw keys, before header entries are added.
            sections = extractSections(serverBundles.keySet().toArray(new String[0]));
            // Keys become sorted, with header letters in place: "abc0" and "bcd1" give "a",
            // "abc0", "b", "bcd1".
            serverKeys = buildIndexKeys(serverBundles.keySet().toArray(new String[0]));
        }
        // With no search text yet, every key is shown.
        filteredKeys = serverKeys;
        adapter = new ServerAdapter(this);
        serverList = (ListView)findViewById(R.id.list);
        serverList.setAdapter(adapter);
        serverList.setOnItemClickListener(this);
        searchView = (TextView)findViewById(R.id.search_tv);
        searchView.setVisibility(View.VISIBLE);
        searchView.addTextChangedListener(this);
        searchView.setHint("搜索服务器名");
        initAlphabetBar();
    }

    protected void initAlphabetBar() {
        // Same threshold as loadServers, so a bar appears only when header keys exist to jump to.
        if (serverBundles.size() < alphabetThreshold) return;
        alphabetView = (AlphabetView)findViewById(R.id.area_list_alphabet_bar);
        // Header keys start with their own letter, so taking the first letters of filteredKeys
        // gives the same set as sections.
        alphabetView.setAlphabet((String[])extractSections(filteredKeys).toArray(new String[0]));
        alphabetView.setOnAlphabetTouchedListener(this);
        alphabetView.setVisibility(View.VISIBLE);
    }

    protected Bundle parseServers(String aServers) {
        Bundle serverBundles = new Bundle();
        try {
            JSONArray servers = new JSONArray(aServers);
            for (int i=0, size=servers.length(); i<size; i++) {
                JSONArray server = servers.getJSONArray(i);
                String py = server.getString(3);
                String cn = server.getString(1);
                int id = server.getInt(0);
                Bundle b = new Bundle();
                // Every server gets the area id and the "back_title" label from this screen's
                // intent extras, not from the JSON.
                b.putInt("area_id", this.getIntent().getExtras().getInt("area_id"));
                b.putString("area_cn", this.getIntent().getExtras().getString("back_title"));
                b.putString("py", py);
                b.putString("cn", cn);
                b.putInt("id", id);
                // Appending the index keeps keys unique when two servers share a pinyin value,
                // e.g. "abc" at index 0 and 3 becomes "abc0" and "abc3".
                serverBundles.putBundle(py + i, b);
            }
        } catch (JSONException e) {
        }
        return serverBundles;
    }

    /**
     * A TreeSet sorts the keys and drops duplicates.
     */
    protected String[] buildIndexKeys(String[] keys) {
        TreeSet sections = new TreeSet();
        sections.addAll(Arrays.asList(keys));
        sections.addAll(extractSections(keys));
        return (String[])sections.toArray(new String[0]);
    }

    protected TreeSet extractSections(String[] keys) {
        TreeSet sections = new TreeSet();
        for (int i=0; i<keys.length; i++) {
            // Takes the first character of each key, so an empty key would throw here.
            sections.add(keys[i].substring(0, 1));
        }
        return sections;
    }

    @Override
    public void onAlphabetTouched(String alphabet) {
        // The bar is only visible while the search text is empty, so filteredKeys is then the
        // sorted serverKeys that contains the header letter itself, and the search lands on that
        // header row.
        int i = Arrays.binarySearch(filteredKeys, alphabet);
        serverList.setSelection(i);
    }

    @Override
    public boolean setViewValue(View view, Object data, String textRepresentation) {
        // Shows the marker image only on rows whose area id equals the session's area; returning
        // true tells SimpleAdapter the view is bound, and false leaves other views to its default
        // binding.
        if (R.id.image1 == view.getId()) {
            int currentAreaId = (Integer)data;
            if (CbgApp.session.areaId == currentAreaId) {
                view.setVisibility(View.VISIBLE);
            } else {
                view.setVisibility(View.INVISIBLE);
            }
            return true;
        }
        return false;
    }

    protected String[] filterServers(String aText) {
        // Empty text gives back the full key list, headers included.
        if ("".equals(aText)) {
            return serverKeys;
        }
        List ret = new ArrayList();
        // Pattern.matches must match the whole string, so this pattern is tested against the
        // entire pinyin and the entire Chinese name.
        String filter = PriceFormatter.escapeRegex(aText, ".*") + ".*";
        for (int i=0; i<serverKeys.length; i++) {
            Bundle b = serverBundles.getBundle(serverKeys[i]);
            // Header keys have no Bundle, so they never survive a non-empty search.
            if (b == null) {
                continue;
            }
            String cn = b.getString("cn");
            if (Pattern.matches(filter, b.getString("py"))
                    || Pattern.matches(filter, cn)) {
                ret.add(serverKeys[i]);
            }
        }
        return (String[])ret.toArray(new String[0]);
    }

    @Override
    public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
        // This fires on each edit, so the list is rebuilt from serverKeys every time rather than
        // narrowed step by step.
        filteredKeys = filterServers(charSequence.toString());
        adapter.notifyDataSetChanged();
        if (alphabetView == null) {
            return;
        }
        // Jumping by letter only works on the full sorted list, so the bar is hidden while a
        // search is active.
        if (charSequence.length() == 0) {
            alphabetView.setVisibility(View.VISIBLE);
        } else {
            alphabetView.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    public void afterTextChanged(Editable editable) {
    }

    @Override
    public void onItemClick(AdapterView<?> itemLevelRootAdapter, View itemLevelRootView, int position, long id) {
        // The selection is kept in fields so that startLoginActivity and the anonymous-login
        // callback can read it later.
        Bundle server = (Bundle)adapter.getItem(position);
        areaId = server.getInt("area_id");
        areaName = server.getString("area_cn");
        serverId = server.getInt("id");
        serverName = server.getString("cn");
        // A server id of -1 in the session means no server has been chosen yet, so the user gets
        // an anonymous login for the tapped one.
        if (CbgApp.session.serverId == -1) {
            loginAnonymously();
        } else {
            // A login counts as usable only when both the session key and the auth token are
            // present.
            boolean hasSessionKey = CbgApp.session.sessionKey != null
                    && CbgApp.session.authToken != null;
            // A caller that asked for a result gets the selection back, whatever the login state.
            if (getNeedReturnResult()) {
                Intent data = new Intent();
                Bundle bundle = new Bundle();
                bundle.putInt("area_id", areaId);
                bundle.putString("area_name", areaName);
                bundle.putInt("server_id", serverId);
                bundle.putString("server_name", serverName);
                data.putExtras(bundle);
                setResult(RESULT_OK, data);
                finish();
            } else if (serverId == CbgApp.session.serverId
                    && serverName.equals(CbgApp.session.serverName)) {
                if (hasSessionKey) {
                    setResult(RESULT_OK);
                    finish();
                } else {
                    startLoginActivity();
                }
            } else {
                if (hasSessionKey) {
                    // The last argument is passed as an empty string.
                    ServerSelector.select(this, areaId, areaName, serverId, serverName, "");
                } else {
                    startLoginActivity();
                }
            }
        }
    }

    @Override
    protected void handleActivityResult(int requestCode, int resultCode, Intent data) {
        // A successful LoginActivity result is passed straight to this activity's caller; any
        // other result leaves the list open.
        if (resultCode == RESULT_OK) {
            setResult(RESULT_OK, data);
            finish();
        }
    }

    protected boolean getNeedReturnResult() {
        return needReturnResult;
    }

    protected boolean getShowAnonyLogin() {
        return showAnonyLogin;
    }

    private void startLoginActivity() {
        Intent intent = new Intent(this, LoginActivity.class);
        intent.putExtra("area_id", areaId);
        intent.putExtra("server_id", serverId);
        intent.putExtra("area_name", areaName);
        intent.putExtra("server_name", serverName);
        // Servers cannot be switched on the login screen, since the server was already chosen
        // here.
        intent.putExtra("server_switchable", false);
        intent.putExtra("show_anony_login", getShowAnonyLogin());
        this.startActivityForResult(intent, this.requestCode);
        // Replaces the default transition with a slide-up animation.
        this.overridePendingTransition(R.anim.up_in, R.anim.no_anim);
    }

    private void loginAnonymously() {
        // The first attempt sends no captcha value.
        anonLogin("");
    }

    final void anonLogin(String aImageValue) {
        RequestParams params = new RequestParams();
        params.put("act", "anon_login");
        params.put("serverid", String.valueOf(serverId));
        params.put("type", "3");
        params.put("app_version",AppUtils.getAppVersion(this));
        params.put("os_version", Build.VERSION.RELEASE);
        params.put("device_version", Build.MODEL);
        // image_value is sent only on a captcha retry, when the user's input is not empty.
        if (aImageValue != null && !aImageValue.equals("")) {
            params.put("image_value", aImageValue);
        }
        JsonResponseHandler handler = new JsonResponseHandler(this) {
            @Override
            public void onSuccess(JSONObject response) {
                CbgApp.session.areaId = areaId;
                CbgApp.session.areaName = areaName;
                CbgApp.session.serverId = serverId;
                CbgApp.session.serverName = serverName;
                // Anonymous login clears any previous session key and token, so later taps see
                // hasSessionKey false and route to LoginActivity.
                CbgApp.session.sessionKey = null;
                CbgApp.session.authToken = null;
                CbgApp.saveSession(ServerListActivity.this);
                ServerListActivity.this.setResult(RESULT_OK);
                ServerListActivity.this.finish();
            }
            @Override
            public void onFailure(JSONObject errorMsg) {
                try {
                    // When the server asks for a captcha, the dialog's confirm button calls
                    // anonLogin again with the typed code; cancel does nothing.
                    if (errorMsg.getString("show_captcha").equals("1")) {
                        String captchaUrl = errorMsg.getString("captcha_url");
                        String captchaMsg = errorMsg.getString("captcha_msg");
                        CaptchaCallback captchaCallback = new CaptchaCallback() {
                            @Override
                            public void onConfirm(CaptchaDialog captchaDialog) {
                                String captchaCode = captchaDialog.getInputText();
                                anonLogin(captchaCode);
                            }
                            @Override
                            public void onCancel(CaptchaDialog captchaDialog) {
                            }
                        };
                        CaptchaDialog captchaDialog = new CaptchaDialog(ServerListActivity.this, captchaUrl, captchaCallback);
                        captchaDialog.setMessage(captchaMsg);
                        captchaDialog.show();
                    }
                } catch (JSONException e) {
                    // If any captcha field is missing, the error is handed to the handler's
                    // default failure handling.
                    super.onFailure(errorMsg);
                }
            }
        };
        handler.showLoading("正在登录...", false);
        ApiClient.post("app_login.py", params, handler);
    }
}
