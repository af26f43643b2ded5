/*
 * Wraps the captcha library's Captcha dialog: the setters pass configuration straight to it, and
 * start checks the parameters on a background thread before validating. start executes the single
 * UserCaptchaTask built in the constructor and then calls captcha.start. When that task finishes
 * on the UI thread, it calls captcha.Validate if checkParams passed, or shows a
 * configuration-error toast otherwise. The owner reaches the task through getUserCaptchaTask to
 * cancel it, and a cancelled task clears the manager's reference to it.
 */
package com.netease.cbg.network.check;

import android.content.Context;
import android.os.AsyncTask;

import com.netease.cbg.kylin.ThunderUtil;
import com.netease.cbg.kylin.model.Thunder;
import com.netease.cbgbase.utils.ToastUtils;
import com.netease.nis.captcha.Captcha;
import com.netease.nis.captcha.CaptchaListener;

public class CaptchaImgManager {
    public static Thunder thunder;
    private Captcha captcha;
    private Context context;
    /**
     * Built once per manager, and an AsyncTask can be executed only once, so start works once per
     * instance; CaptchaRequestChecker builds a fresh manager for each check.
     */
    private UserCaptchaTask userCaptchaTask;

    public CaptchaImgManager(Context context) {
        this.context = context;
        captcha = new Captcha(this.context);
        // Touches outside the captcha dialog or its progress dialog are ignored, so a stray tap
        // cannot abandon a pending check.
        captcha.setCanceledOnTouchOutside(false);
        captcha.setProgressDialogCanceledOnTouchOutside(false);
        userCaptchaTask = new UserCaptchaTask();

    }

    //设置验证码Id
    public void setCaptchaId(String captchaId) {
        if (thunder != null) {
            Class[] cs = {String.class};
            if (ThunderUtil.canDrop(new Object[]{captchaId}, cs, this, thunder, false, 2797)) {
                ThunderUtil.dropVoid(new Object[]{captchaId}, cs, this, thunder, false, 2797);
                return;
            }
        }
        captcha.setCaptchaId(captchaId);
    }

    //设置监听回调
    public void setCaptchaListener(CaptchaListener l) {
        if (thunder != null) {
            Class[] cs = {CaptchaListener.class};
            if (ThunderUtil.canDrop(new Object[]{l}, cs, this, thunder, false, 2798)) {
                ThunderUtil.dropVoid(new Object[]{l}, cs, this, thunder, false, 2798);
                return;
            }
        }
        captcha.setCaListener(l);
    }

    //设置debug
    public void setDebug(boolean debug) {
        if (thunder != null) {
            Class[] cs = {boolean.class};
            // The boolean is boxed because ThunderUtil takes its arguments as an Object array,
            // while cs still records the primitive boolean.class; setTimeout does the same with
            // Integer.
            if (ThunderUtil.canDrop(new Object[]{new Boolean(debug)}, cs, this, thunder, false, 2799)) {
                ThunderUtil.dropVoid(new Object[]{new Boolean(debug)}, cs, this, thunder, false, 2799);
                return;
            }
        }
        captcha.setDebug(debug);
    }

    //设置超时时间
    public void setTimeout(int timeout) {
        if (thunder != null) {
            Class[] cs = {int.class};
            if (ThunderUtil.canDrop(new Object[]{new Integer(timeout)}, cs, this, thunder, false, 2800)) {
                ThunderUtil.dropVoid(new Object[]{new Integer(timeout)}, cs, this, thunder, false, 2800);
                return;
            }
        }
        captcha.setTimeout(timeout);
    }

    //启动验证码校验
    public void start() {
        if (thunder != null && ThunderUtil.canDrop(new Object[0], null, this, thunder, false, 2801)) {
            ThunderUtil.dropVoid(new Object[0], null, this, thunder, false, 2801);
            return;
        }
        // The task is started first, but its parameter check runs in the background, so Validate
        // happens later in onPostExecute on the UI thread, after captcha.start has already
        // returned.
        userCaptchaTask.execute();
        captcha.start();
    }

    /**
     * Returns null once the task has been cancelled, because onCancelled clears the field; callers
     * must check for that.
     */
    public UserCaptchaTask getUserCaptchaTask() {
        return userCaptchaTask;
    }

    /**
     * Inner rather than static, so it reads the outer captcha and context and can clear the outer
     * userCaptchaTask field.
     */
    public class UserCaptchaTask extends AsyncTask<Void, Void, Boolean> {
        public static Thunder thunder;

        UserCaptchaTask() {}

        @Override
        protected Boolean doInBackground(Void... params) {
            if (thunder != null) {
                Class[] cs = {Void[].class};
                if (ThunderUtil.canDrop(new Object[]{params}, cs, this, thunder, false, 2794)) {
                    // This is the only hook here that returns a value: the result of
                    // ThunderUtil.drop is cast to Boolean and becomes the task's result in place
                    // of checkParams.
                    return (Boolean) ThunderUtil.drop(new Object[]{params}, cs, this, thunder, false, 2794);
                }
            }
            return captcha.checkParams();
        }

        @Override
        protected void onPostExecute(Boolean ret) {
            if (thunder != null) {
                Class[] cs = {Boolean.class};
                if (ThunderUtil.canDrop(new Object[]{ret}, cs, this, thunder, false, 2795)) {
                    ThunderUtil.dropVoid(new Object[]{ret}, cs, this, thunder, false, 2795);
                    return;
                }
            }
            // A true result from checkParams leads to Validate; a false one only shows the toast,
            // and Validate is not called.
            if (ret) {
                captcha.Validate();
            } else {
                //参数设置错误
                ToastUtils.show(context, "验证码SDK参数设置错误,请检查配置");
            }
        }

        @Override
        protected void onCancelled() {
            if (thunder != null && ThunderUtil.canDrop(new Object[0], null, this, thunder, false, 2796)) {
                ThunderUtil.dropVoid(new Object[0], null, this, thunder, false, 2796);
                return;
            }
            // A task cancelled with cancel(true) gets this call on the UI thread instead of
            // onPostExecute, so Validate never runs for it; nulling the field makes later
            // getUserCaptchaTask calls return null.
            userCaptchaTask = null;
        }
    }
}
