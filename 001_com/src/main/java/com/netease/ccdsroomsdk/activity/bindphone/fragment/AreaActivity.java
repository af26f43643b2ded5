/*
 * Builds a plain list of calling areas from two parallel string arrays, returns the tapped row's
 * code and name to the caller as the activity result, then closes.
 */
package com.netease.ccdsroomsdk.activity.bindphone.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.netease.cc.sdkwrapper.R;

/** Picks the calling area of a phone number; hands back its code and name. */
public class AreaActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String[] names = getResources().getStringArray(R.array.ccgroomsdk__area_names);
        String[] codes = getResources().getStringArray(R.array.ccgroomsdk__area_codes);
        // The loop runs over names and reads codes at the same index, so codes needs at least as
        // many entries, in the same order. A row reads as the name, two spaces, then "+" and the
        // code.
        String[] rows = new String[names.length];
        for (int i = 0; i < names.length; i++) {
            rows[i] = names[i] + "  +" + codes[i];
        }
        ListView list = new ListView(this);
        list.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, rows));
        list.setOnItemClickListener((parent, view, position, id) -> {
            // The "area_code" extra carries the bare code, without the "+" shown in the row.
            setResult(RESULT_OK, new Intent().putExtra("area_code", codes[position]).putExtra("area_name", names[position]));
            finish();
        });
        setContentView(list);
    }
}
