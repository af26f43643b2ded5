/*
 * Shows the user's message groups in a list, plus a block of fixed rows for customer service, hot
 * activities and comment replies. onCreate builds the views, and onResume fetches the groups from
 * the server only while the loaded flag is false. A game switch, the two registered broadcasts and
 * the KEY_MESSAGE_READ event each clear that flag, so the list is fetched again on the next
 * resume. The hot-activity badge compares advertisement times with a per-account long preference,
 * and the comment-reply row appears only when a second request marks the user as an invite user.
 */
package com.netease.cbg.activities;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.lifecycle.Observer;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.netease.cbg.R;
import com.netease.cbg.adapter.MsgCategoryAdapter;
import com.netease.cbg.common.ActionBroadcasts;
import com.netease.cbg.common.EventTracker;
import com.netease.cbg.common.LoginInformation;
import com.netease.cbg.common.UrlActionRouter;
import com.netease.cbg.common.UserWalletInfo;
import com.netease.cbg.config.GlobalManualCenterConfig;
import com.netease.cbg.helper.BikeHelper;
import com.netease.cbg.helper.NotificationTipHelper;
import com.netease.cbg.helper.OnlineServiceHelper;
import com.netease.cbg.kylin.ThunderUtil;
import com.netease.cbg.kylin.model.Thunder;
import com.netease.cbg.models.MessageGroup;
import com.netease.cbg.module.wechat.WeChatPageFollowTipsViewHolder;
import com.netease.cbgbase.adapter.AbsViewHolder;
import com.netease.cbgbase.adapter.RvMultiTypeAdapter;
import com.netease.cbgbase.advertise.Advertise;
import com.netease.cbgbase.common.AppContext;
import com.netease.cbgbase.common.LogHelper;
import com.netease.cbgbase.utils.CollectionUtils;
import com.netease.cbgbase.utils.JsonBundleUtils;
import com.netease.cbgbase.utils.NetworkUtils;
import com.netease.cbgbase.utils.ToastUtils;
import com.netease.cbgbase.web.CustomWebActivity;
import com.netease.xyqcbg.activities.HomeActivity;
import com.netease.xyqcbg.activities.MessageActionListActivity;
import com.netease.xyqcbg.net.BaseHttpCallback;

import account.login.EquipHelper;

import app.darkmode.DarkModeManager;
import app.preference.LongPref;
import app.router2.AdvertiseRouterHandler;
import app.tracking.ClickEvent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONObject;

public class MessageCategoryActivity extends BaseSwitchActivity {
    /**
     * When non-null, most methods of the activity first ask ThunderUtil.canDrop whether
     * ThunderUtil should handle the call with the same arguments. If it agrees, the call goes to
     * ThunderUtil.drop or dropVoid and the method body is skipped; otherwise canTrace is called
     * and the body runs as written.
     */
    public static Thunder patchThunder5;
    private RecyclerView recyclerView;
    private MsgCategoryAdapter adapter;
    /**
     * Last list parsed by loadGroups; it is null before the first successful response.
     */
    private List<MessageGroup> groups;
    private View footerView;
    private View emptyView;
    /**
     * Only false makes onResume fetch the groups. A successful response sets it, and a game
     * switch, a matching broadcast or a KEY_MESSAGE_READ event clears it again.
     */
    private boolean loaded;
    /**
     * Passed to showProgressDialog, so only the first load, and the first load after a game
     * switch, shows the blocking progress dialog.
     */
    private boolean showProgress = true;
    /**
     * Passed to setCanReload and set to false after the first success. A game switch does not
     * restore it, so loads after a switch also run with reload off.
     */
    private boolean canReload = true;
    /**
     * Holds the time of the newest hot activity the user has opened. Advertisements with a greater
     * time count as new for the badge.
     */
    private LongPref serverClock;
    /**
     * Built by bindOnlineService during onCreate. onNoticeChanged dereferences it without a null
     * check, so notices must not arrive before the views exist.
     */
    private MessageGroupViewHolder onlineServiceHolder;
    /**
     * Comment-reply row inside the footer layout; it stays in its layout's initial state until
     * bindCommentReply shows it.
     */
    private View commentReplyView;
    /**
     * Set only by onGameSwitched; makes a later back press also open the home screen.
     */
    private boolean returnHomeOnBack;


    public MessageCategoryActivity() {
        // The preference is looked up with the display name read when the activity is constructed,
        // so each account keeps its own "last seen" activity time.
        serverClock = AdvertiseRouterHandler.INSTANCE.getHotActionTime(LoginInformation.getInstance().getDisplayName());
    }

    /**
     * Static launcher; a null context is ignored and nothing starts.
     */
    public static void openMessageCategoryActivity(Context context) {
        if (patchThunder5 != null) {
            Class[] parameterTypes = {Context.class};
            if (ThunderUtil.canDrop(new Object[]{context}, parameterTypes, null,
                    patchThunder5, true, 12989)) {
                ThunderUtil.dropVoid(new Object[]{context}, parameterTypes,
                        null, patchThunder5, true, 12989);
                return;
            }
        }
        ThunderUtil.canTrace(12989);
        if (context == null) {
            return;
        }
        context.startActivity(new Intent(context, MessageCategoryActivity.class));
    }

    /**
     * Empties the list and resets the flags, so the next onResume reloads with the progress dialog
     * for the newly selected game. clearData touches footerView, emptyView and adapter, so this
     * must not run before initView.
     */
    @Override
    public void onGameSwitched() {
        if (patchThunder5 != null) {
            if (ThunderUtil.canDrop(new Object[0], null, this,
                    patchThunder5, false, 12984)) {
                ThunderUtil.dropVoid(new Object[0], null,
                        this, patchThunder5, false, 12984);
                return;
            }
        }
        ThunderUtil.canTrace(12984);
        clearData();
        showProgress = true;
        loaded = false;
        returnHomeOnBack = true;
    }


    /**
     * Whenever the wallet/notice data changes, the customer-service row is forced visible and its
     * red dot follows hasKefuMsg() from the cached user data of the current product.
     */
    @Override
    public void onNoticeChanged(UserWalletInfo userWalletInfo) {
        if (patchThunder5 != null) {
            Class[] parameterTypes = {UserWalletInfo.class};
            if (ThunderUtil.canDrop(new Object[]{userWalletInfo}, parameterTypes,
                    this, patchThunder5, false, 12990)) {
                ThunderUtil.dropVoid(new Object[]{userWalletInfo}, parameterTypes, this,
                        patchThunder5, false, 12990);
                return;
            }
        }
        ThunderUtil.canTrace(12990);
        super.onNoticeChanged(userWalletInfo);
        onlineServiceHolder.mView.setVisibility(View.VISIBLE);
        if (currentProduct.getCacheSource().getUserData().hasKefuMsg()) {
            onlineServiceHolder.getRedPoint().setVisibility(View.VISIBLE);
        } else {
            onlineServiceHolder.getRedPoint().setVisibility(View.GONE);
        }
    }

    @Override
    protected void initExtraViews() {
        if (patchThunder5 != null) {
            if (ThunderUtil.canDrop(new Object[0], null, this,
                    patchThunder5, false, 12977)) {
                ThunderUtil.dropVoid(new Object[0], null,
                        this, patchThunder5, false, 12977);
                return;
            }
        }
        ThunderUtil.canTrace(12977);
        super.initExtraViews();
        // Observation is tied to this activity's lifecycle. The event only clears the flag, and
        // the list is actually refetched on the next onResume.
        BikeHelper.INSTANCE.observe("KEY_MESSAGE_READ", this, new Observer<String>() {
            @Override
            public void onChanged(String s) {
                loaded = false;
            }
        });
    }

    /**
     * The base handling runs first. A home screen is then started only after a game switch and
     * only when AppContext counts more than two live activities; for example, a count of 3 plus a
     * prior switch opens HomeActivity.
     */
    @Override
    public void onBackPressed() {
        if (patchThunder5 != null) {
            if (ThunderUtil.canDrop(new Object[0], null, this,
                    patchThunder5, false, 12998)) {
                ThunderUtil.dropVoid(new Object[0], null, this,
                        patchThunder5, false, 12998);
                return;
            }
        }
        ThunderUtil.canTrace(12998);
        super.onBackPressed();
        if (AppContext.getInstance().getAliveCount() > 2 && returnHomeOnBack) {
            HomeActivity.Companion.start(getContext());
        }
    }

    /**
     * Hides the footer and empty views and gives the adapter a new empty list, so no rows from the
     * previous game remain while the next load runs.
     */
    private void clearData() {
        if (patchThunder5 != null) {
            if (ThunderUtil.canDrop(new Object[0], null, this,
                    patchThunder5, false, 12985)) {
                ThunderUtil.dropVoid(new Object[0], null, this,
                        patchThunder5, false, 12985);
                return;
            }
        }
        ThunderUtil.canTrace(12985);
        footerView.setVisibility(View.GONE);
        emptyView.setVisibility(View.GONE);
        adapter.setDatas(new ArrayList());
        adapter.notifyDataSetChanged();
    }

    /**
     * setContentView must precede setupToolbar and initView, because both look up views in this
     * layout. Views are built here before onResume, which calls loadGroups and needs footerView,
     * emptyView and adapter.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        if (patchThunder5 != null) {
            Class[] parameterTypes = {Bundle.class};
            if (ThunderUtil.canDrop(new Object[]{savedInstanceState}, parameterTypes,
                    this, patchThunder5, false, 12976)) {
                ThunderUtil.dropVoid(new Object[]{savedInstanceState}, parameterTypes, this,
                        patchThunder5, false, 12976);
                return;
            }
        }
        ThunderUtil.canTrace(12976);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_message_category);
        setupToolbar();
        setTitle("站内信");
        refreshAfterSwitch();
        initView();
        EventTracker.getInstance().trackPageViewLegacy(this, "站内信列表");
    }


    /**
     * Order matters: initRecyclerView creates the adapter and, through addFooterView, the footer
     * rows that loadGroups, clearData and onNoticeChanged later use.
     */
    private void initView() {
        if (patchThunder5 != null) {
            if (ThunderUtil.canDrop(new Object[0], null, this,
                    patchThunder5, false, 12978)) {
                ThunderUtil.dropVoid(new Object[0], null, this,
                        patchThunder5, false, 12978);
                return;
            }
        }
        ThunderUtil.canTrace(12978);
        initTopTips();
        initRecyclerView();
        initEmptyView();
        initSwitchView();
    }

    /**
     * The follow tips and the push-state tip share the layout_common_top_tips container. When
     * follow tips are enabled they get the first chance, and the push-state observer is used only
     * if tryShowFollowTips returns false. Otherwise the push-state observer is attached first, and
     * follow tips are tried only if the container is still GONE right afterwards.
     */
    private void initTopTips() {
        if (patchThunder5 != null) {
            if (ThunderUtil.canDrop(new Object[0], null, this,
                    patchThunder5, false, 12979)) {
                ThunderUtil.dropVoid(new Object[0], null,
                        this, patchThunder5, false, 12979);
                return;
            }
        }
        ThunderUtil.canTrace(12979);
        WeChatPageFollowTipsViewHolder weChatPageFollowTipsViewHolder = new WeChatPageFollowTipsViewHolder("page_my_message",
                this.currentProduct, findViewById(R.id.layout_common_top_tips));
        if (weChatPageFollowTipsViewHolder.isFollowTipsEnabled()) {
            if (!weChatPageFollowTipsViewHolder.tryShowFollowTips()) {
                NotificationTipHelper.INSTANCE.observeBikePushState(findViewById(R.id.layout_common_top_tips),
                        this);
            }
        } else {
            NotificationTipHelper.INSTANCE.observeBikePushState(findViewById(R.id.layout_common_top_tips), this);
            if (findViewById(R.id.layout_common_top_tips).getVisibility() == View.GONE) {
                weChatPageFollowTipsViewHolder.tryShowFollowTips();
            }
        }
    }

    /**
     * Vertical list whose RecyclerView receives the adapter's header/footer wrapper rather than
     * the adapter itself, so the extra rows added through it are shown. Rows are separated by a
     * divider drawable obtained through DarkModeManager.
     */
    private void initRecyclerView() {
        if (patchThunder5 != null) {
            if (ThunderUtil.canDrop(new Object[0], null, this,
                    patchThunder5, false, 12981)) {
                ThunderUtil.dropVoid(new Object[0], null,
                        this, patchThunder5, false, 12981);
                return;
            }
        }
        ThunderUtil.canTrace(12981);
        recyclerView = findViewById(R.id.rv_container);
        recyclerView.setLayoutManager(new LinearLayoutManager(this, RecyclerView.VERTICAL, false));
        adapter = new MsgCategoryAdapter(this);
        recyclerView.setAdapter(adapter.getHeaderFooterAdapter());
        DividerItemDecoration gridSpaceDecoration = new DividerItemDecoration(this, DividerItemDecoration.VERTICAL);
        Drawable drawable = DarkModeManager.INSTANCE.getDrawable(this, R.drawable.divider_left_draw);
        gridSpaceDecoration.setDrawable(drawable);
        recyclerView.addItemDecoration(gridSpaceDecoration);
        // Needs adapter to exist already, because the footer is registered on it.
        addFooterView();
        adapter.setOnItemClickListener(new RvMultiTypeAdapter.OnItemClickListener() {

            public static Thunder thunder;

            @Override
            public void onItemClick(View view, RecyclerView.ViewHolder viewHolder, int position) {

                if (thunder != null && ThunderUtil.canDrop(new Object[]{view, viewHolder, position},
                        new Class[]{View.class, RecyclerView.ViewHolder.class, Integer.TYPE},
                        this, thunder, false, 12210)) {
                    ThunderUtil.dropVoid(new Object[]{view, viewHolder, position},
                            new Class[]{View.class, RecyclerView.ViewHolder.class, Integer.TYPE},
                            this, thunder, false, 12210);
                    return;
                }
                ThunderUtil.canTrace(12210);
                // Rows are read from adapter.getDatas() at the clicked position, so they must
                // match the list last passed to setDatas.
                MessageGroup group = (MessageGroup) adapter.getDatas().get(position);
                if (group == null) {
                    return;
                }
                if (position < 0) {
                    return;
                }
                // Three routes: a group of type 1 with a non-empty url opens that url through
                // UrlActionRouter. In new product mode the fully qualified MessageListActivity
                // gets the group id, label and idle push setting, and the click is tracked with
                // the label as tag. Otherwise the unqualified MessageListActivity, which resolves
                // to this package's class, gets only the id and label.
                if (!TextUtils.isEmpty(group.url) && group.group_type == 1) {
                    UrlActionRouter.getInstance().openUrl(getContext(), currentProduct, group.url);
                } else if (isNewProductMode()) {
                    Intent intent = new Intent(getContext(),
                            com.netease.xyqcbg.activities.MessageListActivity.class);
                    intent.putExtra("key_param_groupid", group.group);
                    intent.putExtra("key_title", group.label);
                    intent.putExtra("key_idle_msg_push_setting", group.idle_msg_push_setting);
                    EventTracker.getInstance().trackEventWithTag(view, ClickEvent.MESSAGE_GROUP_CLICK, group.label);
                    startActivity(intent);
                } else {
                    EventTracker.getInstance().trackEvent(view, ClickEvent.MESSAGE_GROUP_CLICK);
                    Intent intent = new Intent(getContext(), MessageListActivity.class);
                    intent.putExtra("key_param_groupid", group.group);
                    intent.putExtra("key_title", group.label);
                    startActivity(intent);
                }
            }

        });
    }


    private void addFooterView() {
        if (patchThunder5 != null) {
            if (ThunderUtil.canDrop(new Object[0], null, this, patchThunder5, false, 12993)) {
                ThunderUtil.dropVoid(new Object[0], null, this, patchThunder5, false, 12993);
                return;
            }
        }
        ThunderUtil.canTrace(12993);
        // Inflated against the RecyclerView with attachToRoot false, so it gets the list's layout
        // params but is attached only by the adapter.
        footerView = LayoutInflater.from(getContext()).inflate(R.layout.layout_message_category_footer_view, recyclerView, false);
        // Registered through addHeaderView, so these fixed rows are placed by the adapter's header
        // handling, not after the group rows.
        adapter.addHeaderView(footerView);
        // All three rows live inside the same inflated layout and are bound once here. Only the
        // comment-reply row waits for server data.
        bindOnlineService(footerView.findViewById(R.id.layout_item_online_service));
        bindActivityItem(footerView.findViewById(R.id.layout_item_hot_activity));
        commentReplyView = footerView.findViewById(R.id.layout_item_comment_reply);
    }

    /**
     * Only configures the empty-state view; loadGroups decides when it is visible, and only
     * outside new product mode.
     */
    private void initEmptyView() {
        if (patchThunder5 != null) {
            if (ThunderUtil.canDrop(new Object[0], null, this,
                    patchThunder5, false, 12980)) {
                ThunderUtil.dropVoid(new Object[0], null, this,
                        patchThunder5, false, 12980);
                return;
            }
        }
        ThunderUtil.canTrace(12980);
        // textView1 is looked up on the whole activity layout, not inside emptyView.
        emptyView = findViewById(R.id.layout_empty_result);
        TextView textView = findViewById(R.id.textView1);
        textView.setText("您最近没有收到消息");
        textView.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.icon_placeholder_not_msg, 0, 0);
    }

    private void loadGroups() {
        if (patchThunder5 != null) {
            if (ThunderUtil.canDrop(new Object[0], null, this,
                    patchThunder5, false, 12987)) {
                ThunderUtil.dropVoid(new Object[0], null, this,
                        patchThunder5, false, 12987);
                return;
            }
        }
        ThunderUtil.canTrace(12987);
        // The endpoint depends on isNewProductMode(), and the success handler below branches on
        // the same check, so the response shape and the footer handling stay paired.
        String url = isNewProductMode() ? "message.py?act=msg_groups2" : "user_info.py?act=my_message_groups";
        // The callback is configured by chaining before it is passed to request: the dialog
        // follows showProgress, reload follows canReload, and layout_reload_view is used as the
        // reload view.
        currentProduct.getHttpClient().request(url, null, new BaseHttpCallback(this, "处理中...") {

            public static Thunder thunder;

            @Override
            public void onSuccess(JSONObject data) {
                if (thunder != null && ThunderUtil.canDrop(new Object[]{data},
                        new Class[]{JSONObject.class}, this, thunder, false, 12443)) {
                    ThunderUtil.dropVoid(new Object[]{data},
                            new Class[]{JSONObject.class}, this, thunder, false, 12443);
                    return;
                }
                ThunderUtil.canTrace(12443);
                try {
                    // The flags are set before parsing. If parsing then throws, loaded is still
                    // true, so only the error toast appears and the next onResume does not retry
                    // automatically.
                    loaded = true;
                    showProgress = false;
                    canReload = false;
                    // getString throws when "groups" is absent, which lands in the catch below. A
                    // present but empty array yields an empty or null list, which updateGroups
                    // treats as no rows.
                    groups = JsonBundleUtils.parseList(data.getString("groups"), MessageGroup[].class);
                    updateGroups(groups);
                    // In new product mode the footer rows are shown and the invite check runs, and
                    // the empty view is left as it was. In the other mode the footer stays hidden
                    // and the empty view is shown when there are no groups.
                    if (isNewProductMode()) {
                        footerView.setVisibility(View.VISIBLE);
                        checkInviteMessage();
                    } else {
                        emptyView.setVisibility(groups == null || groups.size() <= 0 ? View.VISIBLE : View.GONE);
                    }
                    return;
                } catch (Exception e) {
                    ToastUtils.showToastText(getContext(), "数据格式错误");
                }

            }
        }.showProgressDialog(showProgress).setNullDialogDim().setCanReload(canReload).setReloadView(this, findViewById(R.id.layout_reload_view)));
    }

    private void updateGroups(List<MessageGroup> groups) {
        if (patchThunder5 != null) {
            Class[] parameterTypes = {List.class};
            if (ThunderUtil.canDrop(new Object[]{groups}, parameterTypes, this, patchThunder5,
                    false, 12988)) {
                ThunderUtil.dropVoid(new Object[]{groups}, parameterTypes,
                        this, patchThunder5, false, 12988);
                return;
            }
        }
        ThunderUtil.canTrace(12988);
        // A null or empty list empties the rows the adapter already holds.
        // onGameSwitched clears them separately through clearData.
        if (CollectionUtils.isEmpty(groups)) {
            adapter.setDatas(new ArrayList());
            adapter.notifyDataSetChanged();
            return;
        }
        adapter.setDatas(groups);
        adapter.notifyDataSetChanged();
    }

    /**
     * Loads only when loaded is false, and refreshes the product's cached data in the same step. A
     * broadcast that arrives while the activity is already resumed takes effect on the next pause
     * and resume.
     */
    @Override
    protected void onResume() {
        if (patchThunder5 != null) {
            if (ThunderUtil.canDrop(new Object[0], null, this,
                    patchThunder5, false, 12986)) {
                ThunderUtil.dropVoid(new Object[0], null,
                        this, patchThunder5, false, 12986);
                return;
            }
        }
        ThunderUtil.canTrace(12986);
        super.onResume();
        if (!loaded) {
            loadGroups();
            currentProduct.getCacheSource().refresh(this);
        }
    }

    /**
     * Both actions are the ones registered in addActions. They only mark the list stale and do not
     * fetch immediately.
     */
    @Override
    protected void onReceiveAction(String action, Intent intent) {
        if (patchThunder5 != null) {
            Class[] parameterTypes = {String.class, Intent.class};
            if (ThunderUtil.canDrop(new Object[]{action, intent}, parameterTypes, this,
                    patchThunder5, false, 12983)) {
                ThunderUtil.dropVoid(new Object[]{action, intent}, parameterTypes,
                        this, patchThunder5, false, 12983);
                return;
            }
        }
        ThunderUtil.canTrace(12983);
        super.onReceiveAction(action, intent);
        if (TextUtils.equals(action, ActionBroadcasts.messageStatusChangedAction)
                || TextUtils.equals(action, "local.message_changed")) {
            loaded = false;
        }
    }

    /**
     * The base actions are kept and these two are appended, so onReceiveAction receives them.
     */
    @Override
    protected void addActions(List<String> actions) {
        if (patchThunder5 != null) {
            Class[] parameterTypes = {List.class};
            if (ThunderUtil.canDrop(new Object[]{actions}, parameterTypes, this,
                    patchThunder5, false, 12982)) {
                ThunderUtil.dropVoid(new Object[]{actions}, parameterTypes,
                        this, patchThunder5, false, 12982);
                return;
            }
        }
        ThunderUtil.canTrace(12982);
        super.addActions(actions);
        actions.add(ActionBroadcasts.messageStatusChangedAction);
        actions.add("local.message_changed");
    }


    /**
     * The row has fixed icon and texts and no count badge. Only its red dot changes later, through
     * onNoticeChanged and the click below.
     */
    private void bindOnlineService(View view) {
        if (patchThunder5 != null) {
            Class[] parameterTypes = {View.class};
            if (ThunderUtil.canDrop(new Object[]{view}, parameterTypes, this, patchThunder5,
                    false, 12994)) {
                ThunderUtil.dropVoid(new Object[]{view}, parameterTypes,
                        this, patchThunder5, false, 12994);
                return;
            }
        }
        ThunderUtil.canTrace(12994);
        onlineServiceHolder = new MessageGroupViewHolder(view);
        onlineServiceHolder.getIcon().setImageResource(R.drawable.ic_me_online_service);
        onlineServiceHolder.getTitleView().setText("专属客服");
        onlineServiceHolder.getMessageView().setText("为您提供专属客户服务");
        onlineServiceHolder.getMsgNumView().setVisibility(View.GONE);
        onlineServiceHolder.mView.setOnClickListener(new View.OnClickListener() {
            public static Thunder thunder;

            @Override
            public void onClick(View view) {
                if (thunder != null && ThunderUtil.canDrop(new Object[]{view}, new Class[]{View.class},
                        this, thunder, false, 12113)) {
                    ThunderUtil.dropVoid(new Object[]{view}, new Class[]{View.class},
                            this, thunder, false, 12113);
                    return;
                }
                ThunderUtil.canTrace(12113);
                EventTracker.getInstance().trackEventWithTag(view, ClickEvent.ONLINE_SERVICE_CLICK, "mine_4");
                // The red dot is hidden locally before clearing the unread state, so the row
                // updates even before any refreshed notice arrives.
                onlineServiceHolder.getRedPoint().setVisibility(View.GONE);
                OnlineServiceHelper onlineServiceHelper = currentProduct.getShareHelper();
                onlineServiceHelper.clearKefuUnread(currentProduct, getContext());
                openCustomerService();
            }
        });
        onlineServiceHolder.mView.setVisibility(View.VISIBLE);
    }


    /**
     * Requests the customer-service page address with an empty parameter map. On success
     * CustomWebActivity opens with kefu_url; optString gives an empty string when the key is
     * absent, and that empty string is then passed as the address.
     */
    private void openCustomerService() {
        if (patchThunder5 != null) {
            if (ThunderUtil.canDrop(new Object[0], null, this,
                    patchThunder5, false, 12995)) {
                ThunderUtil.dropVoid(new Object[0], null,
                        this, patchThunder5, false, 12995);
                return;
            }
        }
        ThunderUtil.canTrace(12995);
        currentProduct.getHttpClient().request("user_info.py?act=get_kefu_url", new HashMap<String, String>()
                , new BaseHttpCallback(getContext(), true) {
            public static Thunder thunder;

            @Override
            protected void onSuccess(JSONObject data) {
                if (thunder != null && ThunderUtil.canDrop(new Object[]{data}, new Class[]{JSONObject.class},
                        this, thunder, false, 13733)) {
                    ThunderUtil.dropVoid(new Object[]{data}, new Class[]{JSONObject.class},
                            this, thunder, false, 13733);
                    return;
                }
                ThunderUtil.canTrace(13733);
                startActivity(new Intent(getContext(), CustomWebActivity.class)
                        .putExtra("key_param_url",
                                data.optString("kefu_url")));
            }
        });
    }

    /**
     * The first advertisement alone sets the time text and subtitle, with content preferred over
     * title. The badge shows only when that first advertisement is newer than the stored time, and
     * then counts every newer one. With stored 100 and times [300, 200, 50] it shows "2"; with
     * [50, 300] it stays hidden, because the first entry is not newer.
     */
    private void bindActivityItem(View view) {
        if (patchThunder5 != null) {
            Class[] parameterTypes = {View.class};
            if (ThunderUtil.canDrop(new Object[]{view}, parameterTypes, this, patchThunder5,
                    false, 12996)) {
                ThunderUtil.dropVoid(new Object[]{view}, parameterTypes,
                        this, patchThunder5, false, 12996);
                return;
            }
        }
        ThunderUtil.canTrace(12996);
        MessageGroupViewHolder holder = new MessageGroupViewHolder(view);
        holder.getIcon().setImageResource(R.drawable.icon_activity_item);
        holder.getTitleView().setText("热门活动");
        holder.getMessageView().setText("为您收罗藏宝阁的活动资讯");
        List<Advertise> advertises = currentProduct.getConfigLoader().getHotActivities();

        if (advertises != null && advertises.size() > 0) {
            Advertise advertise = advertises.get(0);
            // A null or empty time_desc becomes "", so a reused row never keeps old time text.
            holder.getTimeStatusView().setText(TextUtils.isEmpty(advertise.time_desc) ? "" : advertise.time_desc);
            if (!TextUtils.isEmpty(advertise.content)) {
                holder.getMessageView().setText(advertise.content);
            } else {
                holder.getMessageView().setText(advertise.title);
            }

            if (advertise.time > serverClock.read()) {
                holder.getMsgNumView().setText(String.format("%s", countNewAds(advertises)));
                holder.getMsgNumView().setVisibility(View.VISIBLE);
            } else {
                // INVISIBLE, not GONE, keeps the badge's space so the row layout does not shift.
                holder.getMsgNumView().setVisibility(View.INVISIBLE);
            }
        } else {
            holder.getTimeStatusView().setText("");
            holder.getMsgNumView().setVisibility(View.INVISIBLE);
        }

        // The listener captures this bind's advertises list and holder. Clicks use the list read
        // at bind time, not a reloaded one.
        holder.mView.setOnClickListener(new View.OnClickListener() {
            public static Thunder thunder;

            @Override
            public void onClick(View v) {
                if (thunder != null && ThunderUtil.canDrop(new Object[]{v}, new Class[]{View.class},
                        this, thunder, false, 12226)) {
                    ThunderUtil.dropVoid(new Object[]{v}, new Class[]{View.class},
                            this, thunder, false, 12226);
                    return;
                }
                ThunderUtil.canTrace(12226);

                startActivity(new Intent(MessageCategoryActivity.this, MessageActionListActivity.class));
                if (advertises != null && advertises.size() > 0) {
                    // Stores the first advertisement's time, the value the badge test compares
                    // with, so those advertisements stop counting as new on the next bind. The
                    // badge is hidden at once without rebinding.
                    serverClock.write((long) advertises.get(0).time);
                    holder.getMsgNumView().setVisibility(View.INVISIBLE);
                }
            }
        });
        holder.mView.setVisibility(View.VISIBLE);
    }

    /**
     * Counts advertisements whose time is strictly greater than the stored time; an equal time is
     * not new. With stored 200 and times [300, 200, 250] the result is 2.
     */
    private int countNewAds(List<Advertise> advertises) {
        if (patchThunder5 != null) {
            Class[] parameterTypes = {List.class};
            if (ThunderUtil.canDrop(new Object[]{advertises}, parameterTypes, this,
                    patchThunder5, false, 12997)) {
                return (Integer) ThunderUtil.drop(new Object[]{advertises},
                        parameterTypes, this, patchThunder5, false, 12997);
            }
        }
        ThunderUtil.canTrace(12997);
        int count = 0;
        for (Advertise advertise : advertises) {
            if (advertise.time > serverClock.read()) {
                count++;
            }
        }
        return count;
    }


    /**
     * Uses the network client from GlobalManualCenterConfig, not the current product's client, and
     * shows no progress dialog. A response without is_invite_user set to true leaves the
     * comment-reply row unbound.
     */
    private void checkInviteMessage() {
        if (patchThunder5 != null) {
            if (ThunderUtil.canDrop(new Object[0], null, this,
                    patchThunder5, false, 12991)) {
                ThunderUtil.dropVoid(new Object[0], null, this,
                        patchThunder5, false, 12991);
                return;
            }
        }
        ThunderUtil.canTrace(12991);
        GlobalManualCenterConfig.getInstance().networkClient.
                request("comment/user_last_msg",
                        null, new BaseHttpCallback(getContext(), false) {
                    public static Thunder thunder;

                    @Override
                    protected void onSuccess(JSONObject data) {
                        if (thunder != null && ThunderUtil.canDrop(new Object[]{data},
                                new Class[]{JSONObject.class}, this, thunder,
                                false, 13143)) {
                            ThunderUtil.dropVoid(new Object[]{data},
                                    new Class[]{JSONObject.class},
                                    this, thunder, false, 13143);
                            return;
                        }
                        ThunderUtil.canTrace(13143);
                        try {
                            boolean isInviteUser = data.optBoolean("is_invite_user");
                            if (!isInviteUser) {
                                return;
                            }
                            // The whole response object, not a nested field, is parsed as one
                            // MessageGroup. Parse failures are only logged, and the row is left
                            // unbound.
                            String string = data.toString();
                            MessageGroup message = JsonBundleUtils.fromJson(string, MessageGroup.class);
                            bindCommentReply(message);
                        } catch (Exception e) {
                            LogHelper.w(e.toString());
                        }
                    }
                });
    }

    /**
     * Shows the comment-reply row and its divider, then fills them from the group; a null group
     * leaves both untouched.
     */
    private void bindCommentReply(MessageGroup group) {
        if (patchThunder5 != null) {
            Class[] parameterTypes = {MessageGroup.class};
            if (ThunderUtil.canDrop(new Object[]{group}, parameterTypes, this, patchThunder5, false,
                    12992)) {
                ThunderUtil.dropVoid(new Object[]{group}, parameterTypes,
                        this, patchThunder5, false, 12992);
                return;
            }
        }
        ThunderUtil.canTrace(12992);
        if (group == null) {
            return;
        }
        MessageGroupViewHolder holder = new MessageGroupViewHolder(commentReplyView);
        holder.mView.setVisibility(View.VISIBLE);
        footerView.findViewById(R.id.divider_comment_reply).setVisibility(View.VISIBLE);
        holder.getIcon().setImageResource(R.drawable.ic_comment_reply);
        holder.getTitleView().setText(group.label);

        // The badge is capped at "99+": 150 shows "99+" and 7 shows "7". Zero or a negative count
        // hides it but keeps its space.
        if (group.unread_count > 0) {
            holder.getMsgNumView().setVisibility(View.VISIBLE);
            if (group.unread_count > 99) {
                holder.getMsgNumView().setText("99+");
            } else {
                holder.getMsgNumView().setText(String.valueOf(group.unread_count));
            }
        } else {
            holder.getMsgNumView().setVisibility(View.INVISIBLE);
        }

        // Without last_msg both texts are cleared. Otherwise the subject and time_desc entries of
        // the map are shown, and an absent key yields null, which clears that text.
        if (group.last_msg == null) {
            holder.getMessageView().setText(null);
            holder.getTimeStatusView().setText(null);
        } else {
            holder.getMessageView().setText(group.last_msg.get("subject"));
            holder.getTimeStatusView().setText(group.last_msg.get("time_desc"));
        }
        // TextView turns null text into an empty string, so getText() is safe here. A row with no
        // subject collapses its message line with GONE.
        holder.getMessageView().setVisibility(TextUtils.isEmpty(holder.getMessageView().getText().toString()) ? View.GONE : View.VISIBLE);
        holder.mView.setOnClickListener(new View.OnClickListener() {
            public static Thunder thunder;

            @Override
            public void onClick(View v) {
                if (thunder != null && ThunderUtil.canDrop(new Object[]{v},
                        new Class[]{View.class}, this, thunder, false, 12877)) {
                    ThunderUtil.dropVoid(new Object[]{v}, new Class[]{View.class},
                            this, thunder, false, 12877);
                    return;
                }
                ThunderUtil.canTrace(12877);
                // Without a network connection only a toast appears and the badge stays. With one,
                // EquipHelper.showToast receives the group's url and the badge is hidden locally.
                if (NetworkUtils.isNetworkAvailable(getContext())) {
                    EquipHelper.showToast(getContext(), group.url);
                    holder.getMsgNumView().setVisibility(View.INVISIBLE);
                } else {
                    ToastUtils.showToastText(getContext(), "请检查您的网络连接~");
                }
            }
        });
    }


    /**
     * Wraps one fixed row view and looks up its child views by id once. The three footer rows
     * share these ids, so the same holder type binds all of them.
     */
    private static class MessageGroupViewHolder extends AbsViewHolder {
        private ImageView icon;
        private ImageView redPoint;
        private TextView titleView;
        private TextView msgNumView;
        private TextView messageView;
        private TextView timeStatusView;
        private ImageView bottomIcon;

        public MessageGroupViewHolder(View v) {
            super(v);
            icon = (ImageView) findViewById(R.id.imageview_icon);
            redPoint = (ImageView) findViewById(R.id.iv_red_point);
            titleView = (TextView) findViewById(R.id.txt_title);
            msgNumView = (TextView) findViewById(R.id.txt_msg_num);
            messageView = (TextView) findViewById(R.id.txt_message);
            timeStatusView = (TextView) findViewById(R.id.txt_time_status);
            bottomIcon = (ImageView) findViewById(R.id.iv_bottom_icon);
        }

        public ImageView getIcon() {
            return icon;
        }

        public ImageView getRedPoint() {
            return redPoint;
        }

        public TextView getTitleView() {
            return titleView;
        }

        public TextView getMsgNumView() {
            return msgNumView;
        }

        public TextView getMessageView() {
            return messageView;
        }

        public TextView getTimeStatusView() {
            return timeStatusView;
        }

    }
}
