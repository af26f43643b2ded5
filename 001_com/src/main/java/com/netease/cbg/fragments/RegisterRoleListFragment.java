/*
 * Fills a RegisterRoleAdapter in a ListView built in code. onViewCreated calls refresh, which
 * requests page 1, and reaching the end of the list asks for loadedPage + 1. Each response goes to
 * onPageLoaded, which replaces or appends rows and then sets loadedPage and lastPage. The loading
 * flag is set in loadPage and cleared in the callback's onFinish, so only one page request runs at
 * a time. Row actions send their request through postAndRefresh, which reloads from page 1 once it
 * succeeds.
 */
package com.netease.cbg.fragments;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ListView;

import androidx.annotation.Nullable;

import com.netease.cbg.activities.ConsignmentSaleActivity;
import com.netease.cbg.adapter.RegisterRoleAdapter;
import com.netease.cbg.common.CgiActions;
import com.netease.cbg.models.Role;
import com.netease.cbg.common.GsonHolder;
import com.netease.cbgbase.utils.DialogHelper;
import com.netease.xyqcbg.net.BaseHttpCallback;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * One tab of the user's registered roles (0 all, 1 registering, 2 registered, 3 cancelled: the
 * status query of my_register_roles, as MyRegisterActivity.start maps it), paged as the list
 * scrolls to its end. Row buttons cancel, register again or open the consignment page.
 */
public class RegisterRoleListFragment extends CbgBaseFragment implements RegisterRoleAdapter.OnRoleActionListener {

    /**
     * Tab status. 0, which is also the default when arguments are missing, is left out of the
     * request.
     */
    private int status;
    private RegisterRoleAdapter adapter;
    /**
     * Last page applied to the adapter. It is 0 after refresh, so the first page requested is 1.
     */
    private int loadedPage;
    private boolean loading;
    /**
     * Set once a page comes back empty or flagged is_last_page. It stops loadPage until the next
     * refresh.
     */
    private boolean lastPage;

    public static RegisterRoleListFragment newInstance(int status) {
        RegisterRoleListFragment fragment = new RegisterRoleListFragment();
        Bundle args = new Bundle();
        args.putInt("status", status);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        status = getArguments() != null ? getArguments().getInt("status") : 0;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        ListView listView = new ListView(inflater.getContext());
        adapter = new RegisterRoleAdapter(inflater.getContext(), product);
        adapter.setListener(this);
        listView.setAdapter(adapter);
        listView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // This fires on layout as well as on scrolling, whenever the last row is visible.
                // For example, with 20 rows, first visible 15 and 5 visible, 20 >= 20, so page
                // loadedPage + 1 is requested. The loading flag keeps repeated calls from sending
                // it twice. An empty list never triggers here; its first page comes from refresh.
                if (totalItemCount > 0 && firstVisibleItem + visibleItemCount >= totalItemCount) {
                    loadPage(loadedPage + 1);
                }
            }
        });
        return listView;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        refresh();
    }

    public void refresh() {
        // loading is cleared too, so page 1 is requested even while an earlier page request is
        // still open.
        loadedPage = 0;
        lastPage = false;
        loading = false;
        loadPage(1);
    }

    private void loadPage(final int page) {
        // Returns silently when a request is open, the end was reached, or there is no product or
        // context.
        if (loading || lastPage || product == null || getContext() == null) {
            return;
        }
        loading = true;
        Map<String, String> params = new HashMap<>();
        params.put("page", String.valueOf(page));
        if (status > 0) {
            params.put("status", String.valueOf(status));
        }
        product.getHttp().getApi(CgiActions.ACT_MY_REGISTER_ROLES, params, new BaseHttpCallback(getContext()) {
            @Override
            protected void onSuccess(JSONObject result) {
                onPageLoaded(page, result);
            }

            @Override
            protected void onFinish() {
                super.onFinish();
                // Releases the guard so the next scroll to the end can request again.
                loading = false;
            }
        });
    }

    private void onPageLoaded(int page, JSONObject result) {
        // No adapter exists until onCreateView has run.
        if (adapter == null) {
            return;
        }
        JSONArray array = result.optJSONArray("roles");
        // A missing roles array counts as an empty page. The parsed Role array is copied into a
        // resizable ArrayList.
        List<Role> roles = array == null ? new ArrayList<Role>()
                : new ArrayList<>(Arrays.asList(GsonHolder.getGson().fromJson(array.toString(), Role[].class)));
        // Page 1 replaces the rows, as after a refresh, and later pages append.
        if (page == 1) {
            adapter.setDatas(roles);
        } else {
            adapter.addAll(roles);
        }
        adapter.notifyDataSetChanged();
        loadedPage = page;
        // An empty page ends paging even without is_last_page, so further scrolling at the end
        // sends nothing.
        lastPage = roles.isEmpty() || result.optBoolean("is_last_page");
    }

    private void postAndRefresh(String api, Map<String, String> params) {
        // Only onSuccess is handled, so the list is not reloaded when the request fails.
        product.getHttp().getApi(api, params, new BaseHttpCallback(getContext(), "处理中...") {
            @Override
            protected void onSuccess(JSONObject result) {
                refresh();
            }
        });
    }

    @Override
    public void onTakeBack(final Role role) {
        String tip = product.getConfig().tipTakeBackRole.value();
        final Map<String, String> params = new HashMap<>();
        params.put("agent_id", role.agent_id);
        // With no configured tip, the cancel is sent at once. Otherwise only the dialog's confirm
        // button sends it.
        if (TextUtils.isEmpty(tip)) {
            postAndRefresh(CgiActions.ACT_CANCEL_REGISTER_ROLE, params);
            return;
        }
        DialogHelper.showConfirmDialog(getContext(), tip, "确定",
                (dialog, which) -> postAndRefresh(CgiActions.ACT_CANCEL_REGISTER_ROLE, params));
    }

    @Override
    public void onReRegister(Role role) {
        Map<String, String> params = new HashMap<>();
        // Registers the role again by roleid and serverid, then reloads the list on success.
        params.put("roleid", role.roleid);
        params.put("serverid", String.valueOf(role.serverid));
        postAndRefresh(CgiActions.ACT_REGISTER_ROLE, params);
    }

    @Override
    public void onAgent(Role role) {
        ConsignmentSaleActivity.openPage(getContext(), role);
    }
}
