/*
 * Static helpers for equip listings and app setup: parsing equip lists from JSON, pruning and
 * reordering lists, decorating text views and buttons, deriving a persistent device id and rollout
 * buckets from it, and checking whether a product's configuration is loaded. Every method except
 * getDeviceBrand first checks the static thunder field; when it is set and ThunderUtil.canDrop
 * accepts the arguments, ThunderUtil.drop or dropVoid supplies the outcome and the body is
 * skipped, otherwise ThunderUtil.canTrace is called and the body runs. Parsing flows parseEquips
 * or parseEquipList into parseEquipsWithFlag and then parseEquipArray. Identity flows
 * getRolloutRatio to getDeviceIdLegacy to getDeviceId to getOrCreateInstallId, with deviceId and
 * appMd5 as lazily filled static caches shared by all callers.
 */
package com.netease.cbg.util;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ImageSpan;
import android.util.Log;
import android.util.SparseArray;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.netease.cbg.CbgApp;
import com.netease.cbg.R;
import com.netease.cbg.common.ChannelConfig;
import com.netease.cbg.common.ProductContext;
import com.netease.cbg.config.GameListConfig;
import com.netease.cbg.config.ProductResourceHandler;
import com.netease.cbg.headline.library.model.Headline;
import com.netease.cbg.kylin.ThunderUtil;
import com.netease.cbg.kylin.model.Thunder;
import com.netease.cbg.models.Equip;
import com.netease.cbg.setting.CbgSettings;
import com.netease.cbgbase.common.LogHelper;
import com.netease.cbgbase.utils.CollectionUtils;
import com.netease.cbgbase.utils.DisplayUtil;
import com.netease.cbgbase.utils.FileUtils;
import com.netease.cbgbase.utils.JsonBundleUtils;
import com.netease.cbgbase.utils.MediaIntentUtils;
import com.netease.cbgbase.utils.Md5Utils;
import com.netease.cbgbase.utils.StorageUtils;
import com.netease.cbgbase.utils.ToastUtils;

import app.darkmode.DarkModeManager;
import equality.Equatable;
import dranera.MainThreadErrorCatcher;

import java.io.File;
import java.net.UnknownHostException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class EquipUtil {

    /**
     * Process-wide cache of the id built by getDeviceId; once it is non-empty, later calls return
     * it without reading settings.
     */
    private static String deviceId;

    /**
     * Same as parseEquipsWithFlag with parseAll false, so entries typed "article" are dropped and
     * only equip entries are returned.
     */
    public static <T extends Equip> List<Equip> parseEquips(JSONObject json, Class<T> aClass) throws JSONException {
        if (thunder != null) {
            Class[] classes = {JSONObject.class, Class.class};
            if (ThunderUtil.canDrop(new Object[]{json, aClass}, classes, null, thunder, true, 17776)) {
                return (List<Equip>) ThunderUtil.drop(new Object[]{json, aClass}, classes, null, thunder, true, 17776);
            }
        }
        ThunderUtil.canTrace(17776);

        return parseEquipsWithFlag(json, aClass, false);
    }

    /**
     * Picks the array to parse from the response object and hands it to parseEquipArray.
     */
    public static <T extends Equip> List<Equip> parseEquipsWithFlag(JSONObject json, Class<T> aClass, boolean parseAll) throws JSONException {
        if (thunder != null) {
            Class[] classes = {JSONObject.class, Class.class, boolean.class};
            if (ThunderUtil.canDrop(new Object[]{json, aClass, new Boolean(parseAll)}, classes, null, thunder, true, 17777)) {
                return (List<Equip>) ThunderUtil.drop(new Object[]{json, aClass, new Boolean(parseAll)}, classes, null, thunder, true, 17777);
            }
        }
        ThunderUtil.canTrace(17777);

        JSONArray array = null;
        // The "equips" key wins whenever it is present, even if its value is not an array;
        // optJSONArray then yields null and the result is an empty list, with no fallback to
        // "equip_list".
        if (json.has("equips")) {
            array = json.optJSONArray("equips");
        } else {
            array = json.optJSONArray("equip_list");
        }
        return parseEquipArray(array, aClass, parseAll);
    }

    /**
     * Builds a new list from the array entries in order; a null array gives an empty list. Each
     * entry must be a JSON object, because getJSONObject throws JSONException otherwise, and that
     * aborts the whole parse rather than skipping the entry.
     */
    public static <T extends Equip> List<Equip> parseEquipArray(JSONArray array, Class<T> aClass, boolean parseAll) throws JSONException {
        if (thunder != null) {
            Class[] classes = {JSONArray.class, Class.class, boolean.class};
            if (ThunderUtil.canDrop(new Object[]{array, aClass, new Boolean(parseAll)}, classes, null, thunder, true, 17778)) {
                return (List<Equip>) ThunderUtil.drop(new Object[]{array, aClass, new Boolean(parseAll)}, classes, null, thunder, true, 17778);
            }
        }
        ThunderUtil.canTrace(17778);

        List<Equip> list = new ArrayList<Equip>();
        if (array != null) {
            for (int i = 0, n = array.length(); i < n; ++i) {
                JSONObject item = array.getJSONObject(i);
                Equip equip = null;

                String type = item.optString("list_item_type");
                // Entries with no type or with type "equip" are parsed as the requested Equip
                // subclass. Any other type leaves equip null unless the article branch below fills
                // it.
                if (TextUtils.isEmpty(type) || "equip".equals(type)) {
                    equip = Equip.parse(item, aClass);
                }
                // 解析 article
                try {
                    // Articles are kept only when parseAll is set. Each becomes a bare Equip
                    // carrying the parsed Headline plus the item type and id, so callers can tell
                    // them apart by list_item_type.
                    if (parseAll && TextUtils.equals(type, "article")) {
                        equip = new Equip();
                        Headline headline = JsonBundleUtils.fromJson(item.toString(), Headline.class);
                        equip.headline = headline;
                        equip.list_item_type = type;
                        equip.list_item_id = item.optString("list_item_id");
                    }

                    // Unknown types, article entries when parseAll is false, and equips for which
                    // Equip.parse returned null all end here and are skipped.
                    if (equip == null) {
                        continue;
                    }
                } catch (Exception e) {
                    MainThreadErrorCatcher.reportException(e);
                    continue;
                }
                list.add(equip);
            }
        }
        return list;
    }

    /**
     * Removes from ts, in place, the first element matching each entry of toRemoves by isEqual.
     * For example, ts [a, b, a] with toRemoves [a] leaves [b, a], while toRemoves [a, a] leaves
     * [b]. A null or empty toRemoves returns without touching ts.
     */
    public static <T extends Equatable> void removeAllItems(List<T> ts, List<T> toRemoves) {
        if (thunder != null) {
            Class[] classes = {List.class, List.class};
            if (ThunderUtil.canDrop(new Object[]{ts, toRemoves}, classes, null, thunder, true, 17796)) {
                ThunderUtil.dropVoid(new Object[]{ts, toRemoves}, classes, null, thunder, true, 17796);
                return;
            }
        }
        ThunderUtil.canTrace(17796);

        if (CollectionUtils.isEmpty(toRemoves)) {
            return;
        }

        // Iterating over a copy keeps the loop valid even when toRemoves is the same list object
        // as ts, since removals from ts then cannot disturb the iteration.
        ArrayList<T> removes = new ArrayList<T>(toRemoves);
        for (T item : removes) {
            int index = indexOfItem(ts, item);
            if (index != -1) {
                ts.remove(index);
            }
        }
    }

    /**
     * Hands url to MediaIntentUtils.copyToClipboard and shows the toast only when toast text is
     * given; no activity is started here.
     */
    public static void copyAndOpen(Context context, String url, String toast) {
        if (thunder != null) {
            Class[] classes = {Context.class, String.class, String.class};
            if (ThunderUtil.canDrop(new Object[]{context, url, toast}, classes, null, thunder, true, 17804)) {
                ThunderUtil.dropVoid(new Object[]{context, url, toast}, classes, null, thunder, true, 17804);
                return;
            }
        }
        ThunderUtil.canTrace(17804);

        MediaIntentUtils.copyToClipboard(context, url, url);
        if (!TextUtils.isEmpty(toast)) {
            ToastUtils.showToastText(context, toast);
        }
    }

    /**
     * Prepends an image of the drawable resource to the view's current text, drawn at its
     * intrinsic size and aligned to the baseline. The text gains the four-character prefix "aaa ",
     * and the image span covers its first three characters, so the space stays as the gap between
     * icon and text.
     */
    public static void setLeadingIcon(Context context, TextView textView, int res) {
        if (thunder != null) {
            Class[] classes = {Context.class, TextView.class, int.class};
            if (ThunderUtil.canDrop(new Object[]{context, textView, new Integer(res)}, classes, null, thunder, true, 17784)) {
                ThunderUtil.dropVoid(new Object[]{context, textView, new Integer(res)}, classes, null, thunder, true, 17784);
                return;
            }
        }
        ThunderUtil.canTrace(17784);

        String oldText = textView.getText().toString();
        String replaceText = "aaa " + oldText;
        SpannableString ss = new SpannableString(replaceText);
        Drawable drawable = context.getResources().getDrawable(res);
        int w = drawable.getIntrinsicWidth();
        int h = drawable.getIntrinsicHeight();
        drawable.setBounds(0, 0, w, h);
        ImageSpan var = new ImageSpan(drawable, ImageSpan.ALIGN_BASELINE);
        // Exclusive-exclusive bounds keep characters later inserted at either edge of the span out
        // of the image.
        ss.setSpan(var, 0, 3, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        textView.setText(ss);
    }

    /**
     * Works like setLeadingIcon but decorates the given text, replacing whatever the view showed
     * before.
     */
    public static void setLeadingIconWithText(Context context, TextView textView, String text, int res) {
        if (thunder != null) {
            Class[] classes = {Context.class, TextView.class, String.class, int.class};
            if (ThunderUtil.canDrop(new Object[]{context, textView, text, new Integer(res)}, classes, null, thunder, true, 17783)) {
                ThunderUtil.dropVoid(new Object[]{context, textView, text, new Integer(res)}, classes, null, thunder, true, 17783);
                return;
            }
        }
        ThunderUtil.canTrace(17783);

        String replaceText = "aaa " + text;
        SpannableString ss = new SpannableString(replaceText);
        Drawable drawable = context.getResources().getDrawable(res);
        int w = drawable.getIntrinsicWidth();
        int h = drawable.getIntrinsicHeight();
        drawable.setBounds(0, 0, w, h);
        ImageSpan var = new ImageSpan(drawable, ImageSpan.ALIGN_BASELINE);
        ss.setSpan(var, 0, 3, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        textView.setText(ss);
    }

    /**
     * Appends a 20dp square icon after the view's current text, bottom-aligned. The suffix " aaa"
     * is added and the span covers its last three characters; for "Price" the text becomes "Price
     * aaa" with the image over indices 6 to 9.
     */
    public static void setTrailingIcon(Context context, TextView textView, int res) {
        if (thunder != null) {
            Class[] classes = {Context.class, TextView.class, int.class};
            if (ThunderUtil.canDrop(new Object[]{context, textView, new Integer(res)}, classes, null, thunder, true, 17785)) {
                ThunderUtil.dropVoid(new Object[]{context, textView, new Integer(res)}, classes, null, thunder, true, 17785);
                return;
            }
        }
        ThunderUtil.canTrace(17785);

        String oldText = textView.getText().toString();
        String replaceText = oldText + " aaa";
        SpannableString ss = new SpannableString(replaceText);
        Drawable drawable = context.getResources().getDrawable(res);
        // The size is fixed in dp instead of taken from the drawable, so icons with any intrinsic
        // size render the same.
        int w = DisplayUtil.dp2px(context, 20f);
        int h = DisplayUtil.dp2px(context, 20f);
        drawable.setBounds(0, 0, w, h);
        ImageSpan var = new ImageSpan(drawable, ImageSpan.ALIGN_BOTTOM);
        ss.setSpan(var, replaceText.length() - 3, replaceText.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        textView.setText(ss);
    }

    /**
     * Installs a FocusClearListener on input, replacing any focus listener it already had. The
     * icon is updated only on focus changes; typing while the field is focused does not update it
     * through this code.
     */
    public static void bindClearIcon(EditText input, ImageView clearIcon) {
        if (thunder != null) {
            Class[] classes = {EditText.class, ImageView.class};
            if (ThunderUtil.canDrop(new Object[]{input, clearIcon}, classes, null, thunder, true, 17786)) {
                ThunderUtil.dropVoid(new Object[]{input, clearIcon}, classes, null, thunder, true, 17786);
                return;
            }
        }
        ThunderUtil.canTrace(17786);

        FocusClearListener listener = new FocusClearListener(clearIcon, input);
        input.setOnFocusChangeListener(listener);
    }

    /**
     * Two-group case of splitListEvenly.
     */
    public static <T> List<T> splitList(List<T> ts, int eachCount) {
        if (thunder != null) {
            Class[] classes = {List.class, int.class};
            if (ThunderUtil.canDrop(new Object[]{ts, new Integer(eachCount)}, classes, null, thunder, true, 17798)) {
                return (List<T>) ThunderUtil.drop(new Object[]{ts, new Integer(eachCount)}, classes, null, thunder, true, 17798);
            }
        }
        ThunderUtil.canTrace(17798);

        return splitListEvenly(ts, eachCount, 2);
    }

    /**
     * Returns a new list in which the first groupCount blocks of eachCount items keep their order,
     * and every later item is appended to a block round-robin. With items 0..6, eachCount 2 and
     * groupCount 2, items 4 and 6 join block 0 and item 5 joins block 1, giving 0,1,4,6,2,3,5. A
     * list no longer than eachCount times groupCount comes back as an unchanged copy.
     */
    public static <T> List<T> splitListEvenly(List<T> ts, int eachCount, int groupCount) {
        if (thunder != null) {
            Class[] classes = {List.class, int.class, int.class};
            if (ThunderUtil.canDrop(new Object[]{ts, new Integer(eachCount), new Integer(groupCount)}, classes, null, thunder, true, 17799)) {
                return (List<T>) ThunderUtil.drop(new Object[]{ts, new Integer(eachCount), new Integer(groupCount)}, classes, null, thunder, true, 17799);
            }
        }
        ThunderUtil.canTrace(17799);

        List<T> finalOutList = new ArrayList<T>();
        if (CollectionUtils.isEmpty(ts)) {
            return finalOutList;
        }

        // Reordering happens only for longer lists, which also keeps every subList range below
        // inside ts.
        if (ts.size() > eachCount * groupCount) {
            // items past the first groups are spread round-robin over the groups
            SparseArray<List<T>> sparseArrays = new SparseArray<List<T>>();
            for (int i = 0; i < groupCount; i++) {
                sparseArrays.put(i, new ArrayList<T>());
            }

            // The index modulo groupCount picks the block, so extra items rotate among the blocks
            // starting at block 0.
            for (int i = eachCount * groupCount; i < ts.size(); ++i) {
                List<T> group = sparseArrays.get(i % groupCount);
                group.add(ts.get(i));
            }

            for (int i = 0; i < groupCount; i++) {
                // Each output block is its original slice followed by the extras collected for it.
                List<T> inList = ts.subList(i * eachCount, (i + 1) * eachCount);
                finalOutList.addAll(inList);
                finalOutList.addAll(sparseArrays.get(i));
            }
        } else {
            finalOutList.addAll(ts);
        }
        return finalOutList;
    }

    /**
     * Flattens a Bundle into string values. Numbers go through String.valueOf, so Integer 5 gives
     * "5" and Double 1 gives "1.0"; strings are kept as they are and other objects use toString.
     * Keys mapped to null are left out, and a null bundle gives an empty map.
     */
    public static Map<String, String> bundleToMap(Bundle bundle) {
        if (thunder != null) {
            Class[] classes = {Bundle.class};
            if (ThunderUtil.canDrop(new Object[]{bundle}, classes, null, thunder, true, 17791)) {
                return (Map<String, String>) ThunderUtil.drop(new Object[]{bundle}, classes, null, thunder, true, 17791);
            }
        }
        ThunderUtil.canTrace(17791);

        if (bundle == null) {
            return new HashMap<String, String>();
        }

        Map<String, String> map = new HashMap<String, String>();
        Set<String> keys = bundle.keySet();
        for (String key : keys) {
            Object value = bundle.get(key);
            if (value instanceof Integer) {
                map.put(key, String.valueOf(((Integer) value).intValue()));
            } else if (value instanceof Long) {
                map.put(key, String.valueOf(((Long) value).longValue()));
            } else if (value instanceof Double) {
                map.put(key, String.valueOf(((Double) value).doubleValue()));
            } else if (value instanceof Float) {
                map.put(key, String.valueOf(((Float) value).floatValue()));
            } else if (value instanceof String) {
                map.put(key, (String) value);
            } else if (value != null) {
                map.put(key, value.toString());
            }
        }
        return map;
    }

    /**
     * Opens the dialer with the number filled in through an ACTION_VIEW intent on a tel: URI; the
     * call itself is not placed.
     */
    public static void dialPhone(Context context, String phone) {
        if (thunder != null) {
            Class[] classes = {Context.class, String.class};
            if (ThunderUtil.canDrop(new Object[]{context, phone}, classes, null, thunder, true, 17790)) {
                ThunderUtil.dropVoid(new Object[]{context, phone}, classes, null, thunder, true, 17790);
                return;
            }
        }
        ThunderUtil.canTrace(17790);

        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setData(Uri.parse("tel:" + phone));
        context.startActivity(intent);
    }

    /**
     * Only an Activity can report finishing; any other context, such as an application context,
     * gives false.
     */
    public static boolean isActivityFinishing(Context ctx) {
        if (thunder != null) {
            Class[] classes = {Context.class};
            if (ThunderUtil.canDrop(new Object[]{ctx}, classes, null, thunder, true, 17800)) {
                return (Boolean) ThunderUtil.drop(new Object[]{ctx}, classes, null, thunder, true, 17800);
            }
        }
        ThunderUtil.canTrace(17800);

        if (ctx instanceof Activity) {
            return ((Activity) ctx).isFinishing();
        }
        return false;
    }

    /**
     * Checks that a product's configuration is loaded. It first requires the must-have function
     * keys. Only if they exist does it require a non-empty server area list (when checkServerList
     * is set), or otherwise ProductResourceHandler reporting all configs ready. An exception from
     * any lookup returns false without logging; otherwise each missing part is logged on its own
     * line before the combined result is returned.
     */
    private static boolean hasProductData(String gameOrigin) {
        if (thunder != null) {
            Class[] classes = {String.class};
            if (ThunderUtil.canDrop(new Object[]{gameOrigin}, classes, null, thunder, true, 17780)) {
                return (Boolean) ThunderUtil.drop(new Object[]{gameOrigin}, classes, null, thunder, true, 17780);
            }
        }
        ThunderUtil.canTrace(17780);

        boolean funcOk = false;
        // serverOk starts true so that a missing function key is logged only as the function
        // problem, not also as missing server config.
        boolean serverOk = true;
        try {
            funcOk = ProductContext.getOrCreateFactory(gameOrigin).getProductConfig().mustHaveKeyGroup.hasMustHaveKey();
            if(funcOk){
                if(ProductContext.getOrCreateFactory(gameOrigin).getProductConfig().checkServerList
                        && CollectionUtils.isEmpty(ProductContext.getOrCreateFactory(gameOrigin).getProductRegistry().serverAreas)){
                    serverOk = false;
                }else{
                    serverOk = ProductResourceHandler.instance.isAllConfigsReady(ProductContext.getOrCreateFactory(gameOrigin));
                }
            }
        } catch (Exception e) {
            return false;
        }
        if (!funcOk || !serverOk) {
            StringBuilder stringBuilder = new StringBuilder();
            if (!funcOk) {
                stringBuilder.append("\n");
                stringBuilder.append("app_functions异常");
            }
            if (!serverOk) {
                stringBuilder.append("\n");
                stringBuilder.append("缺少其他核心配置： app_server_list2.json或者其他");
            }
            LogHelper.debug("checkHasProductData", gameOrigin + "配置缺失： " + stringBuilder);
        }
        return funcOk && serverOk;
    }

    /**
     * Reports whether a product can be used; a null origin gives false. Each computed result is
     * stored in the factory's dataReady flag, but only true short-circuits later calls. A false
     * result is therefore recomputed on every call until the game is listed and its data is
     * present.
     */
    public static boolean isProductEnabled(String gameOrigin) {
        if (thunder != null) {
            Class[] classes = {String.class};
            if (ThunderUtil.canDrop(new Object[]{gameOrigin}, classes, null, thunder, true, 17779)) {
                return (Boolean) ThunderUtil.drop(new Object[]{gameOrigin}, classes, null, thunder, true, 17779);
            }
        }
        ThunderUtil.canTrace(17779);

        if (gameOrigin == null) {
            return false;
        }

        if(ProductContext.getOrCreateFactory(gameOrigin).dataReady){
            return true;
        }

        // The && means hasProductData runs only for games that GameListConfig knows about.
        boolean result = GameListConfig.getInstance().isGameExists(gameOrigin) && hasProductData(gameOrigin);
        ProductContext.getOrCreateFactory(gameOrigin).dataReady = result;
        return result;
    }

    /**
     * Requires the pattern to match the whole sequence, so pattern "a" does not match "ab".
     * Invalid patterns and null arguments throw inside the try and give false.
     */
    public static boolean matchesRegex(String sequence, String pattern) {
        if (thunder != null) {
            Class[] classes = {String.class, String.class};
            if (ThunderUtil.canDrop(new Object[]{sequence, pattern}, classes, null, thunder, true, 17787)) {
                return (Boolean) ThunderUtil.drop(new Object[]{sequence, pattern}, classes, null, thunder, true, 17787);
            }
        }
        ThunderUtil.canTrace(17787);

        try {
            Pattern p = Pattern.compile(pattern);
            return p.matcher(sequence).matches();
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * Includes the device when ratio is at least its bucket from getRolloutRatio, with both
     * compared as floats. The bucket depends only on the device id and key, so a device keeps the
     * same answer while ratio is unchanged. For bucket 0.3456, ratio 0.5 includes the device and
     * ratio 0.3 does not.
     */
    public static boolean isInRollout(String key, double ratio) {
        if (thunder != null) {
            Class[] classes = {String.class, double.class};
            if (ThunderUtil.canDrop(new Object[]{key, new Double(ratio)}, classes, null, thunder, true, 17770)) {
                return (Boolean) ThunderUtil.drop(new Object[]{key, new Double(ratio)}, classes, null, thunder, true, 17770);
            }
        }
        ThunderUtil.canTrace(17770);

        double userRatio = EquipUtil.getRolloutRatio(key);
        return (float) ratio >= (float) userRatio;
    }

    /**
     * Copies a file or a directory tree to dest, creating missing directories. It returns false
     * when src does not exist, or as soon as any child copy fails; anything already copied stays
     * in place.
     */
    public static boolean copyRecursively(File src, File dest) {
        if (thunder != null) {
            Class[] classes = {File.class, File.class};
            if (ThunderUtil.canDrop(new Object[]{src, dest}, classes, null, thunder, true, 17794)) {
                return (Boolean) ThunderUtil.drop(new Object[]{src, dest}, classes, null, thunder, true, 17794);
            }
        }
        ThunderUtil.canTrace(17794);

        if (!src.exists()) {
            return false;
        }
        if (src.isDirectory()) {
            if (!dest.exists()) {
                dest.mkdirs();
            }
            // Children are copied depth-first under the same names, and the first failure stops
            // the remaining siblings.
            for (File child : src.listFiles()) {
                if (!copyRecursively(child, new File(dest, child.getName()))) {
                    return false;
                }
            }
            return true;
        }
        return FileUtils.copyFile(src, dest);
    }

    /**
     * Disables the button and sets its text to the colorPrimary_alpha1 resource color;
     * enableButton restores the enabled look.
     */
    public static void disableButton(Button btn) {
        if (thunder != null) {
            Class[] classes = {Button.class};
            if (ThunderUtil.canDrop(new Object[]{btn}, classes, null, thunder, true, 17792)) {
                ThunderUtil.dropVoid(new Object[]{btn}, classes, null, thunder, true, 17792);
                return;
            }
        }
        ThunderUtil.canTrace(17792);

        btn.setEnabled(false);
        btn.setTextColor(btn.getContext().getResources().getColor(R.color.colorPrimary_alpha1));
    }

    /**
     * Re-enables the button with the primary color as adapted by DarkModeManager, whereas
     * disableButton reads its color straight from resources.
     */
    public static void enableButton(Button btn) {
        if (thunder != null) {
            Class[] classes = {Button.class};
            if (ThunderUtil.canDrop(new Object[]{btn}, classes, null, thunder, true, 17793)) {
                ThunderUtil.dropVoid(new Object[]{btn}, classes, null, thunder, true, 17793);
                return;
            }
        }
        ThunderUtil.canTrace(17793);

        btn.setEnabled(true);
        btn.setTextColor(DarkModeManager.instance.getAdaptiveColor(R.color.colorPrimary));
    }

    /**
     * Linear search returning the index of the first element whose isEqual accepts item, or -1.
     * Matching uses each element's isEqual, not equals, and calls it on every element, so elements
     * must be non-null.
     */
    @Deprecated
    public static <T extends Equatable> int indexOfItem(List<T> ts, T item) {
        if (thunder != null) {
            Class[] classes = {List.class, Equatable.class};
            if (ThunderUtil.canDrop(new Object[]{ts, item}, classes, null, thunder, true, 17797)) {
                return (Integer) ThunderUtil.drop(new Object[]{ts, item}, classes, null, thunder, true, 17797);
            }
        }
        ThunderUtil.canTrace(17797);

        for (int i = 0, n = ts.size(); i < n; ++i) {
            T element = ts.get(i);
            if (element.isEqual(item)) {
                return i;
            }
        }
        return -1;
    }

    /**
     * Returns whatever TestUrlHelper.resolveTestUrl makes of the text.
     */
    public static String transformText(String srcText) {
        if (thunder != null) {
            Class[] classes = {String.class};
            if (ThunderUtil.canDrop(new Object[]{srcText}, classes, null, thunder, true, 17795)) {
                return (String) ThunderUtil.drop(new Object[]{srcText}, classes, null, thunder, true, 17795);
            }
        }
        ThunderUtil.canTrace(17795);

        return TestUrlHelper.resolveTestUrl(srcText);
    }

    /**
     * Renders a duration in seconds as Chinese text, with integer division dropping leftover
     * seconds. Anything under 300 seconds reads as five minutes. 600 gives 10 minutes with no hour
     * part, 3725 gives 1 hour 2 minutes, and 90000 gives 1 day 1 hour, because minutes are dropped
     * once a full day is reached.
     */
    public static String formatDuration(long seconds) {
        if (thunder != null) {
            Class[] classes = {long.class};
            if (ThunderUtil.canDrop(new Object[]{new Long(seconds)}, classes, null, thunder, true, 17789)) {
                return (String) ThunderUtil.drop(new Object[]{new Long(seconds)}, classes, null, thunder, true, 17789);
            }
        }
        ThunderUtil.canTrace(17789);

        long day = seconds / (24 * 60 * 60);
        long hour = (seconds - day * 24 * 60 * 60) / 3600;
        long minute = (seconds - day * 24 * 60 * 60 - hour * 3600) / 60;
        // The five-minute floor is checked before the computed parts are used, so zero and
        // negative inputs also land here.
        if (seconds < 300) {
            return "5分钟";
        } else if (day <= 0) {
            return hour > 0 ? String.format("%s小时%s分钟", hour, minute) : minute + "分钟";
        } else {
            return String.format("%s天%s小时", day, hour);
        }
    }

    /**
     * Parses originDate with originFormat and renders it again with transFormat, both in the
     * default locale. A parse or pattern error is reported and yields null, so callers must handle
     * null.
     */
    public static String reformatDate(String originDate, String originFormat, String transFormat) {
        if (thunder != null) {
            Class[] classes = {String.class, String.class, String.class};
            if (ThunderUtil.canDrop(new Object[]{originDate, originFormat, transFormat}, classes, null, thunder, true, 17788)) {
                return (String) ThunderUtil.drop(new Object[]{originDate, originFormat, transFormat}, classes, null, thunder, true, 17788);
            }
        }
        ThunderUtil.canTrace(17788);

        try {
            SimpleDateFormat format = new SimpleDateFormat(originFormat);
            Date date = format.parse(originDate);
            format = new SimpleDateFormat(transFormat);
            return format.format(date);
        } catch (Exception e) {
            MainThreadErrorCatcher.reportException(e);
        }
        return null;
    }

    /**
     * Prefers the app-specific directory on external storage when it is mounted, and falls back to
     * the internal files directory otherwise.
     */
    public static File getAppFilesDir(Context context) {
        if (thunder != null) {
            Class[] classes = {Context.class};
            if (ThunderUtil.canDrop(new Object[]{context}, classes, null, thunder, true, 17803)) {
                return (File) ThunderUtil.drop(new Object[]{context}, classes, null, thunder, true, 17803);
            }
        }
        ThunderUtil.canTrace(17803);

        if (StorageUtils.isExternalStorageMounted()) {
            return context.getExternalFilesDir(null);
        } else {
            return context.getFilesDir();
        }
    }


    /**
     * Joins the current thread's stack frames at indices 0 through maxLevel, one per line.
     * maxLevel 3 yields up to four lines, and a negative maxLevel yields an empty string. The
     * captured trace includes this method's own frame, and the frames of the stack-walking call
     * sit above it.
     */
    public static String getStackTraceUpTo(int maxLevel) {
        if (thunder != null) {
            Class[] classes = {int.class};
            if (ThunderUtil.canDrop(new Object[]{new Integer(maxLevel)}, classes, null, thunder, true, 17802)) {
                return (String) ThunderUtil.drop(new Object[]{new Integer(maxLevel)}, classes, null, thunder, true, 17802);
            }
        }
        ThunderUtil.canTrace(17802);

        StackTraceElement[] stackTraceElements = Thread.currentThread().getStackTrace();
        StringBuilder builder = new StringBuilder();
        for (int i = 0; i < stackTraceElements.length; i++) {
            if (i <= maxLevel) {
                builder.append(stackTraceElements[i].toString());
                builder.append("\n");
            }
        }
        return builder.toString();
    }

    /**
     * Returns a per-install id, checked in this order: the static cache, the persisted cbgAppUuid
     * setting, then a new value built from getOrCreateInstallId. Ids built for non-normal channels
     * are prefixed with the channel platform and a dot. The result is saved to cbgAppUuid, so
     * later launches reuse it.
     */
    @SuppressLint("HardwareIds")
    public static String getDeviceId() {
        if (thunder != null && ThunderUtil.canDrop(new Object[]{}, null, null, thunder, true, 17773)) {
            return (String) ThunderUtil.drop(new Object[]{}, null, null, thunder, true, 17773);
        }
        ThunderUtil.canTrace(17773);

        if (!TextUtils.isEmpty(deviceId)) {
            return deviceId;
        }

        // 从缓存中获取
        String uuid = CbgSettings.getInstance().cbgAppUuid.getValue();
        if (!TextUtils.isEmpty(uuid)) {
            deviceId = uuid;
            return deviceId;
        }

        // 通过 安装渠道 创建新的id
        String androidId = getOrCreateInstallId();
        // The prefix is added only when a new id is built; an id already saved in cbgAppUuid keeps
        // the form it was stored with, even if the channel differs later.
        if (!ChannelConfig.getInstance().isNormalType()) {
            androidId = ChannelConfig.getInstance().getPlatform() + "." + androidId;
        }
        deviceId = androidId;

        // 保存缓存
        CbgSettings.getInstance().cbgAppUuid.setValue(androidId);
        return deviceId;
    }

    /**
     * The context is ignored; the result is exactly getDeviceId().
     */
    @Deprecated
    public static String getDeviceIdLegacy(Context context) {
        if (thunder != null) {
            Class[] classes = {Context.class};
            if (ThunderUtil.canDrop(new Object[]{context}, classes, null, thunder, true, 17772)) {
                return (String) ThunderUtil.drop(new Object[]{context}, classes, null, thunder, true, 17772);
            }
        }
        ThunderUtil.canTrace(17772);

        return getDeviceId();
    }

    /**
     * Resolves the web resource url for resourceName through ProductResourceHandler, passing
     * productContext on even when it is null.
     */
    @Deprecated
    public static String getProductResource(String resourceName, @Nullable ProductContext productContext) {
        if (thunder != null) {
            Class[] classes = {String.class, ProductContext.class};
            if (ThunderUtil.canDrop(new Object[]{resourceName, productContext}, classes, null, thunder, true, 17782)) {
                return (String) ThunderUtil.drop(new Object[]{resourceName, productContext}, classes, null, thunder, true, 17782);
            }
        }
        ThunderUtil.canTrace(17782);

        return ProductResourceHandler.instance.getWebResourceUrl(productContext, resourceName);
    }

    /**
     * Turns the device id and key into a bucket: hashCode of their concatenation, absolute value,
     * modulo 10000, then divided by 10000, giving steps of 0.0001. A hash of 123456 gives 3456 and
     * so bucket 0.3456. The same device id and key give the same bucket, while different keys
     * place one device in unrelated buckets.
     */
    public static float getRolloutRatio(String key) {
        if (thunder != null) {
            Class[] classes = {String.class};
            if (ThunderUtil.canDrop(new Object[]{key}, classes, null, thunder, true, 17771)) {
                return (Float) ThunderUtil.drop(new Object[]{key}, classes, null, thunder, true, 17771);
            }
        }
        ThunderUtil.canTrace(17771);

        // 获取设备id
        String deviceId = EquipUtil.getDeviceIdLegacy(CbgApp.getContext());
        String hashInput = deviceId + key;
        int hashData = Math.abs(hashInput.hashCode());
        float ratio = (hashData % 10000) / 10000.0f;
        return ratio;
    }

    /**
     * Cached MD5 of the installed package file. On failure it holds "md5 error", which is
     * non-empty, so later calls return it without retrying.
     */
    private static String appMd5;
    public static String getAppMd5() {
        if (thunder != null && ThunderUtil.canDrop(new Object[]{}, null, null, thunder, true, 17767)) {
            return (String) ThunderUtil.drop(new Object[]{}, null, null, thunder, true, 17767);
        }
        ThunderUtil.canTrace(17767);

        if (!TextUtils.isEmpty(appMd5)) {
            return appMd5;
        }
        try {
            // getPackageResourcePath points at the app's installed package file, so the hash
            // covers the whole installed package.
            appMd5 = Md5Utils.md5File(new File(CbgApp.getContext().getApplicationContext().getPackageResourcePath()));
        } catch (Exception e) {
            e.printStackTrace();
            appMd5 = "md5 error";

            // 异常上报
            CrashReportManager.reportException(e);
        }
        return appMd5;
    }

    public static String getDeviceBrand() {
        return Build.BRAND;
    }

    /**
     * Returns the persisted install id, creating it on first use: a random UUID with its dashes
     * removed, which leaves 32 hex characters, saved to the uuidForAndroidIdIsNull setting.
     */
    private static String getOrCreateInstallId() {
        if (thunder != null && ThunderUtil.canDrop(new Object[]{}, null, null, thunder, true, 17774)) {
            return (String) ThunderUtil.drop(new Object[]{}, null, null, thunder, true, 17774);
        }
        ThunderUtil.canTrace(17774);

        String installId = CbgSettings.getInstance().uuidForAndroidIdIsNull.getValue();
        if (TextUtils.isEmpty(installId)) {
            installId = UUID.randomUUID().toString().replace("-", "");
            CbgSettings.getInstance().uuidForAndroidIdIsNull.setValue(installId);
        }
        return installId;
    }

    /**
     * Describes an exception for logging. A null argument gives a fixed message. If the exception
     * or any of its causes is an UnknownHostException, a short label is returned instead of a
     * trace. This matters because Log.getStackTraceString returns an empty string for such chains.
     * Otherwise the full stack trace text is returned.
     */
    public static String getExceptionInfo(Throwable exception) {
        if (thunder != null) {
            Class[] classes = {Throwable.class};
            if (ThunderUtil.canDrop(new Object[]{exception}, classes, null, thunder, true, 17801)) {
                return (String) ThunderUtil.drop(new Object[]{exception}, classes, null, thunder, true, 17801);
            }
        }
        ThunderUtil.canTrace(17801);

        if (exception == null) {
            return "exception is null ";
        }
        Throwable target = exception;
        Throwable unknownHost = null;
        // Walks the cause chain until a cause is null or an UnknownHostException is found.
        while (target != null) {
            if (target instanceof UnknownHostException) {
                unknownHost = target;
                break;
            }
            target = target.getCause();
        }
        if (unknownHost != null) {
            return "UnknownHostException ";
        }
        return Log.getStackTraceString(exception);
    }

    public static String getSupportedAbis() {
        if (thunder != null && ThunderUtil.canDrop(new Object[]{}, null, null, thunder, true, 17768)) {
            return (String) ThunderUtil.drop(new Object[]{}, null, null, thunder, true, 17768);
        }
        ThunderUtil.canTrace(17768);

        // Formats the ABI list with List.toString, for example "[arm64-v8a, armeabi-v7a]".
        return Arrays.asList(Build.SUPPORTED_ABIS) + "";
    }

    /**
     * Same as parseEquips with Equip.class: plain Equip objects, with article entries dropped.
     */
    public static List<Equip> parseEquipList(JSONObject json) throws JSONException {
        if (thunder != null) {
            Class[] classes = {JSONObject.class};
            if (ThunderUtil.canDrop(new Object[]{json}, classes, null, thunder, true, 17775)) {
                return (List<Equip>) ThunderUtil.drop(new Object[]{json}, classes, null, thunder, true, 17775);
            }
        }
        ThunderUtil.canTrace(17775);

        List<Equip> parseList = parseEquipsWithFlag(json, Equip.class, false);
        return parseList;
    }

    // hotfix hook: when set, calls may be redirected through ThunderUtil
    public static Thunder thunder;
}
