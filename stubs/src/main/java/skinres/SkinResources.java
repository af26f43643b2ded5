package skinres;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;

import androidx.core.content.ContextCompat;

/**
 * Stand-in for Android-skin-support's skin resources (skin.support:skin-support, not on Maven
 * Central), under the name the app imports: in the dark skin a resource resolves to the one of the
 * same type named with the "_night" suffix, where the app has one, else to itself.
 */
public class SkinResources {
    private static final SkinResources sInstance = new SkinResources();

    public static SkinResources getInstance() {
        return sInstance;
    }

    public int getTargetResId(Context context, int resId) {
        try {
            Resources res = context.getResources();
            int target = res.getIdentifier(res.getResourceEntryName(resId) + "_night",
                    res.getResourceTypeName(resId), res.getResourcePackageName(resId));
            return target != 0 ? target : resId;
        } catch (Resources.NotFoundException e) {
            return resId;
        }
    }

    public static int getColor(Context context, int resId) {
        return ContextCompat.getColor(context, sInstance.getTargetResId(context, resId));
    }

    public static ColorStateList getColorStateList(Context context, int resId) {
        return ContextCompat.getColorStateList(context, sInstance.getTargetResId(context, resId));
    }

    public static Drawable getDrawable(Context context, int resId) {
        return ContextCompat.getDrawable(context, sInstance.getTargetResId(context, resId));
    }
}
