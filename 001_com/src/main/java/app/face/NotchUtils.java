/*
 * Estimates how far the top of the screen is taken by a notch or display cutout. getNotchHeight
 * tries several vendor-specific detections in a fixed order, most of them reading hidden classes
 * or system properties by reflection, and returns the first match's height. getTopInset builds on
 * it, falling back to the system cutout resource and then to WindowInsets cutout data. Most
 * lookups swallow failures and yield 0 or false instead of throwing.
 */
package app.face;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Rect;
import android.os.Build;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowInsets;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

public class NotchUtils {

    /**
     * Converted from 27 dp once, when the class is first loaded.
     */
    public static final int defaultNotchHeight = DimensionUtils.dpToPx(27.0F);

    /**
     * 有刘海屏的手机，看清楚有多少个厂商主动给出刘海屏的具体高度
     */
    public static int getNotchHeight(Context context) {
        try {
            // Checks run in this order and the first vendor that matches decides the height; a
            // device matching none yields 0.
            if (isOppoNotch(context)) {
                // This vendor gets a fixed 80 rather than a measured value.
                return 80;
            }

            if (isVivoNotch(context)) {
                // This vendor gets the 27 dp default.
                return defaultNotchHeight;
            }

            if (hasHuaweiNotch(context)) {
                return getHuaweiNotchHeight(context);
            }

            if (isXiaomiNotch(context)) {
                return getResourceNotchHeight(context);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
        return 0;
    }
    
    /**
     * 顶上那一坨背景，在Android9版本上，需要根据前面刘海屏判断逻辑 + WindowInsets.getDisplayCutout()返回的Rect来进行判定
     */
    public static int getTopInset(Context context, final View testView) {
        try {
            // Fallback order: vendor height, then reflective cutout insets if the system declares
            // a cutout resource, then on API 28 and up the direct safe top inset.
            int height = getNotchHeight(context);
            if (height == 0 && hasCutoutResource(context)) {
                height = getDisplayCutoutTop(testView);
            }
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                if (height == 0 && testView != null) {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                        // On API 28+ a still-zero height with no root insets or no cutout returns
                        // 0 here.
                        if (testView.getRootWindowInsets() != null && testView.getRootWindowInsets().getDisplayCutout() != null) {
                            height = testView.getRootWindowInsets().getDisplayCutout().getSafeInsetTop();
                        } else {
                            return 0;
                        }
                    }
                }
            }
            return height;
        } catch (Exception e) {
            return 0;
        }
    }


    /**
     * Reads the cutout through reflection and returns the first non-zero safe inset, checked top,
     * bottom, left, right; 0 when the view, its insets or the cutout is missing.
     */
    public static int getDisplayCutoutTop(View view) {
        try {
            if (view != null && view.getRootWindowInsets() != null) {
                WindowInsets info = view.getRootWindowInsets();
                // getDisplayCutout is looked up by reflection, so on platforms without it the
                // lookup throws and the method returns 0.
                Method method = WindowInsets.class.getDeclaredMethod("getDisplayCutout");
                Object displayCutout = method.invoke(info);
                Rect r = new Rect();
                List<Rect> barcodes = new ArrayList<>();

                Class<?> clazz = displayCutout.getClass();
                Method getSafeInsetTop = clazz.getDeclaredMethod("getSafeInsetTop");
                int top = (Integer) getSafeInsetTop.invoke(displayCutout);
                Method getSafeInsetBottom = clazz.getDeclaredMethod("getSafeInsetBottom");
                int bottom = (Integer) getSafeInsetBottom.invoke(displayCutout);
                Method getSafeInsetLeft = clazz.getDeclaredMethod("getSafeInsetLeft");
                int left = (Integer) getSafeInsetLeft.invoke(displayCutout);
                Method getSafeInsetRight = clazz.getDeclaredMethod("getSafeInsetRight");
                int right = (Integer) getSafeInsetRight.invoke(displayCutout);
                r.set(left, top, right, bottom);

                Method getBoundingRects = clazz.getDeclaredMethod("getBoundingRects");
                List<Rect> boundBounds = (List<Rect>) getBoundingRects.invoke(displayCutout);
                barcodes.addAll(boundBounds);
                // Example: insets top 0, bottom 0, left 90 give 90, since top and bottom are zero.
                if (top != 0) {
                    return top;
                }
                if (bottom != 0) {
                    return bottom;
                }
                if (left != 0) {
                    return left;
                }
                if (right != 0) {
                    return right;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return 0;
    }

    /**
     * Calls the hidden SystemProperties.getInt(name, 0) by reflection; an unset property or any
     * failure gives 0.
     */
    public static int getSystemPropertyInt(String propertyName, Context applicationContext) {
        int result = 0;
        try {
            ClassLoader classLoader = applicationContext.getClassLoader();
            Class<?> SystemProperties = classLoader.loadClass("android.os.SystemProperties");
            //参数类型
            Class[] paramTypes = new Class[2];
            paramTypes[0] = String.class;
            paramTypes[1] = int.class;
            Method getInt = SystemProperties.getMethod("getInt", paramTypes);
            //参数
            Object[] params = new Object[2];
            params[0] = new String(propertyName);
            params[1] = new Integer(0);
            // The class object is passed as receiver because getInt is static; invoke ignores it.
            result = (Integer) getInt.invoke(SystemProperties, params);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }


    private static final String HUAWEI_CUTOUT_SIZE_CLASS_NAME = "com.huawei.android.util.HwNotchSizeUtil";
    private static final String MiRO_NOTCH_PROP = "ro.miui.notch";

    /**
     * 华为刘海屏具体参数
     */
    public static int[] getHuaweiNotchSize(Context context) {
        // Starts as {0, 0}, which is returned if the vendor class or method cannot be loaded.
        int[] ret = new int[]{
                0, 0
        };
        try {
            ClassLoader cl = context.getClassLoader();
            Class HwNotchSizeUtil = cl.loadClass(HUAWEI_CUTOUT_SIZE_CLASS_NAME);
            Method get = HwNotchSizeUtil.getMethod("getNotchSize");
            ret = (int[]) get.invoke(HwNotchSizeUtil);
        } catch (Exception e) {
            e.printStackTrace();
        } catch (Throwable t) {
            ret = new int[]{0, 0};
        }
        return ret;
    }


    /**
     * Takes element 1 of the vendor's two-value size array as the height; any other shape gives 0.
     */
    public static int getHuaweiNotchHeight(Context context) {
        try {
            int[] huaWeiNothSize = getHuaweiNotchSize(context);
            if (huaWeiNothSize != null && huaWeiNothSize.length == 2) {
                return huaWeiNothSize[1];
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return 0;
    }

    /**
     * Reads the system notch_height dimension, falling back to the status bar height when it is
     * absent or zero; 0 if neither exists.
     */
    public static int getResourceNotchHeight(Context context) {
        int notchHeight = 0;

        try {
            int resourceId = context.getResources().getIdentifier("notch_height", "dimen", "android");
            if (resourceId > 0) {
                notchHeight = context.getResources().getDimensionPixelSize(resourceId);
            }
            if (notchHeight == 0) {
                int statusBarHeightId = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
                if (statusBarHeightId > 0) {
                    notchHeight = context.getResources().getDimensionPixelSize(statusBarHeightId);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return notchHeight;
    }

    /**
     * 判断华为是否有刘海屏
     */
    public static boolean hasHuaweiNotch(Context context) {
        // 华为刘海屏
        try {
            ClassLoader cl = context.getClassLoader();
            Class HwNotchSizeUtil = cl.loadClass(HUAWEI_CUTOUT_SIZE_CLASS_NAME);
            Method get = HwNotchSizeUtil.getMethod("hasNotchInScreen");
            // The vendor utility's static hasNotchInScreen is invoked; a missing class or any
            // throwable means no notch.
            return (boolean) get.invoke(HwNotchSizeUtil);
        } catch (Throwable throwable) {
            return false;
        }
    }

    /**
     * 判断是否OPPO刘海
     */
    public static boolean isOppoNotch(Context context) {

        String manufacturer = "";

        try {
            manufacturer = android.os.Build.MANUFACTURER;
        } catch (Exception e) {
            e.printStackTrace();
        }

        // The manufacturer comparison ignores case; an empty value never matches.
        boolean isOppo = !TextUtils.isEmpty(manufacturer) && manufacturer.equalsIgnoreCase("OPPO");

        // Both the manufacturer match and the vendor's screen feature flag must hold.
        boolean isOppoNotch = isOppo && context.getPackageManager().hasSystemFeature("com.oppo.feature.screen.heteromorphism");
        return isOppoNotch;
    }


    /**
     * True when the system config_mainBuiltInDisplayCutout string resource exists and is
     * non-empty.
     */
    public static boolean hasCutoutResource(Context context) {
        try {
            Resources res = context.getResources();
            int resourceId = res.getIdentifier("config_mainBuiltInDisplayCutout", "string", "android");
            String spec = resourceId > 0 ? res.getString(resourceId) : null;
            return spec != null&&!TextUtils.isEmpty(spec);
        }catch (Exception e){
            e.printStackTrace();
        }
        return false;
    }
 
    /**
     * 判断是否VIVO刘海
     */
    public static boolean isVivoNotch(Context context) {

        try {
            String manufacturer = android.os.Build.MANUFACTURER;
            boolean isVivo = !TextUtils.isEmpty(manufacturer) && manufacturer.equalsIgnoreCase("vivo");

            ClassLoader classLoader = context.getClassLoader();
            // The reflective feature query runs regardless of manufacturer; when its class is
            // absent the exception returns false.
            Class<?> SystemProperties = classLoader.loadClass("android.util.FtFeature");
            //参数类型
            Class[] paramTypes = new Class[1];
            paramTypes[0] = int.class;
            Method getInt = SystemProperties.getMethod("isFeatureSupport", paramTypes);
            //参数
            Object[] params = new Object[1];
            params[0] = new Integer(0x00000020);
            boolean result = (boolean) getInt.invoke(SystemProperties, params);
            // Both the manufacturer match and the feature query must be true.
            return isVivo && result;
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * 判断是否小米刘海
     */
    public static boolean isXiaomiNotch(Context context) {
        try {
            String manufacturer = "";

            try {
                manufacturer = android.os.Build.MANUFACTURER;
            } catch (Exception e) {
                e.printStackTrace();
            }

            boolean isXiaomi = !TextUtils.isEmpty(manufacturer) && manufacturer.equalsIgnoreCase("Xiaomi");

            // The notch property must read exactly 1; getSystemPropertyInt returns 0 on failure,
            // which reads as no notch.
            return isXiaomi && (getSystemPropertyInt(MiRO_NOTCH_PROP, context) == 1);
        } catch (Throwable t) {
        }

        return false;
    }
}
