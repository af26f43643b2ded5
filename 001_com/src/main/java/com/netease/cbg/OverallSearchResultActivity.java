/*
 * Lists equipment matching a search sent by OverallSearchActivity. The "params" map is copied into
 * a Bundle with a fixed channel value added, and EquipListLayoutWithOrderHeader requests search.py
 * with it. An EquipInfoActivity intent carrying the search's order_refer value is handed to the
 * list.
 */
package com.netease.cbg;

import android.content.Intent;
import android.os.Bundle;
import android.view.ViewGroup;

import com.netease.cbg.activities.EquipInfoActivity;
import com.netease.cbg.common.NewActivityBase;
import com.netease.cbg.common.SettingData;
import com.netease.cbg.widget.EquipListLayoutWithOrderHeader;

import java.util.Map;

public class OverallSearchResultActivity extends NewActivityBase
{
    private EquipListLayoutWithOrderHeader mEquipList;
    private ViewGroup mContainer;

    @SuppressWarnings("unchecked")
    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.container_with_title);
        mContainer = (ViewGroup) findViewById(R.id.layout_con);

        Intent data = getIntent();
        Map<String, String> params = (Map<String, String>) data.getSerializableExtra("params");

        Bundle requestParams = new Bundle();
        // Each entry is copied as a string; "channel" is set after the loop, so it replaces any
        // channel key the page sent.
        for (String paramKey : params.keySet()){
            requestParams.putString(paramKey, params.get(paramKey));
        }
        requestParams.putString("channel", "ANDNETEASE");

        mEquipList= new EquipListLayoutWithOrderHeader(this,
                requestParams, "search.py", true);
        Intent intent = new Intent(this, EquipInfoActivity.class);
        // order_refer is null here when the search parameters did not include it.
        intent.putExtra("order_refer", params.get("order_refer"));

        mEquipList.setIntent(intent);

        mEquipList.reloadEquipList();

        mContainer.addView(mEquipList);

        getCustomBar().Config.setTitle("搜索结果")
                             .setShowBackButton(true)
                             .setProduct(SettingData.getCurrentIdentifier());
        setProductStatusBar(SettingData.getCurrentIdentifier());
    }
}
