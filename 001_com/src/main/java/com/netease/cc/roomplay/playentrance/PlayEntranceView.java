/*
 * A RecyclerView that shows play entrance items in one of five arrangements, chosen by
 * entranceType. The type comes from the code-only constructor or from the view tag "1" to "5".
 * setUpAdapter runs whenever an adapter is set while the view is attached, and on each attach once
 * an adapter exists. It then picks the layout manager, initialises the adapter, shows or hides the
 * parent for the current orientation, registers a data observer and replaces the spacing
 * decoration. pendingAnimate and parentShown gate a one-shot entrance animation that animateIn
 * consumes. Rx bindings follow the attach and detach events pushed into the lifecycle subject, and
 * ScreenStateEvent arrives on the main thread through EventBus.
 */
package com.netease.cc.roomplay.playentrance;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.netease.cc.common.log.CLog;
import com.netease.cc.common.tcp.event.ScreenStateEvent;
import com.netease.cc.common.ui.DialogUtil2;
import com.netease.cc.common.utils.ResourceUtil;
import com.netease.cc.rx2.LifecycleBindings;
import com.netease.cc.rx2.LifecycleProvider;
import com.netease.cc.rx2.LifecycleSubject;
import com.netease.cc.rx2.binding.LifecycleBinding;
import com.netease.cc.sdkwrapper.R;
import com.netease.cc.util.EntranceViewHelper;
import com.netease.cc.utils.AppContext;
import com.netease.cc.utils.DensityUtils;
import com.netease.cc.utils.ScreenUtils;
import com.netease.cc.utils.StringUtils;
import com.netease.cc.utils.anim.ViewAnimUtil;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBusRegisterUtil;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class PlayEntranceView extends RecyclerView implements LifecycleProvider {
    /**
     * -1 means unset, and setUpAdapter then resolves it from the tag; values 1 to 5 select the
     * layout manager, decoration, observer and animation.
     */
    private int entranceType = -1;
    private PlayEntranceAdapter adapter;
    /**
     * Armed before each animateIn call and cleared only after animateIn passes its checks, so an
     * arm with an empty adapter stays pending for the next call.
     */
    private boolean pendingAnimate;
    /**
     * True only when updateParentVisibility itself made the parent visible; onVisibilityChanged
     * consumes it to start the animation once.
     */
    private boolean parentShown;
    private RecyclerView.AdapterDataObserver adapterObserver;
    private ItemSpacingDecoration itemDecoration;
    private boolean noScroll;
    /**
     * Receives false on attach, then true followed by completion on detach.
     */
    private LifecycleSubject lifecycle = LifecycleSubject.create(false);

    /**
     * Runs only when armed and the adapter has at least one item. Type 1 in portrait gets the
     * enter animation and type 2 in landscape the show animation; any other pairing just disarms
     * without animating.
     */
    final void animateIn() {
        if (!pendingAnimate) {
            return;
        }
        if (getAdapter() == null || getAdapter().getItemCount() <= 0) {
            return;
        }

        boolean isLandScape = ScreenUtils.isLandscape(getContext());
        clearAnimation();
        if (!isLandScape && entranceType == 1) {
            ViewAnimUtil.animateEnter(this, 300L, 1000L, new EnterAnimCallback(this));
        } else if (isLandScape && entranceType == 2) {
            ViewAnimUtil.animateShow(this, 300L, 500L, new ShowAnimCallback(this));
        }
        pendingAnimate = false;
    }

    /**
     * GridLayoutManager extends LinearLayoutManager, so this cast holds for every layout type set
     * here; the result is null without a layout manager.
     */
    public View getMorePlayViewForPortrait() {
        LinearLayoutManager llm = (LinearLayoutManager) getLayoutManager();
        if (llm != null) {
            int lastVisibleItem = llm.findLastVisibleItemPosition();
            return llm.findViewByPosition(lastVisibleItem);
        }
        return null;
    }

    /**
     * Collects the non-empty playIds in adapter order and returns an empty list when the adapter
     * or its data is null.
     */
    public List<String> getPlayIdList() {
        List<String> playIdList = new ArrayList<>();
        if (this.adapter != null && this.adapter.listEntranceData != null) {
            for (int i = 0; i < this.adapter.listEntranceData.size(); i++) {
                String playId = adapter.listEntranceData.get(i).playId;
                if (StringUtils.isNotEmpty(playId)) {
                    playIdList.add(playId);
                }
            }
        }
        CLog.d("PlayEntranceAdapter", "playIdList.size = " + playIdList.size() + "  playEntranceAdapter  " + (adapter != null) + "    playEntranceAdapter.listEntranceData=" + (adapter != null && adapter.listEntranceData != null ? adapter.listEntranceData.size() : 0));
        return playIdList;
    }

    public PlayEntranceView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PlayEntranceView(Context context) {
        super(context);
    }

    public PlayEntranceView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    // 作为代码创建的时候使用这个构造方法。
    public PlayEntranceView(Context context, int type) {
        // The tag is never read for views built here, because the type is already set.
        super(context);
        entranceType = type;
    }

    private void setUpAdapter() {

        // Views inflated from XML get no type through a constructor, so the tag must supply it.
        if (entranceType == -1) {
            resolveTypeFromTag();
        }

        CLog.i("TAG_GAME_ROOM_PLAY_TAB", "PlayEntranceView %s init adapter %s", this, adapter);
        applyLayoutManager();

        // playFragment is whatever setPlayFragment stored before this point, and null if it was
        // never called.
        adapter.init(getContext(), entranceType, this, playFragment);
        updateParentVisibility();

        // animate logic for inside portrait && landscape mode
        if (entranceType == 1) {
            // This overrides any parentShown that updateParentVisibility set just above, so
            // revealing the parent does not trigger onVisibilityChanged's animation for type 1.
            parentShown = false;
            adapterObserver = new HorizontalAdapterObserver(this);
            if (getAdapter() != null) {
                getAdapter().registerAdapterDataObserver(adapterObserver);
            }
        } else if (isType3To5(entranceType)) {
            // Types 3 to 5 register no observer and never animate; only nested scrolling is turned
            // off.
            setNestedScrollingEnabled(false);
        } else {
            // Type 2 and any unresolved type land here, and the view animates at once if it is
            // already visible.
            this.adapterObserver = new AdapterObserver(this);
            if (getAdapter() != null) {
                getAdapter().registerAdapterDataObserver(adapterObserver);
            }

            parentShown = false;
            if (getVisibility() == View.VISIBLE) {
                pendingAnimate = true;
                animateIn();
            }
        }

        // 方便后面重新设置的时候判断是否已经添加了这个DecorationView
        if (itemDecoration != null) {
            // Setup repeats on every re-attach and new adapter, so the old decoration must go or
            // the item offsets would stack.
            removeItemDecoration(itemDecoration);
        }
        addItemDecoration(itemDecoration = new ItemSpacingDecoration(entranceType));

        EntranceViewHelper.onInit(this);
    }

    private void applyLayoutManager() {
        if (entranceType == 1) {
            setLayoutManager(new HorizontalLayoutManager(this, getContext(), LinearLayoutManager.HORIZONTAL, false));
        } else if (entranceType == 2) {
            setLayoutManager(new VerticalLayoutManager(this, getContext(), LinearLayoutManager.VERTICAL, false));
        } else if (entranceType == 3) {
            setLayoutManager(new GridLayoutManager(getContext(), 4));
        } else if (entranceType == 4) {
            // Two spans laid out horizontally give two rows that scroll sideways. A type outside 1
            // to 5 sets nothing and keeps the previous layout manager.
            LinearLayoutManager llm = new GridLayoutManager(getContext(), 2);
            llm.setOrientation(LinearLayoutManager.HORIZONTAL);
            setLayoutManager(llm);
        } else if (entranceType == 5) {
            setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false));
        }
    }

    private void resolveTypeFromTag() {
        // The tag must be non-null; any value other than "1" to "5" leaves the type at -1.
        if (getTag().equals("1")) {
            entranceType = 1;
        } else if (getTag().equals("2")) {
            entranceType = 2;
        } else if (getTag().equals("3")) {
            entranceType = 3;
        } else if (getTag().equals("4")) {
            entranceType = 4;
        } else if (getTag().equals("5")) {
            entranceType = 5;
        } else {
            assert false; // never go here
        }
    }

    private void updateParentVisibility() {
        Context context = getContext();
        View parent = (View) getParent();
        // Acts only with an Activity context and an attached parent. Type 2 belongs to landscape
        // and type 1 to portrait: the matching parent is shown, noting parentShown, and the other
        // is hidden. Types 3 to 5 are left untouched.
        if (context instanceof Activity && parent != null) {
            if (ScreenUtils.isLandscape(AppContext.getContext())) {
                if (entranceType == 2) {
                    if (parent.getVisibility() != View.VISIBLE) {
                        parentShown = true;
                        parent.setVisibility(VISIBLE);
                        CLog.i("TAG_GAME_ROOM_PLAY_TAB", "updateVisible() landscape, type_ver_in_landscape, visible", false);
                    }
                } else if (entranceType == 1) {
                    DialogUtil2.setVisibility(parent, View.GONE);
                    CLog.i("TAG_GAME_ROOM_PLAY_TAB", "updateVisible() landscape, type_hor_in_portrait, gone", false);
                }
            } else {
                if (entranceType == 2) {
                    DialogUtil2.setVisibility(parent, View.GONE);
                    CLog.i("TAG_GAME_ROOM_PLAY_TAB", "updateVisible() portrait, type_ver_in_landscape, gone", false);

                } else if (entranceType == 1) {
                    if (parent.getVisibility() != View.VISIBLE) {
                        parentShown = true;
                        parent.setVisibility(VISIBLE);
                        CLog.i("TAG_GAME_ROOM_PLAY_TAB", "updateVisible() portrait, type_hor_in_portrait, visible", false);
                    }
                }
            }
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        lifecycle.onNext(false);
        if (adapter != null) {
            // Repeated on every attach because detach unregisters both the observer and the
            // EventBus subscription.
            setUpAdapter();
            EventBusRegisterUtil.register(this);
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        CLog.i("TAG_GAME_ROOM_PLAY_TAB", "onConfigurationChanged self " + this + " " + getVisibility(), false);
        updateParentVisibility();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        lifecycle.onNext(true);
        lifecycle.onComplete();
        if (adapter != null && adapterObserver != null) {
            // Without this the detached view would keep receiving the adapter's change callbacks.
            adapter.unregisterAdapterDataObserver(adapterObserver);
        }
        EventBusRegisterUtil.unregister(this);
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(ScreenStateEvent event) {
        // Only state 1 is handled, and it just re-runs the orientation-based parent visibility
        // through onConfigurationChanged.
        if (event.state == 1) {
            onConfigurationChanged(new Configuration());
        }
    }


    @Override
    public void onMeasure(int widthSpec, int heightSpec) {
        if (noScroll && isType4Or5(entranceType)) {
            // getSize strips the two mode bits, so the width becomes AT_MOST 536870911. Types 4
            // and 5 then measure their full content width instead of the parent's.
            widthSpec = MeasureSpec.makeMeasureSpec(MeasureSpec.getSize(Integer.MAX_VALUE >> 2), MeasureSpec.AT_MOST);

        }
        super.onMeasure(widthSpec, heightSpec);
    }

    @Override
    protected void onVisibilityChanged(View changedView, int visibility) {
        // Also fires when an ancestor's visibility changes, so the parent and this view are both
        // checked before the one-shot animation runs.
        super.onVisibilityChanged(changedView, visibility);
        View parent = (View) getParent();
        if (parentShown && parent != null && parent.getVisibility() == View.VISIBLE && getVisibility() == View.VISIBLE) {
            parentShown = false;
            pendingAnimate = true;
            animateIn();
        }
    }

    @Override
    public void setAdapter(@Nullable Adapter adapter) {
        // Only needed while attached, because detaching already unregistered the observer from the
        // old adapter.
        if (isAttachedToWindow() && this.adapter != null && adapterObserver != null) {
            this.adapter.unregisterAdapterDataObserver(adapterObserver);
        }
        super.setAdapter(adapter);
        // Any adapter that is not a PlayEntranceAdapter makes this cast throw ClassCastException.
        this.adapter = (PlayEntranceAdapter) adapter;
        // When not attached, setup waits for onAttachedToWindow.
        if (isAttachedToWindow()) {
            setUpAdapter();
            EventBusRegisterUtil.register(this);
        }
    }

    public void setNoScroll(boolean noScroll) {
        this.noScroll = noScroll;
    }


    @Override
    public <T> LifecycleBinding<T> bindLifecycle() {
        return LifecycleBindings.bind(lifecycle.asObservable());
    }

    public void setPlayFragment(Fragment playFragment) {
        this.playFragment = playFragment;
    }

    /**
     * Read only by setUpAdapter, which hands it to adapter.init.
     */
    private Fragment playFragment = null;


    /**
     * 根据挂件的playid匹配当前的view信息
     */
    public View findViewByPlayId(String playId) {
        // Returns the view of the first item whose playId matches. It is null for an empty id, a
        // missing layout manager, no match, or a matching item that is not currently laid out.
        if (StringUtils.isEmpty(playId)) {
            return null;
        }
        LinearLayoutManager llm = (LinearLayoutManager) getLayoutManager();
        if (llm == null) {
            return null;
        }
        if (this.adapter != null && this.adapter.listEntranceData != null) {
            for (int i = 0; i < this.adapter.listEntranceData.size(); i++) {
                String id = adapter.listEntranceData.get(i).playId;
                if (StringUtils.isNotEmpty(id)) {
                    if (playId.equals(id)) {
                        // The list index is used as the adapter position, which relies on
                        // listEntranceData order matching the adapter's positions.
                        View v = llm.findViewByPosition(i);
                        return v;
                    }
                }
            }
        }
        return null;
    }


    public static boolean isType4Or5(int type) {
        return type == 4 || type == 5;
    }

    public static boolean isType3Or4(int type) {
        return type == 3 || type == 4;
    }

    public static boolean isType3To5(int type) {
        return type == 3 || type == 4 || type == 5;
    }

    /**
     * Adds a gap along each type's scroll axis; types 4 and 5 also get a left inset worked out
     * from the screen width.
     */
    public class ItemSpacingDecoration extends ItemDecoration {
        int type;
        int spacing;
        /**
         * Left inset for the first column, so the row starts this far from the edge.
         */
        private final int edgeGap = DensityUtils.dpToPx(8);
        /**
         * Stays 0 when the search below finds no item count that fits.
         */
        int innerGap = 0;

        public ItemSpacingDecoration(int type) {
            this.type = type;
            if (type == 2) {
                spacing = DensityUtils.dp2px(AppContext.getContext(), 15);
            } else if (type == 1) {
                spacing = DensityUtils.dp2px(AppContext.getContext(), 10);
            } else if (type == 3) {
                spacing = DensityUtils.dp2px(AppContext.getContext(), 15);
            } else if (isType4Or5(type)) {
                spacing = DensityUtils.dp2px(AppContext.getContext(), 15);
                int totalLengthWithoutSpace = ResourceUtil.getScreenWidth();
                int itemWidth = ResourceUtil.getDimensionPixelSize(R.dimen.item_width_more_act_play_entance_vh);
                int maxItemSpace = DensityUtils.dpToPx(30);
                int minEdgeGap = DensityUtils.dpToPx(9);
                // look for an item count whose gap lies between the min and max gap
                for (int count = 3; count <= 10; count++) {
                    // Say width 1080, itemWidth 200, edgeGap 24, max 90, min 27. With count 3,
                    // (1080 - 700 - 24) / 3 = 118 is too wide. With count 4, (1080 - 900 - 24) / 4
                    // = 39 fits, so 4.5 items show with 39px gaps.
                    int s = (int) ((totalLengthWithoutSpace - (count + 0.5f) * itemWidth - edgeGap) / (count));
                    if (s < maxItemSpace && s > minEdgeGap) {
                        innerGap = s;
                        CLog.d("more_act", "size = %s", count);
                        return;
                    } else {
                        if (s > maxItemSpace) {
                            // When the gap is too wide but one more item would make it narrower
                            // than the minimum, the count + 1.3 fraction is used instead, which
                            // widens the gap and ends the search.
                            s = (int) ((totalLengthWithoutSpace - (count + 1.5f) * itemWidth - edgeGap) / (count + 1));
                            if (s < minEdgeGap) {
                                s = (int) ((totalLengthWithoutSpace - (count + 1.3f) * itemWidth - edgeGap) / (count + 1));
                                innerGap = s;
                                return;
                            }
                        }
                    }
                }
            }
        }


        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, State state) {
            if (type == 1) {
                outRect.right = spacing;
            } else if (type == 2) {
                outRect.bottom = spacing;
            } else if (type == 3) {
                outRect.top = spacing;
            } else if (isType4Or5(type)) {
                outRect.top = spacing;
                // With two horizontal rows, type 4 places positions 0 and 1 in the first column,
                // so both get the edge inset; type 5 has only position 0 there.
                int editorIndex = parent.getChildAdapterPosition(view);
                if (editorIndex == 0) {
                    outRect.left = edgeGap;
                } else if (editorIndex == 1 && type == 4) {
                    outRect.left = edgeGap;
                } else {
                    outRect.left = innerGap;
                }
            }
        }
    }

}
