/*
 * Opens with the caller's current type id in "curTypeId" and asks FeedBackRequests for the report
 * types. When the answer arrives, it fills a single-choice list with their names. The parsed
 * models sit in types in the same order as the names, so a tapped position maps straight to its
 * model. That model is returned with RESULT_OK before the page finishes. A failed request only
 * shows a toast and leaves the list empty.
 */
package com.netease.cc.activity.more.feedback;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.Toast;

import com.netease.cc.activity.more.feedback.model.FeedBackTypeModel;
import com.netease.cc.activity.more.feedback.request.FeedBackRequests;
import com.netease.cc.base.net.http.callback.ResponseCallback;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/** Lists the server's report types (the current one checked); the picked type goes back as "typeModel". */
public class FeedBackTypeActivity extends Activity {
    final List<FeedBackTypeModel> types = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ListView list = new ListView(this);
        list.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
        setContentView(list);
        String current = getIntent().getStringExtra("curTypeId");
        FeedBackRequests.fetchReportTypes(new ResponseCallback() {
            @Override
            public void onResponse(JSONObject response, int statusCode) {
                // A missing data array gives no rows rather than an error.
                JSONArray data = response.optJSONArray("data");
                List<String> names = new ArrayList<>();
                for (int i = 0; data != null && i < data.length(); i++) {
                    JSONObject item = data.optJSONObject(i);
                    FeedBackTypeModel type = new FeedBackTypeModel();
                    // optString gives an empty string for an absent key, so each model gets
                    // non-null id, name and template.
                    type.id = item.optString("report_identity");
                    type.name = item.optString("report_name");
                    type.template = item.optString("template_text");
                    types.add(type);
                    names.add(type.name);
                }
                list.setAdapter(new ArrayAdapter<>(FeedBackTypeActivity.this, android.R.layout.simple_list_item_single_choice, names));
                for (int i = 0; i < types.size(); i++) {
                    // The row whose id matches the current type is checked in advance; with no
                    // match or no current id, no row is checked.
                    if (types.get(i).id.equals(current)) list.setItemChecked(i, true);
                }
            }

            @Override
            public void onError(Exception error, int statusCode) {
                Toast.makeText(FeedBackTypeActivity.this, "Could not load report types, please try again later", Toast.LENGTH_SHORT).show();
            }
        }, true);
        list.setOnItemClickListener((parent, view, position, id) -> {
            setResult(RESULT_OK, new Intent().putExtra("typeModel", types.get(position)));
            finish();
        });
    }
}
