/*
 * A full-screen, non-cancellable dialog that shows an ad image with a proceed button and a close
 * button. The caller supplies the ad JSON text through setAdData, a flag through
 * setBlockReinforcement, and the image URL through sendAdRequest. Each button dismisses the dialog
 * and then sends the block_role_market_topic request carrying the flag as 1 or 0. The proceed
 * button first opens a web page built from the ad data when that data is non-empty. A successful
 * response is only logged, and errors go to the base callback's default handling.
 */
package com.netease.xyqcbg.dialog;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;

import com.netease.cbg.R;
import com.netease.cbg.common.ProductContext;
import com.netease.cbg.kylin.ThunderUtil;
import com.netease.cbg.kylin.model.Thunder;
import com.netease.cbg.util.UrlUtils;
import com.netease.cbgbase.common.LogHelper;
import com.netease.cbgbase.dialog.SafeDialog;
import com.netease.cbgbase.net.ImageLoader;
import com.netease.xyqcbg.net.ApiResponse;
import com.netease.xyqcbg.net.BaseHttpCallback;

import account.login.MarketTopicHelper;

import org.json.JSONObject;

public class RoleConfigDialog extends SafeDialog {
    public static Thunder thunder;
    private Activity activity;
    private ImageView adImageView;
    private String adData;
    private boolean blockReinforcement;
    /**
     * The network client of this product context sends the block request.
     */
    private ProductContext requestHelper;

    public RoleConfigDialog(Activity activity, ProductContext productContext) {
        super(activity, R.style.FullScreenTipTransparentDialog);
        this.activity = activity;
        this.requestHelper = productContext;
    }

    private void requestBlockTopic() {
        if (thunder != null) {
            Class[] parameterTypes = null;
            if (ThunderUtil.canDrop(new Object[0], parameterTypes, this, thunder, false, 22445)) {
                ThunderUtil.dropVoid(new Object[0], parameterTypes, this, thunder, false, 22445);
                return;
            }
        }
        ThunderUtil.canTrace(22445);
        Bundle bundle = new Bundle();
        // The boolean is sent as 1 or 0, and UrlUtils then turns the bundle into the string map of
        // request parameters.
        bundle.putInt("block_reinforcement_topic", this.blockReinforcement ? 1 : 0);
        this.requestHelper.getNetworkClient().request("user_info.py?act=block_role_market_topic", UrlUtils.INSTANCE.bundleToStringMap(bundle), new BaseHttpCallback(getContext(), false) {
            public static Thunder thunder;

            @Override
            protected void onSuccess(JSONObject jSONObject) {
                if (thunder != null) {
                    Class[] parameterTypes = new Class[]{JSONObject.class};
                    if (ThunderUtil.canDrop(new Object[]{jSONObject}, parameterTypes, this, thunder, false, 22433)) {
                        ThunderUtil.dropVoid(new Object[]{jSONObject}, parameterTypes, this, thunder, false, 22433);
                        return;
                    }
                }
                ThunderUtil.canTrace(22433);
                // The success response is only written to the log at warning level, and no dialog
                // state changes.
                LogHelper.w(jSONObject.toString());
            }

            @Override
            protected void onError(ApiResponse apiResponse) {
                if (thunder != null) {
                    Class[] parameterTypes = new Class[]{ApiResponse.class};
                    if (ThunderUtil.canDrop(new Object[]{apiResponse}, parameterTypes, this, thunder, false, 22434)) {
                        ThunderUtil.dropVoid(new Object[]{apiResponse}, parameterTypes, this, thunder, false, 22434);
                        return;
                    }
                }
                ThunderUtil.canTrace(22434);
                // Errors are left to BaseHttpCallback's default handling.
                super.onError(apiResponse);
            }
        });
    }

    public void sendAdRequest(final String imageUrl) {
        if (thunder != null) {
            Class[] parameterTypes = new Class[]{String.class};
            if (ThunderUtil.canDrop(new Object[]{imageUrl}, parameterTypes, this, thunder, false, 22444)) {
                ThunderUtil.dropVoid(new Object[]{imageUrl}, parameterTypes, this, thunder, false, 22444);
                return;
            }
        }
        ThunderUtil.canTrace(22444);
        // adImageView is assigned only in onCreate, so a call made before the dialog is created
        // does nothing and the URL is not kept for later.
        if (this.adImageView != null) {
            // post queues the load on the view's UI-thread message queue, so it runs after pending
            // work for that view.
            this.adImageView.post(new Runnable() {
                public static Thunder thunder;

                @Override
                public void run() {
                    if (thunder != null) {
                        Class[] parameterTypes = null;
                        if (ThunderUtil.canDrop(new Object[0], parameterTypes, this, thunder, false, 22454)) {
                            ThunderUtil.dropVoid(new Object[0], parameterTypes, this, thunder, false, 22454);
                            return;
                        }
                    }
                    ThunderUtil.canTrace(22454);
                    ImageLoader.getInstance().displayWebp(RoleConfigDialog.this.adImageView, imageUrl);
                }
            });
        }
    }

    @Override
    protected void onCreate(Bundle bundle) {
        if (thunder != null) {
            Class[] parameterTypes = new Class[]{Bundle.class};
            if (ThunderUtil.canDrop(new Object[]{bundle}, parameterTypes, this, thunder, false, 22443)) {
                ThunderUtil.dropVoid(new Object[]{bundle}, parameterTypes, this, thunder, false, 22443);
                return;
            }
        }
        ThunderUtil.canTrace(22443);
        super.onCreate(bundle);
        Window window = getWindow();
        window.setGravity(80);
        // Clearing the decor padding lets the content reach the window edges.
        window.getDecorView().setPadding(0, 0, 0, 0);
        WindowManager.LayoutParams attributes = window.getAttributes();
        attributes.width = -1;
        attributes.height = -1;
        window.setAttributes(attributes);
        // Show and hide animations come from the FullScreenTipsDialogStyle style.
        window.setWindowAnimations(R.style.FullScreenTipsDialogStyle);
        setContentView(R.layout.dialog_role_conifg);
        this.adImageView = (ImageView) findViewById(R.id.iv_role_config_ad_bg);
        findViewById(R.id.btn_let_go).setOnClickListener(new View.OnClickListener() {
            public static Thunder thunder;

            @Override
            public void onClick(View view) {
                if (thunder != null) {
                    Class[] parameterTypes = new Class[]{View.class};
                    if (ThunderUtil.canDrop(new Object[]{view}, parameterTypes, this, thunder, false, 22593)) {
                        ThunderUtil.dropVoid(new Object[]{view}, parameterTypes, this, thunder, false, 22593);
                        return;
                    }
                }
                ThunderUtil.canTrace(22593);
                // With no ad data the proceed button only dismisses the dialog and sends the block
                // request.
                if (!TextUtils.isEmpty(RoleConfigDialog.this.adData)) {
                    String string;
                    try {
                        // If the text is not valid JSON or has no title, the title falls back to
                        // null, and the page is still opened with the raw ad string.
                        string = new JSONObject(RoleConfigDialog.this.adData).getString("title");
                    } catch (Exception e) {
                        e.printStackTrace();
                        string = null;
                    }
                    MarketTopicHelper.openWebPageWithoutItem(RoleConfigDialog.this.activity, string, RoleConfigDialog.this.adData, "main_float");
                }
                // The block request is sent after dismissing, whether or not a page was opened.
                RoleConfigDialog.this.dismiss();
                RoleConfigDialog.this.requestBlockTopic();
            }
        });
        findViewById(R.id.iv_role_config_close).setOnClickListener(new View.OnClickListener() {
            public static Thunder thunder;

            @Override
            public void onClick(View view) {
                if (thunder != null) {
                    Class[] parameterTypes = new Class[]{View.class};
                    if (ThunderUtil.canDrop(new Object[]{view}, parameterTypes, this, thunder, false, 22460)) {
                        ThunderUtil.dropVoid(new Object[]{view}, parameterTypes, this, thunder, false, 22460);
                        return;
                    }
                }
                ThunderUtil.canTrace(22460);
                RoleConfigDialog.this.dismiss();
                RoleConfigDialog.this.requestBlockTopic();
            }
        });
        // Back key and outside touches are both disabled, so only the two buttons close the
        // dialog, and each of them sends the block request.
        setCancelable(false);
        setCanceledOnTouchOutside(false);
    }

    public void setAdData(String adData) {
        this.adData = adData;
    }

    /**
     * Read when the block request is built, so it must be set before either button is pressed.
     */
    public void setBlockReinforcement(boolean blockReinforcement) {
        this.blockReinforcement = blockReinforcement;
    }
}
