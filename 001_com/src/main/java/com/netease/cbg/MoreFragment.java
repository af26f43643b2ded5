/*
 * Builds the settings screen. A push-message switch is stored in the "com.netease.cbg.setting"
 * shared preferences, and an external cache size is shown with a clear action. There are also
 * links to feedback and about screens and a manual update check. Each init method finds its views
 * under mRootView, so all of them must run after the layout is inflated in onCreateView.
 */
package com.netease.cbg;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.netease.cbg.activities.AboutActivity;
import com.netease.cbg.common.BarFragmentBase;
import com.netease.cbg.common.SettingData;
import com.netease.cbg.util.AppUtil;
import com.netease.cbg.util.FileUtil;
import com.netease.cbg.util.NewVersionChecker;
import com.netease.cbg.util.ViewUtils;

import java.io.File;

public class MoreFragment extends BarFragmentBase {
    /**
     * Key of the push setting in the "com.netease.cbg.setting" preferences. This code reads it
     * with a default of true, so push counts as on until the user first turns it off.
     */
    public static final String MSG_PUSH_SETTING_KEY = "accept_message_push";
    
    private View mRootView;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        mRootView = inflater.inflate(R.layout.activity_setting, container, false);

        initMsgPushSetting();
        initClearCache();
        initFeedback();
        initAbout();
        initCheckUpdate();

        getCustomBar().Config
                .setTitle("设置");
        getCustomBar().Config.setProduct(SettingData.getCurrentIdentifier());

        return mRootView;
    }
    
    private void initMsgPushSetting() {
        View msgPush = mRootView.findViewById(R.id.push_msg);
        final TextView pushTipTv = (TextView) mRootView.findViewById(R.id.push_msg_tip);
        final SharedPreferences settings = getActivity().getSharedPreferences("com.netease.cbg.setting", Activity.MODE_PRIVATE);
        if (settings.getBoolean(MSG_PUSH_SETTING_KEY, true)) {
            pushTipTv.setText("已打开");
        } else {
            pushTipTv.setText("已关闭");
        }
        msgPush.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The stored value is read again on every click, so the switch follows the
                // preferences and not a value held in memory.
                if (settings.getBoolean(MSG_PUSH_SETTING_KEY, true)) {
                    // commit() writes the change synchronously before the label is updated.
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
        View item = mRootView.findViewById(R.id.clear_cache);
        TextView cacheSize = (TextView) mRootView.findViewById(R.id.cache_size);
        long sizeInByte = calculateCache();
        // An empty cache gets a listener that only shows a toast, so clearing is offered only when
        // there is something to clear.
        if (sizeInByte == 0) {
            cacheSize.setText("缓存为空");
            item.setOnClickListener(new View.OnClickListener() {
                
                @Override
                public void onClick(View v) {
                    ViewUtils.showToast(getActivity(), "缓存为空");
                }
            });
        } else {
            String cacheString = "";
            // Uses decimal units and integer division that truncates. For example, 999 gives
            // "999B", 1500 gives "1K" and 2,500,000 gives "2M".
            if (sizeInByte < 1000) {
                cacheString = "" + sizeInByte + "B";
            } else if (sizeInByte < 1000 * 1000) {
                cacheString = "" + sizeInByte/1000 + "K";
            } else {
                cacheString = "" + (sizeInByte / (1000 * 1000)) + "M";
            }
            
            cacheSize.setText(cacheString);
            item.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // After the delete, initClearCache runs again to measure the cache anew and
                    // replace this listener, so an emptied cache switches to the "缓存为空" label and
                    // its toast-only click.
                    clearCache();
                    initClearCache();
                    ViewUtils.showToast(getActivity(), "清除成功");
                }
            });
        }
    }
    
    private void initFeedback() {
        View item = mRootView.findViewById(R.id.feedback);
        item.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), FeedbackActivity.class);
                startActivity(intent);
            }
        });
    }
    
    private void initAbout() {
        View item = mRootView.findViewById(R.id.about);
        item.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), AboutActivity.class);
                startActivity(intent);
            }
        });
    }
    
    private void initCheckUpdate() {
        TextView versionInfo = (TextView) mRootView.findViewById(R.id.version_info);
        // The version text comes from the app's own package information through AppUtil.
        versionInfo.setText("当前版本：V" + AppUtil.getVersionName(getActivity()));
        
        View item = mRootView.findViewById(R.id.check_update);
        item.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Runs only on a tap. The check is given the current activity so it can report in
                // the foreground.
                NewVersionChecker.checkInForeground(getActivity());
            }
        });
    }
    
    private long calculateCache() {
        // Size is measured on the app's external cache directory, the same directory clearCache
        // empties.
        File cacheDir = getActivity().getExternalCacheDir();
        long size = FileUtil.getFolderSizeInByte(cacheDir);
        return size;
    }
    
    private void clearCache() {
        File cacheDir = getActivity().getExternalCacheDir();
        FileUtil.deleteFileInDir(cacheDir);
    }
}
