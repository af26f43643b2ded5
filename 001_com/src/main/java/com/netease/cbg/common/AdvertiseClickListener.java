/*
 * Turns a tap on an advertisement into a page jump chosen by the advert's type string. onClick
 * compares type against a fixed set: an in-app web view, the external browser, a game detail
 * screen, launching another installed app, or switching to a product inside the main activity.
 * "donothing" and unknown types do nothing. For go_to_app, when the package is missing or has no
 * launch intent, processAppNotInstall opens webUrl according to webUrlOpenType, using the same
 * three web choices. After each web, game-detail or app jump, the optional PageJumpCallBack is
 * notified so the host can react.
 */
package com.netease.cbg.common;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.view.View;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.netease.cbg.AdvertiseGameDetailActivity;
import com.netease.cbg.activities.AdvertiseWebviewActivity;
import com.netease.cbg.NewMainActivity;
import com.netease.cbg.models.Advertise;

import org.apache.http.Header;

public class AdvertiseClickListener implements View.OnClickListener {
    private Context mContext;
    private Advertise mAdvertise;
    /**
     * May be null, and every notify below is guarded by a null check.
     */
    private PageJumpCallBack mJumpCallBack;

    public AdvertiseClickListener(Context context, Advertise advertise,
                                  PageJumpCallBack callback) {
        mContext = context;
        mAdvertise = advertise;
        mJumpCallBack = callback;
    }

    @Override
    public void onClick(View v) {

        // A type matching none of the branches below also falls through without any action.
        if (mAdvertise.type.equals("donothing")) {
            return;
        }
        if (mAdvertise.type.equals("webview")) {
            // A null, empty or whitespace-only URL skips both the jump and the callback.
            if (mAdvertise.url == null || mAdvertise.url.trim().equals("")) {
                return;
            }
            Intent intent = new Intent(mContext, AdvertiseWebviewActivity.class);
            intent.putExtra("title", mAdvertise.title);
            intent.putExtra("url", mAdvertise.url);
            mContext.startActivity(intent);
            if (mJumpCallBack != null) {
                mJumpCallBack.pageJumpCallBack();
            }
        } else if (mAdvertise.type.equals("browser")) {
            if (mAdvertise.url == null || mAdvertise.url.trim().equals("")) {
                return;
            }
            Intent intent = new Intent();
            // An implicit ACTION_VIEW intent lets the system pick an app that handles the URL,
            // such as a browser for an http address.
            intent.setAction(Intent.ACTION_VIEW);
            Uri content_url = Uri.parse(mAdvertise.url);
            intent.setData(content_url);
            mContext.startActivity(intent);
            if (mJumpCallBack != null) {
                mJumpCallBack.pageJumpCallBack();
            }
        } else if (mAdvertise.type.equals("game_detail")) {
            if (mAdvertise.url == null || mAdvertise.url.trim().equals("")) {
                return;
            }
            Intent intent = new Intent(mContext, AdvertiseGameDetailActivity.class);
            intent.putExtra("game_json_data_url", mAdvertise.url);
            mContext.startActivity(intent);
            if (mJumpCallBack != null) {
                mJumpCallBack.pageJumpCallBack();
            }
        } else if (mAdvertise.type.equals("go_to_app")) {
            // 跳转到app

            PackageManager pm = mContext.getPackageManager();
            try {
                // getPackageInfo throws NameNotFoundException when the package is not installed,
                // which routes the tap to the web fallback.
                pm.getPackageInfo(mAdvertise.packageName, 0);
            } catch (PackageManager.NameNotFoundException e) {
                processAppNotInstall();
                return;
            }
            // 跳转

            Intent intent = pm.getLaunchIntentForPackage(mAdvertise.packageName);
            // An installed package can still have no launcher activity, in which case the same
            // fallback is used.
            if (intent == null) {
                processAppNotInstall();
                return;
            }
            mContext.startActivity(intent);

            // After the app is launched, url (if set) is requested with a GET whose handlers
            // ignore the reply, so the jump does not wait on it.
            AsyncHttpClient client = new AsyncHttpClient();
            if (mAdvertise.url != null) {
                client.get(mAdvertise.url, new AsyncHttpResponseHandler() {
                    @Override
                    public void onSuccess(int i, Header[] headers, byte[] bytes) {

                    }

                    @Override
                    public void onFailure(int i, Header[] headers, byte[] bytes, Throwable throwable) {

                    }
                });
            }
            if (mJumpCallBack != null) {
                mJumpCallBack.pageJumpCallBack();
            }
        } else if ("go_to_product".equals(mAdvertise.type)) {
            // The product must be non-empty and present in the global game map, or the tap is
            // ignored; NewMainActivity receives it under key_jump_product.
            if (mAdvertise.product == null || "".equals(mAdvertise.product)
                    || !GlobalConfigManager.GlobalConfig.getInstance().mGameMap.containsKey(mAdvertise.product)) {
                return;
            }
            Intent intent = new Intent(mContext, NewMainActivity.class);
            intent.putExtra("key_jump_product", mAdvertise.product);
            mContext.startActivity(intent);
        }
    }

    /**
     * app未安装时按webUrlOpenType打开webUrl
     */
    private void processAppNotInstall() {
        // 未安装
        if (mAdvertise.webUrlOpenType == null || mAdvertise.webUrlOpenType.equals("donothing")) {
            // With a null or "donothing" open type, a tap on an advert for an uninstalled app ends
            // here with no jump.
            return;
        }
        // Mirrors the web branches of onClick but reads webUrl instead of url, and an unrecognised
        // open type does nothing.
        if (mAdvertise.webUrlOpenType.equals("webview")) {
            if (mAdvertise.webUrl == null || mAdvertise.webUrl.trim().equals("")) {
                return;
            }
            Intent intent = new Intent(mContext, AdvertiseWebviewActivity.class);
            intent.putExtra("title", mAdvertise.title);
            intent.putExtra("url", mAdvertise.webUrl);
            mContext.startActivity(intent);
            if (mJumpCallBack != null) {
                mJumpCallBack.pageJumpCallBack();
            }
        } else if (mAdvertise.webUrlOpenType.equals("browser")) {
            if (mAdvertise.webUrl == null || mAdvertise.webUrl.trim().equals("")) {
                return;
            }
            Intent intent = new Intent();
            intent.setAction(Intent.ACTION_VIEW);
            Uri content_url = Uri.parse(mAdvertise.webUrl);
            intent.setData(content_url);
            mContext.startActivity(intent);
            if (mJumpCallBack != null) {
                mJumpCallBack.pageJumpCallBack();
            }
        } else if (mAdvertise.webUrlOpenType.equals("game_detail")) {
            if (mAdvertise.webUrl == null || mAdvertise.webUrl.trim().equals("")) {
                return;
            }
            Intent intent = new Intent(mContext, AdvertiseGameDetailActivity.class);
            intent.putExtra("game_json_data_url", mAdvertise.webUrl);
            mContext.startActivity(intent);
            if (mJumpCallBack != null) {
                mJumpCallBack.pageJumpCallBack();
            }
        }
    }

    /**
     * Implemented by the host so it is told when a tap has opened another page.
     */
    public interface PageJumpCallBack {
        void pageJumpCallBack();
    }
}
