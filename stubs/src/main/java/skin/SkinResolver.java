package skin;

/**
 * Stand-in for Android-skin-support's resource-id check (skin.support:skin-support, not on Maven
 * Central), under the name the app imports: only the app's own resources (package 0x7f) can be
 * skinned; any other id (none, -1, the framework's) gives 0. Drawables come from the app itself.
 */
public final class SkinResolver {
    private SkinResolver() {
    }

    public static int checkResourceId(int resId) {
        return (resId >>> 24) == 0x7f ? resId : 0;
    }

    /** The skinned drawable of resId: with no skin loaded, the app's own. */
    public static android.graphics.drawable.Drawable getDrawable(android.content.Context context, int resId) {
        return context.getDrawable(resId);
    }
}
