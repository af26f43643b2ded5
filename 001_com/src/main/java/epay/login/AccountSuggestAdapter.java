/*
 * Builds email suggestions for a dropdown. The filter splits the typed text at its first '@' into
 * a name and a host prefix, then pairs the name with each configured host that starts with that
 * prefix. publishResults then replaces the adapter's items with the suggestions that
 * performFiltering computed, so the adapter holds only the latest published list.
 */
package epay.login;

import android.content.Context;
import android.widget.ArrayAdapter;
import android.widget.Filter;

import java.util.ArrayList;
import java.util.List;

/** Completes a typed mail name with each mail host ("name" → "name@host"). */
public class AccountSuggestAdapter extends ArrayAdapter<String> {
    private final List<String> mailHosts;

    public AccountSuggestAdapter(Context context, List<String> mailHosts) {
        super(context, android.R.layout.simple_dropdown_item_1line, new ArrayList<>());
        this.mailHosts = mailHosts;
    }

    @Override
    public Filter getFilter() {
        return new Filter() {
            @Override
            protected FilterResults performFiltering(CharSequence constraint) {
                List<String> suggestions = new ArrayList<>();
                String typed = constraint == null ? "" : constraint.toString();
                // Only the first '@' splits the text: "a@b@c" gives the name "a" and the host
                // prefix "b@c", which matches only a host that starts with "b@c".
                int at = typed.indexOf('@');
                String name = at < 0 ? typed : typed.substring(0, at);
                String hostPart = at < 0 ? "" : typed.substring(at + 1);
                // An empty name, from empty input or text that starts with '@', gives no
                // suggestions. An empty host prefix matches every non-empty host, so "tom" becomes
                // "tom@" plus each host, with no duplicates.
                if (!name.isEmpty()) {
                    for (String host : mailHosts) {
                        if (!host.isEmpty() && host.startsWith(hostPart) && !suggestions.contains(name + "@" + host)) {
                            suggestions.add(name + "@" + host);
                        }
                    }
                }
                FilterResults results = new FilterResults();
                results.values = suggestions;
                results.count = suggestions.size();
                return results;
            }

            @Override
            @SuppressWarnings("unchecked")
            protected void publishResults(CharSequence constraint, FilterResults results) {
                clear();
                if (results.values != null) {
                    addAll((List<String>) results.values);
                }
                notifyDataSetChanged();
            }
        };
    }
}
