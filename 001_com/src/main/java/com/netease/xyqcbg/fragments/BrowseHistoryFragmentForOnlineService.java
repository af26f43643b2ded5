/*
 * Shows the browse history in a pick-one panel with its own title and close icon. Picking a row
 * sends a JSON summary of that equip into a host web page and then closes the panel. The host
 * supplies the BaseWebView and the close listener through the two setters. Both are optional, and
 * every use is null-checked. History is loaded 500 ms after onActivityCreated, and the close icon
 * and item taps share the same close listener.
 */
package com.netease.xyqcbg.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.netease.cbg.R;
import com.netease.cbg.kylin.ThunderUtil;
import com.netease.cbg.kylin.model.Thunder;
import com.netease.cbg.models.Equip;
import com.netease.cbgbase.utils.UrlUtils;
import com.netease.cbgbase.web.BaseWebView;

import org.json.JSONObject;

public class BrowseHistoryFragmentForOnlineService extends BrowseHistoryBaseFragment {
    public static Thunder patchThunder;
    /**
     * Page that receives the chosen equip; while null, a tap only closes the panel.
     */
    private BaseWebView webView;
    /**
     * Invoked by the close icon and after each item pick; while null, neither closes anything.
     */
    private View.OnClickListener closeListener;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        Thunder thunder = patchThunder;
        if (thunder != null) {
            Class[] cs = {LayoutInflater.class, ViewGroup.class, Bundle.class};
            if (ThunderUtil.canDrop(new Object[]{inflater, container, savedInstanceState}, cs, this, thunder, false, 24657)) {
                return (View) ThunderUtil.drop(new Object[]{inflater, container, savedInstanceState}, cs, this, patchThunder, false, 24657);
            }
        }
        ThunderUtil.canTrace(24657);
        // The title is filled here. The close icon reads closeListener only when it is clicked, so
        // setting the listener after inflation still takes effect.
        View view = inflater.inflate(R.layout.activity_browse_history_online_service, container, false);
        ((TextView) view.findViewById(R.id.dialog_tv_title)).setText(getString(R.string.select_consult_equip));
        ((ImageView) view.findViewById(R.id.dialog_iv_close)).setOnClickListener(new View.OnClickListener() {
            public static Thunder patchThunder;

            @Override
            public void onClick(View v) {
                Thunder localThunder = patchThunder;
                if (localThunder != null) {
                    Class[] cs = {View.class};
                    if (ThunderUtil.canDrop(new Object[]{v}, cs, this, localThunder, false, 24700)) {
                        ThunderUtil.dropVoid(new Object[]{v}, cs, this, patchThunder, false, 24700);
                        return;
                    }
                }
                ThunderUtil.canTrace(24700);
                if (closeListener != null) {
                    closeListener.onClick(v);
                }
            }
        });
        return view;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        Thunder thunder = patchThunder;
        if (thunder != null) {
            Class[] cs = {Bundle.class};
            if (ThunderUtil.canDrop(new Object[]{savedInstanceState}, cs, this, thunder, false, 24658)) {
                ThunderUtil.dropVoid(new Object[]{savedInstanceState}, cs, this, patchThunder, false, 24658);
                return;
            }
        }
        ThunderUtil.canTrace(24658);
        super.onActivityCreated(savedInstanceState);
        // Loading here is not tied to visibility; it is posted once, 500 ms after the activity is
        // created.
        handler.postDelayed(new Runnable() {
            public static Thunder patchThunder;

            @Override
            public void run() {
                Thunder localThunder = patchThunder;
                if (localThunder != null && ThunderUtil.canDrop(new Object[0], null, this, localThunder, false, 24228)) {
                    ThunderUtil.dropVoid(new Object[0], null, this, patchThunder, false, 24228);
                    return;
                }
                ThunderUtil.canTrace(24228);
                loadHistoryEquips();
            }
        }, 500);

    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if (patchThunder != null) {
            Class[] cs = {AdapterView.class, View.class, int.class, long.class};
            if (ThunderUtil.canDrop(new Object[]{parent, view, new Integer(position), new Long(id)}, cs, this, patchThunder, false, 24659)) {
                ThunderUtil.dropVoid(new Object[]{parent, view, new Integer(position), new Long(id)}, cs, this, patchThunder, false, 24659);
                return;
            }
        }
        ThunderUtil.canTrace(24659);
        Equip equip = (Equip) flowListView.getItem(position);
        if (webView != null) {
            // The JSON is placed straight into a javascript: URL, so each % is first escaped as
            // %25 to survive URL decoding. For example, text containing 50% becomes 50%25 in the
            // URL and reaches fGoodsCallback as 50%.
            String goodsJson = buildGoodsJson(equip);
            webView.loadUrl("javascript:fGoodsCallback(" + goodsJson.replace("%", "%25") + ")");
        }
        // The panel closes after every tap, whether or not a web view was set.
        if (closeListener != null) {
            closeListener.onClick(view);
        }
    }

    private String buildGoodsJson(Equip equip) {
        Thunder thunder = patchThunder;
        if (thunder != null) {
            Class[] cs = {Equip.class};
            if (ThunderUtil.canDrop(new Object[]{equip}, cs, this, thunder, false, 24660)) {
                return (String) ThunderUtil.drop(new Object[]{equip}, cs, this, patchThunder, false, 24660);
            }
        }
        ThunderUtil.canTrace(24660);
        // If a put throws, the trace is printed and the partly filled object is still returned, so
        // the page may receive fewer keys.
        JSONObject goodsObj = new JSONObject();
        try {
            // name joins the formatted name, display subtitle and short summary with single
            // spaces. server joins area and server with a hyphen, so area A and server B give
            // "A-B".
            goodsObj.put("name", equip.format_equip_name + " " + equip.getDisplaySubTitle() + " " +
                    equip.desc_sumup_short);
            goodsObj.put("server", equip.area_name + "-" + equip.server_name);
            // A price of zero or below is sent as an empty string; any positive price is turned
            // into text by UrlUtils.formatSize.
            goodsObj.put("price", equip.price > 0 ? UrlUtils.formatSize(equip.price) : "");
            goodsObj.put("image", equip.icon);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return goodsObj.toString();
    }

    /**
     * Both click paths read this field when they fire, so it may be set at any time before a
     * click.
     */
    public void setCloseListener(View.OnClickListener closeListener) {
        this.closeListener = closeListener;
    }

    public void setWebView(BaseWebView webView) {
        this.webView = webView;
    }
}
