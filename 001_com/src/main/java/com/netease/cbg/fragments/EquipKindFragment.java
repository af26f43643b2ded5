package com.netease.cbg.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.netease.cbg.R;
import com.netease.cbg.common.EquipKindAdapter;
import com.netease.cbgbase.utils.ToastUtils;

import java.io.IOException;

/**
 * One level of the product's kind tree, a row per kind (EquipKindAdapter): the child kinds that a
 * kind row passed (kind_data, kindid, kind_name), at the top the product's kind file; in fair show
 * (is_fair_show) only the kinds in their public period.
 */
public class EquipKindFragment extends CbgBaseFragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_equip_kind_rows, container, false);
        Bundle args = getArguments() != null ? getArguments() : new Bundle();
        String kindData = args.getString("kind_data");
        if (kindData == null) {
            try {
                kindData = getNonNullProductFactory().getConfig().getKindData();
            } catch (IOException e) {
                ToastUtils.showToastText(getContext(), "加载商品分类列表失败");
                return view;
            }
        }
        new EquipKindAdapter(getContext(), getNonNullProductFactory())
                .setParams(args.getInt("kindid", 0), args.getString("kind_name"), kindData, args.getBoolean("is_fair_show"))
                .fillKindViews((ViewGroup) view.findViewById(R.id.layout_kind_data), kindData);
        return view;
    }
}
