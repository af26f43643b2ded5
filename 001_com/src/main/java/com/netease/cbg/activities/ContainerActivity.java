package com.netease.cbg.activities;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.fragment.app.Fragment;

import com.netease.cbg.R;
import com.netease.cbg.fragments.CbgSinglePageFragment;

/**
 * Hosts one fragment, named by class in the intent, as a page of its own. The intent's extras are
 * the fragment's arguments.
 */
public class ContainerActivity extends CbgBaseActivity {

    public static final String EXTRA_FRAGMENT_CLASS = "extra_fragment_class";

    /**
     * A fragment that is shown as a page of its own in a ContainerActivity.
     */
    public static class SinglePageFragment extends CbgSinglePageFragment {
    }

    /**
     * Implemented by a hosted fragment that may hold back the page's finish; it runs the given
     * runnable when the page may finish after all.
     */
    public interface ContainerCallback {
        boolean interceptFinish(Runnable runnable);
    }

    private Class<? extends Fragment> mFragmentClass;
    private Fragment mFragment;

    public static void showFragment(Context context, Class<? extends Fragment> clz) {
        showFragment(context, clz, null);
    }

    public static void showFragment(Context context, Class<? extends Fragment> clz, Bundle args) {
        showFragment(context, clz, args, false);
    }

    /**
     * newTask starts the page in a new task, as a context that is no activity needs.
     */
    public static void showFragment(Context context, Class<? extends Fragment> clz, Bundle args, boolean newTask) {
        Intent intent = createIntent(context, clz, args);
        if (newTask || !(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    public static void showFragmentForResult(Activity activity, Class<? extends Fragment> clz, Bundle args, int requestCode) {
        activity.startActivityForResult(createIntent(activity, clz, args), requestCode);
    }

    public static void showFragmentForResult(Fragment fragment, Class<? extends Fragment> clz, Bundle args, int requestCode) {
        fragment.startActivityForResult(createIntent(fragment.requireContext(), clz, args), requestCode);
    }

    private static Intent createIntent(Context context, Class<? extends Fragment> clz, Bundle args) {
        Intent intent = new Intent(context, ContainerActivity.class);
        if (args != null) {
            intent.putExtras(args);
        }
        intent.putExtra(EXTRA_FRAGMENT_CLASS, clz);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        mFragmentClass = (Class<? extends Fragment>) getIntent().getSerializableExtra(EXTRA_FRAGMENT_CLASS);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fragment_container);
        if (mFragmentClass == null) {
            finish();
            return;
        }
        mFragment = getSupportFragmentManager().findFragmentById(R.id.layout_fragment);
        if (mFragment == null) {
            try {
                mFragment = mFragmentClass.newInstance();
            } catch (Exception e) {
                throw new IllegalArgumentException("cannot create " + mFragmentClass.getName(), e);
            }
            Bundle args = getIntent().getExtras();
            args.remove(EXTRA_FRAGMENT_CLASS);
            mFragment.setArguments(args);
            getSupportFragmentManager().beginTransaction().replace(R.id.layout_fragment, mFragment).commitNow();
        }
    }

    public Class<? extends Fragment> getFragmentClass() {
        return mFragmentClass;
    }

    /**
     * Pages of this activity are told apart by the fragment they show.
     */
    public String getPageKey() {
        return mFragmentClass == null ? getClass().getName() : mFragmentClass.getName();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (mFragment != null) {
            mFragment.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void finish() {
        if (mFragment instanceof ContainerCallback && ((ContainerCallback) mFragment).interceptFinish(new Runnable() {
            @Override
            public void run() {
                ContainerActivity.super.finish();
            }
        })) {
            return;
        }
        super.finish();
    }
}
