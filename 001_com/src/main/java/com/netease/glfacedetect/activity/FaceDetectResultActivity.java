/*
 * Shows the outcome of a face-detect step. start packs type, server code, tip and a process flag
 * into the intent. initData reads and normalizes them, and initView then picks the icon, the tip
 * and whether a 3-second countdown runs. Back press calls finishWithResult, which turns the server
 * code into the result code returned to the caller. The countdown's pause, resume and cancel calls
 * follow onPause, onResume and onDestroy.
 */
package com.netease.glfacedetect.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.ImageView;
import android.widget.TextView;

import com.netease.cc.common.log.Logger;
import com.netease.glfacedetect.R;

public class FaceDetectResultActivity extends BaseActivity2 {
    TextView actionTv;
    /**
     * Stays null unless the result type is 1 or 2 and retry is not disabled, which is why each
     * lifecycle use checks for null.
     */
    PausableCountDownTimer countDownTimer;
    private int resultType;
    private String resultTip;
    private int code;
    private boolean isOnProcess;

    public static void start(Activity context, int type, int code, String tip, boolean isOnProcess, int requestCode) {
        Logger.infoFormat("FaceDetectLog", "FaceDetectResultActivity start code=%s, tip=%s", code, tip);
        Intent intent = new Intent(context, FaceDetectResultActivity.class);
        intent.putExtra("result_type", type);
        intent.putExtra("code", code);
        intent.putExtra("result_tip", tip);
        intent.putExtra("is_on_process", isOnProcess);
        context.startActivityForResult(intent, requestCode);
    }

    private void initData() {
        Intent intent = getIntent();
        if (intent != null) {
            resultType = intent.getIntExtra("result_type", 3);
            resultTip = intent.getStringExtra("result_tip");
            code = intent.getIntExtra("code", 0);
            isOnProcess = intent.getBooleanExtra("is_on_process", false);
        }
        // Any type other than 1, 2 or 3 falls back to 3, the error case. This includes the default
        // 0 left when there is no intent.
        if (resultType != 1 && resultType != 2 && resultType != 3) {
            resultType = 3;
        }

        Logger.infoFormat("FaceDetectLog", "FaceDetectResultActivity initData code=%s, tip=%s", code, resultTip);

        // An empty tip gets a fallback: codes 444 and 400 get the timeout-and-retry message, and
        // every other code gets the generic call-error message.
        if (TextUtils.isEmpty(resultTip)) {
            if (code == 444 || code == 400) {
                resultTip = "已超时，请重试";
            } else {
                resultTip = "调用出错，请退出重试或联系业务方";
            }
        }
    }

    /**
     * True only inside a running process and only for codes 1403, 444, 400, 906 or 819. initView
     * then blanks the action text and starts no countdown.
     */
    boolean isRetryDisabled() {
        return this.isOnProcess && (code == 1403 || code == 444 || code == 400 || code == 906 || code == 819);
    }

    /**
     * The mapped code is set before finish so the caller's onActivityResult receives it.
     */
    void finishWithResult() {
        setResult(mapResultCode());
        finish();
    }

    // maps the server code to the result code handed back to the caller
    private int mapResultCode() {
        // Unknown codes fall back to 1500. For example, 806 maps to 1303 and 400 to 1304, while
        // 1403 passes through unchanged.
        int result = 1500;

        if (code == 804) {
            result = 1301;
        } else if (code == 925) {
            result = 1302;
        } else if (code == 906 || code == 806 || code == 819) {
            result = 1303;
        } else if (code == 444 || code == 400) {
            result = 1304;
        } else if (code == 1 || code == 1100 || code == 1402 || code == 1403 || code == 1401) {
            result = code;
        }

        return result;
    }

    private void initView() {
        ((ImageView) this.findViewById(R.id.iv_close)).setOnClickListener(new ResultCloseClickListener(this));
        ImageView imageView = (ImageView) this.findViewById(R.id.iv_result_type);
        TextView textView = (TextView) this.findViewById(R.id.tv_result_tip);
        actionTv = (TextView) this.findViewById(R.id.tv_action);
        textView.setText(resultTip);
        if (this.isRetryDisabled()) {
            actionTv.setText("");
        } else if (resultType == 1 || resultType == 2) {
            //启动一个3000ms总长度，每间隔1000ms回调一次的计时器
            countDownTimer = new ResultCountDownTimer(this).start(3000L, 1000L);
        } else {
            actionTv.setText("");
        }

        // Type 1 shows the success icon, 2 the failure icon, and 3 the error icon.
        imageView.setImageResource(resultType == 1 ? R.drawable.ic_gl_facedetect_result_success :
                (resultType == 2 ? R.drawable.ic_gl_facedetect_result_fail :
                        R.drawable.ic_gl_facedetect_result_error));
        actionTv.setOnClickListener(new ResultActionClickListener(this));
    }

    @Override
    public void onBackPressed() {
        // Back press returns the mapped result code, since finishWithResult finishes the screen in
        // place of the default handling.
        this.finishWithResult();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_gl_facedetect_result);
        // initData must run before initView, which reads resultType, resultTip and the retry
        // check.
        initData();
        initView();
    }

    @Override
    protected void onDestroy() {
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
        super.onDestroy();
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (this.countDownTimer != null) {
            this.countDownTimer.pause();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (this.countDownTimer != null) {
            this.countDownTimer.resume();
        }
    }
}
