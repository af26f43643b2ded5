/*
 * Shows one web page under a title bar, set up entirely from the launching intent. onCreate reads
 * a string map from the "data" extra and a product id from the "product" extra. It builds a web
 * view through EquipDescItemActivity.getEquipDetailWebView, passing the setup script from
 * buildSetupScript, then loads the product's www file and adds the view to the container.
 */
package com.netease.cbg.activities;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import com.netease.cbg.R;
import com.netease.cbg.common.ProductContext;
import com.netease.cbg.config.ProductResourceHandler;
import com.netease.cbg.kylin.ThunderUtil;
import com.netease.cbg.kylin.model.Thunder;
import com.netease.cbgbase.common.LogHelper;
import com.netease.cbgbase.web.CustomWebView;

import java.util.Map;

public class SinglePageActivity extends CbgBaseActivity {

    private ViewGroup container;
    /**
     * Set in onCreate from the "data" extra. buildSetupScript reads it, so onCreate must fill it
     * before the script is built.
     */
    Map<String, String> pageParams = null;

    /**
     * Static hook checked at the start of each method in this class; while it is null, every
     * method runs its own body.
     */
    public static Thunder thunder;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // When thunder is set and ThunderUtil.canDrop accepts this call, the arguments go to
        // ThunderUtil.dropVoid and the body is skipped. Otherwise canTrace is called and the body
        // runs. Every method in these files opens with this same guard.
        if (thunder != null) {
            Class[] argTypes = new Class[]{Bundle.class};
            if (ThunderUtil.canDrop(new Object[]{savedInstanceState}, argTypes, this, thunder, false, 12942)) {
                ThunderUtil.dropVoid(new Object[]{savedInstanceState}, argTypes, this, thunder, false, 12942);
                return;
            }
        }
        ThunderUtil.canTrace(12942);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_container_with_title);
        setupToolbar();
        container = findViewById(R.id.layout_con);

        Intent intent = this.getIntent();
        Bundle bundle = intent.getExtras();
        // The extras must hold a Serializable string map under "data", with at least "title" and
        // "file". A missing bundle or map fails here or on the next line.
        pageParams = (Map<String, String>) bundle.getSerializable("data");
        setTitle(pageParams.get("title"));
        currentProduct = ProductContext.getOrCreateFactory(intent.getStringExtra("product"));
        CustomWebView webView = EquipDescItemActivity.getEquipDetailWebView(this, buildSetupScript(), currentProduct.getProductKey(), pageParams);
        // For product key k and file page.html this gives "k/www/page.html", which
        // getWebResourceUrl turns into the URL that is loaded.
        String urlString = String.format("%s/www/%s",currentProduct.getProductKey(), pageParams.get("file"));
        webView.loadUrl(ProductResourceHandler.instance.getWebResourceUrl(currentProduct,urlString));
        webView.setScrollBarStyle(View.SCROLLBARS_OUTSIDE_OVERLAY);
        webView.setBackgroundColor(Color.TRANSPARENT);
        container.addView(webView);
    }

    public String buildSetupScript() {
        if (thunder != null) {
            if (ThunderUtil.canDrop(new Object[]{}, null, this, thunder, false, 12943)) {
                return (String) ThunderUtil.drop(new Object[]{}, null, this, thunder, false, 12943);
            }
        }
        ThunderUtil.canTrace(12943);
        String param = pageParams.get("param");
        LogHelper.w("param--->" + param);
        // The "param" value is inserted as it is, so {"id":1} gives javascript:setup({"id":1});
        // and a missing param gives javascript:setup(null);.
        return String.format("javascript:setup(%s);", param
        );
    }

}
