/*
 * Shows a titled drop-down whose labels map by index to integer values, and parses its own Config
 * from the JSON args in the constructor. onCreateView inflates the layout and fills the spinner,
 * adding a "--未选择--" placeholder first when can_be_empty holds. It also preselects the item from
 * the initial Bundle. getArgs turns the selected position back into a value under the config key.
 */
package com.netease.cbg.condition;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Spinner;
import android.widget.TextView;

import com.netease.cbgbase.utils.JsonBundleUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class SingleSelectCondition extends BaseConfigCondition {

    private Bundle mInitArgs;
    private Config mConfig;
    private String[] wrapLabels;

    private TextView mTxtTitle;
    private Spinner mSpinner;
    private ArrayAdapter<String> mAdapter;

    public SingleSelectCondition(ConditionFactory factory, Context context, JSONObject args, Bundle initArgs) {
        super(factory, context, args);
        mInitArgs = initArgs;
        mConfig = JsonBundleUtils.fromJson(args.toString(), Config.class);
        // A null can_be_empty falls back to true, so the placeholder row shows unless the JSON
        // sets the flag to false.
        if(mConfig.can_be_empty == null){
            mConfig.can_be_empty = true;
        }
    }

    /**
     * The method returns the first index whose value matches, or null when none does, in which
     * case the spinner keeps its default position.
     */
    private Integer getIndexByValue(int value){
        for (int i = 0; i < mConfig.values.length; i++) {
            if (value == mConfig.values[i]){
                return i;
            }
        }
        return null;
    }

    private void initView(){
        mTxtTitle.setText(mConfig.label);
        ArrayList<String> arrayList = new ArrayList<>(Arrays.asList(mConfig.labels));
        // Inserting the placeholder at index 0 shifts every label down by one position.
        if(mConfig.can_be_empty) arrayList.add(0,"--未选择--");
        wrapLabels = arrayList.toArray(new String[0]);
        mAdapter = new ArrayAdapter<>(mContext, android.R.layout.simple_spinner_item, wrapLabels);
        mAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        mSpinner.setAdapter(mAdapter);
        if(mInitArgs != null && mInitArgs.containsKey(mConfig.key)){
            // With values [10,20], an initial value of 20 and the placeholder shown, index 1
            // becomes position 2.
            Integer index = getIndexByValue(mInitArgs.getInt(mConfig.key));
            if(index != null) mSpinner.setSelection(mConfig.can_be_empty ? index+1 : index);
        }

    }

    @Override
    protected BaseConfig createConfig(String config) {
        return null;
    }

    @Override
    public void resetArgs() {
        // Position 0 is the placeholder when can_be_empty is true; otherwise it is the first real
        // option, whose value getArgs will then report.
        mSpinner.setSelection(0);
    }

    @Override
    public JSONObject getArgs() {
        JSONObject args = new JSONObject();
        // With the placeholder shown, position 0 produces no argument and position p maps to
        // values[p-1]; without it, position p maps to values[p]. For example, with
        // values [10,20] and the placeholder shown, position 2 gives 20.
        int offset = mConfig.can_be_empty ? 1 : 0;
        if(mSpinner.getSelectedItemPosition() >= offset){
            try{
                args.put(mConfig.key,mConfig.values[mSpinner.getSelectedItemPosition()-offset]);
            }catch (JSONException e){
                e.printStackTrace();
            }
        }
        return args;
    }

    @Override
    public String getValueDesc() {
        return null;
    }

    @Override
    public List<String> getValueDescList() {
        return null;
    }

    @Override
    public View onCreateView(ViewGroup parent) {
        // The view is inflated without a parent, and each call builds a new view and spinner,
        // replacing the stored fields.
        View mView = LayoutInflater.from(mContext).inflate(R.layout.con_condition_single_select,null);
        mTxtTitle = (TextView) mView.findViewById(R.id.txt_title);
        mSpinner = (Spinner) mView.findViewById(R.id.spinner_select);
        initView();
        return mView;
    }

    @Override
    public void setArgs(JSONObject args) {

    }

    private class Config extends BaseConfig{
        private String label;
        private String[] labels;
        private int[] values;
        private String key;
        private Boolean can_be_empty = true;
    }
}
