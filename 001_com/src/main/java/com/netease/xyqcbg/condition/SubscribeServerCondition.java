/*
 * Drives a subscription filter condition where the user picks a server through either a "can buy"
 * row or an "appointed server" row, and keeps that pick in one ServerTypeInfo field. Tapping a row
 * calls chooseServer. Its callback builds the ServerTypeInfo and hands it to updateSelectServer,
 * which shows one of the two buttons with the server name and notifies mOnValueChangedListener;
 * tapping a shown button hides it and clears the pick. setArgs restores the pick from JSON,
 * resetArgs clears it, and getArgs, getLabel and getValueDesc read it back. Most methods first
 * offer the call to ThunderUtil through the static thunder field and run their own body only when
 * that is declined.
 */
package com.netease.xyqcbg.condition;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.netease.cbg.R;
import com.netease.cbg.activities.CbgBaseActivity;
import com.netease.cbg.common.ProductContext;
import com.netease.cbg.condition.BaseConfig;
import com.netease.cbg.condition.BaseConfigCondition;
import com.netease.cbg.condition.ConditionFactory;
import com.netease.cbg.kylin.ThunderUtil;
import com.netease.cbg.kylin.model.Thunder;
import com.netease.cbg.models.Server;
import com.netease.cbgbase.utils.JsonBundleUtils;
import com.netease.xyqcbg.activities.ServerListBase;
import com.netease.xyqcbg.model.ServerTypeInfo;

import org.json.JSONObject;

import callbacks.ServerSelectCallback;

public class SubscribeServerCondition extends BaseConfigCondition implements View.OnClickListener {
    /**
     * Shared by all instances. While it is null, the guard at the top of each guarded method is
     * skipped and the method's own body runs.
     */
    public static Thunder thunder;
    private View mView;
    private Button mBtnCanBuy, mBtnAppointServer;
    /**
     * The current pick. Null means nothing is selected, and then getLabel, getValueDesc and
     * getArgs all return null.
     */
    private ServerTypeInfo mServerTypeInfo;
    /**
     * Passed to ServerTypeInfo both when parsing args in setArgs and when building args in
     * getArgs.
     */
    private ProductContext productFactory;

    public SubscribeServerCondition(ConditionFactory conditionFactory, Context context, JSONObject jsonObject,
                                    ProductContext productFactory) {
        super(conditionFactory, context, jsonObject);
        this.productFactory = productFactory;
    }

    @Override
    protected BaseConfig createConfig(String json) {
        if (thunder != null) {
            Class[] argTypes = new Class[]{String.class};
            // When canDrop accepts the call, drop supplies the config and the JSON parse below is
            // skipped. The same guard shape, each with its own number, opens the other guarded
            // methods here.
            if (ThunderUtil.canDrop(new Object[]{json}, argTypes, this, thunder, false, 22307)) {
                return (BaseConfig) ThunderUtil.drop(new Object[]{json}, argTypes, this, thunder, false, 22307);
            }
        }

        ThunderUtil.canTrace(22307);
        // Parses into the nested Config type rather than into BaseConfig itself.
        return JsonBundleUtils.fromJson(json, Config.class);
    }

    @Override
    protected View onCreateView(ViewGroup container) {
        if (thunder != null) {
            Class[] argTypes = new Class[]{ViewGroup.class};
            if (ThunderUtil.canDrop(new Object[]{container}, argTypes, this, thunder, false, 22308)) {
                return (View) ThunderUtil.drop(new Object[]{container}, argTypes, this, thunder, false, 22308);
            }
        }

        ThunderUtil.canTrace(22308);
        // The view is inflated once and cached, so later calls return the same view with its
        // listeners already bound. It is inflated without a parent, so attaching it is left to the
        // caller.
        if (mView == null) {
            mView = LayoutInflater.from(container.getContext()).inflate(R.layout.layout_subscribe_filter_head, null);
            initView(mView);
        }
        return mView;
    }

    private void initView(View view) {
        if (thunder != null) {
            Class[] argTypes = new Class[]{View.class};
            if (ThunderUtil.canDrop(new Object[]{view}, argTypes, this, thunder, false, 22309)) {
                ThunderUtil.dropVoid(new Object[]{view}, argTypes, this, thunder, false, 22309);
                return;
            }
        }

        ThunderUtil.canTrace(22309);
        mBtnCanBuy = (Button) view.findViewById(R.id.btn_can_buy_server);
        mBtnAppointServer = (Button) view.findViewById(R.id.btn_appoint_server);
        // Each row and its button share this class as click listener, and onClick tells them apart
        // by view id.
        view.findViewById(R.id.layout_choose_can_buy).setOnClickListener(this);
        mBtnCanBuy.setOnClickListener(this);
        view.findViewById(R.id.layout_choose_appoint_server).setOnClickListener(this);
        mBtnAppointServer.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        if (thunder != null) {
            Class[] argTypes = new Class[]{View.class};
            if (ThunderUtil.canDrop(new Object[]{view}, argTypes, this, thunder, false, 22310)) {
                ThunderUtil.dropVoid(new Object[]{view}, argTypes, this, thunder, false, 22310);
                return;
            }
        }

        ThunderUtil.canTrace(22310);
        switch (view.getId()) {
            case R.id.layout_choose_can_buy:
                chooseServer(view.getContext(), true);
                break;
            // Tapping a shown button hides it and clears the pick, so getArgs returns null
            // afterwards. No value-changed listener is called on this path.
            case R.id.btn_can_buy_server:
                mBtnCanBuy.setVisibility(View.GONE);
                mServerTypeInfo = null;
                break;
            case R.id.layout_choose_appoint_server:
                chooseServer(view.getContext(), false);
                break;
            case R.id.btn_appoint_server:
                mBtnAppointServer.setVisibility(View.GONE);
                mServerTypeInfo = null;
                break;
            default:
                break;
        }
    }

    private void chooseServer(Context context, final boolean chooseCanBuy) {
        if (thunder != null) {
            Class[] argTypes = new Class[]{Context.class, boolean.class};
            if (ThunderUtil.canDrop(new Object[]{context, chooseCanBuy}, argTypes, this, thunder, false, 22311)) {
                ThunderUtil.dropVoid(new Object[]{context, chooseCanBuy}, argTypes, this, thunder, false, 22311);
                return;
            }
        }

        ThunderUtil.canTrace(22311);
        // The cast below requires the context to be a CbgBaseActivity; a context of any other type
        // throws ClassCastException.
        if (context == null) return;

        ((CbgBaseActivity) context).chooseServerWithOptions(new ServerSelectCallback() {
            public static Thunder thunder;

            @Override
            public void onSelectSuccess(Server server, int openServerType) {
                if (thunder != null) {
                    Class[] argTypes = new Class[]{Server.class, int.class};
                    if (ThunderUtil.canDrop(new Object[]{server, openServerType}, argTypes, this, thunder, false, 22293)) {
                        ThunderUtil.dropVoid(new Object[]{server, openServerType}, argTypes, this, thunder, false,
                                22293);
                        return;
                    }
                }

                ThunderUtil.canTrace(22293);
                // An empty server gives type 3, which keeps only openServerType for
                // getOpenServerName to name later. A concrete server gets its type from the row
                // that was tapped: 2 for the can-buy row, 4 for the appointed row. For example, a
                // concrete server picked from layout_choose_appoint_server is stored as type 4
                // together with that server.
                if (ServerListBase.checkEmptyServer(server)) {
                    mServerTypeInfo = new ServerTypeInfo(3);
                    mServerTypeInfo.openServerType = openServerType;
                } else {
                    int serverType = chooseCanBuy ? 2 : 4;
                    mServerTypeInfo = new ServerTypeInfo(serverType, server);
                }
                updateSelectServer(chooseCanBuy, mServerTypeInfo);
            }
        }, !chooseCanBuy, true);
    }

    protected static class Config extends BaseConfig {
        private String key;
    }

    @Override
    public String getLabel() {
        if (mServerTypeInfo == null) return null;

        // Type 2 gets the can-buy label, types 1, 3 and 4 get the appointed-server label, and any
        // other type gives null.
        switch (mServerTypeInfo.selectedServerType) {
            case 2:
                return "可买服务器";
            case 1:
            case 3:
            case 4:
                return "指定服务器";
            default:
                return null;
        }
    }

    @Override
    public String getValueDesc() {
        if (thunder != null) {
            Class[] argTypes = null;
            if (ThunderUtil.canDrop(new Object[]{}, argTypes, this, thunder, false, 22316)) {
                return (String) ThunderUtil.drop(new Object[]{}, argTypes, this, thunder, false, 22316);
            }
        }

        ThunderUtil.canTrace(22316);
        if (mServerTypeInfo == null) return null;

        switch (mServerTypeInfo.selectedServerType) {
            case 1:
            case 2:
            case 4:
                // Types that carry a concrete server show its server_name, or null when no server
                // is attached. Type 3 shows the name for openServerType instead.
                return mServerTypeInfo.server != null ? mServerTypeInfo.server.server_name : null;
            case 3:
                return ServerTypeInfo.getOpenServerName(mServerTypeInfo.openServerType);
            default:
                return null;
        }
    }

    /**
     * oneServer picks which button shows: true shows mBtnCanBuy and false shows mBtnAppointServer.
     * The other button is hidden, so at most one is visible. Both buttons are touched, so the view
     * must already be created.
     */
    private void updateSelectServer(boolean oneServer, ServerTypeInfo typeInfo) {
        if (thunder != null) {
            Class[] argTypes = new Class[]{boolean.class, ServerTypeInfo.class};
            if (ThunderUtil.canDrop(new Object[]{oneServer, typeInfo}, argTypes, this, thunder, false, 22312)) {
                ThunderUtil.dropVoid(new Object[]{oneServer, typeInfo}, argTypes, this, thunder, false, 22312);
                return;
            }
        }

        ThunderUtil.canTrace(22312);
        if (typeInfo == null) return;

        String serverName = getServerName(typeInfo);
        if (oneServer) {
            mBtnCanBuy.setVisibility(View.VISIBLE);
            mBtnAppointServer.setVisibility(View.GONE);
            // With a server name of X this reads 可X购买, while the other branch gives 指定X.
            mBtnCanBuy.setText(String.format("可%s购买", serverName));
        } else {
            mBtnCanBuy.setVisibility(View.GONE);
            mBtnAppointServer.setVisibility(View.VISIBLE);
            mBtnAppointServer.setText(String.format("指定%s", serverName));
        }

        // Fires after every update that gets this far, including restores from setArgs as well as
        // picks made through chooseServer.
        if (mOnValueChangedListener != null) {
            mOnValueChangedListener.onValueChanged(this);
        }
    }

    private String getServerName(ServerTypeInfo typeInfo) {
        // An empty server falls back to the name for openServerType, so type 3 picks also get
        // button text.
        if (ServerListBase.checkEmptyServer(typeInfo.server)) {
            return ServerTypeInfo.getOpenServerName(typeInfo.openServerType);
        } else {
            return typeInfo.server.server_name;
        }
    }

    @Override
    public void resetArgs() {
        if (thunder != null) {
            Class[] argTypes = null;
            if (ThunderUtil.canDrop(new Object[]{}, argTypes, this, thunder, false, 22314)) {
                ThunderUtil.dropVoid(new Object[]{}, argTypes, this, thunder, false, 22314);
                return;
            }
        }

        ThunderUtil.canTrace(22314);
        mServerTypeInfo = null;
        // Args may be reset before onCreateView. The pick is cleared either way, and only the
        // button updates wait for the view.
        if (!checkViewCreated()) return;

        mBtnCanBuy.setVisibility(View.GONE);
        mBtnAppointServer.setVisibility(View.GONE);
    }

    @Override
    public void setArgs(JSONObject jsonObject) {
        if (thunder != null) {
            Class[] argTypes = new Class[]{JSONObject.class};
            if (ThunderUtil.canDrop(new Object[]{jsonObject}, argTypes, this, thunder, false, 22315)) {
                ThunderUtil.dropVoid(new Object[]{jsonObject}, argTypes, this, thunder, false, 22315);
                return;
            }
        }

        ThunderUtil.canTrace(22315);
        // The pick is parsed even before the view exists, so getArgs can return it before the
        // condition is ever shown.
        mServerTypeInfo = ServerTypeInfo.generateServerTypeInfo(jsonObject, productFactory);
        if (!checkViewCreated()) return;

        mBtnCanBuy.setVisibility(View.GONE);
        mBtnAppointServer.setVisibility(View.GONE);
        boolean oneServer = false;
        // A positive cross_buy_serverid shows the can-buy button, otherwise the appointed one is
        // shown. A missing key reads as 0 through optInt.
        if (jsonObject.optInt("cross_buy_serverid") > 0) {
            oneServer = true;
        }
        updateSelectServer(oneServer, mServerTypeInfo);
    }

    @Override
    public JSONObject getArgs() {
        if (thunder != null) {
            Class[] argTypes = null;
            if (ThunderUtil.canDrop(new Object[]{}, argTypes, this, thunder, false, 22313)) {
                return (JSONObject) ThunderUtil.drop(new Object[]{}, argTypes, this, thunder, false, 22313);
            }
        }

        ThunderUtil.canTrace(22313);
        if (mServerTypeInfo == null) return null;

        // Turning the pick into request args is left to ServerTypeInfo, using the SUBSCRIBE scene.
        return mServerTypeInfo.getServerArgs(ServerTypeInfo.ServerScene.SUBSCRIBE, productFactory);
    }

    public ServerTypeInfo getServerTypeInfo() {
        return mServerTypeInfo;
    }
}
