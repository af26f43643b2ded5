/*
 * Shows one equip description item in a CustomWebView by loading an H5 file and handing the item's
 * data to the page. The item comes from an EquipItemProvider, which is the parent fragment if
 * there is one and the hosting activity otherwise. It is looked up by the index argument set by
 * one of the two factory methods. onViewCreated reads the arguments and builds the web view with
 * defaults. It then registers three listeners: a script source that calls the page's setup, a
 * scroll handler that broadcasts whether the page is at its top, and a prompt handler that can ask
 * a DismissListener parent to close. Last, it loads the file's URL with serverid, ordersn and
 * extra query values when they are present.
 */
package com.netease.xyqcbg.fragments;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;

import com.netease.cbg.R;
import com.netease.cbg.config.GlobalManualCenterConfig;
import com.netease.cbg.fragments.CbgBaseFragment;
import com.netease.cbg.helper.BikeHelper;
import com.netease.cbg.kylin.ThunderUtil;
import com.netease.cbg.kylin.model.Thunder;
import com.netease.cbg.web.WebViewFactory;
import com.netease.cbgbase.utils.JsonBundleUtils;
import com.netease.cbgbase.utils.UrlUtils;
import com.netease.cbgbase.web.CustomWebView;
import com.netease.xyqcbg.model.EquipDescItem;

import app.webview.WebViewListenerGroup;
import app.webview3.DefaultWebHandler;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import webscript.ScriptProvider;

public class EquipDescFragment extends CbgBaseFragment {
    public static Thunder patchThunder;
    /**
     * Filled lazily by getItemProvider and reused afterwards.
     */
    private EquipItemProvider itemProvider;
    /**
     * Overwritten in onViewCreated from the arguments, where a missing key reads as 0; only
     * positive values are sent as the serverid query parameter.
     */
    private int serverId = -1;
    private int index = -1;
    private String ordersn;
    private String extra;
    private String productName;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Thunder thunder = patchThunder;
        if (thunder != null) {
            Class[] cs = {LayoutInflater.class, ViewGroup.class, Bundle.class};
            if (ThunderUtil.canDrop(new Object[]{inflater, container, savedInstanceState}, cs, this, thunder, false, 24447)) {
                return (View) ThunderUtil.drop(new Object[]{inflater, container, savedInstanceState}, cs, this, patchThunder, false, 24447);
            }
        }
        ThunderUtil.canTrace(24447);
        return inflater.inflate(R.layout.fragment_equip_desc, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        Thunder thunder = patchThunder;
        if (thunder != null) {
            Class[] cs = {View.class, Bundle.class};
            if (ThunderUtil.canDrop(new Object[]{view, savedInstanceState}, cs, this, thunder, false, 24448)) {
                ThunderUtil.dropVoid(new Object[]{view, savedInstanceState}, cs, this, patchThunder, false, 24448);
                return;
            }
        }
        ThunderUtil.canTrace(24448);
        super.onViewCreated(view, savedInstanceState);
        // getArguments() must be non-null, so the fragment has to come from newInstance or
        // newInstanceWithOrder. With newInstance, serverid reads as 0 and ordersn and extra as
        // null, so none of them reach the query.
        index = getArguments().getInt("index");
        serverId = getArguments().getInt("serverid");
        ordersn = getArguments().getString("ordersn");
        extra = getArguments().getString("");
        productName = getArguments().getString("product");

        // If no parent fragment or activity implements EquipItemProvider, the cast in
        // getItemProvider throws. descItem is final so the listeners below can capture it.
        final EquipDescItem descItem = getItemProvider().getDescItem(index);
        final CustomWebView customWebView = view.findViewById(R.id.custom_web_view);
        // The hardware layer is requested only while the global all-brands switch is on; otherwise
        // the default layer type stays.
        if (GlobalManualCenterConfig.getInstance().isAllBrandsEnabled()) {
            customWebView.setLayerType(View.LAYER_TYPE_HARDWARE, null);
        }
        WebViewListenerGroup webViewListenerGroup = WebViewFactory.INSTANCE.createWebViewWithDefaults(customWebView);
        // ScriptProvider asks this Source for a javascript: string, and one of three shapes is
        // returned depending on the item.
        webViewListenerGroup.addListener(new ScriptProvider(new ScriptProvider.Source() {
            public static Thunder patchThunder;

            @Override
            public String getScript() {
                Thunder localThunder = patchThunder;
                if (localThunder != null && ThunderUtil.canDrop(new Object[0], null, this, localThunder, false, 24683)) {
                    return (String) ThunderUtil.drop(new Object[0], null, this, patchThunder, false, 24683);
                }
                ThunderUtil.canTrace(24683);
                // Without structured data, pass the plain description instead
                if (descItem.data == null && descItem.desc != null) {
                    // desc is wrapped as {"desc": ...} so the page receives an object. If put
                    // fails, control falls through to the branches below with data still null.
                    JSONObject obj = new JSONObject();
                    try {
                        obj.put("desc", descItem.desc.toString());
                        return String.format("javascript:setup(%s)", obj);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                // With a tabKey, the data and key are passed together: tabKey basic gives
                // setup({data:<json>,name:'basic'}). Without a tabKey, only the data is passed.
                if (!TextUtils.isEmpty(descItem.tabKey)) {
                    return String.format("javascript:setup({data:%s,name:'%s'});",
                            JsonBundleUtils.toJson(descItem.data), descItem.tabKey);
                }
                return String.format("javascript:setup(%s)",
                        JsonBundleUtils.toJson(descItem.data));
            }
        }));
        webViewListenerGroup.addListener(new DefaultWebHandler() {
            public static Thunder patchThunder;

            @Override
            public void onScrollChanged(View view, int left, int top, int oldLeft, int oldTop) {
                Thunder localThunder = patchThunder;
                if (localThunder != null) {
                    Class[] cs = {View.class, int.class, int.class, int.class, int.class};
                    if (ThunderUtil.canDrop(new Object[]{view, new Integer(left), new Integer(top), new Integer(oldLeft),
                            new Integer(oldTop)}, cs, this, patchThunder, false, 24565)) {
                        ThunderUtil.dropVoid(new Object[]{view, new Integer(left), new Integer(top), new Integer(oldLeft),
                                new Integer(oldTop)}, cs, this, patchThunder, false, 24565);
                        return;
                    }
                }
                ThunderUtil.canTrace(24565);
                // The page counts as at its top only when its vertical scroll is exactly 0. The
                // flag is sent on every scroll change, not only when it flips.
                boolean isTop = true;
                if (customWebView.getWebScrollY() != 0) {
                    isTop = false;
                }

                BikeHelper.instance.sendEvent("key_web_is_top_event",isTop);
            }
        });
        webViewListenerGroup.addListener(new DefaultWebHandler() {
            public static Thunder patchThunder;

            @Override
            public boolean onJsPrompt(String s, String message, String defaultValue) {
                Thunder localThunder = patchThunder;
                if (localThunder != null) {
                    Class[] cs = {String.class, String.class, String.class};
                    if (ThunderUtil.canDrop(new Object[]{s, message, defaultValue}, cs, this, localThunder, false, 24695)) {
                        return (Boolean) ThunderUtil.drop(new Object[]{s, message, defaultValue}, cs, this, patchThunder, false, 24695);
                    }
                }
                ThunderUtil.canTrace(24695);
                // Only a parent implementing DismissListener is told, and only for the message
                // dismiss_dialog. Every prompt then continues to the default handling, whose
                // result is returned.
                if (EquipDescFragment.this.getParentFragment() instanceof DismissListener) {
                    DismissListener dismissListener = (DismissListener) EquipDescFragment.this.getParentFragment();
                    if ("dismiss_dialog".equals(message)) {
                        dismissListener.onDismissRequested();
                    }
                }
                return super.onJsPrompt(s, message, defaultValue);
            }
        });
        // All three listeners reach the web view through this one dispatcher, which is set before
        // loadUrl below.
        customWebView.setWebHookDispatcher(webViewListenerGroup);

        // Example: serverId 12 and ordersn abc add the pairs serverid→12 and ordersn→abc to the
        // URL built from descItem.file. Extra is added only when non-empty.
        Map<String, String> query = new HashMap<>();
        if (!TextUtils.isEmpty(extra)) {
            query.put("", extra);
        }
        if (serverId > 0) {
            query.put("serverid", "" + serverId);
        }
        if (!TextUtils.isEmpty(ordersn)) {
            query.put("ordersn", ordersn);
        }

        customWebView.loadUrl(UrlUtils.appendQuery(this.product.getNetworkClient().getH5ResUrl("" + descItem.file),
                UrlUtils.buildQuery(query)));
    }

    /**
     * Resolves the provider once and caches it, checking the parent fragment first and then the
     * activity. If neither exists, null is returned without caching, so a later call tries again.
     */
    private EquipItemProvider getItemProvider() {
        Thunder thunder = patchThunder;
        if (thunder != null && ThunderUtil.canDrop(new Object[0], null, this, thunder, false, 24449)) {
            return (EquipItemProvider) ThunderUtil.drop(new Object[0], null, this, patchThunder, false, 24449);
        }
        ThunderUtil.canTrace(24449);
        if (itemProvider == null) {
            if (getParentFragment() != null) {
                itemProvider = (EquipItemProvider) getParentFragment();
            } else if (getActivity() != null) {
                itemProvider = (EquipItemProvider) getActivity();
            }
        }
        return itemProvider;
    }

    /**
     * The arguments hold only index and product; newInstanceWithOrder also stores serverid,
     * ordersn and extra.
     */
    public static EquipDescFragment newInstance(int index, String product) {
        if (patchThunder != null) {
            Class[] cs = {int.class, String.class};
            // For static factories the hook receives null as the instance and true as the flag.
            if (ThunderUtil.canDrop(new Object[]{new Integer(index), product}, cs, null, patchThunder, true, 24446)) {
                return (EquipDescFragment) ThunderUtil.drop(new Object[]{new Integer(index), product}, cs, null, patchThunder, true, 24446);
            }
        }
        ThunderUtil.canTrace(24446);
        EquipDescFragment fragment = new EquipDescFragment();
        Bundle args = new Bundle();
        args.putInt("index", index);
        args.putString("product", product);
        fragment.setArguments(args);
        return fragment;
    }

    public static EquipDescFragment newInstanceWithOrder(String product, int index, int serverid, String ordersn, String extra) {
        if (patchThunder != null) {
            Class[] cs = {String.class, int.class, int.class, String.class, String.class};
            if (ThunderUtil.canDrop(new Object[]{product, new Integer(index), new Integer(serverid), ordersn, extra}, cs, null, patchThunder, true, 24445)) {
                return (EquipDescFragment) ThunderUtil.drop(new Object[]{product, new Integer(index), new Integer(serverid), ordersn, extra},
                        cs, null, patchThunder, true, 24445);
            }
        }
        ThunderUtil.canTrace(24445);
        EquipDescFragment fragment = new EquipDescFragment();
        Bundle args = new Bundle();
        args.putInt("index", index);
        args.putInt("serverid", serverid);
        args.putString("ordersn", ordersn);
        args.putString("product", product);
        args.putString("", extra);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Implemented by the parent fragment or hosting activity, which receives the index from this
     * fragment's arguments.
     */
    public interface EquipItemProvider {
        EquipDescItem getDescItem(int index);
    }

    /**
     * Optional on the parent fragment; it is called when the page sends the dismiss_dialog prompt.
     */
    public interface DismissListener {
        void onDismissRequested();
    }
}
