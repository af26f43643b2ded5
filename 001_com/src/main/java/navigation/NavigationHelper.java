/*
 * Builds intents that open a fragment page in FragmentContainerActivity, passing the page's class
 * name and arguments as extras. The for-result methods start it from a fragment, so the result
 * comes back to that fragment under its request code. The others start it from any context.
 */
package navigation;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.fragment.app.Fragment;

/**
 * Opens a page that is a fragment: each in a FragmentContainerActivity of its own, so a page
 * finishes, and hands its result back, as an activity does.
 */
public class NavigationHelper {
    public static final NavigationHelper instance = new NavigationHelper();

    private NavigationHelper() {
    }

    public static NavigationHelper getInstance() {
        return instance;
    }

    public static Intent createIntent(Context context, Class<? extends Fragment> page, Bundle args) {
        Intent intent = new Intent(context, FragmentContainerActivity.class);
        intent.putExtra(FragmentContainerActivity.EXTRA_FRAGMENT, page.getName());
        intent.putExtra(FragmentContainerActivity.EXTRA_ARGS, args);
        return intent;
    }

    /** The page answers the caller's onActivityResult under requestCode. */
    public void startForResult(Fragment from, Class<? extends Fragment> page, Bundle args, int requestCode) {
        from.startActivityForResult(createIntent(from.requireContext(), page, args), requestCode);
    }

    /**
     * This method and the four-argument openFragment both pass straight to startForResult.
     */
    public void startFragmentForResult(Fragment from, Class<? extends Fragment> page, Bundle args, int requestCode) {
        startForResult(from, page, args, requestCode);
    }

    public void openFragment(Fragment from, Class<? extends Fragment> page, Bundle args, int requestCode) {
        startForResult(from, page, args, requestCode);
    }

    public void openFragment(Context context, Class<? extends Fragment> page, Bundle args) {
        Intent intent = createIntent(context, page, args);
        // Starting an activity from a context that is not an activity, such as the application
        // context, needs a new task; an activity keeps the page in its own task.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    public void navigateTo(Context context, Class<? extends Fragment> page) {
        // Opens the page with no arguments, so its arguments bundle is null.
        openFragment(context, page, null);
    }
}
