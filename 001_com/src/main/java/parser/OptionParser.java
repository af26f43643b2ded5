/*
 * Turns a JSON array of options into SolbeLiaGroup and SolbeLiaItem objects for a picker.
 * parseSelectGroups looks at the first option to choose between two forms. In the grouped form
 * each option carries a values array. The flat form becomes a single group with no name.
 */
package parser;

import com.netease.cbg.condition.solbelia.SolbeLiaGroup;
import com.netease.cbg.condition.solbelia.SolbeLiaItem;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * Reads a condition's "options" into picker groups: an option with "values" is a group named by
 * its group_name; plain options ({label, pinyin, value}) are items.
 */
public class OptionParser {

    public static ArrayList<SolbeLiaGroup> parseGroups(JSONArray options) throws JSONException {
        ArrayList<SolbeLiaGroup> groups = new ArrayList<>();
        // A null array gives an empty list, and entries that are not objects are skipped.
        for (int i = 0; options != null && i < options.length(); i++) {
            JSONObject option = options.optJSONObject(i);
            if (option == null) {
                continue;
            }
            SolbeLiaGroup group = new SolbeLiaGroup();
            // A missing group_name leaves the name null, and that name is copied into each of the
            // group's items.
            group.name = option.optString("group_name", null);
            group.selectItems = parseItems(option.optJSONArray("values"), group.name);
            groups.add(group);
        }
        return groups;
    }

    /** Grouped options give their groups; plain options give one unnamed group. */
    public static List<SolbeLiaGroup> parseSelectGroups(JSONArray options) throws JSONException {
        JSONObject first = options == null ? null : options.optJSONObject(0);
        // Only the first entry decides the form: [{"group_name":"A","values":[...]}] is read as
        // grouped, while [{"label":"x"}] is read as flat.
        if (first != null && first.has("values")) {
            return parseGroups(options);
        }
        List<SolbeLiaGroup> groups = new ArrayList<>();
        SolbeLiaGroup group = new SolbeLiaGroup();
        group.selectItems = parseItems(options, null);
        groups.add(group);
        return groups;
    }

    public static List<SolbeLiaItem> parseItems(JSONArray options, String groupName) {
        List<SolbeLiaItem> items = new ArrayList<>();
        for (int i = 0; options != null && i < options.length(); i++) {
            JSONObject option = options.optJSONObject(i);
            if (option == null) {
                continue;
            }
            SolbeLiaItem item = new SolbeLiaItem();
            // Missing keys give empty strings rather than null.
            item.name = option.optString("label");
            item.pinyin = option.optString("pinyin");
            item.value = option.optString("value");
            item.groupName = groupName;
            items.add(item);
        }
        return items;
    }
}
