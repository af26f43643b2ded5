/*
 * Shows the message category screen: a vertical list of message groups loaded from the server,
 * plus a fixed footer with customer service, hot activity and an optional comment-reply row.
 * onCreate builds the views, RecyclerView adapter and footer, and loadData starts the group
 * request and a user data refresh. A successful group load fills the adapter, sets the inherited
 * dataLoaded flag, shows the footer and then asks for the invite message, so the comment-reply row
 * can only appear after the groups arrive. The push-permission tip depends on dataLoaded, the
 * static tipDismissed flag and the system notification setting. Each method first checks the
 * static thunder field and may hand the whole call to ThunderUtil instead of running its body.
 */
package com.netease.xyqcbg.activities;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.netease.cbg.R;
import com.netease.cbg.activities.WebActivity;
import com.netease.cbg.common.BaseUserData;
import com.netease.cbg.kylin.ThunderUtil;
import com.netease.cbg.kylin.model.Thunder;
import com.netease.cbgbase.adapter.RvMultiTypeAdapter;
import com.netease.cbgbase.adapter.BaseViewHolder;
import com.netease.cbgbase.advertise.Advertise;
import app.preference.IntPref;
import com.netease.cbgbase.utils.JsonUtils;
import com.netease.cbgbase.utils.NetworkUtils;
import com.netease.cbgbase.utils.ToastUtil;
import com.netease.xyqcbg.adapter.MessageCategoryAdapter;
import com.netease.xyqcbg.common.OnlineServiceHelper;
import com.netease.xyqcbg.common.AppComponent;
import com.netease.xyqcbg.common.UrlRouter;
import com.netease.cbg.common.LoginInformation;
import com.netease.xyqcbg.http.HttpCallback;
import com.netease.xyqcbg.http.HttpRequest;
import com.netease.cbg.models.MessageGroup;
import com.netease.xyqcbg.model.UserData;
import message.bus.NotifyHelper;
import com.netease.xyqcbg.stat.StatTracker;
import com.netease.xyqcbg.stat.event.StatEvents;
import com.netease.xyqcbg.storage.AppPrefs;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class MessageCategoryActivity extends BaseActivity {
    /**
     * Every method here starts with the same check: when this field is non-null and
     * ThunderUtil.canDrop accepts the call and its arguments, ThunderUtil.drop or dropVoid handles
     * it and the rest of the body is skipped. Each anonymous listener and callback declares its
     * own field and repeats the check with its own number.
     */
    public static Thunder thunder;
    private RecyclerView recyclerView;
    private MessageCategoryAdapter adapter;
    /**
     * Holder for the customer service footer row. It is created in initFooter during onCreate and
     * read again in onUserDataUpdate and in the row's click handler.
     */
    private MessageCategoryActivity.GroupItemHolder onlineServiceHolder;
    private TextView openPushText;
    private ImageView closeTipIcon;
    private View pushSettingLayout;
    /**
     * Last parsed list of groups. A failed parse can leave it null.
     */
    private List<MessageGroup> messageGroups;
    /**
     * Static, so a dismissed tip stays hidden for every later instance of this screen until the
     * process ends.
     */
    private static boolean tipDismissed;
    /**
     * Passed to the HttpCallback of the groups request; it is 0 until the first successful load
     * and 1 after it.
     */
    private int pageIndex = 0;
    /**
     * True until a groups response is parsed; it is read when each request is built to decide
     * whether the reload view can retry it.
     */
    private boolean firstLoad = true;

    /**
     * The preference key includes the display name at the time this activity is created, so each
     * account keeps its own last-seen hot activity time. The default is 0, so with no stored value
     * any activity with a positive time counts as new.
     */
    private IntPref hotActionTimeCache = new IntPref("hot_action_time_" + LoginInformation.getInstance()
            .getDisplayName(), AppPrefs.getPreferences(), 0);

    private View footerView;
    /**
     * Comment-reply row inside the footer; it is only filled and shown once showInviteGroup gets a
     * group.
     */
    private View commentReplyItem;

    @Override
    protected String[] getObservedEvents() {
        if (thunder != null && ThunderUtil.canDrop(new Object[0], null, this, thunder, false, 4632)) {
            return (String[]) ThunderUtil.drop(new Object[0], null, this, thunder, false, 4632);
        }
        // A one-element array naming the single event this activity observes.
        return new String[]{"local.message_changed"};
    }

    @Override
    protected void loadData() {
        if (thunder != null && ThunderUtil.canDrop(new Object[0], null, this, thunder, false, 4633)) {
            ThunderUtil.dropVoid(new Object[0], null, this, thunder, false, 4633);
            return;
        }
        // Starts the groups request; the user data refresh is handled separately in
        // onUserDataUpdate.
        loadMessageGroups();
        UserData.get().requestUpdate(this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        if (thunder != null) {
            Class[] classes = {Bundle.class};
            if (ThunderUtil.canDrop(new Object[]{savedInstanceState}, classes, this, thunder, false, 4618)) {
                ThunderUtil.dropVoid(new Object[]{savedInstanceState}, classes, this, thunder, false, 4618);
                return;
            }
        }

        super.onCreate(savedInstanceState);

        setContentView(R.layout.xyq_activity_message_category);

        setupToolbar();

        closeTipIcon = (ImageView) findViewById(R.id.iv_close_tip);
        openPushText = (TextView) findViewById(R.id.tv_open_push);
        pushSettingLayout = findViewById(R.id.layout_push_setting);

        // Must run before the listeners and before the push tip is updated, because it creates the
        // adapter, the footer and the footer row holders.
        initRecyclerView();

        openPushText.setOnClickListener(new View.OnClickListener() {
            public static Thunder thunder;

            @Override
            public void onClick(View v) {
                if (thunder != null) {
                    Class[] classes = {View.class};
                    if (ThunderUtil.canDrop(new Object[]{v}, classes, this, thunder, false, 4609)) {
                        ThunderUtil.dropVoid(new Object[]{v}, classes, this, thunder, false, 4609);
                        return;
                    }
                }
                // Opens the system notification settings. When the user returns, onResume checks
                // the permission again and hides the tip if it is now on.
                NotifyHelper.openNotificationSettings(getContext());
            }
        });

        closeTipIcon.setOnClickListener(new View.OnClickListener() {
            public static Thunder thunder;

            @Override
            public void onClick(View v) {
                if (thunder != null) {
                    Class[] classes = {View.class};
                    if (ThunderUtil.canDrop(new Object[]{v}, classes, this, thunder, false, 4610)) {
                        ThunderUtil.dropVoid(new Object[]{v}, classes, this, thunder, false, 4610);
                        return;
                    }
                }
                // Setting the static flag, not only hiding the layout, stops later onResume calls
                // from showing the tip again.
                tipDismissed = true;
                pushSettingLayout.setVisibility(View.GONE);
            }
        });

        // Starts an unread check for customer service; onUserDataUpdate reads the result through
        // hasUnread.
        OnlineServiceHelper.getInstance().refreshUnread(getContext());
    }

    private void initRecyclerView() {
        if (thunder != null && ThunderUtil.canDrop(new Object[0], null, this, thunder, false, 4619)) {
            ThunderUtil.dropVoid(new Object[0], null, this, thunder, false, 4619);
            return;
        }
        recyclerView = (RecyclerView) findViewById(R.id.rv_container);
        recyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        // The adapter must exist before initFooter, which adds the footer view to it.
        adapter = new MessageCategoryAdapter(this);
        recyclerView.setAdapter(adapter.getAdapter());
        DividerItemDecoration divider = new DividerItemDecoration(this, DividerItemDecoration.VERTICAL);
        // The drawable replaces the default divider between rows.
        Drawable  mDeviderDrawable = ContextCompat.getDrawable(this, R.drawable.divider_left_draw);
        divider.setDrawable(mDeviderDrawable);
        recyclerView.addItemDecoration(divider);

        initFooter();

        adapter.setOnItemClickListener(new RvMultiTypeAdapter.OnItemClickListener() {
            public static Thunder thunder;

            @Override
            public void onItemClick(View v, RecyclerView.ViewHolder holder, int position) {
                if (thunder != null) {
                    Class[] classes = {View.class, RecyclerView.ViewHolder.class, int.class};
                    if (ThunderUtil.canDrop(new Object[]{v, holder, position}, classes, this, thunder, false, 4611)) {
                        ThunderUtil.dropVoid(new Object[]{v, holder, position}, classes, this, thunder, false, 4611);
                        return;
                    }
                }
                // Position indexes the adapter's current data list; a null entry is ignored and
                // opens nothing.
                MessageGroup group = adapter.getDatas().get(position);

                if(group == null) {
                    return;
                }

                // Passes the group's id and label to the message list, and logs the click with the
                // label.
                Intent intent = new Intent(getContext(), MessageListActivity.class);
                intent.putExtra("key_param_groupid", group.group);
                intent.putExtra("key_title", group.label);
                StatTracker.getInstance().track(StatEvents.MESSAGE_GROUP_CLICK, group.label);
                startActivity(intent);
            }
        });
    }

    @Override
    public void onUserDataUpdate(BaseUserData userData) {
        if (thunder != null) {
            Class[] classes = {BaseUserData.class};
            if (ThunderUtil.canDrop(new Object[]{userData}, classes, this, thunder, false, 4620)) {
                ThunderUtil.dropVoid(new Object[]{userData}, classes, this, thunder, false, 4620);
                return;
            }
        }
        super.onUserDataUpdate(userData);

        // Always shows the customer service row; the red point follows OnlineServiceHelper's
        // unread state at the moment user data updates.
        onlineServiceHolder.mView.setVisibility(View.VISIBLE);

        if((OnlineServiceHelper.getInstance().hasUnread())) {
            onlineServiceHolder.redPoint.setVisibility(View.VISIBLE);
        } else {
            onlineServiceHolder.redPoint.setVisibility(View.GONE);
        }
    }

    /**
     * 判断提示推送设置是否显示
     * 1.用户点击关闭按钮 不显示
     * 2.数据未加载完成时 不处理
     * 3.本地通知权限未开启时 显示
     */
    private void updatePushSettingVisibility() {
        if (thunder != null && ThunderUtil.canDrop(new Object[0], null, this, thunder, false, 4621)) {
            ThunderUtil.dropVoid(new Object[0], null, this, thunder, false, 4621);
            return;
        }
        // Once closed by the user, the tip is never re-evaluated, even if notifications are later
        // turned off.
        if(tipDismissed) {
            return;
        }

        // onResume can run before the groups response arrives; in that case the layout is left
        // unchanged, and the success callback calls this method again.
        if(!dataLoaded) {
            return;
        }

        // With notifications on the tip is GONE, with them off it is VISIBLE.
        boolean enabled = NotifyHelper.isNotificationEnabled();
        pushSettingLayout.setVisibility(enabled ? View.GONE : View.VISIBLE);
    }

    @Override
    protected void onResume() {
        if (thunder != null && ThunderUtil.canDrop(new Object[0], null, this, thunder, false, 4622)) {
            ThunderUtil.dropVoid(new Object[0], null, this, thunder, false, 4622);
            return;
        }
        super.onResume();
        // Runs on every return to the screen, including after the notification settings opened
        // from the tip.
        updatePushSettingVisibility();
    }

    private void loadMessageGroups() {
        if (thunder != null && ThunderUtil.canDrop(new Object[0], null, this, thunder, false, 4623)) {
            ThunderUtil.dropVoid(new Object[0], null, this, thunder, false, 4623);
            return;
        }
        // The callback is built with the current pageIndex, and setCanReload gets the current
        // firstLoad value, so only requests made before the first successful parse get the retry
        // behaviour of the reload view.
        HttpRequest.request(getContext(), "message.py?act=msg_groups2", new HttpCallback(pageIndex) {
            public static Thunder thunder;

            @Override
            protected void onSuccess(JSONObject json) {
                if (thunder != null) {
                    Class[] classes = {JSONObject.class};
                    if (ThunderUtil.canDrop(new Object[]{json}, classes, this, thunder, false, 4612)) {
                        ThunderUtil.dropVoid(new Object[]{json}, classes, this, thunder, false, 4612);
                        return;
                    }
                }
                try {
                    // The "groups" value is read as a string and parsed into MessageGroup objects.
                    // A missing key throws JSONException, which skips all the steps below.
                    messageGroups = JsonUtils.parseList(json.getString("groups"), MessageGroup[].class);
                    // A null or empty list leaves the adapter's previous contents in place, but
                    // the load still counts as done.
                    if(messageGroups != null && messageGroups.size() > 0) {
                        updateGroups(messageGroups);
                    }
                    // Setting the flag before updatePushSettingVisibility lets the tip show on
                    // this first pass.
                    MessageCategoryActivity.this.dataLoaded = true;
                    footerView.setVisibility(View.VISIBLE);
                    updatePushSettingVisibility();
                    // The invite request is only made after a successful groups parse, so a failed
                    // load never shows the comment-reply row.
                    checkInviteMessage();
                    pageIndex = 1;
                    firstLoad = false;
                } catch (JSONException e) {
                    // On a parse error only a toast with a data-format message is shown;
                    // dataLoaded, pageIndex and firstLoad stay as they were.
                    MessageCategoryActivity.this.showToast("数据格式错误");
                }
            }
        }.setCanReload(firstLoad).setReloadView(this, findViewById(R.id.layout_reload_view)));
    }

    private void checkInviteMessage() {
        if (thunder != null && ThunderUtil.canDrop(new Object[0], null, this, thunder, false, 4624)) {
            ThunderUtil.dropVoid(new Object[0], null, this, thunder, false, 4624);
            return;
        }
        // The HttpCallback is built with false, unlike the groups request, and it has no reload
        // view.
        HttpRequest.requestApi(getContext(), "comment/user_last_msg", new HttpCallback(false) {
            public static Thunder thunder;

            @Override
            protected void onSuccess(JSONObject jsonObject) {
                if (thunder != null) {
                    Class[] classes = {JSONObject.class};
                    if (ThunderUtil.canDrop(new Object[]{jsonObject}, classes, this, thunder, false, 4613)) {
                        ThunderUtil.dropVoid(new Object[]{jsonObject}, classes, this, thunder, false, 4613);
                        return;
                    }
                }
                try{
                    // A missing or false is_invite_user flag means no comment-reply row;
                    // optBoolean does not throw on a missing key.
                    if (!jsonObject.optBoolean("is_invite_user")) {
                        return;
                    }
                    // The whole response body is parsed as one MessageGroup, so the label,
                    // unread_count, last_msg and url fields are read from the top level.
                    MessageGroup messageGroup = JsonUtils.parseObject(jsonObject.toString(), MessageGroup.class);
                    showInviteGroup(messageGroup);
                }catch (Exception e){
                    e.printStackTrace();
                }
            }
        });
    }

    private void showInviteGroup(MessageGroup group) {
        if (thunder != null) {
            Class[] classes = {MessageGroup.class};
            if (ThunderUtil.canDrop(new Object[]{group}, classes, this, thunder, false, 4625)) {
                ThunderUtil.dropVoid(new Object[]{group}, classes, this, thunder, false, 4625);
                return;
            }
        }
        // A null group leaves the comment-reply row and its divider in their previous state.
        if (group == null){
            return;
        }
        // A new holder is made on each call, but it always wraps the same footer row view.
        GroupItemHolder holder = new GroupItemHolder(commentReplyItem);
        holder.mView.setVisibility(View.VISIBLE);
        footerView.findViewById(R.id.divider_comment_reply).setVisibility(View.VISIBLE);
        holder.icon.setImageResource(R.drawable.ic_comment_reply);
        holder.title.setText(group.label);
        // The badge shows the unread count capped at 99: 5 shows "5", 150 shows "99+", and 0 or
        // less hides the badge but keeps its space (INVISIBLE).
        if (group.unread_count > 0) {
            holder.msgNum.setVisibility(View.VISIBLE);
            if (group.unread_count > 99) {
                holder.msgNum.setText("99+");
            } else {
                holder.msgNum.setText(String.valueOf(group.unread_count));
            }
        } else {
            holder.msgNum.setVisibility(View.INVISIBLE);
        }
        // Without last_msg both texts are cleared; otherwise subject and time_desc are read from
        // the map.
        if (group.last_msg == null) {
            holder.message.setText(null);
            holder.timeStatus.setText(null);
        } else {
            holder.message.setText(group.last_msg.get("subject"));
            holder.timeStatus.setText(group.last_msg.get("time_desc"));
        }
        // The message line is removed (GONE) when the subject is empty, so the title takes its
        // place; the time text is not hidden this way.
        int visibility = TextUtils.isEmpty(holder.message.getText().toString()) ? View.GONE : View.VISIBLE;
        holder.message.setVisibility(visibility);
        holder.mView.setOnClickListener(new View.OnClickListener() {
            public static Thunder thunder;

            @Override
            public void onClick(View v) {
                if (thunder != null) {
                    Class[] classes = {View.class};
                    if (ThunderUtil.canDrop(new Object[]{v}, classes, this, thunder, false, 4614)) {
                        ThunderUtil.dropVoid(new Object[]{v}, classes, this, thunder, false, 4614);
                        return;
                    }
                }
                // With no network, a toast is shown and neither the URL nor the badge is touched.
                if (!NetworkUtils.isNetworkAvailable(getContext())) {
                    ToastUtil.show(getContext(), "请检查您的网络连接~");
                    return;
                }
                UrlRouter.open(getContext(), group.url);
                // The badge is only hidden on this screen; the count is not cleared here, so a
                // later invite response can show it again.
                holder.msgNum.setVisibility(View.INVISIBLE);
            }
        });
    }

    private void initFooter() {
        if (thunder != null && ThunderUtil.canDrop(new Object[0], null, this, thunder, false, 4626)) {
            ThunderUtil.dropVoid(new Object[0], null, this, thunder, false, 4626);
            return;
        }
        // Inflated with the RecyclerView as parent but not attached, so it gets the list's layout
        // params; the adapter then adds it as a footer.
        footerView = LayoutInflater.from(getContext()).inflate(R.layout.layout_message_category_footer_view, recyclerView, false);
        adapter.addFooterView(footerView);

        // Both footer rows are set up from their included layouts at once; the comment-reply row
        // is only looked up here and filled later by showInviteGroup.
        initOnlineService(footerView.findViewById(R.id.layout_item_online_service));

        initHotActivity(footerView.findViewById(R.id.layout_item_hot_activity));

        commentReplyItem = footerView.findViewById(R.id.layout_item_comment_reply);
    }

    private void initOnlineService(View layout) {
        if (thunder != null) {
            Class[] classes = {View.class};
            if (ThunderUtil.canDrop(new Object[]{layout}, classes, this, thunder, false, 4627)) {
                ThunderUtil.dropVoid(new Object[]{layout}, classes, this, thunder, false, 4627);
                return;
            }
        }
        // The title and description are fixed; the count badge is removed (GONE), and unread state
        // is shown only through redPoint.
        onlineServiceHolder = new GroupItemHolder(layout);
        onlineServiceHolder.icon.setImageResource(R.drawable.ic_me_online_service);
        onlineServiceHolder.title.setText("专属客服");
        onlineServiceHolder.message.setText("为您提供专属客户服务");
        onlineServiceHolder.msgNum.setVisibility(View.GONE);
        onlineServiceHolder.mView.setOnClickListener(new View.OnClickListener() {
            public static Thunder thunder;

            @Override
            public void onClick(View v) {
                if (thunder != null) {
                    Class[] classes = {View.class};
                    if (ThunderUtil.canDrop(new Object[]{v}, classes, this, thunder, false, 4615)) {
                        ThunderUtil.dropVoid(new Object[]{v}, classes, this, thunder, false, 4615);
                        return;
                    }
                }
                // reset red point
                onlineServiceHolder.redPoint.setVisibility(View.GONE);

                // The red point is cleared and the read state saved before the customer service
                // URL is requested.
                OnlineServiceHelper.getInstance().markRead(getContext());
                openCustomerService();
            }
        });

        // The row is visible from the start; onUserDataUpdate sets it visible again and updates
        // its red point.
        onlineServiceHolder.mView.setVisibility(View.VISIBLE);
    }

    private void openCustomerService() {
        if (thunder != null && ThunderUtil.canDrop(new Object[0], null, this, thunder, false, 4628)) {
            ThunderUtil.dropVoid(new Object[0], null, this, thunder, false, 4628);
            return;
        }
        // The request is sent with null params. The HttpCallback is built with true, unlike the
        // invite request.
        HttpRequest.requestWithParams(getContext(), "user_info.py?act=get_kefu_url", null, new HttpCallback(true) {
            public static Thunder thunder;

            @Override
            protected void onSuccess(JSONObject jsonObject) {
                if (thunder != null) {
                    Class[] classes = {JSONObject.class};
                    if (ThunderUtil.canDrop(new Object[]{jsonObject}, classes, this, thunder, false, 4616)) {
                        ThunderUtil.dropVoid(new Object[]{jsonObject}, classes, this, thunder, false, 4616);
                        return;
                    }
                }
                // optString returns an empty string when kefu_url is missing, so the web screen is
                // still opened.
                startActivity(new Intent(getContext(), WebActivity.class)
                        .putExtra("key_param_url", jsonObject.optString("kefu_url")));
            }
        });
    }

    private void initHotActivity(View layout) {
        if (thunder != null) {
            Class[] classes = {View.class};
            if (ThunderUtil.canDrop(new Object[]{layout}, classes, this, thunder, false, 4629)) {
                ThunderUtil.dropVoid(new Object[]{layout}, classes, this, thunder, false, 4629);
                return;
            }
        }
        GroupItemHolder holder = new GroupItemHolder(layout);
        holder.icon.setImageResource(R.drawable.icon_activity_item);
        holder.title.setText("热门活动");
        holder.message.setText("为您收罗藏宝阁的活动资讯");
        // The hot activity list comes from the app config; only its first entry fills the row's
        // text and is compared with the stored time.
        final List<Advertise> hotActions = AppComponent.getInstance().getConfig().getHotActions();
        if (hotActions != null && hotActions.size() > 0) {
            Advertise hotAction = hotActions.get(0);
            // A null or empty time_desc shows as an empty string.
            holder.timeStatus.setText(TextUtils.isEmpty(hotAction.time_desc) ? "" : hotAction.time_desc);
            // The description falls back from content to title, and the default description stays
            // only when the list is empty.
            if (!TextUtils.isEmpty(hotAction.content)) {
                holder.message.setText(hotAction.content);
            } else {
                holder.message.setText(hotAction.title);
            }
            // The badge shows only when the first entry is newer than the stored time. The count
            // then includes every newer entry: with a stored time of 100 and entry times 120, 90
            // and 130, it shows 2.
            if (hotAction.time > hotActionTimeCache.get()) {
                int newAction = countNewActivities(hotActions);
                // Formatting the int with %s gives its plain decimal text, as in "2".
                holder.msgNum.setText(String.format("%s",newAction));
                holder.msgNum.setVisibility(View.VISIBLE);
            } else {
                holder.msgNum.setVisibility(View.INVISIBLE);
            }
        } else {
            // With no hot activities the time text is cleared and the badge keeps its space but is
            // hidden.
            holder.timeStatus.setText("");
            holder.msgNum.setVisibility(View.INVISIBLE);
        }
        // The badge is worked out once here; returning to the screen does not count again.
        holder.mView.setOnClickListener(new View.OnClickListener() {
            public static Thunder thunder;

            @Override
            public void onClick(View v) {
                if (thunder != null) {
                    Class[] classes = {View.class};
                    if (ThunderUtil.canDrop(new Object[]{v}, classes, this, thunder, false, 4617)) {
                        ThunderUtil.dropVoid(new Object[]{v}, classes, this, thunder, false, 4617);
                        return;
                    }
                }
                Intent intent = new Intent(MessageCategoryActivity.this, MessageActionListActivity.class);
                startActivity(intent);
                // Opening the list saves the first entry's time, so next time only entries newer
                // than it are counted; with an empty list nothing is stored.
                if (hotActions != null && hotActions.size() > 0) {
                    hotActionTimeCache.set(hotActions.get(0).time);
                    holder.msgNum.setVisibility(View.INVISIBLE);
                }
            }
        });
        holder.mView.setVisibility(View.VISIBLE);
    }

    private int countNewActivities(List<Advertise> hotActions) {
        if (thunder != null) {
            Class[] classes = {List.class};
            if (ThunderUtil.canDrop(new Object[]{hotActions}, classes, this, thunder, false, 4630)) {
                return (Integer) ThunderUtil.drop(new Object[]{hotActions}, classes, this, thunder, false, 4630);
            }
        }

        // Counts entries strictly newer than the stored time. An entry with the same time is not
        // new, and an empty list gives 0.
        int newActivityCount = 0;
        for (Advertise action : hotActions) {
            if (action.time > hotActionTimeCache.get()) {
                newActivityCount++;
            }
        }
        return newActivityCount;
    }

    private void updateGroups(List<MessageGroup> groups) {
        if (thunder != null) {
            Class[] classes = {List.class};
            if (ThunderUtil.canDrop(new Object[]{groups}, classes, this, thunder, false, 4631)) {
                ThunderUtil.dropVoid(new Object[]{groups}, classes, this, thunder, false, 4631);
                return;
            }
        }
        // Replaces the adapter's data with the parsed list and redraws the whole list.
        adapter.setDatas(groups);
        adapter.notifyDataSetChanged();
    }


    /**
     * Wraps one message row layout, used by the footer rows. It looks up the six child views by
     * ID; mView, from BaseViewHolder, is the row view that is shown, hidden and clicked. Only the
     * customer service row uses redPoint.
     */
    private class GroupItemHolder extends BaseViewHolder {
        private ImageView icon;
        private ImageView redPoint;
        private TextView title;
        private TextView msgNum;
        private TextView message;
        private TextView timeStatus;

        public GroupItemHolder(View itemView) {
            super(itemView);

            icon = (ImageView) findViewById(R.id.imageview_icon);
            redPoint = (ImageView) findViewById(R.id.iv_red_point);
            title = (TextView) findViewById(R.id.txt_title);
            msgNum = (TextView) findViewById(R.id.txt_msg_num);
            message = (TextView) findViewById(R.id.txt_message);
            timeStatus = (TextView) findViewById(R.id.txt_time_status);

        }
    }
}
