/*
 * Entry screen of the face-detect flow. onCreate builds the consent view and queries the real-name
 * info. The identify button runs checkProcedure, and IdentifyResultCallback then opens the detect
 * screen. Every exit ends in handleResponse, whether it comes from back press, a close listener or
 * any child result. handleResponse clears the cache directory and reports the code to the
 * GLFaceDetectProfile callback if one is set. It then returns the same code to the caller with a
 * pass flag and an ext string.
 */
package com.netease.glfacedetect.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.widget.ImageView;
import android.widget.TextView;

import app.face.FileUtil;
import com.netease.cc.common.log.Logger;
import com.netease.glfacedetect.R;
import com.netease.glfacedetect.utils.FaceDetectResultCallBack;
import com.netease.glfacedetect.utils.GLFaceDetectProfile;
import com.netease.glfacedetect.video.utils.DLog;
import facecheck.FaceDetectApi;
import ui.dialog.DialogMaker;

public class SDKEntryActivity extends BaseActivity2 {

    /**
     * Prefix for DLog tags; handleResponse appends "response" to it.
     */
    public static final String TAG_SDK_ENTRY = "FACE_DETECT_SDK_";

    ImageView mCheckIv;
    TextView nameTv;
    TextView idNumTv;
    TextView toFaceDetectTv;
    /**
     * Tracks the consent checkbox; initView starts it false with the unchecked icon.
     */
    boolean isChecked;
    int btnUnCheckColor;
    private FaceDetectApi viewModel;

    /**
     * Started with startActivity, so the caller gets no activity result from this start. The
     * profile callback in handleResponse reports the outcome.
     */
    public static void start(Context context){
        Intent intent=new Intent(context,SDKEntryActivity.class);
        context.startActivity(intent);
    }

    /**
     * Shortcut that reports the code with an empty ext.
     */
    private void handleResponse(int code){
        handleResponse(code,"");
    }

    /**
     * Pass is true only for code 1. For example, back press sends 1402, so pass is false and ext
     * is empty. The callback is skipped when none is registered, but the result intent is set
     * either way.
     */
    private void handleResponse(int code,String ext){
        FileUtil.clearCacheDir();
        boolean pass = code == 1;
        FaceDetectResultCallBack callBack = GLFaceDetectProfile.getCallBack();
        if(callBack!=null){
            DLog.d(TAG_SDK_ENTRY+"response","code:"+code+",pass:"+pass);
            callBack.onResult(code,pass,ext);
        }
        Intent i = new Intent();
        i.putExtra("gl_face_detect_result_pass",pass);
        i.putExtra("gl_face_detect_result_ext",ext);
        setResult(code,i);
        finish();
    }

    @Override
    public void onBackPressed() {
        // Back press counts as a user exit with code 1402 rather than a plain finish.
        handleResponse(1402);
    }

    private void initView() {
        ((ImageView) this.findViewById(R.id.iv_close)).setOnClickListener(new SDKEntryBackClickListener(this));
        nameTv = (TextView) this.findViewById(R.id.tv_name);
        idNumTv = (TextView) this.findViewById(R.id.tv_id_num);
        TextView agreementTv=(TextView)this.findViewById(R.id.tv_agreement);
        SpannableString string=new SpannableString("我同意授权示例按《隐私政策》采集并使用人脸信息用于核实身份");
        SDKEntryWebClickListener span=new SDKEntryWebClickListener(this);
        // The span covers indices 8 to 14, the six characters from 《 through 》, so only the
        // bracketed policy title is clickable. LinkMovementMethod lets the span receive taps.
        string.setSpan(span,8,14, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        agreementTv.setText(string);
        agreementTv.setMovementMethod(LinkMovementMethod.getInstance());
        toFaceDetectTv=(TextView) this.findViewById(R.id.tv_identify);
        btnUnCheckColor= Color.parseColor("");
        toFaceDetectTv.setBackgroundColor(btnUnCheckColor);
        isChecked=false;
        mCheckIv=(ImageView)this.findViewById(R.id.iv_check);
        mCheckIv.setImageResource(R.drawable.ic_gl_facedetect_uncheck);
        mCheckIv.setOnClickListener(new SDKEntryCheckClickListener(this));
        toFaceDetectTv.setOnClickListener(new SDKEntryIdentifyClickListener(this));
        TextView cancel = (TextView) findViewById(R.id.tv_not_identify);
        cancel.setOnClickListener(new SDKEntryExitClickListener(this));
    }

    private void initViewModel() {
        this.viewModel = new FaceDetectApi();
    }

    /**
     * Shows loading before the query; SDKEntryRealNameCallback receives the answer.
     */
    private void loadData() {
        Logger.info("FaceDetectLog", "SDKEntryActivity loadData");
        DialogMaker.showLoading(this);
        viewModel.queryRealName(new SDKEntryRealNameCallback(this));
    }

    /**
     * Tries an outside app for the policy page first. If starting it throws, for instance when no
     * app handles the intent, it falls back to WebActivity, which reads the same address from the
     * "url" extra.
     */
    void openWeb() {
        try {
            Intent action = new Intent(Intent.ACTION_VIEW);
            action.setData(Uri.parse("https://privacy.example/face-privacy-policy.html"));
            this.startActivity(action);
        } catch (Exception e) {
            e.printStackTrace();
            Intent intent = new Intent(this, WebActivity.class);
            intent.putExtra("url", "https://privacy.example/face-privacy-policy.html");
            this.startActivity(intent);
        }
    }

    /**
     * The loading dialog shown here is closed by IdentifyResultCallback.
     */
    void toIdentify() {
        DialogMaker.showLoading(this);
        viewModel.checkProcedure(new IdentifyResultCallback(this));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Null data and an empty ext both become an empty ext, so the callback never gets null.
        // The child's code is reported unchanged; for example, 1 with an ext set gives pass true
        // with that ext.
        if(data==null){
            handleResponse(resultCode);
        }else{
            String ext=data.getStringExtra("gl_face_detect_result_ext");
            if(TextUtils.isEmpty(ext)){
                handleResponse(resultCode);
            }else{
                handleResponse(resultCode,ext);
            }
        }

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Logger.info("FaceDetectLog", "SDKEntryActivity onCreate");
        this.setContentView(R.layout.activity_gl_facedetect_real_name);
        this.initView();
        // initViewModel must run before loadData, which uses viewModel.
        this.initViewModel();
        this.loadData();
    }
}
