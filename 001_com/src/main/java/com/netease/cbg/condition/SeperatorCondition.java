/*
 * Builds a non-interactive label row for a condition list. The constructor parses the JSON args
 * into a BaseConfig, and onCreateView inflates a TextView showing its label. The row contributes
 * no search arguments: the reset and set methods do nothing, and getArgs and getValueDesc return
 * null.
 */
package com.netease.cbg.condition;

import android.content.Context;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.netease.cbgbase.utils.DisplayUtil;
import com.netease.cbgbase.utils.JsonBundleUtils;
import com.netease.cbgbase.utils.ResourceUtils;

import org.json.JSONObject;

public class SeperatorCondition extends BaseCondition {
    private BaseConfig mConfig;

    public SeperatorCondition(ConditionFactory factory, Context context,
                              JSONObject args) {
        super(factory, context, args);
        mConfig = JsonBundleUtils.fromJson(args.toString(), (Class<BaseConfig>)BaseConfig.class);
    }

    @Override
    protected View onCreateView(ViewGroup parent) {
        TextView txtTitle = (TextView) LayoutInflater.from(mContext).
                inflate(R.layout.seperator_condition_view, parent, false);
        txtTitle.setText(mConfig.label);
        // The size is read as a pixel dimension and applied with COMPLEX_UNIT_PX, so it is not
        // scaled a second time as sp.
        txtTitle.setTextSize(TypedValue.COMPLEX_UNIT_PX, ResourceUtils.getDimensionPixelSize2(R.dimen.con_size_M));
        // The fixed 22dp height is converted to pixels for the screen density, and the width fills
        // the parent.
        txtTitle.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, DisplayUtil.dip2px(mContext, 22.0F)));
        return txtTitle;
    }

    @Override
    public void resetArgs() {

    }

    @Override
    public JSONObject getArgs() {
        return null;
    }

    @Override
    public String getValueDesc() {
        return null;
    }

    @Override
    public void setArgs(JSONObject args) {

    }
}
