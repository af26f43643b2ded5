/*
 * Shows one message passed in by the caller, marks it read on the server when it is unread, and
 * lets the user delete it after a confirmation. The outcome goes back to the caller in mRetData,
 * which always carries the message's list position. It also gets "newStatus" 2 after marking read,
 * or 3 after a successful delete. finish is overridden so every exit, including the back key and
 * the delete handler, returns this bundle with RESULT_OK. A successful read request also sends the
 * broadcast that makes MeFragment reload its data.
 */
package com.netease.cbg;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.loopj.android.http.RequestParams;
import com.netease.cbg.common.NewActivityBase;
import com.netease.cbg.common.ProductFactory;
import com.netease.cbg.network.CbgAsyncHttpResponseHandler;
import com.netease.cbg.util.ViewUtils;
import com.netease.cbg.widget.CbgAlertDialog;
import com.netease.cbg.widget.CbgConfirmDialog;

import java.util.Map;

import org.apache.http.Header;
import org.json.JSONObject;

public class MessageDetailActivity extends NewActivityBase {
    /**
     * Message fields from the "msg_info" extra, read by key: product, status, serverid, msgid,
     * subject, from_info, send_time and message.
     */
    private Map<String, String> mMsgInfo = null;
    private int mParentPos = 0;//父窗口中pos
    /**
     * Result extras handed back in finish; position is set in onCreate before anything can fail.
     */
    public Bundle mRetData = null;
    private ProductFactory mProductFactory;

    @SuppressWarnings("unchecked")
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_message_detail);

        Intent intent = getIntent();
        // The extra must be a serializable Map of strings; the unchecked cast is not verified
        // here.
        mMsgInfo = (Map<String, String>) intent.getExtras().getSerializable("msg_info");
        mParentPos = intent.getIntExtra("position", 0);

        mRetData = new Bundle();
        mRetData.putInt("position",mParentPos);
        mProductFactory=ProductFactory.getProduct(mMsgInfo.get("product"));
        // For an unknown product only an alert is shown: no views are filled, no read request is
        // sent and no delete button is added.
        if(mProductFactory==null){
            CbgAlertDialog dialog = new CbgAlertDialog(this, "提示", "获取产品配置错误", "确定");
            dialog.show();
        } else {
            init();

            int status = Integer.valueOf(mMsgInfo.get("status"));
            if (status == 1) { //如果未读，就更新为已读
                setMsgRead();
            }
            getCustomBar().Config.setTitle("站内信详情").setShowBackButton(true);
            getCustomBar().Config.setShowRightButton("删除", new OnClickMsgDelete());
            getCustomBar().Config.setProduct(mMsgInfo.get("product"));
            setProductStatusBar(mMsgInfo.get("product"));
        }

    }

    public void setMsgRead() {
        RequestParams params = new RequestParams();
        params.put("act", "msg_detail");
        params.put("serverid", mMsgInfo.get("serverid"));
        params.put("msgid", mMsgInfo.get("msgid"));

        //请求失败时不做处理
        mProductFactory.Http.get("user_info.py", params, new SendMsgReadHandler(this));
        // The result is set to read straight away, without waiting for the request, so the caller
        // sees status 2 even if the request fails.
        dealMsgRead();
    }
    public void dealMsgRead() {
        mRetData.putInt("newStatus", 2);
    }
    public void dealMsgDelete() {
        mRetData.putInt("newStatus", 3);
    }
    private void init() {
        TextView tvSubject = (TextView)findViewById(R.id.subject);
        TextView tvFromUser = (TextView)findViewById(R.id.from_user);
        TextView tvSendTime = (TextView)findViewById(R.id.send_time);
        tvSubject.setText(mMsgInfo.get("subject"));
        tvFromUser.setText(mMsgInfo.get("from_info"));
        tvSendTime.setText(mMsgInfo.get("send_time"));

        String msg = mMsgInfo.get("message");
        WebView wv = (WebView)findViewById(R.id.message);
        // Returning true keeps link taps inside the message from loading anything in this view.
        wv.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                return true;
            }
        });
        // Color 0 is fully transparent, so the layout background shows behind the message.
        wv.setBackgroundColor(0);
        // The message text is rendered as HTML with an empty base URL.
        wv.loadDataWithBaseURL("", msg, "text/html", "utf8", "");
    }

    private void deleteMsg(){
        RequestParams params = new RequestParams();
        params.put("act", "del_msg");
        params.put("serverid", mMsgInfo.get("serverid"));
        params.put("msgid", mMsgInfo.get("msgid"));

        CbgAsyncHttpResponseHandler handler = new DelMsgHandler(this);
        // A progress dialog is attached to the handler while the delete request runs.
        handler.setDialog("处理中...", false);
        mProductFactory.Http.get("user_info.py", params, handler);
    }

    private class DelMsgHandler extends CbgAsyncHttpResponseHandler {
        public DelMsgHandler(Activity activity) {
            super(activity);
        }

        /**
         * Only a valid result counts as a deletion; status 3 is set before finish so the returned
         * bundle includes it.
         */
        @Override
        public void onvalidResult(JSONObject json) {
            dealMsgDelete();
            ViewUtils.showToast(MessageDetailActivity.this, "删除成功");
            MessageDetailActivity.this.finish();
        }
    }

    @Override
    public void finish() {
        Intent intent = new Intent();
        intent.putExtras(mRetData);
        setResult(RESULT_OK, intent);
        super.finish();
    }

    /**
     * Deletion runs only from the dialog's right-hand button; the left-hand button does nothing
     * here.
     */
    private class OnClickMsgDelete implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            CbgConfirmDialog confirmDialog = new CbgConfirmDialog(MessageDetailActivity.this,
                    "提示", "您确定删除该信息？", "取消", "确定删除");
            CbgConfirmDialog.CbgConfirmDialogClickListener confirmDialogListener = new CbgConfirmDialog.CbgConfirmDialogClickListener() {
                @Override
                public void onRightButtonClick() {
                    deleteMsg();
                }

                @Override
                public void onLeftButtonClick() {

                }
            };

            confirmDialog.setClickListener(confirmDialogListener);
            confirmDialog.show();
        }
    }
    private class SendMsgReadHandler extends CbgAsyncHttpResponseHandler {
        public SendMsgReadHandler(Activity activity) {
            super(activity);
        }

        @Override
        public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {

        }

        @Override
        public void onvalidResult(JSONObject response) {

        }

        /**
         * Only success sends the broadcast; MeFragment's receiver then clears its valid flag and
         * reloads user data, including the new-message count.
         */
        @Override
        public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
            //通过广播通知MeFragment重新加载数据
            Intent intent = new Intent(MeFragment.ACTION_LOGIN_STATUS_INVALID);
            LocalBroadcastManager.getInstance(MessageDetailActivity.this).sendBroadcast(intent);
        }

    }
}
