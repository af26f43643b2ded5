/*
 * Shows the product's overall-search web page inside a bar fragment. onCreate inflates the root
 * layout, builds a ClientWebView that loads the configured page from the product's www folder, and
 * adds it to the content container. onCreateView returns that prebuilt root instead of inflating
 * anything. The page can call show_overall_page with a non-empty file, which opens
 * OverallSearchActivity with that file and title.
 */
package com.netease.cbg.fragments;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import androidx.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.netease.cbg.R;
import com.netease.cbg.activities.OverallSearchActivity;
import com.netease.cbg.common.ProductFactory;
import com.netease.cbg.kylin.ThunderUtil;
import com.netease.cbg.kylin.model.Thunder;
import com.netease.cbg.widget.ClientWebView;
import com.netease.cbgbase.utils.JsonUtil;

import org.json.JSONObject;

public class OverallSearchFragment extends BarFragmentBase{
    /**
     * When this hook is set and ThunderUtil.canDrop accepts a call, the method passes its
     * arguments and id to ThunderUtil and returns early.
     */
    public static Thunder thunder;
    /**
     * Built in onCreate so it exists before onCreateView, which returns this same instance.
     */
    private LinearLayout rootView = null;
    private ViewGroup contentContainer;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        if (thunder != null) {
            Class[] cs = {Bundle.class};
            if (ThunderUtil.canDrop(new Object[]{savedInstanceState}, cs, this, thunder, false, 2525)) {
                ThunderUtil.dropVoid(new Object[]{savedInstanceState}, cs, this, thunder, false, 2525);
                return;
            }
        }
        super.onCreate(savedInstanceState);

        rootView = (LinearLayout) this.getActivity().getLayoutInflater().
                inflate(R.layout.fragment_overall_search, null);
        contentContainer = (ViewGroup) this.rootView.findViewById(R.id.layout_con);
        // Assigned here because the page path just below is built from it.
        mProductFactory = ProductFactory.getCurrent();

        ClientWebView webView = new ClientWebView(getActivity());
        webView.setOnJsMethodListener(new ClientWebView.OnJsMethodListener() {
            public static Thunder thunder;

            @Override
            public void onCallMethod(String methodName, JSONObject data) {
                if (thunder != null) {
                    Class[] cs = {String.class, JSONObject.class};
                    if (ThunderUtil.canDrop(new Object[]{methodName, data}, cs, this, thunder, false, 2524)) {
                        ThunderUtil.dropVoid(new Object[]{methodName, data}, cs, this, thunder, false, 2524);
                        return;
                    }
                }
                // Any other method name from the page is ignored.
                if ("show_overall_page".equals(methodName)) {
                    String file = JsonUtil.optString(data, "file");
                    String title = JsonUtil.optString(data, "title");
                    // Without a file no activity is started; the title may still be empty.
                    if (TextUtils.isEmpty(file)) {
                        return;
                    }
                    Intent intent = new Intent(getActivity(), OverallSearchActivity.class);
                    intent.putExtra("file", file);
                    intent.putExtra("title", title);
                    getActivity().startActivity(intent);
                }
            }
        });
        // The path is identifier, then www, then the configured page: an identifier "xy" with page
        // "search.html" gives "xy/www/search.html".
        webView.loadFile(String.format("%s/www/%s", mProductFactory.getIdentifier(), mProductFactory.Config.overallSearchPage),
                mProductFactory.getIdentifier());
        webView.setScrollBarStyle(View.SCROLLBARS_OUTSIDE_OVERLAY);
        webView.setBackgroundColor(Color.TRANSPARENT);
        contentContainer.addView(webView.getClientRootView());
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        if (thunder != null) {
            Class[] cs = {View.class, Bundle.class};
            if (ThunderUtil.canDrop(new Object[]{view, savedInstanceState}, cs, this, thunder, false, 2526)) {
                ThunderUtil.dropVoid(new Object[]{view, savedInstanceState}, cs, this, thunder, false, 2526);
                return;
            }
        }
        super.onViewCreated(view, savedInstanceState);
        // The toolbar is set up only after the view exists, with an empty title.
        setupToolbar();
        setTitle("");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (thunder != null) {
            Class[] cs = {LayoutInflater.class, ViewGroup.class, Bundle.class};
            if (ThunderUtil.canDrop(new Object[]{inflater, container, savedInstanceState}, cs, this, thunder, false, 2527)) {
                return (View) ThunderUtil.drop(new Object[]{inflater, container, savedInstanceState}, cs, this, thunder, false, 2527);
            }
        }
        // The view from super is discarded; only the result of its setup work is kept.
        super.onCreateView(inflater, container, savedInstanceState);

        return this.rootView;
    }
}
