/*
 * Builds a search condition made of several cells laid out in rows of column cells, each pairing a
 * label that opens a single-choice dropdown of the configured options with a numeric text field.
 * The JSON config is parsed into Config in the constructor, and the view is built there too;
 * onCreateView reuses it. Each cell adds one label view and one edit text to two parallel lists,
 * and getArgs, setArgs, resetArgs and getValueDesc walk them by a shared index. getArgs sends the
 * chosen option values and the inputs as two comma-joined strings under select_key and input_key;
 * setArgs splits such strings back onto the cells.
 */
package com.netease.cbg.condition;

import android.content.Context;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.netease.cbg.condition.dialog.ConditionSingleSelectDialog;
import com.netease.cbg.condition.widget.GridButtonChecker;
import com.netease.cbgbase.utils.DimenUtil;
import com.netease.cbgbase.utils.JsonUtil;
import com.netease.cbgbase.utils.StringUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 多组“单选 + 输入框”条件
 * ---------------------------------------
 * label: 条件项标题名称
 * child_count： 单选部分个数
 * column: 每行显示的个数，无效(<=0)时按1处理
 * max: 输入框最大值，大于 0 时生效
 * select_key,input_key: 对应当前单选和输入框的值通过接口上传的参数名，多个值以逗号分隔
 * depend_on_args：依赖项参数
 * depend_on_value：依赖项参数的取值
 **/
public class DuplicateSingleSelecInputCondition extends BaseCondition {

    /**
     * Index i in mLabelViews and in mEtViews always belongs to the same cell, because both are
     * appended together in addOptions.
     */
    private List<TextView> mLabelViews = new ArrayList<>();
    private List<EditText> mEtViews = new ArrayList<>();
    private View mView;

    private Config mConfig;

    public DuplicateSingleSelecInputCondition(ConditionFactory factory, Context context, JSONObject config) {
        super(factory, context, config);
        mConfig = JsonUtil.parse(config.toString(), Config.class);
        // Building the cells here means the cell lists exist for setArgs and getArgs even before
        // onCreateView is called.
        initView();
    }

    @Override
    public String getLabel() {
        return mConfig.label;
    }

    @Override
    protected View onCreateView(ViewGroup parent) {
        initView();
        return mView;
    }

    private void initView() {
        // This guard lets both the constructor and onCreateView call initView while inflating only
        // once.
        if (mView != null) {
            return;
        }
        mView = LayoutInflater.from(mContext).inflate(R.layout.con_layout_single_select_input_view, null);
        LinearLayout mLlContainer = mView.findViewById(R.id.layout_container);
        addOptions(mLlContainer);
    }

    private void addOptions(LinearLayout container) {
        // With no options no cells are created, the lists stay empty and getArgs returns null.
        if (mConfig.options == null || mConfig.options.size() == 0) {
            return;
        }
        int rowCount = 1;
        if (mConfig.column > 0) {
            // Ceiling division: child_count 5 with column 2 gives 5 % 2 = 1 > 0, so 5 / 2 + 1 = 3
            // rows; child_count 4 gives 2 rows. Every row gets a full set of column cells, so 3
            // rows make 6 cells.
            rowCount = mConfig.child_count % mConfig.column > 0 ? mConfig.child_count / mConfig.column + 1 : mConfig.child_count / mConfig.column;
        } else {
            // When column is zero or negative it is stored as 1 and rowCount stays 1, so exactly
            // one cell is built whatever child_count says.
            mConfig.column = 1;
        }

        for (int i = 0; i < rowCount; i++) {
            LinearLayout linearLayout = new LinearLayout(mContext);
            linearLayout.setOrientation(LinearLayout.HORIZONTAL);
            // Only the cells carry weight 1; the fixed-width spacers take their width first and
            // the cells share the rest equally.
            linearLayout.setWeightSum(mConfig.column);
            for (int j = 0; j < mConfig.column; j++) {
                final View itemView = LayoutInflater.from(mContext).inflate(R.layout.con_item_single_select_input_view, null);
                final TextView tvLabel = itemView.findViewById(R.id.txt_name);
                // Every cell starts on the first option's label, which resetArgs also restores.
                tvLabel.setText(mConfig.options.get(0).label);
                mLabelViews.add(tvLabel);

                final EditText editText = itemView.findViewById(R.id.edit_txt_input);
                mEtViews.add(editText);
                editText.addTextChangedListener(new TextWatcher() {
                    @Override
                    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                    }

                    @Override
                    public void onTextChanged(CharSequence s, int start, int before, int count) {

                    }

                    @Override
                    public void afterTextChanged(Editable s) {
                        if (!TextUtils.isEmpty(editText.getText())) {
                            try {
                                // With max 100, typing 150 replaces the text with "100" and moves
                                // the cursor to the end. That setText runs this watcher again,
                                // which passes the check and notifies, so the early return does
                                // not lose the change. Text that does not parse, such as ".", is
                                // caught and falls through to notify.
                                if (mConfig.max > 0 && Double.parseDouble(editText.getText().toString().trim()) > mConfig.max) {
                                    editText.setText(String.valueOf(mConfig.max));
                                    editText.setSelection(editText.getText().length());
                                    return;
                                }
                            } catch (NumberFormatException e) {
                                e.printStackTrace();
                            }
                        }
                        notifyValueChanged();
                    }
                });
                LinearLayout.LayoutParams LP = new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT);
                LP.weight = 1;
                linearLayout.addView(itemView, LP);
                // A 15dp spacer goes between cells but not after the last one in a row.
                if (j != mConfig.column - 1) { // 不是最后一个，添加分割空隙
                    linearLayout.addView(new View(mContext), DimenUtil.dip2px(mContext, 15), LinearLayout.LayoutParams.WRAP_CONTENT);
                }
                // 选择
                tvLabel.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(final View v) {
                        ConditionSingleSelectDialog dialog = new ConditionSingleSelectDialog(mContext);
                        // The dropdown is as wide as the label it opens from.
                        dialog.setWindowWidth(v.getWidth());
                        dialog.setData(mConfig.options);
                        dialog.show(v);
                        dialog.setOnItemClickListener(new ConditionSingleSelectDialog.ConditionItemClickListener() {
                            @Override
                            public void onItemClick(GridButtonChecker.CheckOption option, int position) {
                                // Only the label text records the choice; getValueByLabel turns it
                                // back into an option value when arguments are built.
                                tvLabel.setText(option.label);
                                notifyValueChanged();
                            }
                        });
                    }
                });
            }
            container.addView(linearLayout, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        }
    }

    @Override
    protected void onFoldStateUpdate(String newState) {
        // Any state other than "fold" shows the view.
        if (newState.equals("fold")) {
            mView.setVisibility(View.GONE);
        } else {
            mView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public JSONObject getArgs() {
        List<String> selectList = new ArrayList<>();
        List<String> inputList = new ArrayList<>();
        // Labels are mapped back to their option values. A cell is added only when its label
        // matches an option and its input is not empty, so both lists stay paired by position.
        for (int i = 0; i < mLabelViews.size(); i++) {
            String label = mLabelViews.get(i).getText().toString().trim();
            String value = getValueByLabel(label);
            String input = mEtViews.get(i).getText().toString().trim();
            if (!TextUtils.isEmpty(value) && !TextUtils.isEmpty(input)) {
                selectList.add(value);
                inputList.add(input);
            }
        }
        // For cells (label A with value "a", input "3") and (label B with value "b", input ""),
        // only the first is kept, giving select "a" and input "3".
        String selectValue = StringUtil.join(selectList, ",");

        String inputValue = StringUtil.join(inputList, ",");

        try {
            JSONObject json = new JSONObject();
            // When no cell is fully filled, null is returned, so neither key is sent.
            if (TextUtils.isEmpty(selectValue) || TextUtils.isEmpty(inputValue)) {
                return null;
            }
            json.put(mConfig.select_key, selectValue);
            json.put(mConfig.input_key, inputValue);
            return json;
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return null;
    }

    @Override
    public List<String> getArgKeys() {
        // Both keys are reported even when getArgs would return null.
        List<String> list = new ArrayList<>();
        list.add(mConfig.select_key);
        list.add(mConfig.input_key);
        return list;
    }

    /**
     * The first option whose label matches wins, so a repeated label always maps to the earlier
     * option's value; null is returned when nothing matches.
     */
    private String getValueByLabel(String label) {
        if (mConfig.options == null) {
            return null;
        }
        for (GridButtonChecker.CheckOption option : mConfig.options) {
            if (TextUtils.equals(label, option.label)) {
                return option.value;
            }
        }
        return null;
    }

    @Override
    public void resetArgs() {
        for (TextView checkBox : mLabelViews) {
            // Each setText("") below also fires that field's watcher, so listeners are notified
            // per field before the final call.
            checkBox.setText(mConfig.options.get(0).label);
        }
        for (EditText editText : mEtViews) {
            editText.setText("");
        }
        notifyValueChanged();
    }

    @Override
    public void setArgs(JSONObject args) {
        // Empty args leave the cells as they are.
        if (JsonUtil.checkEmpty(args)) {
            return;
        }
        try {
            // Both keys must be present; with only one of them nothing is changed.
            if (args.has(mConfig.select_key) && args.has(mConfig.input_key)) {
                List<String> select = Arrays.asList(args.optString(mConfig.select_key).split(","));
                // Values are mapped to labels through ConditionUtil; cells beyond the returned
                // labels fall back to the first option's label.
                List<String> labels = ConditionUtil.optionValueToLabels(mConfig.options, select, false);
                int size1 = labels.size();
                int size = mLabelViews.size();
                for (int i = 0; i < size; i++) {
                    TextView textView = mLabelViews.get(i);
                    if (i < size1) {
                        textView.setText(labels.get(i));
                    } else {
                        textView.setText(mConfig.options.get(0).label);
                    }
                }

                List<String> input = Arrays.asList(args.optString(mConfig.input_key).split(","));
                int size2 = mEtViews.size();
                for (int i = 0; i < size2; i++) {
                    EditText editText = mEtViews.get(i);
                    // Cell i takes the i-th comma-separated input. If there are fewer pieces than
                    // cells, get throws, the catch below ends the loop and the remaining cells
                    // keep their previous text.
                    editText.setText(input.get(i));
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public String getValueDesc() {
        try {
            List<String> list = new ArrayList<>();
            for (int i = 0; i < mLabelViews.size(); i++) {
                String label = mLabelViews.get(i).getText().toString().trim();
                String value = getValueByLabel(label);
                String input = mEtViews.get(i).getText().toString().trim();
                // Cells are skipped by the same rule getArgs uses, so the description lists the
                // same cells that are sent.
                if (TextUtils.isEmpty(value) || TextUtils.isEmpty(input)) {
                    continue;
                }
                // A cell labelled X with input 5 becomes "X≥5", and entries are joined with
                // commas.
                list.add(label + "≥" + input);
            }
            return StringUtil.join(list, ",");
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

    /**
     * Filled by JsonUtil from the condition's JSON config by field name.
     */
    class Config {
        public String label;
        public String select_key;
        public String input_key;
        public List<GridButtonChecker.CheckOption> options;
        public int column;
        public int child_count;
        public int max;
        public String depend_on_args;
        public List<JSONObject> depend_on_value;

        private Config() {}
    }
}
