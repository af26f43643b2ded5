/*
 * Wraps a WebView that loads bundled or test HTML pages, runs injected JavaScript when a page
 * finishes, and passes calls from page script to a Java listener. init enables JavaScript, exposes
 * a WebViewJsInterface to pages under the name Android, and installs a client. That client's
 * onPageFinished evaluates the getter's script, hides the progress bar, shows the view and calls
 * the page-finished listener. getClientRootView lazily wraps the view in a FrameLayout with a
 * centred spinner and hides the view until a page finishes, so callers add that container to their
 * layout rather than the view itself. Page calls reach loadMethod, are parsed to JSON and handed
 * to an OnJsMethodListener such as EquipDetailJsMethodListener, which turns three method names
 * into activity launches.
 */
package com.netease.cbg.widget;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import com.netease.cbg.activities.EquipDescItemActivity;
import com.netease.cbg.activities.SinglePageActivity;
import com.netease.cbg.common.AppType;
import com.netease.cbg.common.BuildCheck;
import com.netease.cbg.fragments.EquipDescScrollView;
import com.netease.cbg.kylin.ThunderUtil;
import com.netease.cbg.kylin.model.Thunder;
import com.netease.cbg.setting.DefaultSetting;
import com.netease.cbg.web.UAWebHook;
import com.netease.cbgbase.staticfiles.StaticFileManager;
import com.netease.cbgbase.utils.AppUtil;
import com.netease.cbgbase.utils.StringUtil;

import java.io.File;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

@Deprecated
public class ClientWebView extends WebView {
    /**
     * Static hook checked first in every method: when it is set and ThunderUtil.canDrop accepts
     * the call, ThunderUtil runs in its place and the body is skipped; each nested class has its
     * own separate hook field.
     */
    public static Thunder thunder;
    /**
     * Kept for building the container's views and for reading the app version name in loadFile.
     */
    private Context context;

    /**
     * Each callback is read only when it is needed, so it may be set before or after loading; a
     * page that finishes before setLoadeJSGetter is called gets no injected script.
     */
    private LoadedJavascriptGetter loadedJsGetter = null;
    private OnJsMethodListener jsMethodListener = null;
    private OnPageFinishedListener pageFinishedListener = null;
    /**
     * Both stay null until getClientRootView first runs; onPageFinished checks progressBar for
     * null, so pages can load without any container.
     */
    private FrameLayout container = null;
    private ProgressBar progressBar = null;

    public ClientWebView(Context context) {
        super(context);
        init(context);
    }

    public ClientWebView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        init(context);
    }

    public ClientWebView(Context context, boolean privateBroswing) {
        super(context);
        init(context);
    }

    private void init(Context context) {
        if (thunder != null) {
            Class[] parameterTypes = new Class[]{Context.class};
            if (ThunderUtil.canDrop(new Object[]{context}, parameterTypes, this, thunder, false, 3426)) {
                ThunderUtil.dropVoid(new Object[]{context}, parameterTypes, this, thunder, false, 3426);
                return;
            }
        }
        this.context = context;
        setLayerType(View.LAYER_TYPE_NONE, null);
        getSettings().setJavaScriptEnabled(true);
        // Pages call window.Android.loadMethod(method, jsonText); only methods annotated with
        // @JavascriptInterface are reachable from script.
        addJavascriptInterface(new WebViewJsInterface(), "Android");
        setWebViewClient(new WebViewClient() {
            public static Thunder thunder;

            @Override
            public void onPageFinished(WebView view, String url) {
                if (thunder != null) {
                    Class[] paramTypes = new Class[]{WebView.class, String.class};
                    if (ThunderUtil.canDrop(new Object[]{view, url}, paramTypes, this, thunder, false, 3419)) {
                        ThunderUtil.dropVoid(new Object[]{view, url}, paramTypes, this, thunder, false, 3419);
                        return;
                    }
                }
                super.onPageFinished(view, url);
                // The script is evaluated after every finished page, including reloads and
                // navigations, not just the first load.
                if (loadedJsGetter != null) {
                    evaluateScript(loadedJsGetter.getLoadedJS());
                }

                if (progressBar != null) {
                    progressBar.setVisibility(View.INVISIBLE);
                }
                // createContainer hid the view; from here on it is shown and the spinner is
                // hidden.
                setVisibility(View.VISIBLE);
                if (pageFinishedListener != null) {
                    pageFinishedListener.onPageFinished(view, url);
                }
            }
        });
        // Runs last, after JavaScript, the interface and the client have been set up.
        new UAWebHook().onWebInit(this);
    }

    @TargetApi(Build.VERSION_CODES.KITKAT)
    private void evaluateScript(String javascript) {
        if (thunder != null) {
            Class[] paramTypes = new Class[]{String.class};
            if (ThunderUtil.canDrop(new Object[]{javascript}, paramTypes, this, thunder, false, 3427)) {
                ThunderUtil.dropVoid(new Object[]{javascript}, paramTypes, this, thunder, false, 3427);
                return;
            }
        }
        // evaluateJavascript exists only from KitKat, so older platforms take the loadUrl branch.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            evaluateJavascript(javascript, null);
        } else {
            loadUrl(javascript);
        }
    }

    private void createContainer() {
        if (thunder != null) {
            if (ThunderUtil.canDrop(new Object[0], null, this, thunder, false, 3428)) {
                ThunderUtil.dropVoid(new Object[0], null, this, thunder, false, 3428);
                return;
            }
        }
        // The spinner is added before the web view, so the view is drawn above it; while the view
        // is INVISIBLE the spinner shows through.
        container = new FrameLayout(context);
        progressBar = new ProgressBar(context);
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER);
        progressBar.setLayoutParams(params);
        container.addView(progressBar);
        setVisibility(INVISIBLE);
        // addView throws if this view already has a parent, so the view must not be attached
        // elsewhere before the container is first requested.
        container.addView(this);
    }

    public View getClientRootView() {
        if (thunder != null) {
            if (ThunderUtil.canDrop(new Object[0], null, this, thunder, false, 3429)) {
                return (View) ThunderUtil.drop(new Object[0], null, this, thunder, false, 3429);
            }
        }
        // Built once, and the same container is returned on every later call.
        if (container == null) {
            createContainer();
        }
        return container;
    }

    public void setLoadeJSGetter(LoadedJavascriptGetter loadedJSGetter) {
        this.loadedJsGetter = loadedJSGetter;
    }

    public void setOnJsMethodListener(OnJsMethodListener onJsMethodListener) {
        this.jsMethodListener = onJsMethodListener;
    }

    public void setOnPageFinished(OnPageFinishedListener pageFinishedListener) {
        this.pageFinishedListener = pageFinishedListener;
    }

    public void loadFile(String file, String param) {
        if (thunder != null) {
            Class[] clsArray = new Class[]{String.class, String.class};
            if (ThunderUtil.canDrop(new Object[]{file, param}, clsArray, this, thunder, false, 3430)) {
                ThunderUtil.dropVoid(new Object[]{file, param}, clsArray, this, thunder, false, 3430);
                return;
            }
        }
        String url;
        if (!TextUtils.isEmpty(DefaultSetting.getInstance().mString_TestHtmlUrl.value()) && !BuildCheck.isRelease()) {
            url = String.format("%s/%s", DefaultSetting.getInstance().mString_TestHtmlUrl.value(), file);
            String ts = "v_s_t=" + System.currentTimeMillis();
            url = StringUtil.appendUrlParams(url, ts);
        } else {
            url = "file://" + StaticFileManager.getInstance().getUpdatableDir().getAbsolutePath() + File.separatorChar + file;
        }

        // Appends '&' if a '?' appears after the first character, else '?'; for example
        // 'equip.html' gets '?platform=android&version=…&app_type=…' while 'equip.html?a=1' gets
        // '&platform=…'.
        url = url + (url.indexOf("?") > 0 ? "&" : "?");
        String params = String.format("platform=android&version=%s&app_type=%s", AppUtil.getVersionName(context), AppType.getInstance().getName());

        loadUrl(url + params);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (thunder != null) {
            Class[] clsArray = new Class[]{MotionEvent.class};
            if (ThunderUtil.canDrop(new Object[]{ev}, clsArray, this, thunder, false, 3431)) {
                return (Boolean) ThunderUtil.drop(new Object[]{ev}, clsArray, this, thunder, false, 3431);
            }
        }
        // On each finger-down, onScrollChanged is called with equal old and new offsets, so
        // subclasses overriding it get a call at touch start even though nothing has scrolled.
        if (ev.getAction() == MotionEvent.ACTION_DOWN)
            onScrollChanged(getScrollX(), getScrollY(), getScrollX(), getScrollY());
        return super.onTouchEvent(ev);
    }


    /**
     * Inner, non-static class, so it reads the enclosing view's jsMethodListener at call time; the
     * private constructor means only ClientWebView creates it. WebView calls interface methods on
     * its own background thread, and the listener runs on that same thread.
     */
    public class WebViewJsInterface {
        public static Thunder thunder;

        private WebViewJsInterface() {
        }

        @JavascriptInterface
        public void loadMethod(String method, String parameter) {
            if (thunder != null) {
                Class[] clsArray = new Class[]{String.class, String.class};
                if (ThunderUtil.canDrop(new Object[]{method, parameter}, clsArray, this, thunder, false, 3425)) {
                    ThunderUtil.dropVoid(new Object[]{method, parameter}, clsArray, this, thunder, false, 3425);
                    return;
                }
            }
            // parameter 是json格式
            JSONObject json;
            try {
                json = new JSONObject(parameter);
            } catch (JSONException e) {
                json = new JSONObject();
            }
            if (jsMethodListener != null) {
                jsMethodListener.onCallMethod(method, json);
            }
        }
    }

    /**
     * Supplies the script evaluated after each page finishes.
     */
    public interface LoadedJavascriptGetter {
        String getLoadedJS();
    }

    /**
     * Receives each method name and JSON argument sent from page script.
     */
    public interface OnJsMethodListener {
        void onCallMethod(String method, JSONObject params);
    }

    public interface OnPageFinishedListener {
        void onPageFinished(WebView view, String url);
    }

    /**
     * Turns page calls into activity launches: each go method copies the Bundle into an Intent,
     * adds this instance's product string under "product" and starts the target activity from the
     * held Activity.
     */
    public static class EquipDetailJsMethodListener implements ClientWebView.OnJsMethodListener {
        public static Thunder thunder;
        private Activity activity;
        private String product;

        public EquipDetailJsMethodListener(Activity activity, String product) {
            this.activity = activity;
            this.product = product;
        }

        /**
         * Target of "show_equips_desc"; the Bundle carries currentIdx and data_list.
         */
        public void goEquipDescScrollView(Bundle data) {
            if (thunder != null) {
                Class[] clsArray = new Class[]{Bundle.class};
                if (ThunderUtil.canDrop(new Object[]{data}, clsArray, this, thunder, false, 3420)) {
                    ThunderUtil.dropVoid(new Object[]{data}, clsArray, this, thunder, false, 3420);
                    return;
                }
            }
            Intent intent = new Intent(activity, EquipDescScrollView.class);
            intent.putExtras(data);
            intent.putExtra("product", product);
            activity.startActivity(intent);
        }

        /**
         * Target of "show_equip_desc"; the Bundle carries a single data map and currentIdx -1.
         */
        public void goEquipDescItemView(Bundle data) {
            if (thunder != null) {
                Class[] clsArray = new Class[]{Bundle.class};
                if (ThunderUtil.canDrop(new Object[]{data}, clsArray, this, thunder, false, 3421)) {
                    ThunderUtil.dropVoid(new Object[]{data}, clsArray, this, thunder, false, 3421);
                    return;
                }
            }
            Intent intent = new Intent(activity, EquipDescItemActivity.class);
            intent.putExtras(data);
            intent.putExtra("product", product);
            activity.startActivity(intent);
        }

        /**
         * Target of "show_single_page"; the Bundle carries a data map with file, param and title.
         */
        public void goSinglePageView(Bundle data) {
            if (thunder != null) {
                Class[] clsArray = new Class[]{Bundle.class};
                if (ThunderUtil.canDrop(new Object[]{data}, clsArray, this, thunder, false, 3422)) {
                    ThunderUtil.dropVoid(new Object[]{data}, clsArray, this, thunder, false, 3422);
                    return;
                }
            }
            Intent intent = new Intent(activity, SinglePageActivity.class);
            intent.putExtras(data);
            intent.putExtra("product", product);
            activity.startActivity(intent);
        }

        @Override
        public void onCallMethod(String method, JSONObject params) {
            if (thunder != null) {
                Class[] clsArray = new Class[]{String.class, JSONObject.class};
                if (ThunderUtil.canDrop(new Object[]{method, params}, clsArray, this, thunder, false, 3423)) {
                    ThunderUtil.dropVoid(new Object[]{method, params}, clsArray, this, thunder, false, 3423);
                    return;
                }
            }
            // A JSONException from a missing required key is swallowed, so the call ends without
            // opening anything.
            try {
                dispatchMethod(method, params);
            } catch (JSONException e) {
            }
        }

        private void dispatchMethod(String method, JSONObject params) throws JSONException {
            if (thunder != null) {
                Class[] clsArray = new Class[]{String.class, JSONObject.class};
                if (ThunderUtil.canDrop(new Object[]{method, params}, clsArray, this, thunder, false, 3424)) {
                    ThunderUtil.dropVoid(new Object[]{method, params}, clsArray, this, thunder, false, 3424);
                    return;
                }
            }
            // Expects {descs: [...], index: n}, where every desc has title, file and desc and may
            // have create_time; for example two descs with index 1 give data_list entries with
            // index "0" and "1" and currentIdx 1.
            if (method.equals("show_equips_desc")) {
                List<Map<String, String>> dataList = new ArrayList<Map<String, String>>();
                JSONArray data = params.getJSONArray("descs");
                for (int i = 0; i < data.length(); i++) {
                    JSONObject desc = data.getJSONObject(i);
                    Map<String, String> item = new HashMap<String, String>();
                    item.put("index", String.valueOf(i));
                    item.put("title", desc.getString("title"));
                    item.put("file", desc.getString("file"));
                    item.put("desc", desc.getString("desc"));
                    // create_time is optional; when it is absent, an empty string is stored so the
                    // key is always present.
                    String time = "";
                    try {
                        time = desc.getString("create_time");
                    } catch (JSONException e) {
                    }
                    item.put("create_time", time);
                    dataList.add(item);
                }
                // index is read after the loop, so a missing index throws only after the whole
                // list has been built, and nothing opens.
                int currIdx = params.getInt("index");
                Bundle data2 = new Bundle();
                data2.putInt("currentIdx", currIdx);
                // The list is an ArrayList of HashMaps, both Serializable, so the cast holds.
                data2.putSerializable("data_list", (Serializable) dataList);
                goEquipDescScrollView(data2);
            } else if (method.equals("show_equip_desc")) {
                Bundle intentData = new Bundle();
                Map<String, String> data = new HashMap<String, String>();
                data.put("file", params.getString("file"));
                data.put("desc", params.getString("desc"));
                data.put("title", params.optString("title"));
                String time = "";
                try {
                    time = params.getString("create_time");
                } catch (Exception e) {
                }
                data.put("create_time", time);
                intentData.putSerializable("data", (Serializable) data);
                intentData.putInt("currentIdx", -1);
                goEquipDescItemView(intentData);
            } else if (method.equals("show_single_page")) {
                Bundle intentData = new Bundle();
                Map<String, String> data = new HashMap<String, String>();
                data.put("file", params.getString("file"));
                data.put("param", params.getString("param"));
                data.put("title", params.optString("title"));
                intentData.putSerializable("data", (Serializable) data);
                goSinglePageView(intentData);
            }
        }
    }

}
