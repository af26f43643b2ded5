/*
 * A filter condition that pairs a dropdown single-select with an optional numeric text field, and
 * converts between their state and a JSON argument object. The constructor parses the args JSON
 * into a Config and builds the option labels. onCreateView inflates the views, wires the dropdown
 * dialog and the text watcher, and restores any state stored earlier. User edits flow through
 * setSelection and afterTextChanged into mSelectPosition and mEditString, then to
 * notifyValueChanged. getArgs, setArgs and getValueDesc branch on three modes: hide_input,
 * input_with_select, or plain input, and select_key equal to input_key packs both parts into one
 * integer.
 */
package com.netease.cbg.condition;

import android.app.Activity;
import android.content.Context;
import android.graphics.Rect;
import android.text.Editable;
import android.text.InputType;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.netease.cbg.condition.dialog.ConditionSingleSelectDialog;
import com.netease.cbg.condition.view.BubbleInterceptLayout;
import com.netease.cbg.condition.widget.GridButtonChecker;
import com.netease.cbgbase.common.SimpleTextWatcher;
import com.netease.cbgbase.utils.DisplayUtil;
import com.netease.cbgbase.utils.ToastUtils;
import com.netease.cbgbase.utils.JsonBundleUtils;
import com.netease.cbgbase.utils.ViewUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Comment: 下拉单选
 */
public class SingleSelectInputInnerCondition extends BaseCondition {

    /**
     * Index into both mConfig.options and mLabels; in hide_input and input_with_select modes
     * position 0 means nothing is chosen, so getArgs, getValueDesc and setSelection treat it
     * specially.
     */
    private int mSelectPosition = 0;
    /**
     * Untrimmed input text as last recorded by the watcher or by setArgs; it holds state before
     * any view exists and is copied into the field by onCreateView.
     */
    private String mEditString;
    private Config mConfig;
    /**
     * Filled from options in the same order, so one position indexes both lists.
     */
    private List<String> mLabels = new ArrayList<>();
    private TextView mTvSelectLabel;
    private TextView mTvSelectValue;

    private EditText mEditTxtInput;
    private ConditionSingleSelectDialog mSelectDialog;
    private TextView mTvSymbol;

    public SingleSelectInputInnerCondition(ConditionFactory factory, Context context, JSONObject args) {
        super(factory, context, args);
        // Config is read from the same args JSON given to super; options must be non-null because
        // initData iterates it right after.
        mConfig = JsonBundleUtils.fromJson(args.toString(), Config.class);
        initData();
    }

    /**
     * Runs only when the input is non-empty and mViewType is 1; parses the selected option's
     * depend_on_args as JSON and forwards a non-empty result, with parse errors swallowed by the
     * catch.
     */
    private void checkDependOnCondition() {
        if (TextUtils.isEmpty(mEditTxtInput.getText())) {
            return;
        }
        try {
            String dependOnStr = mConfig.options.get(mSelectPosition).depend_on_args;
            if (!TextUtils.isEmpty(dependOnStr) && mViewType == 1) {
                JSONObject dependArgs = new JSONObject(dependOnStr);
                if (!JsonBundleUtils.isEmptyJson(dependArgs)) {
                    notifyDependOnValueChanged(dependArgs);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns the first option whose value equals selectKey, skipping options with a null value;
     * -1 when none matches, which setArgs uses to leave the selection unchanged.
     */
    private int getSelectIndexByValue(String selectKey) {
        for (int i = 0; i < mConfig.options.size(); i++) {
            String value = mConfig.options.get(i).value;
            if (value == null) {
                continue;
            }
            if (value.equals(selectKey)) {
                return i;
            }
        }
        return -1;
    }

    private void initData() {
        for (GridButtonChecker.CheckOption option : mConfig.options) {
            mLabels.add(option.label);
        }
    }

    /**
     * Needs the views found in onCreateView, so it is called at the end of that method.
     */
    private void initEvents() {
        mTvSelectValue.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dropdown is sized to the clicked value view's width and shown anchored to
                // it.
                mSelectDialog.setWindowWidth(v.getWidth());
                mSelectDialog.show(v);
            }
        });

        mEditTxtInput.addTextChangedListener(new SimpleTextWatcher() {
            @Override
            public void afterTextChanged(Editable s) {
                // The trimmed copy is only used for validation; mEditString below keeps the raw
                // text s.
                String inputContent = mEditTxtInput.getText().toString().trim();
                try {
                    if (!TextUtils.isEmpty(inputContent)) {
                        // Clamps to max when max is positive: with max 100, typing 150 replaces
                        // the text with "100"; setText fires this watcher again, and that nested
                        // call records and notifies the clamped value, so the return here skips
                        // storing the over-limit text.
                        if (mConfig.max > 0 && Double.parseDouble(inputContent) > mConfig.max) {
                            mEditTxtInput.setText(String.valueOf(mConfig.max));
                            mEditTxtInput.setSelection(mEditTxtInput.getText().length());
                            return;
                        }

                        if (mConfig.digits_num != null) {
                            int dotIndex = inputContent.indexOf(".");
                            // Example with digits_num 2 and "3.14159": dotIndex is 1, five
                            // decimals exceed 2, so the text becomes substring(0, 4) = "3.14";
                            // dotIndex > 0 means a leading "." is never truncated.
                            if (dotIndex > 0 && inputContent.length() - dotIndex - 1 > mConfig.digits_num) {
                                mEditTxtInput.setText(inputContent.substring(0, dotIndex + mConfig.digits_num + 1));
                                mEditTxtInput.setSelection(mEditTxtInput.getText().length());
                                ToastUtils.showToastText(
                                        mEditTxtInput.getContext(),
                                        String.format("小数点位数不能大于%s", mConfig.digits_num)
                                );
                                return;
                            }
                        }
                    }
                } catch (NumberFormatException e) {
                    // Non-numeric text skips both checks but still falls through and is stored;
                    // checkArgs later rejects it.
                    e.printStackTrace();
                }
                mEditString = s.toString();
                notifyValueChanged();
                checkDependOnCondition();
            }
        });
    }

    /**
     * Concatenates the non-empty pieces with no separator, skipping nulls: ("Lv", "≥", null, "10")
     * gives "Lv≥10".
     */
    private String joinStr(String... args) {
        if (args == null) {
            return "";
        }

        StringBuilder sb = new StringBuilder();
        for (String s : args) {
            if (!TextUtils.isEmpty(s)) {
                sb.append(s);
            }
        }
        return sb.toString();
    }

    /**
     * Updates the stored position and the visible label together; in input_with_select mode the
     * input and symbol appear only for a real choice (position > 0).
     */
    private void setSelection(int position) {
        mSelectPosition = position;
        mTvSelectValue.setText(mLabels.get(position));
        if (mConfig.input_with_select) {
            if (position > 0) {
                mEditTxtInput.setVisibility(View.VISIBLE);
                mTvSymbol.setVisibility(View.VISIBLE);
            } else {
                mEditTxtInput.setVisibility(View.GONE);
                mTvSymbol.setVisibility(View.GONE);
            }
        }
        notifyValueChanged();
    }

    /**
     * Keeps one BubbleInterceptLayout with a fixed id on the activity's content view and adds a
     * new tip TextView to it on each call; the context must be an Activity, and a failed cast is
     * caught.
     */
    private void showBubbleTips(View v) {
        try {
            Activity activity = (Activity) v.getContext();
            ViewGroup viewGroup = (ViewGroup) activity.findViewById(android.R.id.content);
            Rect viewRect = new Rect();
            Rect parentRect = new Rect();

            v.getGlobalVisibleRect(viewRect);
            viewGroup.getGlobalVisibleRect(parentRect);

            BubbleInterceptLayout viewContainBubble = null;
            int viewGroupId = R.id.bubble_tips_view_group_id;
            if (viewGroup.findViewById(viewGroupId) != null) {
                viewContainBubble = (BubbleInterceptLayout) viewGroup.findViewById(viewGroupId);
            } else {
                viewContainBubble = new BubbleInterceptLayout(activity);
                viewContainBubble.setId(viewGroupId);
            }
            // Layout params are reset on every call, whether the container was found or newly
            // made.
            viewContainBubble.setLayoutParams(new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

            TextView tipView = new TextView(activity);
            tipView.setText(mConfig.bubble_tip);
            tipView.setTextColor(v.getResources().getColor(R.color.base_color_white));
            tipView.setPadding(
                    DisplayUtil.dip2px(v.getContext(), 10),
                    DisplayUtil.dip2px(v.getContext(), 10),
                    DisplayUtil.dip2px(v.getContext(), 10),
                    DisplayUtil.dip2px(v.getContext(), 10)
            );
            tipView.setBackgroundResource(R.color.con_guide_tip_background_color);
            tipView.setTag(R.id.bubble_tips_view_tag, "bubble_tips");
            tipView.setLayoutParams(new FrameLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT));
            viewContainBubble.addView(tipView);
            // The container is attached only the first time, when it has no parent yet.
            if (viewContainBubble.getParent() == null) {
                viewGroup.addView(viewContainBubble);
            }

            // Position is relative to the content view: anchor top 300px, content top 80px, anchor
            // height 40px and 10dp = 30px give y = 300 - 80 + 40 + 30 = 290.
            tipView.setY(viewRect.top - parentRect.top + v.getHeight() + DisplayUtil.dip2px(v.getContext(), 10));
            tipView.setX(DisplayUtil.dip2px(v.getContext(), 10));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public boolean checkArgs() {
        // Empty input always passes; otherwise it must parse as a float and, when max is positive,
        // not exceed max, so max 0 means no upper bound.
        if (!TextUtils.isEmpty(mEditString)) {
            float num;
            try {
                num = Float.valueOf(mEditString);
            } catch (Exception e) {
                e.printStackTrace();
                showToast("输入内容错误");
                return false;
            }

            if (mConfig.max > 0) {
                if (num > mConfig.max) {
                    showToast("不能大于" + mConfig.max);
                    return false;
                }
            }
        }
        return true;
    }

    @Override
    public List<String> getArgKeys() {
        List<String> keys = new ArrayList<>();
        // Without select_key, each option's value is itself an arg key that carries the input;
        // with select_key there are exactly two keys.
        if (TextUtils.isEmpty(mConfig.select_key)) {
            for (GridButtonChecker.CheckOption option : mConfig.options) {
                keys.add(option.value);
            }
        } else {
            keys.add(mConfig.select_key);
            keys.add(mConfig.input_key);
        }
        return keys;
    }

    @Override
    public JSONObject getArgs() {
        // Value of the current option, shared by the three modes below.
        String selectKey = mConfig.options.get(mSelectPosition).value;
        JSONObject json = new JSONObject();
        // hide_input mode sends only the selection, and position 0 yields an empty object.
        if (mConfig.hide_input) {
            try {
                if (mSelectPosition != 0) {
                    json.put(mConfig.select_key, selectKey);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
            return json;
        }

        // Returns null when the option value or select_key is empty; an empty input is sent as
        // "0", and that "0" is also written back into mEditString.
        if (mConfig.input_with_select) {
            if (TextUtils.isEmpty(selectKey)) {
                return null;
            }

            if (TextUtils.isEmpty(mConfig.select_key)) {
                return null;
            }

            try {
                json.put(mConfig.select_key, selectKey);
                mEditString = TextUtils.isEmpty(mEditString) ? "0" : mEditString;
                if (!TextUtils.isEmpty(mConfig.input_key)) {
                    json.put(mConfig.input_key, mEditString);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }

            return json;
        }

        // Plain mode: with no input there are no args at all.
        if (TextUtils.isEmpty(mEditString)) {
            return null;
        }

        try {
            // Without select_key, the option value is the key and the input is its value.
            if (TextUtils.isEmpty(mConfig.select_key)) {
                json.put(selectKey, mEditString);
            } else if (TextUtils.equals(mConfig.select_key, mConfig.input_key)) {
                // Packed mode: both ternary branches promote to double; for input_float only the
                // input is sent, otherwise input plus option value, e.g. option "1000" and input
                // "25" put 1025.0; a parse error leaves json empty.
                json.put(mConfig.input_key, TextUtils.equals(mConfig.keyboard, "input_float") ? (double) Float.valueOf(mEditString) : Integer.valueOf(mEditString) + Integer.valueOf(selectKey));
            } else {
                json.put(mConfig.select_key, selectKey);
                json.put(mConfig.input_key, mEditString);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return json;
    }

    @Override
    public String getValueDesc() {
        // hide_input shows "select_label label select_label_after" for a real choice, nulls
        // replaced by "".
        if (mConfig.hide_input) {
            if (mSelectPosition != 0) {
                return String.format("%s %s%s", mConfig.select_label == null ? "" : mConfig.select_label,
                        mLabels.get(mSelectPosition),
                        mConfig.select_label_after == null ? "" : mConfig.select_label_after);
            } else {
                return "";
            }
        }
        if (mConfig.input_with_select) {
            if (mSelectPosition == 0) {
                return "";
            }
            // Example: label "Level", range_label "≥", input "10" gives "Level≥10"; with no input
            // the range label is dropped too.
            return joinStr(mLabels.get(mSelectPosition), TextUtils.isEmpty(mEditString) ? "" : mConfig.range_label, mEditString, mConfig.input_label_addition);
        }
        if (TextUtils.isEmpty(mEditString)) {
            return "";
        }
        return joinStr(
                mLabels.get(mSelectPosition),
                mConfig.input_label,
                mConfig.range_label,
                mEditString,
                mConfig.input_label_addition
        );
    }

    @Override
    public List<String> getValueDescList() {
        // Wraps the description into a list of zero or one items.
        String desc = getValueDesc();
        if (TextUtils.isEmpty(desc)) {
            return new ArrayList<>();
        }

        List<String> descList = new ArrayList<>();
        descList.add(desc);
        return descList;
    }

    @Override
    public View onCreateView(ViewGroup parent) {
        // Inflated with attachToRoot false; the caller adds the returned view, which may be the
        // wrapper built below.
        View root = LayoutInflater.from(mContext).inflate(R.layout.con_condition_single_select_input, parent, false);
        if (!TextUtils.isEmpty(mConfig.bubble_tip)) {
            root.findViewById(R.id.iv_select_help).setVisibility(View.VISIBLE);
            root.findViewById(R.id.iv_select_help).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    showBubbleTips(v);
                }
            });
        }
        mTvSelectLabel = (TextView) root.findViewById(R.id.txt_select_label);
        if (TextUtils.isEmpty(mConfig.select_label)) {
            mTvSelectLabel.setVisibility(View.GONE);
        } else {
            mTvSelectLabel.setText(mConfig.select_label);
            mTvSelectLabel.setVisibility(View.VISIBLE);
        }

        if (mConfig.hide_input) {
            if (!TextUtils.isEmpty(mConfig.select_label_after)) {
                ((TextView) root.findViewById(R.id.txt_select_right_label)).setText(mConfig.select_label_after);
                root.findViewById(R.id.txt_select_right_label).setVisibility(View.VISIBLE);
            }
        } else if (mConfig.input_with_select) {
            root.findViewById(R.id.txt_select_right_label).setVisibility(View.GONE);
        }

        if (!TextUtils.isEmpty(mConfig.input_label)) {
            ((TextView) root.findViewById(R.id.txt_input_label)).setText(mConfig.input_label);
        }
        ((TextView) root.findViewById(R.id.txt_input_label_addition)).setText(mConfig.input_label_addition);

        mEditTxtInput = (EditText) root.findViewById(R.id.edit_txt_input);
        mTvSelectValue = (TextView) root.findViewById(R.id.tv_select_value);
        mTvSymbol = (TextView) root.findViewById(R.id.tv_input_symbol);
        // Falls back to "≥" when range_label was set empty by the JSON.
        mTvSymbol.setText(TextUtils.isEmpty(mConfig.range_label) ? "≥" : mConfig.range_label);

        if (mConfig.input_with_select) {
            mTvSelectLabel.setMinWidth(DisplayUtil.dip2px(mContext, 100));
            root.findViewById(R.id.txt_input_label).setVisibility(View.GONE);
            mEditTxtInput.setVisibility(View.GONE);
            mTvSymbol.setVisibility(View.GONE);
        }

        // Wraps root in a vertical LinearLayout with the label on top; from here root is the
        // wrapper, and the later findViewById call still reaches the inner views.
        if (!TextUtils.isEmpty(mConfig.label) && mConfig.show_label_top) {
            LinearLayout ll1 = new LinearLayout(mContext);
            ll1.setLayoutParams(new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT));
            ll1.setOrientation(LinearLayout.VERTICAL);

            TextView labelView = (TextView) ViewUtils.inflateByType(mContext, null, "TextView");
            labelView.setLayoutParams(new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT, DisplayUtil.dip2px(mContext, 32)));
            labelView.setGravity(Gravity.CENTER_VERTICAL);
            labelView.setText(mConfig.label);
            labelView.setTextAppearance(R.style.ConTextColorTextAppearance);
            labelView.setTextSize(14);

            ll1.addView(labelView);
            ll1.addView(root);

            root = ll1;
        }

        mEditTxtInput.setHint(mConfig.hint);
        // input_float allows a decimal point; any other keyboard allows digits only.
        if (TextUtils.equals(mConfig.keyboard, "input_float")) {
            mEditTxtInput.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
        } else {
            mEditTxtInput.setInputType(InputType.TYPE_CLASS_NUMBER);
        }
        mSelectDialog = new ConditionSingleSelectDialog(mContext);
        mSelectDialog.setData(mConfig.options);
        // A dialog pick updates position, label and visibility, then fires dependent conditions.
        mSelectDialog.setOnItemClickListener(new ConditionSingleSelectDialog.ConditionItemClickListener() {
            @Override
            public void onItemClick(GridButtonChecker.CheckOption option, int position) {
                setSelection(position);
                checkDependOnCondition();
            }
        });
        mSelectDialog.setDialogBackground(R.drawable.ic_bg_spinner_dropdown);

        // Restores state set by setArgs or resetArgs before the view existed.
        mTvSelectValue.setText(mLabels.get(mSelectPosition));
        if (!TextUtils.isEmpty(mEditString)) {
            // Set before initEvents attaches the watcher, so restoring the text does not fire it.
            mEditTxtInput.setText(mEditString);
        }

        initEvents();

        if (mConfig.hide_input) {
            mTvSymbol.setVisibility(View.GONE);
            mEditTxtInput.setVisibility(View.GONE);
            if (TextUtils.isEmpty(mConfig.input_label)) {
                root.findViewById(R.id.txt_input_label).setVisibility(View.GONE);
                // With no input label, weight 1 lets the select label take the freed row space.
                ViewGroup.LayoutParams layoutParams = mTvSelectLabel.getLayoutParams();
                if (layoutParams instanceof LinearLayout.LayoutParams) {
                    LinearLayout.LayoutParams layoutParams1 = (LinearLayout.LayoutParams) layoutParams;
                    layoutParams1.weight = 1;
                    mTvSelectLabel.setLayoutParams(layoutParams1);
                }
            }
        }

        return root;
    }

    @Override
    public void resetArgs() {
        mSelectPosition = 0;
        mEditString = "";
        if (checkViewCreated()) {
            setSelection(0);
            mEditTxtInput.setText("");
        }
    }

    @Override
    public void setArgs(JSONObject args) {
        if (args == null) {
            return;
        }
        // Unkeyed mode: the first option whose value appears as a key in args wins and its value
        // becomes the input.
        if (TextUtils.isEmpty(mConfig.select_key)) {
            for (int i = 0; i < mConfig.options.size(); i++) {
                String key = mConfig.options.get(i).value;
                if (args.has(key)) {
                    mSelectPosition = i;
                    mEditString = args.optString(key);
                    if (checkViewCreated()) {
                        setSelection(i);
                        mEditTxtInput.setText(mEditString);
                    }
                    break;
                }
            }
        } else {
            String selectValue = args.optString(mConfig.select_key);
            String inputValue = args.optString(mConfig.input_key);

            // both values packed into one number: the select part above, the input part in the low digits
            if (TextUtils.equals(mConfig.select_key, mConfig.input_key)) {
                try {
                    int input = Integer.parseInt(selectValue);
                    // Example with max 100: "100" has length 3, so the modulus is 1000; 2050
                    // splits into select "2000" and input "50", while a parse error keeps the raw
                    // strings.
                    int max = (int) Math.pow(10, String.valueOf(mConfig.max).length());
                    selectValue = String.valueOf(input - input % max);
                    inputValue = String.valueOf(input % max);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            // A select value not among the options leaves the current selection as is.
            if (args.has(mConfig.select_key)) {
                int selectIndex = getSelectIndexByValue(selectValue);
                if (selectIndex != -1) {
                    mSelectPosition = selectIndex;
                    if (checkViewCreated()) {
                        setSelection(mSelectPosition);
                    }
                }

            }

            // The input is overwritten only when its key is present.
            if (args.has(mConfig.input_key)) {
                mEditString = inputValue;
                if (checkViewCreated()) {
                    mEditTxtInput.setText(mEditString);
                }
            }
        }

        // Notifies even when no key matched.
        notifyValueChanged();
    }

    @Override
    public String getLabel() {
        return mConfig.label;
    }

    /**
     * Filled from the args JSON by field name; digits_num is an Integer so null means no decimal
     * limit, and max 0 disables the upper bound.
     */
    public static class Config extends BaseConfig {
        public List<GridButtonChecker.CheckOption> options;
        public int min;
        public int max;
        public String select_label;
        public String select_label_after;
        public String input_key;
        public String select_key;
        public String input_label = "";
        public String range_label = "≥";
        public String input_label_addition;
        public String hint;
        public String keyboard;
        public boolean show_label_top;
        public boolean auto_fix;
        public String bubble_tip;
        public Integer digits_num;
        public boolean input_with_select;
        public boolean hide_input;
    }
}
