/*
 * Shows a small tip panel pinned to the top-right corner, listing item names with their coloured
 * prices in a single TextView. showItemList clears the container and builds the text.
 * appendPriceText adds one more name and price to that same TextView. setPosition moves the window
 * by x and y offsets, and a tap anywhere on the container dismisses it.
 */
package com.netease.xyqcbg.dialog;

import android.content.Context;
import android.text.SpannableStringBuilder;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.netease.cbg.R;
import com.netease.cbg.kylin.ThunderUtil;
import com.netease.cbg.kylin.model.Thunder;
import com.netease.cbg.util.TextSpanHelper;
import com.netease.cbgbase.dialog.SafeDialog;
import com.netease.cbgbase.utils.UrlUtils;

import app.darkmode.DarkModeManager;

public class PriceTipDialog extends SafeDialog {
    public static Thunder thunder;
    //region view
    private final ViewGroup container;
    //endregion

    public PriceTipDialog(Context context) {
        // The content view and window gravity are set in the constructor, so setPosition can be
        // called before show().
        super(context, R.style.PanelDialogTheme);
        setContentView(R.layout.dialog_price_tip);
        WindowManager.LayoutParams params = getWindow().getAttributes();
        // With RIGHT gravity, the x offset set in setPosition is measured from the right edge of
        // the screen, and y is measured from the top.
        params.gravity = Gravity.TOP | Gravity.RIGHT;
        getWindow().setAttributes(params);
        container = findViewById(R.id.layout_container);
        // A tap anywhere on the container closes the tip.
        container.setOnClickListener(new View.OnClickListener() {
            public static Thunder thunder;

            @Override
            public void onClick(View v) {
                if (thunder != null) {
                    Class[] argTypes = new Class[]{View.class};
                    if (ThunderUtil.canDrop(new Object[]{v}, argTypes, this, thunder, false, 22386)) {
                        ThunderUtil.dropVoid(new Object[]{v}, argTypes, this, thunder, false, 22386);
                        return;
                    }
                }
                ThunderUtil.canTrace(22386);
                dismiss();
            }
        });
    }

    /**
     * Each row holds a name in [0] and a price in [1]. Every price must parse as an int, or
     * parseInt throws. For example, {{"A","100"},{"B","20"}} builds "A" plus price 100, then "+B"
     * plus price 20. An empty array still adds an empty TextView.
     */
    public void showItemList(String[][] itemNameAndPrices) {
        if (thunder != null) {
            Class[] argTypes = new Class[]{String[][].class};
            if (ThunderUtil.canDrop(new Object[]{itemNameAndPrices}, argTypes, this, thunder, false, 22520)) {
                ThunderUtil.dropVoid(new Object[]{itemNameAndPrices}, argTypes, this, thunder, false, 22520);
                return;
            }
        }
        ThunderUtil.canTrace(22520);
        // The container is cleared first, so calling this again replaces the list instead of
        // stacking more rows.
        container.removeAllViews();
        SpannableStringBuilder builder = new SpannableStringBuilder();
        for (int i = 0; i < itemNameAndPrices.length; i++) {
            if (i > 0) {
                builder.append("+");
            }
            builder.append(itemNameAndPrices[i][0]);
            // Only the price part goes through truncateText, with the adaptive primary colour. The
            // names stay plain.
            builder.append(TextSpanHelper.INSTANCE.truncateText(formatPrice(Integer.parseInt(itemNameAndPrices[i][1])), DarkModeManager.INSTANCE.getAdaptiveColor(R.color.colorPrimaryNew1)));
        }
        // The single TextView, 11dp in grey, becomes child 0, and appendPriceText writes into it.
        TextView textView = new TextView(getContext());
        textView.setTextColor(ContextCompat.getColor(getContext(), R.color.textGrayColor));
        textView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 11);
        textView.setText(builder);
        container.addView(textView);
    }

    private String formatPrice(int price) {
        if (thunder != null) {
            Class[] argTypes = new Class[]{int.class};
            if (ThunderUtil.canDrop(new Object[]{price}, argTypes, this, thunder, false, 22522)) {
                return (String) ThunderUtil.drop(new Object[]{price}, argTypes, this, thunder, false, 22522);
            }
        }
        ThunderUtil.canTrace(22522);
        // Puts ¥ in front of what UrlUtils.formatSize returns for the price.
        return String.format("¥%s", UrlUtils.formatSize(price));
    }

    public void appendPriceText(String firstText, String itemName, int price) {
        if (thunder != null) {
            Class[] argTypes = new Class[]{String.class, String.class, int.class};
            if (ThunderUtil.canDrop(new Object[]{firstText, itemName, price}, argTypes, this, thunder, false, 22521)) {
                ThunderUtil.dropVoid(new Object[]{firstText, itemName, price}, argTypes, this, thunder, false, 22521);
                return;
            }
        }
        ThunderUtil.canTrace(22521);
        // If showItemList has not run yet, there is no TextView, and the call does nothing.
        if (container.getChildCount() <= 0) return;
        TextView textView = (TextView) container.getChildAt(0);
        SpannableStringBuilder builder = new SpannableStringBuilder();
        builder.append(firstText);
        builder.append(itemName);
        builder.append(TextSpanHelper.INSTANCE.truncateText(formatPrice(price), DarkModeManager.INSTANCE.getAdaptiveColor(R.color.colorPrimaryNew1)));
        // The new text is added after the existing text with no separator. Any separator must come
        // in firstText.
        textView.append(builder);
    }

    /**
     * x and y are offsets from the top-right corner set by the gravity. The new parameters apply
     * as soon as setAttributes runs.
     */
    public void setPosition(int x, int y) {
        if (thunder != null) {
            Class[] argTypes = new Class[]{int.class, int.class};
            if (ThunderUtil.canDrop(new Object[]{x, y}, argTypes, this, thunder, false, 22519)) {
                ThunderUtil.dropVoid(new Object[]{x, y}, argTypes, this, thunder, false, 22519);
                return;
            }
        }
        ThunderUtil.canTrace(22519);
        System.out.println(x + "," + y);
        WindowManager.LayoutParams params = getWindow().getAttributes();
        params.x = x;
        params.y = y;
        getWindow().setAttributes(params);
    }
}
