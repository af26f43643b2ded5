/*
 * Builds a reusable side drawer panel from a fixed layout with a title, back icon, clear and
 * confirm buttons and a content area, and slides it in and out of a host ViewGroup. The host comes
 * from setNewDrawerLayout, which must be called before openDrawer or either closeDrawer, since
 * both dereference it. openDrawer attaches the panel and makes the host visible; closeDrawer
 * detaches it and hides the host, either at once or after a 200 ms slide. Subclasses fill
 * mLayoutContent and override onReset and onConfirm, and button clicks run those hooks before the
 * registered listeners.
 */
package com.netease.cbg.condition.helper;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.netease.cbg.condition.R;
import com.netease.cbgbase.utils.ScreenUtils;
import com.netease.cbgbase.utils.ThreadUtils;

import java.util.ArrayList;
import java.util.List;

public abstract class AbsDrawerHelper {

    public interface OnDrawerOpenListener {
        void onDrawerOpen();
    }

    public interface OnDrawerCloseListener {
        void onDrawerClose();
    }

    protected ViewGroup mDrawerLayout;
    protected TextView mTvTitle;
    protected ImageView mIvBack;
    protected Button mBtnClear;
    protected Button mBtnConfirm;
    protected LinearLayout mLayoutContent;
    protected ViewGroup mLayoutFilterControl;
    protected View.OnClickListener mOnResetListener;
    protected OnDrawerOpenListener mOnDrawerOpenListener;
    protected View.OnClickListener mOnConfirmListener;
    private OnDrawerCloseListener onDrawerCloseListener;
    /**
     * Extra confirm listeners, called in the order they were added and after mOnConfirmListener;
     * null is never stored.
     */
    protected List<View.OnClickListener> mOnConfirmListenerList = new ArrayList<>();
    protected View mView;
    protected Context mContext;
    /**
     * Used by closeDrawer() and openDrawer to decide whether to slide; closeDrawer(boolean)
     * ignores it.
     */
    protected boolean enableAnimation = true;
    /**
     * Last delayed removal posted by an animated close; openDrawer cancels it so that a quick
     * reopen is not torn down when the old timer fires.
     */
    private Runnable mRemoveRunnable;

    /**
     * initViews runs inside this constructor, so a subclass override of it runs before the
     * subclass's own field initializers.
     */
    public AbsDrawerHelper(Context context) {
        this.mContext = context;
        initViews();
    }

    public void closeDrawer() {
        closeDrawer(enableAnimation);
    }

    protected void initViews() {
        // Inflated with no parent; openDrawer supplies MATCH_PARENT layout params when it attaches
        // the view.
        mView = LayoutInflater.from(mContext).inflate(R.layout.con_layout_new_drawer_view, null);
        mTvTitle = mView.findViewById(R.id.con_txt_top_title);
        mIvBack = mView.findViewById(R.id.con_imageview_back);
        mBtnClear = mView.findViewById(R.id.con_btn_clear);
        mBtnConfirm = mView.findViewById(R.id.con_btn_confirm);
        mLayoutContent = mView.findViewById(R.id.con_layout_content);
        // The cast requires the layout_filter_control view to be a LinearLayout, otherwise
        // construction fails with ClassCastException.
        mLayoutFilterControl = (LinearLayout) mView.findViewById(R.id.layout_filter_control);

        mIvBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                closeDrawer();
            }
        });

        mBtnClear.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The subclass hook runs before the external reset listener, so the listener sees
                // the state left by onReset.
                onReset();
                if (mOnResetListener != null) {
                    mOnResetListener.onClick(v);
                }
            }
        });

        mBtnConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // By default onConfirm closes the drawer, so listeners run while the close is
                // under way; with animation, the panel stays attached for another 200 ms.
                onConfirm();
                if (mOnConfirmListener != null) {
                    mOnConfirmListener.onClick(v);
                }
                for (View.OnClickListener onConfirmListener : mOnConfirmListenerList) {
                    onConfirmListener.onClick(v);
                }
            }
        });
    }

    /**
     * Default confirm behaviour; a subclass that overrides this without calling super leaves the
     * drawer open after confirm.
     */
    protected void onConfirm() {
        closeDrawer();
    }

    /**
     * Empty hook for subclasses to clear their own content when the clear button is tapped.
     */
    protected void onReset() {
    }

    public void openDrawer() {
        // Cancels a removal still pending from an animated close, so reopening within 200 ms keeps
        // the panel.
        ThreadUtils.getMainHandler().removeCallbacks(mRemoveRunnable);
        // Detaching first keeps addView from failing when the panel is still attached, for example
        // when it is reopened mid-close.
        mDrawerLayout.removeView(mView);
        if (enableAnimation) {
            // Slides the host in from the right: translationX goes from the screen width to 0 over
            // 200 ms.
            ObjectAnimator translateAnim = ObjectAnimator.ofFloat(mDrawerLayout, "translationX",
                    ScreenUtils.getScreenWidth(mContext), 0);
            translateAnim.setDuration(200);
            translateAnim.start();
        }
        mDrawerLayout.addView(mView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        mDrawerLayout.setVisibility(View.VISIBLE);
        if (mOnDrawerOpenListener != null) {
            mOnDrawerOpenListener.onDrawerOpen();
        }
    }

    public void closeDrawer(boolean animation) {
        // The close listener fires first, before the panel is removed, on both the animated and
        // the immediate path.
        if (onDrawerCloseListener != null) {
            onDrawerCloseListener.onDrawerClose();
        }

        // Without animation the panel is removed and the host is hidden synchronously.
        if (!animation) {
            mDrawerLayout.removeView(mView);
            mDrawerLayout.setVisibility(View.GONE);
            return;
        }

        // Slides the host out to the right, the reverse of openDrawer.
        ObjectAnimator translateAnim = ObjectAnimator.ofFloat(mDrawerLayout, "translationX",
                0, ScreenUtils.getScreenWidth(mContext));
        translateAnim.setDuration(200);
        translateAnim.start();

        // Removal waits the same 200 ms as the animation so the panel stays visible while it
        // slides; the runnable is kept so that openDrawer can cancel it.
        ThreadUtils.getMainHandler().postDelayed(mRemoveRunnable = new Runnable() {
            @Override
            public void run() {
                mDrawerLayout.removeView(mView);
                mDrawerLayout.setVisibility(View.GONE);
            }
        }, 200);
    }

    public void addOnConfirmListener(View.OnClickListener onConfirmListener) {
        if (onConfirmListener != null) {
            mOnConfirmListenerList.add(onConfirmListener);
        }
    }

    /**
     * Checks only the host's visibility, so this stays true during the 200 ms of an animated close
     * and is false before a host is set.
     */
    public boolean isDrawerOpen() {
        return mDrawerLayout != null && mDrawerLayout.getVisibility() == View.VISIBLE;
    }

    public void removeOnConfirmListener(View.OnClickListener onConfirmListener) {
        if (onConfirmListener != null) {
            mOnConfirmListenerList.remove(onConfirmListener);
        }
    }

    /**
     * GONE also gives up the container's space in the layout, unlike INVISIBLE.
     */
    public void setControlLayout(boolean show) {
        mLayoutFilterControl.setVisibility(show ? View.VISIBLE : View.GONE);
    }

    public void setEnableAnimation(boolean enableAnimation) {
        this.enableAnimation = enableAnimation;
    }

    public void setNavigationIcon(int resId) {
        mIvBack.setImageResource(resId);
    }

    /**
     * The whole host is animated and shown or hidden, not just the inflated panel.
     */
    public void setNewDrawerLayout(ViewGroup drawerLayout) {
        mDrawerLayout = drawerLayout;
    }

    /**
     * Replaces the single primary confirm listener; listeners added with addOnConfirmListener are
     * kept separately and still run.
     */
    public void setOnConfirmListener(View.OnClickListener onConfirmListener) {
        this.mOnConfirmListener = onConfirmListener;
    }

    public void setOnDrawerCloseListener(OnDrawerCloseListener onDrawerCloseListener) {
        this.onDrawerCloseListener = onDrawerCloseListener;
    }

    public void setOnDrawerOpenListener(OnDrawerOpenListener listener) {
        this.mOnDrawerOpenListener = listener;
    }

    public void setOnResetListener(View.OnClickListener onResetListener) {
        this.mOnResetListener = onResetListener;
    }

    public void setTitle(String title) {
        mTvTitle.setText(title);
    }
}
