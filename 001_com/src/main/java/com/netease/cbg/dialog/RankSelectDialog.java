/*
 * Shows a bottom dialog for choosing a zhuan value from a spinner and a low grade from a text
 * field, seeded from a ZhuanRankConditionParser. The parser must be set before the dialog is
 * shown, because onCreate reads its selections and initial values, and the hint later reads its
 * minimum grade. The caller's OnConfirmListener decides whether confirm closes the dialog, and the
 * choices are read back through getZhuanMin and getGradeLow.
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
import com.netease.cbg.conditionparser.ZhuanRankConditionParser;
import com.netease.cbg.kylin.ThunderUtil;
import com.netease.cbg.kylin.model.Thunder;
import com.netease.cbgbase.common.BottomDialog;
import com.netease.cbgbase.common.SimpleTextWatcher;

public class RankSelectDialog extends BottomDialog {

    public static Thunder thunder;
    private EditText gradeLowEdit;
    private ZhuanRankConditionParser conditionParser;
    private OnConfirmListener confirmListener;
    private Spinner zhuanSpinner;

    public RankSelectDialog(Context context, int themeResId) {
        super(context, themeResId);
    }

    protected RankSelectDialog(Context context, boolean cancelable, DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
    }

    public RankSelectDialog(Context context) {
        super(context);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        if (thunder != null) {
            Class[] argTypes = new Class[]{Bundle.class};
            if (ThunderUtil.canDrop(new Object[]{savedInstanceState}, argTypes, this, thunder, false, 2163)) {
                ThunderUtil.dropVoid(new Object[]{savedInstanceState}, argTypes, this, thunder, false, 2163);
                return;
            }
        }
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_grade_select);

        View shangxianLayout = findViewById(R.id.ll_shangxian);
        // The ll_shangxian row is hidden, leaving the spinner and the low grade field as the only
        // inputs.
        shangxianLayout.setVisibility(View.GONE);

        zhuanSpinner = (Spinner) findViewById(R.id.sp_zhuan_min);
        gradeLowEdit = (EditText) findViewById(R.id.et_grade_low);

        // The spinner's entries come from getZhuanSelections, so a spinner position is a position
        // in that list.
        ZhuanMenuAdapter zhuanMenuAdapter = new ZhuanMenuAdapter(getContext(), zhuanSpinner);
        zhuanMenuAdapter.setDatas(conditionParser.getZhuanSelections());
        zhuanSpinner.setAdapter(zhuanMenuAdapter);

        findViewById(R.id.btn_confirm).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Here this is the anonymous click listener, so the ThunderUtil calls receive it
                // rather than the dialog.
                if (thunder != null) {
                    Class[] argTypes = new Class[]{View.class};
                    if (ThunderUtil.canDrop(new Object[]{v}, argTypes, this, thunder, false, 2161)) {
                        ThunderUtil.dropVoid(new Object[]{v}, argTypes, this, thunder, false,
                                2161);
                        return;
                    }
                }
                if (confirmListener != null) {
                    // The dialog closes only when the listener returns true, and the keyboard is
                    // hidden first. A false result keeps it open, and with no listener the button
                    // does nothing.
                    if (confirmListener.onConfirm()) {
                        hideKeyboard();
                        dismiss();
                    }
                }
            }
        });

        // getMinZhuan is used as a spinner position, matching getZhuanMin, which returns the
        // selected position rather than an item value.
        zhuanSpinner.setSelection(conditionParser.getMinZhuan());
        // The text is set before the watcher is added, so this initial fill does not trigger the
        // watcher, and the hint is updated once by hand.
        gradeLowEdit.setText(conditionParser.getGradeLow());
        updateHint(gradeLowEdit);
        gradeLowEdit.addTextChangedListener(new MyTextWatcher());
    }

    private void hideKeyboard() {
        if (thunder != null && ThunderUtil.canDrop(new Object[0], null, this, thunder, false, 2164)) {
            ThunderUtil.dropVoid(new Object[0], null, this, thunder, false, 2164);
            return;
        }
        try {
            InputMethodManager inputMethodManager = (InputMethodManager) getContext()
                    .getSystemService(Context.INPUT_METHOD_SERVICE);
            // The window token of gradeLowEdit picks the window whose keyboard is hidden; any
            // failure is printed and ignored.
            inputMethodManager.hideSoftInputFromWindow(gradeLowEdit.getWindowToken(), 0);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void setZhuanRankConditionParser(ZhuanRankConditionParser conditionParser) {
        this.conditionParser = conditionParser;
    }

    public void setOnConfirmListener(OnConfirmListener confirmListener) {
        this.confirmListener = confirmListener;
    }

    public String getGradeLow() {
        if (thunder != null && ThunderUtil.canDrop(new Object[0], null, this, thunder, false, 2165)) {
            return (String) ThunderUtil.drop(new Object[0], null, this, thunder, false, 2165);
        }
        // If the view does not exist yet or reading fails, the exception is swallowed and an empty
        // string is returned.
        try {
            return gradeLowEdit.getText().toString();
        } catch (Exception e) {
        }
        return "";
    }

    private void updateHint(EditText et) {
        if (thunder != null) {
            Class[] argTypes = new Class[]{EditText.class};
            if (ThunderUtil.canDrop(new Object[]{et}, argTypes, this, thunder, false, 2166)) {
                ThunderUtil.dropVoid(new Object[]{et}, argTypes, this, thunder, false, 2166);
                return;
            }
        }
        // An empty field gets an empty hint; a filled field gets the parser's minimum grade as its
        // hint.
        if (TextUtils.isEmpty(et.getText())) {
            et.setHint("");
        } else {
            et.setHint("" + conditionParser.getMinGrade());
        }
    }

    public int getZhuanMin() {
        if (thunder != null && ThunderUtil.canDrop(new Object[0], null, this, thunder, false, 2167)) {
            return (Integer) ThunderUtil.drop(new Object[0], null, this, thunder, false, 2167);
        }
        return zhuanSpinner.getSelectedItemPosition();
    }

    public class MyTextWatcher extends SimpleTextWatcher {

        /**
         * The private constructor means only the dialog itself creates this watcher.
         */
        private MyTextWatcher() {
        }

        @Override
        public void afterTextChanged(Editable s) {
            if (thunder != null) {
                Class[] argTypes = new Class[]{Editable.class};
                if (ThunderUtil.canDrop(new Object[]{s}, argTypes, this, thunder, false, 2162)) {
                    ThunderUtil.dropVoid(new Object[]{s}, argTypes, this, thunder, false, 2162);
                    return;
                }
            }
            // super.afterTextChanged runs first, then the hint is recomputed for the new text.
            super.afterTextChanged(s);
            updateHint(gradeLowEdit);
        }

    }

    public interface OnConfirmListener {
        boolean onConfirm();
    }
}
