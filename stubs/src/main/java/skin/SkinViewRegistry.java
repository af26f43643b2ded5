package skin;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for Android-skin-support's skin manager (skin.support:skin-support, not on Maven
 * Central), under the name the app imports: holds the view factories the app registers and
 * whether the dark ("night") skin is on, kept in preferences across starts. The dark skin is the
 * app's own resources with the "_night" suffix (see skinres.SkinResources). A switch sets the skin
 * again on every Skinnable view of the open pages.
 */
public class SkinViewRegistry {
    public interface ThemeCallback {
        void onStart();

        void onSuccess();

        void onFailed(String failReason);
    }

    public interface ViewIdChangeListener {
        void onViewIdChanged(int oldId, int newId);
    }

    private static SkinViewRegistry sInstance;
    private final SharedPreferences mPrefs;
    private final List<ViewFactory> mInflaters = new ArrayList<>();
    private final List<String> mPackageNames = new ArrayList<>();
    /**
     * Nothing here reads these two flags or acts on them, while the library uses them to decide
     * whether it skins the status bar colour and the window background.
     */
    private boolean mStatusBarColorEnabled = true;
    private boolean mWindowBackgroundEnabled = true;
    private boolean mDark;
    private ViewIdChangeListener mViewIdChangeListener;
    private final List<Activity> mActivities = new ArrayList<>();

    private SkinViewRegistry(Context context) {
        mPrefs = context.getSharedPreferences("skin_view_registry", Context.MODE_PRIVATE);
    }

    public static SkinViewRegistry init(Application application) {
        if (sInstance == null) {
            sInstance = new SkinViewRegistry(application);
            application.registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
                @Override
                public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
                    sInstance.mActivities.add(activity);
                }

                @Override
                public void onActivityDestroyed(Activity activity) {
                    sInstance.mActivities.remove(activity);
                }

                @Override
                public void onActivityStarted(Activity activity) {
                }

                @Override
                public void onActivityResumed(Activity activity) {
                }

                @Override
                public void onActivityPaused(Activity activity) {
                }

                @Override
                public void onActivityStopped(Activity activity) {
                }

                @Override
                public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
                }
            });
        }
        return sInstance;
    }

    /** Null until init runs. */
    public static SkinViewRegistry getInstance() {
        return sInstance;
    }

    public static void loadDark(ThemeCallback callback) {
        sInstance.switchTo(true, callback);
    }

    public SkinViewRegistry addInflater(ViewFactory inflater) {
        mInflaters.add(inflater);
        return this;
    }

    public SkinViewRegistry setStatusBarColorEnabled(boolean enabled) {
        mStatusBarColorEnabled = enabled;
        return this;
    }

    public SkinViewRegistry setWindowBackgroundEnabled(boolean enabled) {
        mWindowBackgroundEnabled = enabled;
        return this;
    }

    public SkinViewRegistry setViewIdChangeListener(ViewIdChangeListener listener) {
        mViewIdChangeListener = listener;
        return this;
    }

    public void setPackageNames(List<String> packageNames) {
        mPackageNames.clear();
        mPackageNames.addAll(packageNames);
    }

    /** Restores the skin saved by the last switch. */
    public void load() {
        mDark = mPrefs.getBoolean("dark", false);
    }

    public void restoreDefault(ThemeCallback callback) {
        switchTo(false, callback);
    }

    public boolean isDarkMode() {
        return mDark;
    }

    /** The first registered factory that knows the tag name builds the view. */
    public View createView(Context context, String name, AttributeSet attrs) {
        for (ViewFactory inflater : mInflaters) {
            View view = inflater.createView(context, name, attrs);
            if (view != null) {
                return view;
            }
        }
        return null;
    }

    /** Reports a view id that a skinned layout gave another value. */
    public void updateViewId(int oldId, int newId) {
        if (mViewIdChangeListener != null) {
            mViewIdChangeListener.onViewIdChanged(oldId, newId);
        }
    }

    private static void applySkin(View view) {
        if (view instanceof Skinnable) {
            ((Skinnable) view).applySkin();
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                applySkin(group.getChildAt(i));
            }
        }
    }

    /**
     * Runs synchronously on the calling thread and never calls onFailed, while the library loads a
     * skin on a background task and calls onSuccess or onFailed once that task ends.
     */
    private void switchTo(boolean dark, ThemeCallback callback) {
        if (callback != null) {
            callback.onStart();
        }
        mDark = dark;
        mPrefs.edit().putBoolean("dark", dark).apply();
        for (Activity activity : new ArrayList<>(mActivities)) {
            if (activity.getWindow() != null) {
                applySkin(activity.getWindow().getDecorView());
            }
        }
        if (callback != null) {
            callback.onSuccess();
        }
    }
}
