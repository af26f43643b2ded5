/*
 * Static helpers that open the equip detail screen and handle equip data for it. The open methods
 * build an intent keyed by eid, game order serial number or fid, add any scan action and extra
 * bundle, and stamp a fixed product extra. Equip JSON is handled in two steps: parse equip lists
 * from a response, then rewrite an encoded "equip_desc" to plain text, trying the packed
 * "@key@body@" form before the server-key form. An adult-verification dialog uses a link that
 * fetches a web ticket and opens the returned URL. The rest are bitmap, time, button and settings
 * utilities, and the only shared state is the no-op click listener.
 */
package account.login;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.Base64;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.StringRes;

import app.thunder.ThunderInitializer;
import app.darkmode.DarkModeManager;

import com.netease.cbg.R;
import com.netease.cbg.activities.AddOrderActivity;
import com.netease.cbg.common.BuildType;
import com.netease.cbg.common.EventTracker;
import com.netease.cbg.common.ProductContext;
import com.netease.cbg.common.SecurityCrypto;
import com.netease.cbg.headline.library.model.Headline;
import com.netease.cbg.models.Equip;
import com.netease.cbg.opentracing.TracingHelper;
import com.netease.cbg.urssdk.URSdkHelper;
import com.netease.cbg.urssdk.model.UrsAccountInfo;
import com.netease.cbg.util.CrashReportManager;
import com.netease.cbg.util.WebNavigator;
import com.netease.cbgbase.common.LogHelper;
import com.netease.cbgbase.net.HttpClient;
import com.netease.cbgbase.utils.DialogHelper;
import com.netease.cbgbase.utils.JsonBundleUtils;
import com.netease.cbgbase.utils.ToastUtils;
import com.netease.loginapi.expose.vo.LoginOptions;
import com.netease.loginapi.expose.vo.WebTicket;
import com.netease.xyqcbg.activities.EquipDetailActivity;
import com.netease.xyqcbg.activities.OrderConfirmActivity;
import com.netease.xyqcbg.statis.action.ScanAction;

import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import ui.richtext.RichText;

public class EquipHelper {

    // 打开装备详情
    public static void openEquipDetail(Context context, Equip equip, ScanAction action) {
        startEquipDetail(context, equip, action, null);
    }

    // 打开装备详情(不拆分)
    public static void openEquipDetailNotSplit(Context context, Equip equip, ScanAction action) {
        // The flag and item_sn travel as the extras bundle, so startEquipDetail applies them after
        // its own keys.
        Bundle bundle = new Bundle();
        bundle.putBoolean("key_equip_detail_type_not_split", true);
        bundle.putString("key_param_item_sn", equip.item_sn);
        startEquipDetail(context, equip, action, bundle);
    }

    /**
     * Prefers eid as the lookup key and falls back to game_ordersn when eid is empty; non-release
     * builds also toast a warning in that case.
     */
    public static void startEquipDetail(Context context, Equip equip, ScanAction action,
                                        Bundle extras) {
        Intent intent = new Intent(context, EquipDetailActivity.class);
        intent.putExtra("key_param_serverid", equip.serverid);
        if (!TextUtils.isEmpty(equip.eid)) {
            intent.putExtra("key_param_eid", equip.eid);
        } else {
            if (!BuildType.isRelease()) {
                ToastUtils.showToastText(context, "测试环境提醒:eid为空，请确认");
            }
            intent.putExtra("key_param_game_ordersn", equip.game_ordersn);
        }
        intent.putExtra("key_storage_type", equip.storage_type);
        intent.putExtra("key_tag", equip.tag);
        if (!TextUtils.isEmpty(equip.reco_request_id)) {
            intent.putExtra("key_reco_request_id", equip.reco_request_id);
        }
        // The action goes through clone() before the equip's tag_key payload and tag are appended,
        // so this call does not append to the caller's action object.
        if (action != null) {
            intent.putExtra("key_scan_action",
                    action.clone()
                            .appendTagPayload(equip.tag_key)
                            .addTag(equip.tag)
            );
        }
        // putExtras runs after the fixed keys, so a caller's bundle can override any of them
        // except "product", which addProductExtra writes last.
        if (extras != null) {
            intent.putExtras(extras);
        }
        addProductExtra(intent);
        // The tracing span starts just before the activity launch and only when a default product
        // factory is set; otherwise the screen opens untraced.
        if (ProductContext.getDefaultFactory() != null) {
            TracingHelper.INSTANCE.startSpan(ProductContext.getDefaultFactory().getEquipDetailPageName(), "page_animation");
        }
        context.startActivity(intent);
    }

    // 打开装备详情
    public static void openEquipDetailJson(Context context, JSONObject equip, ScanAction action) {
        openEquipDetailJsonWithBundle(context, equip, action, null);
    }

    // 打开装备详情
    public static void openEquipDetailJsonWithBundle(Context context, JSONObject equip, ScanAction action, Bundle bundle) {
        // The "eid" key alone picks the route. A missing or mistyped serverid, eid or game_ordersn
        // throws JSONException, which ends in the "参数错误" toast and opens nothing.
        try {
            if (equip.has("eid")) {
                openEquipDetailByEid(context, equip.getInt("serverid"), equip.getString("eid"), action, bundle);
            } else {
                openEquipDetailByOrderSn(context, equip.getInt("serverid"), equip.getString("game_ordersn"), action, bundle);
            }
        } catch (JSONException e) {
            e.printStackTrace();
            ToastUtils.showToastText(context, "参数错误");
        }
    }

    @Deprecated
    public static void openEquipDetailByOrderSn(Context context, int serverId, String orderSign,
                                                ScanAction action, Bundle extras) {
        if (!BuildType.isRelease()) {
            ToastUtils.showToastText(context, "测试环境提醒:eid为空，请确认");
        }
        Intent intent = new Intent(context, EquipDetailActivity.class);
        intent.putExtra("key_param_serverid", serverId);
        intent.putExtra("key_param_game_ordersn", orderSign);
        if (action != null) {
            // Unlike startEquipDetail, the payload appended here is the action's own tag value,
            // because these methods receive no Equip.
            intent.putExtra("key_scan_action", action.clone().appendTagPayload(action.getTagValue()));
        }
        if (extras != null) {
            intent.putExtras(extras);
        }
        addProductExtra(intent);
        context.startActivity(intent);
    }

    public static void openEquipDetailByEid(Context context, int serverId, String eid,
                                            ScanAction action, Bundle extras) {
        Intent intent = new Intent(context, EquipDetailActivity.class);
        intent.putExtra("key_param_eid", eid);
        intent.putExtra("key_param_serverid", serverId);
        if (action != null) {
            intent.putExtra("key_scan_action", action.clone().appendTagPayload(action.getTagValue()));
        }
        if (extras != null) {
            intent.putExtras(extras);
        }
        addProductExtra(intent);
        context.startActivity(intent);
    }

    public static void openEquipDetailByFid(Context context, String fid, int serverId,
                                            int storageType, ScanAction action,
                                            Bundle extras) {
        Intent intent = new Intent(context, EquipDetailActivity.class);
        intent.putExtra("key_param_fid", fid);
        intent.putExtra("key_param_serverid", serverId);
        intent.putExtra("key_storage_type", storageType);
        if (action != null) {
            intent.putExtra("key_scan_action", action.clone().appendTagPayload(action.getTagValue()));
        }
        if (extras != null) {
            intent.putExtras(extras);
        }
        addProductExtra(intent);
        context.startActivity(intent);
    }

    /**
     * Every open path calls this last, so the product extra is always present on the launched
     * intent.
     */
    private static void addProductExtra(Intent intent) {
        intent.putExtra("product", "xyq");
    }

    public static void checkSystemTime(Context context) {
        // A non-positive server time means none is known yet, so the check is skipped. The limit
        // is 7 * 3600 * 1000 = 25,200,000 ms, which fits in an int. For example, a phone clock 8
        // hours off is tracked as "phone_system_time_error", but it is shown as a toast only
        // outside release builds.
        long serverTime = HttpClient.getDefault().getServerTime();
        if (serverTime <= 0) {
            return;
        }
        try {
            // 7 小时
            if (serverTime > 0 && Math.abs(serverTime - System.currentTimeMillis()) > 7 * 3600 * 1000) {
                if (!BuildType.isRelease()) {
                    ToastUtils.showToastText(context, "手机系统时间错误，请重新设置");
                }
                EventTracker.getInstance().trackException(
                        "phone_system_time_error", "time not match");
            }
        } catch (Exception exception) {
            exception.printStackTrace();
        }
    }

    /**
     * 合并两张图片为一张图片
     */
    public static Bitmap overlayBitmap(Bitmap mainBitmap, Bitmap secondBitmap) {
        // The second bitmap is drawn centered over a copy of the main one. For a 400x300 main and
        // a 100x100 overlay, it lands at (150, 100). If secondBitmap is null or drawing fails, the
        // Throwable is swallowed and the result may be null.
        if (mainBitmap == null) {
            return null;
        }
        Bitmap watermark = null;
        try {
            int w = mainBitmap.getWidth();
            int h = mainBitmap.getHeight();
            int srcWidth = secondBitmap.getWidth();
            int srcHeight = secondBitmap.getHeight();
            watermark = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
            Canvas cv = new Canvas(watermark);
            cv.drawBitmap(mainBitmap, 0, 0, null);
            cv.drawBitmap(secondBitmap, (w - srcWidth) / 2, (h - srcHeight) / 2, null);
            cv.save();
            cv.restore();
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return watermark;
    }

    /**
     * 按保留范围内最大的边长居中裁剪，并将此边长按指定尺寸缩放
     *
     * @param bitmap              源图
     * @param specifiedSideLength 默认边长
     */
    public static Bitmap cropAndScaleSquare(Bitmap bitmap, int specifiedSideLength) {
        // A null source or a failing createBitmap lands in the catch block, which returns null.
        try {
            int width = bitmap.getWidth();
            int height = bitmap.getHeight();
            int sideLength = Math.min(width, height);
            // sideLength is always the shorter edge. Example for 400x300: the crop is 300x300 from
            // (50, 0); specified 200 scales it down to 200x200, specified 500 scales it up to
            // 500x500.
            Bitmap cropped = Bitmap.createBitmap(bitmap,
                    (bitmap.getWidth() - sideLength) / 2,
                    (bitmap.getHeight() - sideLength) / 2,
                    sideLength,
                    sideLength);
            // A zero or negative specifiedSideLength returns the crop as is. Only positive sizes
            // reach the scale step, so createScaledBitmap never gets a non-positive size.
            if (specifiedSideLength <= 0) {
                return cropped;
            }
            return Bitmap.createScaledBitmap(
                    cropped, specifiedSideLength, specifiedSideLength, true);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    public static String transformDesc(String desc, String key) {
        // A null or empty desc is returned unchanged. If xorChars throws, for example on a null
        // key, the result is null.
        if (TextUtils.isEmpty(desc)) {
            return desc;
        }
        String result = null;
        try {
            result = String.valueOf(SecurityCrypto.xorChars(desc.toCharArray(), key.toCharArray()));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * 对 key 密文 value 进行解密合并
     *
     * @param equip 原始 JSONObject
     */
    public static void decryptEquipDesc(JSONObject equip) {
        String desc = equip.optString("equip_desc");
        // Only a desc wrapped in '@' on both sides is treated as encoded; anything else is left
        // untouched.
        if (!desc.startsWith("@") || !desc.endsWith("@")) {
            return;
        }
        String encryptKey = equip.optString("_k");
        // The "_k" value is decrypted with the app context into the key that the body is XORed
        // with.
        String key = SecurityCrypto.decryptFromServer(
                ThunderInitializer.getAppContext(), encryptKey);
        String body = desc.substring(1, desc.length() - 1);
        String merge = transformDesc(body, key);
        try {
            // If transformDesc returned null, org.json's put with a null value removes
            // "equip_desc" from the object.
            equip.put("equip_desc", merge);
        } catch (JSONException e) {
            CrashReportManager.reportException(e);
        }
    }

    /**
     * 按 “@” 分割 “equip_desc” 为 key 和 body 并转换为明文,
     * 格式不符或失败时改用 decryptEquipDesc
     *
     * @param equip 原始 JSONObject
     */
    public static void decodePackedEquipDesc(JSONObject equip) {
        try {
            String equipDesc = equip.optString("equip_desc");
            // 设计分割后有两个元素[key, body]
            List<CharSequence> list = splitByAtSign(equipDesc);
            if (list.size() != 2) {
                decryptEquipDesc(equip);
            } else {
                String key = (String) list.get(0);
                String body = (String) list.get(1);
                // The body is Base64-decoded to UTF-8 text, which is read as a JSON string before
                // it is XORed with the key.
                byte[] bodyBytes = Base64.decode(body, Base64.DEFAULT);
                String base64Bytes = new String(bodyBytes, StandardCharsets.UTF_8);
                String result = transformDesc(JsonBundleUtils.fromJson(base64Bytes, String.class), key);
                equip.put("equip_desc", result);
            }
        } catch (Exception e) {
            // rollback
            decryptEquipDesc(equip);
        }
    }

    /** An order the server refused because the account is not real-name verified: its message is shown. */
    public static void handleRealNameNotVerify(Activity activity, com.netease.cbg.common.ProductFactory productFactory, JSONObject json) {
        DialogHelper.showMessage(activity, json.optString("msg"));
    }

    /**
     * The disabled look uses the alpha primary color read directly from resources. enableButton
     * restores the primary color through the dark-mode adaptive lookup.
     */
    public static void disableButton(Button button) {
        button.setEnabled(false);
        button.setTextColor(button.getContext().getResources().getColor(R.color.colorPrimaryAlpha));
    }

    public static void enableButton(Button button) {
        button.setEnabled(true);
        button.setTextColor(DarkModeManager.instance.getAdaptiveColor(R.color.colorPrimary));
    }

    /**
     * 分割字符 [CharSequence@Body@]
     *
     * @param input need split CharSequence source
     * @see ArrayList
     * @return result
     */
    public static List<CharSequence> splitByAtSign(CharSequence input) {
        // index (0, 3, 6, 8).length=4
        // result.length=3
        if (input == null || input.length() == 0) {
            return Collections.emptyList();
        }
        // start holds the index of the previous '@' and is -1 until one is seen. The pre-increment
        // turns it into the first index of the segment.
        CharSequence next;
        List<CharSequence> result = new ArrayList<>();
        // do not use start = end + 1
        int start = -1, end;
        for (int i = 0, size = input.length(); i < size; i++) {
            if (input.charAt(i) != '@') {
                continue;
            }
            end = i;
            // Adjacent '@' signs make end equal the incremented start, so empty segments are
            // skipped. For "@ab@cd@", the '@' at 3 adds [1,3) "ab" and the '@' at 6 adds [4,6)
            // "cd".
            if (start != -1 && end > ++start) {
                // [start, end)
                next = input.subSequence(start, end);
                result.add(next);
            }
            // move next
            start = end;
        }
        return result;
    }

    /**
     * duration is in seconds. Anything under 300 reports "5分钟". For example, 1000 gives "16分钟",
     * 3725 gives "1时2分" and 90061 gives "1天1时", which drops minutes once a day is reached.
     */
    public static String formatDuration(long duration) {
        // 秒
        long day = duration / (24 * 60 * 60);
        long hour = (duration - day * 24 * 60 * 60) / (60 * 60);
        long min = (duration - day * 24 * 60 * 60 - hour * 60 * 60) / 60;

        if (duration < 5 * 60) {
            return "5分钟";
        }
        if (day <= 0) {
            return hour > 0 ? String.format("%s时%s分", hour, min) : min + "分钟";
        }
        return String.format("%s天%s时", day, hour);
    }

    public static String reformatDate(String date, String originFormat, String newFormat) {
        // Returns null when either pattern is invalid or the date does not parse; the exception is
        // printed and otherwise ignored.
        try {
            SimpleDateFormat formatL = new SimpleDateFormat(originFormat);
            Date dateTime = formatL.parse(date);
            SimpleDateFormat formatS = new SimpleDateFormat(newFormat);
            String dateStamp = formatS.format(dateTime);
            return dateStamp;
        } catch (Exception ignored) {
            ignored.printStackTrace();
        }
        return null;
    }

    public static void requestTicketAndOpenUrl(final Activity activity, String url) {
        // An empty url does nothing and no callback is registered.
        if (!TextUtils.isEmpty(url)) {
            URSdkHelper.getInstance().getWebTicket(url, new URSdkHelper.WebTicketCallback() {

                @Override
                public void onSuccess2(WebTicket data) {
                    // The page opens only when the ticket carries a recommend URL. The calling
                    // screen is then flagged to re-check binding or refresh when the user returns.
                    if (!TextUtils.isEmpty(data.getRecommendUrl())) {
                        WebNavigator.PageRouter.openUrl(activity, data.getRecommendUrl());
                        if (activity instanceof OrderConfirmActivity) {
                            ((OrderConfirmActivity) activity).setPendingBindCheck(true);
                        } else if (activity instanceof AddOrderActivity) {
                            ((AddOrderActivity) activity).setNeedsRefresh(true);
                        }
                    }
                }

                @Override
                public void onFailure(int errorCode, String errorMsg) {
                    ToastUtils.showToastText(activity, errorMsg);
                    LogHelper.j("fail reason: " + errorMsg);
                }
            });
        }
    }

    @Deprecated
    public static void showToast(Context context, String text) {
        // The text is passed as the title, and an empty string goes into the url slot of
        // openWebPage.
        showMessage(context, text, "");
    }

    @Deprecated
    public static void showToastRes(Context context, String content, @StringRes int resId) {
        // As in showToast, the second argument of showMessage fills the url argument of
        // openWebPage, so the resolved string resource is passed there.
        showMessage(context, content, context.getString(resId));
    }

    @Deprecated
    public static void showMessage(Context context, String title, String text) {
        openWebPage(context, title, text, null);
    }

    @Deprecated
    public static void openWebPage(Context context, String title, String url, Bundle extras) {
        WebNavigator.PageRouter.openUrlWithTitle(context, title, url, extras);
    }

    public static void showAdultTipDialog(final Activity activity, ProductContext productContext, JSONObject obj) {
        // The URL depends on two facts. Without a bound mobile, it is the verify URL with the
        // mobile or account URL URL-encoded as curl. With a bound mobile, it is the mobile or
        // account URL directly. A mobile-type login picks the mobile URL. A missing config or an
        // encoding failure is reported and leaves the URL empty, and the dialog is still shown.
        String ursUrl = "";
        try {
            UrsAccountInfo accountInfo = LoginManager.getInstance().getUrsAccountInfo(activity);
            if (!obj.optBoolean("has_urs_mobile")) {// 未绑过手机号
                if (accountInfo != null && accountInfo.accountType == LoginOptions.AccountType.MOBILE) {// 手机登录
                    ursUrl = productContext.getProductConfig().verifyUrl.value() + "?curl=" +
                            URLEncoder.encode(productContext.getProductConfig().mobileUrl.value(), "UTF-8");
                } else {// 普通登录
                    ursUrl = productContext.getProductConfig().verifyUrl.value() + "?curl=" +
                            URLEncoder.encode(productContext.getProductConfig().accountUrl.value(), "UTF-8");
                }
            } else {// 绑定过手机号
                if (accountInfo != null && accountInfo.accountType == LoginOptions.AccountType.MOBILE) {// 手机登录
                    ursUrl = productContext.getProductConfig().mobileUrl.value();
                } else {// 普通登录
                    ursUrl = productContext.getProductConfig().accountUrl.value();
                }
            }
        } catch (Exception e) {
            CrashReportManager.reportException(e);
        }

        final String finalUrl = ursUrl;

        View contentView = LayoutInflater.from(activity).inflate(R.layout.dialog_adult_tip, null);
        View passAdultContainer = contentView.findViewById(R.id.tv_pass_adult_container);
        View passRoleContainer = contentView.findViewById(R.id.tv_pass_role_container);
        TextView verifyAdultView = contentView.findViewById(R.id.tv_pass_real_name);
        // The layout's role row is hidden and the real-name row is centered without its drawables,
        // so the dialog shows only the adult verification text.
        passRoleContainer.setVisibility(View.GONE);
        passAdultContainer.setVisibility(View.VISIBLE);
        verifyAdultView.setTextColor(DarkModeManager.instance.getAdaptiveColor(activity, R.color.textColor));
        verifyAdultView.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
        ViewGroup.LayoutParams layoutParams = verifyAdultView.getLayoutParams();
        ((FrameLayout.LayoutParams) layoutParams).gravity = Gravity.CENTER_HORIZONTAL;
        verifyAdultView.setLayoutParams(layoutParams);

        TextView tvGo = contentView.findViewById(R.id.tv_go);
        final Dialog d = DialogHelper.builder(activity)
                .setPositiveButton("我知道了", null)
                .setContentView(contentView)
                .create();
        // The config tip text becomes a single "ekey" link. Clicking it requests a ticket for
        // finalUrl and dismisses the dialog, while the positive button only closes it.
        RichText.of(String.format("<a href=ekey>%s</a>", productContext.getProductConfig().tipText.value()))
                .setUrlClickListener(key -> handleAdultTipLink(activity, finalUrl, d, key))
                .into(tvGo);
        d.show();
    }

    public static List<Equip> parseEquipList(JSONObject obj) throws JSONException {
        return parseEquipListFromObject(obj, false);
    }

    public static List<Equip> parseEquipListFromObject(JSONObject obj, boolean withArticles) throws JSONException {
        JSONArray array;
        // When "equips" is present it must be an array, or getJSONArray throws. Otherwise an
        // absent or non-array "equip_list" yields an empty list.
        if (obj.has("equips")) {
            array = obj.getJSONArray("equips");
        } else {
            array = obj.optJSONArray("equip_list");
        }
        return parseEquipArray(array, withArticles);
    }

    public static List<Equip> parseEquipArray(JSONArray array, boolean withArticles) throws JSONException {
        List<Equip> list = new ArrayList<>();
        if (array != null) {
            final int size = array.length();
            JSONObject item;
            for (int i = 0; i < size; i++) {
                item = array.getJSONObject(i);
                Equip equip = null;
                String itemType = item.optString("list_item_type");
                // Items with no type or the type "equip" go through Equip.parse, which is outside
                // the try, so its exceptions reach the caller. Articles are built only when
                // withArticles is true, and any other type is skipped.
                if (TextUtils.isEmpty(itemType) || "equip".equals(itemType)) {
                    equip = Equip.parse(item);
                }
                try {
                    if (withArticles) {
                        if (TextUtils.equals(itemType, "article")) {
                            equip = new Equip();
                            // A Headline parse failure is reported and only that item is skipped.
                            equip.headline = JsonBundleUtils.fromJson(item.toString(), Headline.class);
                            equip.list_item_type = itemType;
                            equip.list_item_id = item.optString("list_item_id");
                        }
                    }
                    if (equip != null) {
                        list.add(equip);
                    }
                } catch (Exception e) {
                    CrashReportManager.reportException(e);
                }

            }
        }
        return list;
    }

    private static boolean handleAdultTipLink(final Activity activity, String url, Dialog dialog,
                                              String key) {
        requestTicketAndOpenUrl(activity, url);
        dialog.dismiss();
        // Returning true tells RichText that the click was handled here.
        return true;
    }

    /**
     * A parent is assumed to be a ViewGroup. The view is returned, so it can be added to another
     * parent in the same expression.
     */
    public static View detachFromParent(View view) {
        if (view.getParent() != null) {
            ViewGroup viewParent = (ViewGroup) view.getParent();
            viewParent.removeView(view);
        }
        return view;
    }

    /**
     * The intent opens this package's details page in system settings. If starting it throws, the
     * general settings screen is opened instead.
     */
    public static void openAppSettings(Context mContext) {
        try {
            if (Build.VERSION.SDK_INT >= 26) {
                Intent localIntent = new Intent();
                localIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                localIntent.setAction("android.settings.APPLICATION_DETAILS_SETTINGS");
                localIntent.addCategory(Intent.CATEGORY_DEFAULT);
                localIntent.setData(Uri.parse("package:" + mContext.getPackageName()));
                mContext.startActivity(localIntent);
            } else {
                Intent localIntent = new Intent();
                localIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                localIntent.setAction("android.settings.APPLICATION_DETAILS_SETTINGS");
                localIntent.addCategory(Intent.CATEGORY_DEFAULT);
                localIntent.setData(Uri.parse("package:" + mContext.getPackageName()));
                mContext.startActivity(localIntent);
            }
        } catch (Exception e) {
            e.printStackTrace();
            mContext.startActivity(new Intent(Settings.ACTION_SETTINGS));
        }
    }


    /**
     * A shared listener that ignores clicks, for views that need a listener that does nothing.
     */
    public static final View.OnClickListener NO_OP_CLICK_LISTENER = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
        }
    };
}
