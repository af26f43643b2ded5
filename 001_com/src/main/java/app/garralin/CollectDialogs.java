/*
 * Builds and runs three modal dialogs for a saved item (an Equip): a price-drop alert with a typed
 * price, a second version that adds three preset discount tiles and a clear icon, and a memo
 * editor. Each show method inflates a layout, fills it from the Equip, shows a non-cancelable
 * CustomDialog, and then attaches a TextWatcher that enables or disables the confirm button as the
 * text changes. Confirming calls a save method that sends a change_collect request. Only when that
 * request succeeds is the dialog dismissed and the caller's callback given the new value. Every
 * non-abstract method except the constructor, including each anonymous listener, first checks its
 * static thunder field and may hand the whole call to ThunderUtil instead of running its body.
 */
package app.garralin;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.netease.cbg.R;
import com.netease.cbg.common.ProductContext;
import com.netease.cbg.http.cbgapi.EquipApi;
import com.netease.cbg.kylin.ThunderUtil;
import com.netease.cbg.kylin.model.Thunder;
import com.netease.cbg.models.Equip;
import com.netease.cbg.util.EquipUtil;
import com.netease.cbg.util.MoneyFormatter;
import com.netease.cbg.util.UrlUtils;
import com.netease.cbgbase.common.SimpleTextWatcher;
import com.netease.cbgbase.dialog.CustomDialog;
import com.netease.cbgbase.utils.KeyboardUtils;
import com.netease.cbgbase.utils.ToastUtils;
import com.netease.xyqcbg.net.BaseHttpCallback;

import account.login.EquipHelper;
import app.darkmode.DarkModeManager;
import dranera.MainThreadErrorCatcher;

import java.util.HashMap;

import org.json.JSONObject;

/**
 * Holds the Context used for inflating layouts and for the network callbacks, and the
 * ProductContext that chooses endpoints and supplies the network client. One instance can show any
 * of the dialogs, and each call builds fresh views.
 */
public class CollectDialogs {
    private Context context;
    private ProductContext api;
    /**
     * Shared by every method of this class. When it is non-null and ThunderUtil.canDrop accepts
     * the arguments, the method body is skipped and ThunderUtil.drop or dropVoid produces the
     * outcome instead. Each anonymous listener below declares its own separate field of the same
     * name.
     */
    public static Thunder thunder;

    /**
     * Neither argument is checked for null here. A null context fails later when a dialog inflates
     * its layout, and a null api fails when a save is sent.
     */
    public CollectDialogs(Context context, ProductContext api) {
        this.context = context;
        this.api = api;
    }

    // Discounted price rounded down to a whole number; empty if the price cannot be parsed.
    private String calcDiscountPrice(long price, double pro) {
        // Every method here uses the same check. The arguments are boxed into an array with
        // matching types, and the trailing number identifies this method to ThunderUtil. The
        // boolean is true only for the static methods, which pass null as the receiver.
        if (thunder != null) {
            Class[] argTypes = new Class[]{long.class, double.class};
            if (ThunderUtil.canDrop(new Object[]{new Long(price), new Double(pro)}, argTypes, this, thunder, false, 25831)) {
                return (String) ThunderUtil.drop(new Object[]{new Long(price), new Double(pro)}, argTypes, this, thunder, false, 25831);
            }
        }
        // canTrace runs only when the body itself is about to run, with the same id as the check
        // above.
        ThunderUtil.canTrace(25831);
        try {
            // price is in cents, and the formatted text is parsed back into a double in whole
            // units. For example, if the text reads 123.45 and pro is 0.95, the product 117.2775
            // is floored to 117 and returned as "117".
            String priceWithComma = MoneyFormatter.formatCentsWithComma(price, false);
            double originPrice = Double.parseDouble(priceWithComma);
            double selectedPrice = originPrice * pro;
            // Flooring keeps the suggested price at or under the exact discounted value, so the
            // suggestion never rounds up toward the current price.
            return String.valueOf((long) Math.floor(selectedPrice));
        } catch (Exception e) {
            // Any failure, including a parse error, is reported and yields an empty string. The V2
            // watcher can never match an empty string against a typed number, so that tile is then
            // never highlighted by typing.
            MainThreadErrorCatcher.reportException(e);
            return "";
        }
    }

    /**
     * Marks op1 selected and the other two unselected, then writes the preset price into the field
     * and moves the cursor to its end. setText also fires the field's watcher, which recomputes
     * the tile highlight and the button state from the new text. Callers pass the tapped tile
     * first, so one argument order serves all three tiles. v is not read.
     */
    private static void selectDepreciateOption1(TextView op1, TextView op2, TextView op3, EditText priceEdit, String optionPrice, View v) {
        if (thunder != null) {
            Class[] argTypes = new Class[]{TextView.class, TextView.class, TextView.class, EditText.class, String.class, View.class};
            if (ThunderUtil.canDrop(new Object[]{op1, op2, op3, priceEdit, optionPrice, v}, argTypes, null, thunder, true, 25837)) {
                ThunderUtil.dropVoid(new Object[]{op1, op2, op3, priceEdit, optionPrice, v}, argTypes, null, thunder, true, 25837);
                return;
            }
        }
        ThunderUtil.canTrace(25837);
        op1.setSelected(true);
        op2.setSelected(false);
        op3.setSelected(false);
        priceEdit.setText(optionPrice);
        priceEdit.setSelection(optionPrice.length());
    }

    /**
     * Same steps as selectDepreciateOption1 with its own id. The caller passes the middle tile as
     * op1.
     */
    private static void selectDepreciateOption2(TextView op1, TextView op2, TextView op3, EditText priceEdit, String optionPrice, View v) {
        if (thunder != null) {
            Class[] argTypes = new Class[]{TextView.class, TextView.class, TextView.class, EditText.class, String.class, View.class};
            if (ThunderUtil.canDrop(new Object[]{op1, op2, op3, priceEdit, optionPrice, v}, argTypes, null, thunder, true, 25836)) {
                ThunderUtil.dropVoid(new Object[]{op1, op2, op3, priceEdit, optionPrice, v}, argTypes, null, thunder, true, 25836);
                return;
            }
        }
        ThunderUtil.canTrace(25836);
        op1.setSelected(true);
        op2.setSelected(false);
        op3.setSelected(false);
        priceEdit.setText(optionPrice);
        priceEdit.setSelection(optionPrice.length());
    }

    /**
     * Same steps again with its own id. The caller passes the lowest-price tile as op1.
     */
    private static void selectDepreciateOption3(TextView op1, TextView op2, TextView op3, EditText priceEdit, String optionPrice, View v) {
        if (thunder != null) {
            Class[] argTypes = new Class[]{TextView.class, TextView.class, TextView.class, EditText.class, String.class, View.class};
            if (ThunderUtil.canDrop(new Object[]{op1, op2, op3, priceEdit, optionPrice, v}, argTypes, null, thunder, true, 25835)) {
                ThunderUtil.dropVoid(new Object[]{op1, op2, op3, priceEdit, optionPrice, v}, argTypes, null, thunder, true, 25835);
                return;
            }
        }
        ThunderUtil.canTrace(25835);
        op1.setSelected(true);
        op2.setSelected(false);
        op3.setSelected(false);
        priceEdit.setText(optionPrice);
        priceEdit.setSelection(optionPrice.length());
    }

    /**
     * Emptying the field fires the watcher, which treats empty text as 0. The confirm button is
     * then disabled, the clear icon hidden and every tile unselected.
     */
    private static void clearEditText(EditText priceEdit, View v) {
        if (thunder != null) {
            Class[] argTypes = new Class[]{EditText.class, View.class};
            if (ThunderUtil.canDrop(new Object[]{priceEdit, v}, argTypes, null, thunder, true, 25834)) {
                ThunderUtil.dropVoid(new Object[]{priceEdit, v}, argTypes, null, thunder, true, 25834);
                return;
            }
        }
        ThunderUtil.canTrace(25834);
        priceEdit.setText("");
    }

    /**
     * Shows the plain price-drop dialog: a price field in whole currency units, the item's current
     * price, an optional hint from the item, Cancel and a confirm button. The watcher accepts only
     * a whole number above 0 whose value times 100 is below equip.price, and confirming sends the
     * text through saveRemindPrice.
     */
    public void showPriceDownDialog(final Equip equip, final PriceCallback callback) {
        if (thunder != null) {
            Class[] argTypes = new Class[]{Equip.class, PriceCallback.class};
            if (ThunderUtil.canDrop(new Object[]{equip, callback}, argTypes, this, thunder, false, 25832)) {
                ThunderUtil.dropVoid(new Object[]{equip, callback}, argTypes, this, thunder, false, 25832);
                return;
            }
        }
        ThunderUtil.canTrace(25832);
        View contentView = LayoutInflater.from(context).inflate(R.layout.dialog_price_down_notify, null);
        EditText priceEdit = contentView.findViewById(R.id.et_price);
        // An existing alert is stored in cents. Integer division shows it in whole units, so 12399
        // pre-fills "123" and the fraction is dropped. This pre-fill runs before the watcher is
        // attached, so it does not trigger validation.
        if (equip.remindful_price > 0) {
            priceEdit.setText(String.valueOf(equip.remindful_price / 100));
        }
        TextView tvDownPriceTips = contentView.findViewById(R.id.tv_down_price_tips);
        final TextView tvOriginPrice = contentView.findViewById(R.id.tv_origin_price);
        // The watcher resets this label to the same text and colour on every keystroke before
        // validating, so an earlier over-price warning does not linger.
        tvOriginPrice.setText("原价 ￥：" + com.netease.cbgbase.utils.UrlUtils.formatSize(equip.price));
        tvOriginPrice.setTextColor(context.getResources().getColor(R.color.textGrayColor_3));
        // Without a description from the item, the layout's own hint text stays.
        if (!TextUtils.isEmpty(equip.change_down_price_desc)) {
            tvDownPriceTips.setText(equip.change_down_price_desc);
        }
        // setCancelable(false) keeps back presses and outside taps from closing the dialog. Only
        // Cancel or a successful save dismisses it.
        CustomDialog dialog = new CustomDialog(context,
                new CustomDialog.Builder(context)
                        .setCancelable(false)
                        .setContentView(contentView)
                        .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                            public static Thunder thunder;

                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                if (thunder != null) {
                                    Class[] argTypes = new Class[]{DialogInterface.class, Integer.TYPE};
                                    Object[] objArr = {dialog, new Integer(which)};
                                    Class[] argTypes2 = argTypes;
                                    if (ThunderUtil.canDrop(objArr, argTypes2, this, thunder, false, 25814)) {
                                        ThunderUtil.dropVoid(new Object[]{dialog, new Integer(which)}, argTypes2, this, thunder, false, 25814);
                                        return;
                                    }
                                }
                                ThunderUtil.canTrace(25814);
                                // Cancel only dismisses the dialog. No request is sent and the
                                // callback is not called.
                                dialog.dismiss();
                            }
                        })
                        .setPositiveButton("设置好了", new DialogInterface.OnClickListener() {
                            public static Thunder thunder;

                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                if (thunder != null) {
                                    Class[] argTypes = new Class[]{DialogInterface.class, Integer.TYPE};
                                    Object[] objArr = {dialog, new Integer(which)};
                                    Class[] argTypes2 = argTypes;
                                    if (ThunderUtil.canDrop(objArr, argTypes2, this, thunder, false, 25849)) {
                                        ThunderUtil.dropVoid(new Object[]{dialog, new Integer(which)}, argTypes2, this, thunder, false, 25849);
                                        return;
                                    }
                                }
                                ThunderUtil.canTrace(25849);
                                // The dialog is not dismissed here; saveRemindPrice dismisses it
                                // only when the request succeeds. The button can be tapped only
                                // after the watcher has enabled it, so the text is a positive
                                // whole number below the current price.
                                saveRemindPrice(dialog, equip, priceEdit.getText().toString().trim(), callback);
                            }
                        }));
        dialog.show();
        // Focus and the keyboard request, delayed by 200 ms, come after show() so the field is in
        // a visible window.
        priceEdit.requestFocus();
        KeyboardUtils.showKeyboardDelayed(priceEdit, 200);
        // btnConfirm is read after show(). The button starts disabled and is enabled only by
        // the watcher below, so the user must edit the field before confirming, even when it is
        // pre-filled.
        Button positiveButton = dialog.btnConfirm;
        EquipHelper.disableButton(positiveButton);
        // Runs on every change, including programmatic setText calls, and is the only place the
        // confirm button gets enabled.
        priceEdit.addTextChangedListener(new SimpleTextWatcher() {
            public static Thunder thunder;

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (thunder != null) {
                    Class[] argTypes = new Class[]{CharSequence.class, Integer.TYPE, Integer.TYPE, Integer.TYPE};
                    Object[] objArr = {s, new Integer(start), new Integer(before), new Integer(count)};
                    Class[] argTypes2 = argTypes;
                    if (ThunderUtil.canDrop(objArr, argTypes2, this, thunder, false, 25826)) {
                        ThunderUtil.dropVoid(new Object[]{s, new Integer(start), new Integer(before), new Integer(count)}, argTypes2, this, thunder, false, 25826);
                        return;
                    }
                }
                ThunderUtil.canTrace(25826);
                tvOriginPrice.setText("原价 ￥：" + com.netease.cbgbase.utils.UrlUtils.formatSize(equip.price));
                tvOriginPrice.setTextColor(context.getResources().getColor(R.color.textGrayColor_3));
                String priceStr = s.toString().trim();
                // Cleared text disables the button without showing a warning.
                if (TextUtils.isEmpty(priceStr)) {
                    EquipHelper.disableButton(positiveButton);
                    return;
                }
                long price = Long.parseLong(priceStr);
                // Example with equip.price 10000 cents: typing 100 gives 10000, which is not below
                // the price, so the button is disabled and the label becomes a warning. Typing 99
                // gives 9900 and enables the button. Typing 0 disables it without a warning.
                if (price <= 0) {
                    EquipHelper.disableButton(positiveButton);
                } else if (price * 100 >= equip.price) {
                    EquipHelper.disableButton(positiveButton);
                    tvOriginPrice.setText("提醒价格必须小于商品当前价格");
                    tvOriginPrice.setTextColor(DarkModeManager.instance.getAdaptiveColor(R.color.colorPrimary));
                } else {
                    EquipHelper.enableButton(positiveButton);
                }
            }
        });
    }

    // The entered price is in whole units; the server stores it in cents.
    private void saveRemindPrice(DialogInterface dialog, Equip equip, String priceStr, final PriceCallback callback) {
        if (thunder != null) {
            Class[] argTypes = new Class[]{DialogInterface.class, Equip.class, String.class, PriceCallback.class};
            if (ThunderUtil.canDrop(new Object[]{dialog, equip, priceStr, callback}, argTypes, this, thunder, false, 25833)) {
                ThunderUtil.dropVoid(new Object[]{dialog, equip, priceStr, callback}, argTypes, this, thunder, false, 25833);
                return;
            }
        }
        ThunderUtil.canTrace(25833);
        // Example: "99" becomes 9900 cents. This value is captured for the success handler, so the
        // callback receives exactly what was sent.
        final long remindful_price = Long.parseLong(priceStr) * 100;
        Bundle params = new Bundle();
        params.putLong("remindful_price", remindful_price);
        params.putInt("obj_serverid", equip.serverid);
        params.putString("game_ordersn", equip.game_ordersn);
        // Xyq products use the path without the app-api prefix. Both paths send the same three
        // form fields from the Bundle, with obj_serverid and game_ordersn identifying the item.
        api.getNetworkClient().request(api.isXyq() ? "user_info.py?act=change_collect" : "app-api/user_info.py?act=change_collect",
                UrlUtils.INSTANCE.bundleToStringMap(params), new BaseHttpCallback(context, true) {
                    public static Thunder thunder;

                    @Override
                    protected void onSuccess(JSONObject jsonRoot) {
                        if (thunder != null) {
                            Class[] argTypes = new Class[]{JSONObject.class};
                            if (ThunderUtil.canDrop(new Object[]{jsonRoot}, argTypes, this, thunder, false, 25817)) {
                                ThunderUtil.dropVoid(new Object[]{jsonRoot}, argTypes, this, thunder, false, 25817);
                                return;
                            }
                        }
                        ThunderUtil.canTrace(25817);
                        // Order is toast, then dismiss, then notify, so the callback runs after
                        // the dialog has closed.
                        ToastUtils.showToastText(mContext, "设置降价提醒成功");
                        dialog.dismiss();
                        // callback may be null, in which case only the toast and dismissal happen.
                        if (callback != null) {
                            callback.onPriceSet(remindful_price);
                        }
                    }
                });
    }

    /**
     * Second price-drop dialog, using the same validation rule and save path as
     * showPriceDownDialog. It adds three preset tiles at 95%, 90% and 80% of the current price and
     * a clear icon. The watcher keeps the tile highlight in step with whatever the field holds,
     * whether typed or filled in by a tile.
     */
    public void showPriceDownDialogV2(final Equip equip, final PriceCallback callback) {
        if (thunder != null) {
            Class[] argTypes = new Class[]{Equip.class, PriceCallback.class};
            if (ThunderUtil.canDrop(new Object[]{equip, callback}, argTypes, this, thunder, false, 25830)) {
                ThunderUtil.dropVoid(new Object[]{equip, callback}, argTypes, this, thunder, false, 25830);
                return;
            }
        }
        ThunderUtil.canTrace(25830);
        // Formatted once and reused for both the normal label and the over-price warning.
        final String priceStr = com.netease.cbgbase.utils.UrlUtils.formatSize(equip.price);
        View contentView = LayoutInflater.from(context).inflate(R.layout.dialog_price_down_notify_v2, null);
        final EditText priceEdit = contentView.findViewById(R.id.et_price);
        // As in the first dialog, the pre-fill happens before the watcher is attached. The tiles,
        // clear icon and button therefore keep their layout states until the first edit.
        if (equip.remindful_price > 0) {
            priceEdit.setText(String.valueOf(equip.remindful_price / 100));
        }

        final TextView tvOriginPrice = contentView.findViewById(R.id.tv_origin_price);
        final TextView tvDepreciate1 = contentView.findViewById(R.id.tv_depreciate1);
        final TextView tvDepreciate2 = contentView.findViewById(R.id.tv_depreciate2);
        final TextView tvDepreciate3 = contentView.findViewById(R.id.tv_depreciate3);
        final ImageView ivClear = contentView.findViewById(R.id.iv_clear);
        TextView tvDownPriceTips = contentView.findViewById(R.id.tv_down_price_tips);
        // Example with equip.price 10000 cents, if its formatted text parses as 100: the tiles
        // hold "95", "90" and "80". For small prices two tiles can hold the same string, and the
        // watcher then highlights the first match in tile order.
        final String depreciate1 = calcDiscountPrice(equip.price, 0.95);
        final String depreciate2 = calcDiscountPrice(equip.price, 0.90);
        final String depreciate3 = calcDiscountPrice(equip.price, 0.80);
        // Each lambda passes the tapped tile first and the other two after it, so the shared
        // select logic highlights the tapped tile.
        tvDepreciate1.setOnClickListener(v -> selectDepreciateOption1(tvDepreciate1, tvDepreciate3, tvDepreciate2, priceEdit, depreciate1, v));
        tvDepreciate2.setOnClickListener(v -> selectDepreciateOption2(tvDepreciate2, tvDepreciate1, tvDepreciate3, priceEdit, depreciate2, v));
        tvDepreciate3.setOnClickListener(v -> selectDepreciateOption3(tvDepreciate3, tvDepreciate1, tvDepreciate2, priceEdit, depreciate3, v));
        ivClear.setOnClickListener(v -> clearEditText(priceEdit, v));
        tvOriginPrice.setText(String.format("原价 ￥：%s", priceStr));
        tvOriginPrice.setTextColor(context.getResources().getColor(R.color.textGrayColor_3));
        if (!TextUtils.isEmpty(equip.change_down_price_desc)) {
            tvDownPriceTips.setText(equip.change_down_price_desc);
        }
        CustomDialog dialog = new CustomDialog(context,
                new CustomDialog.Builder(context)
                        .setCancelable(false)
                        .setContentView(contentView)
                        .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                            public static Thunder thunder;

                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                if (thunder != null) {
                                    Class[] argTypes = new Class[]{DialogInterface.class, Integer.TYPE};
                                    Object[] objArr = {dialog, new Integer(which)};
                                    Class[] argTypes2 = argTypes;
                                    if (ThunderUtil.canDrop(objArr, argTypes2, this, thunder, false, 25899)) {
                                        ThunderUtil.dropVoid(new Object[]{dialog, new Integer(which)}, argTypes2, this, thunder, false, 25899);
                                        return;
                                    }
                                }
                                ThunderUtil.canTrace(25899);
                                dialog.dismiss();
                            }
                        })
                        .setPositiveButton("完成", new DialogInterface.OnClickListener() {
                            public static Thunder thunder;

                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                if (thunder != null) {
                                    Class[] argTypes = new Class[]{DialogInterface.class, Integer.TYPE};
                                    Object[] objArr = {dialog, new Integer(which)};
                                    Class[] argTypes2 = argTypes;
                                    if (ThunderUtil.canDrop(objArr, argTypes2, this, thunder, false, 25811)) {
                                        ThunderUtil.dropVoid(new Object[]{dialog, new Integer(which)}, argTypes2, this, thunder, false, 25811);
                                        return;
                                    }
                                }
                                ThunderUtil.canTrace(25811);
                                // Uses the same save path as the first dialog, so the same
                                // endpoint, cents conversion and success handling apply.
                                saveRemindPrice(dialog, equip, priceEdit.getText().toString().trim(), callback);
                            }
                        }));
        dialog.show();
        priceEdit.requestFocus();
        KeyboardUtils.showKeyboardDelayed(priceEdit, 200);
        // Read after show(), as in the first dialog. The button stays disabled until an edit
        // passes validation.
        Button positiveButton = dialog.btnConfirm;
        EquipUtil.disableButton(positiveButton);
        priceEdit.addTextChangedListener(new SimpleTextWatcher() {
            public static Thunder thunder;

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (thunder != null) {
                    Class[] argTypes = new Class[]{CharSequence.class, Integer.TYPE, Integer.TYPE, Integer.TYPE};
                    Object[] objArr = {s, new Integer(start), new Integer(before), new Integer(count)};
                    Class[] argTypes2 = argTypes;
                    if (ThunderUtil.canDrop(objArr, argTypes2, this, thunder, false, 25895)) {
                        ThunderUtil.dropVoid(new Object[]{s, new Integer(start), new Integer(before), new Integer(count)}, argTypes2, this, thunder, false, 25895);
                        return;
                    }
                }
                ThunderUtil.canTrace(25895);
                tvOriginPrice.setText(String.format("原价 ￥：%s", priceStr));
                tvOriginPrice.setTextColor(context.getResources().getColor(R.color.textGrayColor_3));
                // Unlike the first dialog, empty text is treated as 0, so the tile matching and
                // the editPrice <= 0 branch below handle it.
                String priceStr2 = s.toString().trim();
                if (TextUtils.isEmpty(priceStr2)) {
                    priceStr2 = "0";
                }
                long editPrice = Long.parseLong(priceStr2);
                // Tiles are matched by comparing their strings with the parsed number's canonical
                // form. Typed leading zeros such as "095" still match "95".
                if (depreciate1.equals(String.valueOf(editPrice))) {
                    tvDepreciate1.setSelected(true);
                    tvDepreciate3.setSelected(false);
                    tvDepreciate2.setSelected(false);
                } else if (depreciate2.equals(String.valueOf(editPrice))) {
                    tvDepreciate2.setSelected(true);
                    tvDepreciate1.setSelected(false);
                    tvDepreciate3.setSelected(false);
                } else if (depreciate3.equals(String.valueOf(editPrice))) {
                    tvDepreciate3.setSelected(true);
                    tvDepreciate1.setSelected(false);
                    tvDepreciate2.setSelected(false);
                } else {
                    tvDepreciate3.setSelected(false);
                    tvDepreciate1.setSelected(false);
                    tvDepreciate2.setSelected(false);
                }
                // Zero or empty text hides the clear icon. Any positive value shows it, even when
                // that price is then rejected.
                if (editPrice <= 0) {
                    EquipUtil.disableButton(positiveButton);
                    ivClear.setVisibility(View.GONE);
                } else {
                    ivClear.setVisibility(View.VISIBLE);
                    // Uses the same cents comparison as the first dialog. With equip.price 10000,
                    // a typed 100 is rejected with the over-price label and 99 is accepted.
                    if (editPrice * 100 >= equip.price) {
                        EquipHelper.disableButton(positiveButton);
                        tvOriginPrice.setText(String.format("原价¥%s，不能超过原价", priceStr));
                        tvOriginPrice.setTextColor(context.getResources().getColor(R.color.colorPrimary));
                    } else {
                        EquipUtil.enableButton(positiveButton);
                    }
                }
            }
        });
    }

    /**
     * Positive-button handler for the memo dialog. It reads the trimmed memo and sends it by the
     * xyq path or through EquipApi, so a memo of only spaces is sent as an empty string. The
     * dialog stays open until the chosen save succeeds.
     */
    private void onMemoConfirm(EditText memoEdit, Equip equip, final MemoCallback callback, DialogInterface dialog, int which) {
        if (thunder != null) {
            Class[] argTypes = new Class[]{EditText.class, Equip.class, MemoCallback.class, DialogInterface.class, Integer.TYPE};
            Object[] objArr = {memoEdit, equip, callback, dialog, new Integer(which)};
            Class[] argTypes2 = argTypes;
            if (ThunderUtil.canDrop(objArr, argTypes2, this, thunder, false, 25838)) {
                ThunderUtil.dropVoid(new Object[]{memoEdit, equip, callback, dialog, new Integer(which)}, argTypes2, this, thunder, false, 25838);
                return;
            }
        }
        ThunderUtil.canTrace(25838);
        String memo = memoEdit.getText().toString().trim();
        if (api.isXyq()) {
            saveMemo(dialog, equip, memo, callback);
        } else {
            saveMemoByApi(dialog, equip, memo, callback);
        }
    }

    /**
     * Posts the memo for xyq products. The memo goes into the URL query, added by appendParams
     * from its own map, and also into the form fields alongside the item's server id and
     * game_ordersn.
     */
    private void saveMemo(final DialogInterface dialog, final Equip equip, final String memo, final MemoCallback callback) {
        if (thunder != null) {
            Class[] argTypes = new Class[]{DialogInterface.class, Equip.class, String.class, MemoCallback.class};
            if (ThunderUtil.canDrop(new Object[]{dialog, equip, memo, callback}, argTypes, this, thunder, false, 25829)) {
                ThunderUtil.dropVoid(new Object[]{dialog, equip, memo, callback}, argTypes, this, thunder, false, 25829);
                return;
            }
        }
        ThunderUtil.canTrace(25829);
        Bundle params = new Bundle();
        params.putString("memo", memo);
        params.putInt("obj_serverid", equip.serverid);
        params.putString("game_ordersn", equip.game_ordersn);
        HashMap<String, String> param = new HashMap<>();
        param.put("memo", memo);
        String url = com.netease.cbgbase.utils.UrlUtils.appendParams("user_info.py?act=change_collect",
                param);
        api.getNetworkClient().request(url, UrlUtils.INSTANCE.bundleToStringMap(params), new BaseHttpCallback(context, true) {
            public static Thunder thunder;

            @Override
            protected void onSuccess(JSONObject jsonRoot) {
                if (thunder != null) {
                    Class[] argTypes = new Class[]{JSONObject.class};
                    if (ThunderUtil.canDrop(new Object[]{jsonRoot}, argTypes, this, thunder, false, 25889)) {
                        ThunderUtil.dropVoid(new Object[]{jsonRoot}, argTypes, this, thunder, false, 25889);
                        return;
                    }
                }
                ThunderUtil.canTrace(25889);
                // equip.memo is not updated before this toast, so the message reflects whether the
                // item had a memo before the save: added for a first memo, changed otherwise.
                ToastUtils.showToastText(mContext, TextUtils.isEmpty(equip.memo) ? "备注成功" : "修改备注成功");
                dialog.dismiss();
                // callback may be null, in which case only the toast and dismissal happen.
                if (callback != null) {
                    callback.onMemoSet(memo);
                }
            }
        });
    }

    /**
     * Non-xyq path: EquipApi.changeCollect builds the request from the memo, server id and
     * game_ordersn. Success handling is the same as in saveMemo.
     */
    private void saveMemoByApi(final DialogInterface dialog, final Equip equip, final String memo, final MemoCallback callback) {
        if (thunder != null) {
            Class[] argTypes = new Class[]{DialogInterface.class, Equip.class, String.class, MemoCallback.class};
            if (ThunderUtil.canDrop(new Object[]{dialog, equip, memo, callback}, argTypes, this, thunder, false, 25828)) {
                ThunderUtil.dropVoid(new Object[]{dialog, equip, memo, callback}, argTypes, this, thunder, false, 25828);
                return;
            }
        }
        ThunderUtil.canTrace(25828);
        EquipApi.INSTANCE.changeCollect(api, memo, equip.serverid, equip.game_ordersn, new BaseHttpCallback(context, true) {
            public static Thunder thunder;

            @Override
            protected void onSuccess(JSONObject jsonRoot) {
                if (thunder != null) {
                    Class[] argTypes = new Class[]{JSONObject.class};
                    if (ThunderUtil.canDrop(new Object[]{jsonRoot}, argTypes, this, thunder, false, 25897)) {
                        ThunderUtil.dropVoid(new Object[]{jsonRoot}, argTypes, this, thunder, false, 25897);
                        return;
                    }
                }
                ThunderUtil.canTrace(25897);
                ToastUtils.showToastText(mContext, TextUtils.isEmpty(equip.memo) ? "备注成功" : "修改备注成功");
                dialog.dismiss();
                if (callback != null) {
                    callback.onMemoSet(memo);
                }
            }
        });
    }

    /**
     * Memo dialog with a prompt that depends on whether the item already has a memo, a text field
     * and a counter out of 30. The confirm button is enabled whenever there is text, or an
     * existing memo that could be cleared, so saving an empty field erases a memo.
     */
    public void showMemoDialog(final Equip equip, final MemoCallback callback) {
        if (thunder != null) {
            Class[] argTypes = new Class[]{Equip.class, MemoCallback.class};
            if (ThunderUtil.canDrop(new Object[]{equip, callback}, argTypes, this, thunder, false, 25827)) {
                ThunderUtil.dropVoid(new Object[]{equip, callback}, argTypes, this, thunder, false, 25827);
                return;
            }
        }
        ThunderUtil.canTrace(25827);
        View contentView = LayoutInflater.from(context).inflate(R.layout.dialog_add_memo, null);
        TextView tvMemoTip = contentView.findViewById(R.id.tv_memo_title);
        tvMemoTip.setText(TextUtils.isEmpty(equip.memo) ? "给收藏加个备注吧～" : "改一个更合适的备注？");
        final EditText memoEdit = contentView.findViewById(R.id.et_memo);
        final TextView memoNum = contentView.findViewById(R.id.tv_memo_num);
        // The starting count is the existing memo's String length, which counts UTF-16 units.
        memoNum.setText(TextUtils.isEmpty(equip.memo) ? "0/30" : String.format("%s/30", equip.memo.length()));
        CustomDialog dialog = new CustomDialog(context,
                new CustomDialog.Builder(context)
                        .setContentView(contentView)
                        .setCancelable(false)
                        .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                            public static Thunder thunder;

                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                if (thunder != null) {
                                    Class[] argTypes = new Class[]{DialogInterface.class, Integer.TYPE};
                                    Object[] objArr = {dialog, new Integer(which)};
                                    Class[] argTypes2 = argTypes;
                                    if (ThunderUtil.canDrop(objArr, argTypes2, this, thunder, false, 25879)) {
                                        ThunderUtil.dropVoid(new Object[]{dialog, new Integer(which)}, argTypes2, this, thunder, false, 25879);
                                        return;
                                    }
                                }
                                ThunderUtil.canTrace(25879);
                                dialog.dismiss();
                            }
                        })
                        .setPositiveButton("完成", (dialog1, which) -> onMemoConfirm(memoEdit, equip, callback, dialog1, which)));
        dialog.show();
        memoEdit.requestFocus();
        KeyboardUtils.showKeyboardDelayed(memoEdit, 200);
        // Read after show(), like the price dialogs.
        Button positiveButton = dialog.btnConfirm;
        memoEdit.addTextChangedListener(new SimpleTextWatcher() {
            public static Thunder thunder;

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (thunder != null) {
                    Class[] argTypes = new Class[]{CharSequence.class, Integer.TYPE, Integer.TYPE, Integer.TYPE};
                    Object[] objArr = {s, new Integer(start), new Integer(before), new Integer(count)};
                    Class[] argTypes2 = argTypes;
                    if (ThunderUtil.canDrop(objArr, argTypes2, this, thunder, false, 25898)) {
                        ThunderUtil.dropVoid(new Object[]{s, new Integer(start), new Integer(before), new Integer(count)}, argTypes2, this, thunder, false, 25898);
                        return;
                    }
                }
                ThunderUtil.canTrace(25898);
                String memo = s.toString();
                // There is nothing to save only when both the field and the existing memo are
                // empty. Clearing an existing memo therefore leaves the button enabled.
                if (TextUtils.isEmpty(memo) && TextUtils.isEmpty(equip.memo)) {
                    EquipHelper.disableButton(positiveButton);
                } else {
                    EquipHelper.enableButton(positiveButton);
                }
                // The counter uses the untrimmed length even though the saved memo is trimmed. At
                // exactly 30 it switches to the primary colour.
                int num = memo.length();
                memoNum.setText(String.format("%s/30", num));
                memoNum.setTextColor(num == 30 ? DarkModeManager.instance.getAdaptiveColor(R.color.colorPrimary) :
                        context.getResources().getColor(R.color.color_gray_1));
            }
        });
        // The button is disabled first, and the existing memo is written into the field only after
        // the watcher is attached. The watcher therefore runs and sets the button and counter from
        // that memo, while an item with no memo leaves the button disabled.
        EquipHelper.disableButton(positiveButton);
        memoEdit.setText(equip.memo);
        // Places the cursor after the pre-filled memo.
        memoEdit.setSelection(memoEdit.getText().length());
    }

    /**
     * priceCent is the value that was sent: the typed whole-unit price times 100.
     */
    public interface PriceCallback {
        void onPriceSet(long priceCent);
    }

    /**
     * memo is the trimmed text that was saved, which may be empty.
     */
    public interface MemoCallback {
        void onMemoSet(String memo);
    }
}
