/*
 * Wraps a RecyclerView inside the refresh layout, stacked in one FrameLayout with an empty-state
 * view and a loading view. Each constructor builds that stack through initHeader, with the two
 * extra views hidden at first. Callers then switch the three children with the visibility setters.
 * setEmptyView swaps in another empty view and rebuilds the stack in the same order: list at the
 * bottom, loading view on top.
 */
package com.netease.cbgbase.widget.rv;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.netease.cbgbase.R;
import com.netease.cbgbase.widget.refresh.CbgRefreshLayout;

public class FlowRecyclerView extends CbgRefreshLayout {

    private static final String EMPTY_HINT = "没有结果";

    /**
     * Full-size FrameLayout holding recyclerView, emptyView and loadingView in that order;
     * initHeader adds it to this layout.
     */
    private FrameLayout container;
    private RecyclerView recyclerView;
    private View loadingView;
    private View emptyView;

    public FlowRecyclerView(Context context) {
        super(context);
        initHeader();
    }

    /**
     * The root view serves only as the source of layout params, since attach is false. If the
     * image holds an AnimationDrawable, its resource is set again and the animation is started.
     */
    private View getFlowLoadingView() {
        View layout = LayoutInflater.from(getContext()).inflate(R.layout.refresh_loading_view, (ViewGroup)getRootView(), false);
        ImageView imageView = layout.findViewById(R.id.iv_loading_pig);
        // The instanceof check also guards the cast below. setImageResource replaces the drawable,
        // so it is read again before start().
        if (imageView != null && imageView.getDrawable() instanceof AnimationDrawable) {
            imageView.setImageResource(R.drawable.icon_loading_pig);
            AnimationDrawable drawable = (AnimationDrawable) imageView.getDrawable();
            drawable.start();
        }
        return layout;
    }

    private void initHeader() {
        container = new FrameLayout(getContext());
        container.setLayoutParams(new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

        recyclerView = new RecyclerView(getContext());
        recyclerView.setLayoutManager(new LinearLayoutManagerWithScrollTop(getContext()));
        recyclerView.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

        TextView defaultEmptyView = new TextView(getContext());
        // Centered wrap-content params put the hint in the middle of the container;
        // setEmptyViewMargins later moves it to top-center.
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        lp.gravity = Gravity.CENTER;
        defaultEmptyView.setLayoutParams(lp);
        defaultEmptyView.setGravity(Gravity.CENTER);
        defaultEmptyView.setText(EMPTY_HINT);
        Drawable d = getResources().getDrawable(R.drawable.icon_placeholder_empty); // 设置文字上方默认的空图标
        // setCompoundDrawables draws nothing without explicit bounds, so the icon gets its minimum
        // size here.
        d.setBounds(0, 0, d.getMinimumWidth(), d.getMinimumHeight());
        defaultEmptyView.setCompoundDrawables(null,d,null,null);
        defaultEmptyView.setTextColor(Color.parseColor("#555555"));
        defaultEmptyView.setTextSize(14);
        defaultEmptyView.setVisibility(View.GONE);
        emptyView = defaultEmptyView;

        loadingView = getFlowLoadingView();
        loadingView.setVisibility(View.GONE);

        // Later children draw on top, so the loading view covers both the empty view and the list.
        container.addView(recyclerView);
        container.addView(emptyView);
        container.addView(loadingView);

        addView(container);
    }

    /**
     * Re-adds the three children in initHeader's order, so a replaced emptyView takes the old
     * one's slot and z-order. The new view keeps whatever layout params it already has, so margins
     * set on the old one are not carried over. Does nothing while container is unset.
     */
    private void reattachViews() {
        if (container == null) return;
        container.removeAllViews();
        container.addView(recyclerView);
        container.addView(emptyView);
        container.addView(loadingView);
    }

    /**
     * Besides making the view visible, restarts the frame animation in the same way
     * getFlowLoadingView does.
     */
    public void showLoadingView() {
        loadingView.setVisibility(View.VISIBLE);
        ImageView imageView = loadingView.findViewById(R.id.iv_loading_pig);
        if (imageView != null && imageView.getDrawable() instanceof AnimationDrawable) {
            imageView.setImageResource(R.drawable.icon_loading_pig);
            AnimationDrawable drawable = (AnimationDrawable) imageView.getDrawable();
            drawable.start();
        }
    }

    /**
     * 设置empty view可见性
     * View.VISIBLE View.INVISIBLE or View.GONE
     */
    public void setEmptyViewVisibility(int visibility) {
        // The call is skipped when the visibility is already the requested value.
        if (emptyView != null && emptyView.getVisibility() != visibility) {
            emptyView.setVisibility(visibility);
        }
    }

    /**
     * 设置loading view可见性
     * View.VISIBLE View.INVISIBLE or View.GONE
     */
    public void setLoadingViewVisibility(int visibility) {
        if (loadingView != null && loadingView.getVisibility() != visibility) {
            loadingView.setVisibility(visibility);
        }
    }

    /**
     * 设置RecyclerView可见性
     * View.VISIBLE View.INVISIBLE or View.GONE
     */
    public void setRecyclerViewVisibility(int visibility) {
        if (recyclerView != null && recyclerView.getVisibility() != visibility) {
            recyclerView.setVisibility(visibility);
        }
    }

    /**
     * Needs emptyView to already have layout params, which holds after initHeader. For FrameLayout
     * params the gravity changes from center to top-center so that the top margin positions the
     * view. A view whose params are not MarginLayoutParams is left unchanged.
     */
    public void setEmptyViewMargins(int leftMargin, int topMargin, int rightMargin, int bottomMargin) {
        ViewGroup.LayoutParams layoutParams = emptyView.getLayoutParams();
        if (layoutParams instanceof ViewGroup.MarginLayoutParams) {
            ((ViewGroup.MarginLayoutParams) layoutParams).setMargins(leftMargin, topMargin, rightMargin, bottomMargin);
            if (layoutParams instanceof FrameLayout.LayoutParams)
                ((FrameLayout.LayoutParams) layoutParams).gravity = Gravity.TOP | Gravity.CENTER_HORIZONTAL;
            emptyView.setLayoutParams(layoutParams);
        }
    }

    /**
     * 替换empty view并重新添加子视图
     */
    public void setEmptyView(@NonNull View emptyView) {
        this.emptyView = emptyView;
        reattachViews();
    }

    public FlowRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initHeader();
    }

    public FlowRecyclerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initHeader();
    }

    /**
     * supportRefresh is a field inherited from CbgRefreshLayout; this setter only stores the
     * value.
     */
    public void setSupportRefresh(boolean supportRefresh){
        this.supportRefresh = supportRefresh;
    }

    public View getEmptyView() {
        return emptyView;
    }

    public View getLoadingView() {
        return loadingView;
    }

    public RecyclerView getRecyclerView() {
        return recyclerView;
    }
}
