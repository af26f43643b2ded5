package com.netease.cbg.kylin.internal;

import android.app.Activity;
import android.graphics.Paint;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import com.netease.cbg.CbgApp;
import com.netease.cbg.R;
import com.netease.cbg.activities.AboutActivity;
import com.netease.cbg.config.CbgStaticFileLoadConfig;
import com.netease.cbg.config.GlobalConfig;
import com.netease.cbg.kylin.model.MethodInfo;
import com.netease.cbg.kylin.model.NameMatcher;
import com.netease.cbg.kylin.model.Thunder;
import com.netease.cbg.setting.AppSettings;
import com.netease.cbg.util.CopyrightHelper;
import com.netease.cbg.util.CrashHandlerUtil;
import com.netease.cbg.util.WebNavigator;
import com.netease.cbgbase.common.BaseActivity;
import com.netease.cbgbase.common.TaskThreaPool;
import com.netease.cbgbase.staticfiles.StaticFileManager;
import com.netease.cbgbase.utils.AppUtil;
import com.netease.cbgbase.utils.AppInfoUtil;
import com.netease.cbgbase.utils.FileUtil;
import com.netease.cbgbase.utils.ToastUtil;

import e4.FlutterWebHelper;

import java.io.File;
import java.io.FileNotFoundException;
import java.util.concurrent.atomic.AtomicInteger;

public class AboutThunder implements Thunder {

    /**
     * The first two matchers select AboutActivity methods, while mToolbar addresses a field
     * declared on BaseActivity and is read with getFieldObject in drop.
     */
    public static final NameMatcher initView = new NameMatcher(AboutActivity.class, "initView", 2);
    public static final NameMatcher setupToolbar = new NameMatcher(AboutActivity.class, "setupToolbar", 2);
    public static final NameMatcher mToolbar = new NameMatcher(BaseActivity.class, "mToolbar", 1);

    public static void initView(final Activity activity) {
        ((TextView) activity.findViewById(R.id.version)).setText(String.format("当前版本：v%s", AppInfoUtil.getVersionName(activity)));
        ((TextView) activity.findViewById(R.id.tv_copyright)).setText(CopyrightHelper.getCopyrightText(activity));
        final String homePage = GlobalConfig.getInstance().getHomePage();
        // With no configured homepage, the url view keeps its layout text and gets no click
        // handler.
        if (homePage != null) {
            TextView tvUrl = (TextView) activity.findViewById(R.id.url);
            tvUrl.setText(homePage);
            tvUrl.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    v.setTag(R.id.tree_click_event_ignore_widget_id, true);
                    WebNavigator.INSTANCE.open(activity, homePage + "?from=android");
                }
            });
            // OR-ing the flags keeps the paint's existing flags and only adds underlining.
            tvUrl.getPaint().setFlags(tvUrl.getPaint().getFlags() | Paint.UNDERLINE_TEXT_FLAG);
            tvUrl.getPaint().setAntiAlias(true);
        }
        activity.findViewById(R.id.iv_logo).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                v.setTag(R.id.tree_click_event_ignore_widget_id, true);
                // The forced download runs on the pool thread, off the UI thread, and the force
                // flag is raised only around this one download call.
                TaskThreaPool.get().execute(new Runnable() {
                    @Override
                    public void run() {
                        CbgStaticFileLoadConfig.getDefault().setForceUpdate(true);
                        StaticFileManager.getInstance().downloadStaticFiles();
                        CbgStaticFileLoadConfig.getDefault().setForceUpdate(false);
                    }
                });
            }
        });
        activity.findViewById(R.id.iv_logo).setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                v.setTag(R.id.tree_click_event_ignore_widget_id, true);
                File file = new File(activity.getApplication().getExternalFilesDir(null), "http_debug.bat");
                // Without the marker file in the app's external files directory, the long press
                // does nothing except consume the event.
                if (file.exists()) {
                    // Acts as a toggle on the stored start time: it writes 0 when debugging
                    // reports enabled and the current time otherwise.
                    if (AppSettings.getInstance().isHttpDebugEnabled()) {
                        AppSettings.getInstance().httpDebugModeStartTime.write(0L);
                    } else {
                        AppSettings.getInstance().httpDebugModeStartTime.write(System.currentTimeMillis());
                        ToastUtil.show(activity, "~~小机灵鬼\uD83D\uDE01~~");
                    }
                }
                // The long press is consumed, so the click listener above does not also fire on
                // release.
                return true;
            }
        });

        // The counter is created per initView call, so it starts from zero each time the screen is
        // set up.
        final AtomicInteger clickNum = new AtomicInteger();
        activity.findViewById(R.id.version).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                v.setTag(R.id.tree_click_event_ignore_widget_id, true);
                int currentClick = clickNum.incrementAndGet();
                // Taps one to four return early; the fifth and every later tap show and refresh
                // the hidden info, recomputing the APK MD5 each time.
                if (currentClick < 5) {
                    return;
                }
                activity.findViewById(R.id.tv_hide_info).setVisibility(View.VISIBLE);
                String md5;
                try {
                    File apkFile = new File(activity.getApplicationContext().getPackageResourcePath());
                    md5 = FileUtil.getMd5(apkFile);
                } catch (FileNotFoundException e) {
                    CrashHandlerUtil.uploadCatchedException(e);
                    // If the APK file cannot be opened, the label shows the word empty in place of
                    // a hash.
                    md5 = "empty";
                }
                TextView tvHideInfo = (TextView) activity.findViewById(R.id.tv_hide_info);
                tvHideInfo.setText(String.format("版本名 ：%s\n版本号 ：%s\n渠道号 ：%s\n安装包md5 : %s\n渠道业务号:%s",
                        AppInfoUtil.getVersionName(activity),
                        AppUtil.getVersionCode(activity),
                        CbgApp.getChannel(),
                        md5,
                        CbgApp.getGameChannel()
                ));
                String flutterWebMd5 = FlutterWebHelper.INSTANCE.getInfo().getMd5();
                if (!TextUtils.isEmpty(flutterWebMd5)) {
                    tvHideInfo.setText(tvHideInfo.getText() + "\nFlutterWebMd5 : " + flutterWebMd5);
                }
            }
        });
    }

    @Override
    public boolean canDrop(MethodInfo fd) {
        return initView.matcher(fd);
    }

    @Override
    public Object drop(MethodInfo fd) {
        if (initView.matcher(fd)) {
            try {
                initView((Activity) fd.target);
            } catch (Exception e) {
                CrashHandlerUtil.uploadCatchedException(e);
            }
        } else if (setupToolbar.matcher(fd)) {
            try {
                AboutActivity aboutActivity = (AboutActivity) fd.target;
                AboutSuper.kylinSuper_setupToolbar(aboutActivity);
                // The toolbar is read reflectively from the BaseActivity field; a null result
                // makes setTitle throw, and the Throwable catch reports it.
                Toolbar toolbar = (Toolbar) mToolbar.getFieldObject(aboutActivity);
                toolbar.setTitle("关于");
                aboutActivity.setTitle("关于");
            } catch (Throwable e) {
                CrashHandlerUtil.uploadCatchedException(e);
            }
        }
        return null;
    }
}
