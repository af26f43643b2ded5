/*
 * Hosts a ClientWebView page for the user's own account area and routes commands sent from that
 * page to login, logout or other activities. Loading runs loadData, which fetches user data over
 * HTTP when logged in, then loadView, which loads the local HTML page, marks the data valid and
 * reports a new-item flag to the host activity. The mDataIsValid flag stops the page from
 * reloading on every resume or visibility change. It is cleared when a new view is created or when
 * a local broadcast with ACTION_LOGIN_STATUS_INVALID arrives. The host activity must implement
 * OnNewMainFragmentListener, which is cast in onAttach and cleared in onDetach.
 */
package com.netease.cbg;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import androidx.fragment.app.Fragment;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.netease.cbg.common.GlobalConfigManager;
import com.netease.cbg.common.MpayWraper;
import com.netease.cbg.common.OnNewMainFragmentListener;
import com.netease.cbg.network.CbgAsyncHttpResponseHandler;
import com.netease.cbg.util.CbgGameCenterUpdateChecker;
import com.netease.cbg.widget.CbgConfirmDialog;
import com.netease.cbg.widget.ClientWebView;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

public class MeFragment extends Fragment {

    /**
     * Host activity callback, set in onAttach and null after onDetach; loadView checks it before
     * use.
     */
    private OnNewMainFragmentListener mListener;
    private ClientWebView mWebView;
    /**
     * True once loadView has loaded the page; while it is true, loadData does nothing.
     */
    private boolean mDataIsValid = false;
    /**
     * Last JSON passed to onvalidResult by the get_user_data request; checkHasNew reads it and
     * getLoadJS passes it into the page.
     */
    private JSONObject mUserData = null;
    /**
     * Product key from the "product" argument; when it is null, the page loads without query
     * parameters.
     */
    private String mProduct;
    private DataInValidReceiver mDataInValidReceiver;
    /**
     * Action of the local broadcast that forces this fragment to reload; MessageDetailActivity
     * sends it after a message is marked read.
     */
    public static String ACTION_LOGIN_STATUS_INVALID = "com.netease.cbg.login_status_invalid";

    private class DataInValidReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // The flag is cleared first so loadData runs again; if the fragment is hidden or not
            // resumed at that moment, the reload waits for onResume or onHiddenChanged.
            mDataIsValid = false;
            loadData();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            mProduct = getArguments().getString("product");
        }

        // Registered for the whole fragment lifetime and unregistered in onDestroy, so broadcasts
        // still arrive while the view is gone.
        mDataInValidReceiver = new DataInValidReceiver();
        LocalBroadcastManager.getInstance(getActivity()).registerReceiver(
                mDataInValidReceiver,
                new IntentFilter(ACTION_LOGIN_STATUS_INVALID));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // A fresh WebView starts empty, so the flag is reset to make the next loadData load the
        // page into it.
        mDataIsValid = false;
        mWebView = new ClientWebView(getActivity());
        // The web view asks for this script after loading, and getLoadJS uses it to hand the page
        // the login state and user data.
        mWebView.setLoadeJSGetter(new ClientWebView.LoadedJavascriptGetter() {
            @Override
            public String getLoadedJS() {
                return getLoadJS();
            }
        });
        mWebView.setOnJsMethodListener(new ClientWebView.OnJsMethodListener() {
            @Override
            public void onCallMethod(String methodName, JSONObject args) {
                // Names from "login" to "sprite" work without a login; "sprite" passes the page's
                // url argument on to SpriteActivity.
                if ("login".equals(methodName)) {
                    login();
                } else if ("logout".equals(methodName)) {
                    tipLogout();
                } else if ("latest_views".equals(methodName)) {
                    Intent intent = new Intent(getActivity(), LatestBrowsActivity.class);
                    startActivity(intent);
                } else if ("settings".equals(methodName)) {
                    Intent intent = new Intent(getActivity(), SettingActivity.class);
                    startActivity(intent);
                } else if ("game_center".equals(methodName)) {
                    Intent intent = new Intent(getActivity(), CbgGameCenterActivity.class);
                    startActivity(intent);
                } else if ("sprite".equals(methodName)) {
                    Intent intent = new Intent(getActivity(), SpriteActivity.class);
                    intent.putExtra("url", args.optString("url"));
                    startActivity(intent);
                } else {
                    // the remaining actions need a logged-in user
                    if (!MpayWraper.LoginInformation.checkIsLogin()) {
                        login();
                    } else if ("my_messages".equals(methodName)) {
                        startActivityForResult(new Intent(getActivity(), MessageListActivity.class), 100);
                    } else if ("my_equips".equals(methodName)) {
                        Intent intent = new Intent(getActivity(),MyEquipActivity.class);
                        startActivity(intent);
                    } else if ("my_collects".equals(methodName)) {
                        Intent intent = new Intent(getActivity(),MyFavorActivity.class);
                        startActivity(intent);
                    } else if ("my_epay".equals(methodName)) {
                        Intent intent=new Intent(getActivity(), EpayActivity.class);
                        intent.putExtra("epay_url", GlobalConfigManager.GlobalConfig.getInstance().mRootConfig.epayUrl);
                        startActivity(intent);
                    } else if ("appointed_me".equals(methodName)) {
                        Intent intent = new Intent(getActivity(), AppointedToMeActivity.class);
                        startActivity(intent);
                    } else if ("mobile_service".equals(methodName)) {
                        Intent intent = new Intent(getActivity(), MobileService.class);
                        startActivity(intent);
                    } else if ("my_wallet".equals(methodName)) {
                        Intent intent = new Intent(getActivity(), WalletActivity.class);
                        startActivity(intent);
                    }
                }
            }
        });
        mWebView.setVerticalScrollBarEnabled(false);
        return mWebView.getClientRootView();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Together with onHiddenChanged, this covers both ways the fragment becomes visible.
        loadData();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        loadData();
    }

    private void loadData() {
        // All three conditions must hold: the data is stale, the fragment is resumed and it is not
        // hidden; otherwise the call does nothing and a later lifecycle call retries.
        if (!mDataIsValid && isResumed() && !isHidden()) {
            if (MpayWraper.LoginInformation.checkIsLogin()) {
                // Success and failure both end in loadView, so the page is shown either way;
                // mUserData is only replaced in onvalidResult, so a failed request keeps the
                // earlier value.
                GlobalConfigManager.GlobalConfig.getInstance().mRootHttp.getCenterList("get_user_data", null, new CbgAsyncHttpResponseHandler(getActivity()) {
                    @Override
                    public void onvalidResult(JSONObject json) {
                        mUserData = json;
                    }

                    @Override
                    public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                        super.onSuccess(statusCode, headers, responseBody);
                        loadView();
                    }

                    @Override
                    public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                        super.onFailure(statusCode, headers, responseBody, error);
                        loadView();
                    }
                });
            } else {
                // When logged out, the page loads at once with whatever mUserData holds.
                loadView();
            }
        }
    }

    private void loadView() {
        // When detached there is no host to notify, so the page is not loaded and mDataIsValid
        // stays false, letting a later loadData try again.
        if (mListener == null) {
            return;
        }
        mWebView.loadFile(getFilePath(), null);
        mDataIsValid = true;
        mListener.onSetMyCbgNewTip(checkHasNew());
    }

    /**
     * Returns true when the game center has an update or the user data holds a positive
     * store_equip_cnt or new_msg_cnt, checked in that order. A missing key makes getInt throw, and
     * the method then returns false. For example, {"store_equip_cnt":0,"new_msg_cnt":2} gives
     * true.
     */
    private boolean checkHasNew() {
        if(CbgGameCenterUpdateChecker.mHasUpdate) {
            return true;
        }
        if (mUserData == null) {
            return false;
        }
        try {
            if (mUserData.getInt("store_equip_cnt") > 0) {
                return true;
            }
            if (mUserData.getInt("new_msg_cnt") > 0) {
                return true;
            }
        } catch (JSONException e) {
        }
        return false;
    }

    /**
     * Adds the product and its color as a query string; for example, product "abc" with color
     * "red" gives "www/mycbg.html?current_product=abc&product_color=red". The product must be a
     * key of mGameMap.
     */
    private String getFilePath() {
        String filepath = "www/mycbg.html";
        if(mProduct!=null) {
            String color = GlobalConfigManager.GlobalConfig.getInstance().mGameMap.get(mProduct).color;
            String params = String.format("current_product=%s&product_color=%s",mProduct,color);
            filepath = filepath+"?"+params;
        }
        return filepath;
    }

    private void login(){
        // Login is handed to the host activity along with the current product.
        mListener.onLogin(null, mProduct);
    }

    private void tipLogout(){
        // Logout only happens on the right-hand button; the left-hand button does nothing here.
        CbgConfirmDialog confirmDialog = new CbgConfirmDialog(getActivity(), "提示", "确定要退出登录吗?", "取消", "确定");
        CbgConfirmDialog.CbgConfirmDialogClickListener confirmDialogListener = new CbgConfirmDialog.CbgConfirmDialogClickListener() {

            @Override
            public void onRightButtonClick() {
                logout();
            }

            @Override
            public void onLeftButtonClick() {

            }
        };
        confirmDialog.setClickListener(confirmDialogListener);
        confirmDialog.show();
    }

    private void logout(){
        mListener.onLogout(null);
    }

    /**
     * Builds a call such as
     * javascript:setup({"has_login":true,"urs":...,"user_data":{...},"is_game_center_new":false});
     * for the page to run after it loads.
     */
    private String getLoadJS() {
        JSONObject obj = new JSONObject();

        String urs = MpayWraper.LoginInformation.getLoginUrs();
        // Without a login, the has_login and urs keys are left out rather than set to false.
        if (urs != null) {
            try {
                obj.put("has_login", true);
                obj.put("urs", urs);
            } catch (JSONException e) {
            }
        }

        try {
            // When mUserData is null, put drops the user_data key, so the page sees no such key.
            obj.put("user_data", mUserData);
            obj.put("is_game_center_new", CbgGameCenterUpdateChecker.mHasUpdate);
        } catch (JSONException e) {
        }

        return String.format("javascript:setup(%s);", obj.toString());
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Fails at attach time if the host cannot receive the callbacks that login, logout and
        // loadView use.
        try {
            mListener = (OnNewMainFragmentListener) activity;
        } catch (ClassCastException e) {
            throw new ClassCastException(activity.toString()
                    + " must implement OnFragmentInteractionListener");
        }
    }

    @Override
    public void onDestroy() {
        LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(mDataInValidReceiver);
        super.onDestroy();
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Cleared so that loadView stops calling a detached host.
        mListener = null;
    }


}
