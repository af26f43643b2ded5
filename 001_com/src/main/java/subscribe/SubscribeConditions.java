/*
 * Loads a subscription-conditions JSON config into a list of SubscribeItem entries, preferring
 * text supplied by the product config and falling back to the parent's readContent, then resolves
 * subscribe keys and search types against those entries. Condition templates come from a product
 * factory's default config, keyed by the resolved search type, are built into BaseCondition
 * objects and cached per requested search type. createConditions fills those templates from a
 * saved subscription's JSON, may put a server condition in front, and returns fresh copies that
 * carry args. appendConditions turns such a list into a space-joined description. Lookups find
 * nothing while items is still null.
 */
package subscribe;

import android.content.Context;
import android.text.TextUtils;

import com.netease.cbg.common.ProductContext;
import com.netease.cbg.condition.BaseCondition;
import com.netease.cbg.config.ProductResourceHandler;
import com.netease.cbg.config.StaticFileConfig;
import com.netease.cbg.kylin.ThunderUtil;
import com.netease.cbg.kylin.model.Thunder;
import com.netease.cbgbase.utils.CollectionUtils;
import com.netease.cbgbase.utils.JsonBundleUtils;
import com.netease.cbgbase.utils.UrlUtils;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SubscribeConditions extends StaticFileConfig {

    /**
     * Parsed entries of the config's "list" array, in file order; null until loadContent runs,
     * then replaced by a new list on each load.
     */
    private List<SubscribeItem> items;
    private JSONObject defaultConfig;
    /**
     * Keyed by the searchType argument given to getConditions, not by the resolved type; the
     * stored lists are the same instances later mutated by createConditions.
     */
    private Map<String, List<BaseCondition>> conditionCache = new HashMap<>();
    private String productId;
    private ProductContext productSession;

    public JSONObject getDefaultConfig() {
        return defaultConfig;
    }

    /**
     * Fields are assigned before start() so that loading, if start triggers it, can read productId
     * and productSession.
     */
    public SubscribeConditions(ProductContext productSession, String productId) {
        super(ProductResourceHandler.instance.getConfigPath(productId, "subscribe_conditions.json"));
        this.productId = productId;
        this.productSession = productSession;
        start();
    }

    @Override
    public void loadContent() throws JSONException, IOException {
        // When the static thunder hook is set and ThunderUtil.canDrop accepts the call, the body
        // is skipped and ThunderUtil supplies the result; every method below opens with the same
        // guard.
        if (thunder != null && ThunderUtil.canDrop(new Object[0], null, this, thunder, false, 21915)) {
            ThunderUtil.dropVoid(new Object[0], null, this, thunder, false, 21915);
            return;
        }
        ThunderUtil.canTrace(21915);
        super.loadContent();
        ProductContext factory = ProductContext.getOrCreateFactory(productId);
        factory.appendConditionMappings();
        // Items and cache are reset together, because cached conditions were built from the
        // previous defaultConfig.
        items = new ArrayList<>();
        conditionCache.clear();
        JSONArray jsonArray = getJson().optJSONArray("list");
        // The template source depends on the factory: its default filter when isXyq, otherwise its
        // cached config.
        if (factory.isXyq()) {
            defaultConfig = factory.getDefaultFilter().getConditions();
        } else {
            defaultConfig = factory.getCachedConfig().getConditions();
        }
        // A missing or empty "list" leaves items as an empty list, so the lookups return null by
        // finding no match rather than through their items == null checks.
        if (jsonArray == null || jsonArray.length() <= 0) {
            return;
        }
        for (int i = 0, size = jsonArray.length(); i < size; i++) {
            // getString throws JSONException for a missing name or key, which ends the load with
            // items holding only the entries parsed before it.
            JSONObject itemObj = jsonArray.getJSONObject(i);
            SubscribeItem item = new SubscribeItem();
            item.name = itemObj.getString("name");
            item.key = itemObj.getString("key");
            item.locked = itemObj.optBoolean("lock");
            item.icon = itemObj.optString("icon");
            item.lockIcon = itemObj.optString("icon_lock");
            item.searchType = itemObj.optString("search_type");
            // Falls back to 4 when the entry has no min_valid_condition_count.
            item.minValidConditionCount = itemObj.optInt("min_valid_condition_count", 4);
            // These two fields are read as strings and parsed by JsonBundleUtils into lists of
            // strings.
            item.subSearchTypes = JsonBundleUtils.parseList(itemObj.optString("sub_search_types"), String[].class);
            item.hideDeleteLabels = JsonBundleUtils.parseList(itemObj.optString("hide_delete_labels"), String[].class);
            items.add(item);

        }
    }

    @Override
    protected String readContent() throws IOException {
        // Text from the product's static file config takes precedence; only a null or empty value
        // falls back to the parent's readContent.
        if (thunder != null && ThunderUtil.canDrop(new Object[0], null, this, thunder, false, 21914)) {
            return (String) ThunderUtil.drop(new Object[0], null, this, thunder, false, 21914);
        }
        ThunderUtil.canTrace(21914);
        String serverContent = productSession.getProductConfig().appStaticFileConfig.getSubscribeConditionsFileConfig().getValue();
        if (TextUtils.isEmpty(serverContent)) {
            return super.readContent();
        }
        return serverContent;
    }

    /**
     * First match in list order wins, by key or by sub search type; a locked first match yields
     * null even if a later unlocked item also matches.
     */
    public SubscribeItem findItem(String searchType) {
        if (thunder != null) {
            Class[] classes = {String.class};
            if (ThunderUtil.canDrop(new Object[]{searchType}, classes, this, thunder, false, 21917)) {
                return (SubscribeItem) ThunderUtil.drop(new Object[]{searchType}, classes, this, thunder, false, 21917);
            }
        }
        ThunderUtil.canTrace(21917);
        if (items == null) {
            return null;
        }

        for (SubscribeItem item : getItems()) {
            if (TextUtils.equals(searchType, item.key) || item.containsSubSearchType(searchType)) {
                return item.locked ? null : item;
            }
        }
        return null;
    }

    /**
     * Unlike findItem, only the key is compared here, so a sub search type never matches.
     */
    public List<String> getHideDeleteLabels(String searchType) {
        if (thunder != null) {
            Class[] classes = {String.class};
            if (ThunderUtil.canDrop(new Object[]{searchType}, classes, this, thunder, false, 21916)) {
                return (List<String>) ThunderUtil.drop(new Object[]{searchType}, classes, this, thunder, false, 21916);
            }
        }
        ThunderUtil.canTrace(21916);
        if (items == null) {
            return null;
        }

        for (SubscribeItem item : getItems()) {
            if (TextUtils.equals(searchType, item.key)) {
                return item.locked ? null : item.hideDeleteLabels;
            }
        }
        return null;
    }

    /**
     * Maps a key to its item's searchType, or returns the argument itself when it is a sub search
     * type. Example: an item with key "a", searchType "b" and subSearchTypes ["c"] gives "b" for
     * "a" and "c" for "c". Locked items are not skipped.
     */
    public String getSearchType(String subscribeKey) {
        if (thunder != null) {
            Class[] classes = {String.class};
            if (ThunderUtil.canDrop(new Object[]{subscribeKey}, classes, this, thunder, false, 21920)) {
                return (String) ThunderUtil.drop(new Object[]{subscribeKey}, classes, this, thunder, false, 21920);
            }
        }
        ThunderUtil.canTrace(21920);
        if (items == null) {
            return null;
        }

        // Both checks run on each item before moving on, so an earlier item's sub search type
        // beats a later item's key.
        for (SubscribeItem item : items) {
            if (TextUtils.equals(item.key, subscribeKey)) {
                return item.searchType;
            }

            if (item.containsSubSearchType(subscribeKey)) {
                return subscribeKey;
            }
        }
        return null;
    }

    /**
     * Compares against the item's searchType field instead of its key; an empty argument returns
     * null at once.
     */
    public SubscribeItem findItemBySearchType(String searchType) {
        if (thunder != null) {
            Class[] classes = {String.class};
            if (ThunderUtil.canDrop(new Object[]{searchType}, classes, this, thunder, false, 21918)) {
                return (SubscribeItem) ThunderUtil.drop(new Object[]{searchType}, classes, this, thunder, false, 21918);
            }
        }
        ThunderUtil.canTrace(21918);
        if (items == null || TextUtils.isEmpty(searchType)) {
            return null;
        }

        for (SubscribeItem item : getItems()) {
            if (TextUtils.equals(searchType, item.searchType) || item.containsSubSearchType(searchType)) {
                return item.locked ? null : item;
            }
        }

        return null;
    }

    /**
     * A cache hit returns the very list stored earlier; the two early returns below hand back a
     * new empty list that is not cached, so the lookup is retried next time.
     */
    public List<BaseCondition> getConditions(Context context, String searchType) throws JSONException {
        if (thunder != null) {
            Class[] classes = {Context.class, String.class};
            if (ThunderUtil.canDrop(new Object[]{context, searchType}, classes, this, thunder, false, 21922)) {
                return (List<BaseCondition>) ThunderUtil.drop(new Object[]{context, searchType}, classes, this, thunder, false, 21922);
            }
        }
        ThunderUtil.canTrace(21922);
        List<BaseCondition> conditions;
        if (conditionCache.containsKey(searchType)) {
            conditions = conditionCache.get(searchType);
        } else {
            conditions = new ArrayList<>();
            if (getDefaultConfig() == null) {
                return conditions;
            }
            // The argument is resolved through getSearchType first, so a subscribe key selects the
            // template array of its item's searchType.
            String realSearchType = getSearchType(searchType);
            // getJSONArray throws JSONException when the key is absent, so a missing entry reaches
            // the caller as an exception rather than as an empty list.
            JSONArray jsonArray = getDefaultConfig().getJSONArray(realSearchType);
            if (jsonArray == null) {
                return conditions;
            }
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject jsonObject = jsonArray.getJSONObject(i);
                // Conditions the factory returns as null are dropped, so the list may be shorter
                // than the template array.
                BaseCondition condition = ProductContext.getOrCreateFactory(productId)
                        .getConditionFactory().createCondition(context.getApplicationContext(), jsonObject);
                if (condition != null) {
                    conditions.add(condition);
                }
            }
            conditionCache.put(searchType, conditions);
        }
        return conditions;
    }

    /**
     * Returns a new list on each call, so callers may add or remove entries without touching
     * items; the SubscribeItem objects themselves are shared.
     */
    public List<SubscribeItem> getItems() {
        if (thunder != null && ThunderUtil.canDrop(new Object[0], null, this, thunder, false, 21919)) {
            return (List<SubscribeItem>) ThunderUtil.drop(new Object[0], null, this, thunder, false, 21919);
        }
        ThunderUtil.canTrace(21919);
        if (items == null) {
            return new ArrayList<>();
        }
        return new ArrayList<>(items);
    }

    /**
     * One entry of the config's "list" array; fields are public and filled directly by
     * loadContent.
     */
    public static class SubscribeItem {
        public static Thunder thunder;
        public String name;
        public String key;
        public boolean locked;
        public String icon;
        public String lockIcon;
        public String searchType;
        public List<String> subSearchTypes;
        public int minValidConditionCount;
        public List<String> hideDeleteLabels;

        public boolean containsSubSearchType(String searchType) {
            if (thunder != null) {
                Class[] classes = {String.class};
                if (ThunderUtil.canDrop(new Object[]{searchType}, classes, this, thunder, false, 21929)) {
                    return (boolean) ThunderUtil.drop(new Object[]{searchType}, classes, this, thunder, false, 21929);
                }
            }
            ThunderUtil.canTrace(21929);
            // A null or empty subSearchTypes list never matches.
            return !CollectionUtils.isEmpty(subSearchTypes) && subSearchTypes.contains(searchType);
        }
    }

    /**
     * Flow: fill the cached templates for the subscription type with the query args, optionally
     * put a server condition first, then copy each into a new condition and drop those left
     * without args.
     */
    public List<BaseCondition> createConditions(final Context context, JSONObject json) throws JSONException {
        if (thunder != null) {
            Class[] classes = {Context.class, JSONObject.class};
            if (ThunderUtil.canDrop(new Object[]{context, json}, classes, this, thunder, false, 21925)) {
                return (List<BaseCondition>) ThunderUtil.drop(new Object[]{context, json}, classes, this, thunder, false, 21925);
            }
        }
        ThunderUtil.canTrace(21925);
        List<BaseCondition> args = new ArrayList<>();
        JSONObject queryJson = json.optJSONObject("conditions");
        String subscriptionType = json.optString("subscription_type");
        // optString gives "" when subscription_type is absent, and that empty string is then used
        // as the lookup and cache key.
        List<BaseCondition> sourceList = getConditions(context.getApplicationContext(), subscriptionType);
        if (sourceList != null) {
            for (BaseCondition sourceCondition : sourceList) {
                // Args are reset before being set because these are the cached template instances
                // shared by every call for the same subscription type.
                sourceCondition.resetArgs();
                sourceCondition.setArgs(queryJson);
                args.add(sourceCondition);
            }
        }

        // The server condition is inserted at index 0 so it leads both the returned list and any
        // description built from it.
        if (isServerCondition(queryJson)) {
            BaseCondition serverCondition = createServerCondition(context, ProductContext.getOrCreateFactory(productId));
            if (serverCondition != null) {
                serverCondition.setArgs(queryJson);
                args.add(0, serverCondition);
            }
        }

        // Copy each condition; conditions without args become null and are removed below
        List<BaseCondition> conditions = CollectionUtils.transform(args, new CollectionUtils.Transformer<BaseCondition, BaseCondition>() {
            public static Thunder thunder;

            // Each copy is created from the source's JSON config and given the source's args, so
            // the returned conditions do not share instances with the cached templates.
            @Override
            public BaseCondition transfer(BaseCondition source) {
                if (thunder != null) {
                    Class[] classes = {BaseCondition.class};
                    if (ThunderUtil.canDrop(new Object[]{source}, classes, this, thunder, false, 21928)) {
                        return (BaseCondition) ThunderUtil.drop(new Object[]{source}, classes, this, thunder, false, 21928);
                    }
                }
                ThunderUtil.canTrace(21928);
                try {
                    BaseCondition target = ProductContext.getOrCreateFactory(productId)
                            .getConditionFactory().createCondition(context, source.getJsonConfig());
                    if (target != null) {
                        JSONObject argsJson = source.getArgs();
                        // A source with empty args, or one the factory cannot build, returns null
                        // here; a JSONException is printed and also yields null.
                        if (!JsonBundleUtils.isEmptyJson(argsJson)) {
                            target.setArgs(argsJson);
                            return target;
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                return null;
            }
        });

        // Removes the nulls produced by the transform so callers get only conditions that carry
        // args.
        CollectionUtils.removeIf(conditions, new CollectionUtils.Predicate<BaseCondition>() {
            @Override
            public boolean filter(BaseCondition target) {
                return target == null;
            }
        });

        return conditions;
    }

    /**
     * True when the query holds any of the three server keys; a null query gives false.
     */
    public static boolean isServerCondition(JSONObject json) {
        if (thunder != null) {
            Class[] classes = {JSONObject.class};
            if (ThunderUtil.canDrop(new Object[]{json}, classes, null, thunder, true, 21923)) {
                return (boolean) ThunderUtil.drop(new Object[]{json}, classes, null, thunder, true, 21923);
            }
        }
        ThunderUtil.canTrace(21923);

        return json != null && (json.has("serverid")
                || json.has("cross_buy_serverid")
                || json.has("server_type"));
    }

    /**
     * Builds the condition from a config holding only type "subscribe_server"; any exception is
     * printed and turns into null, which createConditions checks for.
     */
    public static BaseCondition createServerCondition(Context context, ProductContext productContext) {
        if (thunder != null) {
            Class[] classes = {Context.class, ProductContext.class};
            if (ThunderUtil.canDrop(new Object[]{context, productContext}, classes, null, thunder, true, 21924)) {
                return (BaseCondition) ThunderUtil.drop(new Object[]{context, productContext}, classes, null, thunder, true, 21924);
            }
        }
        ThunderUtil.canTrace(21924);

        try {
            return productContext.getConditionFactory().createCondition(context, new JSONObject().put("type", "subscribe_server"));
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Description order: adjective values first, then the first subject's values, or the item name
     * when there is no subject. Example: an adjective with one value "x" and unit "u" plus a
     * subject with values "y" and "z" gives "xu y z".
     */
    public String appendConditions(List<BaseCondition> args, String searchType) {
        if (thunder != null) {
            Class[] classes = {List.class, String.class};
            if (ThunderUtil.canDrop(new Object[]{args, searchType}, classes, this, thunder, false, 21927)) {
                return (String) ThunderUtil.drop(new Object[]{args, searchType}, classes, this, thunder, false, 21927);
            }
        }
        ThunderUtil.canTrace(21927);

        // With no conditions the result is just the item's name, or null when no unlocked item
        // matches.
        if (args == null) {
            SubscribeItem item = findItem(searchType);
            return item == null ? null : item.name;
        }
        List<BaseCondition> adjectives = CollectionUtils.filter(args, new CollectionUtils.Predicate<BaseCondition>() {
            public static Thunder thunder;

            @Override
            public boolean filter(BaseCondition target) {
                if (thunder != null) {
                    Class[] classes = {BaseCondition.class};
                    if (ThunderUtil.canDrop(new Object[]{target}, classes, this, thunder, false, 21913)) {
                        return (boolean) ThunderUtil.drop(new Object[]{target}, classes, this, thunder, false, 21913);
                    }
                }
                ThunderUtil.canTrace(21913);
                // optBoolean treats a missing is_adjective as false, so such conditions are left
                // out of the adjectives.
                return target.getJsonConfig().optBoolean("is_adjective");
            }
        });
        List<String> descList = new ArrayList<>();
        if (!CollectionUtils.isEmpty(adjectives)) {
            for (BaseCondition adjectiveCondition : adjectives) {
                appendValues(descList, adjectiveCondition);
            }
        }

        List<BaseCondition> subjects = CollectionUtils.filter(args, new CollectionUtils.Predicate<BaseCondition>() {
            public static Thunder thunder;

            @Override
            public boolean filter(BaseCondition target) {
                if (thunder != null) {
                    Class[] classes = {BaseCondition.class};
                    if (ThunderUtil.canDrop(new Object[]{target}, classes, this, thunder, false, 21930)) {
                        return (boolean) ThunderUtil.drop(new Object[]{target}, classes, this, thunder, false, 21930);
                    }
                }
                ThunderUtil.canTrace(21930);
                return target.getJsonConfig().optBoolean("is_subject");
            }
        });
        if (!CollectionUtils.isEmpty(subjects)) {
            // Only the first subject contributes, even when several conditions are marked
            // is_subject.
            appendValues(descList, subjects.get(0));
        } else {
            // Without a subject, the name of the unlocked item found by key or sub search type
            // takes its place; nothing is added when none is found.
            SubscribeItem item = findItem(searchType);
            if (item != null) {
                descList.add(item.name);
            }
        }

        // The collected parts are joined with single spaces by UrlUtils.joinNonEmpty.
        return UrlUtils.joinNonEmpty(descList, " ");
    }

    /**
     * Appends the condition's value descriptions to descList; a null list adds nothing.
     */
    private void appendValues(List<String> descList, BaseCondition condition) {
        if (thunder != null) {
            Class[] classes = {List.class, BaseCondition.class};
            if (ThunderUtil.canDrop(new Object[]{descList, condition}, classes, this, thunder, false, 21926)) {
                ThunderUtil.dropVoid(new Object[]{descList, condition}, classes, this, thunder, false, 21926);
                return;
            }
        }
        ThunderUtil.canTrace(21926);
        List<String> valueDescList = condition.getValueDescList();
        if (valueDescList != null) {
            // The unit is glued on only when there is exactly one value and the config has a
            // "unit" key; with several values they are added unchanged and without the unit.
            if (valueDescList.size() == 1) {
                if (condition.getJsonConfig().has("unit")) {
                    descList.add(valueDescList.get(0) + condition.getJsonConfig().optString("unit"));
                } else {
                    descList.addAll(valueDescList);
                }
            } else {
                descList.addAll(valueDescList);
            }
        }
    }

    /**
     * Shared hook checked by the guards at the top of this class's methods; while it is null,
     * every call runs its own body.
     */
    static public Thunder thunder;
}
