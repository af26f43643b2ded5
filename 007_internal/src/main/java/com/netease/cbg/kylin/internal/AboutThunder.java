package com.netease.cbg.kylin.internal;

import android.app.Activity;
import androidx.appcompat.widget.Toolbar;
import android.view.View;
import android.widget.TextView;

import com.netease.cbg.activities.AboutActivity;
import com.netease.cbg.activities.WebActivity;
import com.netease.cbg.common.AppType;
import com.netease.cbg.config.CbgStaticFileLoadConfig;
import com.netease.cbg.config.GlobalConfig;
import com.netease.cbg.kylin.model.MethodInfo;
import com.netease.cbg.kylin.model.NameMatcher;
import com.netease.cbg.kylin.model.Thunder;
import com.netease.cbg.util.CrashHandlerUtil;
import com.netease.cbgbase.common.BaseActivity;
import com.netease.cbgbase.common.TaskThreaPool;
import com.netease.cbgbase.staticfiles.StaticFileManager;
import com.netease.cbgbase.utils.AppUtil;

public class AboutThunder implements Thunder {
    public static final NameMatcher initView = new NameMatcher(AboutActivity.class, "initView", 2);
    public static final NameMatcher setupToolbar = new NameMatcher(AboutActivity.class, "setupToolbar", 2);
    /**
     * Matches a BaseActivity field rather than an AboutActivity method; drop uses it to read the
     * toolbar reflectively.
     */
    public static final NameMatcher mToolbar = new NameMatcher(BaseActivity.class, "mToolbar", 1);


    @Override
    public Object drop(MethodInfo info) {
        if (initView.matcher(info)) {
            try {
                initView((Activity) info.target);
            } catch (Exception e) {
                e.printStackTrace();
                CrashHandlerUtil.uploadCatchedException(e);
            }
        } else if (setupToolbar.matcher(info)) {
            try {
                AboutActivity about = (AboutActivity) info.target;
                // This runs before the toolbar is read, so the toolbar field is expected to be set
                // by then. If it is still null, setTitle throws and the catch below reports it.
                AboutSuper.kylinSuper_setupToolbar(about);
                Toolbar toolbar = (Toolbar)mToolbar.getFieldObject(about);
                toolbar.setTitle("关于");
                about.setTitle("关于");
            } catch (Throwable e) {
                e.printStackTrace();
                CrashHandlerUtil.uploadCatchedException(e);
            }
        }
        // Both branches return null, so the replaced methods never pass a value back to their
        // callers.
        return null;
    }

    @Override
    public boolean canDrop(MethodInfo info) {
        return initView.matcher(info) || setupToolbar.matcher(info);
    }

    private void initView(final Activity activity) {
        TextView tv_version = (TextView) activity.findViewById(2131298159);
        // For a version name of 3.2.1 the text becomes "当前版本：v3.2.1".
        tv_version.setText("当前版本：v" + AppUtil.getVersionName(activity));

        TextView tv_description = (TextView) activity.findViewById(2131297788);
        String product = AppType.getInstance().getProduct();
        if (product != null && (product.equals("tx2") || product.equals("xy2"))) {
            String releasetime = "Copyright ©2013-2018 Sample Studio,inc. All Rights Reserved";
            tv_description.setText(releasetime);
        }

        final String homeUrl = GlobalConfig.getInstance().getHomePage();
        // When the config has no home page, the home page view gets neither text nor a click
        // listener.
        if (homeUrl != null) {
            TextView tvHomePage = (TextView) activity.findViewById(2131298140);
            tvHomePage.setText(homeUrl);
            tvHomePage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The query "?from=android" is appended as it is, so a home URL that already
                    // has a query would end up with a second "?".
                    WebActivity.openUrl(activity, homeUrl + "?from=android");
                }
            });
        }

        activity.findViewById(2131296913).setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // The download runs on the TaskThreaPool pool instead of the UI thread, so the
                // click does not block the screen.
                TaskThreaPool.get().execute(new Runnable() {
                    @Override
                    public void run() {
                        CbgStaticFileLoadConfig.getDefault().setForceUpdate(true);
                        //强制更新
                        StaticFileManager.getInstance().downloadStaticFiles();
                        // Resetting the flag after the download means the forced update applies to
                        // this one run only.
                        CbgStaticFileLoadConfig.getDefault().setForceUpdate(false);

                    }
                });
            }
        });
    }

}
