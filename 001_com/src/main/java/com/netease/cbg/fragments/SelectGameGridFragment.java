/*
 * Builds a game picker screen: a tabbed pager with an all-games tab (a header grid, an optional
 * banner and an alphabet-indexed list) and up to two grid tabs by game type, each added only when
 * GameListConfig has games of that type. Each tab reads GameListConfig, moves up to three recently
 * logged-in games to the front, and reloads half a second after StaticFileManager reports a
 * provider change. Grid, list, search-hint and search-result selections all end in the shared
 * openGame, which either opens the game's web address or asks NewMainActivity to open it by
 * identifier. The showSwitch flag given at creation goes to every tab, where it hides the header
 * layout, and also decides whether the toolbar shows an up button.
 */
package com.netease.cbg.fragments;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.netease.cbg.R;
import com.netease.cbg.activities.ContainerActivity;
import com.netease.cbg.activities.NewMainActivity;
import com.netease.cbg.adapter.CbgMultiTypeAdapter;
import com.netease.cbg.adapter.GameSelectAdapter;
import com.netease.cbg.common.ChannelConfig;
import com.netease.cbg.common.EventTracker;
import com.netease.cbg.common.ProductContext;
import com.netease.cbg.common.ProductFactory;
import com.netease.cbg.config.GameListConfig;
import com.netease.cbg.databinding.FragmentChildSelectGameAllTabBinding;
import com.netease.cbg.databinding.ItemAllGameListBinding;
import com.netease.cbg.databinding.LayoutGameSelectAllTabHeaderInfoBinding;
import com.netease.cbg.fragment.SelectGameSearchFragment;
import com.netease.cbg.helper.GameSelectHelper;
import com.netease.cbg.helper.H5EntranceHelper;
import com.netease.cbg.manager.AdConfigManager;
import com.netease.cbg.models.GameInfo;
import com.netease.cbg.setting.AppSettings;
import com.netease.cbg.setting.LocalGameListSetting;
import com.netease.cbg.util.EquipViewUtils;
import com.netease.cbg.util.WebNavigator;
import com.netease.cbg.viewholder.viewbinder.BaseItemViewBinder;
import com.netease.cbg.widget.RoundLinearLayout;
import com.netease.cbgbase.adapter.ListFragmentAdapter;
import com.netease.cbgbase.advertise.Advertise;
import com.netease.cbgbase.net.ImageLoader;
import com.netease.cbgbase.utils.CollectionUtils;
import com.netease.cbgbase.utils.JsonBundleUtils;
import com.netease.cbgbase.utils.ThreadUtils;
import com.netease.cbgbase.widget.AlphabetView;
import com.netease.cbgbase.widget.rv.LinearLayoutManagerWithScrollTop;

import app.darkmode.DarkModeManager;
import app.ext.DimensionExtKt;
import app.staticfile.StaticFileManager;
import tracking.ClickEvent;

import java.util.ArrayList;
import java.util.List;

import me.drakeet.multitype.Items;

/**
 * Holds the tab strip, the pager and the search bar; the tabs themselves are child fragments
 * created in onViewCreated and held by a ListFragmentAdapter on the child fragment manager.
 */
public class SelectGameGridFragment extends CbgBaseFragment implements View.OnClickListener {

    /**
     * Read back from the arguments in onCreate and stays false when there are none; it is passed
     * to every tab as its switch flag and picks the up-button setup at the end of onViewCreated.
     */
    private boolean showSwitch = false;
    private Toast toast;

    private ViewPager viewPager;
    private TabLayout tabLayout;

    /**
     * The flag goes through the arguments Bundle rather than a field so that onCreate can read it
     * again after the system recreates the fragment.
     */
    public static SelectGameGridFragment newInstance(boolean showSwitch) {
        Bundle bundle = new Bundle();
        bundle.putBoolean("key_show_switch", showSwitch);
        SelectGameGridFragment fragment = new SelectGameGridFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            showSwitch = getArguments().getBoolean("key_show_switch");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_select_game_grid, container, false);
    }

    @Override
    protected void onFragmentResume() {
        super.onFragmentResume();
        // Runs on every resume, so the status bar follows a dark mode change made while the screen
        // was away; dark status bar icons are requested only when dark mode is off.
        EquipViewUtils.setStatusBarColor(requireActivity(), DarkModeManager.instance.getAdaptiveColor(R.color.contentGrayColor));
        EquipViewUtils.setStatusBarDark(requireActivity(), !DarkModeManager.instance.isDarkModeEnabled(requireContext()));
    }

    @Override
    public void onPause() {
        super.onPause();
        if (toast != null) {
            toast.cancel();
        }
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        setupToolbar();
        setupNavigationIcon();

        tabLayout = (TabLayout) findViewById(R.id.tab_layout);
        viewPager = (ViewPager) findViewById(R.id.viewpager);

        RoundLinearLayout containerTab = (RoundLinearLayout) findViewById(R.id.container_tab);
        containerTab.setCornerRadius(DimensionExtKt.intDpToPx(16));
        containerTab.setRoundMode(3);
        setupSearchBar();

        // tabNames is filled in the same order as adapter.addFragment, so index i names page i;
        // the page listener and the custom tab view loop below both rely on that match. The first
        // tab is always present, so there are one to three pages.
        List<String> tabNames = new ArrayList<>();
        ListFragmentAdapter adapter = new ListFragmentAdapter(getChildFragmentManager());
        adapter.addFragment(SelectGameAllTabChildFragment.newInstance(showSwitch));
        tabNames.add("全部");
        if (hasMobileGames()) {
            // Type 1 here uses the same type string as hasMobileGames, so this tab is added only
            // when its grid would have content.
            adapter.addFragment(SelectGameChildFragment.newInstance(1, showSwitch));
            tabNames.add("手游");
        }
        if (hasPcGames()) {
            adapter.addFragment(SelectGameChildFragment.newInstance(2, showSwitch));
            tabNames.add("端游");
        }
        viewPager.setAdapter(adapter);
        // There are at most three pages, so a limit of two keeps every tab alive while switching,
        // with its list state and its StaticFileManager registration.
        viewPager.setOffscreenPageLimit(2);
        // setupWithViewPager creates one tab per adapter page, so getTabAt(i) in the loop below
        // has a tab for each index of tabNames.
        tabLayout.setupWithViewPager(viewPager);

        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                // The event is labelled with the tab's display name taken from tabNames at the
                // selected position.
                EventTracker.getInstance().track((ClickEvent) ClickEvent.SELECT_GAME_TAB.clone().setText(tabNames.get(position)));
                // Opening the tab marked as new clears its red point
                if (tabNames.get(position).equals(LocalGameListSetting.Companion.getInstance().getGameSelectTabNewGameType().getValue())) {
                    View tabItemView = tabLayout.getTabAt(position).getCustomView();
                    View newGameRedPoint = tabItemView.findViewById(R.id.v_new_game_red_point);
                    newGameRedPoint.setVisibility(View.GONE);
                    LocalGameListSetting.Companion.getInstance().getGameSelectTabNewGameType().setValue("");
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
        // Custom views must be set after setupWithViewPager, because that call builds the tabs
        // they attach to.
        for (int i = 0; i < tabNames.size(); i++) {
            String tabName = tabNames.get(i);
            tabLayout.getTabAt(i).setCustomView(createTabView(tabName));
        }

        // In switch mode the up button is enabled first and setupNavigationIcon runs again so the
        // icon matches that state; otherwise the up button is turned off.
        if (showSwitch) {
            setDisplayHomeAsUpEnabled(true);
            setupNavigationIcon();
        } else {
            setDisplayHomeAsUpEnabled(false);
        }
    }

    /**
     * Shows the red point only when the stored new-game tab value is non-empty and equals this
     * tab's name. For example, if the stored value equals the second tab's name, only that tab
     * gets the point, and selecting it in onPageSelected hides it and stores an empty value.
     */
    private View createTabView(String name) {
        View view = LayoutInflater.from(getContext()).inflate(R.layout.layout_game_select_tab_item, tabLayout, false);
        TextView tvTabItem = view.findViewById(R.id.tv_tab_item);
        View newGameRedPoint = view.findViewById(R.id.v_new_game_red_point);
        String targetTabName = LocalGameListSetting.Companion.getInstance().getGameSelectTabNewGameType().getValue();
        if (!TextUtils.isEmpty(targetTabName) && targetTabName.equals(name)) {
            newGameRedPoint.setVisibility(View.VISIBLE);
        }
        tvTabItem.setText(name);
        return view;
    }

    private boolean hasPcGames() {
        // True when the config returns a non-empty list for this type string, the same string
        // SelectGameChildFragment uses for type 2.
        return !CollectionUtils.isEmpty(GameListConfig.getInstance().getGamesByType("端游"));
    }

    private boolean hasMobileGames() {
        // Same check for the type string SelectGameChildFragment uses for type 1.
        return !CollectionUtils.isEmpty(GameListConfig.getInstance().getGamesByType("手游"));
    }

    private void setupSearchBar() {
        findViewById(R.id.iv_back).setOnClickListener(this::onBackClick);
        findViewById(R.id.ll_search_entrance).setOnClickListener(this::onSearchEntranceClick);

        // The hint comes from the first advertise of gameHallSearchBarHint. It is applied only
        // when hint_jump_product resolves to a game in GameListConfig and game_hint is non-empty;
        // otherwise the layout's default search text stays and this method sets no listener on the
        // direct search view.
        Advertise advertise = AdConfigManager.INSTANCE.getAdConfig((ProductFactory) product).gameHallSearchBarHint.getFirstAdvertise();
        if (advertise != null) {
            String hintProduct = advertise.extraConfig.getString("hint_jump_product");
            String hint = advertise.extraConfig.getString("game_hint");
            GameInfo gameInfo = GameListConfig.getInstance().getGameInfo(hintProduct);
            if (gameInfo == null) {
                return;
            }
            if (TextUtils.isEmpty(hint)) {
                return;
            }
            TextView textSearchText = (TextView) findViewById(R.id.tv_search_text);
            textSearchText.setText(hint);

            // The lambda captures the product key rather than the GameInfo, so the game is looked
            // up again at click time.
            findViewById(R.id.tv_direct_search).setOnClickListener(v -> onSearchHintClick(hintProduct, v));
        }
    }

    private void onBackClick(View v) {
        getCbgActivity().finish();
    }

    private void onSearchHintClick(String product, View v) {
        // Looked up again at click time, so a product that is no longer in GameListConfig makes
        // the click do nothing.
        GameInfo gameInfo = GameListConfig.getInstance().getGameInfo(product);
        if (gameInfo == null) {
            return;
        }
        EventTracker.getInstance().track(ClickEvent.SELECT_GAME_SEARCH);
        // The cast requires the host activity to be a NewMainActivity, as do the other callers of
        // openGame.
        openGame((NewMainActivity) requireActivity(), gameInfo);
    }

    private void onSearchEntranceClick(View v) {
        EventTracker.getInstance().track(ClickEvent.SELECT_GAME_SEARCH);
        // Opens the search page for a result; the request code 39 must match the check in
        // onActivityResult.
        ContainerActivity.showFragmentForResult(this, SelectGameSearchFragment.class, null, 39);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only OK results from that request are handled; the chosen game's key is read from the
        // product extra, and a key unknown to GameListConfig is ignored.
        if (requestCode == 39 && resultCode == Activity.RESULT_OK) {
            String product = data.getStringExtra("product");
            GameInfo gameInfo = GameListConfig.getInstance().getGameInfo(product);
            if (gameInfo == null) {
                return;
            }
            openGame((NewMainActivity) getCbgActivity(), gameInfo);
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.imageview_bar_back_button) {
            getActivity().finish();
        }
    }

    /**
     * Draws one GameInfo row of the all-games list. isClickDisabled returns true and bindItem puts
     * its own listener on the row's root, so every row click goes through onItemClicked.
     */
    public static class GameListItemBinder extends BaseItemViewBinder<GameInfo> {

        /**
         * When true, rows are 8dp shorter with an 8dp smaller icon, hide the letter index and
         * flag, and show a divider on every row but the last. It must be set before createItemView
         * runs, because sizes are changed only when a view is inflated.
         */
        private boolean compactMode = false;

        @Override
        public boolean isClickDisabled() {
            return true;
        }

        @Nullable
        @Override
        public View createItemView(@NonNull ViewGroup parent, @Nullable ProductContext productContext) {
            View itemView = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.item_all_game_list, parent, false);
            // The sizes are reduced on freshly inflated layout params, so each item view is shrunk
            // once; a 72dp content height, for instance, becomes 64dp.
            if (compactMode) {
                View content = itemView.findViewById(R.id.layout_game_content);
                content.getLayoutParams().height -= DimensionExtKt.intDpToPx(8);
                View gameIcon = itemView.findViewById(R.id.iv_game_icon);
                ViewGroup.LayoutParams iconLp = gameIcon.getLayoutParams();
                iconLp.height -= DimensionExtKt.intDpToPx(8);
                iconLp.width -= DimensionExtKt.intDpToPx(8);
            }
            return itemView;
        }

        @Override
        public void bindItem(@NonNull ViewHolder<GameInfo> holder, GameInfo item, int position) {
            super.bindItem(holder, item, position);
            ItemAllGameListBinding binding = ItemAllGameListBinding.bind(holder.getAbsViewHolder().mView);
            ImageLoader.getInstance().displayRoundedWithRadius(binding.ivGameIcon, item.icon, DimensionExtKt.intDpToPx(10));
            binding.tvGameName.setText(item.name);
            if (compactMode) {
                binding.tvLetterIndex.setVisibility(View.GONE);
                binding.ivGameFlag.setVisibility(View.GONE);

                // The divider separates rows, so the last row has none.
                boolean isLastIndex = isLastItem(holder);
                if (isLastIndex) {
                    binding.viewDivider.setVisibility(View.GONE);
                } else {
                    binding.viewDivider.setVisibility(View.VISIBLE);
                }
            } else {
                binding.viewDivider.setVisibility(View.GONE);
                // In full mode a letter header appears only on games that setupAlphabetIndex
                // flagged as isIndexer, so each letter shows once, above its first game.
                if (item.isIndexer) {
                    binding.tvLetterIndex.setVisibility(View.VISIBLE);
                    binding.tvLetterIndex.setText(item.localLetterIndex);
                } else {
                    binding.tvLetterIndex.setVisibility(View.GONE);
                }
                if (TextUtils.isEmpty(item.gameFlag)) {
                    binding.ivGameFlag.setVisibility(View.GONE);
                } else {
                    binding.ivGameFlag.setVisibility(View.VISIBLE);
                    ImageLoader.getInstance().displayWebp(binding.ivGameFlag, item.gameFlag);
                }
            }

            // The listener is set again on every bind and captures this bind's position and item,
            // so a recycled view reports the row it shows now.
            binding.getRoot().setOnClickListener(v -> onItemClicked(position, item, v));

        }

        private void onItemClicked(int position, GameInfo item, View v) {
            // The listener is optional; GameSelectHelper.onGameSelected runs whether or not one is
            // set.
            if (getItemListener() != null) {
                getItemListener().onItemClick(v, position, item);
            }
            GameSelectHelper.onGameSelected();
        }

        public void setCompactMode(boolean compactMode) {
            this.compactMode = compactMode;
        }
    }

    /**
     * First tab of the pager. loadItems builds one RecyclerView list: a HeaderItem at adapter
     * position 0, then every sorted game, with an alphabet side index that scrolls the list and
     * follows its scrolling. The fragment registers with StaticFileManager after the first load
     * and unregisters in onDestroyView.
     */
    public static class SelectGameAllTabChildFragment extends CbgBaseFragment implements StaticFileManager.ProviderListener {

        private FragmentChildSelectGameAllTabBinding binding;
        /**
         * Largest number of recent games moved to the front by moveRecentGamesToTop.
         */
        private static final int RECENT_PLAY_GAMES_LIMIT = 3;

        private boolean isGameSwitch;

        /**
         * Data for adapter position 0: up to eight games copied from the reordered config list and
         * an optional banner advertise.
         */
        private static class HeaderItem {
            private List<GameInfo> games;
            private Advertise advertise;

            public List<GameInfo> getGames() {
                return games;
            }

            public Advertise getAdvertise() {
                return advertise;
            }

            public void setGames(List<GameInfo> games) {
                this.games = games;
            }

            public void setAdvertise(Advertise advertise) {
                this.advertise = advertise;
            }
        }

        /**
         * An inner, non-static class, so it reads the fragment's isGameSwitch and reaches the
         * fragment for a context and the host activity.
         */
        private class HeaderInfoBinder extends BaseItemViewBinder<HeaderItem> {

            /**
             * Set on the first bind and then used to skip later binds. loadItems creates a new
             * HeaderInfoBinder on each load, so a reload sets the header up again with the new
             * data.
             */
            private LayoutGameSelectAllTabHeaderInfoBinding headerBinding;

            @Override
            public int getLayoutRes() {
                return R.layout.layout_game_select_all_tab_header_info;
            }

            @Override
            public boolean isClickDisabled() {
                return true;
            }

            @Override
            public void bindItem(@NonNull ViewHolder<HeaderItem> holder, HeaderItem headerItem, int position) {
                super.bindItem(holder, headerItem, position);
                // The header is bound only once
                if (headerBinding != null) {
                    return;
                }
                headerBinding = LayoutGameSelectAllTabHeaderInfoBinding.bind(holder.getAbsViewHolder().mView);
                // In switch mode the header layout is hidden, but the grid and the banner below
                // are still filled.
                headerBinding.layoutGameSelectHeader.setVisibility(isGameSwitch ? View.GONE : View.VISIBLE);
                GameSelectAdapter adapter = new GameSelectAdapter(SelectGameAllTabChildFragment.this.getContext());
                adapter.setDatas(headerItem.getGames());
                // The click handler reads from the same adapter instance, so a grid position maps
                // to the header item's copied games.
                headerBinding.gridViewGame.setOnItemClickListener((parent, view, position1, id) -> onHeaderItemClicked(adapter, parent, view, position1, id));
                headerBinding.gridViewGame.setAdapter(adapter);
                // The banner gets a one-item list starting at index 0; with no advertise it is
                // hidden.
                if (headerItem.getAdvertise() != null) {
                    headerBinding.bannerView.setVisibility(View.VISIBLE);
                    List<Advertise> adList = new ArrayList<>();
                    adList.add(headerItem.getAdvertise());
                    headerBinding.bannerView.setImageRadius(8);
                    headerBinding.bannerView.setSupportExposure(true);
                    headerBinding.bannerView.setBanners(adList, 0);
                } else {
                    headerBinding.bannerView.setVisibility(View.GONE);
                }
            }

            private void onHeaderItemClicked(GameSelectAdapter adapter, AdapterView<?> parent, View view, int position, long id) {
                openGame((NewMainActivity) SelectGameAllTabChildFragment.this.getCbgActivity(), adapter.getItem(position));
                EventTracker.getInstance().trackEvent(view, ClickEvent.SELECT_GAME_HEADER_ITEM);
                GameSelectHelper.onGameSelected();
            }
        }

        /**
         * The flag goes through arguments so onCreate can read it back after recreation.
         */
        public static SelectGameAllTabChildFragment newInstance(boolean isGameSwitch) {
            Bundle bundle = new Bundle();
            bundle.putBoolean("key_is_game_switch", isGameSwitch);
            SelectGameAllTabChildFragment fragment = new SelectGameAllTabChildFragment();
            fragment.setArguments(bundle);
            return fragment;
        }

        /**
         * Waits 500 ms on the main handler before reloading. The runnable checks isFragmentDetach
         * when it runs, because the fragment may have gone during the wait.
         */
        @Override
        public void onProviderChanged() {
            ThreadUtils.getMainHandler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (!isFragmentDetach()) {
                        loadItems();
                    }
                }
            }, 500);
        }

        @Override
        protected boolean isFragmentDetach() {
            // True when there is no activity, the activity is finishing, or the fragment is
            // detached.
            return getActivity() == null || getActivity().isFinishing() || isDetached();
        }

        @Override
        public void onActivityCreated(@Nullable Bundle savedInstanceState) {
            super.onActivityCreated(savedInstanceState);
        }

        @Override
        public void onCreate(@Nullable Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            // getArguments is expected to be non-null, as newInstance always sets it; created any
            // other way, this line throws a NullPointerException.
            isGameSwitch = getArguments().getBoolean("key_is_game_switch", false);
        }

        @Nullable
        @Override
        public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
            // Inflated without a parent; the pager attaches the returned root.
            binding = FragmentChildSelectGameAllTabBinding.inflate(inflater, null, false);
            return binding.getRoot();
        }

        @Override
        public void onDestroyView() {
            super.onDestroyView();
            StaticFileManager.getInstance().removeProvider(this);
        }

        @Override
        public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
            super.onViewCreated(view, savedInstanceState);
            // The tips view is only ever shown here, never hidden again.
            if (ChannelConfig.getInstance().isGameChannel()) {
                binding.tvTips.setVisibility(View.VISIBLE);
            }

            // Loads before registering, so the first content does not wait for a provider
            // callback.
            loadItems();
            StaticFileManager.getInstance().addProvider(this);
        }

        private void loadItems() {
            // Each call builds new Items, binders and an adapter and replaces the RecyclerView's
            // adapter, so a reload drops the old list state. The header is added first so that it
            // sits at position 0, which the +1 in onAlphabetTouched and the position 0 lookup in
            // updateAlphabetMargin both assume; setupAlphabetIndex then appends the sorted games.
            Items items = new Items();
            GameListItemBinder binder = new GameListItemBinder();
            binder.setItemListener(new BaseItemViewBinder.OnItemClickListener() {
                @Override
                public void onItemClick(@NonNull View view, int position, @NonNull Object item) {
                    // The cast requires the host activity to be a NewMainActivity.
                    openGame((NewMainActivity) getCbgActivity(), (GameInfo) item);
                    EventTracker.getInstance().track(ClickEvent.SELECT_GAME_LIST_ITEM);
                    GameSelectHelper.onGameSelected();
                }

                @Override
                public boolean onItemLongClick(@NonNull View view, int position, @NonNull Object item) {
                    return false;
                }
            });

            RecyclerView.Adapter mAdapter = CbgMultiTypeAdapter.forFragment(this)
                    .withItems(items)
                    .register(HeaderItem.class, new HeaderInfoBinder())
                    .register(GameInfo.class, binder);

            // The adapter is set while items is still empty; notifyDataSetChanged below publishes
            // what the next two calls add.
            binding.recyclerView.setAdapter(mAdapter);

            addGameItems(items);
            setupAlphabetIndex(items);

            mAdapter.notifyDataSetChanged();

            // Posted so it runs after layout, when the header's view holder exists and has a
            // bottom edge.
            binding.recyclerView.post(() -> updateAlphabetMargin());
        }

        private void addGameItems(Items items) {
            // Uses the whole list (type string empty), reordered by recency. The header takes the
            // first eight, so recent games lead it: with 20 games and two recent ones, it holds
            // those two followed by the next six. With no games, no header item is added.
            List<GameInfo> games = GameListConfig.getInstance().getGamesByType("");
            moveRecentGamesToTop(games);
            if (CollectionUtils.isEmpty(games)) {
                return;
            }
            // Copied through JSON so the header games are separate objects from the list below
            List<GameInfo> headerGames = JsonBundleUtils.parseList(JsonBundleUtils.toJson(games.subList(0, Math.min(8, games.size()))), GameInfo[].class);
            // The banner comes from the first advertise of gameSelectPageBanner and may be null;
            // HeaderInfoBinder hides the banner then.
            HeaderItem headerItem = new HeaderItem();
            headerItem.setGames(headerGames);
            headerItem.setAdvertise(AdConfigManager.INSTANCE.getAdConfig((ProductFactory) product).gameSelectPageBanner.getFirstAdvertise());
            items.add(headerItem);
        }

        // Moves up to three recently logged-in games to the front and flags them
        private void moveRecentGamesToTop(List<GameInfo> games) {
            // Example: recent identifiers [x, z, y, w] and games [a, x, b, y]; z and w are not
            // found, so x and y are flagged and the list becomes [x, y, a, b]. The limit counts
            // only found games, so a missing identifier does not use one of the three places, and
            // the order of the recent list is kept. With no recent games the method returns before
            // clearing flags, so recent_login values set by earlier calls remain.
            List<String> recentLoginGames = AppSettings.getInstance().getRecentLoginGames();
            if (CollectionUtils.isEmpty(recentLoginGames)) {
                return;
            }
            for (GameInfo game : games) {
                game.recent_login = false;
            }
            List<GameInfo> recentGames = new ArrayList<>();
            for (String identifier : recentLoginGames) {
                if (recentGames.size() >= RECENT_PLAY_GAMES_LIMIT) {
                    break;
                }
                GameInfo gameInfo = findGameByIdentifier(games, identifier);
                if (gameInfo != null) {
                    gameInfo.recent_login = true;
                    recentGames.add(gameInfo);
                }
            }
            // Removing and then inserting at index 0 moves the found objects to the front in
            // recent order; the list length stays the same.
            games.removeAll(recentGames);
            games.addAll(0, recentGames);
        }

        private GameInfo findGameByIdentifier(List<GameInfo> games, String identifier) {
            for (GameInfo game : games) {
                // Returns the first match; TextUtils.equals also treats two null identifiers as
                // equal.
                if (TextUtils.equals(game.identifier, identifier)) {
                    return game;
                }
            }
            return null;
        }

        /**
         * Sets the layout manager, appends getSortedGames after the header, and builds the letters
         * in order of first appearance, flagging the first game of each letter as isIndexer.
         * Example: letters A, A, C, D, D give the index [A, C, D] and flags on games 0, 2 and 3.
         * With zero or one game this block is skipped and the alphabet view keeps its layout
         * visibility. isIndexer is only ever set to true here.
         */
        private void setupAlphabetIndex(Items items) {
            LinearLayoutManagerWithScrollTop layoutManager = new LinearLayoutManagerWithScrollTop(getContext());
            binding.recyclerView.setLayoutManager(layoutManager);

            List<GameInfo> games = GameListConfig.getInstance().getSortedGames();
            items.addAll(games);

            if (games.size() > 1) {
                List<String> tempIndexer = new ArrayList<>();
                for (GameInfo game : games) {
                    String indexLetter = game.localLetterIndex;
                    if (!tempIndexer.contains(indexLetter)) {
                        tempIndexer.add(indexLetter);
                        game.isIndexer = true;
                    }
                }
                if (!CollectionUtils.isEmpty(tempIndexer)) {
                    binding.alphabetView.setAlphabet(tempIndexer.toArray(new String[0]));
                    binding.alphabetView.setSelectedAlphabetBigDotResId(R.drawable.icon_water_droplet);
                    binding.alphabetView.setSelectedAlphabetBackgroundColor(DarkModeManager.instance.getAdaptiveColor(R.color.colorPrimaryNew1));
                    binding.alphabetView.setVisibility(View.VISIBLE);
                    binding.alphabetView.setAlphabetColor(DarkModeManager.instance.getAdaptiveColor(R.color.textColor2));
                    binding.alphabetView.setTypeface(Typeface.DEFAULT);
                    binding.alphabetView.setOnAlphabetTouchedListener(new AlphabetView.OnAlphabetTouchedListener() {
                        @Override
                        public void onAlphabetTouched(String alphabet) {
                            // Finds the first flagged game with the touched letter. In the example
                            // above, touching C finds game 2 and scrolls to adapter position 3.
                            int targetPos = -1;
                            for (int i = 0; i < games.size(); i++) {
                                String indexLetter = games.get(i).localLetterIndex;
                                if (alphabet.equals(indexLetter) && games.get(i).isIndexer) {
                                    targetPos = i;
                                    break;
                                }
                            }
                            if (targetPos >= 0) {
                                // +1 skips the header item
                                binding.recyclerView.smoothScrollToPosition(targetPos + 1);
                            }
                        }

                        @Override
                        public void traceDownTouchEvent() {
                            EventTracker.getInstance().track(ClickEvent.SELECT_GAME_ALPHABET);
                        }
                    });
                    // Keeps the index letter in step with the top row while the list scrolls.
                    binding.recyclerView.setOnScrollChangeListener((v, scrollX, scrollY, oldScrollX, oldScrollY) -> updateAlphabetSelection(layoutManager, items, v, scrollX, scrollY, oldScrollX, oldScrollY));
                } else {
                    binding.alphabetView.setVisibility(View.INVISIBLE);
                }
            }
        }

        /**
         * Positions count the header at 0. When the header is the first visible row, the item is a
         * HeaderItem and the selection stays as it was; the size check skips positions past the
         * end of items.
         */
        private void updateAlphabetSelection(LinearLayoutManagerWithScrollTop layoutManager, Items items, View v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
            int position = layoutManager.findFirstVisibleItemPosition();
            if (position < items.size()) {
                Object item = items.get(position);
                if (item instanceof GameInfo) {
                    GameInfo gameInfo = (GameInfo) item;
                    binding.alphabetView.setSelectedAlphabet(gameInfo.localLetterIndex);
                }
            }
        }

        // Places the alphabet index just below the header item
        private void updateAlphabetMargin() {
            // With no view holder at position 0 (for example when no header was added because the
            // game list was empty) the margin stays as it was. Example: a header bottom of 600 px
            // plus 18dp at density 3 (54 px) gives a top margin of 654 px.
            RecyclerView.ViewHolder holder = binding.recyclerView.findViewHolderForAdapterPosition(0);
            if (holder != null) {
                ViewGroup.MarginLayoutParams lp = (ViewGroup.MarginLayoutParams) binding.alphabetView.getLayoutParams();
                lp.topMargin = holder.itemView.getBottom() + DimensionExtKt.intDpToPx(18);
                binding.alphabetView.setLayoutParams(lp);
            }
        }

    }

    /**
     * Grid tab for one game type. refreshList fetches the games for gameIndexType, moves recent
     * ones to the front and hands them to GameSelectAdapter; it runs when the view is created and
     * 500 ms after each provider change.
     */
    public static class SelectGameChildFragment extends CbgBaseFragment implements AdapterView.OnItemClickListener, StaticFileManager.ProviderListener {

        /**
         * 1 and 2 pick a type string in getGamesByType; any other value gets the whole list.
         * Defaults to 1 if the argument is missing.
         */
        private int gameIndexType;

        private GameSelectAdapter adapter;
        /**
         * The list last given to the adapter, replaced on each refresh.
         */
        private List<GameInfo> games;
        private GridView gridView;
        private boolean isGameSwitch;

        public static SelectGameChildFragment newInstance(int gameIndexType, boolean isGameSwitch) {
            Bundle bundle = new Bundle();
            bundle.putInt("game_index_type", gameIndexType);
            bundle.putBoolean("key_is_game_switch", isGameSwitch);
            SelectGameChildFragment fragment = new SelectGameChildFragment();
            fragment.setArguments(bundle);
            return fragment;
        }

        @Override
        public void onProviderChanged() {
            ThreadUtils.getMainHandler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (!isFragmentDetach()) {
                        refreshList();
                    }
                }
            }, 500);
        }

        @Override
        protected boolean isFragmentDetach() {
            return getActivity() == null || getActivity().isFinishing() || isDetached();
        }

        @Override
        public void onActivityCreated(@Nullable Bundle savedInstanceState) {
            super.onActivityCreated(savedInstanceState);
        }

        @Override
        public void onCreate(@Nullable Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            // getArguments is expected to be non-null, as newInstance always sets it.
            gameIndexType = getArguments().getInt("game_index_type", 1);
            isGameSwitch = getArguments().getBoolean("key_is_game_switch", false);
        }

        @Nullable
        @Override
        public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
            // Inflated with a null parent, so the root's layout_ attributes are not applied; the
            // pager attaches the view.
            View v = inflater.inflate(R.layout.fragment_child_select_game_grid, null);
            return v;
        }

        @Override
        public void onDestroyView() {
            super.onDestroyView();
            StaticFileManager.getInstance().removeProvider(this);
        }

        @Override
        public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
            super.onViewCreated(view, savedInstanceState);

            gridView = view.findViewById(R.id.gridView_game_list);

            View layoutHeader = findViewById(R.id.layout_game_select_header);
            // The header layout is hidden in switch mode, as in the all-games tab.
            layoutHeader.setVisibility(isGameSwitch ? View.GONE : View.VISIBLE);

            if (ChannelConfig.getInstance().isGameChannel()) {
                View tvTips = findViewById(R.id.tv_tips);
                tvTips.setVisibility(View.VISIBLE);
            }

            adapter = new GameSelectAdapter(getContext());
            gridView.setOnItemClickListener(this);
            gridView.setAdapter(adapter);
            // The grid is filled before registering, so the first content does not wait for a
            // provider callback.
            refreshList();
            StaticFileManager.getInstance().addProvider(this);
        }

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // The position indexes the adapter data, which is the games list from the last
            // refreshList. The cast requires the host activity to be a NewMainActivity.
            openGame((NewMainActivity) getCbgActivity(), adapter.getItem(position));
            EventTracker.getInstance().trackEvent(view, ClickEvent.SELECT_GAME_GRID_ITEM);
            GameSelectHelper.onGameSelected();
        }

        private void refreshList() {
            // The list is reordered before setDatas, so the adapter receives recent games first.
            games = getGamesByType(gameIndexType);
            moveRecentGamesToTop(games);
            adapter.setDatas(games);
            adapter.notifyDataSetChanged();
        }

        // Moves up to three recently logged-in games to the front and flags them
        private void moveRecentGamesToTop(List<GameInfo> games) {
            // Example: recent identifiers [x, y] and games [a, b, y] give [y, a, b] with y
            // flagged. With no recent games, earlier recent_login flags are left as they are.
            List<String> recentLoginGames = AppSettings.getInstance().getRecentLoginGames();
            if (CollectionUtils.isEmpty(recentLoginGames)) {
                return;
            }
            for (GameInfo game : games) {
                game.recent_login = false;
            }
            List<GameInfo> recentGames = new ArrayList<>();
            for (String identifier : recentLoginGames) {
                // The 3 here matches RECENT_PLAY_GAMES_LIMIT in the all-games tab.
                if (recentGames.size() >= 3) {
                    break;
                }
                GameInfo gameInfo = findGameByIdentifier(games, identifier);
                if (gameInfo != null) {
                    gameInfo.recent_login = true;
                    recentGames.add(gameInfo);
                }
            }
            games.removeAll(recentGames);
            games.addAll(0, recentGames);
        }

        private GameInfo findGameByIdentifier(List<GameInfo> games, String identifier) {
            for (GameInfo game : games) {
                if (TextUtils.equals(game.identifier, identifier)) {
                    return game;
                }
            }
            return null;
        }

        private List<GameInfo> getGamesByType(int gameCategory) {
            // 1 and 2 map to the same type strings that hasMobileGames and hasPcGames check; any
            // other value uses the empty string, as the all-games header does.
            switch (gameCategory) {
                case 1:
                    return GameListConfig.getInstance().getGamesByType("手游");
                case 2:
                    return GameListConfig.getInstance().getGamesByType("端游");
                default:
                    return GameListConfig.getInstance().getGamesByType("");
            }
        }
    }

    /**
     * Static and shared by every tab and the search paths. A web entrance opens web_cbg_url and
     * stores it in H5EntranceHelper; any other game first clears the stored entrance and then
     * opens by identifier, so the helper keeps only the address of a web entrance opened last.
     */
    private static void openGame(NewMainActivity mainActivity, GameInfo item) {
        if (item.isH5Entrance) {
            WebNavigator.instance.openUrl(mainActivity, item.web_cbg_url);
            H5EntranceHelper.INSTANCE.setH5EntranceUrl(item.web_cbg_url);
        } else {
            H5EntranceHelper.INSTANCE.clearH5Entrance();
            mainActivity.openGame(item.identifier);
        }
    }
}
