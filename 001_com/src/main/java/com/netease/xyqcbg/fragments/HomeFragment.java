/*
 * Loads the server's home recommendations one page at a time into a list that this fragment keeps.
 * A scroll listener reports the scroll depth to the host and asks for the next page once the last
 * row is visible. A request is started only when none is in flight and the last page has not been
 * reached. Results are appended to the list and redraw the adapter. The host activity is reached
 * only when it implements Callback, which each call checks.
 */
package com.netease.xyqcbg.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.netease.cbg.R;
import com.netease.cbg.common.ProductContext;
import com.netease.cbg.common.ProductFactory;
import com.netease.cbg.models.Equip;
import com.netease.xyqcbg.net.BaseHttpCallback;
import com.netease.xyqcbg.statis.action.ScanAction;
import com.netease.xyqcbg.viewholders.NewEquipHolder;

import account.login.EquipHelper;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The home tab of the xyq main screen: the equips the server recommends for the home page, page
 * after page as the list is scrolled. The host (a Callback) is told when the list is scrolled far
 * enough for its home tab to turn into "back to top", and when the page shows or hides.
 */
public class HomeFragment extends BaseTabFragment {
    /** Rows scrolled past before the home tab offers "back to top". */
    private static final int TOP_TAB_ROWS = 10;

    /**
     * Implemented by the host activity; only updateTopTab and updateTopTabState are called here.
     */
    public interface Callback {
        void onTabPairChanged(int oldPos, int newPos);

        void updateTopTab(boolean show, boolean atTop);

        void updateTopTabState(boolean show);

        void onTextChanged(String text);
    }

    /**
     * A field of the fragment rather than the view, so it survives view recreation, and
     * onViewCreated then skips the reload.
     */
    private final List<Equip> equips = new ArrayList<>();
    private RecyclerView listView;
    /**
     * Number of pages loaded so far; the next request asks for page + 1, so the first request is
     * page 1.
     */
    private int page;
    /**
     * True while a request is in flight; blocks duplicate requests caused by repeated scroll
     * events.
     */
    private boolean loading;
    /**
     * Once set, no more pages are requested for this fragment.
     */
    private boolean lastPage;

    public static HomeFragment newInstance() {
        return new HomeFragment();
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        listView = new RecyclerView(inflater.getContext());
        listView.setLayoutManager(new LinearLayoutManager(inflater.getContext()));
        listView.setAdapter(new EquipAdapter());
        listView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                LinearLayoutManager manager = (LinearLayoutManager) recyclerView.getLayoutManager();
                // The second argument is true once at least 10 rows are above the top of the
                // screen: first visible row 12 gives true, row 9 gives false.
                int first = manager.findFirstVisibleItemPosition();
                if (getActivity() instanceof Callback) {
                    ((Callback) getActivity()).updateTopTab(isResumed(), first >= TOP_TAB_ROWS);
                }
                // Fires when the last row is on screen: with 20 rows, a last visible index of 19
                // loads more. With an empty list the bound is -1, so any scroll triggers a load.
                if (manager.findLastVisibleItemPosition() >= equips.size() - 1) {
                    loadNextPage();
                }
            }
        });
        return listView;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Only loads the first page when there are no rows yet, which avoids a second load after
        // the view is recreated.
        if (equips.isEmpty()) {
            loadNextPage();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Tells the host this page is visible; onPause reports the opposite.
        if (getActivity() instanceof Callback) {
            ((Callback) getActivity()).updateTopTabState(true);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (getActivity() instanceof Callback) {
            ((Callback) getActivity()).updateTopTabState(false);
        }
    }

    public void scrollToTop() {
        // listView is null until onCreateView has run.
        if (listView != null) {
            listView.scrollToPosition(0);
        }
    }

    private void loadNextPage() {
        // getContext is null while the fragment is detached, so no request starts then.
        if (loading || lastPage || getContext() == null) {
            return;
        }
        loading = true;
        ProductFactory factory = ProductContext.getOrCreateFactory("xyq");
        Map<String, String> params = new HashMap<>();
        params.put("page", String.valueOf(page + 1));
        // The same scan action is passed when a row is opened, so both carry the same location
        // key.
        params.put("view_loc", ScanAction.DEFAULT.getRawKey());
        factory.getHttpClient().newRequest(factory.getConfig().getRecommdHttpUrl("recommend.py?act=recommd_home"), params,
                new BaseHttpCallback(getContext()) {
                    @Override
                    protected void onSuccess(JSONObject result) {
                        try {
                            // A parse failure adds no rows, but the page count still advances
                            // below.
                            equips.addAll(EquipHelper.parseEquipListFromObject(result, false));
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        page++;
                        // A missing key counts as the last page, which stops further loads.
                        lastPage = result.optBoolean("is_last_page", true);
                        // A full refresh, because the appended rows are not tracked as a range.
                        listView.getAdapter().notifyDataSetChanged();
                    }

                    @Override
                    protected void onFinish() {
                        super.onFinish();
                        // The flag is cleared only here; no further page can start until this has
                        // run.
                        loading = false;
                    }
                }).execute();
    }

    private class EquipAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_item_equip_new_sales, parent, false);
            // The sale time is hidden because this list shows recommendations, not new sales.
            view.findViewById(R.id.tv_sale_time).setVisibility(View.GONE);
            // The row's holder is kept as the view tag; the ViewHolder itself is an empty
            // anonymous subclass, since RecyclerView.ViewHolder is abstract.
            view.setTag(NewEquipHolder.createEquipViewHolder(view.findViewById(R.id.equip_container)));
            return new RecyclerView.ViewHolder(view) {
            };
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            Equip equip = equips.get(position);
            ((NewEquipHolder) holder.itemView.getTag()).setEquip(equip);
            // The click handler is set again on every bind, so each reused view opens the equip it
            // currently shows.
            holder.itemView.setOnClickListener(v -> EquipHelper.openEquipDetail(v.getContext(), equip, ScanAction.DEFAULT));
        }

        @Override
        public int getItemCount() {
            return equips.size();
        }
    }
}
