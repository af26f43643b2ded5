package com.netease.cbg;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import com.netease.cbg.common.NewActivityBase;
import com.netease.cbg.common.ProductFactory;
import com.netease.cbg.widget.ClientWebView;

import java.util.Map;

import org.json.JSONObject;

public class EquipDescItemActivity extends NewActivityBase {
    private ProductFactory mProductFactory;
    private ViewGroup mLayoutCon;
    Map<String,String> mEquipData = null;
    private int mCurrentIdx = 0;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.container_with_title);
        mLayoutCon = (ViewGroup) findViewById(R.id.layout_con);

        Intent intent = getIntent();
        // The data extra must be a Serializable map holding file, title, desc and create_time.
        mEquipData = (Map<String, String>) intent.getExtras().getSerializable("data");
        // currentIdx defaults to 0; a negative value skips the show_tab call.
        mCurrentIdx = intent.getIntExtra("currentIdx", 0);
        mProductFactory = ProductFactory.getProduct(intent.getStringExtra("product"));

        ClientWebView webview = new ClientWebView(this);
        webview.setLoadeJSGetter(new ClientWebView.LoadedJavascriptGetter() {
            @Override
            public String getLoadedJS() {
                return getLoadingJavascript();
            }
        });
        webview.setOnJsMethodListener(new ClientWebView.EquipDetailJsMethodListener(this, mProductFactory.getIdentifier()));
        // For example, identifier "x" and file "a.html" give "x/www/a.html".
        String filePath = String.format("%s/www/%s", mProductFactory.getIdentifier(), mEquipData.get("file"));
        webview.loadFile(filePath, mProductFactory.getIdentifier());
        webview.setScrollBarStyle(View.SCROLLBARS_OUTSIDE_OVERLAY);
        // Color 0 is fully transparent, so the container background shows through.
        webview.setBackgroundColor(0);
        mLayoutCon.addView(webview.getClientRootView());

        getCustomBar().Config
                .setTitle(mEquipData.get("title"))
                .setProduct(mProductFactory.getIdentifier())
                .setShowBackButton(true);
        setProductStatusBar(mProductFactory.getIdentifier());
    }

    public String getLoadingJavascript(){
        String desc = mEquipData.get("desc");
        // Line breaks are removed from desc before it is quoted into the script.
        desc = desc.replace("\n", "");
        desc = desc.replace("\r", "");
        String create_time = mEquipData.get("create_time");
        StringBuilder builder = new StringBuilder();
        // JSONObject.quote escapes quotes and backslashes so desc stays one string literal; with
        // desc "d", create_time "t" and index 2 the result is javascript:render_desc("d",
        // "t");show_tab(2);
        if(mCurrentIdx >= 0) {
            builder.append("javascript:render_desc(")
                    .append(JSONObject.quote(desc))
                    .append(", ")
                    .append(JSONObject.quote(create_time))
                    .append(");show_tab(")
                    .append(mCurrentIdx)
                    .append(");");
        }
        else{
            builder.append("javascript:render_desc(")
                    .append(JSONObject.quote(desc))
                    .append(", ")
                    .append(JSONObject.quote(create_time))
                    .append(");");
        }
        return builder.toString();
    }
}
