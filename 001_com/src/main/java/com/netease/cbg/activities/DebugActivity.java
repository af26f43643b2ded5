/*
 * A debug screen for testers. It switches server addresses and the HTTPS flag, toggles diagnostics
 * and logging, opens typed or scanned URLs, copies or resets the local static files, and reloads
 * filter-condition configs. onCreate reads the AppSettings flags into the toggles before
 * initListeners attaches any listener, so the first setChecked calls write nothing back. Clicks on
 * list items go through the shared onClick by view id, and QR scans come back through
 * onActivityResult with request codes 3001 or 3002. Both config paths fetch on a pool thread and
 * hand their strings to applyConditionConfig on the main thread. Most methods, and most anonymous
 * callbacks, begin with a thunder check that can run ThunderUtil.dropVoid in place of the body.
 */
package com.netease.cbg.activities;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.syrotec.qpm.library.activity.SentryCrashActivity;
import com.netease.cbg.R;
import com.netease.cbg.config.GlobalManualCenterConfig;
import account.login.LoginManager;
import com.netease.cbg.autoissue.IssueWaiter;
import com.netease.cbg.common.ApiUrlBuilder;
import com.netease.cbg.common.ProductFactory;
import com.netease.cbg.common.ToggleItem;
import app.tracking.TrackingEvents;
import com.netease.cbg.common.UrlActionRouter;
import com.netease.cbg.condition.trans.ConditionDataTransfer;
import com.netease.cbg.dialog.StaticUpdateDialog;
import com.netease.cbg.setting.AppSettings;
import com.netease.cbg.helper.QPMHelper;
import com.netease.cbg.kylin.ThunderUtil;
import com.netease.cbg.kylin.model.Thunder;
import com.netease.cbg.pay.EpayPayHelper;
import com.netease.cbg.util.CbgAppUtil;
import com.netease.cbg.viewholder.ToggleListAdapter;
import com.netease.cbg.widget.HorizontalItem;
import com.netease.cbgbase.common.ThreadPoolManager;
import com.netease.cbgbase.dialog.CustomProgressDialog;
import com.netease.cbgbase.staticfile.StaticFileManager;
import com.netease.cbgbase.utils.ToastUtil;
import com.netease.cbgbase.utils.DateUtil;
import com.netease.cbgbase.utils.FileUtil;
import com.netease.cbgbase.utils.HandlerUtil;
import com.netease.cbgbase.utils.PathUtil;
import com.netease.cbgbase.utils.ResUtil;
import com.netease.cbgbase.utils.Tips;
import com.netease.cbgbase.utils.VersionUtil;
import com.netease.cbgbase.net.HttpClient;
import com.netease.cbgbase.net.request.HttpRequest;
import com.netease.link.scheme.SchemeHandler;
import com.netease.xyqcbg.activities.QRScanActivity;
import com.netease.xyqcbg.activities.TestServerActivity;

import device.id.DeviceIds;
import okhttp3.Response;

import java.io.File;
import java.io.FileNotFoundException;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements View.OnClickListener so that one onClick serves most of the clickable items. It
 * reaches mProductFactory from CbgBaseActivity for server hosts, product identifiers and filter
 * config.
 */
public class DebugActivity extends CbgBaseActivity implements View.OnClickListener {

    // Patch hook; when set, ThunderUtil may replace a method's body.
    public static Thunder thunder;

    /**
     * Each toggle shows one AppSettings flag. Its checked state is loaded in onCreate, and its
     * listener, attached later in initListeners, writes changes back to that flag.
     */
    private ToggleButton httpsToggle;
    private ToggleButton leakCanaryToggle;
    private ToggleButton urlFixToggle;
    private ToggleButton onlineServerToggle;
    private ToggleButton showLogToggle;

    /**
     * Shows the current API server host as its subtext. refreshSubTexts rewrites it on every
     * resume and after the HTTPS toggle changes.
     */
    private HorizontalItem testServerItem;
    /**
     * Shows the base URL from ApiUrlBuilder.getBaseUrl, refreshed together with testServerItem.
     */
    private HorizontalItem testServerCenterItem;

    /**
     * Created on the first showProgress call and kept afterwards. Later calls reuse the same
     * instance, and dismissProgress treats null as nothing shown.
     */
    private CustomProgressDialog progressDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // When thunder is set and ThunderUtil.canDrop accepts the argument array, the parameter
        // types and the numeric id, dropVoid runs instead and the method returns before
        // super.onCreate. The other guards in this class follow the same shape, each with its own
        // id and argument list.
        if (thunder != null) {
            Class[] paramTypes = {Bundle.class};
            if (ThunderUtil.canDrop(new Object[]{savedInstanceState}, paramTypes, this, thunder, false, 2902)) {
                ThunderUtil.dropVoid(new Object[]{savedInstanceState}, paramTypes, this, thunder, false, 2902);
                return;
            }
        }
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_debug);
        setupToolbar();
        setTitle("调试工具");
        httpsToggle = findViewById(R.id.toggle_https);
        leakCanaryToggle = findViewById(R.id.toggle_leak_cannary);
        urlFixToggle = findViewById(R.id.toggle_url_fix);
        onlineServerToggle = findViewById(R.id.toggle_online_server);

        testServerItem = findViewById(R.id.item_test_server_new);
        testServerCenterItem = findViewById(R.id.item_test_server_center_new);
        showLogToggle = findViewById(R.id.toggle_show_log);
        // Toggle states are set here, before initListeners runs. No listener exists yet, so these
        // setChecked calls do not write the flags back, show tips or reset the payment helper.
        urlFixToggle.setChecked(AppSettings.getInstance().fixUrl.isEnabled());
        showLogToggle.setChecked(AppSettings.getInstance().showTestTraceToast.isEnabled());
        findViewById(R.id.item_set_issue_submitter).setOnClickListener(this);
        findViewById(R.id.item_open_url).setOnClickListener(this);
        findViewById(R.id.item_open_url_scan).setOnClickListener(this);
        httpsToggle.setChecked(AppSettings.getInstance().testServerHttps2.isEnabled());
        leakCanaryToggle.setChecked(AppSettings.getInstance().toggleLeakCanary.isEnabled());
        onlineServerToggle.setChecked(AppSettings.getInstance().debugOnlineServer.isEnabled());
        // Any exception in this outer block, such as a failed Long.parseLong of the package-time
        // string, is swallowed. The item is then left without its time or md5 text, and the rest
        // of onCreate still runs.
        try {
            HorizontalItem packageTimeItem = findViewById(R.id.item_package_time);
            // The string resource is read as a millisecond timestamp and shown in the yyyy-MM-dd
            // HH:mm:ss pattern.
            packageTimeItem.setSubText(DateUtil.format(Long.parseLong(getContext().getString(R.string.cbg_package_time)), "yyyy-MM-dd HH:mm:ss"));
            try {
                // The hash is taken over the installed package file at getPackageResourcePath. A
                // FileNotFoundException skips only the md5 view, because the time subtext has
                // already been set.
                File file = new File(getContext().getApplicationContext().getPackageResourcePath());
                String md5 = FileUtil.getMd5(file);
                TextView md5TextView = new TextView(this);
                md5TextView.setText("md5:" + md5);
                md5TextView.setTextColor(ResUtil.getColor(R.color.textColor));

                // With at most 10 ems of width, the "md5:" label and hash text wrap across several
                // lines inside the item instead of widening it.
                md5TextView.setMaxEms(10);
                md5TextView.setGravity(Gravity.RIGHT);
                packageTimeItem.addContentView(md5TextView);
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            }
        } catch (Exception e) {
        }
        // Listeners are attached only after all toggles hold their stored values, as required by
        // the order noted above.
        initListeners();
        showDeviceId();
        initToggleList();
    }

    private void initToggleList() {
        if (thunder != null && ThunderUtil.canDrop(new Object[0], null, this, thunder, false, 2903)) {
            ThunderUtil.dropVoid(new Object[0], null, this, thunder, false, 2903);
            return;
        }
        ArrayList<ToggleItem> itemList = new ArrayList<>();

        // The adapter binds ToggleItem entries into the layout_toggle_list container, using the
        // list built just above.
        ToggleListAdapter toggleListAdapter = new ToggleListAdapter((ViewGroup) findViewById(R.id.layout_toggle_list), itemList);
        toggleListAdapter.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {

            }
        });
        showDeviceId();
    }

    private void showDeviceId() {
        if (thunder != null && ThunderUtil.canDrop(new Object[0], null, this, thunder, false, 2904)) {
            ThunderUtil.dropVoid(new Object[0], null, this, thunder, false, 2904);
            return;
        }
        TextView deviceIdTv = (TextView) findViewById(R.id.tv_device_id);
        // Shows the id from DeviceIds.getDeviceId for this context, after a fixed label.
        deviceIdTv.setText("设备DeviceID: " + DeviceIds.getDeviceId(this));
    }

    private void initListeners() {
        if (thunder != null && ThunderUtil.canDrop(new Object[0], null, this, thunder, false, 2906)) {
            ThunderUtil.dropVoid(new Object[0], null, this, thunder, false, 2906);
            return;
        }
        // The static-update item gets its own anonymous listener that opens StaticUpdateDialog.
        // The remaining items below go through this activity's onClick.
        findViewById(R.id.item_update_static).setOnClickListener(new View.OnClickListener() {
            // Each anonymous class declares its own static thunder, so its guard is checked
            // independently of the activity's field.
            public static Thunder thunder;

            @Override
            public void onClick(View view) {
                if (thunder != null) {
                    Class[] paramTypes = {View.class};
                    if (ThunderUtil.canDrop(new Object[]{view}, paramTypes, this, thunder, false, 4034)) {
                        ThunderUtil.dropVoid(new Object[]{view}, paramTypes, this, thunder, false, 4034);
                        return;
                    }
                }
                new StaticUpdateDialog(DebugActivity.this).show();
            }
        });
        // Registers the activity as the click handler for each of these ids; onClick tells them
        // apart with a switch on v.getId().
        findViewById(R.id.tv_html_url_setting).setOnClickListener(this);
        findViewById(R.id.item_test_server_new).setOnClickListener(this);
        findViewById(R.id.item_test_server_center_new).setOnClickListener(this);
        findViewById(R.id.item_static_copy_to_sdcard).setOnClickListener(this);

        //一键重置本地静态文件
        findViewById(R.id.item_reset_static).setOnClickListener(this);
        findViewById(R.id.item_clear_cookie).setOnClickListener(this);

        findViewById(R.id.item_open_crash).setOnClickListener(this);
        findViewById(R.id.item_open_qpm).setOnClickListener(this);

        findViewById(R.id.item_test_condition).setOnClickListener(this);
        findViewById(R.id.item_test_condition_2).setOnClickListener(this);

        // testAddressListener is a field whose initializer runs when the activity is constructed,
        // before onCreate, so it is already non-null here.
        httpsToggle.setOnCheckedChangeListener(testAddressListener);
        leakCanaryToggle.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            public static Thunder thunder;

            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (thunder != null) {
                    Class[] paramTypes = {CompoundButton.class, boolean.class};
                    if (ThunderUtil.canDrop(new Object[]{buttonView, new Boolean(isChecked)}, paramTypes, this, thunder, false, 3639)) {
                        ThunderUtil.dropVoid(new Object[]{buttonView, new Boolean(isChecked)}, paramTypes, this, thunder, false, 3639);
                        return;
                    }
                }
                // The tip only appears when turning the feature on, since the stored flag is only
                // read at the next app start. Turning it off just stores false.
                if (isChecked) {
                    Tips.show(getContext(), "重启app生效");
                }
                AppSettings.getInstance().toggleLeakCanary.setValue(isChecked);
            }
        });
        urlFixToggle.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            public static Thunder thunder;

            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (thunder != null) {
                    Class[] paramTypes = {CompoundButton.class, boolean.class};
                    if (ThunderUtil.canDrop(new Object[]{buttonView, new Boolean(isChecked)}, paramTypes, this, thunder, false, 3865)) {
                        ThunderUtil.dropVoid(new Object[]{buttonView, new Boolean(isChecked)}, paramTypes, this, thunder, false, 3865);
                        return;
                    }
                }
                AppSettings.getInstance().fixUrl.setValue(isChecked);
            }
        });
        onlineServerToggle.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            public static Thunder thunder;

            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (thunder != null) {
                    Class[] paramTypes = {CompoundButton.class, boolean.class};
                    if (ThunderUtil.canDrop(new Object[]{buttonView, new Boolean(isChecked)}, paramTypes, this, thunder, false, 3394)) {
                        ThunderUtil.dropVoid(new Object[]{buttonView, new Boolean(isChecked)}, paramTypes, this, thunder, false, 3394);
                        return;
                    }
                }
                // The flag is stored first, then the tip is shown, then EpayPayHelper.reset()
                // runs. Per the tip text, only the links switch and configuration is not reloaded.
                AppSettings.getInstance().debugOnlineServer.setValue(isChecked);
                Tips.show(getContext(), "温馨提示：仅切换链接，不更新配置");
                EpayPayHelper.reset();
            }
        });

        showLogToggle.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            public static Thunder thunder;

            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (thunder != null) {
                    Class[] paramTypes = {CompoundButton.class, boolean.class};
                    if (ThunderUtil.canDrop(new Object[]{buttonView, new Boolean(isChecked)}, paramTypes, this, thunder, false, 3766)) {
                        ThunderUtil.dropVoid(new Object[]{buttonView, new Boolean(isChecked)}, paramTypes, this, thunder, false, 3766);
                        return;
                    }
                }
                AppSettings.getInstance().showTestTraceToast.setValue(isChecked);
                if (isChecked) {
                    // The tip appends TrackingEvents.clickEvents by string concatenation, so it
                    // shows that collection's toString form.
                    Tips.showLong(getContext(), "仅以下日志会实时输出" + TrackingEvents.clickEvents);
                }
            }
        });
    }

    /**
     * The HTTPS toggle's listener, kept as a field so initListeners can attach it.
     */
    private CompoundButton.OnCheckedChangeListener testAddressListener = new CompoundButton.OnCheckedChangeListener() {
        public static Thunder thunder;

        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            if (thunder != null) {
                Class[] paramTypes = {CompoundButton.class, boolean.class};
                if (ThunderUtil.canDrop(new Object[]{buttonView, new Boolean(isChecked)}, paramTypes, this, thunder, false, 3587)) {
                    ThunderUtil.dropVoid(new Object[]{buttonView, new Boolean(isChecked)}, paramTypes, this, thunder, false, 3587);
                    return;
                }
            }
            // The flag is written before refreshSubTexts and before the URL lookups below, so the
            // subtexts and the toast show addresses built with the new HTTPS setting.
            AppSettings.getInstance().testServerHttps2.setValue(isChecked);
            refreshSubTexts();
            String serverUrl = ApiUrlBuilder.getServerHost(mProductFactory);
            String centerServerUrl = ApiUrlBuilder.getBaseUrl(getContext());
            // The toast lists the server host on one line and the base URL on the next.
            ToastUtil.showMessage(DebugActivity.this, String.format("测试地址切换为:\n%s\n%s", serverUrl, centerServerUrl));
        }
    };

    /**
     * Shows a blocking progress dialog with the given tip, creating it only the first time.
     */
    private void showProgress(String title) {
        if (thunder != null) {
            Class[] paramTypes = {String.class};
            if (ThunderUtil.canDrop(new Object[]{title}, paramTypes, this, thunder, false, 2907)) {
                ThunderUtil.dropVoid(new Object[]{title}, paramTypes, this, thunder, false, 2907);
                return;
            }
        }
        if (progressDialog == null) {
            progressDialog = new CustomProgressDialog(this);
        }
        // Not cancelable, so the back key cannot close the dialog while the static-file copy is
        // still running. Only dismissProgress closes it.
        progressDialog.setCancelable(false);
        progressDialog.setTips(title);
        progressDialog.show();
    }

    private void dismissProgress() {
        if (thunder != null && ThunderUtil.canDrop(new Object[0], null, this, thunder, false, 2908)) {
            ThunderUtil.dropVoid(new Object[0], null, this, thunder, false, 2908);
            return;
        }
        // Nothing to dismiss if progress was never shown. dismiss() keeps the instance, so showProgress
        // can show it again.
        if (progressDialog == null) {
            return;
        }
        progressDialog.dismiss();
    }

    /**
     * 指定要加载的静态文件
     */
    public void showCustomUrlDialog() {
        // Opens an input dialog for the static-file URL and stores the text when confirmed.
        if (thunder != null && ThunderUtil.canDrop(new Object[0], null, this, thunder, false, 2909)) {
            ThunderUtil.dropVoid(new Object[0], null, this, thunder, false, 2909);
            return;
        }
        final EditText urlEditText = new EditText(getContext());
        urlEditText.setHint("请输入链接地址,为空使用本地资源");
        // A saved testHtmlUrl is shown for editing. Otherwise the field is prefilled with a
        // default built from the config root and the version name, e.g. root "R" and version "V"
        // give "R/android/cbg-V/updatable/".
        if (!AppSettings.getInstance().testHtmlUrl.isEmpty()) {
            urlEditText.setText(AppSettings.getInstance().testHtmlUrl.getValue());
        } else {
            urlEditText.setText(String.format("%s/android/cbg-%s/updatable/", GlobalManualCenterConfig.getInstance().fileUpdateRootUrlAndroid.getString(), VersionUtil.getVersionName(getContext())));
        }
        urlEditText.setTextColor(Color.BLACK);
        ToastUtil.showViewDialog(getContext(), urlEditText, "确定", "取消", new DialogInterface.OnClickListener() {
            public static Thunder thunder;

            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (thunder != null) {
                    Class[] paramTypes = {DialogInterface.class, int.class};
                    if (ThunderUtil.canDrop(new Object[]{dialog, new Integer(which)}, paramTypes, this, thunder, false, 2871)) {
                        ThunderUtil.dropVoid(new Object[]{dialog, new Integer(which)}, paramTypes, this, thunder, false, 2871);
                        return;
                    }
                }
                // Stores the field text as typed, including an empty value, which the hint
                // describes as meaning local resources.
                AppSettings.getInstance().testHtmlUrl.setValue(urlEditText.getText().toString());
            }
        });
    }

    /**
     * Rewrites both server subtexts from ApiUrlBuilder so they match the current AppSettings flags
     * and product.
     */
    private void refreshSubTexts() {
        if (thunder != null && ThunderUtil.canDrop(new Object[0], null, this, thunder, false, 2910)) {
            ThunderUtil.dropVoid(new Object[0], null, this, thunder, false, 2910);
            return;
        }
        testServerItem.setSubText(ApiUrlBuilder.getServerHost(mProductFactory));
        testServerCenterItem.setSubText(ApiUrlBuilder.getBaseUrl(this));
    }

    @Override
    protected void onResume() {
        if (thunder != null && ThunderUtil.canDrop(new Object[0], null, this, thunder, false, 2911)) {
            ThunderUtil.dropVoid(new Object[0], null, this, thunder, false, 2911);
            return;
        }
        super.onResume();
        // Subtexts are reread on each resume, so returning from a screen started here, such as
        // TestServerActivity, shows the current hosts.
        refreshSubTexts();
    }

    @Override
    public void onClick(View v) {
        if (thunder != null) {
            Class[] paramTypes = {View.class};
            if (ThunderUtil.canDrop(new Object[]{v}, paramTypes, this, thunder, false, 2912)) {
                ThunderUtil.dropVoid(new Object[]{v}, paramTypes, this, thunder, false, 2912);
                return;
            }
        }
        // Dispatches on the clicked view's id; ids not listed here do nothing.
        switch (v.getId()) {
            case R.id.tv_html_url_setting:
                showCustomUrlDialog();
                break;
            case R.id.item_test_server_new:
                // Without a current product, the game choice is opened instead and the test
                // server screen is not shown. The center server item below has no such check.
                if (ProductFactory.getCurrent() == null) {
                    NewMainActivity.selectGame(this, true);
                    return;
                }
                startActivity(new Intent(getContext(), TestServerActivity.class));
                break;
            // Opens the same TestServerActivity but passes key_is_change_center=true to mark the
            // center-server variant.
            case R.id.item_test_server_center_new:
                Intent intent = new Intent(getContext(), TestServerActivity.class);
                intent.putExtra("key_is_change_center", true);
                startActivity(intent);
                break;
            case R.id.item_static_copy_to_sdcard:
                // The dialog is shown on the main thread, the copy runs on a pool thread, and the
                // dismiss is posted back to the main handler once the copy returns.
                showProgress("拷贝中");
                ThreadPoolManager.getInstance().execute(new Runnable() {
                    public static Thunder thunder;

                    @Override
                    public void run() {
                        if (thunder != null && ThunderUtil.canDrop(new Object[0], null, this, thunder, false, 3388)) {
                            ThunderUtil.dropVoid(new Object[0], null, this, thunder, false, 3388);
                            return;
                        }
                        Tips.show(getContext(), "拷贝中，请稍等...");
                        // Copies the static-file directory into an "updatable" folder under the
                        // sdcard directory. The boolean result only selects which tip is shown.
                        boolean isSuccess = CbgAppUtil.copyDir(app.staticfile.StaticFileManager.getInstance().getDir(),
                                new File(PathUtil.getSdcardDir(), "updatable"));
                        if (isSuccess) {
                            Tips.show(getContext(), "拷贝成功，请到以下目录查看" + PathUtil.getSdcardDir());
                        } else {
                            Tips.show(getContext(), "拷贝失败");
                        }
                        // Posted to the main handler whatever the copy result, so the
                        // non-cancelable dialog is closed even after a failed copy.
                        HandlerUtil.getMainHandler().post(new Runnable() {
                            public static Thunder thunder;

                            @Override
                            public void run() {
                                if (thunder != null && ThunderUtil.canDrop(new Object[0], null, this, thunder, false, 2855)) {
                                    ThunderUtil.dropVoid(new Object[0], null, this, thunder, false, 2855);
                                    return;
                                }
                                dismissProgress();
                            }
                        });
                    }
                });

                break;
            case R.id.item_reset_static:
                // The copy flag is reset, so the bundled static files are extracted again; the reset
                // takes effect only after a restart.
                app.staticfile.StaticFileManager.getInstance().resetProviderFlag();
                Tips.show(this, "静态文件已重置，重启生效");
                break;
            case R.id.item_clear_cookie:
                // Clears cookies through LoginManager, with no confirmation and no tip.
                LoginManager.getInstance().clearCookie();
                break;
            case R.id.item_open_crash:
                startActivity(new Intent(getContext(), SentryCrashActivity.class));
                break;
            case R.id.item_open_qpm:
                new QPMHelper().start(this, mProductFactory);
                break;
            case R.id.item_set_issue_submitter:
                // The submitter choices come from the global config's issueSubmitterList. The
                // dialog is opened with a null argument.
                new IssueWaiter(this, GlobalManualCenterConfig.getInstance().issueSubmitterList.getDatas()).showSubmitterDialog(null);
                break;
            case R.id.item_open_url:
                showOpenUrlDialog();
                break;
            case R.id.item_open_url_scan:
                // The scanner is asked only for the scanned URL. Request code 3002 routes the
                // result to openUrl in onActivityResult.
                Intent intent2 = new Intent(getContext(), QRScanActivity.class);
                intent2.putExtra("KEY_FETCH_URL_ONLY", true);
                startActivityForResult(intent2, 3002);
                break;
            case R.id.item_test_condition:
                // Request code 3001 routes the scanned URL to loadConfigFromUrl in
                // onActivityResult.
                Intent intent1 = new Intent(getContext(), QRScanActivity.class);
                intent1.putExtra("KEY_FETCH_URL_ONLY", true);
                startActivityForResult(intent1, 3001);
                break;
            case R.id.item_test_condition_2:
                updateConditionConfig();
                break;
        }
    }

    /**
     * Refreshes static files, fetches the game mapping JSON and the filter-condition script from
     * the current servers, then applies both on the main thread.
     */
    public void updateConditionConfig() {
        if (thunder != null && ThunderUtil.canDrop(new Object[0], null, this, thunder, false, 2913)) {
            ThunderUtil.dropVoid(new Object[0], null, this, thunder, false, 2913);
            return;
        }
        // All network work runs on a pool thread. Only applyConditionConfig is posted back to the
        // main handler.
        ThreadPoolManager.getInstance().execute(new Runnable() {
            public static Thunder thunder;

            @Override
            public void run() {
                if (thunder != null && ThunderUtil.canDrop(new Object[0], null, this, thunder, false, 3183)) {
                    ThunderUtil.dropVoid(new Object[0], null, this, thunder, false, 3183);
                    return;
                }
                // The static files are updated before the condition files are fetched.
                StaticFileManager.getInstance().checkUpdate();
                Tips.show(getContext(), "静态文件更新暂时关闭，应用完全重启生效");
                // A shared array lets the anonymous callbacks pass results out, since they cannot
                // assign captured locals. Slot 0 holds the mapping JSON and slot 1 the condition
                // script. A failed response shows a tip and leaves its slot as initialised.
                final String[] results = new String[]{"", ""};
                // The current time is added as the "_" query value, so each request uses a
                // distinct URL and a cached copy is not reused. The path includes the current
                // product's identifier.
                String url1 = String.format("http://test-config.example/static/up_latest/updatable/%s/config/app_format_game_auto_config.json?_=%s", mProductFactory.getIdentifier(), System.currentTimeMillis());
                HttpClient.getInstance().execute(new HttpRequest(url1) {
                    public static Thunder thunder;

                    @Override
                    public void onResponse(Response response) {
                        if (thunder != null && ThunderUtil.canDrop(new Object[0], null, this, thunder, false, 3971)) {
                            ThunderUtil.dropVoid(new Object[0], null, this, thunder, false, 3971);
                            return;
                        }
                        super.onResponse(response);
                        if (!isSuccess()) {
                            Tips.show(DebugActivity.this.getContext(), "更新失败");
                            return;
                        }
                        results[0] = getResponseString();
                    }
                });
                // The condition script is read from the current API server host, which depends on
                // the HTTPS and online-server flags, again with a time-based query value.
                String url2 = ApiUrlBuilder.getServerHost(mProductFactory) + "/static/js/app_filter_condition.js" + "?_=" + System.currentTimeMillis();
                HttpClient.getInstance().execute(new HttpRequest(url2) {
                    public static Thunder thunder;

                    @Override
                    public void onResponse(Response response) {
                        if (thunder != null && ThunderUtil.canDrop(new Object[0], null, this, thunder, false, 3655)) {
                            ThunderUtil.dropVoid(new Object[0], null, this, thunder, false, 3655);
                            return;
                        }
                        super.onResponse(response);
                        if (!isSuccess()) {
                            Tips.show(DebugActivity.this.getContext(), "更新失败");
                            return;
                        }
                        results[1] = getResponseString();
                    }
                });
                // Posted after both execute calls. Note the argument order: slot 1, the script,
                // becomes fileValue and slot 0, the mapping, becomes mappingJson.
                HandlerUtil.getMainHandler().post(new Runnable() {
                    public static Thunder thunder;

                    @Override
                    public void run() {
                        if (thunder != null && ThunderUtil.canDrop(new Object[0], null, this, thunder, false, 4089)) {
                            ThunderUtil.dropVoid(new Object[0], null, this, thunder, false, 4089);
                            return;
                        }
                        applyConditionConfig(results[1], results[0]);
                    }
                });
            }
        });
    }

    /**
     * Loads mappingJson into the game info store and appends the store's condition value mapping
     * to the condition factory. It then parses fileValue as a JSON array, converts it into filter
     * conditions, saves them and opens EquipListActivity. A JSONException at any step shows a
     * failure tip, but steps already done stay applied. For example, if only the array is
     * malformed, the new mapping is kept and the filter config is unchanged. Other exception types
     * are not caught here.
     */
    public void applyConditionConfig(String fileValue, String mappingJson) {
        if (thunder != null) {
            Class[] paramTypes = {String.class, String.class};
            if (ThunderUtil.canDrop(new Object[]{fileValue, mappingJson}, paramTypes, this, thunder, false, 2914)) {
                ThunderUtil.dropVoid(new Object[]{fileValue, mappingJson}, paramTypes, this, thunder, false, 2914);
                return;
            }
        }
        try {
            mProductFactory.getGameInfoStore().setJson(new JSONObject(mappingJson));
            mProductFactory.getConditionFactory().appendConditionValueMapping(mProductFactory.getGameInfoStore().getConditionValueMapping());
            JSONArray jsonArray = new JSONArray(fileValue);
            mProductFactory.getFilterConfig().setConditions(new ConditionDataTransfer(mProductFactory).transfer(jsonArray));
            mProductFactory.getFilterConfig().save();
            Tips.show(getContext(), "配置已更新");
            startActivity(new Intent(getContext(), EquipListActivity.class));
        } catch (JSONException e) {
            Tips.show(getContext(), "更新失败");
            e.printStackTrace();
        }
    }

    /**
     * Loads the mapping JSON from a fixed config host for the current product, then the condition
     * file from the given scanned url, and applies both on the main thread.
     */
    private void loadConfigFromUrl(final String url) {
        if (thunder != null) {
            Class[] paramTypes = {String.class};
            if (ThunderUtil.canDrop(new Object[]{url}, paramTypes, this, thunder, false, 2915)) {
                ThunderUtil.dropVoid(new Object[]{url}, paramTypes, this, thunder, false, 2915);
                return;
            }
        }
        ThreadPoolManager.getInstance().execute(new Runnable() {
            public static Thunder thunder;

            public void run() {
                if (thunder != null && ThunderUtil.canDrop(new Object[0], null, this, thunder, false, 2921)) {
                    ThunderUtil.dropVoid(new Object[0], null, this, thunder, false, 2921);
                    return;
                }
                // Unlike updateConditionConfig, this URL has no time-based query value.
                String url1 = String.format("http://ios-config.example/static/up_latest/updatable/%s/config/app_format_game_auto_config.json", mProductFactory.getIdentifier());
                HttpClient.getInstance().execute(new HttpRequest(url1) {
                    public static Thunder thunder;

                    @Override
                    public void onResponse(Response response) {
                        if (thunder != null && ThunderUtil.canDrop(new Object[0], null, this, thunder, false, 3868)) {
                            ThunderUtil.dropVoid(new Object[0], null, this, thunder, false, 3868);
                            return;
                        }
                        super.onResponse(response);
                        if (!isSuccess()) {
                            Tips.show(DebugActivity.this.getContext(), "更新失败");
                            return;
                        }
                        final String mappingJson = getResponseString();
                        // This request uses enqueue rather than execute. Its callback may run
                        // after run() has returned, so mappingJson is captured as a final local.
                        HttpClient.getInstance().enqueue(new HttpRequest(url) {
                            public static Thunder thunder;

                            @Override
                            public void onResponse(Response response) {
                                if (thunder != null && ThunderUtil.canDrop(new Object[0], null, this, thunder, false, 3753)) {
                                    ThunderUtil.dropVoid(new Object[0], null, this, thunder, false, 3753);
                                    return;
                                }
                                super.onResponse(response);
                                if (!isSuccess()) {
                                    Tips.show(DebugActivity.this.getContext(), "更新失败");
                                    return;
                                }
                                // fileValue is captured as final so the posted Runnable can hand
                                // it, together with mappingJson, to applyConditionConfig on the
                                // main thread.
                                final String fileValue = getResponseString();
                                HandlerUtil.getMainHandler().post(new Runnable() {
                                    public static Thunder thunder;

                                    @Override
                                    public void run() {
                                        if (thunder != null && ThunderUtil.canDrop(new Object[0], null, this, thunder, false, 2977)) {
                                            ThunderUtil.dropVoid(new Object[0], null, this, thunder, false, 2977);
                                            return;
                                        }
                                        // applyConditionConfig handles JSONException itself. This
                                        // catch reports any other exception from it as a
                                        // file-format error.
                                        try {
                                            DebugActivity.this.applyConditionConfig(fileValue, mappingJson);
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                            Tips.show(DebugActivity.this.getContext(), "文件格式错误");
                                        }
                                    }
                                });
                            }

                            @Override
                            public void onException(Throwable throwable) {
                                if (thunder != null) {
                                    Class[] paramTypes = {Throwable.class};
                                    if (ThunderUtil.canDrop(new Object[]{throwable}, paramTypes, this, thunder, false, 3754)) {
                                        ThunderUtil.dropVoid(new Object[]{throwable}, paramTypes, this, thunder, false, 3754);
                                        return;
                                    }
                                }
                                super.onException(throwable);
                                Tips.show(DebugActivity.this.getContext(), "文件格式错误");
                            }
                        });
                    }
                });
            }
        });

    }

    /**
     * Opens a URL input prefilled with the last URL opened, and routes the text to openUrl when
     * "打开" is pressed.
     */
    public void showOpenUrlDialog() {
        if (thunder != null && ThunderUtil.canDrop(new Object[0], null, this, thunder, false, 2916)) {
            ThunderUtil.dropVoid(new Object[0], null, this, thunder, false, 2916);
            return;
        }
        final EditText urlEditText = new EditText(this);
        urlEditText.setHint("请输入网址");
        urlEditText.setText(AppSettings.getInstance().lastTestUrlOpen.getValue());
        ToastUtil.builder(this)
                .setView(urlEditText)
                .setPositiveButton("打开", new DialogInterface.OnClickListener() {
                    public static Thunder thunder;

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (thunder != null) {
                            Class[] paramTypes = {DialogInterface.class, int.class};
                            if (ThunderUtil.canDrop(new Object[]{dialog, new Integer(which)}, paramTypes, this, thunder, false, 3198)) {
                                ThunderUtil.dropVoid(new Object[]{dialog, new Integer(which)}, paramTypes, this, thunder, false, 3198);
                                return;
                            }
                        }
                        // Empty input only shows the hint tip; nothing is opened or stored.
                        if (TextUtils.isEmpty(urlEditText.getText().toString())) {
                            Tips.show(getContext(), "请输入网址");
                            return;
                        }
                        String url = urlEditText.getText().toString();
                        openUrl(url);
                    }
                })
                .setNegativeButton("取消", null)
                .create()
                .show();
    }

    /**
     * Stores the URL as lastTestUrlOpen before routing, so the next dialog shows it even if
     * nothing opens it.
     */
    private void openUrl(String url) {
        if (thunder != null) {
            Class[] paramTypes = {String.class};
            if (ThunderUtil.canDrop(new Object[]{url}, paramTypes, this, thunder, false, 2917)) {
                ThunderUtil.dropVoid(new Object[]{url}, paramTypes, this, thunder, false, 2917);
                return;
            }
        }
        AppSettings.getInstance().lastTestUrlOpen.setValue(url);
        //匹配app跳转
        if (UrlActionRouter.getInstance().openUrl(getContext(), mProductFactory, url)) {
            return;
        }
        if (SchemeHandler.canHandle(getContext(), url)) {
            SchemeHandler.open(getContext(), url, null, null);
            return;
        }
        WebActivity.start(DebugActivity.this, url, "", new Bundle());
    }

    /**
     * Returns false, so this screen is not subject to the base activity's login-limit check.
     */
    @Override
    protected boolean shouldCheckLoginLimit() {
        return false;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (thunder != null) {
            Class[] paramTypes = {int.class, int.class, Intent.class};
            if (ThunderUtil.canDrop(new Object[]{new Integer(requestCode), new Integer(resultCode), data}, paramTypes, this, thunder, false, 2918)) {
                ThunderUtil.dropVoid(new Object[]{new Integer(requestCode), new Integer(resultCode), data}, paramTypes, this, thunder, false, 2918);
                return;
            }
        }
        // Matches the request codes used in onClick: 3001 loads a config from the scanned URL, and
        // 3002 opens it. Data is read only for RESULT_OK, and super runs for every code.
        switch (requestCode) {
            case 3001:
                if (resultCode == Activity.RESULT_OK) {
                    loadConfigFromUrl(data.getStringExtra("key_url"));
                }
                break;
            case 3002:
                if (resultCode == Activity.RESULT_OK) {
                    openUrl(data.getStringExtra("key_url"));
                }
                break;
        }
        super.onActivityResult(requestCode, resultCode, data);
    }
}
