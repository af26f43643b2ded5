/*
 * Runs a product's home tab: a scrollable page with a server picker, search boxes, a message icon
 * with a red dot, a top banner, category tiles, an optional fair-show entry and a "guess you like"
 * list. Lifecycle callbacks look up the views, fill them from mProductFactory's config and
 * session, and wire clicks to other activities. Scrolling drives the toolbar's fade and the status
 * bar mode. Server choice goes out through onClick with request code 257 and comes back in
 * onActivityResult, which writes the session and refreshes both server labels. A broadcast and
 * user-data updates trigger reloads of the recommendation list and the red dot.
 */
package com.netease.cbg.fragments;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.netease.cbg.CbgApp;
import com.netease.cbg.R;
import com.netease.cbg.activities.AreaSelectActivity;
import com.netease.cbg.activities.CbgBaseActivity;
import com.netease.cbg.activities.EquipInfoActivity;
import com.netease.cbg.activities.EquipListActivity;
import com.netease.cbg.activities.FairshowActivity;
import com.netease.cbg.activities.MessageCategoryActivity;
import com.netease.cbg.activities.SearchActivity;
import com.netease.cbg.activities.WebActivity;
import com.netease.cbg.adapter.EquipAdapter;
import com.netease.cbg.common.CommonConstants;
import com.netease.cbg.common.EquipKindAdapter;
import account.login.LoginManager;
import com.netease.cbg.common.UserData;
import com.netease.cbg.common.UserStateManager;
import com.netease.loginapi.StatusBarStyleHost;
import com.netease.cbg.kylin.ThunderUtil;
import com.netease.cbg.kylin.model.Thunder;
import com.netease.cbg.models.Equip;
import com.netease.cbg.util.BroadcastUtil;
import com.netease.cbg.util.StatusBarUtil;
import com.netease.cbg.viewholder.TopBannerHelper;
import com.netease.cbg.widget.ScrollViewCompat;
import com.netease.cbgbase.utils.DimenUtil;
import com.netease.xyqcbg.net.BaseHttpCallback;
import com.netease.xyqcbg.statis.action.ScanAction;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import page.PageShowable;

public class ProductHomeFragment extends BaseHomeFragment implements View.OnClickListener,
        AdapterView.OnItemClickListener, StatusBarStyleHost, PageShowable {
    /**
     * Static hook shared by all instances; while it is null every method runs its own body. When
     * set, each method first asks ThunderUtil.canDrop with its arguments, their types and a
     * per-method index, and if that answers true the body is skipped and ThunderUtil.drop or
     * dropVoid handles the call instead, returning its result where the method has one.
     */
    public static Thunder thunder;
    private TopBannerHelper topBanner;
    private ScrollViewCompat scrollView;
    private View fairShowLayout;
    private TextView selectServerText;
    private TextView selectServerText2;
    private TextView centerTitle;
    private ListView guessLikeList;
    private TextView guessLikeMore;
    private EquipAdapter guessLikeAdapter;
    private View guessLikeContainer;
    private View guessLikeAllView;
    private View searchBox;
    private View searchBox2;
    private View toolbar2;
    private View statusBarView;
    private View toolBarBg;
    private ImageView menuMsg;
    private ImageView menuMsg2;
    private ImageView redPointMsg;
    private EquipKindAdapter kindSelector;
    private View tx3TipLayout;
    /**
     * Computed once when the class loads, from the application context: 150dp converted to pixels
     * for the device density. It is the scroll distance over which the toolbar fades in.
     */
    private static final int scrollThreshold = DimenUtil.dip2px(CbgApp.getContext(), 150.0F);
    /**
     * Last mode passed to StatusBarUtil.setLightMode, so setupStatusBar only calls it again when
     * the computed mode differs or a caller forces it.
     */
    private boolean statusBarLight = true;

    /**
     * The receiver is a field initializer, so it already exists by the time it is registered here;
     * it stays registered until onDestroy.
     */
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        if (thunder != null) {
            Class[] argTypes = new Class[]{Bundle.class};
            if (ThunderUtil.canDrop(new Object[]{savedInstanceState}, argTypes, this, thunder, false, 50)) {
                ThunderUtil.dropVoid(new Object[]{savedInstanceState}, argTypes, this, thunder, false, 50);
                return;
            }
        }
        super.onCreate(savedInstanceState);
        BroadcastUtil.registerReceiver(getContext(), guessRefreshReceiver, CommonConstants.ACTION_GUESS_LIKE_REFRESH);
    }

    /**
     * Inflates the home layout; every lookup in onViewCreated depends on the ids in this layout.
     */
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        if (thunder != null) {
            Class[] argTypes = new Class[]{LayoutInflater.class, ViewGroup.class, Bundle.class};
            if (ThunderUtil.canDrop(new Object[]{inflater, container, savedInstanceState}, argTypes, this, thunder, false, 51)) {
                return (View) ThunderUtil.drop(new Object[]{inflater, container, savedInstanceState}, argTypes, this, thunder, false, 51);
            }
        }
        return inflater.inflate(R.layout.fragment_product_home, null);
    }

    /**
     * Finds every view first, then fills and wires them, because updateServerText,
     * updateHeaderViews and bindClickListeners dereference these fields without null checks.
     */
    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        if (thunder != null) {
            Class[] argTypes = new Class[]{View.class, Bundle.class};
            if (ThunderUtil.canDrop(new Object[]{view, savedInstanceState}, argTypes, this, thunder, false, 52)) {
                ThunderUtil.dropVoid(new Object[]{view, savedInstanceState}, argTypes, this, thunder, false, 52);
                return;
            }
        }
        super.onViewCreated(view, savedInstanceState);
        // Pads the status bar placeholder to the system status bar height before the other views
        // are set up.
        StatusBarUtil.fitStatusBar(findViewById(R.id.status_bar));
        scrollView = (ScrollViewCompat) view.findViewById(R.id.scroll_view);
        fairShowLayout = view.findViewById(R.id.layout_fair_show);
        selectServerText = (TextView) view.findViewById(R.id.txt_select_server);
        selectServerText2 = (TextView) view.findViewById(R.id.txt_select_server2);
        guessLikeList = (ListView) view.findViewById(R.id.lv_guess_you_like);
        guessLikeMore = (TextView) view.findViewById(R.id.tv_guess_you_like_more);
        guessLikeContainer = view.findViewById(R.id.ll_con_guess_like);
        toolbar2 = findViewById(R.id.layout_toolbar2);
        guessLikeAllView = view.findViewById(R.id.ll_all_guess_like_view);
        searchBox = findViewById(R.id.txt_main_search_box);
        searchBox2 = findViewById(R.id.txt_main_search_box2);
        statusBarView = findViewById(R.id.status_bar_view);
        toolBarBg = findViewById(R.id.view_tool_bar_bg);
        centerTitle = (TextView) findViewById(R.id.tv_center_title);
        tx3TipLayout = findViewById(R.id.layout_tx3_tip);
        centerTitle.setText(mProductFactory.getGameName());

        topBanner = new TopBannerHelper(findViewById(R.id.layout_top_banner));
        menuMsg = (ImageView) findViewById(R.id.iv_menu_msg);
        menuMsg2 = (ImageView) findViewById(R.id.iv_menu_msg2);
        redPointMsg = (ImageView) findViewById(R.id.iv_red_point_msg);
        // Both server labels start with the session's server name, or the prompt text when no
        // server is chosen.
        updateServerText();
        refreshBanner();
        updateHeaderViews();
        bindClickListeners();
    }

    /**
     * topBanner is only built in onViewCreated, so the null check covers onPageShow arriving
     * before the view exists.
     */
    private void refreshBanner() {
        if (thunder != null) {
            Class[] argTypes = null;
            if (ThunderUtil.canDrop(new Object[]{}, argTypes, this, thunder, false, 53)) {
                ThunderUtil.dropVoid(new Object[]{}, argTypes, this, thunder, false, 53);
                return;
            }
        }
        if (topBanner != null) {
            topBanner.load();
        }
    }

    /**
     * Routes both server labels, both search boxes, both message icons and the "more" link to this
     * fragment's onClick, and list rows to onItemClick.
     */
    private void bindClickListeners() {
        if (thunder != null) {
            Class[] argTypes = null;
            if (ThunderUtil.canDrop(new Object[]{}, argTypes, this, thunder, false, 54)) {
                ThunderUtil.dropVoid(new Object[]{}, argTypes, this, thunder, false, 54);
                return;
            }
        }
        selectServerText.setOnClickListener(this);
        selectServerText2.setOnClickListener(this);
        guessLikeMore.setOnClickListener(this);
        guessLikeList.setOnItemClickListener(this);
        // Each scroll change passes the vertical offset on, so the toolbar fade and the status bar
        // mode follow the scroll position.
        scrollView.setCompatOnScrollChangeListener(new ScrollViewCompat.ScrollViewChangeListener() {
            public static Thunder thunder;

            @Override
            public void onScrollChange(View v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                if (thunder != null) {
                    Class[] argTypes = new Class[]{View.class, int.class, int.class, int.class, int.class};
                    if (ThunderUtil.canDrop(new Object[]{v, new Integer(scrollX), new Integer(scrollY), new Integer(oldScrollX), new Integer(oldScrollY)}, argTypes, this, thunder, false, 16)) {
                        ThunderUtil.dropVoid(new Object[]{v, new Integer(scrollX), new Integer(scrollY), new Integer(oldScrollX), new Integer(oldScrollY)}, argTypes, this, thunder, false, 16);
                        return;
                    }
                }
                updateToolbarAlpha(scrollY);
            }
        });
        findViewById(R.id.txt_main_search_box2).setOnClickListener(this);
        findViewById(R.id.txt_main_search_box).setOnClickListener(this);
        menuMsg2.setOnClickListener(this);
        menuMsg.setOnClickListener(this);
    }

    /**
     * Chooses the header content from product config: with home search enabled both search boxes
     * show and the centered game name is hidden; otherwise the title shows.
     */
    private void updateHeaderViews() {
        if (thunder != null) {
            Class[] argTypes = null;
            if (ThunderUtil.canDrop(new Object[]{}, argTypes, this, thunder, false, 55)) {
                ThunderUtil.dropVoid(new Object[]{}, argTypes, this, thunder, false, 55);
                return;
            }
        }
        if (mProductFactory.Config.showHomeSearch) {
            searchBox.setVisibility(View.VISIBLE);
            searchBox2.setVisibility(View.VISIBLE);
            centerTitle.setVisibility(View.GONE);
        } else {
            // INVISIBLE rather than GONE keeps the search boxes' space in the toolbar layout while
            // the title is shown.
            searchBox.setVisibility(View.INVISIBLE);
            searchBox2.setVisibility(View.INVISIBLE);
            centerTitle.setVisibility(View.VISIBLE);
        }
        // The tip banner appears only when the user state's login type equals 2; in every other
        // case it is removed from layout.
        if (UserStateManager.getInstance().getLoginType() == 2) {
            tx3TipLayout.setVisibility(View.VISIBLE);
            tx3TipLayout.setOnClickListener(new View.OnClickListener() {
                public static Thunder thunder;
                @Override
                public void onClick(View v) {
                    if (thunder != null) {
                        Class[] argTypes = new Class[]{View.class};
                        if (ThunderUtil.canDrop(new Object[]{v}, argTypes, this, thunder, false, 172)) {
                            ThunderUtil.dropVoid(new Object[]{v}, argTypes, this, thunder, false, 172);
                            return;
                        }
                    }
                    // Any exception while building or starting the web page, for example from
                    // reading the configured tip URL, is caught and printed so the tap does
                    // nothing instead of crashing.
                    try {
                        startActivity(new Intent(getContext(), WebActivity.class)
                                .putExtra("key_param_url", mProductFactory.Config.tx3TipUrl.value())
                        );
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
        } else {
            tx3TipLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Refreshes the server labels and the message dot each time the fragment resumes, so they
     * match the session and the cached message count at that moment.
     */
    @Override
    public void onResume() {
        if (thunder != null) {
            Class[] argTypes = null;
            if (ThunderUtil.canDrop(new Object[]{}, argTypes, this, thunder, false, 56)) {
                ThunderUtil.dropVoid(new Object[]{}, argTypes, this, thunder, false, 56);
                return;
            }
        }
        super.onResume();
        updateServerText();
        updateMsgRedPoint();
    }

    /**
     * Shows the red dot only when the cache reports at least one new message; a count of zero or
     * less hides it.
     */
    private void updateMsgRedPoint() {
        if (thunder != null) {
            Class[] argTypes = null;
            if (ThunderUtil.canDrop(new Object[]{}, argTypes, this, thunder, false, 57)) {
                ThunderUtil.dropVoid(new Object[]{}, argTypes, this, thunder, false, 57);
                return;
            }
        }
        // Guards against calls from onUserDataUpdate before onViewCreated has found the dot view.
        if (redPointMsg == null) {
            return;
        }
        redPointMsg.setVisibility(mProductFactory.getCacheSource().getNewMsgNum() > 0 ? View.VISIBLE : View.GONE);
    }

    /**
     * Public so that other code can refresh the labels; both labels always receive the same text
     * from getServerName.
     */
    public void updateServerText() {
        if (thunder != null) {
            Class[] argTypes = null;
            if (ThunderUtil.canDrop(new Object[]{}, argTypes, this, thunder, false, 58)) {
                ThunderUtil.dropVoid(new Object[]{}, argTypes, this, thunder, false, 58);
                return;
            }
        }
        selectServerText.setText(getServerName());
        selectServerText2.setText(getServerName());
    }

    /**
     * Unregisters the receiver that onCreate registered, so broadcasts stop reaching this fragment
     * after it is destroyed.
     */
    @Override
    public void onDestroy() {
        if (thunder != null) {
            Class[] argTypes = null;
            if (ThunderUtil.canDrop(new Object[]{}, argTypes, this, thunder, false, 59)) {
                ThunderUtil.dropVoid(new Object[]{}, argTypes, this, thunder, false, 59);
                return;
            }
        }
        super.onDestroy();
        BroadcastUtil.unregisterReceiver(getActivity(), guessRefreshReceiver);
    }

    /**
     * Builds the category tiles once the activity exists, because EquipKindAdapter is constructed
     * with mActivity.
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        if (thunder != null) {
            Class[] argTypes = new Class[]{Bundle.class};
            if (ThunderUtil.canDrop(new Object[]{savedInstanceState}, argTypes, this, thunder, false, 60)) {
                ThunderUtil.dropVoid(new Object[]{savedInstanceState}, argTypes, this, thunder, false, 60);
                return;
            }
        }
        super.onActivityCreated(savedInstanceState);
        mView.findViewById(R.id.txt_tip_select_kind).setVisibility(View.VISIBLE);
        kindSelector = new EquipKindAdapter(mActivity, mProductFactory);
        // Kind data comes from the bundled app_kind_data.json config; setParams returns the
        // adapter so fillKindViews can be chained onto it.
        kindSelector.setParams(0, "", "", false).fillKindViews((ViewGroup) findViewById(R.id.layout_kind_data), mProductFactory.readConfigFile("app_kind_data.json"));
        // Must run after kindSelector is built, because updateFairShowEntry returns early while it
        // is null.
        updateFairShowEntry();
        // 猜你喜欢
        loadGuessYouLike();
    }

    /**
     * Sets the same alpha on the status bar view, the toolbar background and the second toolbar,
     * so they fade in together as the page scrolls.
     */
    private void updateToolbarAlpha(int scrollY) {
        if (thunder != null) {
            Class[] argTypes = new Class[]{int.class};
            if (ThunderUtil.canDrop(new Object[]{new Integer(scrollY)}, argTypes, this, thunder, false, 61)) {
                ThunderUtil.dropVoid(new Object[]{new Integer(scrollY)}, argTypes, this, thunder, false, 61);
                return;
            }
        }
        // Scroll is clamped to scrollThreshold and divided by it, so alpha fades from 0 to 1 across
        // the threshold. Example: a 450px threshold gives scrollY 225 → 0.5.
        int scroll = scrollY > scrollThreshold ? scrollThreshold : scrollY;
        float alpha = scroll * 1f / scrollThreshold;
        StatusBarUtil.setViewsAlpha(alpha, statusBarView, toolBarBg, toolbar2);
        // Passes force as false, so the status bar mode is only changed when scrolling crosses the
        // halfway point in either direction.
        setupStatusBar(mActivity, false);
    }

    /**
     * Reads the live scroll offset instead of a passed value, so callers outside the scroll
     * listener get the right mode too; before the scroll view exists it does nothing.
     */
    @Override
    public void setupStatusBar(Activity activity, boolean force) {
        if (thunder != null) {
            Class[] argTypes = new Class[]{Activity.class, boolean.class};
            if (ThunderUtil.canDrop(new Object[]{activity, new Boolean(force)}, argTypes, this, thunder, false, 62)) {
                ThunderUtil.dropVoid(new Object[]{activity, new Boolean(force)}, argTypes, this, thunder, false, 62);
                return;
            }
        }
        if (scrollView == null) {
            return;
        }
        // Rounds the same ratio as updateToolbarAlpha but without the clamp. Any scroll at or past
        // half of scrollThreshold gives alpha ≥ 1, so the status bar mode flips when the toolbar
        // views are half faded in.
        int alpha = Math.round(scrollView.getScrollY() * 1f / scrollThreshold);
        boolean light = alpha >= 1;
        // With force true, for example when the host applies the style again, the mode is
        // reapplied even though it is unchanged.
        if (light != statusBarLight || force) {
            StatusBarUtil.setLightMode(activity, light);
            statusBarLight = light;
        }
    }

    /**
     * Loads up to five recommendations for the current server and shows at most four of them;
     * called from onActivityCreated and by the refresh broadcast.
     */
    public void loadGuessYouLike() {
        if (thunder != null) {
            Class[] argTypes = null;
            if (ThunderUtil.canDrop(new Object[]{}, argTypes, this, thunder, false, 63)) {
                ThunderUtil.dropVoid(new Object[]{}, argTypes, this, thunder, false, 63);
                return;
            }
        }
        // A logged-out user never sees the section and no request is sent.
        if (!LoginManager.getInstance().isLoggedIn()) {
            if (guessLikeAllView != null) {
                guessLikeAllView.setVisibility(View.GONE);
            }
            return;
        }
        if (!mProductFactory.Config.isGuessYouLike) {
            guessLikeAllView.setVisibility(View.GONE);
            return;
        }
        // Asks for page 1 with count 5, one more than is displayed, so the reply shows whether a
        // "more" link is needed.
        Map<String, String> params = new HashMap<>();
        params.put("channel", "ANDNETEASE");
        params.put("page", "1");
        params.put("serverid", "" + mProductFactory.Session.getServerId());
        params.put("count", "5");
        params.put("product", mProductFactory.getIdentifier());

        // The callback runs when the request completes and touches views directly, so it relies on
        // those views having been found by then.
        mProductFactory.getHttpClient().request("guess_your_like.py", params, new BaseHttpCallback(getActivity()) {
            public static Thunder thunder;

            @Override
            public void onSuccess(JSONObject json) {
                if (thunder != null) {
                    Class[] argTypes = new Class[]{JSONObject.class};
                    if (ThunderUtil.canDrop(new Object[]{json}, argTypes, this, thunder, false, 23)) {
                        ThunderUtil.dropVoid(new Object[]{json}, argTypes, this, thunder, false, 23);
                        return;
                    }
                }
                try {
                    List<Equip> equipList = Equip.parseListFromRequest(json);
                    // Example: five items returned shows the "more" link and keeps the first four;
                    // three items hides the link and shows all three.
                    if (equipList != null && equipList.size() > 4) {
                        guessLikeMore.setVisibility(View.VISIBLE);
                        equipList = equipList.subList(0, 4);
                    } else {
                        guessLikeMore.setVisibility(View.GONE);
                    }

                    // An empty or null list leaves the section's visibility as it was, so an
                    // earlier result stays hidden or shown.
                    if (equipList != null && equipList.size() > 0) {
                        guessLikeAdapter = new EquipAdapter(getContext());
                        guessLikeAdapter.setDatas(equipList);
                        guessLikeList.setAdapter(guessLikeAdapter);
                        guessLikeContainer.setVisibility(View.VISIBLE);
                        guessLikeAllView.setVisibility(View.VISIBLE);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Shows the fair-show entry only when the kind data loaded in onActivityCreated contains a
     * fair-show item; otherwise the layout keeps its default visibility.
     */
    private void updateFairShowEntry() {
        if (thunder != null) {
            Class[] argTypes = null;
            if (ThunderUtil.canDrop(new Object[]{}, argTypes, this, thunder, false, 64)) {
                ThunderUtil.dropVoid(new Object[]{}, argTypes, this, thunder, false, 64);
                return;
            }
        }
        // Returns before touching the layout when no selector exists yet or it has no such item.
        if (kindSelector == null || !kindSelector.hasFairShowItem()) {
            return;
        }
        fairShowLayout.setVisibility(View.VISIBLE);
        fairShowLayout.setOnClickListener(new View.OnClickListener() {
            public static Thunder thunder;

            @Override
            public void onClick(View v) {
                if (thunder != null) {
                    Class[] argTypes = new Class[]{View.class};
                    if (ThunderUtil.canDrop(new Object[]{v}, argTypes, this, thunder, false, 209)) {
                        ThunderUtil.dropVoid(new Object[]{v}, argTypes, this, thunder, false, 209);
                        return;
                    }
                }
                Intent intent = new Intent(getActivity(), FairshowActivity.class);
                startActivity(intent);
            }
        });
    }

    /**
     * Only request code 257, the one started from the server labels in onClick, is handled; other
     * codes and non-OK results change nothing.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (thunder != null) {
            Class[] argTypes = new Class[]{int.class, int.class, Intent.class};
            if (ThunderUtil.canDrop(new Object[]{new Integer(requestCode), new Integer(resultCode), data}, argTypes, this, thunder, false, 65)) {
                ThunderUtil.dropVoid(new Object[]{new Integer(requestCode), new Integer(resultCode), data}, argTypes, this, thunder, false, 65);
                return;
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case 257:
                if (resultCode == Activity.RESULT_OK) {
                    try {
                        // Missing integer extras fall back to -1, which getServerName shows as the
                        // prompt; the setters chain and save persists the new session. Any
                        // exception, such as null data, is printed and the labels stay as they
                        // were.
                        mProductFactory.Session
                                .setAreaId(data.getIntExtra("area_id", -1))
                                .setAreaName(data.getStringExtra("area_name"))
                                .setServerId(data.getIntExtra("server_id", -1))
                                .setServerName(data.getStringExtra("server_name"))
                                .save();
                        updateServerText();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
        }
    }

    /**
     * Returns the session's stored name unless the id is one of the two "no server" values.
     */
    private String getServerName() {
        if (thunder != null) {
            Class[] argTypes = null;
            if (ThunderUtil.canDrop(new Object[]{}, argTypes, this, thunder, false, 66)) {
                return (String) ThunderUtil.drop(new Object[]{}, argTypes, this, thunder, false, 66);
            }
        }
        int serverId = mProductFactory.Session.getServerId();
        String serverName = mProductFactory.Session.getServerName();
        // Ids 0 and -1 are shown as the placeholder prompt.
        if (serverId == 0 || serverId == -1) {
            serverName = "选择服务器";
        }
        return serverName;
    }

    /**
     * Dispatches by view id; both server labels share one case, as do both message icons, and each
     * search box opens the search screen.
     */
    @Override
    public void onClick(View v) {
        if (thunder != null) {
            Class[] argTypes = new Class[]{View.class};
            if (ThunderUtil.canDrop(new Object[]{v}, argTypes, this, thunder, false, 67)) {
                ThunderUtil.dropVoid(new Object[]{v}, argTypes, this, thunder, false, 67);
                return;
            }
        }
        switch (v.getId()) {
            case R.id.txt_select_server:
            case R.id.txt_select_server2: {
                Intent intent = new Intent(getActivity(), AreaSelectActivity.class);
                intent.putExtra("product", mProductFactory.getIdentifier());
                intent.putExtra("selected_servers", mProductFactory.Session.getServerItemsJson());
                // Passes the product and the currently chosen servers to the area picker; the
                // answer comes back through onActivityResult under code 257.
                startActivityForResult(intent, 257);
                break;
            }
            case R.id.txt_main_search_box: {
                Intent intent = new Intent(getActivity(), SearchActivity.class);
                startActivity(intent);
                break;
            }
            case R.id.txt_main_search_box2: {
                Intent intent = new Intent(getActivity(), SearchActivity.class);
                startActivity(intent);
                break;
            }
            case R.id.iv_menu_msg:
            case R.id.iv_menu_msg2: {
                ((CbgBaseActivity) getContext()).runAfterGameChosen(new Runnable() {
                    public static Thunder thunder;

                    @Override
                    public void run() {
                        if (thunder != null) {
                            Class[] argTypes = null;
                            if (ThunderUtil.canDrop(new Object[]{}, argTypes, this, thunder, false, 100)) {
                                ThunderUtil.dropVoid(new Object[]{}, argTypes, this, thunder, false, 100);
                                return;
                            }
                        }
                        Intent intent = new Intent(getContext(), MessageCategoryActivity.class);
                        getContext().startActivity(intent);
                    }
                });
                break;
            }
            case R.id.tv_guess_you_like_more: {
                Bundle bundle = new Bundle();
                bundle.putParcelable("key_scan_action", ScanAction.GUESS_YOU_LIKE);
                bundle.putBoolean("key_show_header_order", true);
                // 查看当前服务器的更多数据
                Bundle queryParams = new Bundle();
                // Filters the full list by server only when a real server is chosen, using the
                // same 0 and -1 rule as getServerName; otherwise the query bundle stays empty.
                if (mProductFactory.Session.getServerId() != -1 &&
                        mProductFactory.Session.getServerId() != 0) {
                    queryParams.putInt("serverid", mProductFactory.Session.getServerId());
                }
                bundle.putParcelable("key_query_params", queryParams);
                // Opens the full recommendation list against the same endpoint the home list uses,
                // tagged with the guess-you-like scan action.
                EquipListActivity.startActivity(getActivity(), String.format("guess_your_like.py?product=%s", mProductFactory.getIdentifier()),
                        "猜你喜欢", bundle);
                break;
            }
            default:
                break;
        }
    }

    /**
     * Opens the detail page for the tapped recommendation, passing the equip itself plus its tag,
     * storage type and the product so the detail screen can identify it.
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if (thunder != null) {
            Class[] argTypes = new Class[]{AdapterView.class, View.class, int.class, long.class};
            if (ThunderUtil.canDrop(new Object[]{parent, view, new Integer(position), new Long(id)}, argTypes, this, thunder, false, 68)) {
                ThunderUtil.dropVoid(new Object[]{parent, view, new Integer(position), new Long(id)}, argTypes, this, thunder, false, 68);
                return;
            }
        }
        // Positions match the adapter built in the latest successful load, so row n maps to the
        // nth of the at most four items kept there.
        Equip item = (Equip) guessLikeAdapter.getItem(position);
        Intent intent = new Intent(getContext(), EquipInfoActivity.class);
        Bundle bundle = new Bundle();
        bundle.putSerializable("equip_info", item);
        intent.putExtras(bundle);
        intent.putExtra("key_scan_action", ScanAction.GUESS_YOU_LIKE);
        intent.putExtra("key_scan_action_tag", item.tag);
        intent.putExtra("storage_type", item.storage_type);
        intent.putExtra("product", mProductFactory.getIdentifier());
        getContext().startActivity(intent);
    }

    /**
     * Reloads the top banner each time the page becomes visible, not only on first creation.
     */
    @Override
    public void onPageShow() {
        if (thunder != null) {
            Class[] argTypes = null;
            if (ThunderUtil.canDrop(new Object[]{}, argTypes, this, thunder, false, 69)) {
                ThunderUtil.dropVoid(new Object[]{}, argTypes, this, thunder, false, 69);
                return;
            }
        }
        refreshBanner();
    }

    /**
     * Receives the guess-you-like refresh action and reloads the list, running the same login and
     * config checks as the first load.
     */
    private BroadcastReceiver guessRefreshReceiver = new BroadcastReceiver() {
        public static Thunder thunder;
        @Override
        public void onReceive(Context context, Intent intent) {
            if (thunder != null) {
                Class[] argTypes = new Class[]{Context.class, Intent.class};
                if (ThunderUtil.canDrop(new Object[]{context, intent}, argTypes, this, thunder, false, 307)) {
                    ThunderUtil.dropVoid(new Object[]{context, intent}, argTypes, this, thunder, false, 307);
                    return;
                }
            }
            loadGuessYouLike();
        }
    };

    /**
     * Keeps the base class's handling and then recomputes the red dot from the updated cached
     * message count.
     */
    @Override
    public void onUserDataUpdate(UserData ud) {
        if (thunder != null) {
            Class[] argTypes = new Class[]{UserData.class};
            if (ThunderUtil.canDrop(new Object[]{ud}, argTypes, this, thunder, false, 70)) {
                ThunderUtil.dropVoid(new Object[]{ud}, argTypes, this, thunder, false, 70);
                return;
            }
        }
        super.onUserDataUpdate(ud);
        updateMsgRedPoint();
    }
}
