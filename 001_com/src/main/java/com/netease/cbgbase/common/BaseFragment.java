/*
 * Base fragment that tracks when it is really on screen and reports each change through
 * onFragmentResume and onFragmentPause. Visibility is rechecked on user-hint changes, on resume
 * and pause, and on hide changes. The fragment itself must pass checkFragmentVisible, and the host
 * activity's fragment tree must hold a visible path down to its view. Each change is then pushed
 * to BaseFragment children so nested pages follow their parent. It also keeps the root view for
 * findViewById, an optional toolbar and the attached activity.
 */
package com.netease.cbgbase.common;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.annotation.StringRes;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import com.netease.cbgbase.R;
import com.netease.cbgbase.utils.ToastUtils;
import com.netease.cbgbase.utils.ViewUtils;

import java.util.List;

public class BaseFragment extends Fragment {
    protected Toolbar mToolbar;

    protected Activity mActivity;
    protected boolean mIsVisible;
    protected View mView;

    /**
     * Works only after onViewCreated has stored the root view; before that, mView is null.
     */
    public <T extends View> T findViewById(int id) {
        return mView.findViewById(id);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        LogHelper.debug(TAG, "setUserVisibleHint:" + isVisibleToUser);
        // onVisible runs on every true hint, even one repeated while the fragment is already
        // visible.
        if (this.getUserVisibleHint()) {
            mIsVisible = true;
            onVisible();
        } else {
            mIsVisible = false;
            onInvisible();
        }
        dispatchVisibleChange();
    }

    @Override
    public void onResume() {
        super.onResume();
        dispatchVisibleChange();
    }

    @Override
    public void onPause() {
        super.onPause();
        dispatchVisibleChange();
    }

    protected void setupToolbar() {
        // Call this from onViewCreated or later, since findViewById needs the stored root view.
        mToolbar = findViewById(R.id.toolbar);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        this.mView = view;
    }

    protected void setTitle(CharSequence title) {
        if (mToolbar != null) {
            mToolbar.setTitle(title);
        }
    }

    protected void setTitle(@StringRes int titleId) {
        if (mToolbar != null) {
            mToolbar.setTitle(titleId);
        }
    }

    /**
     * 如果需要ActionBar左上角图标（显示为返回键）的点击事件，
     * 根据boolean 的值设置左上角图标是否可见
     */
    protected void setDisplayHomeAsUpEnabled(boolean enabled) {
        if (enabled) {
            if (mToolbar != null) {
                mToolbar.setNavigationOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Goes through this fragment's onBackPressed, so a subclass can override
                        // what the toolbar back icon does.
                        onBackPressed();
                    }
                });
                mToolbar.setNavigationIcon(R.drawable.cbg_core_ic_back);
            }
        } else {
            if (mToolbar != null) {
                mToolbar.setNavigationIcon(null);
            }
        }
    }

    protected void onBackPressed() {
        // getActivity is null once the fragment is detached, so this needs an attached fragment.
        getActivity().onBackPressed();
    }

    @Deprecated
    protected void onInvisible() {

    }

    @Deprecated
    protected void lazyData(){}
    protected void onVisible(){
        lazyData();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Only this overload stores the activity; onDetach clears it again.
        mActivity = activity;
    }

    @Override
    public void onDetach() {
        super.onDetach();
        mActivity = null;
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        // 主要针对 ui 隐藏与显示
        super.onHiddenChanged(hidden);
        dispatchVisibleChange();
    }

    private final String TAG = getClass().getSimpleName();

    private boolean checkFragmentContainerVisible() {
        if (isDetached()) {
            return false;
        }

        FragmentActivity activity = getActivity();
        if (activity == null || activity.isDestroyed()) {
            return false;
        }
        FragmentManager fragmentManager = activity.getSupportFragmentManager();
        return loopCheckFragmentVisible(fragmentManager);
    }

    // 一个容器内同时均是可见的有曾次之分，应递归遍历，以视图包含为子父级。
    protected boolean loopCheckFragmentVisible(FragmentManager fragmentManager) {
        // Only fragments that pass checkFragmentVisible are considered. Reaching this fragment
        // means it is visible. A visible fragment whose view contains this one's view leads into
        // its child manager, or counts as visible if it has no children. Example: host H holds
        // pages P1 and P2; checking P2 finds H, sees P2's view inside H's, recurses into H's
        // children and matches P2 there. The first containing fragment decides the answer, and
        // later siblings are not tried.
        List<Fragment> aliveFragments = fragmentManager.getFragments();
        for (Fragment fragment : aliveFragments) {
            if (!checkFragmentVisible(fragment)) {
                // 过滤：getUserVisibleHint & isResumed & !hide & isAdd & getView != null
                continue;
            }
            if (fragment == this) {
                return true;
            }
            if (ViewUtils.isViewDescendant(fragment.getView(), getView())) {
                FragmentManager childFragment = fragment.getChildFragmentManager();
                if (childFragment.getFragments().size() > 0) {
                    return loopCheckFragmentVisible(childFragment);
                } else {
                    return true;
                }
            }
        }
        return false;
    }

    private static boolean checkFragmentVisible(Fragment fragment) {
        boolean isUserVisibleHint = fragment.getUserVisibleHint();
        boolean isResumed = fragment.isResumed();
        boolean isHidden = fragment.isHidden();
        boolean isAdded = fragment.isAdded();
        boolean hasView = fragment.getView() != null;
        // A fragment with a true user hint still counts as not visible when it is paused, hidden,
        // not added or without a view.
        return isUserVisibleHint && isResumed && !isHidden && isAdded && hasView;
    }

    protected boolean isFragmentDetach() {
        return getActivity() == null || getActivity().isFinishing() || isDetached();
    }

    public boolean isFragmentVisible() {
        // Answers from the last dispatched state rather than checking the views now.
        return isFragmentResumed();
    }

    private static final int VISIBLE_STATE_UNKNOWN = 0;
    private static final int VISIBLE_STATE_RESUME = 1;
    private static final int VISIBLE_STATE_PAUSE = 2;

    /**
     * Starts as UNKNOWN, so the first check that finds the fragment visible fires
     * onFragmentResume; a first check that finds it not visible records nothing and fires no
     * pause.
     */
    private int mVisibleState = VISIBLE_STATE_UNKNOWN;

    protected boolean isFragmentResumed() {
        return mVisibleState == VISIBLE_STATE_RESUME;
    }

    protected boolean isIsVisible = false;
    protected boolean isWillBeDestroy = false;

    public void setWillBeDestroy(){
        isWillBeDestroy = true;
    }

    private void dispatchVisibleChange() {
        if (isDetached()) {
            return;
        }
        // After setWillBeDestroy, the state is frozen and no more resume or pause callbacks run.
        if(this.isWillBeDestroy){
            return;
        }
        boolean isActivityResume = checkFragmentContainerVisible();
        boolean isFragmentVisible = checkFragmentVisible(this);
        int visibleState = isFragmentVisible && isActivityResume ? VISIBLE_STATE_RESUME : VISIBLE_STATE_PAUSE;
        if (visibleState == mVisibleState) {
            return;
        }
        // Pause fires only when leaving RESUME, so the callbacks strictly alternate; an unchanged
        // state has already returned early above.
        if (visibleState == VISIBLE_STATE_RESUME) {
            mVisibleState = visibleState;
            onFragmentResume();
            // Children re-check after the parent's state changes, since their container check
            // walks through the parent.
            dispatchVisibleChangeToChild();
        } else if (mVisibleState == VISIBLE_STATE_RESUME) {
            mVisibleState = visibleState;
            onFragmentPause();
            dispatchVisibleChangeToChild();
        }
    }

    private void dispatchVisibleChangeToChild() {
        // getChildFragmentManager throws for a fragment not attached to a host, so a fragment that
        // is not added skips its children.
        if (!isAdded()) {
            return;
        }
        for(Fragment childFragmnet : getChildFragmentManager().getFragments()){
            if(childFragmnet instanceof BaseFragment){
                ((BaseFragment) childFragmnet).dispatchVisibleChange();
            }
        }
    }

    protected void onFragmentResume() {
        isIsVisible = true;
    }

    protected void onFragmentPause() {
        isIsVisible = false;
    }

    @Deprecated
    public void showToast(String text) {
        ToastUtils.showToastText(getContext(), text);
    }

    @Deprecated
    public void showToast(String text, int time) {
        ToastUtils.showToastWithDuration(getContext(), text, time);
    }

}
