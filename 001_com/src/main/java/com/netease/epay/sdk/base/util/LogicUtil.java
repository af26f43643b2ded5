package com.netease.epay.sdk.base.util;

import android.content.Context;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;

import androidx.core.hardware.fingerprint.FingerprintManagerCompat;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.netease.epay.sdk.base.core.BaseData;
import com.netease.epay.sdk.base.core.CoreData;
import com.netease.epay.sdk.base.model.EpayBiz;

import java.math.BigDecimal;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/** Small helpers of the SDK's business logic. */
public class LogicUtil {
    /** The scheme of links that start the SDK. */
    public static final String SDK_SCHEME = "epaysdk";

    private LogicUtil() {
    }

    /** Puts a value, ignoring a null key; JSON's own failure cannot happen for these values. */
    public static JSONObject jsonPut(JSONObject json, String key, Object value) {
        if (json == null || key == null) {
            return json;
        }
        try {
            json.put(key, value);
        } catch (JSONException e) {
            LogUtil.e("jsonPut " + key + ": " + e.getMessage());
        }
        return json;
    }

    /** Copies every field of from into to. */
    public static void jsonPutAll(JSONObject to, JSONObject from) {
        if (to == null || from == null) {
            return;
        }
        for (Iterator<String> keys = from.keys(); keys.hasNext(); ) {
            String key = keys.next();
            jsonPut(to, key, from.opt(key));
        }
    }

    public static String getStringByRes(int resId, Object... args) {
        Context context = ModuleUtils.getContext();
        if (context == null) {
            return "";
        }
        return args == null || args.length == 0 ? context.getString(resId) : context.getString(resId, args);
    }

    /** Zero for empty or malformed text. */
    public static BigDecimal getBigDecimalFromString(String text) {
        if (TextUtils.isEmpty(text)) {
            return BigDecimal.ZERO;
        }
        try {
            return new BigDecimal(text.trim());
        } catch (NumberFormatException e) {
            return BigDecimal.ZERO;
        }
    }

    /** The amount with thousands separators, e.g. 1234567 as 1,234,567. */
    public static String getSplitNum(String number) {
        BigDecimal value = getBigDecimalFromString(number);
        return String.format(Locale.ENGLISH, "%,." + Math.max(0, value.scale()) + "f", value);
    }

    /** Hides the middle four digits of an 11-digit mobile; other texts stay as they are. */
    public static String formatPhoneNumber(String phone) {
        if (phone != null && phone.matches("1\\d{10}")) {
            return phone.substring(0, 3) + "****" + phone.substring(7);
        }
        return phone;
    }

    /** A millisecond timestamp as "yyyy-MM-dd HH:mm:ss"; other texts stay as they are. */
    public static String convertTimestampToTime(String timestamp) {
        if (TextUtils.isEmpty(timestamp) || !timestamp.matches("\\d+")) {
            return timestamp;
        }
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ENGLISH).format(new Date(Long.parseLong(timestamp)));
    }

    /** The query parameters of a url, in their order. */
    public static Map<String, String> tearApart(String url) {
        Map<String, String> params = new LinkedHashMap<>();
        if (TextUtils.isEmpty(url)) {
            return params;
        }
        Uri uri = Uri.parse(url);
        for (String name : uri.getQueryParameterNames()) {
            params.put(name, uri.getQueryParameter(name));
        }
        return params;
    }

    /** A link that starts the SDK: its scheme is the SDK's. */
    public static boolean isInvokeSdk(String link) {
        return !TextUtils.isEmpty(link) && SDK_SCHEME.equalsIgnoreCase(Uri.parse(link).getScheme());
    }

    /** A scan-to-pay code: a web link whose path asks for the scan pay page. */
    public static boolean isScanPay(String link) {
        if (TextUtils.isEmpty(link)) {
            return false;
        }
        Uri uri = Uri.parse(link);
        String scheme = uri.getScheme();
        return ("http".equalsIgnoreCase(scheme) || "https".equalsIgnoreCase(scheme))
                && uri.getPath() != null && uri.getPath().contains("scanPay");
    }

    /** The device's CPU has no ARM ABI, which the face and OCR parts need. */
    public static boolean isUnsupportedCpu() {
        for (String abi : Build.SUPPORTED_ABIS) {
            if (abi.startsWith("arm")) {
                return false;
            }
        }
        return true;
    }

    public static boolean isSupportFingerPrint(Context context) {
        FingerprintManagerCompat manager = FingerprintManagerCompat.from(context);
        return manager.isHardwareDetected() && manager.hasEnrolledFingerprints();
    }

    /** Ends the pay business's state: no business runs and its order is forgotten. */
    public static void finishPay() {
        CoreData.biz = EpayBiz.ORIGINAL_BIZ;
        BaseData.getBus().orderId = null;
        BaseData.getBus().originOrderId = null;
    }

    /** Shows the fragment as the page's only content (a dialog fragment as a dialog). */
    public static void showFragmentInActivity(Fragment fragment, FragmentActivity activity) {
        show(fragment, fragment.getClass().getSimpleName(), activity, true, false);
    }

    /** Shows the fragment over what the page shows. */
    public static void showFragmentKeepAll(Fragment fragment, String tag, FragmentActivity activity) {
        show(fragment, tag, activity, false, false);
    }

    /** Shows the fragment and hides the page's others; with keep false they are removed. */
    public static void showFragmentWithHide(Fragment fragment, FragmentActivity activity, boolean keep) {
        show(fragment, fragment.getClass().getSimpleName(), activity, !keep, true);
    }

    private static void show(Fragment fragment, String tag, FragmentActivity activity, boolean removeOthers, boolean hideOthers) {
        if (fragment == null || activity == null || activity.isFinishing()) {
            return;
        }
        FragmentManager fm = activity.getSupportFragmentManager();
        FragmentTransaction tr = fm.beginTransaction();
        for (Fragment other : fm.getFragments()) {
            if (other == fragment) {
                continue;
            }
            if (removeOthers) {
                tr.remove(other);
            } else if (hideOthers) {
                tr.hide(other);
            }
        }
        if (fragment instanceof DialogFragment && !fragment.isAdded()) {
            tr.add(fragment, tag);
        } else if (!fragment.isAdded()) {
            tr.add(android.R.id.content, fragment, tag);
        } else {
            tr.show(fragment);
        }
        tr.commitAllowingStateLoss();
    }
}
