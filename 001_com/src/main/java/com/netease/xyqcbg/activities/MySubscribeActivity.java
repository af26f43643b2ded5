/*
 * Lists the user's subscriptions by name and opens the equip list of the one tapped. Each time the
 * page comes to the foreground the list is fetched again. The subscriptions list and the adapter
 * rows are filled together in the same order, so a row's position indexes the matching JSON
 * object.
 */
package com.netease.xyqcbg.activities;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import androidx.annotation.NonNull;

import com.netease.cbg.R;
import com.netease.cbg.activities.CbgBaseActivity;
import com.netease.cbg.http.cbgapi.SubscribeApi;
import com.netease.xyqcbg.net.BaseHttpCallback;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * The buyer's subscriptions (我的订阅): the list the server keeps for the user (its "values", each
 * with an id and a name). A tap opens the equips that match that subscription (its data, as the
 * subscription list screen reads it).
 */
public class MySubscribeActivity extends CbgBaseActivity {
    /**
     * Parallel to the adapter rows: index i here is the subscription behind row i.
     */
    private final List<JSONObject> subscriptions = new ArrayList<>();
    private ArrayAdapter<String> adapter;

    public static void show(Activity activity) {
        if (activity != null) {
            activity.startActivity(new Intent(activity, MySubscribeActivity.class));
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ListView listView = (ListView) getLayoutInflater().inflate(R.layout.common_list_view, null);
        setContentView(listView);
        setTitle("我的订阅");
        adapter = new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, new ArrayList<>());
        listView.setAdapter(adapter);
        // position maps into subscriptions only because onSuccess adds to both lists in the same
        // order and skips the same entries.
        listView.setOnItemClickListener((parent, view, position, id) -> openSubscription(subscriptions.get(position)));
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Loading in onResume rather than onCreate fetches again whenever the page is shown, for
        // instance after returning from a subscription's equip list.
        loadSubscriptions();
    }

    private void loadSubscriptions() {
        SubscribeApi.INSTANCE.queryUserSubscribe(currentProduct, new BaseHttpCallback(this, true) {
            @Override
            protected void onSuccess(@NonNull JSONObject data) {
                // Both are cleared together so the indexes stay aligned after a reload.
                subscriptions.clear();
                adapter.clear();
                JSONArray values = data.optJSONArray("values");
                // values is checked on each pass, so a response without "values" leaves the page
                // empty.
                for (int i = 0; values != null && i < values.length(); i++) {
                    JSONObject item = values.optJSONObject(i);
                    if (item == null) continue;
                    subscriptions.add(item);
                    adapter.add(item.optString("name"));
                }
            }
        });
    }

    private void openSubscription(JSONObject subscription) {
        Intent intent = new Intent(this, SubscribeEquipListActivity.class);
        // The whole subscription object is handed over as a JSON string.
        intent.putExtra("key_subscribe_data", subscription.toString());
        startActivity(intent);
    }
}
