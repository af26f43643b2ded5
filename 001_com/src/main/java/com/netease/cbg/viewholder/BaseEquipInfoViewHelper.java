package com.netease.cbg.viewholder;

import android.view.View;

import com.netease.cbg.activities.CbgBaseActivity;
import com.netease.cbg.common.ProductContext;
import com.netease.cbg.common.ProductFactory;
import com.netease.cbg.models.Equip;
import com.netease.cbgbase.adapter.AbsViewHolder;
import com.netease.xyqcbg.statis.action.ScanAction;

import org.json.JSONObject;

import login.LoginCallback;
import login.LoginListener;

/**
 * The bottom part of an equip's page for one kind of user (buyer, seller): it is given the
 * equip and its detail JSON, and asks its page (the Controller) to reload, to switch account or
 * to show the new collect count.
 */
public abstract class BaseEquipInfoViewHelper extends AbsViewHolder {
    protected final CbgBaseActivity mActivity;
    protected ProductFactory mProductContext;
    protected Equip mEquip;
    protected JSONObject mEquipData;
    protected ScanAction mScanAction;
    protected int mServerId;
    protected String mGameOrdersn;
    protected Controller mController;

    public BaseEquipInfoViewHelper(CbgBaseActivity activity, View view) {
        super(view);
        mActivity = activity;
    }

    public void setData(JSONObject data, Equip equip) {
        mEquipData = data;
        mEquip = equip;
        mServerId = equip.serverid;
        mGameOrdersn = equip.game_ordersn;
        mProductContext = ProductContext.getOrCreateFactory(equip.product);
    }

    public void setScanAction(ScanAction scanAction) {
        mScanAction = scanAction;
    }

    public void setController(Controller controller) {
        mController = controller;
    }

    /**
     * Loads the equip again, through the page.
     */
    public void refresh() {
        if (mController != null) {
            mController.refresh();
        }
    }

    public void onDestroy() {
    }

    /**
     * True when a role is logged in; else the page starts the login, the listener hears of its
     * success, and it is false.
     */
    protected boolean checkLogin(final LoginCallback listener) {
        if (listener == null || listener instanceof LoginListener) {
            return mActivity.checkLogin((LoginListener) listener);
        }
        return mActivity.checkLogin(new LoginListener() {
            @Override
            public void onLoginSuccess() {
                listener.onLoginSuccess();
            }
        });
    }

    /**
     * What the helper asks of the page that shows it.
     */
    public interface Controller {
        void refresh();

        void switchAccount(LoginCallback loginListener);

        void refreshCollectInfo();
    }
}
