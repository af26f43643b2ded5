/*
 * Replaces AboutActivity's initView and setupToolbar, and canDrop takes only those two calls. For
 * initView, drop rebuilds the about screen in its own initView. For setupToolbar, it runs the
 * parent setupToolbar through AboutSuper and then sets a fixed title on both the toolbar and the
 * activity. Failures in either branch are printed and sent to ExceptionReporter rather than
 * thrown, and drop returns null in every case.
 */
package com.netease.cbg.kylin.internal;

import android.app.Activity;
import android.graphics.Paint;
import androidx.appcompat.widget.Toolbar;
import android.view.View;
import android.widget.TextView;

import com.netease.cbg.R;
import com.netease.cbg.activities.AboutActivity;
import com.netease.cbg.activities.WebActivity;
import com.netease.cbg.c.NetworkManager;
import com.netease.cbg.c.ProgressController;
import com.netease.cbg.kylin.model.MethodInfo;
import com.netease.cbg.kylin.model.NameMatcher;
import com.netease.cbg.kylin.model.Thunder;
import com.netease.cbg.n.ExceptionReporter;
import com.netease.cbgbase.e.ToolbarHolder;
import com.netease.cbgbase.e.ThreadManager;
import com.netease.cbgbase.m.ResourceCleaner;
import com.netease.cbgbase.o.AppUtils;
import com.netease.cbg.common.AppConfig;

public class AboutThunder implements Thunder {
    public static final NameMatcher initView = new NameMatcher(AboutActivity.class, "initView", 2);
    public static final NameMatcher setupToolbar = new NameMatcher(AboutActivity.class, "setupToolbar", 2);
    /**
     * Used only to read the mToolbar field from the target after the parent setupToolbar has run.
     */
    public static final NameMatcher mToolbar =new NameMatcher(ToolbarHolder.class, "mToolbar", 1);

    @Override
    public Object drop(MethodInfo info) {
        if (initView.matcher(info)) {
            try {
                initView((Activity) info.target);
            } catch (Exception e) {
                e.printStackTrace();

                ExceptionReporter.report(e);
            }
        } else if (setupToolbar.matcher(info)) {
            try {
                AboutActivity target = ((AboutActivity) info.target);
                // Calls the AbstractActivity setupToolbar via AboutSuper, and the title is
                // overridden only afterwards.
                AboutSuper.kylinSuper_setupToolbar(target);


                Toolbar mToolbar = (Toolbar)AboutThunder.mToolbar.getFieldObject(target);
                mToolbar.setTitle("关于");
                target.setTitle("关于");
            } catch (Throwable e) {
                e.printStackTrace();
                ExceptionReporter.report(e);
            }
        }
        return null;
    }

    @Override
    public boolean canDrop(MethodInfo info) {
        return initView.matcher(info) || setupToolbar.matcher(info);
    }

    private void initView(final Activity activity) {
        TextView tvVersionName = (TextView) activity.findViewById(R.id.tv_about_version);
        // Shows the version as "v" plus the app's version name, so a version name of 1.2.3 gives a
        // label ending in v1.2.3.
        tvVersionName.setText("当前版本：v" + AppUtils.getVersionName(activity));

        TextView tvCopyRight = (TextView) activity.findViewById(R.id.tv_copyright);
        String channel = AppConfig.getInstance().getChannel();

        if (channel != null) {
            if (channel.equals("tx2") || channel.equals("xy2")) {
                tvCopyRight.setText("Copyright ©2013-2018 Example,inc. All Rights Reserved");
            }
        }

        final String homePage = NetworkManager.getInstance().getHomePage();
        // Without a home page the website view is left as laid out, with no text or click handler
        // set.
        if (homePage != null) {
            TextView tvGoToWebsite = (TextView) activity.findViewById(R.id.tv_go_to_website);
            tvGoToWebsite.setText(homePage);
            tvGoToWebsite.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Appends a from=android query, so a home page H opens as H?from=android.
                    WebActivity.start(activity, homePage + "?from=android");
                }
            });
            // OR-ing keeps the paint's existing flags and adds underlining.
            tvGoToWebsite.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG | tvGoToWebsite.getPaint().getFlags());
            tvGoToWebsite.getPaint().setAntiAlias(true);
        }

        View btnClearCache = activity.findViewById(R.id.btn_clear_cache);
        btnClearCache.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clearing is handed to ThreadManager rather than run in the click handler, with
                // the loading indicator raised before it and lowered after it.
                ThreadManager.getInstance().execute(new Runnable() {
                    @Override
                    public void run() {
                        ProgressController.getInstance().setLoading(true);
                        ResourceCleaner.getInstance().clear();
                        ProgressController.getInstance().setLoading(false);
                    }
                });
            }
        });
    }
}
