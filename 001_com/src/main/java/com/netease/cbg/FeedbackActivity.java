/*
 * Collects feedback text of at most 200 characters and sends it with app and device details to the
 * shared root HTTP client under "suggest". The activity watches its own edit field and undoes any
 * change that would push it over 200 characters. The submit button rejects empty or too-long text
 * and then calls asyncSendFeedback. On a valid response, FeedbackHandler hides the submit button,
 * shows a toast and finishes the activity 700 ms later through mHandler.
 */
package com.netease.cbg;

import android.app.Activity;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;

import com.loopj.android.http.RequestParams;
import com.netease.cbg.common.AppType;
import com.netease.cbg.common.CommonActivityBase;
import com.netease.cbg.common.GlobalConfigManager;
import com.netease.cbg.common.SettingData;
import com.netease.cbg.network.CbgAsyncHttpResponseHandler;
import com.netease.cbg.util.AppUtil;
import com.netease.cbg.util.ViewUtils;

import org.json.JSONObject;

public class FeedbackActivity extends CommonActivityBase implements TextWatcher {
    private Handler mHandler;
    private String mBeforeString=null;
    private EditText mText=null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_feedback);

        mHandler=new Handler();
        mText=(EditText)findViewById(R.id.text1);
        mText.addTextChangedListener(this);
        // config bar
        final EditText editText = (EditText) findViewById(R.id.text1);
        getCustomBar().Config.setTitle("意见反馈");
        getCustomBar().Config.setShowBackButton(true);
        getCustomBar().Config.setProduct(SettingData.getCurrentIdentifier());
        getCustomBar().Config.setShowRightButton("提交", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String text = editText.getText().toString();
                // Empty text is refused here. The over-200 check stays even though
                // afterTextChanged normally keeps the text within 200 characters.
                if (text.length() == 0) {
                    ViewUtils.showToast(FeedbackActivity.this, "内容不能为空！");
                } else if(text.length()>200){
                    ViewUtils.showToast(FeedbackActivity.this, "内容不能超过200字！");
                } else {
                    asyncSendFeedback(text);
                }
            }
        });

    }

    private void asyncSendFeedback(String text) {
        RequestParams params = new RequestParams();
        params.put("content", text);
        params.put("type", "3");
        params.put("app_version", AppUtil.getVersionName(this));
        params.put("os_version", Build.VERSION.RELEASE);
        params.put("device_version", Build.MODEL);
        params.put("device_id", AppUtil.getPhoneSerial(this));
        params.put("product", SettingData.getCurrentIdentifier());
        params.put("app_type",AppType.getInstance().getName());
        FeedbackHandler handler = new FeedbackHandler(this);
        handler.setDialog("正在提交...",true);
        GlobalConfigManager.GlobalConfig.getInstance().mRootHttp.get("suggest", params, handler);
    }

    private class FeedbackHandler extends CbgAsyncHttpResponseHandler {
       public FeedbackHandler(Activity activity) {
            super(activity);
        }

        @Override
        public void onvalidResult(JSONObject response) {
            // Hiding submit stops the text from being sent again while the delayed finish is
            // pending.
            getCustomBar().hideRightButton();
            ViewUtils.showToast(FeedbackActivity.this, "提交成功。感谢您的反馈！");
            mHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    // Skips finish if the activity is already finishing, for example when the user
                    // leaves within the 700 ms delay.
                    if(!isFinishing())
                        finish();
                }
            },700);
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        // Saves the text before every edit so afterTextChanged can restore it.
        mBeforeString = s.toString();
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void afterTextChanged(Editable s) {
        // Undoes an edit that goes past 200 characters: pasting 50 characters into 180 gives 230,
        // which goes back to the saved 180. The setText call fires the watcher again, but the
        // restored text is within the limit, so it doesn't loop.
        if (s.length() > 200) {
            mText.setText(mBeforeString);
        }
    }
}
