/*
 * Lets the user pick one of an account's roles, then calls app_login.py to choose or switch to it.
 * Extra choose_role_use_type decides where the data comes from: "1" or "3" read area, server,
 * names and account JSON from the intent, and "2" reads them from CbgApp.loginInfo. Any other
 * value leaves the list unbound. switchRole sends the field roleId, which this class never assigns
 * itself. After a successful OTP or ppc check, switchRole runs again; on failure the server's
 * message is shown and that dialog reopens.
 */
package com.netease.cbg;

import android.os.Bundle;
import android.widget.FrameLayout;
import android.widget.ListView;

import com.loopj.android.http.RequestParams;
import com.netease.cbg.base.BaseActivity;
import com.netease.cbg.network.ApiClient;
import com.netease.cbg.net.JsonResponseHandler;
import com.netease.cbg.util.JsonParser;
import com.netease.cbg.util.ToastUtil;
import com.netease.cbg.widget.OtpDialog;
import com.netease.cbg.widget.OtpListener;
import com.netease.cbg.widget.PpcDialog;
import com.netease.cbg.widget.PpcListener;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class RoleSelectActivity extends BaseActivity {
    /**
     * Holds one map per role, in the iteration order of role_info's keys.
     */
    List roleList = null;
    ListView listView = null;
    private RoleListAdapter adapter = null;
    private FrameLayout rootLayout = null;
    Map accountInfo = null;
    String roleId = null;
    int areaId;
    int serverId;
    String areaName;
    String serverName;
    /**
     * 从哪个界面调用
     */
    private String useType = null;
    /**
     * Starts empty, and the ppc failure handler reopens the dialog with this value rather than the
     * code last displayed.
     */
    String ppcCode = "";
    /**
     * Both dialogs are created on first use and reused afterwards.
     */
    private PpcDialog ppcDialog = null;
    private OtpDialog otpDialog = null;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        rootLayout = new FrameLayout(this);
        int bgColor;
        // The list is inflated with no parent, so the frame supplies the day or night background
        // itself.
        if (CbgApp.isNightMode(this)) {
            bgColor = getResources().getColor(R.color.cbg__background1_night);
        } else {
            bgColor = getResources().getColor(R.color.cbg__background1_day);
        }
        rootLayout.setBackgroundColor(bgColor);

        listView = (ListView) getLayoutInflater().inflate(R.layout.common_list_view, null);
        rootLayout.addView(listView);
        setContentView(rootLayout);
        setTitleText("选择角色");
        // With invalid arguments, the screen keeps its title but shows an empty list.
        if (validateArgs()) {
            bindRoleList();
        }
    }

    private boolean validateArgs() {
        boolean ret = true;
        useType = getIntent().getStringExtra("choose_role_use_type");
        // Types 1 and 3 check area_id, server_id, area_name and server_name in that order. The
        // first missing one gets its own toast, and the later ones are not read. account_info_json
        // must then parse as JSON.
        if (useType.equals("1") || useType.equals("3")) {
            areaId = getIntent().getIntExtra("area_id", -1);
            if (areaId == -1) {
                ToastUtil.show(this, "区id错误");
                ret = false;
            } else {
                serverId = getIntent().getIntExtra("server_id", -1);
                if (serverId == -1) {
                    ToastUtil.show(this, "服务器id错误");
                    ret = false;
                } else {
                    areaName = getIntent().getStringExtra("area_name");
                    if (areaName == null) {
                        ToastUtil.show(this, "区名称错误");
                        ret = false;
                    } else {
                        serverName = getIntent().getStringExtra("server_name");
                        if (serverName == null) {
                            ToastUtil.show(this, "服务器名称错误");
                            ret = false;
                        } else {
                            try {
                                accountInfo = JsonParser.parseObject(getIntent().getStringExtra("account_info_json"));
                            } catch (JSONException e) {
                                ToastUtil.show(this, "角色信息错误");
                                ret = false;
                            }
                        }
                    }
                }
            }
        } else if (useType.equals("2")) {
            // Type 2 needs a logged-in role id and role info; it copies the area, server and
            // account from the login state.
            String loginChecksum = CbgApp.loginInfo.roleId;
            if (loginChecksum == null || CbgApp.loginInfo.roleInfo == null) {
                ToastUtil.show(this, "请先登录");
                ret = false;
            } else {
                areaId = CbgApp.loginInfo.areaId;
                serverId = CbgApp.loginInfo.serverId;
                areaName = CbgApp.loginInfo.areaName;
                serverName = CbgApp.loginInfo.serverName;
                accountInfo = CbgApp.loginInfo.roleInfo;
            }
        } else {
            // Any other type fails without a toast.
            ret = false;
        }
        return ret;
    }

    @SuppressWarnings({"rawtypes", "unchecked"})
    private void bindRoleList() {
        roleList = new ArrayList();
        // The keys of role_info are compared with the logged-in role id. The matching role's map
        // is marked "selected" = "1" and all others "0"; the account's maps are changed in place.
        Map roleInfo = (Map) accountInfo.get("role_info");
        Iterator<String> iter = roleInfo.keySet().iterator();
        while (iter.hasNext()) {
            String role = iter.next();
            Map roleMap = (Map) roleInfo.get(role);
            if (null != CbgApp.loginInfo.roleId && CbgApp.loginInfo.roleId.equals(role)) {
                roleMap.put("selected", "1");
            } else {
                roleMap.put("selected", "0");
            }
            roleList.add(roleMap);
        }
        // Keys map to views by position: icon_img to role_icon, nickname to nickname, desc_sumup
        // to desc_sumup and selected to selected.
        adapter = new RoleListAdapter(this, this, roleList,
                R.layout.role_list_item,
                new String[]{"icon_img", "nickname", "desc_sumup", "selected"},
                new int[]{R.id.role_icon, R.id.nickname, R.id.desc_sumup,
                        R.id.selected});
        adapter.setViewBinder(new RoleViewBinder(this));
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new RoleItemClickListener(this));
    }

    final void switchRole() {
        RequestParams params = new RequestParams();
        // 使用类型1、3走选择角色接口，否则走切换角色接口
        if (useType.equals("1") || useType.equals("3")) {
            params.put("act", "choose_role");
        } else {
            params.put("act", "switch_role");
        }
        params.put("roleid", roleId);
        JsonResponseHandler responseHandler = new SwitchRoleCallback(this, this);
        responseHandler.showLoading("处理中...", false);
        ApiClient.request("app_login.py", params, responseHandler);
    }

    final void showOtpDialog() {
        // The listener is built only once. reset runs before every show, so reopening after a
        // failed check starts from a reset dialog.
        if (otpDialog == null) {
            OtpListener otpListener = new OtpListener() {
                @Override
                public void onOtpSubmit(String token) {
                    otpAuth(token);
                }

                @Override
                public void onOtpCancel() {
                }
            };
            otpDialog = new OtpDialog(this, otpListener);
        }
        otpDialog.reset();
        otpDialog.show();
    }

    private void otpAuth(String token) {
        RequestParams params = new RequestParams();
        params.put("act", "otp_auth");
        params.put("otp", token);
        JsonResponseHandler handler = new JsonResponseHandler(this, "处理中...") {
            @Override
            public void onSuccess(JSONObject data) {
                switchRole();
            }

            @Override
            public void onFailure(JSONObject errorJson) {
                // If the error has no msg, only a generic toast is shown and the dialog stays
                // closed. Otherwise the message is shown and the dialog reopens for another try.
                String msg;
                try {
                    msg = (String) errorJson.get("msg");
                } catch (JSONException e) {
                    ToastUtil.show(RoleSelectActivity.this, "服务繁忙，请稍候重试");
                    return;
                }
                ToastUtil.show(RoleSelectActivity.this, msg);
                showOtpDialog();
            }
        };
        ApiClient.request("app_login_check.py", params, handler);
    }

    final void showPpcDialog(String displayCode) {
        // The first call passes displayCode to the constructor. Later calls update the same dialog
        // through setPpc and reset it.
        if (ppcDialog == null) {
            PpcListener ppcListener = new PpcListener() {
                @Override
                public void onPpcSubmit(String code) {
                    ppcAuth(code);
                }

                @Override
                public void onPpcCancel() {
                }
            };
            ppcDialog = new PpcDialog(this, ppcListener, displayCode);
        } else {
            ppcDialog.setPpc(displayCode);
            ppcDialog.reset();
        }
        ppcDialog.show();
    }

    final void ppcAuth(String code) {
        RequestParams params = new RequestParams();
        params.put("act", "ppc_auth");
        params.put("ppc", code);
        JsonResponseHandler handler = new JsonResponseHandler(this, "处理中...") {
            @Override
            public void onSuccess(JSONObject data) {
                switchRole();
            }

            @Override
            public void onFailure(JSONObject errorJson) {
                String msg;
                try {
                    msg = (String) errorJson.get("msg");
                } catch (JSONException e) {
                    ToastUtil.show(RoleSelectActivity.this, "服务繁忙，请稍候重试");
                    return;
                }
                ToastUtil.show(RoleSelectActivity.this, msg);
                // Reopens with the ppcCode field, not the displayCode given to the earlier
                // showPpcDialog call.
                showPpcDialog(ppcCode);
            }
        };
        ApiClient.request("app_login_check.py", params, handler);
    }
}
