/*
 * Collects app-wide static helpers: a device identifier and a MAC address with random fallbacks,
 * screen size, product-data and static-file lookups, several view setup routines, a
 * code-confirmation dialog, regex and time formatting, a dial intent, Bundle conversion and
 * recursive directory copying. The methods do not depend on each other except that getPhoneSerial
 * falls back to getRandomUuid, getMacAddress falls back to generateRandomMacAddress, and copyDir
 * recurses on itself. checkHasProductData and getStaticFileUrl read settings-provided test sources
 * in builds that are not online or not release respectively. Each method first offers the call to
 * ThunderUtil when the static thunder field is set.
 */
package com.netease.cbg.util;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.provider.Settings;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ImageSpan;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.netease.cbg.R;
import com.netease.cbg.common.AppType;
import com.netease.cbg.common.BuildCheck;
import com.netease.cbg.dialog.VerifyConfirmDialog;
import com.netease.cbg.kylin.ThunderUtil;
import com.netease.cbg.kylin.model.Thunder;
import com.netease.cbg.setting.ClientSetting;
import com.netease.cbg.setting.DefaultSetting;
import com.netease.cbgbase.staticfiles.StaticFileManager;
import com.netease.cbgbase.utils.FileUtil;
import com.netease.cbgbase.utils.StringUtil;
import com.netease.cbgbase.utils.ToastUtils;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;
import java.util.Random;
import java.util.UUID;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class CbgAppUtil {
    /**
     * When non-null, each static method asks ThunderUtil.canDrop first and returns its result
     * instead of running the body.
     */
    public static Thunder thunder;

    /**
     * Returns ANDROID_ID, or a persisted random UUID when that setting is null; an empty string is
     * kept as is. For any AppType whose getValue() is not 1, the type's name and a dot are
     * prefixed, so name "x" with id "abc" gives "x.abc".
     */
    public static String getPhoneSerial(Context context) {
        if (thunder != null) {
            Class[] argTypes = new Class[]{Context.class};
            if (ThunderUtil.canDrop(new Object[]{context}, argTypes, null, thunder, true, 3012)) {
                return (String) ThunderUtil.drop(new Object[]{context}, argTypes, null, thunder, true, 3012);
            }
        }
        String phoneSerial = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        if (phoneSerial == null) {
            phoneSerial = getRandomUuid(context);
        }
        if (AppType.getInstance().getValue() != 1) {
            phoneSerial = AppType.getInstance().getName() + "." + phoneSerial;
        }
        return phoneSerial;
    }

    /**
     * The UUID is generated only when ClientSetting.mRandomUUID holds null, and it is stored right
     * away. Later calls therefore return the same value for as long as the setting keeps it.
     */
    private static String getRandomUuid(Context context) {
        if (thunder != null) {
            Class[] argTypes = new Class[]{Context.class};
            if (ThunderUtil.canDrop(new Object[]{context}, argTypes, null, thunder, true, 3013)) {
                return (String) ThunderUtil.drop(new Object[]{context}, argTypes, null, thunder, true, 3013);
            }
        }
        String randomUuid = ClientSetting.getInstance().mRandomUUID.value();
        if (randomUuid == null) {
            randomUuid = UUID.randomUUID().toString();
            ClientSetting.getInstance().mRandomUUID.setValue(randomUuid);
        }
        return randomUuid;
    }

    /**
     * Reads the MAC address from the current Wi-Fi connection info. A null or empty value is
     * replaced by a newly generated random address, which is not stored, so repeated calls can
     * return different values.
     */
    public static String getMacAddress(Activity activity) {
        if (thunder != null) {
            Class[] argTypes = new Class[]{Activity.class};
            if (ThunderUtil.canDrop(new Object[]{activity}, argTypes, null, thunder, true, 3014)) {
                return (String) ThunderUtil.drop(new Object[]{activity}, argTypes, null, thunder, true, 3014);
            }
        }
        WifiManager wifiMan = (WifiManager) activity.getApplicationContext().getSystemService(Activity.WIFI_SERVICE);
        WifiInfo wifiInfo = wifiMan.getConnectionInfo();
        String macAddress = wifiInfo.getMacAddress();
        if (macAddress == null || macAddress.equals("")) {
            macAddress = generateRandomMacAddress();
        }
        return macAddress;
    }

    /**
     * Builds six pairs of uppercase hex digits, each drawn uniformly from the 16 characters in
     * base, and joins them with colons, for example "3F:A0:07:9C:E1:5B" (17 characters). The i < 5
     * check leaves out a colon after the sixth pair.
     */
    private static String generateRandomMacAddress() {
        if (thunder != null) {
            if (ThunderUtil.canDrop(new Object[]{}, null, null, thunder, true, 3015)) {
                return (String) ThunderUtil.drop(new Object[]{}, null, null, thunder, true, 3015);
            }
        }
        StringBuffer sb = new StringBuffer();
        String base = "0123456789ABCDEF";
        Random rand = new Random();
        int len = base.length();
        for (int i = 0; i < 6; i++) {
            int firstIndex = rand.nextInt(len);
            int secondIndex = rand.nextInt(len);
            sb.append(base.charAt(firstIndex));
            sb.append(base.charAt(secondIndex));
            if (i < 5) {
                sb.append(":");
            }
        }
        return sb.toString();
    }

    /**
     * Fills the metrics from the default display and returns a new map holding "width" and
     * "height" in pixels.
     */
    public static Map<String, Integer> getResolution(Activity activity) {
        if (thunder != null) {
            Class[] argTypes = new Class[]{Activity.class};
            if (ThunderUtil.canDrop(new Object[]{activity}, argTypes, null, thunder, true, 3016)) {
                return (Map<String, Integer>) ThunderUtil.drop(new Object[]{activity}, argTypes, null, thunder, true, 3016);
            }
        }
        DisplayMetrics metric = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getMetrics(metric);
        Map<String, Integer> map = new HashMap<>();
        map.put("width", metric.widthPixels);
        map.put("height", metric.heightPixels);
        return map;
    }

    /**
     * In builds that are not online, a key contained in the mSet_CopyGameRecord setting counts as
     * present without asking StaticFileManager. Every other case is answered by
     * StaticFileManager.checkProductData.
     */
    public static boolean checkHasProductData(String productKey) {
        if (thunder != null) {
            Class[] argTypes = new Class[]{String.class};
            if (ThunderUtil.canDrop(new Object[]{productKey}, argTypes, null, thunder, true, 3017)) {
                return (boolean) ThunderUtil.drop(new Object[]{productKey}, argTypes, null, thunder, true, 3017);
            }
        }
        if (!BuildCheck.isOnline() && DefaultSetting.getInstance().mSet_CopyGameRecord.value().contains(productKey)) {
            return true;
        }
        return StaticFileManager.getInstance().checkProductData(productKey);
    }

    /**
     * The business check runs first and wins: for the one business string tested, its icon is
     * shown whatever the platform. A null business falls through, because equals is called on the
     * literal. Otherwise platform 2 shows the Android icon, 1 shows the iOS icon, and any other
     * value hides the view with GONE.
     */
    public static void setPlatformIcon(ImageView platformIcon, int platform, String business) {
        if (thunder != null) {
            Class[] argTypes = new Class[]{ImageView.class, Integer.TYPE, String.class};
            if (ThunderUtil.canDrop(new Object[]{platformIcon, new Integer(platform), business}, argTypes, null, thunder, true, 3018)) {
                ThunderUtil.dropVoid(new Object[]{platformIcon, new Integer(platform), business}, argTypes, null, thunder, true, 3018);
                return;
            }
        }
        if ("oppo".equals(business)) {
            platformIcon.setImageResource(R.drawable.icon_oppo);
            platformIcon.setVisibility(View.VISIBLE);
            return;
        }
        if (platform == 2) {
            platformIcon.setImageResource(R.drawable.ic_android);
            platformIcon.setVisibility(View.VISIBLE);
        } else if (platform == 1) {
            platformIcon.setImageResource(R.drawable.ic_ios);
            platformIcon.setVisibility(View.VISIBLE);
        } else {
            platformIcon.setVisibility(View.GONE);
        }
    }

    public static void showVerifyConfirmDialog(final Context context,
                                               String title,
                                               final DialogInterface.OnClickListener listener) {
        if (thunder != null) {
            Class[] argTypes = new Class[]{Context.class, String.class, DialogInterface.OnClickListener.class};
            if (ThunderUtil.canDrop(new Object[]{context, title, listener}, argTypes, null, thunder, true, 3019)) {
                ThunderUtil.dropVoid(new Object[]{context, title, listener}, argTypes, null, thunder, true, 3019);
                return;
            }
        }
        // nextInt(900000) yields 0 to 899999, so adding 100000 gives a six-digit code from 100000
        // to 999999. The code is shown in the message, which asks the user to confirm and type the
        // code, and is also passed to setRandomCode.
        Random random = new Random();
        final int code = random.nextInt(900000) + 100000;
        final VerifyConfirmDialog dialog = new VerifyConfirmDialog(context, title, "请确认并输入验证码：" + code, new VerifyConfirmDialog.OnVerifyCallBack() {
            // This callback has its own static thunder field, separate from the class's field.
            public static Thunder thunder;

            @Override
            public void onVerify(String verify, DialogInterface dialog, int which) {
                if (thunder != null) {
                    Class[] argTypes = new Class[]{String.class, DialogInterface.class, Integer.TYPE};
                    if (ThunderUtil.canDrop(new Object[]{verify, dialog, new Integer(which)}, argTypes, this, thunder, false, 3010)) {
                        ThunderUtil.dropVoid(new Object[]{verify, dialog, new Integer(which)}, argTypes, this, thunder, false, 3010);
                        return;
                    }
                }
                // Empty or wrong input only shows a toast and returns without dismissing, so the
                // dialog stays open for another try. Input matches only if it is the exact string
                // of the code, so "123456 " with a trailing space fails against 123456. The
                // caller's listener runs only after dismiss and receives the same dialog and
                // which.
                if (TextUtils.isEmpty(verify)) {
                    ToastUtils.show(context, "请输入验证码");
                    return;
                }
                if (!TextUtils.equals(verify, String.valueOf(code))) {
                    ToastUtils.show(context, "验证码错误");
                    return;
                }
                dialog.dismiss();
                if (listener != null) {
                    listener.onClick(dialog, which);
                }
            }
        });
        dialog.setRandomCode(code + "");
        dialog.show();
    }


    public static String getStaticFileUrl(String fileName) {
        if (thunder != null) {
            Class[] argTypes = new Class[]{String.class};
            if (ThunderUtil.canDrop(new Object[]{fileName}, argTypes, null, thunder, true, 3020)) {
                return (String) ThunderUtil.drop(new Object[]{fileName}, argTypes, null, thunder, true, 3020);
            }
        }
        String testServerUrl = DefaultSetting.getInstance().mString_TestHtmlUrl.value();
        if (!BuildCheck.isRelease()
                && !TextUtils.isEmpty(testServerUrl)
                && !TextUtils.isEmpty(fileName)) {
            return StringUtil.appendUrlParams(
                    String.format("%s/%s", DefaultSetting.getInstance().mString_TestHtmlUrl.value(), fileName),
                    "v_s_t=" + System.currentTimeMillis());
        }
        return "file://" + StaticFileManager.getInstance().getUpdatableDir().getAbsolutePath() + File.separatorChar + fileName;
    }

    public static void setTextWithIcon(Context context, TextView textView, String text, int resourceId) {
        if (thunder != null) {
            Class[] argTypes = new Class[]{Context.class, TextView.class, String.class, Integer.TYPE};
            if (ThunderUtil.canDrop(new Object[]{context, textView, text, new Integer(resourceId)}, argTypes, null, thunder, true, 3021)) {
                ThunderUtil.dropVoid(new Object[]{context, textView, text, new Integer(resourceId)}, argTypes, null, thunder, true, 3021);
                return;
            }
        }
        // the first three placeholder characters are replaced by the icon
        SpannableString spannableString = new SpannableString("aaa " + text);
        // setBounds to the intrinsic size is needed because a drawable starts with empty bounds,
        // and ImageSpan draws it within those bounds, so without it the icon would not appear.
        Drawable d = context.getResources().getDrawable(resourceId);
        d.setBounds(0, 0, d.getIntrinsicWidth(), d.getIntrinsicHeight());
        // The span covers offsets 0 to 3 only, so the space at offset 3 stays as a gap between the
        // icon and the text.
        spannableString.setSpan(new ImageSpan(d, ImageSpan.ALIGN_BASELINE),  0, 3, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        textView.setText(spannableString);
    }

    /**
     * Replaces any focus listener already set on editText. Visibility is updated only when focus
     * changes, so text typed while focused does not update the clear view through this listener.
     */
    public static void setupClearVisibilityWithFocus(
            final EditText editText,
            final ImageView clearView) {
        if (thunder != null) {
            Class[] argTypes = new Class[]{EditText.class, ImageView.class};
            if (ThunderUtil.canDrop(new Object[]{editText, clearView}, argTypes, null, thunder, true, 3022)) {
                ThunderUtil.dropVoid(new Object[]{editText, clearView}, argTypes, null, thunder, true, 3022);
                return;
            }
        }
        editText.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            // This listener has its own static thunder field, separate from the class's field.
            public static Thunder thunder;

            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (thunder != null) {
                    Class[] argTypes = new Class[]{View.class, Boolean.TYPE};
                    if (ThunderUtil.canDrop(new Object[]{v, new Boolean(hasFocus)}, argTypes, this, thunder, false, 3011)) {
                        ThunderUtil.dropVoid(new Object[]{v, new Boolean(hasFocus)}, argTypes, this, thunder, false, 3011);
                        return;
                    }
                }
                if (!hasFocus) {
                    clearView.setVisibility(View.GONE);
                } else {
                    // When focus is gained, the clear view shows only if the field already has
                    // text; losing focus always hides it.
                    clearView.setVisibility(TextUtils.isEmpty(editText.getText()) ? View.GONE : View.VISIBLE);
                }
            }
        });
    }

    public static boolean checkRegex(String str, String regex) {
        if (thunder != null) {
            Class[] argTypes = new Class[]{String.class, String.class};
            if (ThunderUtil.canDrop(new Object[]{str, regex}, argTypes, null, thunder, true, 3023)) {
                return (boolean) ThunderUtil.drop(new Object[]{str, regex}, argTypes, null, thunder, true, 3023);
            }
        }
        // matches() tests the whole string, so "abc" against "b" is false. Any exception, such as
        // an invalid pattern or a null str or regex, also returns false.
        try {
            Pattern pt = Pattern.compile(regex);
            Matcher mc = pt.matcher(str);
            return mc.matches();
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * 时间格式化
     *
     * @param inputTime     输入日期
     * @param inputPattern  输入日期格式
     * @param outputPattern 输出日期格式
     * @return outputPattern格式的日期
     */
    public static String formatTime(String inputTime, String inputPattern, String outputPattern) {
        if (thunder != null) {
            Class[] argTypes = new Class[]{String.class, String.class, String.class};
            if (ThunderUtil.canDrop(new Object[]{inputTime, inputPattern, outputPattern}, argTypes, null, thunder, true, 3024)) {
                return (String) ThunderUtil.drop(new Object[]{inputTime, inputPattern, outputPattern}, argTypes, null, thunder, true, 3024);
            }
        }
        // Parsing and formatting use two separate SimpleDateFormat objects with the default locale
        // and time zone. A parse failure or invalid pattern prints the stack trace and returns
        // null instead of throwing.
        try {
            SimpleDateFormat sdf = new SimpleDateFormat(inputPattern);
            Date date = sdf.parse(inputTime);
            sdf = new SimpleDateFormat(outputPattern);
            return sdf.format(date);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Splits the seconds into whole days, hours and minutes, truncating each. Anything under 300
     * seconds, including negative input, returns the fixed "5 minutes" string. Under one day: 3725
     * seconds gives 1 hour 2 minutes, and 600 gives "10分钟". From one day up the minutes are
     * dropped: 90061 seconds gives 1 day 1 hour, "1天1小时".
     */
    public static String formatTime(long seconds) {
        if (thunder != null) {
            Class[] argTypes = new Class[]{long.class};
            if (ThunderUtil.canDrop(new Object[]{new Long(seconds)}, argTypes, null, thunder, true, 3025)) {
                return (String) ThunderUtil.drop(new Object[]{new Long(seconds)}, argTypes, null, thunder, true, 3025);
            }
        }
        long dayTime = seconds / (24 * 60 * 60L);
        long hourTime = (seconds - dayTime * 24 * 60 * 60L) / (60 * 60L);
        long minuteTime = (seconds - dayTime * 24 * 60 * 60L - hourTime * 60 * 60L) / 60;
        if (seconds < 5 * 60) {
            return "5分钟";
        } else if (dayTime <= 0) {
            if (hourTime > 0) {
                return String.format("%s小时%s分钟", hourTime, minuteTime);
            }
            return minuteTime + "分钟";
        } else {
            return String.format("%s天%s小时", dayTime, hourTime);
        }
    }

    public static void callPhone(Context context, String phone) {
        if (thunder != null) {
            Class[] argTypes = new Class[]{Context.class, String.class};
            if (ThunderUtil.canDrop(new Object[]{context, phone}, argTypes, null, thunder, true, 3026)) {
                ThunderUtil.dropVoid(new Object[]{context, phone}, argTypes, null, thunder, true, 3026);
                return;
            }
        }
        // ACTION_VIEW with a tel: URI passes the number to whichever activity handles such URIs,
        // rather than dialing through a call action.
        Intent intent = new Intent(Intent.ACTION_VIEW);
        Uri data = Uri.parse("tel:" + phone);
        intent.setData(data);
        context.startActivity(intent);
    }

    /**
     * A null bundle returns null, and keys whose value is null are left out. The numeric branches
     * and the fallback all produce String.valueOf-style text, so every non-null value ends up as
     * its toString result.
     */
    public static Map<String, String> bundleToMap(Bundle bundle) {
        if (thunder != null) {
            Class[] argTypes = new Class[]{Bundle.class};
            if (ThunderUtil.canDrop(new Object[]{bundle}, argTypes, null, thunder, true, 3027)) {
                return (Map<String, String>) ThunderUtil.drop(new Object[]{bundle}, argTypes, null, thunder, true, 3027);
            }
        }
        if (bundle == null) return null;
        Map<String, String> map = new HashMap<>();
        for (String key : bundle.keySet()) {
            Object va = bundle.get(key);
            if (va instanceof Integer) {
                map.put(key, String.valueOf(va));
            } else if (va instanceof Long) {
                map.put(key, String.valueOf(va));
            } else if (va instanceof Double) {
                map.put(key, String.valueOf(va));
            } else if (va instanceof Float) {
                map.put(key, String.valueOf(va));
            } else if (va instanceof String) {
                map.put(key, (String) va);
            } else if (va != null) {
                map.put(key, va.toString());
            }
        }
        return map;
    }

    /**
     * Paired with enableButton: together they toggle enabled state and swap the text color between
     * colorPrimary_alpha1 and colorPrimary.
     */
    public static void disableButton(Button button) {
        if (thunder != null) {
            Class[] argTypes = new Class[]{Button.class};
            if (ThunderUtil.canDrop(new Object[]{button}, argTypes, null, thunder, true, 3028)) {
                ThunderUtil.dropVoid(new Object[]{button}, argTypes, null, thunder, true, 3028);
                return;
            }
        }
        button.setEnabled(false);
        button.setTextColor(button.getContext().getResources().getColor(R.color.colorPrimary_alpha1));
    }

    public static void enableButton(Button button) {
        if (thunder != null) {
            Class[] argTypes = new Class[]{Button.class};
            if (ThunderUtil.canDrop(new Object[]{button}, argTypes, null, thunder, true, 3029)) {
                ThunderUtil.dropVoid(new Object[]{button}, argTypes, null, thunder, true, 3029);
                return;
            }
        }
        button.setEnabled(true);
        button.setTextColor(button.getContext().getResources().getColor(R.color.colorPrimary));
    }

    /**
     * A missing src returns false. For a directory, des is created if absent and each child is
     * copied under the same name into des. The first child that fails makes the whole call return
     * false, which leaves a partial copy. An empty directory returns true with des created.
     */
    public static boolean copyDir(File src, File des) {
        if (thunder != null) {
            Class[] argTypes = new Class[]{File.class, File.class};
            if (ThunderUtil.canDrop(new Object[]{src, des}, argTypes, null, thunder, true, 3030)) {
                return (boolean) ThunderUtil.drop(new Object[]{src, des}, argTypes, null, thunder, true, 3030);
            }
        }
        if (!src.exists()) return false;
        if (src.isDirectory()) {
            if (!des.exists()) {
                des.mkdirs();
            }
            for (File subFile : src.listFiles()) {
                File subDes = new File(des, subFile.getName());
                if (!copyDir(subFile, subDes)) {
                    return false;
                }
            }
            return true;
        }
        // An existing destination file is deleted before copying, and the result of FileUtil.copy
        // becomes the return value.
        if (des.exists()) {
            des.delete();
        }
        if (!FileUtil.copy(src, des)) return false;
        return true;
    }
}
