/*
 * A horizontal, centered control showing a single-line text label followed by a down-arrow icon;
 * tapping it opens a ConditionSingleSelectDialog anchored to this view. The dialog is created once
 * in init, and its item-click callback writes the chosen option's label into the text view.
 * setPopUpOptionsData hands the option list to the dialog and shows the first option's label until
 * the user picks another.
 */
package com.netease.cbg.condition.widget.customview;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.netease.cbg.condition.R;
import com.netease.cbg.condition.dialog.ConditionSingleSelectDialog;
import com.netease.cbg.condition.widget.GridButtonChecker;
import com.netease.cbgbase.utils.DisplayUtil;
import com.netease.cbgbase.utils.ViewUtils;

import java.util.List;

public class DropDownView extends LinearLayout {

    public final static float DEFAULT_WIDTH = 75f;

    Context mContext;
    private TextView mTextView;
    private ConditionSingleSelectDialog mSelectDialog;

    public DropDownView(Context context) {
        super(context);
        mContext = context;
        init();
    }

    public DropDownView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        init();
    }

    public DropDownView(Context context, @Nullable AttributeSet attrs,
                        int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext = context;
        init();
    }

    /**
     * Shared by all three constructors; mContext must already be assigned because both child views
     * are inflated from it.
     */
    private void init() {
        setGravity(Gravity.CENTER);
        setOrientation(HORIZONTAL);

        mTextView = (TextView) ViewUtils.inflateByType(mContext,null,"TextView");
        mTextView.setGravity(Gravity.CENTER);
        mTextView.setTextAppearance(R.style.ConTextColorTextAppearance);
        mTextView.setTextSize(14f);
        mTextView.setSingleLine();
        // Default text shown until options are supplied or an item is chosen.
        mTextView.setText("不限");
        mTextView.setEllipsize(TextUtils.TruncateAt.END);
        // Height is fixed at 38dp converted to pixels; width follows the text, and a long label is
        // cut with an ellipsis at its end.
        mTextView.setLayoutParams(new LinearLayout.LayoutParams(
                LayoutParams.WRAP_CONTENT, DisplayUtil.dpToPx(mContext, 38f)));

        ImageView imageView = (ImageView) ViewUtils.inflateByType(mContext,null,"ImageView");
        imageView.setLayoutParams(new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        imageView.setImageResource(R.drawable.con_icon_arrow_bottom);

        addView(mTextView);
        addView(imageView);

        setBackgroundResource(R.drawable.con_shape_corner_stroke_gray_solid_white);

        if (mSelectDialog == null) {
            mSelectDialog = new ConditionSingleSelectDialog(mContext);
            mSelectDialog.setOnItemClickListener(
                    new ConditionSingleSelectDialog.ConditionItemClickListener() {
                        @Override
                        public void onItemClick(GridButtonChecker.CheckOption option,
                                                int position) {
                            mTextView.setText(option.label);
                        }
                    });
            // At construction the view has not been laid out, so getWidth() returns 0 here; the
            // click handler reads the width again so the dialog matches the view's real width when
            // it is shown.
            mSelectDialog.setWindowWidth(getWidth());
        }

        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                mSelectDialog.setWindowWidth(getWidth());
                mSelectDialog.show(DropDownView.this);
            }
        });
    }

    /**
     * A null or empty list is ignored, leaving the dialog's data and the shown text unchanged;
     * otherwise the text shows data.get(0).label, e.g. options [A, B] make the view read A.
     */
    public void setPopUpOptionsData(List<GridButtonChecker.CheckOption> data) {
        if (data != null && !data.isEmpty()) {
            if (mSelectDialog != null) {
                mSelectDialog.setData(data);
            }

            if (mTextView != null) {
                mTextView.setText(data.get(0).label);
            }
        }
    }
}
