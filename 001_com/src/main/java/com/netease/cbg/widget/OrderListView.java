/*
 * A FrameLayout that stacks a ListView and an empty-text TextView, both driven by the orders list.
 * load requests path with params through ApiClient, flattens the array under listKey() into string
 * maps and replaces orders. It then refreshes the adapter and shows the empty text when no rows
 * came back. A tap copies the intent given to setIntent and adds the tapped map through putExtras.
 * Subclasses change only listKey and putExtras, as EquipListView does with "equips".
 */
package com.netease.cbg.widget;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.loopj.android.http.RequestParams;
import com.netease.cbg.net.JsonResponseHandler;
import com.netease.cbg.network.ApiClient;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

/**
 * The older pages' order list: the orders that the request answers (its "orders", each a flat
 * object), a row each (name; price and status); a tap opens the page's intent with the order as
 * "equip_info". No entry shows the page's empty text.
 */
public class OrderListView extends FrameLayout {
    protected final Activity activity;
    private final RequestParams params;
    private final String path;
    private final ListView listView;
    private final TextView emptyView;
    private final List<HashMap<String, String>> orders = new ArrayList<>();
    private Intent intent;

    public OrderListView(Context context, RequestParams params, String path) {
        super(context);
        // The context must be an Activity. It starts the opened page and is handed to the loading
        // response handler.
        this.activity = (Activity) context;
        this.params = params;
        this.path = path;
        listView = new ListView(context);
        emptyView = new TextView(context);
        // Hidden until a load answers with no rows.
        emptyView.setVisibility(GONE);
        addView(listView);
        addView(emptyView);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // setIntent must have been called before any tap. Copying the template keeps each
                // tap's extras off the shared intent.
                Intent open = new Intent(intent);
                putExtras(open, orders.get(position));
                activity.startActivity(open);
            }
        });
    }

    /** The opened page's extras for a tapped order. */
    protected void putExtras(Intent open, HashMap<String, String> order) {
        open.putExtra("equip_info", order);
    }

    /** The answer's list. */
    protected String listKey() {
        return "orders";
    }

    public void setEmptyResultText(String text) {
        emptyView.setText(text);
    }

    public void setIntent(Intent intent) {
        this.intent = intent;
    }

    public void load() {
        // Only onSuccess is overridden here. Each success replaces the rows rather than appending
        // to them.
        ApiClient.request(path, params, new JsonResponseHandler(activity, "加载中...") {
            @Override
            public void onSuccess(JSONObject response) {
                orders.clear();
                // A missing array gives null from optJSONArray, which flat turns into an empty
                // list, so the empty text shows.
                orders.addAll(flat(response.optJSONArray(listKey())));
                adapter.notifyDataSetChanged();
                emptyView.setVisibility(orders.isEmpty() ? VISIBLE : GONE);
            }
        });
    }

    /** Each object of the array as a map of its values' texts (as the older pages read them). */
    public static List<HashMap<String, String>> flat(JSONArray array) {
        // Example: {"equip_name":"A","price":12,"note":null} becomes the map equip_name→"A",
        // price→"12", note→null. Nested values become their JSON text.
        List<HashMap<String, String>> list = new ArrayList<>();
        for (int i = 0; array != null && i < array.length(); i++) {
            JSONObject o = array.optJSONObject(i);
            HashMap<String, String> m = new HashMap<>();
            for (Iterator<String> keys = o.keys(); keys.hasNext(); ) {
                String key = keys.next();
                m.put(key, o.isNull(key) ? null : o.optString(key));
            }
            list.add(m);
        }
        return list;
    }

    /**
     * Field initializers run before the constructor body, so this adapter already exists when the
     * constructor calls setAdapter.
     */
    private final BaseAdapter adapter = new BaseAdapter() {
        @Override
        public int getCount() {
            return orders.size();
        }

        @Override
        public Object getItem(int position) {
            return orders.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Reuses a recycled row when there is one; otherwise it inflates the platform's
            // two-line item.
            View row = convertView != null ? convertView : inflate(getContext(), android.R.layout.simple_list_item_2, null);
            // Line one shows equip_name. Line two shows "￥" with price_desc, then two spaces and
            // the status when order_status_desc is present. For example, "100" with status S gives
            // "￥100  S"; without a status it gives "￥100".
            HashMap<String, String> order = orders.get(position);
            ((TextView) row.findViewById(android.R.id.text1)).setText(order.get("equip_name"));
            ((TextView) row.findViewById(android.R.id.text2)).setText("￥" + order.get("price_desc")
                    + (order.get("order_status_desc") == null ? "" : "  " + order.get("order_status_desc")));
            return row;
        }
    };
}
