/*
 * Shows one equipment description page inside a web view, with one fragment for each position of
 * the pager in EquipDescScrollView. newInstance stores the position and product key in the
 * arguments, and onCreate reads them back. onAttach takes the host activity as the
 * DescDataProvider, and onCreateView pulls that position's string map from it. onCreateView then
 * builds a javascript:setup(...) script and loads a product HTML page with eid, serverid and
 * ordersn as query parameters, and onViewCreated titles the toolbar from the same map.
 */
package com.netease.cbg.fragments;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;

import com.netease.cbg.R;
import com.netease.cbg.activities.EquipDescItemActivity;
import com.netease.cbg.common.ProductFactory;
import com.netease.cbg.kylin.ThunderUtil;
import com.netease.cbg.kylin.model.Thunder;
import com.netease.cbg.util.CrashReportManager;
import com.netease.cbg.util.EquipUtil;
import com.netease.cbgbase.utils.UrlUtils;
import com.netease.cbgbase.web.CustomWebView;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class EquipDescScrollFragment extends BarFragmentBase {
    /**
     * Holder inside the inflated layout that receives the web view; in onCreateView the parameter
     * of the same name is the fragment's parent, so the field is always reached through this.
     */
    private ViewGroup container;
    /**
     * Position in the provider's list, read from the arguments in onCreate and passed back to
     * getDescMap.
     */
    private int index = 0;
    /**
     * String map for this page, set in onCreateView; buildSetupScript and onViewCreated read it,
     * so both need onCreateView to have run first.
     */
    private Map<String, String> descData;
    private DescDataProvider callback;

    /**
     * The arguments go into a Bundle rather than fields so the system restores them when it
     * re-creates the fragment; onCreate reads back the same keys "index" and "product".
     */
    public static EquipDescScrollFragment newInstance(int index, String product) {
        // When the static thunder hook is set and canDrop accepts these arguments, the result of
        // ThunderUtil.drop is used in place of the body below; the same guard opens every method
        // in both files.
        if (thunder != null) {
            Class[] cs = {int.class, String.class};
            if (ThunderUtil.canDrop(new Object[]{index, product}, cs, null, thunder, true, 14436)) {
                return (EquipDescScrollFragment) ThunderUtil.drop(new Object[]{index, product}, cs, null, thunder, true, 14436);
            }
        }
        ThunderUtil.canTrace(14436);

        EquipDescScrollFragment fragment = new EquipDescScrollFragment();
        Bundle args = new Bundle();
        args.putInt("index", index);
        args.putString("product", product);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        if (thunder != null) {
            Class[] cs = {Bundle.class};
            if (ThunderUtil.canDrop(new Object[]{savedInstanceState}, cs, this, thunder, false, 14437)) {
                ThunderUtil.dropVoid(new Object[]{savedInstanceState}, cs, this, thunder, false, 14437);
                return;
            }
        }
        ThunderUtil.canTrace(14437);

        super.onCreate(savedInstanceState);
        Bundle args = getArguments();
        index = args.getInt("index");
        // product is a field of the base class, replaced here by the factory for the key passed to
        // newInstance.
        product = ProductFactory.getOrCreateFactory(args.getString("product"));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (thunder != null) {
            Class[] cs = {LayoutInflater.class, ViewGroup.class, Bundle.class};
            if (ThunderUtil.canDrop(new Object[]{inflater, container, savedInstanceState}, cs, this, thunder, false, 14439)) {
                return (View) ThunderUtil.drop(new Object[]{inflater, container, savedInstanceState}, cs, this, thunder, false, 14439);
            }
        }
        ThunderUtil.canTrace(14439);

        // Inflated with a null parent, so the view is not attached here; the fragment manager
        // attaches the returned view itself.
        View view = inflater.inflate(R.layout.fragment_container_with_title, null);
        this.container = (ViewGroup) view.findViewById(R.id.layout_con);

        // Must come before buildSetupScript on the next line, which reads descData; callback is
        // only non-null between onAttach and onDetach.
        descData = callback.getDescMap(index);
        CustomWebView webview = EquipDescItemActivity.getEquipDetailWebView(getActivity(),
                buildSetupScript(), product.getProductKey(), descData);
        // For example, product key "abc" and file "detail.html" give "abc/www/detail.html", which
        // EquipUtil.getProductResource then resolves for the product.
        String htmlPath = String.format("%s/www/%s", product.getProductKey(), descData.get("file"));
        String serverid = descData.get("serverid");
        String ordersn = descData.get("game_ordersn");
        String eid = descData.get("eid");

        // Only non-empty values become query parameters, so a missing or empty eid, serverid or
        // game_ordersn adds nothing to the URL; the map's game_ordersn is sent under the name
        // ordersn.
        Map<String, String> params = new HashMap<>();
        if (!TextUtils.isEmpty(eid)) {
            params.put("eid", eid);
        }
        if (!TextUtils.isEmpty(serverid)) {
            params.put("serverid", serverid);
        }
        if (!TextUtils.isEmpty(ordersn)) {
            params.put("ordersn", ordersn);
        }
        webview.loadUrl(UrlUtils.appendParams(EquipUtil.getProductResource(htmlPath, product),
                params));
        webview.setScrollBarStyle(View.SCROLLBARS_OUTSIDE_OVERLAY);
        // Color 0 is fully transparent, so the layout behind the page shows through.
        webview.setBackgroundColor(0);
        this.container.addView(webview);
        return view;
    }

    /**
     * Builds one of two payloads. When equip_data holds JSON text, it is parsed and nested under
     * data; otherwise the plain desc and create_time strings are sent together with the server
     * flags. Both payloads add index and, if present, name, and wrap the object as
     * javascript:setup(<json>);. For example, equip_data {"lv":5} with index "2" gives
     * javascript:setup({"data":{"lv":5},"index":"2"});.
     */
    public String buildSetupScript() {
        if (thunder != null && ThunderUtil.canDrop(new Object[0], null, this, thunder, false, 14438)) {
            return (String) ThunderUtil.drop(new Object[0], null, this, thunder, false, 14438);
        }
        ThunderUtil.canTrace(14438);

        String jsonString = descData.get("equip_data");
        if (!TextUtils.isEmpty(jsonString)) {
            JSONObject obj = new JSONObject();
            try {
                obj.put("data", new JSONObject(jsonString));
                obj.put("index", descData.get("index"));
                if (descData.containsKey("name")) {
                    obj.put("name", descData.get("name"));
                }
            } catch (JSONException e) {
                CrashReportManager.reportException(e);
            }
            return String.format("javascript:setup(%s);", obj);
        }

        String desc = descData.get("desc");
        String createTime = descData.get("create_time");
        JSONObject equipData = new JSONObject();
        try {
            // JSONObject.put with a null value removes the name, so keys absent from descData are
            // left out of the object instead of being sent as null.
            equipData.put("create_time", createTime);
            equipData.put("desc", desc);
            equipData.put("index", descData.get("index"));
            equipData.put("is_classic_server", descData.get("is_classic_server"));
            equipData.put("server_type", descData.get("server_type"));
            if (descData.containsKey("name")) {
                equipData.put("name", descData.get("name"));
            }
        } catch (JSONException e) {
            CrashReportManager.reportException(e);
        }
        return String.format("javascript:setup(%s);", equipData.toString());
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        if (thunder != null) {
            Class[] cs = {View.class, Bundle.class};
            if (ThunderUtil.canDrop(new Object[]{view, savedInstanceState}, cs, this, thunder, false, 14440)) {
                ThunderUtil.dropVoid(new Object[]{view, savedInstanceState}, cs, this, thunder, false, 14440);
                return;
            }
        }
        ThunderUtil.canTrace(14440);

        super.onViewCreated(view, savedInstanceState);
        setupToolbar();
        // Uses the descData loaded in onCreateView, which the fragment lifecycle runs before
        // onViewCreated.
        setTitle(descData.get("title"));
        setDisplayHomeAsUpEnabled(true);
        setupNavigationIcon();
    }

    @Override
    public void onAttach(Activity activity) {
        if (thunder != null) {
            Class[] cs = {Activity.class};
            if (ThunderUtil.canDrop(new Object[]{activity}, cs, this, thunder, false, 14441)) {
                ThunderUtil.dropVoid(new Object[]{activity}, cs, this, thunder, false, 14441);
                return;
            }
        }
        ThunderUtil.canTrace(14441);

        super.onAttach(activity);
        // The host activity must implement DescDataProvider; any other host makes this cast throw
        // ClassCastException.
        callback = (DescDataProvider) activity;
    }

    @Override
    public void onDetach() {
        if (thunder != null && ThunderUtil.canDrop(new Object[0], null, this, thunder, false, 14442)) {
            ThunderUtil.dropVoid(new Object[0], null, this, thunder, false, 14442);
            return;
        }
        ThunderUtil.canTrace(14442);

        super.onDetach();
        // Cleared so the fragment holds no reference to the activity after detaching.
        callback = null;
    }

    /**
     * Supplies the string map for a page position; EquipDescScrollView implements it from its
     * intent data.
     */
    public interface DescDataProvider {
        Map<String, String> getDescMap(int index);
    }

    public static Thunder thunder;
}
