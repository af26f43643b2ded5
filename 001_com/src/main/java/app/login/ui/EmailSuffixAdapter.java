/*
 * Suggests full email addresses while the user types. updateInput filters a fixed domain list
 * against the text after "@", and each row shows the typed part before "@" joined to one suggested
 * domain. Empty input gives no rows.
 */
package app.login.ui;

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

public class EmailSuffixAdapter extends BaseAdapter {

    /**
     * Suggestions appear in the order of this list.
     */
    public final static List<String> domains = Arrays.asList(
            "163.com", "126.com", "yeah.net", "qq.com", "sina.com", "gmail.com");

    private Context context;
    private String input;
    private List<String> suggestions;

    public EmailSuffixAdapter(Context context) {
        this.context = context;
        suggestions = new ArrayList<>();
        suggestions.addAll(domains);
    }

    private String appendDomain(String domain) {
        if (!TextUtils.isEmpty(input)) {
            if (input.contains("@")) {
                String temp = input.substring(0, input.indexOf("@"));
                return temp + "@" + domain;
            }

            return input + "@" + domain;
        }

        return "@" + domain;
    }

    /**
     * Must be called on each text change; it rebuilds suggestions but notifies no observers, so
     * the caller triggers the redraw.
     */
    public void updateInput(String input) {
        this.input = input;
        suggestions.clear();
        if (TextUtils.isEmpty(this.input)) {
            return;
        }

        if (this.input.contains("@")) {
            String domainInput = input.substring(input.indexOf("@") + 1, input.length());
            if (TextUtils.isEmpty(domainInput)) {
                suggestions.addAll(domains);
            } else {
                for (String suggestion : domains) {
                    if (suggestion.startsWith(domainInput) && !TextUtils.equals(domainInput, suggestion))
                        suggestions.add(suggestion);
                }
            }
        } else {
            suggestions.addAll(domains);
        }
    }

    @Override
    public int getCount() {
        // The constructor loads every domain, but no row shows until the input is non-empty.
        return TextUtils.isEmpty(input) ? 0 : suggestions.size();
    }

    @Override
    public String getItem(int position) {
        String domain = suggestions.get(position);
        return appendDomain(domain);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Reuses recycled row views and only rebinds the text.
        if (convertView == null)
            convertView = LayoutInflater.from(context).inflate(R.layout.urs_list_item_urs_fix, parent, false);
        TextView view = (TextView) convertView.findViewById(R.id.tv_urs);
        view.setText(getItem(position));
        return convertView;
    }
}
