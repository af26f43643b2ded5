/*
 * Lists the login roles saved for the current product and lets the user switch to one, log in with
 * another, or remove saved roles. A tap on a row takes one of three paths. If the role shares the
 * logged-in account, the choose-role request runs directly. If another role is logged in under a
 * different account, the logout count is raised and the role's account is verified first. If no
 * role is logged in, the account is verified directly. Removal works from a swipe on one row or
 * from an edit mode with multi-select, and removing the current role first asks for confirmation
 * and logs out. A static, weakly held listener set before launch hears on destroy whether a role
 * ended up logged in.
 */
package com.netease.xyqcbg.activities;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.netease.cbg.R;
import com.netease.cbg.activities.CbgBaseActivity;
import com.netease.cbg.common.EventTracker;
import com.netease.cbg.common.LoginInformation;
import com.netease.cbg.common.UrsLoginManager;
import com.netease.cbg.http.cbgapi.UserRoleApi;
import com.netease.cbg.kylin.ThunderUtil;
import com.netease.cbg.kylin.model.Thunder;
import com.netease.cbg.models.CbgLoginOptions;
import com.netease.cbg.models.Server;
import com.netease.cbg.util.EquipViewUtils;
import app.webview4.WebViewHandler;
import com.netease.cbgbase.adapter.ListBaseAdapter;
import com.netease.cbgbase.common.LogHelper;
import com.netease.cbgbase.net.ImageLoader;
import com.netease.cbgbase.utils.CollectionUtils;
import com.netease.cbgbase.utils.DialogHelper;
import com.netease.cbgbase.utils.JsonBundleUtils;
import com.netease.cbgbase.utils.ToastUtils;
import com.netease.cbgbase.utils.ViewUtils;
import com.netease.cbgbase.widget.ExpandListView;
import com.netease.xyqcbg.model.LoginRole;
import com.netease.xyqcbg.model.Role;
import com.netease.xyqcbg.net.ApiResponse;
import com.netease.xyqcbg.net.BaseHttpCallback;
import com.netease.xyqcbg.widget.SwipeLayout;

import account.login.LoginManager;
import tracking.ClickEvent;
import login.LoginCallback;
import login.LoginListener;
import login.LogoutCallback;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONObject;

/**
 * The activity's fields carry state across its methods. roles and selectedRoleIds drive both the
 * adapter rows and the edit bar, editMode switches the row click between selecting and switching,
 * and the menu items exist only after onCreateOptionsMenu has run.
 */
public class RoleSwitchActivity extends CbgBaseActivity {
    /**
     * When this is non-null, each method of the activity first asks ThunderUtil.canDrop whether to
     * hand the call to ThunderUtil.drop or dropVoid. If it may, the rest of the body is skipped,
     * and value-returning methods return the dropped call's result instead. Nested classes declare
     * their own thunderPatch, which gates only their own methods.
     */
    public static Thunder thunderPatch;

    private ExpandListView roleListView;
    private RoleListAdapter adapter;
    private View editBar;
    private View roleLabel;
    private ImageView selectAllIcon;
    private View selectAllLayout;
    private Button deleteButton;
    private MenuItem editMenuItem;
    private MenuItem completeMenuItem;
    /**
     * True while the user is multi-selecting roles for removal. Rows then toggle selection instead
     * of switching role, and swiping is turned off.
     */
    private boolean editMode = false;
    private TextView otherRoleView;
    /**
     * Role ids ticked in edit mode. getView, updateEditBar and the delete button all read this
     * list. Entries are removed whenever their role is removed, so counts stay comparable with
     * roles.size().
     */
    private List<String> selectedRoleIds = new ArrayList<>();
    private CbgLoginOptions loginOptions;
    /**
     * Saved login roles as loaded in setupRoleList. deleteRoles removes entries from it and
     * re-feeds it to the adapter, and select-all and the edit bar compare their counts against it.
     */
    private List<LoginRole> roles = new ArrayList<>();
    /**
     * Strong hold on the listener taken from loginListenerRef. It keeps the listener alive until
     * onDestroy reports the outcome to it.
     */
    private LoginCallback loginListener;
    /** 防止列表项被快速重复点击的标记 */
    private boolean swipeBusy = false;

    /**
     * Cached row views, stored as the row's tag. A recycled row then skips the findViewById
     * lookups in getView.
     */
    static class RoleViewHolder {
        TextView ursText;
        TextView nickNameText;
        TextView roleIdText;
        TextView gradeText;
        TextView deleteText;
        SwipeLayout swipeLayout;
        ImageView loginSelectedIcon;
        ImageView editToggleIcon;
        ImageView roleIcon;
        View dividerLine;
        View spaceView;
        View bottomView;
        View roleItemLayout;
    }

    /**
     * Static and weak, so a launching screen can register a callback without this class keeping it
     * alive. If nothing else holds the listener, get() returns null and no result is reported.
     */
    private static WeakReference<LoginCallback> loginListenerRef;

    /**
     * Must be called before the activity is created, because setupRoleList reads and clears the
     * reference once during onCreate. A later call only affects the next instance.
     */
    public static void setOnLoginListener(LoginCallback listener) {
        if (thunderPatch != null) {
            Class[] classes = {LoginCallback.class};
            if (ThunderUtil.canDrop(new Object[]{listener}, classes, null, thunderPatch, true, 22792)) {
                ThunderUtil.dropVoid(new Object[]{listener}, classes, null, thunderPatch, true, 22792);
                return;
            }
        }
        ThunderUtil.canTrace(22792);


        loginListenerRef = new WeakReference<>(listener);
    }

    /**
     * The order is needed. loginOptions must be ready before setupRoleList wires the other-role
     * button that uses it, and initView must find roleListView before setupRoleList sets its
     * adapter.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        if (thunderPatch != null) {
            Class[] classes = {Bundle.class};
            if (ThunderUtil.canDrop(new Object[]{savedInstanceState}, classes, this, thunderPatch, false, 22793)) {
                ThunderUtil.dropVoid(new Object[]{savedInstanceState}, classes, this, thunderPatch, false, 22793);
                return;
            }
        }
        ThunderUtil.canTrace(22793);


        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_role_switch);
        // The extra may be absent. Fresh default options are then used, so loginOptions is never
        // null afterwards.
        loginOptions = getIntent().getParcelableExtra("KEY_LOGIN_OPTIONS");
        if (loginOptions == null) {
            loginOptions = new CbgLoginOptions();
        }
        // Forced on for every login started from this screen, whether the options came from the
        // intent or were created here.
        loginOptions.setOpenSdkDirectly(true);
        // The product's current server becomes the default only when the caller gave neither a
        // server white list nor a server. Either one leaves the options untouched.
        if (CollectionUtils.isEmpty(loginOptions.getServerWhiteList()) && loginOptions.getServer() == null) {
            loginOptions.setServer(currentProduct.getServerInfoStore().getCurrentServer());
        }
        setupToolbar();
        initView();
        setupRoleList();
    }

    /**
     * Runs on every onResume. The title then follows the login state, which can change while
     * another screen is on top.
     */
    private void updateTitle() {
        if (thunderPatch != null && ThunderUtil.canDrop(new Object[0], null, this, thunderPatch, false, 22794)) {
            ThunderUtil.dropVoid(new Object[0], null, this, thunderPatch, false, 22794);
            return;
        }
        ThunderUtil.canTrace(22794);


        if (LoginInformation.getInstance().hasLoggedInRole()) {
            mToolbar.setTitle("切换角色");
        } else {
            mToolbar.setTitle("登录角色");
        }
    }

    private void setupRoleList() {
        if (thunderPatch != null && ThunderUtil.canDrop(new Object[0], null, this, thunderPatch, false, 22795)) {
            ThunderUtil.dropVoid(new Object[0], null, this, thunderPatch, false, 22795);
            return;
        }
        ThunderUtil.canTrace(22795);


        // Reads the listener once and clears the weak reference. A later instance therefore gets
        // null instead of reusing this listener, and the strong field keeps it until onDestroy.
        if (loginListenerRef != null) {
            loginListener = loginListenerRef.get();
            loginListenerRef.clear();
        }

        // The roles are loaded once per creation. Afterwards only deleteRoles and removeRoleItem
        // change the list the adapter shows.
        roles = currentProduct.getServerInfoStore().getLoginRoles(this);
        adapter = new RoleListAdapter(getContext());
        adapter.setDatas(roles);
        roleListView.setAdapter(adapter);

        otherRoleView = (TextView) findViewById(R.id.tv_login_other_role);
        // The label follows login state only at creation time, unlike the title, which updateTitle
        // refreshes on each resume.
        if (LoginInformation.getInstance().hasLoggedInRole()) {
            otherRoleView.setText("选择其他角色");
        } else {
            otherRoleView.setText("登录其他角色");
        }
        otherRoleView.setOnClickListener(new View.OnClickListener() {
            public static Thunder thunderPatch;

            @Override
            public void onClick(View view) {
                if (thunderPatch != null) {
                    Class[] classes = {View.class};
                    if (ThunderUtil.canDrop(new Object[]{view}, classes, this, thunderPatch, false, 24031)) {
                        ThunderUtil.dropVoid(new Object[]{view}, classes, this, thunderPatch, false, 24031);
                        return;
                    }
                }
                ThunderUtil.canTrace(24031);


                EventTracker.getInstance().trackEvent(view, ClickEvent.ROLE_SWITCH_OTHER_ROLE);
                // Starts a login with the screen's shared options. The screen closes only on
                // success, so a failed or abandoned login leaves the list open.
                loginWithOptions(loginOptions, new LoginListener() {
                    public static Thunder thunderPatch;

                    @Override
                    public void onLoginSuccess() {
                        if (thunderPatch != null && ThunderUtil.canDrop(new Object[0], null, this, thunderPatch, false, 23235)) {
                            ThunderUtil.dropVoid(new Object[0], null, this, thunderPatch, false, 23235);
                            return;
                        }
                        ThunderUtil.canTrace(23235);


                        RoleSwitchActivity.this.finish();
                    }
                });
            }
        });
    }

    private void initView() {
        if (thunderPatch != null && ThunderUtil.canDrop(new Object[0], null, this, thunderPatch, false, 22796)) {
            ThunderUtil.dropVoid(new Object[0], null, this, thunderPatch, false, 22796);
            return;
        }
        ThunderUtil.canTrace(22796);


        roleListView = (ExpandListView) findViewById(R.id.lv_role_list);
        editBar = findViewById(R.id.layout_edit_bar);
        roleLabel = findViewById(R.id.tv_role_label);
        selectAllIcon = (ImageView) findViewById(R.id.iv_select_all);
        selectAllLayout = findViewById(R.id.ll_all_select);
        deleteButton = (Button) findViewById(R.id.btn_delete);

        // Select-all toggles. If every role is ticked it unticks all, otherwise it ticks all. For
        // example, with 3 roles and 2 ticked, one tap ticks all 3, and a second tap clears them.
        // Clearing before refilling keeps ids from being added twice.
        selectAllLayout.setOnClickListener(new View.OnClickListener() {
            public static Thunder thunderPatch;

            @Override
            public void onClick(View view) {
                if (thunderPatch != null) {
                    Class[] classes = {View.class};
                    if (ThunderUtil.canDrop(new Object[]{view}, classes, this, thunderPatch, false, 23786)) {
                        ThunderUtil.dropVoid(new Object[]{view}, classes, this, thunderPatch, false, 23786);
                        return;
                    }
                }
                ThunderUtil.canTrace(23786);


                EventTracker.getInstance().trackEvent(view, ClickEvent.ROLE_SWITCH_SELECT_ALL);
                if (selectedRoleIds.size() == roles.size()) {
                    selectedRoleIds.clear();
                } else {
                    selectedRoleIds.clear();
                    for (LoginRole role : roles) {
                        selectedRoleIds.add(role.role.roleid);
                    }
                }
                adapter.notifyDataSetChanged();
                updateEditBar();
            }
        });

        deleteButton.setOnClickListener(new DeleteClickListener(this));
    }

    /**
     * Removes every role ticked in edit mode. It holds the activity explicitly, and the confirm
     * dialog and logout callback reach it back through the listener chain.
     */
    class DeleteClickListener implements View.OnClickListener {
        public static Thunder thunderPatch;
        final RoleSwitchActivity activity;

        @Override
        public void onClick(View view) {
            if (thunderPatch != null) {
                Class[] classes = {View.class};
                if (ThunderUtil.canDrop(new Object[]{view}, classes, this, thunderPatch, false, 22701)) {
                    ThunderUtil.dropVoid(new Object[]{view}, classes, this, thunderPatch, false, 22701);
                    return;
                }
            }
            ThunderUtil.canTrace(22701);


            // Matches roles to ticked ids by roleid through a nested loop, so the work grows with
            // roles times selected ids. The result keeps the list order of roles.
            List<LoginRole> selectedRoles = new ArrayList<>();
            for (LoginRole role : activity.roles) {
                for (String roleId : activity.selectedRoleIds) {
                    if (TextUtils.equals(roleId, role.role.roleid)) {
                        selectedRoles.add(role);
                    }
                }
            }
            // If a ticked role is the logged-in one, removal must go through a logout first,
            // handled by ConfirmDeleteListener. Otherwise the roles are removed at once.
            if (activity.containsCurrentRole(activity.selectedRoleIds)) {
                DialogHelper.showThreeButtonDialog(activity.getContext(), "移除当前登录角色将退出登录！", "继续移除", "取消", new ConfirmDeleteListener(this, selectedRoles));
            } else {
                activity.deleteRoles(selectedRoles);
            }
        }

        DeleteClickListener(RoleSwitchActivity activity) {
            this.activity = activity;
        }
    }

    /**
     * Returns true at the first id that isCurrentRoleId accepts. An empty list returns false, so
     * no confirmation is asked.
     */
    private boolean containsCurrentRole(List<String> roleIds) {
        if (thunderPatch != null) {
            Class[] classes = {List.class};
            if (ThunderUtil.canDrop(new Object[]{roleIds}, classes, this, thunderPatch, false, 22800)) {
                return (Boolean) ThunderUtil.drop(new Object[]{roleIds}, classes, this, thunderPatch, false, 22800);
            }
        }
        ThunderUtil.canTrace(22800);


        for (String roleId : roleIds) {
            if (isCurrentRoleId(roleId)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Dialog handler for removing a selection that includes the current role. It raises the logout
     * count and logs out. The roles are removed only once the logout reports success, in
     * DeleteDoneCallback.
     */
    class ConfirmDeleteListener implements DialogInterface.OnClickListener {
        public static Thunder thunderPatch;
        final DeleteClickListener deleteListener;
        final List selectedRoles;

        @Override
        public void onClick(DialogInterface dialog, int which) {
            if (thunderPatch != null) {
                Class[] classes = {DialogInterface.class, int.class};
                if (ThunderUtil.canDrop(new Object[]{dialog, Integer.valueOf(which)}, classes, this, thunderPatch, false, 23919)) {
                    ThunderUtil.dropVoid(new Object[]{dialog, Integer.valueOf(which)}, classes, this, thunderPatch, false, 23919);
                    return;
                }
            }
            ThunderUtil.canTrace(23919);


            LoginInformation.getInstance().increaseLogoutCount();
            deleteListener.activity.logout(new DeleteDoneCallback(this));
        }

        ConfirmDeleteListener(DeleteClickListener deleteClickListener, List list) {
            this.deleteListener = deleteClickListener;
            this.selectedRoles = list;
        }
    }

    /**
     * Runs after the logout. It removes the roles gathered when delete was tapped, not the
     * selection as it stands at this moment.
     */
    class DeleteDoneCallback implements LogoutCallback {
        public static Thunder thunderPatch;
        final ConfirmDeleteListener confirmListener;

        @Override
        public void onLogoutSuccess() {
            if (thunderPatch != null && ThunderUtil.canDrop(new Object[0], null, this, thunderPatch, false, 23180)) {
                ThunderUtil.dropVoid(new Object[0], null, this, thunderPatch, false, 23180);
                return;
            }
            ThunderUtil.canTrace(23180);


            confirmListener.deleteListener.activity.deleteRoles(confirmListener.selectedRoles);
            confirmListener.deleteListener.activity.adapter.notifyDataSetChanged();
        }

        DeleteDoneCallback(ConfirmDeleteListener confirmDeleteListener) {
            this.confirmListener = confirmDeleteListener;
        }
    }

    /**
     * Keeps the edit bar in step with editMode and the selection. Outside edit mode the bar is
     * just hidden.
     */
    private void updateEditBar() {
        if (thunderPatch != null && ThunderUtil.canDrop(new Object[0], null, this, thunderPatch, false, 22805)) {
            ThunderUtil.dropVoid(new Object[0], null, this, thunderPatch, false, 22805);
            return;
        }
        ThunderUtil.canTrace(22805);


        if (!editMode) {
            editBar.setVisibility(View.GONE);
            return;
        }
        editBar.setVisibility(View.VISIBLE);
        //根据是否有角色被选择，设置删除按钮的可用性
        if (selectedRoleIds.size() > 0) {
            deleteButton.setEnabled(true);
        } else {
            deleteButton.setEnabled(false);
        }
        //根据是否所有角色均被选择,设置全选按钮的选中状态
        if (selectedRoleIds.size() == roles.size()) {
            selectAllIcon.setSelected(true);
        } else {
            selectAllIcon.setSelected(false);
        }
    }

    /**
     * Compares the role's urs with the logged-in display name and returns true when they differ.
     * TextUtils.equals treats two nulls as equal, so null against null counts as the same account.
     */
    private boolean isDifferentUrs(LoginRole role) {
        if (thunderPatch != null) {
            Class[] classes = {LoginRole.class};
            if (ThunderUtil.canDrop(new Object[]{role}, classes, this, thunderPatch, false, 22809)) {
                return (Boolean) ThunderUtil.drop(new Object[]{role}, classes, this, thunderPatch, false, 22809);
            }
        }
        ThunderUtil.canTrace(22809);


        LogHelper.debug("devtest", "checkCurrentUrsRole:" + role.role.urs);

        return !TextUtils.equals(role.role.urs, LoginInformation.getInstance().getDisplayName());
    }

    /**
     * Decides whether a row gets the logged-in check mark. It first needs a valid role for this
     * product. It then requires that the stored current role's server id matches the product's
     * current server, and that its roleid matches the given role's. The given role's own server is
     * not compared.
     */
    private boolean isCurrentRole(Role role) {
        if (thunderPatch != null) {
            Class[] classes = {Role.class};
            if (ThunderUtil.canDrop(new Object[]{role}, classes, this, thunderPatch, false, 22811)) {
                return (Boolean) ThunderUtil.drop(new Object[]{role}, classes, this, thunderPatch, false, 22811);
            }
        }
        ThunderUtil.canTrace(22811);


        if (!LoginInformation.getInstance().hasValidRole(currentProduct.getProductKey())) {
            return false;
        }
        LoginRole curLoginRole = JsonBundleUtils.fromJson(LoginInformation.getInstance().getCurrentRoleJson(), LoginRole.class);
        Server s = currentProduct.getServerInfoStore().getCurrentServer();
        if (curLoginRole.server.serverid != s.serverid) {
            return false;
        } else if (!role.roleid.equals(curLoginRole.role.roleid)) {
            return false;
        }

        return true;
    }

    /**
     * Like isCurrentRole, but matches only the roleid, with no server check. Removal uses it to
     * decide whether a logout confirmation is needed.
     */
    private boolean isCurrentRoleId(String roleid) {
        if (thunderPatch != null) {
            Class[] classes = {String.class};
            if (ThunderUtil.canDrop(new Object[]{roleid}, classes, this, thunderPatch, false, 22812)) {
                return (Boolean) ThunderUtil.drop(new Object[]{roleid}, classes, this, thunderPatch, false, 22812);
            }
        }
        ThunderUtil.canTrace(22812);


        if (!LoginInformation.getInstance().hasValidRole(currentProduct.getProductKey())) {
            return false;
        }
        LoginRole curLoginRole = JsonBundleUtils.fromJson(LoginInformation.getInstance().getCurrentRoleJson(), LoginRole.class);
        return TextUtils.equals(curLoginRole.role.roleid, roleid);
    }

    /**
     * Brings the edit bar, the menu items, the other-role button and every row in line with
     * editMode. It relies on editMenuItem and completeMenuItem having been set by
     * onCreateOptionsMenu.
     */
    private void refreshEditMode() {
        if (thunderPatch != null && ThunderUtil.canDrop(new Object[0], null, this, thunderPatch, false, 22804)) {
            ThunderUtil.dropVoid(new Object[0], null, this, thunderPatch, false, 22804);
            return;
        }
        ThunderUtil.canTrace(22804);


        updateEditBar();
        editMenuItem.setVisible(!editMode);
        completeMenuItem.setVisible(editMode);
        otherRoleView.setVisibility(editMode ? View.GONE : View.VISIBLE);
        adapter.notifyDataSetChanged();
    }

    /**
     * Used when a role under a different account is tapped while another role is logged in. It
     * raises the logout count and then goes through the same account verification as a fresh
     * login.
     */
    private void logoutThenSwitch(LoginRole role) {
        if (thunderPatch != null) {
            Class[] classes = {LoginRole.class};
            if (ThunderUtil.canDrop(new Object[]{role}, classes, this, thunderPatch, false, 22807)) {
                ThunderUtil.dropVoid(new Object[]{role}, classes, this, thunderPatch, false, 22807);
                return;
            }
        }
        ThunderUtil.canTrace(22807);


        LoginInformation.getInstance().increaseLogoutCount();
        loginAsRole(role);
    }

    /**
     * Draws one row per saved role. Rows are grouped visually by urs, which assumes roles of the
     * same account sit next to each other in the list.
     */
    class RoleListAdapter extends ListBaseAdapter<LoginRole> {
        public static Thunder thunderPatch;

        public RoleListAdapter(Context context) {
            super(context);
        }

        @Override
        public View getView(int position, View rowView, ViewGroup parent) {
            if (thunderPatch != null) {
                Class[] classes = {int.class, View.class, ViewGroup.class};
                if (ThunderUtil.canDrop(new Object[]{Integer.valueOf(position), rowView, parent}, classes, this, thunderPatch, false, 23195)) {
                    return (View) ThunderUtil.drop(new Object[]{Integer.valueOf(position), rowView, parent}, classes, this, thunderPatch, false, 23195);
                }
            }
            ThunderUtil.canTrace(23195);


            // Reuses the holder of a recycled row. Every view state below is set on each bind,
            // because a recycled row still shows the previous item's state.
            RoleViewHolder holder = null;
            View itemView = rowView;
            if (itemView == null) {
                RoleViewHolder holder2 = new RoleViewHolder();
                itemView = LayoutInflater.from(getContext()).inflate(R.layout.item_role_list_swipe, null);
                holder2.ursText = (TextView) itemView.findViewById(R.id.tv_urs);
                holder2.nickNameText = (TextView) itemView.findViewById(R.id.tv_nick_name);
                holder2.roleIdText = (TextView) itemView.findViewById(R.id.tv_roleid);
                holder2.gradeText = (TextView) itemView.findViewById(R.id.tv_grade);
                holder2.deleteText = (TextView) itemView.findViewById(R.id.tv_delete);
                holder2.swipeLayout = (SwipeLayout) itemView.findViewById(R.id.swipe_layout);
                holder2.loginSelectedIcon = (ImageView) itemView.findViewById(R.id.iv_login_selected);
                holder2.editToggleIcon = (ImageView) itemView.findViewById(R.id.iv_edit_toggle);
                holder2.roleIcon = (ImageView) itemView.findViewById(R.id.iv_role_icon);
                holder2.dividerLine = itemView.findViewById(R.id.divider_line);
                holder2.spaceView = itemView.findViewById(R.id.view_space);
                holder2.bottomView = itemView.findViewById(R.id.view_bottom);
                holder2.roleItemLayout = itemView.findViewById(R.id.layout_role_item);
                itemView.setTag(holder2);
                holder = holder2;
            } else {
                holder = (RoleViewHolder) itemView.getTag();
            }
            final LoginRole item = (LoginRole) getItem(position);
            holder.ursText.setText(item.role.urs);
            ImageLoader.getInstance().displayWebp(holder.roleIcon, item.role.icon_img);
            holder.nickNameText.setText(item.role.nickname);
            holder.gradeText.setText(item.role.grade + "级");
            // Fake roles leave out the ID part. For example, roleid 123 gives "ID:123
            // Area-Server", while a fake role shows just "Area-Server".
            holder.roleIdText.setText((item.role.is_fake_role ? "" : "ID:" + item.role.roleid + "  ") + item.server.area_name + "-" + item.server.server_name);
            holder.editToggleIcon.setVisibility(editMode ? View.VISIBLE : View.GONE);
            // Ticked state comes from selectedRoleIds rather than from the view, so a recycled row
            // cannot carry over another role's tick.
            holder.editToggleIcon.setSelected(selectedRoleIds.contains(item.role.roleid));
            holder.loginSelectedIcon.setVisibility(isCurrentRole(item.role) ? View.VISIBLE : View.GONE);
            // The delete text carries its row's SwipeLayout as a tag. removeRoleItem reads it back
            // from the clicked view to close the swipe.
            holder.deleteText.setTag(holder.swipeLayout);
            if (editMode) {
                holder.swipeLayout.setEnableSwipe(false);
            } else {
                holder.swipeLayout.setEnableSwipe(true);
            }
            // A new listener is set on each bind so it captures this position's item rather than
            // the item the recycled row showed before.
            holder.deleteText.setOnClickListener(new RoleItemDeleteClickListener(this, item));

            // The row's tag holds its toggle icon. The click handler can then flip the tick
            // directly without redrawing the list.
            holder.roleItemLayout.setTag(holder.editToggleIcon);
            holder.roleItemLayout.setOnClickListener(new View.OnClickListener() {
                public static Thunder thunderPatch;

                @Override
                public void onClick(View view) {
                    if (thunderPatch != null) {
                        Class[] classes = {View.class};
                        if (ThunderUtil.canDrop(new Object[]{view}, classes, this, thunderPatch, false, 23120)) {
                            ThunderUtil.dropVoid(new Object[]{view}, classes, this, thunderPatch, false, 23120);
                            return;
                        }
                    }
                    ThunderUtil.canTrace(23120);


                    EventTracker.getInstance().trackEvent(view, ClickEvent.ROLE_SWITCH_ITEM_TOGGLE);
                    // Two guards against quick repeat taps. The view is disabled briefly, and the
                    // swipeBusy flag ignores any further tap for 500 ms. The flag belongs to the
                    // activity, so a tap on a different row inside that window is ignored too.
                    ViewUtils.disableTemporarily(view);
                    if (swipeBusy) {
                        return;
                    }
                    swipeBusy = true;
                    view.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            swipeBusy = false;
                        }
                    }, 500L);

                    View v = (View) view.getTag();
                    // In edit mode a tap adds or removes the id, then refreshes only this row's
                    // icon and the edit bar. Outside edit mode the tap switches role.
                    if (editMode) {
                        if (selectedRoleIds.contains(item.role.roleid)) {
                            selectedRoleIds.remove(item.role.roleid);
                        } else {
                            selectedRoleIds.add(item.role.roleid);
                        }
                        v.setSelected(selectedRoleIds.contains(item.role.roleid));
                        updateEditBar();
                    } else {
                        onRoleClicked(item);
                    }

                }
            });

            // The account header shows only where the urs changes. For urs A, A, B, the header
            // shows on rows 0 and 2 and is hidden on row 1.
            if (position > 0) {
                LoginRole lastItem = (LoginRole) getItem(position - 1);
                if (TextUtils.equals(lastItem.role.urs, item.role.urs)) {
                    holder.ursText.setVisibility(View.GONE);
                } else {
                    holder.ursText.setVisibility(View.VISIBLE);
                }
            } else {
                holder.ursText.setVisibility(View.VISIBLE);
            }


            // True for every row except the last. When the next row has the same urs, a divider is
            // drawn; otherwise a gap and bottom view close the group. For A, A, B, row 0 gets a
            // divider, and rows 1 and 2 get the gap.
            if (position + 1 <= getCount() - 1) {
                LoginRole nextItem = (LoginRole) getItem(position + 1);
                if (TextUtils.equals(item.role.urs, nextItem.role.urs)) {
                    holder.spaceView.setVisibility(View.GONE);
                    holder.dividerLine.setVisibility(View.VISIBLE);
                    holder.bottomView.setVisibility(View.GONE);
                } else {
                    holder.spaceView.setVisibility(View.VISIBLE);
                    holder.dividerLine.setVisibility(View.GONE);
                    holder.bottomView.setVisibility(View.VISIBLE);
                }
            } else {
                holder.spaceView.setVisibility(View.VISIBLE);
                holder.dividerLine.setVisibility(View.GONE);
                holder.bottomView.setVisibility(View.VISIBLE);
            }

            return itemView;
        }

        /**
         * Removes one role from a swipe. v is the clicked delete text, whose tag holds the
         * SwipeLayout. The history sync passes false, which deleteRoles uses only when fewer than
         * all roles go. The screen closes once the list is empty.
         */
        private void removeRoleItem(View v, LoginRole role) {
            if (thunderPatch != null) {
                Class[] classes = {View.class, LoginRole.class};
                if (ThunderUtil.canDrop(new Object[]{v, role}, classes, this, thunderPatch, false, 23196)) {
                    ThunderUtil.dropVoid(new Object[]{v, role}, classes, this, thunderPatch, false, 23196);
                    return;
                }
            }
            ThunderUtil.canTrace(23196);


            SwipeLayout swipeLayout = (SwipeLayout) v.getTag();
            swipeLayout.quickClose();
            List<LoginRole> pendingDeleteRoles = new ArrayList<>();
            pendingDeleteRoles.add(role);
            RoleSwitchActivity.this.currentProduct.getServerInfoStore().syncRoleHistory(pendingDeleteRoles, false);
            // Dropping the id keeps the ticked count from outgrowing the number of roles.
            selectedRoleIds.remove(role.role.roleid);
            remove(role);
            notifyDataSetChanged();
            if (getCount() == 0) {
                RoleSwitchActivity.this.finish();
            }
        }
    }

    /**
     * Handles the swipe-delete text of one row. The current role needs confirmation and a logout;
     * any other role is removed at once.
     */
    class RoleItemDeleteClickListener implements View.OnClickListener {
        public static Thunder thunderPatch;
        final RoleListAdapter adapter;
        final LoginRole role;

        @Override
        public void onClick(View v) {
            if (thunderPatch != null) {
                Class[] classes = {View.class};
                if (ThunderUtil.canDrop(new Object[]{v}, classes, this, thunderPatch, false, 23920)) {
                    ThunderUtil.dropVoid(new Object[]{v}, classes, this, thunderPatch, false, 23920);
                    return;
                }
            }
            ThunderUtil.canTrace(23920);


            EventTracker.getInstance().trackEvent(v, ClickEvent.ROLE_SWITCH_DELETE_ROLE);
            if (isCurrentRoleId(this.role.role.roleid)) {
                DialogHelper.showThreeButtonDialog(v.getContext(), "移除当前登录角色将退出登录！", "继续移除", "取消", new RemoveRoleConfirmListener(this, v));
            } else {
                this.adapter.removeRoleItem(v, this.role);
            }
        }

        RoleItemDeleteClickListener(RoleListAdapter roleListAdapter, LoginRole role2) {
            this.adapter = roleListAdapter;
            this.role = role2;
        }
    }

    /**
     * Confirms removing the current role from a swipe. It raises the logout count and logs out,
     * and the row is removed only in RemoveRoleDoneCallback on success.
     */
    class RemoveRoleConfirmListener implements DialogInterface.OnClickListener {
        public static Thunder thunderPatch;
        final RoleItemDeleteClickListener itemListener;
        final View view;

        @Override
        public void onClick(DialogInterface dialog, int which) {
            if (thunderPatch != null) {
                Class[] classes = {DialogInterface.class, int.class};
                if (ThunderUtil.canDrop(new Object[]{dialog, Integer.valueOf(which)}, classes, this, thunderPatch, false, 23252)) {
                    ThunderUtil.dropVoid(new Object[]{dialog, Integer.valueOf(which)}, classes, this, thunderPatch, false, 23252);
                    return;
                }
            }
            ThunderUtil.canTrace(23252);


            LoginInformation.getInstance().increaseLogoutCount();
            RoleSwitchActivity.this.logout(new RemoveRoleDoneCallback(this));
        }

        RemoveRoleConfirmListener(RoleItemDeleteClickListener itemListener2, View view2) {
            this.itemListener = itemListener2;
            this.view = view2;
        }
    }

    /**
     * Runs after that logout. It removes the row through the adapter using the view and role kept
     * by the confirm listener.
     */
    class RemoveRoleDoneCallback implements LogoutCallback {
        public static Thunder thunderPatch;
        final RemoveRoleConfirmListener confirmListener;

        @Override
        public void onLogoutSuccess() {
            if (thunderPatch != null && ThunderUtil.canDrop(new Object[0], null, this, thunderPatch, false, 24026)) {
                ThunderUtil.dropVoid(new Object[0], null, this, thunderPatch, false, 24026);
                return;
            }
            ThunderUtil.canTrace(24026);


            RemoveRoleConfirmListener removeRoleConfirmListener = this.confirmListener;
            removeRoleConfirmListener.itemListener.adapter.removeRoleItem(removeRoleConfirmListener.view, removeRoleConfirmListener.itemListener.role);
            RoleSwitchActivity.this.adapter.notifyDataSetChanged();
        }

        RemoveRoleDoneCallback(RemoveRoleConfirmListener removeRoleConfirmListener) {
            this.confirmListener = removeRoleConfirmListener;
        }
    }

    /**
     * Picks the switch path. If a role is logged in under the same urs, it switches directly and
     * the center-auth check is kept. If the logged-in account differs, it logs out and then logs
     * in. With no role logged in, it goes straight to login.
     */
    private void onRoleClicked(LoginRole role) {
        if (thunderPatch != null) {
            Class[] classes = {LoginRole.class};
            if (ThunderUtil.canDrop(new Object[]{role}, classes, this, thunderPatch, false, 22806)) {
                ThunderUtil.dropVoid(new Object[]{role}, classes, this, thunderPatch, false, 22806);
                return;
            }
        }
        ThunderUtil.canTrace(22806);


        if (LoginInformation.getInstance().hasLoggedInRole()) {
            if (TextUtils.equals(role.role.urs, LoginInformation.getInstance().getDisplayName())) {
                switchToRole(role, true);
            } else {
                logoutThenSwitch(role);
            }
        } else {
            loginAsRole(role);
        }
    }

    /**
     * Wraps a single role in a list, so lone removals share deleteRoles' bookkeeping.
     */
    private void deleteRole(LoginRole role) {
        if (thunderPatch != null) {
            Class[] classes = {LoginRole.class};
            if (ThunderUtil.canDrop(new Object[]{role}, classes, this, thunderPatch, false, 22797)) {
                ThunderUtil.dropVoid(new Object[]{role}, classes, this, thunderPatch, false, 22797);
                return;
            }
        }
        ThunderUtil.canTrace(22797);


        List<LoginRole> pendingDeleteRoles = new ArrayList<>();
        pendingDeleteRoles.add(role);
        deleteRoles(pendingDeleteRoles);
    }

    /**
     * Removes roles, syncs the saved history, cleans the selection, and leaves edit mode. The
     * screen closes when nothing is left.
     */
    private void deleteRoles(List<LoginRole> pendingDeleteRoles) {
        if (thunderPatch != null) {
            Class[] classes = {List.class};
            if (ThunderUtil.canDrop(new Object[]{pendingDeleteRoles}, classes, this, thunderPatch, false, 22798)) {
                ThunderUtil.dropVoid(new Object[]{pendingDeleteRoles}, classes, this, thunderPatch, false, 22798);
                return;
            }
        }
        ThunderUtil.canTrace(22798);


        // Computed before removeAll, because afterwards the sizes no longer relate. For example, 3
        // roles with 3 pending gives true, and history is synced with true. The check compares
        // sizes only.
        boolean deleteAll = false;
        if (pendingDeleteRoles.size() == roles.size()) {
            deleteAll = true;
        }
        // removeAll matches entries using LoginRole's equals.
        roles.removeAll(pendingDeleteRoles);
        adapter.setDatas(roles);
        adapter.notifyDataSetChanged();
        if (deleteAll) {
            currentProduct.getServerInfoStore().syncRoleHistory(pendingDeleteRoles, true);
            // These are hidden only when everything was removed. refreshEditMode below then sets
            // the menu items and the other-role button again from editMode, which is false by
            // then.
            editBar.setVisibility(View.GONE);
            roleLabel.setVisibility(View.GONE);
            completeMenuItem.setVisible(false);
            otherRoleView.setVisibility(View.VISIBLE);
        } else {
            currentProduct.getServerInfoStore().syncRoleHistory(pendingDeleteRoles, false);
        }
        for (LoginRole role : pendingDeleteRoles) {
            selectedRoleIds.remove(role.role.roleid);
        }
        if (adapter.getCount() == 0) {
            finish();
        }
        editMode = false;
        refreshEditMode();
    }

    /**
     * Requests the server-side choice of a role and, on success, stores it as the logged-in role
     * and closes with RESULT_OK. shouldCheckCenterAuth is true from a direct tap. It is false
     * after loginAsRole has just verified the account, and then with_center_auth=1 is sent.
     */
    private void switchToRole(final LoginRole role, boolean shouldCheckCenterAuth) {
        if (thunderPatch != null) {
            Class[] classes = {LoginRole.class, boolean.class};
            if (ThunderUtil.canDrop(new Object[]{role, Boolean.valueOf(shouldCheckCenterAuth)}, classes, this, thunderPatch, false, 22810)) {
                ThunderUtil.dropVoid(new Object[]{role, Boolean.valueOf(shouldCheckCenterAuth)}, classes, this, thunderPatch, false, 22810);
                return;
            }
        }
        ThunderUtil.canTrace(22810);


        // Without an account session nothing can be chosen, so the login-required dialog is shown
        // instead.
        if (LoginManager.getInstance().getUrsAccountInfo(this) == null) {
            showLoginRequiredDialog();
            return;
        }
        // A role from another account cannot be chosen under the current login. The user gets a
        // failure toast and no request is sent.
        if (isDifferentUrs(role)) {
            ToastUtils.showToastText(getContext(), "切换角色失败，请稍后重试");
            return;
        }
        HashMap<String, String> params = new HashMap<>();
        if (!shouldCheckCenterAuth) {
            params.put("with_center_auth", "1");
        }
        // The name and token are captured before the request. The stored LoginRole then records
        // the account that made it.
        final String urs = LoginInformation.getInstance().getDisplayName();
        final String ursAccount = LoginManager.getInstance().getLoginToken(this);

        WebViewHandler.INSTANCE.reset();
        UserRoleApi.INSTANCE.requestChooseRole(currentProduct, role.server.serverid, role.role, params, new BaseHttpCallback(getContext(), true) {
            public static Thunder thunderPatch;

            @Override
            protected void onSuccess(JSONObject j) {
                if (thunderPatch != null) {
                    Class[] classes = {JSONObject.class};
                    if (ThunderUtil.canDrop(new Object[]{j}, classes, this, thunderPatch, false, 22903)) {
                        ThunderUtil.dropVoid(new Object[]{j}, classes, this, thunderPatch, false, 22903);
                        return;
                    }
                }
                ThunderUtil.canTrace(22903);


                // The account is checked again when the response arrives, since the display name
                // is read anew at that moment.
                if (isDifferentUrs(role)) {
                    ToastUtils.showToastText(getContext(), "切换角色失败，请稍后重试");
                } else if (!j.has("role_data")) {
                    ToastUtils.showToastText(getContext(), "角色数据异常");
                } else {
                    Role afterChooseRole = JsonBundleUtils.fromJson(j.optString("role_data"), Role.class);
                    LogHelper.debug("hostnum", "chose role hostnum = " + afterChooseRole.hostnum);
                    String roleLoginId = j.optString("role_login_id");
                    // role_login_id is read with optString, so a missing key yields an empty
                    // string rather than an exception.
                    LoginInformation.getInstance().selectRole(RoleSwitchActivity.this, roleLoginId, new LoginRole(afterChooseRole, role.server).setUrs(urs).setLoginAccount(ursAccount));
                    RoleSwitchActivity.this.currentProduct.getServerInfoStore().kindIds.setValue(j.optString("kindids"));
                    // The caller sees success only on this path; every
                    // other exit leaves the default result.
                    RoleSwitchActivity.this.setResult(RESULT_OK);
                    RoleSwitchActivity.this.finish();
                    ToastUtils.showToastText(getContext(), "切换角色成功");
                    UrsLoginManager.logAppUse();
                }
            }

            @Override
            protected void onError(ApiResponse response) {
                if (thunderPatch != null) {
                    Class[] classes = {ApiResponse.class};
                    if (ThunderUtil.canDrop(new Object[]{response}, classes, this, thunderPatch, false, 22904)) {
                        ThunderUtil.dropVoid(new Object[]{response}, classes, this, thunderPatch, false, 22904);
                        return;
                    }
                }
                ThunderUtil.canTrace(22904);


                if (isDifferentUrs(role)) {
                    ToastUtils.showToastText(getContext(), "切换角色失败，请稍后重试");
                } else if (response.json == null || response.json.optInt("error_type") != 1) {
                    super.onError(response);
                } else {
                    final LoginRole loginRole = role;
                    // In both dialog paths the vanished role is dropped from the saved list. Only
                    // the first listener also starts a fresh login on the current server.
                    DialogHelper.showDialogWithStyle(getContext(), "您已经没有这个角色了\n请点击“继续登录”创建无名少侠\n或更换其他角色", 1, "继续登录", "取消", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            onError(loginRole, dialog, which);
                        }
                    }, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            onDelete(loginRole, dialog, which);
                        }
                    });
                }
            }

            // Starts a login that ignores the recent role, then removes the stale role at once
            // without waiting for the login. Removing the last role finishes the activity, which
            // is why the success handler checks that the activity is not already finishing or
            // destroyed.
            private void onError(LoginRole loginRole, DialogInterface dialog, int which) {
                if (thunderPatch != null) {
                    Class[] classes = {LoginRole.class, DialogInterface.class, int.class};
                    if (ThunderUtil.canDrop(new Object[]{loginRole, dialog, Integer.valueOf(which)}, classes, this, thunderPatch, false, 22906)) {
                        ThunderUtil.dropVoid(new Object[]{loginRole, dialog, Integer.valueOf(which)}, classes, this, thunderPatch, false, 22906);
                        return;
                    }
                }
                ThunderUtil.canTrace(22906);


                RoleSwitchActivity.this.loginToServerIgnoringRecent(RoleSwitchActivity.this.currentProduct.getServerInfoStore().getCurrentServer(), true, new LoginListener() {
                    public static Thunder thunderPatch;

                    @Override
                    public void onLoginSuccess() {
                        if (thunderPatch != null && ThunderUtil.canDrop(new Object[0], null, this, thunderPatch, false, 23491)) {
                            ThunderUtil.dropVoid(new Object[0], null, this, thunderPatch, false, 23491);
                            return;
                        }
                        ThunderUtil.canTrace(23491);


                        if (!RoleSwitchActivity.this.isDestroyed() && !RoleSwitchActivity.this.isFinishing()) {
                            RoleSwitchActivity.this.finish();
                        }
                    }
                });
                RoleSwitchActivity.this.deleteRole(loginRole);
            }

            // Drops the vanished role from the saved list and starts no login.
            private void onDelete(LoginRole loginRole, DialogInterface dialog, int which) {
                if (thunderPatch != null) {
                    Class[] classes = {LoginRole.class, DialogInterface.class, int.class};
                    if (ThunderUtil.canDrop(new Object[]{loginRole, dialog, Integer.valueOf(which)}, classes, this, thunderPatch, false, 22905)) {
                        ThunderUtil.dropVoid(new Object[]{loginRole, dialog, Integer.valueOf(which)}, classes, this, thunderPatch, false, 22905);
                        return;
                    }
                }
                ThunderUtil.canTrace(22905);


                RoleSwitchActivity.this.deleteRole(loginRole);
            }
        });
    }

    /**
     * Verifies the role's account. On success it chooses the role with with_center_auth set. On
     * failure it starts a full login aimed at that account, and closes only if that login
     * succeeds.
     */
    private void loginAsRole(final LoginRole role) {
        if (thunderPatch != null) {
            Class[] classes = {LoginRole.class};
            if (ThunderUtil.canDrop(new Object[]{role}, classes, this, thunderPatch, false, 22808)) {
                ThunderUtil.dropVoid(new Object[]{role}, classes, this, thunderPatch, false, 22808);
                return;
            }
        }
        ThunderUtil.canTrace(22808);


        LoginManager.getInstance().verifyAccount(this, role.role.ursAccount, new LoginListener() {
            public static Thunder thunderPatch;

            @Override
            public void onLoginFail() {
                if (thunderPatch != null && ThunderUtil.canDrop(new Object[0], null, this, thunderPatch, false, 23745)) {
                    ThunderUtil.dropVoid(new Object[0], null, this, thunderPatch, false, 23745);
                    return;
                }
                ThunderUtil.canTrace(23745);


                adapter.notifyDataSetChanged();
                // The target account falls back to urs when ursAccount is empty. The target is set
                // on a clone, so loginOptions itself keeps no target.
                String ursAccount = TextUtils.isEmpty(role.role.ursAccount) ? role.role.urs : role.role.ursAccount;
                loginWithOptions(loginOptions.clone().setTargetUrs(ursAccount), new LoginListener() {
                    public static Thunder thunderPatch;

                    @Override
                    public void onLoginSuccess() {
                        if (thunderPatch != null && ThunderUtil.canDrop(new Object[0], null, this, thunderPatch, false, 22872)) {
                            ThunderUtil.dropVoid(new Object[0], null, this, thunderPatch, false, 22872);
                            return;
                        }
                        ThunderUtil.canTrace(22872);


                        RoleSwitchActivity.this.finish();
                    }
                });
            }

            @Override
            public void onLoginSuccess() {
                if (thunderPatch != null && ThunderUtil.canDrop(new Object[0], null, this, thunderPatch, false, 23744)) {
                    ThunderUtil.dropVoid(new Object[0], null, this, thunderPatch, false, 23744);
                    return;
                }
                ThunderUtil.canTrace(23744);


                adapter.notifyDataSetChanged();
                RoleSwitchActivity.this.switchToRole(role, false);
            }
        });
    }

    /**
     * Sets the two menu items that refreshEditMode and deleteRoles toggle. The delete icon is
     * tinted to match the context.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        if (thunderPatch != null) {
            Class[] classes = {Menu.class};
            if (ThunderUtil.canDrop(new Object[]{menu}, classes, this, thunderPatch, false, 22801)) {
                return (Boolean) ThunderUtil.drop(new Object[]{menu}, classes, this, thunderPatch, false, 22801);
            }
        }
        ThunderUtil.canTrace(22801);


        getMenuInflater().inflate(R.menu.action_role_edit, menu);

        editMenuItem = menu.findItem(R.id.action_edit);
        editMenuItem.setIcon(EquipViewUtils.getTintedDrawableByContext(this, R.drawable.ic_delete));
        completeMenuItem = menu.findItem(R.id.action_complete);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (thunderPatch != null) {
            Class[] classes = {MenuItem.class};
            if (ThunderUtil.canDrop(new Object[]{item}, classes, this, thunderPatch, false, 22802)) {
                return (Boolean) ThunderUtil.drop(new Object[]{item}, classes, this, thunderPatch, false, 22802);
            }
        }
        ThunderUtil.canTrace(22802);


        // Edit turns on selection mode. Complete leaves it and clears the ticks afterwards, so the
        // next edit session starts empty. Other items go to the base class.
        if (item.getItemId() == R.id.action_edit) {
            editMode = true;
            refreshEditMode();
            return true;
        } else if (item.getItemId() != R.id.action_complete) {
            return super.onOptionsItemSelected(item);
        } else {
            editMode = false;
            refreshEditMode();
            selectedRoleIds.clear();
            return true;
        }
    }

    @Override
    protected void onResume() {
        if (thunderPatch != null && ThunderUtil.canDrop(new Object[0], null, this, thunderPatch, false, 22803)) {
            ThunderUtil.dropVoid(new Object[0], null, this, thunderPatch, false, 22803);
            return;
        }
        ThunderUtil.canTrace(22803);


        super.onResume();
        // adapter is set in setupRoleList, and the null check covers the case where that did not
        // run. Redrawing on resume updates the check marks after login changes made elsewhere.
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
        updateTitle();
    }

    @Override
    protected void onDestroy() {
        if (thunderPatch != null && ThunderUtil.canDrop(new Object[0], null, this, thunderPatch, false, 22799)) {
            ThunderUtil.dropVoid(new Object[0], null, this, thunderPatch, false, 22799);
            return;
        }
        ThunderUtil.canTrace(22799);


        // Reports the outcome exactly once per instance, however the screen closed. The listener
        // hears success if any role is logged in at that moment and cancel otherwise.
        super.onDestroy();
        if (loginListener != null) {
            if (LoginInformation.getInstance().hasLoggedInRole()) {
                loginListener.onLoginSuccess();
            } else {
                loginListener.onLoginCancel();
            }
        }
    }
}
