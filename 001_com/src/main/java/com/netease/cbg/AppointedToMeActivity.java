/*
 * Lists the items appointed to the current user (指定给我的角色). An EquipListLayout queries the
 * "appointed_to_me" URL from the root HTTP config, passing the products value as a request
 * parameter. It gets an EquipInfoActivity Intent and a fixed message for an empty list, and it is
 * reloaded and added to the layout container. The title bar then gets a title, a back button and
 * the current product identifier.
 */
package com.netease.cbg;

import android.content.Intent;
import android.os.Bundle;
import android.view.ViewGroup;

import com.loopj.android.http.RequestParams;
import com.netease.cbg.activities.EquipInfoActivity;
import com.netease.cbg.common.CommonActivityBase;
import com.netease.cbg.common.GlobalConfigManager;
import com.netease.cbg.common.SettingData;
import com.netease.cbg.widget.EquipListLayout;

/**
 * 指定给我的角色
 */
public class AppointedToMeActivity extends CommonActivityBase {

    private ViewGroup mLayoutContainer;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_appointed_me);
        mLayoutContainer=(ViewGroup)findViewById(R.id.layout_con);

        RequestParams requestParams = new RequestParams();
        requestParams.put("products", GlobalConfigManager.GlobalConfig.getInstance().mRootHttp.getProductsParamValue());

        EquipListLayout appointedLayout = new EquipListLayout(this, requestParams, GlobalConfigManager.GlobalConfig.getInstance().mRootHttp.getHttpUrl("appointed_to_me"));
        Intent intent = new Intent(this, EquipInfoActivity.class);
        appointedLayout.setIntent(intent);
        appointedLayout.setEmptyView("最近没有指定给您的物品");
        appointedLayout.reload();

        mLayoutContainer.addView(appointedLayout);

        getCustomBar().Config
                .setTitle("指定我")
                .setShowBackButton(true)
                .setProduct(SettingData.getCurrentIdentifier());
    }

}
