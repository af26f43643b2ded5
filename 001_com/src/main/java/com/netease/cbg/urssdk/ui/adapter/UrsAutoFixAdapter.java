/*
 * Suggests complete email addresses while the user types an account name, pairing the text before
 * the "@" with the fixed domains in URS_SUFFIX. setText rebuilds the filtered domain list and
 * getItem builds each suggestion from it, so setText has to run before the list reads items.
 */
package com.netease.cbg.urssdk.ui.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.netease.cbg.urssdk.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class UrsAutoFixAdapter extends BaseAdapter {

    public static final List<String> URS_SUFFIX = Arrays.asList(
            "163.com",
            "126.com",
            "yeah.net",
            "qq.com",
            "sina.com",
            "gmail.com"
    );

    private Context context;
    private String text;
    private List<String> suffixes;

    public UrsAutoFixAdapter(Context context) {
        this.context = context;
        suffixes = new ArrayList<>();
        suffixes.addAll(URS_SUFFIX);
    }

    @Override
    public int getCount() {
        // Empty or null text shows no rows, even though the constructor fills the list with all
        // domains.
        return TextUtils.isEmpty(text) ? 0 : suffixes.size();
    }

    public void setText(String text) {
        this.text = text;
        suffixes.clear();
        if (TextUtils.isEmpty(this.text)) {
            return;
        }
        if (this.text.contains("@")) {
            // Everything after the first "@" counts as the domain part, so "a@b@c" looks for
            // domains starting with "b@c".
            String tail = this.text.substring(this.text.indexOf("@") + 1, this.text.length());
            if (TextUtils.isEmpty(tail)) {
                suffixes.addAll(URS_SUFFIX);
            } else {
                for (String suffix : URS_SUFFIX) {
                    if (suffix.startsWith(tail) && !TextUtils.equals(tail, suffix)) {
                        suffixes.add(suffix);
                    }
                }
            }
        } else {
            suffixes.addAll(URS_SUFFIX);
        }
    }

    @Override
    public String getItem(int position) {
        return buildSuggestion(suffixes.get(position));
    }

    private String buildSuggestion(String suffix) {
        return !TextUtils.isEmpty(this.text)
                ? (this.text.contains("@")
                ? this.text.substring(0, this.text.indexOf("@")) + "@" + suffix :
                this.text + "@" + suffix)
                : "@" + suffix;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.urs_list_item_urs_fix, parent, false);
        }
        TextView tvUrs = (TextView) convertView.findViewById(R.id.tv_urs);
        tvUrs.setText(getItem(position));
        return convertView;
    }
}
