/*
 * Settings screen that sets up six rows: push toggle, cache size and clearing, feedback, license,
 * about and update check. Each init method finds its row, fills in any status text and attaches a
 * click handler. onCreate runs each of them once. initClearCache runs again after a clear so the
 * shown size and handler match the new cache state. The push flag lives in private preferences
 * named "com.netease.cbg.setting" and counts as on when nothing is stored.
 */
package com.netease.cbg;

import com.netease.cbg.activities.AdvertiseWebviewActivity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.netease.cbg.activities.AboutActivity;
import com.netease.cbg.common.CommonActivityBase;
import com.netease.cbg.common.ProductFactory;
import com.netease.cbg.common.SettingData;
import com.netease.cbg.util.AppUtil;
import com.netease.cbg.util.FileUtil;
import com.netease.cbg.util.NewVersionChecker;
import com.netease.cbg.util.ViewUtils;

import java.io.File;

public class SettingActivity extends CommonActivityBase {
    /**
     * Preference key for the push toggle; both reads below default to true, so a missing value
     * means enabled.
     */
    public static final String MSG_PUSH_SETTING_KEY = "accept_message_push";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting);

        initMsgPushSetting();
        initClearCache();
        initFeedback();
        initProtocol();
        initAbout();
        initCheckUpdate();

        getCustomBar().Config.setTitle("设置").setShowBackButton(true);
        getCustomBar().Config.setProduct(SettingData.getCurrentIdentifier());
    }

    private void initMsgPushSetting() {
        View msgPush = findViewById(R.id.push_msg);
        final TextView pushTipTv = (TextView) findViewById(R.id.push_msg_tip);
        final SharedPreferences settings = getSharedPreferences("com.netease.cbg.setting", MODE_PRIVATE);
        if (settings.getBoolean(MSG_PUSH_SETTING_KEY, true)) {
            pushTipTv.setText("已打开");
        } else {
            pushTipTv.setText("已关闭");
        }
        msgPush.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reads the stored value at click time rather than a cached copy, so each tap
                // flips whatever is persisted; commit writes synchronously before the label
                // changes.
                if (settings.getBoolean(MSG_PUSH_SETTING_KEY, true)) {
                    settings.edit().putBoolean(MSG_PUSH_SETTING_KEY, false).commit();
                    pushTipTv.setText("已关闭");
                } else {
                    settings.edit().putBoolean(MSG_PUSH_SETTING_KEY, true).commit();
                    pushTipTv.setText("已打开");
                }
            }
        });
    }

    private void initClearCache() {
        View item = findViewById(R.id.clear_cache);
        TextView cacheSize = (TextView) findViewById(R.id.cache_size);
        long sizeInByte = calculateCache();
        // Exactly zero bytes shows the empty text and installs a handler that only toasts, so
        // there is nothing to delete.
        if (sizeInByte == 0L) {
            cacheSize.setText("缓存为空");
            item.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ViewUtils.showToast(SettingActivity.this, "缓存为空");
                }
            });
        } else {
            String cacheString;
            // Decimal units with integer division: 999 shows "999B", 1500 shows "1K", 2500000
            // shows "2M".
            if (sizeInByte < 1000L) {
                cacheString = sizeInByte + "B";
            } else if (sizeInByte < 1000000L) {
                cacheString = (sizeInByte / 1000L) + "K";
            } else {
                cacheString = (sizeInByte / 1000000L) + "M";
            }
            cacheSize.setText(cacheString);
            item.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    clearCache();
                    // Runs again after deleting so the label shows the new size; if it is now
                    // zero, the click handler is swapped for the empty-cache one.
                    initClearCache();
                    ViewUtils.showToast(SettingActivity.this, "清除成功");
                }
            });
        }
    }

    private void initFeedback() {
        View item = findViewById(R.id.feedback);
        item.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(SettingActivity.this, FeedbackActivity.class);
                startActivity(intent);
            }
        });
    }

    private void initProtocol() {
        View item = findViewById(R.id.protocol);

        // With no current product identifier the license row is hidden, since the URL comes from
        // the current product's config.
        if (SettingData.getCurrentIdentifier() == null) {
            item.setVisibility(View.GONE);
        } else {
            item.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The URL is read when tapped, so it follows whichever product is current at
                    // that moment.
                    String url = ProductFactory.getCurrent().Config.licenseUrl;
                    Intent intent = new Intent(SettingActivity.this, AdvertiseWebviewActivity.class);
                    intent.putExtra(
                            "title", "查看协议");
                    intent.putExtra("url", url);
                    startActivity(intent);
                }
            });
        }
    }

    private void initAbout() {
        View item = findViewById(R.id.about);
        item.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(SettingActivity.this, AboutActivity.class);
                startActivity(intent);
            }
        });
    }

    private void initCheckUpdate() {
        TextView versionInfo = (TextView) findViewById(R.id.version_info);
        // Shows the app's version name with a "V" prefix.
        versionInfo.setText("当前版本：V" + AppUtil.getVersionName(this));

        View item = findViewById(R.id.check_update);
        item.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NewVersionChecker.checkInForeground(SettingActivity.this);
            }
        });
    }

    private long calculateCache() {
        // getExternalCacheDir returns null when shared storage is unavailable, and the result then
        // depends on how FileUtil handles null.
        File cacheDir = getExternalCacheDir();
        return FileUtil.getFolderSizeInByte(cacheDir);
    }

    private void clearCache() {
        // Clears the same directory that calculateCache measures, so the size shown afterwards
        // reflects this deletion.
        File cacheDir = getExternalCacheDir();
        FileUtil.deleteFileInDir(cacheDir);
    }
}
