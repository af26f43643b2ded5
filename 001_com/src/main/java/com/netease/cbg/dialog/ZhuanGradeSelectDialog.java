/*
 * Bottom dialog for picking a zhuan range with two spinners and a grade range with two text
 * fields, pre-filled from a ZhuanGradeConditionParser. The parser must be set with
 * setZhuanGradeConditionParser before the dialog is shown, because onCreate reads the selection
 * list, spinner positions and grades from it. Confirm asks the OnConfirmListener and closes only
 * when it returns true, while the placeholder area closes without asking. Callers read the chosen
 * values through the getters. Text watchers on both grade fields keep the hints in step with what
 * has been typed, and most methods first offer the call to ThunderUtil when the static thunder is
 * set.
 */
package com.netease.cbg.dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.Spinner;

import com.netease.cbg.R;
import com.netease.cbg.adapter.ZhuanMenuAdapter;
import com.netease.cbg.conditionparser.ZhuanGradeConditionParser;
import com.netease.cbg.kylin.ThunderUtil;
import com.netease.cbg.kylin.model.Thunder;
import com.netease.cbgbase.common.BottomDialog;
import com.netease.cbgbase.common.SimpleTextWatcher;

public class ZhuanGradeSelectDialog extends BottomDialog {
    public static Thunder thunder;
    private Spinner maxSpinner;
    private Spinner minSpinner;
    private EditText gradeLowEdit;
    private EditText gradeHighEdit;
    private View placeholderView;
    /**
     * Source of the spinner choices and the initial values; it must be non-null by the time
     * onCreate runs.
     */
    private ZhuanGradeConditionParser conditionParser;
    /**
     * When null, the confirm button does nothing.
     */
    private OnConfirmListener confirmListener;

    public ZhuanGradeSelectDialog(Context context, int themeResId) {
        super(context, themeResId);
    }

    protected ZhuanGradeSelectDialog(Context context, boolean cancelable, DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
    }

    public ZhuanGradeSelectDialog(Context context) {
        super(context);
    }

    /**
     * Returning true lets the dialog hide the keyboard and close. Returning false keeps it open,
     * for example so the listener can reject the input.
     */
    public interface OnConfirmListener {
        boolean onConfirm();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        if (thunder != null) {
            Class[] paramTypes = {Bundle.class};
            if (ThunderUtil.canDrop(new Object[]{savedInstanceState}, paramTypes, this, thunder, false, 2223)) {
                ThunderUtil.dropVoid(new Object[]{savedInstanceState}, paramTypes, this, thunder, false, 2223);
                return;
            }
        }
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_grade_select);
        maxSpinner = (Spinner) findViewById(R.id.sp_zhuan_max);
        minSpinner = (Spinner) findViewById(R.id.sp_zhuan_min);
        gradeLowEdit = (EditText) findViewById(R.id.et_grade_low);
        gradeHighEdit = (EditText) findViewById(R.id.et_grade_high);
        placeholderView = findViewById(R.id.layout_dialog_placeholder);
        // Both adapters get the same selection list, so a given position means the same zhuan
        // choice in either spinner.
        ZhuanMenuAdapter minAdapter = new ZhuanMenuAdapter(getContext(), minSpinner);
        ZhuanMenuAdapter maxAdapter = new ZhuanMenuAdapter(getContext(), maxSpinner);

        minAdapter.setDatas(conditionParser.getZhuanSelections());
        maxAdapter.setDatas(conditionParser.getZhuanSelections());

        minSpinner.setAdapter(minAdapter);
        maxSpinner.setAdapter(maxAdapter);

        findViewById(R.id.btn_confirm).setOnClickListener(new View.OnClickListener() {
            public static Thunder thunder;
            @Override
            public void onClick(View v) {
                if (thunder != null) {
                    Class[] paramTypes = {View.class};
                    if (ThunderUtil.canDrop(new Object[]{v}, paramTypes, this, thunder, false, 2220)) {
                        ThunderUtil.dropVoid(new Object[]{v}, paramTypes, this, thunder, false, 2220);
                        return;
                    }
                }
                // Nothing happens when no listener is set or the listener returns false. A failure
                // while hiding the keyboard is only printed and does not stop the dismiss.
                if (confirmListener != null && confirmListener.onConfirm()) {
                    try {
                        hideKeyboard();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    dismiss();
                }
            }
        });

        // The parser's min and max zhuan are used directly as spinner positions, which matches
        // getZhuanMin and getZhuanMax returning positions.
        maxSpinner.setSelection(conditionParser.getMaxZhuan());
        minSpinner.setSelection(conditionParser.getMinZhuan());

        gradeLowEdit.setText(conditionParser.getGradeLow());
        gradeHighEdit.setText(conditionParser.getGradeHigh());

        // Sets the hints once for the initial text; later changes are handled by MyTextWatcher.
        updateHints(gradeLowEdit, gradeHighEdit);

        // Each field gets its own watcher, and each watcher refreshes the hints of both fields.
        gradeHighEdit.addTextChangedListener(new MyTextWatcher());
        gradeLowEdit.addTextChangedListener(new MyTextWatcher());
        // Tapping the placeholder closes the dialog without calling the confirm listener.
        placeholderView.setOnClickListener(new View.OnClickListener() {
            public static Thunder thunder;
            @Override
            public void onClick(View v) {
                if (thunder != null) {
                    Class[] paramTypes = {View.class};
                    if (ThunderUtil.canDrop(new Object[]{v}, paramTypes, this, thunder, false, 2221)) {
                        ThunderUtil.dropVoid(new Object[]{v}, paramTypes, this, thunder, false, 2221);
                        return;
                    }
                }
                dismiss();
            }
        });

    }

    private void hideKeyboard() {
        if (thunder != null) {
            Class[] paramTypes = null;
            if (ThunderUtil.canDrop(new Object[]{}, paramTypes, this, thunder, false, 2224)) {
                ThunderUtil.dropVoid(new Object[]{}, paramTypes, this, thunder, false, 2224);
                return;
            }
        }
        // Asks to hide the soft keyboard once through each grade field's window token.
        InputMethodManager manager = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        manager.hideSoftInputFromWindow(gradeHighEdit.getWindowToken(), 0);
        manager.hideSoftInputFromWindow(gradeLowEdit.getWindowToken(), 0);
    }

    public void setZhuanGradeConditionParser(ZhuanGradeConditionParser conditionParser) {
        this.conditionParser = conditionParser;
    }

    public void setOnConfirmListener(OnConfirmListener confirmListener) {
        this.confirmListener = confirmListener;
    }

    /**
     * Returns the low grade text as typed. Any exception, such as gradeLowEdit still being null
     * before onCreate, yields an empty string instead.
     */
    public String getGradeLow() {
        if (thunder != null) {
            Class[] paramTypes = null;
            if (ThunderUtil.canDrop(new Object[]{}, paramTypes, this, thunder, false, 2225)) {
                return (String) ThunderUtil.drop(new Object[]{}, paramTypes, this, thunder, false, 2225);
            }
        }
        try {
            return gradeLowEdit.getText().toString();
        } catch (Exception e) {
            return "";
        }
    }

    private void updateHints(EditText gradeLowEdit, EditText gradeHighEdit) {
        if (thunder != null) {
            Class[] paramTypes = {EditText.class, EditText.class};
            if (ThunderUtil.canDrop(new Object[]{gradeLowEdit, gradeHighEdit}, paramTypes, this, thunder, false, 2226)) {
                ThunderUtil.dropVoid(new Object[]{gradeLowEdit, gradeHighEdit}, paramTypes, this, thunder, false, 2226);
                return;
            }
        }
        // A hint shows only in an empty field. When both fields are empty the hints are cleared.
        // Once either field has text, the empty one shows the parser's bound; for example, typing
        // 50 into the low field makes the high field's hint show getMaxGrade().
        if (TextUtils.isEmpty(gradeLowEdit.getText()) && TextUtils.isEmpty(gradeHighEdit.getText())) {
            gradeLowEdit.setHint("");
            gradeHighEdit.setHint("");
        } else {
            gradeLowEdit.setHint(conditionParser.getMinGrade() + "");
            gradeHighEdit.setHint(conditionParser.getMaxGrade() + "");
        }
    }

    /**
     * Same as getGradeLow but for the high field, with the same empty-string fallback.
     */
    public String getGradeHigh() {
        if (thunder != null) {
            Class[] paramTypes = null;
            if (ThunderUtil.canDrop(new Object[]{}, paramTypes, this, thunder, false, 2227)) {
                return (String) ThunderUtil.drop(new Object[]{}, paramTypes, this, thunder, false, 2227);
            }
        }
        try {
            return gradeHighEdit.getText().toString();
        } catch (Exception e) {
            return "";
        }
    }

    /**
     * Returns the min spinner's position as is. Unlike the grade getters, there is no fallback if
     * this is called before onCreate.
     */
    public int getZhuanMin() {
        if (thunder != null) {
            Class[] paramTypes = null;
            if (ThunderUtil.canDrop(new Object[]{}, paramTypes, this, thunder, false, 2228)) {
                return (int) ThunderUtil.drop(new Object[]{}, paramTypes, this, thunder, false, 2228);
            }
        }
        return minSpinner.getSelectedItemPosition();
    }

    public int getZhuanMax() {
        if (thunder != null) {
            Class[] paramTypes = null;
            if (ThunderUtil.canDrop(new Object[]{}, paramTypes, this, thunder, false, 2229)) {
                return (int) ThunderUtil.drop(new Object[]{}, paramTypes, this, thunder, false, 2229);
            }
        }
        return maxSpinner.getSelectedItemPosition();
    }

    /**
     * As an inner class it reads the dialog's grade fields; the private constructor means only
     * this dialog creates these watchers.
     */
    public class MyTextWatcher extends SimpleTextWatcher {
        public static Thunder thunder;

        private MyTextWatcher() {}

        @Override
        public void afterTextChanged(Editable s) {
            if (thunder != null) {
                Class[] paramTypes = {Editable.class};
                if (ThunderUtil.canDrop(new Object[]{s}, paramTypes, this, thunder, false, 2222)) {
                    ThunderUtil.dropVoid(new Object[]{s}, paramTypes, this, thunder, false, 2222);
                    return;
                }
            }
            super.afterTextChanged(s);
            // Runs after the base handling, so the hints reflect the field's new text.
            updateHints(gradeLowEdit, gradeHighEdit);
        }
    }
}
