/*
 * Shows the screen after a role registration succeeds, with a quick-sell layout or a normal layout
 * chosen from the intent extras. onCreate reads the extras first because the title, initView and
 * showSuccessAd all depend on agentId and isQuickSell. It then builds the view, requests an ad and
 * logs a page view. In quick-sell mode the user can open the put-on-sale web page or go back to
 * registration. Otherwise a confirm button restarts registration and a server-configured notice
 * may show as rich text with a link. The guide popup is tied to window focus outside quick-sell,
 * and the ad is released on back press.
 */
package com.netease.cbg.activities;

import tracking.ClickEvent;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.netease.cbg.R;
import com.netease.cbg.common.EventTracker;
import com.netease.cbg.config.ProductResourceHandler;
import com.netease.cbg.helper.SuccessAdHelper;
import com.netease.cbg.models.Role;
import com.netease.cbg.util.WebNavigator;
import com.netease.cbgbase.utils.UrlUtils;
import com.netease.xyqcbg.dialog.NewGuideTipPopup;
import ui.richtext.RichText;
import ui.richtext.UrlClickListener;

import java.util.HashMap;
import java.util.Map;

public class RegisterRoleSuccessActivity extends CbgBaseActivity {
    private boolean isQuickSell;
    private String agentId;

    /**
     * A null or empty agent id skips the ad request entirely.
     */
    private void showSuccessAd() {
        if (TextUtils.isEmpty(agentId)) {
            return;
        }
        Map<String, String> args = new HashMap<>();
        args.put("agent_id", agentId);
        SuccessAdHelper.Companion.getAd(this, SuccessAdHelper.SCENETYPE.REGISTER, args);
    }

    /**
     * Converts the server notice to HTML, so it must only run when hasNoticeText is true. Both a
     * literal backslash-n and a real newline become <br>, so "A\\nB" becomes "A<br>B". The phrase
     * 公众号消息 is wrapped in an anchor with href wechat_msg so RichText renders it as a link.
     */
    private String getNoticeHtml() {

        String notice = currentProduct.getConfig().registerRoleSuccessTip;//服务器配置文案

        //需要配置\n来分行，目前只适配了这2种转义字符
        if (notice.contains("\\n")) {
            notice = notice.replace("\\n", "<br>");
        }
        if (notice.contains("\n")) {
            notice = notice.replace("\n", "<br>");
        }

        if (notice.contains("公众号消息")) {
            notice = notice.replace("公众号消息", "<a href=wechat_msg>公众号消息</a>");
        }

        return notice;
    }

    private void readIntentExtras() {
        Intent intent = getIntent();
        agentId = intent.getStringExtra("key_agent_id");
        isQuickSell = intent.getBooleanExtra("key_is_quick_sell", false);
    }

    /**
     * The click is tracked either way, but navigation happens only when the intent carried a role.
     * The agent id is copied onto the role before it goes into the extra bundle for the web page.
     * The page URL is built from the product identifier and gets isFlashSale=1 appended. finish
     * closes this screen after the page opens.
     */
    private void onPutOnSaleClick(View v) {
        EventTracker.getInstance()
                .trackEvent(v, ClickEvent.PUT_ON_SALE);

        Role role = getIntent().getParcelableExtra("key_role");
        if (role != null) {
            role.agent_id = agentId;
            String path = String.format("%s/www/about-onsale.html", currentProduct.getIdentifier());
            String url = ProductResourceHandler.instance.getWebResourceUrl(currentProduct, path);
            Bundle extra = new Bundle();
            extra.putParcelable("key_extra_role", role);
            url = UrlUtils.appendQuery(url, "isFlashSale=1");
            WebNavigator.PageRouter.openWebPage(getContext(), url, "上架说明", extra);
            finish();
        }
    }

    private void onRegisterAgainClick(View v) {
        // Passes 1 here, while the no-put-on-sale button in initView passes 0.
        MyRegisterActivity.start(getContext(), null, null, 1);
        EventTracker.getInstance()
                .trackEvent(v, ClickEvent.CONFIRM_REGISTER);
    }

    /**
     * The toolbar title in onCreate and the notice rendering in initView both use this check, so
     * they stay consistent.
     */
    private boolean hasNoticeText() {
        return !TextUtils.isEmpty(currentProduct.getConfig().registerRoleSuccessTip);
    }

    private void initView() {
        TextView tvTitle = findViewById(R.id.tv_title);
        TextView tvMsg = findViewById(R.id.tv_msg);
        TextView tvConfirm = findViewById(R.id.tv_confirm);
        View llPutOnSaleSetting = findViewById(R.id.ll_put_on_sale_setting);
        // Quick-sell hides the confirm button and shows the two put-on-sale choices instead.
        if (isQuickSell) {
            tvTitle.setText("登记成功");
            tvMsg.setText(currentProduct.getConfig().quickSellRegisterRoleSuccessTip.getValue());
            tvConfirm.setVisibility(View.GONE);
            llPutOnSaleSetting.setVisibility(View.VISIBLE);
            findViewById(R.id.tv_put_on_sale).setOnClickListener(
                    v -> onPutOnSaleClick(v)
            );
            findViewById(R.id.tv_no_put_on_sale).setOnClickListener(v -> {
                EventTracker.getInstance().trackEvent(v, ClickEvent.NO_PUT_ON_SALE);
                MyRegisterActivity.start(getContext(), null, null, 0);
            });
        } else {
            tvMsg.setText(currentProduct.getConfig().autoRegisterSuccessTip.getValue());
            tvConfirm.setVisibility(View.VISIBLE);
            llPutOnSaleSetting.setVisibility(View.GONE);
            tvConfirm.setOnClickListener(
                    v -> onRegisterAgainClick(v)
            );
            // Without a notice, tvMsg keeps the autoRegisterSuccessTip text and the title keeps
            // its layout value.
            if (hasNoticeText()) {//有配置公告
                tvTitle.setText("登记完成");

                //服务器获取微信消息文案
                RichText.of(getNoticeHtml())
                        .setUrlClickListener(new UrlClickListener() {
                            @Override
                            public boolean onUrlClick(String url) {
                                // Every link in the notice opens the configured WeChat URL,
                                // whatever its href. The click counts as handled even when that
                                // URL is empty.
                                String weixinUrl = currentProduct.getConfig().wechatUrl.getValue();
                                if (!TextUtils.isEmpty(weixinUrl)) {
                                    WebNavigator.PageRouter.openWebPage(getContext(), weixinUrl,"微信提醒服务");//微信提醒
                                    EventTracker.getInstance().track(ClickEvent.WECHAT_REMINDER);
                                }
                                return true;
                            }
                        })
                        .into(tvMsg);
            }
        }
    }


    /**
     * The extra keys here must match those read in readIntentExtras and onPutOnSaleClick.
     */
    public static void show(Context context, String agentId, Role role, boolean isQuickSell) {
        Intent intent = new Intent(context, RegisterRoleSuccessActivity.class);
        intent.putExtra("key_agent_id", agentId);
        intent.putExtra("key_is_quick_sell", isQuickSell);
        intent.putExtra("key_role", role);
        context.startActivity(intent);
    }

    public void showSuccessDialog() {
        String msg = "已成功为您登记，请记得登记期结束后来\n上架商品哦～";
        // The popup appears only when shouldShowGuide returns true for this message, and it is
        // anchored to the content root view.
        if (NewGuideTipPopup.shouldShowGuide(this, msg)) {
            NewGuideTipPopup popup = new NewGuideTipPopup(this, msg);
            String text = "我知道啦";
            popup.setMessage(text);
            popup.showAtAnchor(findViewById(android.R.id.content));
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // The ad is released after the default back handling has run.
        SuccessAdHelper.Companion.releaseAd();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_register_role_success);
        readIntentExtras();
        setTitle(hasNoticeText() ? "登记完成" : "已登记");
        setupToolbar();
        initView();
        showSuccessAd();
        EventTracker.getInstance().trackPageViewLegacy(this, "登记完成");
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // This fires on every focus gain, so showSuccessDialog can run repeatedly and relies on
        // shouldShowGuide to limit the popup.
        if (hasFocus && !isQuickSell) {
            showSuccessDialog();
        }
    }
}
