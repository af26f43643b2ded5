/*
 * Shows a paged list of the user's bargain records for one status tab, fetched from
 * "bargain.py?act=bargain_equips", and lets the user multi-select deletable records and delete
 * them through "bargain.py?act=delete". initView builds a FlowRecyclerView, a FlowListHelper and
 * an anonymous GuideListener. The helper asks the listener for pages, the listener calls loadPage,
 * and the HTTP callback feeds results back through onLoadSuccess into setData or appendData. Those
 * refill bargainList, the same list object the adapter renders. A hidden CountDownTextView's
 * formatter re-notifies the rows recorded by updateChangedPositions, so only their status part
 * rebinds, while local broadcasts, an observed event and visibility callbacks decide when to
 * reload; every method and callback first checks its static Thunder field and, when
 * ThunderUtil.canDrop agrees, hands the whole call to ThunderUtil.drop or dropVoid and returns, so
 * its own body runs only otherwise.
 */
package com.netease.cbg.fragments;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.Observer;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.netease.cbg.R;
import com.netease.cbg.activities.EquipInfoActivity;
import com.netease.cbg.common.ActionBroadcasts;
import com.netease.cbg.compat.MessageDetailActivityCompat;
import com.netease.cbg.config.group.AiTradeConfig;
import com.netease.cbg.helper.BikeHelper;
import com.netease.cbg.kylin.ThunderUtil;
import com.netease.cbg.kylin.model.Thunder;
import com.netease.cbg.models.BargainRecord;
import com.netease.cbg.models.Equip;
import com.netease.cbg.util.EquipUtil;
import com.netease.cbg.viewholder.EquipBargainViewHolder;
import com.netease.cbg.widget.AdPlacementImageView;
import com.netease.cbgbase.advertise.Advertise;
import com.netease.cbgbase.utils.UrlUtils;
import com.netease.cbgbase.utils.DisplayUtil;
import com.netease.cbgbase.utils.ToastUtils;
import com.netease.cbgbase.widget.CountDownTextView;
import com.netease.cbgbase.widget.rv.FlowRecyclerView;
import com.netease.xyqcbg.net.BaseHttpCallback;
import com.netease.xyqcbg.statis.action.ScanAction;

import collect.GuideListener;
import listpaging.FlowListHelper;
import app.tracking.EmptyPageLog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The hosting context should implement MyBargainListener to get selection and data-change
 * callbacks. If it does not, listener stays null and those callbacks are skipped.
 */
@SuppressWarnings("unchecked")
public class MyBargainFragment extends BaseReceiverFragment {
    /**
     * Shared by all instances. While it is null, every method skips the canDrop check and runs its
     * own body after ThunderUtil.canTrace.
     */
    public static Thunder hotfixState;
    private View rootView;

    private FlowRecyclerView recyclerView;
    private NewMyBargainAdapter adapter;
    /**
     * Anonymous GuideListener built in initView. It turns helper page requests into loadPage calls
     * and receives parsed pages through onLoadSuccess.
     */
    GuideListener<Equip> pagingHelper;
    /**
     * When true, each row shows its selection toggle, and a tap toggles selection instead of
     * opening details. setSelectMode clears selectedList on every change.
     */
    private boolean selectMode;
    /**
     * Records picked for deletion. toggleSelection matches entries by getBargainHashKey, so a
     * reloaded Equip object for the same record counts as the same selection.
     */
    private List<Equip> selectedList = new ArrayList<>();
    /**
     * Same list object the adapter holds as equips, so setData, appendData and
     * adapter.removeEquips all change what the adapter renders. A notify call is still needed
     * after each change.
     */
    private List<Equip> bargainList = new ArrayList<>();
    private CountDownTextView countDownView;
    /**
     * Adapter positions whose bargain status part is re-notified on each formatCountDown call.
     * updateChangedPositions rebuilds it after every page load.
     */
    private List<Integer> changedPositions = new ArrayList<>();
    private String bargainStatus;// 显示当前tab的类型
    private ImageView backToTopView;
    private String tabName;
    private FlowListHelper listHelper;
    /**
     * Set true when a page request succeeds or finishes, and reset to false by either bargain
     * broadcast. loadIfVisible requests a page only while it is false.
     */
    private boolean loading = false;
    private boolean resumeHandled = false; // 仅在首次 resume 时加载数据

    /**
     * Stores the tab's status filter and tab name as arguments, which onCreate reads back, so
     * instances should be created through this method.
     */
    public static MyBargainFragment newInstance(String bargainStatus, String tabName) {
        // When a Thunder is installed and canDrop accepts these arguments, ThunderUtil.drop
        // supplies the fragment and the body below is skipped. The same pattern opens every method
        // in this class.
        if (hotfixState != null) {
            Class[] types = {String.class, String.class};
            if (ThunderUtil.canDrop(new Object[]{bargainStatus, tabName}, types, null, hotfixState, true, 14625)) {
                return (MyBargainFragment) ThunderUtil.drop(new Object[]{bargainStatus, tabName}, types, null, hotfixState, true, 14625);
            }
        }
        ThunderUtil.canTrace(14625);
        MyBargainFragment fragment = new MyBargainFragment();
        Bundle bundle = new Bundle();
        bundle.putString("key_status_bargain", bargainStatus);
        bundle.putString("tab_name", tabName);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onAttach(Context context) {
        if (hotfixState != null) {
            Class[] types = {Context.class};
            if (ThunderUtil.canDrop(new Object[]{context}, types, this, hotfixState, false, 14626)) {
                ThunderUtil.dropVoid(new Object[]{context}, types, this, hotfixState, false, 14626);
                return;
            }
        }
        ThunderUtil.canTrace(14626);
        super.onAttach(context);
        try {
            // A host that does not implement MyBargainListener throws ClassCastException here. It
            // is caught, leaving listener null, and each use of listener checks for null.
            listener = (MyBargainListener) context;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        if (hotfixState != null) {
            Class[] types = {Bundle.class};
            if (ThunderUtil.canDrop(new Object[]{savedInstanceState}, types, this, hotfixState, false, 14627)) {
                ThunderUtil.dropVoid(new Object[]{savedInstanceState}, types, this, hotfixState, false, 14627);
                return;
            }
        }
        ThunderUtil.canTrace(14627);
        super.onCreate(savedInstanceState);
        // getArguments() holds these keys only for fragments built by newInstance. A null or empty
        // status means loadPage sends no status filter.
        bargainStatus = getArguments().getString("key_status_bargain");
        tabName = getArguments().getString("tab_name");
    }

    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        if (hotfixState != null) {
            Class[] types = {LayoutInflater.class, ViewGroup.class, Bundle.class};
            if (ThunderUtil.canDrop(new Object[]{inflater, container, savedInstanceState}, types, this, hotfixState, false, 14629)) {
                return (View) ThunderUtil.drop(new Object[]{inflater, container, savedInstanceState}, types, this, hotfixState, false, 14629);
            }
        }
        ThunderUtil.canTrace(14629);
        // A view kept from onViewCreated is returned while it is still set. onDestroyView clears
        // it, so a recreated view gets a new container.
        if (rootView != null) {
            return rootView;
        }
        // Nothing is inflated here; initView later adds the list, the hidden countdown and the
        // back-to-top button as children of mView when it is a ViewGroup.
        FrameLayout frameLayout = new FrameLayout(inflater.getContext());
        frameLayout.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        return frameLayout;
    }

    /**
     * Only adjustListMargin reads this view, and while it is null that method returns without
     * changing any layout.
     */
    private View contentView;


    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        if (hotfixState != null) {
            Class[] types = {View.class, Bundle.class};
            if (ThunderUtil.canDrop(new Object[]{view, savedInstanceState}, types, this, hotfixState, false, 14630)) {
                ThunderUtil.dropVoid(new Object[]{view, savedInstanceState}, types, this, hotfixState, false, 14630);
                return;
            }
        }
        ThunderUtil.canTrace(14630);
        super.onViewCreated(view, savedInstanceState);
        rootView = view;
        // initView must run before the ad lookup below, because addAdapterHeader receives
        // listHelper, which initView creates.
        initView();

        // Starts the page trace that onDataLoaded later pauses and stops around each data
        // delivery.
        getCbgActivity().startPageTrace();

        // The ad header is added only when the config has an entry for this key. adView then
        // drives updateAdVisibility and removeAdView.
        Advertise advertise = product.getConfigLoader().getAdvertise("my_bargain_ad_placement");
        if (advertise != null) {
            adView = AdPlacementImageView.Companion.addAdapterHeader(requireContext(), listHelper, advertise);
        }
    }

    /**
     * Asks FlowListHelper for its next page, which the GuideListener's requestPage override turns
     * into a loadPage call. Does nothing while listHelper is null.
     */
    private void loadFirstPage() {
        if (hotfixState != null && ThunderUtil.canDrop(new Object[0], null, this, hotfixState, false, 14632)) {
            ThunderUtil.dropVoid(new Object[0], null, this, hotfixState, false, 14632);
            return;
        }
        ThunderUtil.canTrace(14632);
        if (listHelper != null) {
            listHelper.loadNextPage();
        }
    }

    @Override
    protected void onFragmentResume() {
        if (hotfixState != null && ThunderUtil.canDrop(new Object[0], null, this, hotfixState, false, 14631)) {
            ThunderUtil.dropVoid(new Object[0], null, this, hotfixState, false, 14631);
            return;
        }
        ThunderUtil.canTrace(14631);
        super.onFragmentResume();
        // resumeHandled keeps later resumes from requesting another page here. Later loads come
        // from loadIfVisible and refreshList.
        if (!resumeHandled) {
            resumeHandled = true;
            loadFirstPage();
        }
    }

    /**
     * Set in onAttach when the host implements MyBargainListener, and null otherwise.
     */
    private MyBargainListener listener;

    /**
     * Callbacks to the host: onSelectionEmptyChanged after each accepted selection toggle, and
     * onDataChanged after a successful delete.
     */
    public interface MyBargainListener {
        void onSelectionEmptyChanged(boolean isEmpty);

        void onDataChanged();
    }

    private void initView() {
        if (hotfixState != null && ThunderUtil.canDrop(new Object[0], null, this, hotfixState, false, 14633)) {
            ThunderUtil.dropVoid(new Object[0], null, this, hotfixState, false, 14633);
            return;
        }
        ThunderUtil.canTrace(14633);
        // The adapter keeps a reference to bargainList rather than a copy. That is what lets the
        // GuideListener overrides update the rows by editing bargainList.
        adapter = new NewMyBargainAdapter(bargainList);
        // Parses each response, keeps bargainList and changedPositions in step with the loaded
        // pages, and routes page requests to loadPage.
        pagingHelper = new GuideListener<Equip>(getActivity(), adapter) {
            public static Thunder thunder;

            @Override
            public void setData(List<Equip> equips) {
                if (thunder != null) {
                    Class[] types = {List.class};
                    if (ThunderUtil.canDrop(new Object[]{equips}, types, this, thunder, false, 14576)) {
                        ThunderUtil.dropVoid(new Object[]{equips}, types, this, thunder, false, 14576);
                        return;
                    }
                }
                ThunderUtil.canTrace(14576);
                // The super call runs before bargainList is replaced. A null page leaves the old
                // rows in place but still notifies the adapter.
                super.setData(equips);
                if (equips != null) {
                    bargainList.clear();
                    bargainList.addAll(equips);
                    // Positions are recomputed after the rows are replaced, so the countdown
                    // refresh targets the new items.
                    updateChangedPositions();
                }
                getAdapter().notifyDataSetChanged();
            }

            @Override
            public void appendData(List<Equip> equips) {
                if (thunder != null) {
                    Class[] types = {List.class};
                    if (ThunderUtil.canDrop(new Object[]{equips}, types, this, thunder, false, 14575)) {
                        ThunderUtil.dropVoid(new Object[]{equips}, types, this, thunder, false, 14575);
                        return;
                    }
                }
                ThunderUtil.canTrace(14575);
                // New rows go after the existing ones. The whole list is rescanned afterwards,
                // even when equips is null.
                super.appendData(equips);
                if (equips != null) {
                    bargainList.addAll(equips);
                }
                updateChangedPositions();
                getAdapter().notifyDataSetChanged();
            }

            @Override
            @SuppressLint("JSONGetValueError")
            protected List<Equip> parseData(JSONObject xyqResult) {
                if (thunder != null) {
                    Class[] types = {JSONObject.class};
                    if (ThunderUtil.canDrop(new Object[]{xyqResult}, types, this, thunder, false, 14574)) {
                        return (List) ThunderUtil.drop(new Object[]{xyqResult}, types, this, thunder, false, 14574);
                    }
                }
                ThunderUtil.canTrace(14574);
                try {
                    // Reads the "result" array. A null response returns null, and a missing or
                    // malformed array shows a toast and also returns null.
                    return xyqResult != null ? Equip.parseList(xyqResult.getJSONArray("result")) : null;
                } catch (JSONException e) {
                    e.printStackTrace();
                    ToastUtils.showToastText(MyBargainFragment.this.getContext(), "数据解析错误");
                }
                return null;
            }

            @Override
            protected boolean hasLoadedPage() {
                if (thunder != null && ThunderUtil.canDrop(new Object[0], null, this, thunder, false, 14572)) {
                    return (Boolean) ThunderUtil.drop(new Object[0], null, this, thunder, false, 14572);
                }
                ThunderUtil.canTrace(14572);
                // A page counts as loaded once the current page index is above zero. For example,
                // an index of 0 returns false and 1 returns true.
                return getCurrentPage() > 0;
            }

            @Override
            public void requestPage(int nextPageIndex) {
                if (thunder != null) {
                    Class[] types = {int.class};
                    if (ThunderUtil.canDrop(new Object[]{nextPageIndex}, types, this, thunder, false, 14573)) {
                        ThunderUtil.dropVoid(new Object[]{nextPageIndex}, types, this, thunder, false, 14573);
                        return;
                    }
                }
                ThunderUtil.canTrace(14573);
                // Every page request from the helper goes through loadPage with the index the
                // helper chose.
                MyBargainFragment.this.loadPage(nextPageIndex);
            }

            @Override
            protected void onDataLoaded(List<Equip> data, JSONObject xyqResult) {
                if (thunder != null) {
                    Class[] types = {List.class, JSONObject.class};
                    if (ThunderUtil.canDrop(new Object[]{data, xyqResult}, types, this, thunder, false, 14577)) {
                        ThunderUtil.dropVoid(new Object[]{data, xyqResult}, types, this, thunder, false, 14577);
                        return;
                    }
                }
                ThunderUtil.canTrace(14577);
                // The trace is paused while the base class delivers the data and the empty-page
                // report runs, then stopped.
                MyBargainFragment.this.getCbgActivity().pausePageTrace();
                super.onDataLoaded(data, xyqResult);
                // The report gets the parsed page, the tab name from the arguments and the
                // fragment's view.
                EmptyPageLog.helper.report(data, tabName, MyBargainFragment.this.mView);
                MyBargainFragment.this.getCbgActivity().stopPageTrace();
            }
        };

        // The list is built in code and sized to fill its FrameLayout parent.
        recyclerView = new FlowRecyclerView(getContext());
        recyclerView.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.MATCH_PARENT));
        listHelper = new FlowListHelper<>(getContext(),  recyclerView);
        // Connects the helper to pagingHelper, so the helper's page requests reach loadPage.
        listHelper.setLoader(pagingHelper);
        // Pull-to-refresh and the KEY_UPDATE_MY_BARGAIN event both go through refreshList.
        recyclerView.setOnRefreshListener(this::refreshList);

        listHelper.getRecyclerView().addOnScrollListener(new RecyclerView.OnScrollListener() {
            public static Thunder thunder;

            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                if (thunder != null) {
                    Class[] types = {RecyclerView.class, int.class, int.class};
                    if (ThunderUtil.canDrop(new Object[]{recyclerView, dx, dy}, types, this, thunder, false, 14420)) {
                        ThunderUtil.dropVoid(new Object[]{recyclerView, dx, dy}, types, this, thunder, false, 14420);
                        return;
                    }
                }
                ThunderUtil.canTrace(14420);
                super.onScrolled(recyclerView, dx, dy);
                // The cast requires the helper's RecyclerView to use a LinearLayoutManager. Any
                // other layout manager throws ClassCastException here.
                LinearLayoutManager linearManager = (LinearLayoutManager) listHelper
                        .getRecyclerView().getLayoutManager();
                int firstItem = linearManager.findFirstVisibleItemPosition();
                // The button appears once position 2 or any later one is the first visible row. At
                // positions 0 and 1 it is hidden.
                if (firstItem >= 2) {
                    backToTopView.setVisibility(View.VISIBLE);
                } else {
                    backToTopView.setVisibility(View.GONE);
                }
            }
        });

        // Children are added in the order list, countdown, button. A FrameLayout draws later
        // children on top, so the back-to-top button stays above the list.
        if (mView instanceof ViewGroup) {
            ((ViewGroup) mView).addView(recyclerView);
            countDownView = new CountDownTextView(getContext());
            // The countdown is never shown. It is used for its formatter callback,
            // formatCountDown, whose empty result is the text it would display.
            countDownView.setVisibility(View.INVISIBLE);
            ((ViewGroup) mView).addView(countDownView);
            countDownView.setTimeFormator((hours, min, sec) ->
                    formatCountDown(hours, min, sec));
            // Started here and stopped in onDestroyView. Between the two, its formatter is what
            // refreshes the rows in changedPositions.
            countDownView.start(1073741823L);
            initBackToTopView();

            ((ViewGroup) mView).addView(backToTopView);
        }
        // Runs after the list exists, because it reads the list's empty view.
        showEmptyView();
    }

    /**
     * Ignores the time values. Each formatter call re-notifies the rows in changedPositions with
     * the "changeBargainType" payload, so the payload overload of onBindViewHolder rebinds only
     * their bargain status part, and the empty return keeps the hidden view blank.
     */
    private CharSequence formatCountDown(int hours, int min, int sec) {
        if (hotfixState != null) {
            Class[] types = {int.class, int.class, int.class};
            if (ThunderUtil.canDrop(new Object[]{hours, min, sec}, types, this, hotfixState, false, 14652)) {
                return (CharSequence) ThunderUtil.drop(new Object[]{hours, min, sec}, types, this, hotfixState, false, 14652);
            }
        }
        ThunderUtil.canTrace(14652);
        for (int i = 0; i < changedPositions.size(); i++) {
            // Skips positions that no longer name a row, for example position 5 after a delete has
            // shrunk the list to 5 items.
            if (changedPositions.get(i) < adapter.equips.size()) {
                adapter.notifyItemChanged(changedPositions.get(i), "changeBargainType");
            }
        }
        return "";
    }

    private void showEmptyView() {
        if (hotfixState != null && ThunderUtil.canDrop(new Object[0], null, this, hotfixState, false, 14639)) {
            ThunderUtil.dropVoid(new Object[0], null, this, hotfixState, false, 14639);
            return;
        }
        ThunderUtil.canTrace(14639);
        // Only a TextView empty view is filled in; any other kind of empty view is left as it is.
        if (recyclerView.getEmptyView() instanceof TextView) {
            ((TextView) recyclerView.getEmptyView())
                    .setText("您还没有此类还价记录");
            Drawable drawable = getResources().getDrawable(R.drawable.icon_placeholder_empty);
            // setCompoundDrawables draws with the drawable's own bounds, so the bounds are set
            // from its minimum size first; without them the top icon would have empty bounds.
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            ((TextView) recyclerView.getEmptyView()).setCompoundDrawables
                    (null, drawable, null, null);
        }
    }

    private void initBackToTopView() {
        if (hotfixState != null && ThunderUtil.canDrop(new Object[0], null, this, hotfixState, false, 14634)) {
            ThunderUtil.dropVoid(new Object[0], null, this, hotfixState, false, 14634);
            return;
        }
        ThunderUtil.canTrace(14634);
        // Builds the button only. initView adds it to the layout, and the scroll listener switches
        // its visibility.
        backToTopView = new ImageView(getContext());
        backToTopView.setImageResource(R.drawable.btn_return_to_top);
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        params.gravity = Gravity.END | Gravity.BOTTOM;
        // The margins are converted from dp, so the button sits 20dp from the end edge and 40dp
        // from the bottom on any screen density.
        params.rightMargin = DisplayUtil.dip2px(getContext(), 20);
        params.bottomMargin = DisplayUtil.dip2px(getContext(), 40);
        backToTopView.setLayoutParams(params);
        backToTopView.setVisibility(View.GONE);
        backToTopView.setOnClickListener(new View.OnClickListener() {
            public static Thunder thunder;

            @Override
            public void onClick(View v) {
                if (thunder != null) {
                    Class[] types = {View.class};
                    if (ThunderUtil.canDrop(new Object[]{v}, types, this, thunder, false, 14407)) {
                        ThunderUtil.dropVoid(new Object[]{v}, types, this, thunder, false, 14407);
                        return;
                    }
                }
                ThunderUtil.canTrace(14407);
                // scrollToPosition jumps without animation. Once position 0 is the first visible
                // item, the scroll listener hides the button.
                listHelper.getRecyclerView().scrollToPosition(0);
            }
        });
    }

    @Override
    protected void collectActions(List<String> actionList) {
        if (hotfixState != null) {
            Class[] types = {List.class};
            if (ThunderUtil.canDrop(new Object[]{actionList}, types, this, hotfixState, false, 14637)) {
                ThunderUtil.dropVoid(new Object[]{actionList}, types, this, hotfixState, false, 14637);
                return;
            }
        }
        ThunderUtil.canTrace(14637);
        // Subscribes to the two bargain actions that onAction checks.
        actionList.add(ActionBroadcasts.bargainDataChangedAction);
        actionList.add(ActionBroadcasts.bargainMsgDeletedAction);
    }

    /**
     * Set by onBargainsDeleted just before it sends its own delete broadcast, so this fragment
     * drops the next action it receives, whichever of the two it is.
     */
    private boolean skipNextBroadcast;

    @Override
    protected void onAction(String action, Intent intent) {
        if (hotfixState != null) {
            Class[] types = {String.class, Intent.class};
            if (ThunderUtil.canDrop(new Object[]{action, intent}, types, this, hotfixState, false, 14638)) {
                ThunderUtil.dropVoid(new Object[]{action, intent}, types, this, hotfixState, false, 14638);
                return;
            }
        }
        ThunderUtil.canTrace(14638);
        // The flag covers one action only, and the broadcast after that is handled normally.
        if (skipNextBroadcast) {
            skipNextBroadcast = false;
            return;
        }
        if (TextUtils.equals(action, ActionBroadcasts.bargainDataChangedAction)
                || TextUtils.equals(action, ActionBroadcasts.bargainMsgDeletedAction)) {
            // Clearing loading lets the next loadIfVisible, from onResume or a visibility change,
            // request a page again.
            loading = false;
        }
    }

    @Override
    protected void onViewReady() {
        if (hotfixState != null && ThunderUtil.canDrop(new Object[0], null, this, hotfixState, false, 14635)) {
            ThunderUtil.dropVoid(new Object[0], null, this, hotfixState, false, 14635);
            return;
        }
        ThunderUtil.canTrace(14635);
        super.onViewReady();
        // An update event asks the helper to reload the list, using the same entry point as
        // pull-to-refresh.
        observeEvent("KEY_UPDATE_MY_BARGAIN", new Observer<Object>() {
            public static Thunder thunder;

            @Override
            public void onChanged(Object event) {
                if (thunder != null) {
                    Class[] types = {Object.class};
                    if (ThunderUtil.canDrop(new Object[]{event}, types, this, thunder, false, 14128)) {
                        ThunderUtil.dropVoid(new Object[]{event}, types, this, thunder, false, 14128);
                        return;
                    }
                }
                ThunderUtil.canTrace(14128);
                refreshList();
            }
        });
    }

    /**
     * Entry point for the host to delete everything in selectedList. The list itself is passed,
     * not a copy, so the success callback sees the list as it is when the response arrives.
     */
    public void deleteSelected() {
        if (hotfixState != null && ThunderUtil.canDrop(new Object[0], null, this, hotfixState, false, 14646)) {
            ThunderUtil.dropVoid(new Object[0], null, this, hotfixState, false, 14646);
            return;
        }
        ThunderUtil.canTrace(14646);
        deleteBargains(selectedList);
    }

    private void deleteBargains(final List<Equip> equips) {
        if (hotfixState != null) {
            Class[] types = {List.class};
            if (ThunderUtil.canDrop(new Object[]{equips}, types, this, hotfixState, false, 14648)) {
                ThunderUtil.dropVoid(new Object[]{equips}, types, this, hotfixState, false, 14648);
                return;
            }
        }
        ThunderUtil.canTrace(14648);
        HashMap<String, String> p = new HashMap<>();
        // Each Equip maps to its bargain id as text, or to an empty string when it has no bargain
        // record. UrlUtils.joinFiltered joins the results with commas into one parameter.
        p.put("bargainid", UrlUtils.joinFiltered(equips, ",", new UrlUtils.Filter<Equip>() {
            public static Thunder thunder;

            @Override
            public String filter(Equip entity) {
                if (thunder != null) {
                    Class[] types = {Equip.class};
                    if (ThunderUtil.canDrop(new Object[]{entity}, types, this, thunder, false, 14476)) {
                        return (String) ThunderUtil.drop(new Object[]{entity}, types, this, thunder, false, 14476);
                    }
                }
                ThunderUtil.canTrace(14476);
                BargainRecord bargainRec = entity.bargain;
                return bargainRec != null ? String.valueOf(bargainRec.bargainid) : "";
            }
        }));
        // The callback is built with a progress text. On success it shows a toast and removes the
        // deleted rows locally instead of reloading the list.
        product.getHttp().post("bargain.py?act=delete", p,
                new BaseHttpCallback(getActivity(), "处理中...") {
                    public static Thunder thunder;

                    @Override
                    public void onSuccess(JSONObject result) {
                        if (thunder != null) {
                            Class[] types = {JSONObject.class};
                            if (ThunderUtil.canDrop(new Object[]{result}, types, this, thunder, false, 14127)) {
                                ThunderUtil.dropVoid(new Object[]{result}, types, this, thunder, false, 14127);
                                return;
                            }
                        }
                        ThunderUtil.canTrace(14127);
                        ToastUtils.showToastText(getContext(), "操作成功");
                        onBargainsDeleted(equips);
                    }
                });
    }

    /**
     * Updates local state after a server delete: it removes the rows by bargain hash key, drops
     * them from the selection, rebinds all rows and tells the host.
     */
    private void onBargainsDeleted(List<Equip> equips) {
        if (hotfixState != null) {
            Class[] types = {List.class};
            if (ThunderUtil.canDrop(new Object[]{equips}, types, this, hotfixState, false, 14649)) {
                ThunderUtil.dropVoid(new Object[]{equips}, types, this, hotfixState, false, 14649);
                return;
            }
        }
        ThunderUtil.canTrace(14649);
        adapter.removeEquips(equips);
        EquipUtil.removeAllItems(selectedList, equips);
        adapter.notifyDataSetChanged();
        if (listener != null) {
            listener.onDataChanged();
        }

        // 抑制下一条成功删除通知的广播&刷新Adapter
        skipNextBroadcast = true;
        Intent intent = new Intent(ActionBroadcasts.bargainMsgDeletedAction);
        // Other receivers of this action learn of the delete, while this fragment skips its own
        // copy through skipNextBroadcast.
        LocalBroadcastManager.getInstance(getContext()).sendBroadcast(intent);
    }

    /**
     * Renders the shared bargain list with EquipBargainViewHolder. A row gets either a full bind
     * or, with a payload, only a status rebind.
     */
    private class NewMyBargainAdapter extends RecyclerView.Adapter<EquipBargainViewHolder> {
        public static Thunder thunder;
        /**
         * Same object as the fragment's bargainList.
         */
        List<Equip> equips;

        /**
         * Copied into each new holder's equipHolder when the holder is created. Holders created
         * earlier keep the value they got.
         */
        boolean selectable;

        NewMyBargainAdapter(List<Equip> equips) {
            this.equips = equips;
        }

        @NonNull
        @Override
        public EquipBargainViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            if (thunder != null) {
                Class[] types = {ViewGroup.class, int.class};
                if (ThunderUtil.canDrop(new Object[]{parent, viewType}, types, this, thunder, false, 14111)) {
                    return (EquipBargainViewHolder) ThunderUtil.drop(new Object[]{parent, viewType}, types, this, thunder, false, 14111);
                }
            }
            ThunderUtil.canTrace(14111);
            EquipBargainViewHolder holder = EquipBargainViewHolder.create(getContext(), parent, product);
            holder.selectable = true;
            holder.equipHolder.setSelectable(selectable);
            return holder;
        }

        @Override
        public void onBindViewHolder(@NonNull EquipBargainViewHolder holder, int position) {
            if (thunder != null) {
                Class[] types = {EquipBargainViewHolder.class, int.class};
                if (ThunderUtil.canDrop(new Object[]{holder, position}, types, this, thunder, false, 14112)) {
                    ThunderUtil.dropVoid(new Object[]{holder, position}, types, this, thunder, false, 14112);
                    return;
                }
            }
            ThunderUtil.canTrace(14112);
            Equip equip = equips.get(position);
            // The second argument is true only for the last row, for example position 9 when there
            // are 10 rows.
            holder.bind(equip,
                    position == getItemCount() - 1, position);
            // The shared click listener finds the row's Equip through this tag, so the tag has to
            // be set on every bind.
            holder.itemView.setOnClickListener(itemClickListener);
            holder.itemView.setTag(R.id.tag_equip, equip);

            holder.toggleSelected.setVisibility(selectMode ? View.VISIBLE : View.GONE);
            // The toggle shows whether the record is selected, and it is enabled only for records
            // that canDelete accepts.
            boolean selected = EquipUtil.indexOfItem(selectedList, equip) != -1;
            holder.toggleSelected.setSelected(selected);
            holder.toggleSelected.setEnabled(canDelete(equip));
        }

        @Override
        public void onBindViewHolder(@NonNull EquipBargainViewHolder holder, int position, @NonNull List<Object> payloads) {
            if (thunder != null) {
                Class[] types = {EquipBargainViewHolder.class, int.class, List.class};
                if (ThunderUtil.canDrop(new Object[]{holder, position, payloads}, types, this, thunder, false, 14108)) {
                    ThunderUtil.dropVoid(new Object[]{holder, position, payloads}, types, this, thunder, false, 14108);
                    return;
                }
            }
            ThunderUtil.canTrace(14108);
            // An empty payload list means a full bind. Any payload, such as the one from
            // formatCountDown, rebinds only the bargain status part.
            if (payloads.isEmpty()) {
                onBindViewHolder(holder, position);
            } else {
                holder.bargainStatusHolder.bind(equips.get(position));
            }
        }

        @Override
        public int getItemCount() {
            if (thunder != null && ThunderUtil.canDrop(new Object[0], null, this, thunder, false, 14113)) {
                return (Integer) ThunderUtil.drop(new Object[0], null, this, thunder, false, 14113);
            }
            ThunderUtil.canTrace(14113);
            return equips.size();
        }

        /**
         * For each given Equip, removes the first row with the same bargain hash key and ignores
         * Equips with no match. It edits the shared list without notifying, so callers must notify
         * the adapter.
         */
        public void removeEquips(List<Equip> equips1) {
            if (thunder != null) {
                Class[] types = {List.class};
                if (ThunderUtil.canDrop(new Object[]{equips1}, types, this, thunder, false, 14109)) {
                    ThunderUtil.dropVoid(new Object[]{equips1}, types, this, thunder, false, 14109);
                    return;
                }
            }
            ThunderUtil.canTrace(14109);
            for (Equip equip : equips1) {
                int index = indexOfEquip(equips, equip);
                if (index != -1) {
                    equips.remove(index);
                }
            }
        }

        /**
         * Linear search by bargain hash key that returns -1 when nothing matches. TextUtils.equals
         * treats two null keys as equal.
         */
        public int indexOfEquip(List<Equip> equips, Equip equip) {
            if (thunder != null) {
                Class[] types = {List.class, Equip.class};
                if (ThunderUtil.canDrop(new Object[]{equips, equip}, types, this, thunder, false, 14110)) {
                    return (Integer) ThunderUtil.drop(new Object[]{equips, equip}, types, this, thunder, false, 14110);
                }
            }
            ThunderUtil.canTrace(14110);
            for (int i = 0, size = equips.size(); i < size; i++) {
                if (TextUtils.equals(equips.get(i).getBargainHashKey(), equip.getBargainHashKey())) {
                    return i;
                }
            }
            return -1;
        }

        /**
         * One listener serves all rows. It reads the row's Equip from the tag set in
         * onBindViewHolder.
         */
        private final View.OnClickListener itemClickListener = new View.OnClickListener() {
            public static Thunder thunder;

            @Override
            public void onClick(View v) {
                if (thunder != null) {
                    Class[] types = {View.class};
                    if (ThunderUtil.canDrop(new Object[]{v}, types, this, thunder, false, 14048)) {
                        ThunderUtil.dropVoid(new Object[]{v}, types, this, thunder, false, 14048);
                        return;
                    }
                }
                ThunderUtil.canTrace(14048);
                Equip equip = (Equip) v.getTag(R.id.tag_equip);
                if (selectMode) {
                    // In select mode, a record that canDelete rejects only shows a toast and is
                    // never added to the selection.
                    if (!canDelete(equip)) {
                        ToastUtils.showToastText(getContext(),
                                getResources().getString(R.string.not_support_delete_bargain_msg));
                    } else {
                        toggleSelection(equip);
                        // All rows are rebound because selection state is read in
                        // onBindViewHolder.
                        adapter.notifyDataSetChanged();

                        if (listener != null) {
                            listener.onSelectionEmptyChanged(selectedList.isEmpty());
                        }
                    }
                } else {
                    BargainRecord bargain = equip.bargain;
                    // A record with a positive response message id opens that message. The buyer
                    // server id is passed as text when it is positive, and as an empty string
                    // otherwise.
                    if (bargain != null && bargain.resp_msgid > 0) {
                        // 查看其回复消息。
                        Intent intent = new Intent();
                        // The intent only carries this extra, and its extras Bundle is what
                        // reaches openMessageDetail.
                        intent.putExtra("key_from", 1);
                        MessageDetailActivityCompat.INSTANCE.openMessageDetail(
                                v.getContext(), getNonNullProductFactory(), "还价信息",
                                String.valueOf(equip.bargain.resp_msgid),
                                equip.bargain.resp_msg_sn,
                                -1,
                                -1,
                                equip.bargain.buyer_serverid > 0 ? String.valueOf(equip.bargain.buyer_serverid) : "",
                                intent.getExtras(), false, null);
                    } else {
                        // 打开商品页
                        if (!equip.isSellingStatusInAiTrade() && AiTradeConfig.Companion.openTradePage(v.getContext(), product, "haggle_expired_pdp_simliar", equip, null, "c_reco_haggle_expired_pdp_simliar")) {
                            // For a record not selling in AI trade, openTradePage returning true
                            // means the tap is handled. Otherwise the standard equip page opens
                            // below.
                            return;
                        }
                        EquipInfoActivity.showEquip(getActivity(), equip, ScanAction.MY_BARGAIN);
                    }
                }
            }
        };
    }

    /**
     * Any call, even with the current value, empties the selection. The adapter refresh is skipped
     * before initView has created the adapter.
     */
    public void setSelectMode(boolean selectMode) {
        if (hotfixState != null) {
            Class[] types = {boolean.class};
            if (ThunderUtil.canDrop(new Object[]{selectMode}, types, this, hotfixState, false, 14647)) {
                ThunderUtil.dropVoid(new Object[]{selectMode}, types, this, hotfixState, false, 14647);
                return;
            }
        }
        ThunderUtil.canTrace(14647);
        this.selectMode = selectMode;
        selectedList.clear();
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * Only records with a bargain and status 2, 4 or 5 can be deleted. For example, status 4 gives
     * true, status 1 gives false, and a missing bargain gives false.
     */
    private boolean canDelete(Equip equip) {
        if (equip.bargain == null) {
            return false;
        }
        int status = equip.bargain.status;
        return status == 2 ||
                status == 4 ||
                status == 5;
    }

    /**
     * Removes the Equip if one with the same bargain hash key is already selected, and adds it
     * otherwise, so a second tap on the same record undoes the first.
     */
    private void toggleSelection(Equip equip) {
        if (hotfixState != null) {
            Class[] types = {Equip.class};
            if (ThunderUtil.canDrop(new Object[]{equip}, types, this, hotfixState, false, 14651)) {
                ThunderUtil.dropVoid(new Object[]{equip}, types, this, hotfixState, false, 14651);
                return;
            }
        }
        ThunderUtil.canTrace(14651);
        int index = adapter.indexOfEquip(selectedList, equip);
        if (index != -1) {
            selectedList.remove(index);
        } else {
            selectedList.add(equip);
        }

    }

    /**
     * Collects the positions whose bargain has a response valid time and status 1 or 3. For
     * example, rows with status 1 and a time, status 2, and status 3 without a time give [0].
     */
    public void updateChangedPositions() {
        if (hotfixState != null && ThunderUtil.canDrop(new Object[0], null, this, hotfixState, false, 14650)) {
            ThunderUtil.dropVoid(new Object[0], null, this, hotfixState, false, 14650);
            return;
        }
        ThunderUtil.canTrace(14650);
        changedPositions.clear();
        for (int i = 0; i < adapter.equips.size(); i++) {
            BargainRecord rec = adapter.equips.get(i).bargain;
            if (rec != null && rec.resp_valid_time != null
                    && (rec.status == 1 ||
                    rec.status == 3)) {
                changedPositions.add(i);
            }
        }
    }

    @Override
    public void onDestroyView() {
        if (hotfixState != null && ThunderUtil.canDrop(new Object[0], null, this, hotfixState, false, 14636)) {
            ThunderUtil.dropVoid(new Object[0], null, this, hotfixState, false, 14636);
            return;
        }
        ThunderUtil.canTrace(14636);
        super.onDestroyView();
        // Stops the countdown started in initView; it is null only if initView never created it.
        if (countDownView != null) {
            countDownView.stop();
        }
        rootView = null;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        if (hotfixState != null) {
            Class[] types = {Bundle.class};
            if (ThunderUtil.canDrop(new Object[]{savedInstanceState}, types, this, hotfixState, false, 14628)) {
                ThunderUtil.dropVoid(new Object[]{savedInstanceState}, types, this, hotfixState, false, 14628);
                return;
            }
        }
        ThunderUtil.canTrace(14628);
        super.onActivityCreated(savedInstanceState);
        // Passing this as the owner ties the observation to the fragment, and each observed value
        // is passed to removeAdView.
        BikeHelper.INSTANCE.observe("0x000001", this, this::removeAdView);
    }

    /**
     * Header view returned by addAdapterHeader. It is null when no ad is configured, which makes
     * updateAdVisibility and removeAdView do nothing.
     */
    private View adView;

    private void removeAdView(String value) {
        if (hotfixState != null) {
            Class[] types = {String.class};
            if (ThunderUtil.canDrop(new Object[]{value}, types, this, hotfixState, false, 14654)) {
                ThunderUtil.dropVoid(new Object[]{value}, types, this, hotfixState, false, 14654);
                return;
            }
        }
        ThunderUtil.canTrace(14654);
        // Acts only while the ad view is attached to a parent. The ad is then added as a list
        // footer, and the top offset is cleared.
        if (adView != null && adView.getParent() != null && recyclerView != null) {
            listHelper.addFooterView(adView);
            adjustListMargin(true);
        }
    }

    /**
     * With clear true, it resets contentView to no margins and the fragment view's full height,
     * but only if a top margin is set. With false, it moves the view below the ad: a 1600px view
     * and a 200px ad give height 1400 and top margin 200.
     */
    private void adjustListMargin(boolean clear) {
        if (hotfixState != null) {
            Class[] types = {boolean.class};
            if (ThunderUtil.canDrop(new Object[]{clear}, types, this, hotfixState, false, 14645)) {
                ThunderUtil.dropVoid(new Object[]{clear}, types, this, hotfixState, false, 14645);
                return;
            }
        }
        ThunderUtil.canTrace(14645);
        if (contentView == null) {
            return;
        }
        FrameLayout.LayoutParams paramsTable = (FrameLayout.LayoutParams) contentView.getLayoutParams();
        if (clear) {
            if (paramsTable.topMargin != 0) {
                paramsTable.setMargins(0, 0, 0, 0);
                paramsTable.height = getView().getHeight();
                contentView.setLayoutParams(paramsTable);
            }
        } else {
            paramsTable.height = getView().getHeight() - adView.getHeight();
            paramsTable.setMargins(0, adView.getHeight(), 0, 0);
            contentView.setLayoutParams(paramsTable);
        }
    }

    /**
     * loadPage passes the requested page number as bargainStatus, so only a response for page 1
     * can show the ad. adjustMargin true (an empty list) pushes contentView below the ad, and
     * false clears the offset.
     */
    private void updateAdVisibility(int bargainStatus, boolean adjustMargin) {
        if (hotfixState != null) {
            Class[] types = {int.class, boolean.class};
            if (ThunderUtil.canDrop(new Object[]{bargainStatus, adjustMargin}, types, this, hotfixState, false, 14644)) {
                ThunderUtil.dropVoid(new Object[]{bargainStatus, adjustMargin}, types, this, hotfixState, false, 14644);
                return;
            }
        }
        ThunderUtil.canTrace(14644);
        if (adView != null && adView.getParent() != null && bargainStatus == 1) {
            adView.setVisibility(View.VISIBLE);
            if (adjustMargin) {
                adjustListMargin(false);
            } else {
                adjustListMargin(true);
            }
        }
    }


    @Override
    public void onResume() {
        if (hotfixState != null && ThunderUtil.canDrop(new Object[0], null, this, hotfixState, false, 14640)) {
            ThunderUtil.dropVoid(new Object[0], null, this, hotfixState, false, 14640);
            return;
        }
        ThunderUtil.canTrace(14640);
        super.onResume();
        // Each resume may load a page, separately from the one-time load in onFragmentResume.
        loadIfVisible();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        if (hotfixState != null) {
            Class[] types = {boolean.class};
            if (ThunderUtil.canDrop(new Object[]{isVisibleToUser}, types, this, hotfixState, false, 14642)) {
                ThunderUtil.dropVoid(new Object[]{isVisibleToUser}, types, this, hotfixState, false, 14642);
                return;
            }
        }
        ThunderUtil.canTrace(14642);
        super.setUserVisibleHint(isVisibleToUser);
        // Only becoming visible starts a load; being hidden does nothing.
        if (isVisibleToUser) {
            loadIfVisible();
        }
    }

    private void loadIfVisible() {
        if (hotfixState != null && ThunderUtil.canDrop(new Object[0], null, this, hotfixState, false, 14641)) {
            ThunderUtil.dropVoid(new Object[0], null, this, hotfixState, false, 14641);
            return;
        }
        ThunderUtil.canTrace(14641);
        // 仅在页面可见、视图已创建且尚未加载过时才请求数据
        if (!loading && getUserVisibleHint() && isViewCreated()) {
            if (listHelper != null) {
                // Same helper path as loadFirstPage, so the request again ends in loadPage.
                listHelper.loadNextPage();
            }
        }
    }

    /**
     * Posts the page index and, when it is set, the tab's status. The callback calls
     * pagingHelper's start, success and finish hooks around the request.
     */
    protected void loadPage(int page) {
        if (hotfixState != null) {
            Class[] types = {int.class};
            if (ThunderUtil.canDrop(new Object[]{page}, types, this, hotfixState, false, 14643)) {
                ThunderUtil.dropVoid(new Object[]{page}, types, this, hotfixState, false, 14643);
                return;
            }
        }
        ThunderUtil.canTrace(14643);
        Map<String, String> p = new HashMap<>();
        p.put("page", String.valueOf(page));
        if (!TextUtils.isEmpty(bargainStatus)) {
            p.put("status", bargainStatus);
        }
        int finalPage = page;
        product.getHttp().post("bargain.py?act=bargain_equips", p,
                new BaseHttpCallback(getActivity()) {
                    public static Thunder thunder;

                    @Override
                    public void onSuccess(JSONObject result) {
                        if (thunder != null) {
                            Class[] types = {JSONObject.class};
                            if (ThunderUtil.canDrop(new Object[]{result}, types, this, thunder, false, 14596)) {
                                ThunderUtil.dropVoid(new Object[]{result}, types, this, thunder, false, 14596);
                                return;
                            }
                        }
                        ThunderUtil.canTrace(14596);
                        // When this flag is set in the response, the push-switch item key is sent
                        // through BikeHelper before the page is parsed.
                        if (result.optBoolean("show_bargain_push_switch")) {
                            BikeHelper.INSTANCE.sendEmpty("bike_open_push_item_key");
                        }
                        List<Equip> list = null;
                        try {
                            list = Equip.parseList(result.getJSONArray("result"));
                        } catch (JSONException e) {
                            e.printStackTrace();
                            ToastUtils.showToastText(getContext(), "数据解析错误");
                        }
                        // On a parse failure, list stays null and is still passed to onLoadSuccess
                        // together with the raw result.
                        pagingHelper.onLoadSuccess(list, result);

                        loading = true;
                        // For example, a response for page 1 with an empty adapter passes (1,
                        // true), which shows the ad and moves contentView below it.
                        updateAdVisibility(finalPage, adapter.getItemCount() <= 0);
                    }

                    @Override
                    public void onStart() {
                        if (thunder != null && ThunderUtil.canDrop(new Object[0], null, this, thunder, false, 14594)) {
                            ThunderUtil.dropVoid(new Object[0], null, this, thunder, false, 14594);
                            return;
                        }
                        ThunderUtil.canTrace(14594);
                        super.onStart();
                        // Tells the paging helper that a request is in flight.
                        pagingHelper.onLoadStart();
                    }

                    @Override
                    public void onFinish() {
                        if (thunder != null && ThunderUtil.canDrop(new Object[0], null, this, thunder, false, 14595)) {
                            ThunderUtil.dropVoid(new Object[0], null, this, thunder, false, 14595);
                            return;
                        }
                        ThunderUtil.canTrace(14595);
                        super.onFinish();
                        pagingHelper.onLoadFinish();
                        // Also set in onFinish, so a request that does not succeed still keeps
                        // loadIfVisible from loading until a bargain broadcast clears the flag.
                        loading = true;
                    }
                });
    }

    /**
     * Restarts paging through FlowListHelper.refresh, for pull-to-refresh and the
     * KEY_UPDATE_MY_BARGAIN event. Does nothing before initView has created listHelper.
     */
    private void refreshList() {
        if (hotfixState != null && ThunderUtil.canDrop(new Object[0], null, this, hotfixState, false, 14653)) {
            ThunderUtil.dropVoid(new Object[0], null, this, hotfixState, false, 14653);
            return;
        }
        ThunderUtil.canTrace(14653);
        if (listHelper != null) {
            listHelper.refresh();
        }
    }

}
