/*
 * Runs the startup splash screen: it checks that the configuration loaded, may show a timed
 * advertisement image, starts background update work and then opens NewMainActivity. onCreate
 * chooses the path. If the MD5 file fails to initialise, only an alert is shown. If the global
 * config is missing, an alert is shown and the worker still runs. Otherwise the main page opens no
 * sooner than two seconds after start. mHasJump is set when the user taps the ad; it stops the
 * delayed jump and makes onResume open the main page when the user returns.
 */
package com.netease.cbg.activities;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;

import com.netease.cbg.R;
import com.netease.cbg.common.AdvertiseClickListener;
import com.netease.cbg.common.GlobalConfigManager;
import com.netease.cbg.common.Md5FileManager;
import com.netease.cbg.common.RemoteImageCache;
import com.netease.cbg.util.CbgGameCenterUpdateChecker;
import com.netease.cbg.util.EPayRequest;
import com.netease.cbg.util.NewVersionChecker;
import com.netease.cbg.util.StaticFileCopier;
import com.netease.cbg.util.StaticFileUpdater;
import com.netease.cbg.widget.CbgAlertDialog;
import com.netease.cbgbase.utils.StreamUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;

public class LoadingActivity extends Activity {

    public static final String KEY_AUTO_LOGIN_TOKEN = "auto_login_token";
    private boolean mHasJump = false;
    private ImageView mAdvertiseImage;
    private Handler mHandler;

    private long mAppStartTime;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_loading);
        mAppStartTime = System.currentTimeMillis();

        mAdvertiseImage = (ImageView)findViewById(R.id.front_image);
        mHandler = new Handler();

        // Neither failure branch schedules a jump to the main page, so the screen stays on the
        // alert.
        if (!Md5FileManager.initMd5File()) {
            CbgAlertDialog dialog = new CbgAlertDialog(this, "提示",
                    "初始化配置失败，请尝试退出之后重新打开", "确定");
            dialog.show();
        }
        else if (GlobalConfigManager.GlobalConfig.getInstance() == null) {
            CbgAlertDialog dialog = new CbgAlertDialog(this, "提示",
                    "初始化配置失败", "确定");
            dialog.show();
            startWorker();
        }
        else {
            if (GlobalConfigManager.GlobalConfig.getInstance().mLoadingPageAdvertise!=null) {
                showAdImage();
            }
            NewVersionChecker.checkInBackground(this);
            CbgGameCenterUpdateChecker.updateGameCenterData(this);
            startWorker();
            // Keeps the splash visible for at least 2000 ms from mAppStartTime; for example, if
            // setup took 300 ms, the jump is posted 1700 ms later.
            long timeToWait = mAppStartTime + 2000 - System.currentTimeMillis();
            if (timeToWait<=0) {
                if (!mHasJump) {
                    gotoMainPage();
                }
            }
            else {
                mHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // Skips the jump if the activity is already finishing or the ad click has
                        // already led elsewhere.
                        if (!isFinishing() && !mHasJump) {
                            gotoMainPage();
                        }
                    }
                }, timeToWait);
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // After the ad click took the user away, coming back goes straight on to the main page.
        if (mHasJump)
            gotoMainPage();
    }

    final static String PREFERENCE_KEY_RECENT_SHOW_STARTUP_AD_TIMESTAMP = "RECENT_SHOW_STARTUP_AD_TIMESTAMP";

    private void showAdImage(){
        long currentTimeStamp=System.currentTimeMillis();
        long timeStampSeconds = currentTimeStamp/1000;
        // fromTime and toTime are compared in seconds, so the current millisecond time is divided
        // by 1000 first.
        if (timeStampSeconds<GlobalConfigManager.GlobalConfig.getInstance().mLoadingPageAdvertise.fromTime ||
                timeStampSeconds> GlobalConfigManager.GlobalConfig.getInstance().mLoadingPageAdvertise.toTime)
        {
            return;
        }
        SharedPreferences setting = getSharedPreferences("com.netease.cbg.setting", 0);
        long recentShowTimeStamp = setting.getLong(PREFERENCE_KEY_RECENT_SHOW_STARTUP_AD_TIMESTAMP,0);
        // showInterval is in seconds; for example, an ad last shown 3600 s ago with an interval of
        // 7200 is skipped. With no stored timestamp the default of 0 makes the elapsed time very
        // large, so the first show passes.
        if ((currentTimeStamp - recentShowTimeStamp)/1000<GlobalConfigManager.GlobalConfig.getInstance().mLoadingPageAdvertise.showInterval){
            return;
        }

        // The image must already exist under the app's files directory; this method only reads it.
        final File imageFile = new File(getFilesDir() + "/updatable/startup_images/startup.png");
        if (!imageFile.isFile() || !imageFile.exists()) {
            return;
        }

        FileInputStream is;
        try {
            is = new FileInputStream(imageFile);
        } catch (FileNotFoundException e) {
            return;
        }
        Bitmap bitmap = BitmapFactory.decodeStream(is);
        // The stream is closed right after decoding, before any display is scheduled.
        StreamUtils.close(is);

        long timedif =System.currentTimeMillis()-mAppStartTime;
        System.out.println("timedif: "+timedif);
        if (timedif<400) {
            // Delays the display so the image appears 400 ms after start; for example, 150 ms
            // elapsed gives a 250 ms delay.
            mHandler.postDelayed(new ShowAdImageThread(bitmap), 400-timedif);
        }
    }

    /**
     * runnable that shows the ad image
     * **/
    private class ShowAdImageThread implements Runnable{
        private Bitmap bitmap;
        public ShowAdImageThread(Bitmap bm){
            this.bitmap=bm;
        }

        @Override
        public void run() {
            mAdvertiseImage.setImageBitmap(bitmap);
            mAdvertiseImage.setVisibility(View.VISIBLE);
            Animation anim = AnimationUtils.loadAnimation(LoadingActivity.this, R.anim.ad_image_alpha);
            mAdvertiseImage.startAnimation(anim);

            AdvertiseClickListener.PageJumpCallBack jumpCallBack = new AdvertiseClickListener.PageJumpCallBack(){
                @Override
                public void pageJumpCallBack() {
                    mHasJump = true;
                }
            };
            mAdvertiseImage.setOnClickListener(new AdvertiseClickListener(LoadingActivity.this, GlobalConfigManager.GlobalConfig.getInstance().mLoadingPageAdvertise.advertise,jumpCallBack));

            /** set the timestamp this ad shows**/
            SharedPreferences setting = LoadingActivity.this.getSharedPreferences("com.netease.cbg.setting", 0);
            // The timestamp is written when the image actually shows, not when showAdImage decides
            // to show it, so the interval counts from a real display.
            setting.edit().putLong(PREFERENCE_KEY_RECENT_SHOW_STARTUP_AD_TIMESTAMP,System.currentTimeMillis()).commit();
        }
    }

    private void gotoMainPage() {
        // finish is called before startActivity; the activity still launches the next screen, and
        // the fade transition replaces the default animation.
        this.finish();
        final Intent intent = new Intent(this, NewMainActivity.class);
        String auto_login_token = getIntent().getStringExtra(KEY_AUTO_LOGIN_TOKEN);
        // The auto-login token is forwarded only when it is present and non-empty; the incoming
        // data URI is always copied, even when it is null.
        if (auto_login_token != null && !"".equals(auto_login_token)) {
            intent.putExtra(KEY_AUTO_LOGIN_TOKEN, auto_login_token);
        }
        intent.setData(getIntent().getData());
        startActivity(intent);
        overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
    }

    private void startWorker() {
        WorkerThread worker = new WorkerThread();
        worker.start();
    }

    private class WorkerThread extends Thread {
        @Override
        public void run() {
            // Runs on a plain background thread in this order, each step after the previous one
            // returns, and reports nothing back to the activity.
            StaticFileCopier.getInstance(LoadingActivity.this).copy();
            EPayRequest.initEpay(LoadingActivity.this);
            StaticFileUpdater.getInstance(LoadingActivity.this).update();
            RemoteImageCache.update();
        }
    }
}
