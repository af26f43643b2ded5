/*
 * Shows the current product's search entry page in a web view, and opens OverallSearchActivity
 * when the page calls show_overall_page with a file name. The view tree is built once in onCreate,
 * using ProductFactory.getCurrent and that product's configured search page. onCreateView only
 * returns the stored root.
 */
package com.netease.cbg;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.netease.cbg.common.BarFragmentBase;
import com.netease.cbg.common.ProductFactory;
import com.netease.cbg.widget.ClientWebView;

import org.json.JSONObject;

public class OverallSearchFragment extends BarFragmentBase
{
    private ViewGroup mLayoutCon;
    private ProductFactory mProductFactory;

    /**
     * Inflated with no parent in onCreate, so the web view and bar are ready before onCreateView
     * returns this root.
     */
    private LinearLayout mRootView = null;

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        mRootView = (LinearLayout) getActivity().getLayoutInflater().inflate(
                R.layout.container_with_title, null);

        mLayoutCon = (ViewGroup) mRootView.findViewById(R.id.layout_con);
        mProductFactory = ProductFactory.getCurrent();

        ClientWebView webview = new ClientWebView(getActivity());
        webview.setOnJsMethodListener(new ClientWebView.OnJsMethodListener() {
            @Override
            public void onCallMethod(String method, JSONObject params)
            {
                // The call is ignored unless the method matches, parameters are present and "file"
                // is non-empty; the title may be empty, since optString gives "" for a missing
                // key.
                if ("show_overall_page".equals(method) && params != null)
                {
                    String fileName = params.optString("file");
                    String title = params.optString("title");
                    if (fileName != null && !"".equals(fileName))
                    {
                        Intent intent = new Intent(getActivity(), OverallSearchActivity.class);
                        intent.putExtra("file", fileName);
                        intent.putExtra("title", title);
                        getActivity().startActivity(intent);
                    }
                }
            }
        });
        // The path is identifier/www/page, the same layout OverallSearchActivity uses for its
        // file.
        String overallSearchFile = String.format("%s/www/%s",
                                           mProductFactory.getIdentifier(),
                                           mProductFactory.Config.overallSearchPage);
        webview.loadFile(overallSearchFile, mProductFactory.getIdentifier());
        webview.setScrollBarStyle(View.SCROLLBARS_OUTSIDE_OVERLAY);
        webview.setBackgroundColor(0);

        mLayoutCon.addView(webview.getClientRootView());
        getCustomBar().Config.setTitle("全服搜索");
        getCustomBar().Config.setProduct(mProductFactory.getIdentifier());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState)
    {
        // The result of super.onCreateView is not used; the root built in onCreate is returned
        // instead.
        super.onCreateView(inflater, container, savedInstanceState);

        return mRootView;
    }
}
