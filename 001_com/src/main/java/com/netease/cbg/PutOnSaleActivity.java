/*
 * A screen for putting one item up for sale: it collects a price, a number of listing days, a
 * bargain flag and an optional appointed buyer, then submits a listing request. Submission runs
 * through putOnSale, which checks the price, resolves the appointed-buyer parameters and makes
 * sure a service fee has been fetched before it shows a confirmation dialog or sends the request.
 * Any of these steps can start an asynchronous call whose success handler calls putOnSale again,
 * so the flow resumes where it paused. The sale response handler may ask for a security check
 * (coordinate card, one-time code or SMS); passing it calls putOnSale(false), which skips the
 * confirmation. Fields such as mOnSalePrice, mOnSaleDays and mAppointedBuyerParams are written by
 * the checks and read by the dialog and the request builders.
 */
package com.netease.cbg;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.loopj.android.http.RequestParams;
import com.netease.cbg.activities.EquipInfoActivity;
import com.netease.cbg.common.NewActivityBase;
import com.netease.cbg.common.ProductFactory;
import com.netease.cbg.network.AsyncHttpWrap;
import com.netease.cbg.network.CbgAsyncHttpResponseHandler;
import com.netease.cbg.util.ViewUtils;
import com.netease.cbg.widget.CbgConfirmDialog;
import com.netease.cbg.widget.MKeyDialog;
import com.netease.cbg.widget.MineRexDialog;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.text.DecimalFormat;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Receives the equipment map and a detail parameter bundle through its launching intent, and
 * returns RESULT_OK once the item is listed.
 */
public class PutOnSaleActivity extends NewActivityBase {

    /**
     * Supplies the display fields (name, level, icon, price and time descriptions), the equipid
     * sent with every request, and any existing appointed_roleid and appointed_data.
     */
    private Map<String, String> mDetailEquipinfo;

    private EditText mEtPrice;
    private TextView mTvOnSaleDays;
    private TextView mTxtPoundage;

    private Button mBottomOkButton;

    private EquipInfoActivity.EquipDetailParam mEquipDetailParam;

    private ToggleButton mToggleButtonBargain;

    private ProductFactory mProductFactory;

    /**
     * Written by checkPrice and putOnSale, then read by the confirmation text, the sale request
     * and the SMS verification intent.
     */
    String mOnSalePrice;
    String mOnSaleDays;
    String mBargain;

    private MKeyDialog mMKeyDialog = null;
    private MineRexDialog mMineRexDialog = null;

    /**
     * Taken from a sale response that asks for a coordinate check, and kept so a failed ppcAuth
     * can reopen the dialog with the same coordinate.
     */
    private String mMineRexCoordinate = null;
    /**
     * Non-null only when the item already had an appointed buyer; checkAppointedParams then reuses
     * mOldAppointedData instead of reading the input field.
     */
    private String mOldAppointedRoleid = null;
    private JSONObject mOldAppointedData = null;  // data is like {"params":{...}, "other_params":"other-data"}
    /**
     * Set true only by a successful convert_appointed_role response, and cleared whenever the
     * buyer text changes or the conversion fails.
     */
    private Boolean mHasCheckedBuyerInfo = false;
    private JSONObject mAppointedData = null;   // data is like {"params":{...}, "other_params":"other-data"}

    private ToggleButton mToggleButtonAppointedBuyer;
    private EditText mEtAppointedBuyerRoleId;
    /**
     * Null means no appointed buyer; otherwise each entry is copied into the sale request as an
     * extra parameter.
     */
    private Map<String,String> mAppointedBuyerParams = null; // {"appointed_roleid":"xxx", ...}

    /**
     * Null only before any price edit, or after the price field is emptied; checkPoundage treats
     * null as "no fee fetched yet".
     */
    private PoundageCalculater mPoundageCalculater = null;    // will calculte when price changed after 200ms

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_put_on_sale);

        // The product chosen here selects the ProductFactory, whose Config drives the optional
        // sections and whose Http client sends every request on this screen.
        mEquipDetailParam = EquipInfoActivity.EquipDetailParam
                .parseBundle(getIntent().getBundleExtra(
                        "equip_detail_param"));
        mDetailEquipinfo = (Map<String, String>) getIntent()
                .getSerializableExtra("detail_equip_info");
        mProductFactory = ProductFactory
                .getProduct(mEquipDetailParam.product);
        initUI();
    }

    private void initUI() {
        String equipName = mDetailEquipinfo.get("equip_name");
        String levelDesc = mDetailEquipinfo.get("level_desc");

        getCustomBar().Config.setTitle(equipName + " " + levelDesc)
                .setShowBackButton(true)
                .setProduct(mProductFactory.getIdentifier());
        setProductStatusBar(mProductFactory.getIdentifier());
        // The rule-price hint is shown only when the product config has a non-empty text for it.
        if (mProductFactory.Config.onSaleRulePrice != null && !"".equals(mProductFactory.Config.onSaleRulePrice)) {
            TextView txtRulePrice = (TextView) this.findViewById(R.id.txt_onsale_rule_price);
            txtRulePrice.setVisibility(View.VISIBLE);
            txtRulePrice.setText(mProductFactory.Config.onSaleRulePrice);
        }

        ImageView imgView = (ImageView) findViewById(R.id.equip_img);
        ImageLoader.getInstance().displayImage(mDetailEquipinfo.get("icon"),
                imgView);

        TextView tvLastPrice = (TextView) findViewById(R.id.last_put_on_sale_price);
        String strLastPrice = mDetailEquipinfo.get("last_price_desc");
        tvLastPrice.setText(strLastPrice);

        TextView tvAgentTime = (TextView) findViewById(R.id.agent_time);
        String strAgentTime = mDetailEquipinfo.get("create_time_desc");
        tvAgentTime.setText(strAgentTime);

        TextView tvLastWebPrice = (TextView) findViewById(R.id.last_web_on_sale_price);
        String strLastWebPrice = mDetailEquipinfo.get("web_last_price_desc");
        tvLastWebPrice.setText(strLastWebPrice);
        mTxtPoundage = (TextView) findViewById(R.id.txt_poundage);

        mEtPrice = (EditText) findViewById(R.id.put_on_sale_price);
        mEtPrice.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                //保留2位小数
                String temp = s.toString();
                // Keeps at most two decimals. For "12.345", posDot is 2 and 6-2-1 = 3 > 2, so the
                // character at index 5 is deleted, leaving "12.34".
                int posDot = temp.indexOf(".");
                if (posDot > 0) {
                    if (temp.length() - posDot - 1 > 2) {
                        s.delete(posDot + 3, posDot + 4);
                    }
                }
                // Debounces the fee lookup: each edit cancels the pending calculator, and a new
                // one fires 200 ms after the last change.
                if (mPoundageCalculater != null) {
                    mPoundageCalculater.cancel();
                }
                // An empty price clears the fee text and leaves no calculator, so the next
                // checkPoundage starts a fresh one.
                if ("".equals(s.toString())) {
                    mPoundageCalculater = null;
                    mTxtPoundage.setText("");
                } else {
                    mPoundageCalculater = new PoundageCalculater();
                }
            }
        });

        TextView tvMinOnSaleDays = (TextView) findViewById(R.id.min_on_sale_days);
        TextView tvMaxOnSaleDays = (TextView) findViewById(R.id.max_on_sale_days);
        mTvOnSaleDays = (TextView) findViewById(R.id.on_sale_days);
        SeekBar sbOnSaleDays = (SeekBar) findViewById(R.id.seek_bar_on_sale_days);
        tvMinOnSaleDays.setText("1");
        tvMaxOnSaleDays.setText(String.valueOf(mProductFactory.Config.maxOnsaleDays));
        mTvOnSaleDays.setText(String.valueOf(mProductFactory.Config.maxOnsaleDays));
        // The seek bar is zero-based while days start at 1. With maxOnsaleDays 14, the range is
        // 0..13, progress 13 shows "14", and listing starts at the maximum.
        sbOnSaleDays.setMax(mProductFactory.Config.maxOnsaleDays -1);
        sbOnSaleDays.setProgress(mProductFactory.Config.maxOnsaleDays -1);
        sbOnSaleDays.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                String progressMsg = String.valueOf(progress + 1);
                mTvOnSaleDays.setText(progressMsg);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        });

        mToggleButtonBargain = (ToggleButton) findViewById(R.id.toggle_bargain);

        mEtAppointedBuyerRoleId = (EditText) findViewById(R.id.buyer_id);
        mToggleButtonAppointedBuyer = (ToggleButton) findViewById(R.id.toggle_appoint_buyer);
        setAppointBuyer();

        // The bottom button always goes through the confirmation dialog; only the security-check
        // paths call putOnSale(false).
        View.OnClickListener okBtnListener = new View.OnClickListener() {
            public void onClick(View v) {
                putOnSale(true);
            }
        };

        mBottomOkButton = (Button) findViewById(R.id.put_on_sale_btn);
        mBottomOkButton.setOnClickListener(okBtnListener);
    }

    /**
     * Sets up the appointed-buyer row in one of three modes: hidden when the product does not
     * allow it, editable when the item has no appointed buyer yet, or locked to the existing
     * buyer.
     */
    private void setAppointBuyer(){
        if(!mProductFactory.Config.canAppointedRole){
            findViewById(R.id.ll_appoint_buyer).setVisibility(View.GONE);
        }else{
            String appointed_roleid = mDetailEquipinfo.get("appointed_roleid");
            TextView tv_appoint = (TextView) findViewById(R.id.tv_appoint_buyer);
            tv_appoint.setText(mProductFactory.Config.appointedRoleLabel);
            // With no existing buyer, the toggle decides whether an id is used, and the input is
            // shown only while the toggle is checked.
            if(appointed_roleid == null || appointed_roleid.equals("")){   // 没有可以修改
                mToggleButtonAppointedBuyer.setChecked(false);
                mEtAppointedBuyerRoleId.setVisibility(View.INVISIBLE);

                mToggleButtonAppointedBuyer.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                        if (isChecked) {
                            mEtAppointedBuyerRoleId.setVisibility(View.VISIBLE);
                            mEtAppointedBuyerRoleId.requestFocus();
                        } else {
                            mEtAppointedBuyerRoleId.setVisibility(View.INVISIBLE);
                        }
                    }
                });

                // For complex ids, leaving the field starts a server conversion without
                // submitting, and any text change invalidates the previous conversion. An empty
                // field on blur just clears the stored result.
                if(mProductFactory.Config.complexAppointedRole){  // 指定roleid需要解析
                    mEtAppointedBuyerRoleId.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                        @Override
                        public void onFocusChange(View v, boolean hasFocus) {
                            if(!mEtAppointedBuyerRoleId.hasFocus() && mToggleButtonAppointedBuyer.isChecked()){
                                String appointed_role = mEtAppointedBuyerRoleId.getText().toString().trim();
                                if(appointed_role.equals("")){
                                    mAppointedData = null;
                                    mHasCheckedBuyerInfo = false;
                                }else{
                                    converAppointedRole(appointed_role, false);
                                }
                            }
                        }
                    });
                    mEtAppointedBuyerRoleId.addTextChangedListener(new TextWatcher() {
                        @Override
                        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                        }
                        @Override
                        public void onTextChanged(CharSequence s, int start, int before, int count) {
                        }
                        @Override
                        public void afterTextChanged(Editable s) {
                            // 文本改变设为未检测
                            mAppointedData = null;
                            mHasCheckedBuyerInfo = false;
                        }
                    });
                }else{
                    // Simple ids are sent as typed, so the field only accepts digits.
                    mEtAppointedBuyerRoleId.setInputType(InputType.TYPE_CLASS_NUMBER);
                }
            }else{    // 不能修改
                // An existing appointed buyer cannot be changed: the toggle and the field are both
                // disabled, and submission reuses the old data.
                mToggleButtonAppointedBuyer.setChecked(true);
                mToggleButtonAppointedBuyer.setEnabled(false);
                mEtAppointedBuyerRoleId.setVisibility(View.VISIBLE);
                mEtAppointedBuyerRoleId.setEnabled(false);
                mOldAppointedRoleid = appointed_roleid;
                String appointed_data_str = mDetailEquipinfo.get("appointed_data");
                // Defaults to an empty object so checkAppointedParams never receives null;
                // getAppointedParamsByData on it fails the "params" lookup and returns an empty
                // map.
                mOldAppointedData = new JSONObject();
                if(appointed_data_str == null){
                    ViewUtils.showToast(this, "指定买家功能设置不正确，请在意见反馈中提交该问题");
                }else{
                    try{
                        mOldAppointedData = new JSONObject(appointed_data_str);
                    }catch(JSONException e){
                        ViewUtils.showToast(this, "获取指定买家数据错误");
                        return;
                    }
                    // Complex data is sent to the server to be turned into readable text for the
                    // field; otherwise the raw role id is shown.
                    if(mProductFactory.Config.complexAppointedRole){ // 显示指定roleid信息
                        parseAppointedData(appointed_data_str);
                    }else{
                        mEtAppointedBuyerRoleId.setText(appointed_roleid);
                    }
                }
            }
        }
    }

    /**
     * Asks the server to convert typed buyer info into request parameters, storing the response as
     * mAppointedData. When to_put_onsale is true, a success resumes submission with
     * putOnSale(true), which now passes the checked branch.
     */
    private void converAppointedRole(String appointed_info, Boolean to_put_onsale){
        RequestParams params = new RequestParams();
        params.put("act", "convert_appointed_role");
        params.put("serverid", mEquipDetailParam.serverid);
        params.put("appointed_role", appointed_info);

        CbgAsyncHttpResponseHandler handler = new CbgAsyncHttpResponseHandler(this) {
            @Override
            public void onvalidResult(JSONObject response) {
                mAppointedData = response;
                mHasCheckedBuyerInfo = true;
                if(to_put_onsale){
                    putOnSale(true);
                }
            }

            @Override
            public void onInvalidResult(JSONObject response) {
                // A failed conversion clears the result, so the next submission converts again.
                super.onInvalidResult(response);
                mAppointedData = null;
                mHasCheckedBuyerInfo = false;
            }
        };
        handler.setDialog("处理中...", false);
        mProductFactory.Http.get("appointed_roleid.py", params, handler);
    }

    /**
     * Used only for display: it fills the locked buyer field with the server's "appointed_role"
     * text and does not change any submission state.
     */
    private void parseAppointedData(String appointed_data){
        RequestParams params = new RequestParams();
        params.put("act", "parse_appointed_data");
        params.put("serverid", mEquipDetailParam.serverid);
        params.put("appointed_data", appointed_data);

        CbgAsyncHttpResponseHandler handler = new CbgAsyncHttpResponseHandler(this) {
            @Override
            public void onvalidResult(JSONObject response) {
                try{
                    mEtAppointedBuyerRoleId.setText(response.getString("appointed_role"));
                }catch(JSONException e){
                    ViewUtils.showToast(PutOnSaleActivity.this, "显示指定买家信息错误");
                }
            }
        };
        handler.setDialog("处理中...", false);
        mProductFactory.Http.get("appointed_roleid.py", params, handler);
    }

    /**
     * Returns true when mAppointedBuyerParams is ready, either null for no buyer or a filled map.
     * It returns false, with the button re-enabled, when input is missing or while a conversion is
     * pending; that conversion calls putOnSale again when it succeeds.
     */
    private Boolean checkAppointedParams(){
        if (!mToggleButtonAppointedBuyer.isChecked()){
            mAppointedBuyerParams = null;
            return true;
        }else if(mOldAppointedRoleid != null){ // 原来的指定买家
            mAppointedBuyerParams = getAppointedParamsByData(mOldAppointedData);
            return true;
        }else{  // 检测指定买家
            String appointed_role = mEtAppointedBuyerRoleId.getText().toString().trim();
            if (appointed_role.length() == 0){
                ViewUtils.showToast(this, "请输入指定买家信息");
                enableOkBtn();
                return false;
            }
            if(mProductFactory.Config.complexAppointedRole){ // 需要解析
                // Conversion results from blur events count here too, so a buyer already checked
                // on focus loss skips a second request.
                if (!mHasCheckedBuyerInfo){
                    enableOkBtn();
                    converAppointedRole(appointed_role, true);
                    return false;
                }else{
                    mAppointedBuyerParams = getAppointedParamsByData(mAppointedData);
                    return true;
                }
            }else{
                mAppointedBuyerParams = new HashMap<String, String>();
                mAppointedBuyerParams.put("appointed_roleid",appointed_role);
                return true;
            }
        }
    }

    /**
     * Flattens the "params" object into a string map and adds "other_params" under the key
     * "other". For example, {"params":{"appointed_roleid":"123"},"other_params":"x"} gives
     * {appointed_roleid=123, other=x}. On a JSON error, the toast is shown and whatever was
     * collected so far is returned.
     */
    private Map<String, String> getAppointedParamsByData(JSONObject data){
        Map<String, String> params = new HashMap<String, String>();
        try{
            JSONObject joParams = data.getJSONObject("params");
            Iterator<String> it = joParams.keys();
            String k;
            while (it.hasNext()) {
                k = it.next();
                params.put(k, joParams.getString(k));
            }
            if(data.has("other_params")){
                params.put("other", data.getString("other_params"));
            }

        }catch(JSONException e){
            ViewUtils.showToast(this, "指定买家数据错误(1)");
        }
        return params;
    }

    /**
     * The button is disabled first, to block repeated taps while async steps run. checkPrice and
     * checkAppointedParams re-enable it on their own failures, but checkPoundage does not, so its
     * branch does.
     */
    private void putOnSale(boolean showConfirm) {
        disableOkBtn();

        if (!checkPrice() || !checkAppointedParams()) {
            return;
        }

        // 检测信息费
        if(!checkPoundage()){
            enableOkBtn();
            return;
        }

        // Days come from the label text that the seek bar keeps in sync, not from the seek bar
        // itself.
        mOnSaleDays = mTvOnSaleDays.getText().toString();
        mBargain = mToggleButtonBargain.isChecked() ? "1" : "0";

        if (showConfirm) {
            putOnSaleConfirm();
        } else {
            asyncPutOnSale();
        }
    }

    /**
     * Also called by each fee calculation, so invalid input can toast and re-enable the button
     * while the user is still typing. On success mOnSalePrice is replaced by its formatted form.
     */
    private boolean checkPrice() {
        mOnSalePrice = mEtPrice.getText().toString();
        if (mOnSalePrice.length() == 0) {
            ViewUtils.showToast(this, "请输入出售价格");
            enableOkBtn();
            return false;
        }

        float floatPrice;
        try {
            floatPrice = Float.parseFloat(mOnSalePrice);
        } catch (NumberFormatException e) {
            ViewUtils.showToast(this, "价格输入错误，请重新输入");
            enableOkBtn();
            return false;
        }

        if (floatPrice <= 0) {
            ViewUtils.showToast(this, "价格输入错误，请重新输入");
            enableOkBtn();
            return false;
        }

        // The pattern always gives two decimals and no forced leading zero: 5 becomes "5.00", 12.3
        // becomes "12.30", and 0.5 becomes ".50".
        DecimalFormat priceFormat = new DecimalFormat("########.00");
        mOnSalePrice = priceFormat.format(floatPrice);
        return true;
    }

    /**
     * Returns true only when the current calculator has a fee description. Otherwise it starts a
     * calculator flagged to resume submission, or shows the server's message, and returns false.
     */
    public boolean checkPoundage(){
        if(mPoundageCalculater == null){
            mPoundageCalculater = new PoundageCalculater(true);
            return false;
        }else if(!mPoundageCalculater.isRequestSuccess){
            mPoundageCalculater.cancel();
            mPoundageCalculater = new PoundageCalculater(true);
            return false;
        }else if(!mPoundageCalculater.isPoundageChecked){
            ViewUtils.showToast(this, mPoundageCalculater.poundageMsg);
            return false;
        }else{
            return true;
        }
    }

    /**
     * The confirmation lists price, days, bargain yes or no, the buyer field text (or none when no
     * buyer is appointed) and the fee message. Only the right button sends the request.
     */
    private void putOnSaleConfirm() {
        CbgConfirmDialog.CbgConfirmDialogClickListener confirmDialogListener = new CbgConfirmDialog.CbgConfirmDialogClickListener() {

            @Override
            public void onRightButtonClick() {
                asyncPutOnSale();
            }

            @Override
            public void onLeftButtonClick() {
            }
        };

        String format = "上架价格：%s元\n上架天数：%s天\n接受还价：%s\n指定买家ID：%s\n%s";
        String tipMsg = String.format(format, mOnSalePrice, mOnSaleDays,
                mBargain.equals("1") ? "是" : "否",
                (mAppointedBuyerParams == null) ? "无" : mEtAppointedBuyerRoleId.getText().toString().trim(),
                mPoundageCalculater.poundageMsg);
        CbgConfirmDialog dialog = new CbgConfirmDialog(this, "请确认上架信息",
                tipMsg, "取消", "确定");
        dialog.setClickListener(confirmDialogListener);
        dialog.show();
        // Re-enabled as soon as the dialog is shown, so cancelling leaves the screen usable.
        enableOkBtn();
    }

    private void disableOkBtn() {
        mBottomOkButton.setEnabled(false);
        getCustomBar().diableRightButton();
    }

    private void enableOkBtn() {
        mBottomOkButton.setEnabled(true);
        getCustomBar().enableRightButton();
    }

    /**
     * Builds the sale request from the values stored by the checks. Appointed-buyer entries are
     * added last, so a key shared with the fixed parameters takes the appointed value.
     */
    private void asyncPutOnSale() {
        disableOkBtn();

        RequestParams params = new RequestParams();
        params.put("act", "onsale");
        params.put("serverid", mEquipDetailParam.serverid);
        params.put("equipid", mDetailEquipinfo.get("equipid"));
        params.put("price", mOnSalePrice);
        params.put("days", mOnSaleDays);
        params.put("bargain", mBargain);
        params.put("device_type", "3");

        if(mAppointedBuyerParams != null){
            for(String k:mAppointedBuyerParams.keySet()){
                params.put(k, mAppointedBuyerParams.get(k));
            }
        }

        // The same wrap both sends the request and is handed to the response handler.
        AsyncHttpWrap httpWrap = new AsyncHttpWrap(mProductFactory.Http,
                "user_trade.py", params);
        CbgAsyncHttpResponseHandler handler = new PutOnSaleHandler(this,
                httpWrap);
        handler.setDialog("处理中...", false);
        httpWrap.run(handler);
    }

    /**
     * The one-time-code dialog is created once and reused; it is cleared before each show so an
     * earlier entry does not remain.
     */
    private void getOtp() {
        if (mMKeyDialog == null) {
            MKeyDialog.MKeyDialogListener listener = new MKeyDialog.MKeyDialogListener() {

                @Override
                public void onMKeyDialogPositiveClick(String value) {
                    optAuth(value);
                }

                @Override
                public void onMKeyDialogNegativeClick() {
                    // do nothing

                }
            };

            mMKeyDialog = new MKeyDialog(this, listener);
        }

        mMKeyDialog.clear();
        mMKeyDialog.show();
    }

    /**
     * Sends the entered code to the check_minerex action. A success resubmits without the
     * confirmation dialog, which still re-runs the price, buyer and fee checks. A rejection shows
     * the server message and reopens the dialog; a response without "msg" shows a busy toast and
     * stops.
     */
    private void optAuth(String value) {
        RequestParams params = new RequestParams();
        params.put("act", "check_minerex");
        params.put("minerex_code", value);

        mProductFactory.Http.get("login.py", params, new CbgAsyncHttpResponseHandler(
                this, "处理中...") {

            @Override
            public void onvalidResult(JSONObject response) {
                // 密保验证成功，直接继续上架
                putOnSale(false);
            }

            @Override
            public void onInvalidResult(JSONObject response) {
                String msg;
                try {
                    msg = (String) response.get("msg");
                } catch (JSONException e) {
                    ViewUtils.showToast(PutOnSaleActivity.this,
                            "服务繁忙，请稍候重试");
                    return;
                }
                ViewUtils.showToast(PutOnSaleActivity.this, msg);
                getOtp();
            }
        });
    }

    /**
     * The first call builds the dialog with the coordinate; later calls update the coordinate and
     * clear the previous entry.
     */
    private void getMineRex(String coordinate) {
        if (mMineRexDialog == null) {
            MineRexDialog.MineRexDialogListener listener = new MineRexDialog.MineRexDialogListener() {
                @Override
                public void onMineRexDialogPositiveClick(String value) {
                    ppcAuth(value);
                }

                @Override
                public void onMineRexDialogNegativeClick() {
                    // do nothing
                }
            };

            mMineRexDialog = new MineRexDialog(this, listener, coordinate);
        } else {
            mMineRexDialog.setCoordinate(coordinate);
            mMineRexDialog.clear();
        }

        mMineRexDialog.show();
    }

    /**
     * Works like optAuth, but a rejection reopens the coordinate dialog using the stored
     * mMineRexCoordinate.
     */
    private void ppcAuth(String value) {
        RequestParams params = new RequestParams();
        params.put("act", "check_minerex");
        params.put("minerex_code", value);

        mProductFactory.Http.get("login.py", params,
                new CbgAsyncHttpResponseHandler(this, "处理中...") {
                    @Override
                    public void onvalidResult(JSONObject response) {
                        // 密保验证成功，直接继续上架
                        putOnSale(false);
                    }

                    @Override
                    public void onInvalidResult(JSONObject response) {
                        String msg;
                        try {
                            msg = (String) response.get("msg");
                        } catch (JSONException e) {
                            ViewUtils.showToast(PutOnSaleActivity.this,
                                    "服务繁忙，请稍候重试");
                            return;
                        }
                        ViewUtils.showToast(PutOnSaleActivity.this, msg);
                        getMineRex(mMineRexCoordinate);
                    }
                });

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Code 16 matches the VerifyMobile launch in PutOnSaleHandler; a successful SMS check
        // resubmits without confirmation.
        if (requestCode == 16
                && resultCode == RESULT_OK) {
            putOnSale(false);
        }
    }

    /**
     * Each instance makes at most one fee request, 200 ms after creation. A cancelled instance
     * drops its pending request and ignores any response that still arrives, so only the latest
     * price's fee updates the screen.
     */
    private class PoundageCalculater {
        private boolean mIsCancel = false;
        private Handler poundageHandler = new Handler();
        private Runnable poundageRunnable = new Runnable() {
            @Override
            public void run() {
                calculatePoundage();
            }
        };
        /**
         * True when created by checkPoundage: the request then shows a progress dialog, and a
         * successful fee resumes putOnSale(true).
         */
        private boolean mNextPutOnsale = false;
        private String poundageMsg;
        /**
         * Set by both the valid and the invalid handler, so it means "a response arrived".
         * isPoundageChecked is set only when a fee description was read.
         */
        private boolean isRequestSuccess = false;
        private boolean isPoundageChecked = false;

        public PoundageCalculater(){
            this(false);
        }

        /**
         * Handler() binds to the creating thread's looper; every caller here runs on the UI
         * thread, so the runnable and the UI updates stay there.
         */
        public PoundageCalculater(boolean next_put_onsale){
            mNextPutOnsale = next_put_onsale;
            poundageHandler.postDelayed(poundageRunnable, 200); // 200ms后开启
        }

        public void cancel(){
            mIsCancel = true;
            poundageHandler.removeCallbacks(poundageRunnable);
        }

        /**
         * If the price is invalid, no request is sent and isRequestSuccess stays false, so a later
         * checkPoundage replaces this instance.
         */
        private void calculatePoundage(){
            if (!checkPrice()) {  // 价格不合法，在checkPrice中会提示
                return;
            }
            RequestParams params = new RequestParams();
            params.put("act", "get_poundage");
            params.put("serverid", mEquipDetailParam.serverid);
            params.put("equipid", mDetailEquipinfo.get("equipid"));
            params.put("price", mOnSalePrice);
            CbgAsyncHttpResponseHandler handler = new CalculatePoundageHandler(PutOnSaleActivity.this);
            if(mNextPutOnsale){
                handler.setDialog("正在计算信息费...", false);
            }
            mProductFactory.Http.get("user_trade.py", params, handler);
        }

        private class CalculatePoundageHandler extends CbgAsyncHttpResponseHandler{
            public CalculatePoundageHandler(Activity activity){ super(activity); }

            @Override
            public void onvalidResult(JSONObject response){
                if(!mIsCancel) {
                    isRequestSuccess = true;
                    try {
                        poundageMsg = response.getString("poundage_desc");
                        isPoundageChecked = true;
                    } catch (JSONException e) {
                        poundageMsg = "信息费计算失败，请稍候再试";
                    }
                    mTxtPoundage.setText(poundageMsg);
                    // The resumed putOnSale passes checkPoundage because isPoundageChecked is now
                    // true. A response without poundage_desc only shows its message.
                    if(mNextPutOnsale){
                        if(isPoundageChecked){
                            putOnSale(true);
                        }else{
                            ViewUtils.showToast(PutOnSaleActivity.this, poundageMsg);
                        }
                    }
                }
            }

            @Override
            public void onInvalidResult(JSONObject response){
                if(!mIsCancel) {
                    isRequestSuccess = true;
                    // A rejected fee leaves isPoundageChecked false, so checkPoundage will show
                    // this message instead of submitting.
                    poundageMsg = response.optString("msg","计算手续费错误");
                    mTxtPoundage.setText(poundageMsg);
                    if(mNextPutOnsale){
                        ViewUtils.showToast(PutOnSaleActivity.this, poundageMsg);
                    }
                }
            }
        }
    }

    /**
     * Handles the final sale response: success closes the screen, and a rejection may start a
     * security check that resubmits the sale.
     */
    private class PutOnSaleHandler extends CbgAsyncHttpResponseHandler {
        public PutOnSaleHandler(Activity activity, AsyncHttpWrap httpWrap) {
            super(activity, httpWrap);
        }

        @Override
        public void onFinish() {
            super.onFinish();
            enableOkBtn();
        }

        @Override
        public void onvalidResult(JSONObject response) {
            ViewUtils.showToast(PutOnSaleActivity.this, "上架成功！");
            // Sets RESULT_OK and sends a local broadcast with
            // MeFragment.ACTION_LOGIN_STATUS_INVALID before finishing.
            setResult(RESULT_OK);
            LocalBroadcastManager.getInstance(PutOnSaleActivity.this)
                    .sendBroadcast(new Intent(MeFragment.ACTION_LOGIN_STATUS_INVALID));
            finish();
        }

        @Override
        public void onInvalidResult(JSONObject response) {
            // mbtype 1 opens the coordinate dialog, 2 opens the one-time-code dialog, and any
            // other value does nothing further.
            if (response.optBoolean("need_minerex_check", false)) {
                int mbType = response.optInt("mbtype", 0);
                if (mbType == 1) {
                    try {
                        mMineRexCoordinate = response.getString("ppc_coordinate");
                    } catch (JSONException e) {
                        super.onInvalidResult(response);
                    }
                    getMineRex(mMineRexCoordinate);
                } else if (mbType == 2) {
                    getOtp();
                }
            } else if (response.optBoolean("need_sms_check", false)) {
                // The SMS screen receives the product, server, equipment and formatted price, and
                // reports back through onActivityResult with request code 16.
                Intent intent = new Intent(PutOnSaleActivity.this,
                        com.netease.cbg.VerifyMobile.class);
                intent.putExtra("mobile", response.optString("mobile"));
                intent.putExtra("product", mProductFactory.getIdentifier());
                intent.putExtra("serverid", mEquipDetailParam.serverid);
                intent.putExtra("equipid", mDetailEquipinfo.get("equipid"));
                intent.putExtra("price", mOnSalePrice);
                PutOnSaleActivity.this.startActivityForResult(intent,
                        16);

            } else {
                super.onInvalidResult(response);
            }
        }
    }
}
