/*
 * Shows a single headline article as a web page, with a native title, time text and view count
 * above the web content. onCreate reads the intent extras before initViews, which fills those
 * views, asks the server to update the view count and attaches webViewCallback to the inherited
 * web view client. After each page loads, the callback shows the title block and padding only
 * while the loaded URL equals the inherited url, then resets the layout and scroll. Each method
 * except getLayoutId first checks the static thunder field and skips its body when
 * ThunderUtil.canDrop returns true.
 */
package com.netease.xyqcbg.activities;

import android.os.Bundle;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.netease.cbg.R;
import com.netease.cbg.kylin.ThunderUtil;
import com.netease.cbg.kylin.model.Thunder;
import com.netease.cbgbase.web.client.WebViewClientCallback;
import com.netease.xyqcbg.http.HttpCallback;
import com.netease.xyqcbg.http.HttpRequest;

import org.json.JSONObject;

public class HeadlineDetailActivity extends WebActivity {
    public static Thunder thunder;
    private View webScrollView;
    private TextView scanCountView;
    private TextView timeView;
    private TextView titleView;
    private View titleLayout;
    /**
     * Read from the key_headline_model extra and shown in timeView.
     */
    private String headlineModel;
    /**
     * Starts from the intent value, or 0 if that is absent, and is replaced by the server's count
     * when the request succeeds.
     */
    private int scanCount;
    private String aid;

    /**
     * Created along with the activity, before onCreate, so it already exists when initViews hands
     * it to webViewClient.
     */
    private WebViewClientCallback webViewCallback = new WebViewClientCallback() {
        public static Thunder thunder;

        @Override
        public void onPageFinished(String url) {
            if (thunder != null) {
                Class[] argTypes = new Class[]{String.class};
                if (ThunderUtil.canDrop(new Object[]{url}, argTypes, this, thunder, false, 4470)) {
                    ThunderUtil.dropVoid(new Object[]{url}, argTypes, this, thunder, false, 4470);
                    return;
                }
            }
            super.onPageFinished(url);
            // The title block is only shown on the article's own page
            if(url.equals(HeadlineDetailActivity.this.url)){
                titleLayout.setVisibility(View.VISIBLE);
                // The values are pixels: 20 px on the left, right and bottom while the article's
                // own page is shown, and none on any other page.
                webScrollView.setPadding(20,0,20,20);
            }else{
                titleLayout.setVisibility(View.GONE);
                webScrollView.setPadding(0,0,0,0);
            }
            // Resetting the web view to fill its parent and scrolling the container back to 0,0
            // makes every newly loaded page start at its top-left.
            webView.setLayoutParams(new FrameLayout.LayoutParams(
                    FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
            webScrollView.scrollTo(0,0);
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        if (thunder != null) {
            Class[] argTypes = new Class[]{Bundle.class};
            if (ThunderUtil.canDrop(new Object[]{savedInstanceState}, argTypes, this, thunder, false, 4471)) {
                ThunderUtil.dropVoid(new Object[]{savedInstanceState}, argTypes, this, thunder, false, 4471);
                return;
            }
        }
        super.onCreate(savedInstanceState);
        // readIntentExtras must run first, because initViews shows headlineModel and scanCount and
        // updateScanCount sends aid.
        readIntentExtras();
        initViews();
    }

    @Override
    protected int getLayoutId() {
        // Replaces WebActivity's layout; the ids looked up in initViews must exist in this one.
        return R.layout.activity_web_headline_detail;
    }

    private void initViews() {
        if (thunder != null && ThunderUtil.canDrop(new Object[0], null, this, thunder, false, 4472)) {
            ThunderUtil.dropVoid(new Object[0], null, this, thunder, false, 4472);
            return;
        }

        CollapsingToolbarLayout collapsingToolbar = (CollapsingToolbarLayout) findViewById(R.id.collapsing_toolbar);
        scanCountView = (TextView) findViewById(R.id.tv_headline_scan_or_collect);
        timeView = (TextView) findViewById(R.id.tv_headline_time);
        titleView = (TextView) findViewById(R.id.tv_title);
        titleLayout = findViewById (R.id.ll_title_layout);
        webScrollView = findViewById (R.id.sv_layout_web_view);
        collapsingToolbar.setTitle(title);
        titleView.setText(title);
        timeView.setText(headlineModel);
        // Shows the intent's count straight away, for example 0浏览 when no extra was passed, until
        // the request below returns.
        scanCountView.setText(scanCount +"浏览");
        updateScanCount();
        webViewClient.setCallback(webViewCallback);
    }

    private void readIntentExtras() {
        if (thunder != null && ThunderUtil.canDrop(new Object[0], null, this, thunder, false, 4473)) {
            ThunderUtil.dropVoid(new Object[0], null, this, thunder, false, 4473);
            return;
        }

        headlineModel = getIntent().getStringExtra("key_headline_model");
        scanCount = getIntent().getIntExtra("key_headline_scancount",0);
        aid = getIntent().getStringExtra("aid");
    }

    private void updateScanCount() {
        if (thunder != null && ThunderUtil.canDrop(new Object[0], null, this, thunder, false, 4474)) {
            ThunderUtil.dropVoid(new Object[0], null, this, thunder, false, 4474);
            return;
        }

        Bundle args = new Bundle();
        args.putString("aid",aid);
        HttpRequest.send(getContext(), "article/update_scan_count", args, new HttpCallback(false) {
            public static Thunder thunder;

            @Override
            protected void onSuccess(JSONObject jsonObject) {
                if (thunder != null) {
                    Class[] argTypes = new Class[]{JSONObject.class};
                    if (ThunderUtil.canDrop(new Object[]{jsonObject}, argTypes, this, thunder, false, 4469)) {
                        ThunderUtil.dropVoid(new Object[]{jsonObject}, argTypes, this, thunder, false, 4469);
                        return;
                    }
                }
                try {
                    if (scanCountView != null) {
                        // optInt returns 0 when scan_count is missing or is not a number, so such
                        // a reply shows 0浏览.
                        scanCount = jsonObject.optInt("scan_count", 0);
                        scanCountView.setText(scanCount + "浏览");
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    @Override
    public void onBackPressed() {
        if (thunder != null && ThunderUtil.canDrop(new Object[0], null, this, thunder, false, 4475)) {
            ThunderUtil.dropVoid(new Object[0], null, this, thunder, false, 4475);
            return;
        }
        super.onBackPressed();
    }

}
