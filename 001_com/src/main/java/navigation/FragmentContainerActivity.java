/*
 * Hosts one fragment page in an activity: the fragment's class name and arguments come from the
 * intent extras, and the page is built through the fragment factory and added over the content
 * view.
 */
package navigation;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;

/** Shows the one fragment page that NavigationHelper opened, with its arguments. */
public class FragmentContainerActivity extends AppCompatActivity {
    static final String EXTRA_FRAGMENT = "navigation_fragment";
    static final String EXTRA_ARGS = "navigation_args";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // After recreation the fragment manager restores the page itself; adding it again would
        // stack a second copy.
        if (savedInstanceState != null) {
            return;
        }
        String name = getIntent().getStringExtra(EXTRA_FRAGMENT);
        Fragment page = getSupportFragmentManager().getFragmentFactory().instantiate(getClassLoader(), name);
        page.setArguments(getIntent().getBundleExtra(EXTRA_ARGS));
        getSupportFragmentManager().beginTransaction().add(android.R.id.content, page).commitNow();
    }
}
