/*
 * Shows a read-only section heading in the condition form, styled from JSON config parsed into
 * `Config`. `checkConfigInvalidMsg` rejects an empty label, a non-positive font size, a negative
 * left padding or a color that will not parse. `onCreateView` builds a `TextView` with the given
 * size, weight, color, an optional leading dot and left padding. It carries no args, so the args
 * methods do nothing.
 */
package com.netease.cbg.condition;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.netease.cbgbase.utils.DisplayUtil;
import com.netease.cbgbase.utils.JsonBundleUtils;
import com.netease.cbgbase.utils.ResourceUtils;

import org.json.JSONObject;

public class ConditionTitle extends BaseConfigCondition<ConditionTitle.Config> {
    public ConditionTitle(ConditionFactory conditionFactory, Context mContext, JSONObject config) {
        super(conditionFactory, mContext, config);
    }

    @Override
    protected View onCreateView(ViewGroup container) {
        // The inflated root is itself the `TextView` that the lines below cast to and style.
        View view = LayoutInflater.from(mContext).inflate(R.layout.button_check_condition_text_view, null, false);
        ((TextView) view).setText(mConfig.label);
        ((TextView) view).setTextSize(TypedValue.COMPLEX_UNIT_SP,
                DisplayUtil.getFontSizePx(mContext, mConfig.condition_title_font_size));
        if (mConfig.condition_title_is_bold) {
            ((TextView) view).setTypeface(Typeface.DEFAULT_BOLD);
        }

        // A color equal to one of the four theme text colors is applied through its matching text
        // appearance style; any other color is set directly.
        int color = Color.parseColor(mConfig.condition_title_color);
        if (color == mContext.getResources().getColor(R.color.con_textColor)) {
            ((TextView) view).setTextAppearance(R.style.ConTextColorTextAppearance);
        } else if (color == mContext.getResources().getColor(R.color.con_textColor2)) {
            ((TextView) view).setTextAppearance(R.style.ConTextColor2TextAppearance);
        } else if (color == mContext.getResources().getColor(R.color.con_textColor3)) {
            ((TextView) view).setTextAppearance(R.style.ConTextColor3TextAppearance);
        } else if (color == mContext.getResources().getColor(R.color.con_textColor4)) {
            ((TextView) view).setTextAppearance(R.style.ConTextColor4TextAppearance);
        } else {
            ((TextView) view).setTextColor(color);
        }
        // The dot is the gray circle drawable to the left of the text, spaced 5 dp from it.
        if (mConfig.condition_title_has_dot) {
            ((TextView) view).setCompoundDrawablesWithIntrinsicBounds(R.drawable.con_bg_circle_gray, 0, 0, 0);
            ((TextView) view).setCompoundDrawablePadding(DisplayUtil.dip2px(mContext, 5.0F));
        } else {
            ((TextView) view).setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
        }

        // Left padding is used as raw pixels with no dp conversion.
        view.setPadding(mConfig.condition_title_left, 0, 0, 0);
        return view;
    }

    /**
     * A heading has no value, so it reports null args and a null description and ignores set and
     * reset.
     */
    @Override
    public JSONObject getArgs() {
        return null;
    }

    @Override
    public void setArgs(JSONObject jsonObject) {

    }

    @Override
    public void resetArgs() {

    }

    @Override
    public String getValueDesc() {
        return null;
    }

    @Override
    protected Config createConfig(String argContent) {
        return JsonBundleUtils.fromJson(argContent, Config.class);
    }

    /**
     * Defaults when a key is missing from the JSON: not bold, dot shown, size 24, no left padding;
     * the color has no default, so it must be given to pass the check.
     */
    public static class Config extends BaseConfig {
        private boolean condition_title_is_bold = false;
        private boolean condition_title_has_dot = true;
        private int condition_title_font_size = 24;
        private String condition_title_color;
        private int condition_title_left;
    }

    /**
     * Uses a fixed bottom margin read from a dimension resource instead of the base value.
     */
    @Override
    protected int getMarginBottom() {
        return ResourceUtils.getDimensionPixelSize2(R.dimen.con_padding_M);
    }

    @Override
    protected String checkConfigInvalidMsg() {
        if (TextUtils.isEmpty(mConfig.label)) {
            return "label is null or empty";
        }

        if (mConfig.condition_title_font_size <= 0) {
            return "condition_title_font_size <= 0";
        }

        if (mConfig.condition_title_left < 0) {
            return "condition_title_left < 0";
        }

        // Parses the color once here so that an invalid string yields a message; any exception
        // from parsing counts as invalid.
        try {
            Color.parseColor(mConfig.condition_title_color);
        } catch (Exception e) {
            return "condition_title_color is illegal";
        }

        return super.checkConfigInvalidMsg();
    }
}
