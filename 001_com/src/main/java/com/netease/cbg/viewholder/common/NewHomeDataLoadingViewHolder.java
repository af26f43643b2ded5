/*
 * Shows a placeholder row in the home list that switches between a loading animation, an empty
 * result, a login prompt, a network error and a load-more footer. When the owner is a
 * HomeFragmentNew, onViewCreate registers for "home_loading_view_state_changed", and each STATE
 * delivered there goes through updateState. updateState skips repeated states, sizes the loading
 * area, hides every child view and then hands off to showLoading, showEmptyState or
 * showNetworkError. initViewHolder caches the animated pig image, which showLoading and
 * hideLoading later start and stop. onBindViewHolder makes the row span the full width and picks
 * its background from the NewHomeConfig flags.
 */
package com.netease.cbg.viewholder.common;

import tracking.ClickEvent;

import android.graphics.drawable.AnimationDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.netease.cbg.R;
import com.netease.cbg.activities.CbgBaseActivity;
import com.netease.cbg.common.EventTracker;
import com.netease.cbg.fragment.HomeFragmentNew;
import com.netease.cbg.fragment.HomeFragmentNew.STATE;
import com.netease.cbg.kylin.ThunderUtil;
import com.netease.cbg.kylin.model.Thunder;
import com.netease.cbg.viewholder.newhome.NewHomeConfig;
import com.netease.cbgbase.adapter.AbsViewHolder;

public class NewHomeDataLoadingViewHolder extends AbsViewHolder {
    /**
     * When set, every method first offers its call to ThunderUtil.canDrop, and if accepted the
     * call is handed to ThunderUtil.drop or dropVoid and the rest of the method body is skipped.
     */
    public static Thunder thunder;
    /**
     * Assigned in initViewHolder; showLoading and hideLoading dereference it, so they must not run
     * before initViewHolder.
     */
    private ImageView loadingPigView;
    /**
     * Last state applied by updateState; it starts null, so the first non-null state always passes
     * the repeat check.
     */
    private STATE state;

    public static NewHomeDataLoadingViewHolder create(ViewGroup parent) {
        if (thunder != null) {
            Class[] argTypes = new Class[]{ViewGroup.class};
            if (ThunderUtil.canDrop(new Object[]{parent}, argTypes, null, thunder, true, 15610)) {
                return (NewHomeDataLoadingViewHolder) ThunderUtil.drop(new Object[]{parent}, argTypes, null, thunder, true, 15610);
            }
        }
        ThunderUtil.canTrace(15610);
        // attachToRoot is false, so the inflated row is not added to parent here.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.new_home_data_loading_view,
                parent, false);
        return new NewHomeDataLoadingViewHolder(view);
    }

    public NewHomeDataLoadingViewHolder(View view) {
        super(view);
    }

    /**
     * Driven by the registered state event rather than by binding, so the row can change while it
     * stays bound.
     */
    private void updateState(STATE state) {
        if (thunder != null) {
            Class[] argTypes = new Class[]{STATE.class};
            if (ThunderUtil.canDrop(new Object[]{state}, argTypes, this, thunder, false, 15612)) {
                ThunderUtil.dropVoid(new Object[]{state}, argTypes, this, thunder, false, 15612);
                return;
            }
        }
        ThunderUtil.canTrace(15612);
        // A repeated state returns before the height check too, so a changed recycler height is
        // only picked up on the next real state change.
        if (this.state == state) {
            return;
        }
        if (NewHomeConfig.INSTANCE.getNewHomeWaterfall()) {
            ViewGroup.LayoutParams layoutParams = mView.findViewById(R.id.layout_loading_animation).getLayoutParams();
            // The cast assumes the owner is a HomeFragmentNew, which onViewCreate checks before
            // registering; in waterfall mode the loading area is stretched to the height the
            // fragment computes.
            int waterfallHeight = ((HomeFragmentNew) mOwner).computeRecyclerHeight();
            // Layout params are reassigned only when the height differs; for example, a computed
            // 1200 against a current 1200 leaves the view untouched.
            if (waterfallHeight != layoutParams.height) {
                layoutParams.height = waterfallHeight;
                mView.findViewById(R.id.layout_loading_animation).setLayoutParams(layoutParams);
            }
        } else {
            ViewGroup.LayoutParams layoutParams = mView.findViewById(R.id.layout_loading_animation).getLayoutParams();
            // Outside waterfall mode the loading area shrinks back to its content.
            layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            mView.findViewById(R.id.layout_loading_animation).setLayoutParams(layoutParams);
        }
        this.state = state;
        // Every child is hidden first so that only the branch below decides what shows; a state
        // not matched by any branch leaves the row blank.
        findViewById(R.id.layout_loading_animation).setVisibility(View.GONE);
        findViewById(R.id.iv_loading_pig).setVisibility(View.GONE);
        findViewById(R.id.tv_progress_tip).setVisibility(View.GONE);
        findViewById(R.id.empty_view).setVisibility(View.GONE);
        findViewById(R.id.empty_view_2).setVisibility(View.GONE);
        findViewById(R.id.layout_loading_more_view).setVisibility(View.GONE);
        // STATE.GONE does not blank the row; it shows the load-more footer.
        if (state == STATE.GONE) {
            findViewById(R.id.layout_loading_more_view).setVisibility(View.VISIBLE);
        } else if (state == STATE.EMPTY_DATA || state == STATE.EMPTY_DATA_WITHOUT_LOGIN) {
            showEmptyState(state);
        } else if (state == STATE.NETWORK_ERROR) {
            showNetworkError();
        } else if (state == STATE.LOADING_DATA) {
            showLoading();
        }
    }

    /**
     * The click is always tracked; the follow-up runAfterGameChosen(null) happens only when the
     * context is a CbgBaseActivity.
     */
    private void onLoginClick(View v) {
        if (thunder != null) {
            Class[] argTypes = new Class[]{View.class};
            if (ThunderUtil.canDrop(new Object[]{v}, argTypes, this, thunder, false, 15611)) {
                ThunderUtil.dropVoid(new Object[]{v}, argTypes, this, thunder, false, 15611);
                return;
            }
        }
        ThunderUtil.canTrace(15611);
        EventTracker.getInstance().trackEvent(v, ClickEvent.HOME_EMPTY_LOGIN);
        if (mContext instanceof CbgBaseActivity) {
            ((CbgBaseActivity) mContext).runAfterGameChosen(null);
        }
    }

    @Override
    protected void initViewHolder() {
        if (thunder != null && ThunderUtil.canDrop(new Object[0], null, this, thunder, false, 15600)) {
            ThunderUtil.dropVoid(new Object[0], null, this, thunder, false, 15600);
            return;
        }
        ThunderUtil.canTrace(15600);
        // The cast assumes the image's drawable is an AnimationDrawable; the animation starts as
        // soon as the holder is initialised, before any state arrives.
        loadingPigView = (ImageView) findViewById(R.id.iv_loading_pig);
        ((AnimationDrawable) loadingPigView.getDrawable()).start();
    }

    @Override
    public void onBindViewHolder(int position) {
        if (thunder != null) {
            Class[] argTypes = new Class[]{int.class};
            if (ThunderUtil.canDrop(new Object[]{position}, argTypes, this, thunder, false, 15609)) {
                ThunderUtil.dropVoid(new Object[]{position}, argTypes, this, thunder, false, 15609);
                return;
            }
        }
        ThunderUtil.canTrace(15609);
        super.onBindViewHolder(position);
        // Holders owned by anything other than HomeFragmentNew keep their default span and
        // background.
        if (mOwner instanceof HomeFragmentNew) {
            HomeFragmentNew.HeaderSpanHelper.setFullSpanHeader(mView);
            // Waterfall with waterfall enabled gives contentGrayColor, waterfall without it gives
            // contentAreaColor, and the non-waterfall layout gives a transparent background.
            if (NewHomeConfig.INSTANCE.getNewHomeWaterfall()) {
                if (NewHomeConfig.INSTANCE.isWaterfallEnabled()) {
                    mView.setBackgroundResource(R.color.contentGrayColor);
                } else {
                    mView.setBackgroundResource(R.color.contentAreaColor);
                }
            } else {
                mView.setBackgroundResource(R.color.transparent);
            }
        }
    }

    @Override
    public void onViewCreate() {
        if (thunder != null && ThunderUtil.canDrop(new Object[0], null, this, thunder, false, 15601)) {
            ThunderUtil.dropVoid(new Object[0], null, this, thunder, false, 15601);
            return;
        }
        ThunderUtil.canTrace(15601);
        super.onViewCreate();
        // The state listener is registered only for a HomeFragmentNew owner, so under any other
        // owner the row never changes state by itself.
        if (mOwner instanceof HomeFragmentNew) {
            registerStateListener();
        }
    }

    public void registerStateListener() {
        if (thunder != null && ThunderUtil.canDrop(new Object[0], null, this, thunder, false, 15602)) {
            ThunderUtil.dropVoid(new Object[0], null, this, thunder, false, 15602);
            return;
        }
        ThunderUtil.canTrace(15602);
        // Each STATE posted under this key is passed to updateState.
        register("home_loading_view_state_changed", (STATE state) -> updateState(state));
    }

    public void showLoading() {
        if (thunder != null && ThunderUtil.canDrop(new Object[0], null, this, thunder, false, 15603)) {
            ThunderUtil.dropVoid(new Object[0], null, this, thunder, false, 15603);
            return;
        }
        ThunderUtil.canTrace(15603);
        // Clears the row-wide click listener that showNetworkError installs, so tapping while
        // loading does nothing.
        mView.setOnClickListener(null);

        findViewById(R.id.layout_loading_animation).setVisibility(View.VISIBLE);

        loadingPigView.setVisibility(View.VISIBLE);
        ((AnimationDrawable) loadingPigView.getDrawable()).start();
        findViewById(R.id.tv_progress_tip).setVisibility(View.VISIBLE);

        // empty_view_2 is not touched here; when called from updateState it has already been
        // hidden.
        findViewById(R.id.empty_view).setVisibility(View.GONE);
    }

    public void hideLoading() {
        if (thunder != null && ThunderUtil.canDrop(new Object[0], null, this, thunder, false, 15608)) {
            ThunderUtil.dropVoid(new Object[0], null, this, thunder, false, 15608);
            return;
        }
        ThunderUtil.canTrace(15608);
        // The animation is stopped and the image hidden only if it is visible and has a drawable;
        // the progress tip is hidden in either case.
        if (loadingPigView.getVisibility() == View.VISIBLE && loadingPigView.getDrawable() != null) {
            ((AnimationDrawable) loadingPigView.getDrawable()).stop();
            loadingPigView.setVisibility(View.GONE);
        }
        findViewById(R.id.tv_progress_tip).setVisibility(View.GONE);
    }

    public void showEmptyState(STATE state) {
        if (thunder != null) {
            Class[] argTypes = new Class[]{STATE.class};
            if (ThunderUtil.canDrop(new Object[]{state}, argTypes, this, thunder, false, 15605)) {
                ThunderUtil.dropVoid(new Object[]{state}, argTypes, this, thunder, false, 15605);
                return;
            }
        }
        ThunderUtil.canTrace(15605);
        // Stops the pig animation before any empty view is shown.
        hideLoading();
        if (state == STATE.EMPTY_DATA) {
            findViewById(R.id.empty_view).setVisibility(View.VISIBLE);
            findViewById(R.id.empty_view_2).setVisibility(View.GONE);
            // Removes the error-retry listener so tapping the empty message does nothing.
            mView.setOnClickListener(null);
            TextView tvMessage = (TextView) findViewById(R.id.textView1);
            // textView1 is shared with showNetworkError, so its text and top icon are overwritten
            // on every switch between the two.
            tvMessage.setText(mContext.getString(R.string.no_result));
            tvMessage.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.icon_placeholder_empty, 0, 0);
        } else if (state == STATE.EMPTY_DATA_WITHOUT_LOGIN) {
            // Without login, the second empty view is shown; its login link routes to
            // onLoginClick.
            findViewById(R.id.empty_view).setVisibility(View.GONE);
            findViewById(R.id.empty_view_2).setVisibility(View.VISIBLE);
            findViewById(R.id.tv_empty_login).setOnClickListener(v -> onLoginClick(v));
        }
    }

    public void showNetworkError() {
        if (thunder != null && ThunderUtil.canDrop(new Object[0], null, this, thunder, false, 15607)) {
            ThunderUtil.dropVoid(new Object[0], null, this, thunder, false, 15607);
            return;
        }
        ThunderUtil.canTrace(15607);
        hideLoading();
        // Reuses the same empty_view as the no-result case, with the network_error text and error
        // icon.
        findViewById(R.id.empty_view).setVisibility(View.VISIBLE);
        TextView tvMessage = (TextView) findViewById(R.id.textView1);
        tvMessage.setText(mContext.getString(R.string.network_error));
        // After a network error, tapping anywhere on the row fires this listener until showLoading
        // or the EMPTY_DATA branch clears it.
        mView.setOnClickListener(new View.OnClickListener() {
            public static Thunder thunder;

            @Override
            public void onClick(View v) {
                if (thunder != null) {
                    Class[] argTypes = new Class[]{View.class};
                    if (ThunderUtil.canDrop(new Object[]{v}, argTypes, this, thunder, false, 15532)) {
                        ThunderUtil.dropVoid(new Object[]{v}, argTypes, this, thunder, false, 15532);
                        return;
                    }
                }
                ThunderUtil.canTrace(15532);
                NewHomeDataLoadingViewHolder.getRetryCallback(NewHomeDataLoadingViewHolder.this);
            }
        });
        tvMessage.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.icon_placeholder_error, 0, 0);
    }

    // No retry callback is kept, so this always yields null.
    static RetryCallback getRetryCallback(NewHomeDataLoadingViewHolder holder) {
        holder.getClass();
        return null;
    }

    /**
     * Declares no methods.
     */
    interface RetryCallback {

    }
}
