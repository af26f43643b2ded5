/*
 * Indexes the hero card list from the game config by hero id and by country, and turns cards into
 * SolbeLiaItem entries grouped by country for a selection screen. loadConfig fills both maps with
 * the same JSONObject instances, so getHeroById, getCountryCards and getSelectedItems all work on
 * shared objects. getSelectGroups walks countryOrder and calls getSelectedItems, which sorts each
 * country's list in place using a key that buildSortKey caches inside each card. Every method
 * first checks the static thunder hook, and when ThunderUtil.canDrop accepts the call it returns
 * what ThunderUtil.drop gives instead of running its own body.
 */
package com.netease.cbg.product.stzb;

import android.text.TextUtils;

import com.netease.cbg.condition.SolbeLiaGroup;
import com.netease.cbg.condition.SolbeLiaItem;
import com.netease.cbg.kylin.ThunderUtil;
import com.netease.cbg.kylin.model.Thunder;
import com.netease.cbg.product.BaseGameDataManager;
import com.netease.cbg.util.CbgFormatUtil;
import com.netease.cbgbase.utils.CollectionUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class StzbCardDataManager extends BaseGameDataManager {
    public static Thunder thunder;

    public static final String LOCA_SORT_KEY = "local_sort_key";
    /**
     * Maps a card's season string to one sort digit, so S2 sorts before S3, S3 before XP and XP
     * before SP; unlisted seasons get "9" and sort last.
     */
    private static Map<String, String> seasonCodes = new HashMap<String, String>();
    /**
     * Maps hero_type to a sort digit, so type 1 sorts before type 3 and type 3 before type 2;
     * unlisted types get "9".
     */
    private static Map<Integer, String> heroTypeCodes = new HashMap<Integer, String>();
    /**
     * Country ids in the order their groups appear in getSelectGroups.
     */
    private int[] countryOrder = new int[]{5, 2, 3, 4, 1};
    /**
     * Cards per country, kept in config order until getSelectedItems sorts a list in place.
     */
    private Map<Integer, List<JSONObject>> countryCards = new HashMap<Integer, List<JSONObject>>();
    private Map<Integer, JSONObject> heroCards = new HashMap<Integer, JSONObject>();

    static {
        seasonCodes.put("S2", "1");
        seasonCodes.put("S3", "2");
        seasonCodes.put("XP", "3");
        seasonCodes.put("SP", "4");

        heroTypeCodes.put(1, "1");
        heroTypeCodes.put(2, "3");
        heroTypeCodes.put(3, "2");
    }

    /**
     * Both maps are cleared first, so a reload replaces the previous config instead of merging
     * with it. A missing "hero" array or a card without an int "country" throws JSONException and
     * leaves the maps partly filled.
     */
    @Override
    protected void loadConfig(JSONObject config) throws JSONException {
        if (thunder != null) {
            Class[] cs = {JSONObject.class};
            if (ThunderUtil.canDrop(new Object[]{config}, cs, this, thunder, false, 2941)) {
                ThunderUtil.dropVoid(new Object[]{config}, cs, this, thunder, false, 2941);
                return;
            }
        }

        heroCards.clear();
        countryCards.clear();
        JSONArray heroList = config.getJSONArray("hero");
        for (int i = 0; i < heroList.length(); i++) {
            JSONObject heroObj = heroList.getJSONObject(i);
            int country = heroObj.getInt("country");
            List<JSONObject> cardList = countryCards.get(country);
            if (cardList == null) {
                cardList = new ArrayList<JSONObject>();
                countryCards.put(country, cardList);
            }
            cardList.add(heroObj);
            // A card without hero_id is keyed 0. When an id repeats, only the later card stays in
            // this map, while both cards stay in their country list.
            heroCards.put(heroObj.optInt("hero_id"), heroObj);
        }
    }

    /**
     * Joins the country name and the card name with dots, then adds "SP" only for that season and
     * the hero type name only when it is non-empty. For example, a card named X of season SP gives
     * country.X.SP.type, while a card of season S3 has no season part.
     */
    public static String getCardName(JSONObject card) {
        if (thunder != null) {
            Class[] cs = {JSONObject.class};
            if (ThunderUtil.canDrop(new Object[]{card}, cs, null, thunder, true, 2942)) {
                return (String) ThunderUtil.drop(new Object[]{card}, cs, null, thunder, true, 2942);
            }
        }

        StringBuilder sb = new StringBuilder();
        sb.append(CbgFormatUtil.getStzbCoutryName(card.optInt("country")));
        sb.append(".").append(card.optString("name"));
        String season = card.optString("season");
        if ("SP".equals(season)) {
            sb.append(".").append(season);
        }
        String heroTypeName = CbgFormatUtil.getStzbHeroTypeName(card.optInt("hero_type"));
        if (!TextUtils.isEmpty(heroTypeName)) {
            sb.append(".").append(heroTypeName);
        }
        return sb.toString();
    }

    /**
     * Builds the key that getSelectedItems compares as a plain string: pinyin first, then one
     * digit each for rarity, hero type and season. For pinyin "abc", quality 5, hero_type 2 and
     * season "SP", the key is "abc" + "0" + "3" + "4" = "abc034".
     */
    private String buildSortKey(JSONObject card) {
        if (thunder != null) {
            Class[] cs = {JSONObject.class};
            if (ThunderUtil.canDrop(new Object[]{card}, cs, this, thunder, false, 2943)) {
                return (String) ThunderUtil.drop(new Object[]{card}, cs, this, thunder, false, 2943);
            }
        }

        // A key already stored in the card is reused, so each card's key is computed at most once
        // per loaded config.
        String key = card.optString(LOCA_SORT_KEY);
        if (!TextUtils.isEmpty(key)) {
            return key;
        }

        StringBuilder sb = new StringBuilder();
        sb.append(card.optString("pinyin"));
        sb.append(5 - card.optInt("quality"));// 稀有度从高到低排列

        String heroTypeCode = heroTypeCodes.get(card.optInt("hero_type"));
        sb.append(TextUtils.isEmpty(heroTypeCode) ? "9" : heroTypeCode);

        String seasonCode = seasonCodes.get(card.optString("season"));
        sb.append(TextUtils.isEmpty(seasonCode) ? "9" : seasonCode);

        key = sb.toString();

        // The key is written back into the card JSON. Because the same object sits in both maps,
        // this cache lasts until loadConfig replaces the cards. If the put fails, the key is
        // simply not cached and is still returned.
        try {
            card.put(LOCA_SORT_KEY, key);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return key;
    }

    public JSONObject getHeroById(int heroId) {
        if (thunder != null) {
            Class[] cs = {int.class};
            if (ThunderUtil.canDrop(new Object[]{heroId}, cs, this, thunder, false, 2944)) {
                return (JSONObject) ThunderUtil.drop(new Object[]{heroId}, cs, this, thunder, false, 2944);
            }
        }

        return heroCards.get(heroId);
    }

    /**
     * Parses the id string and looks up the card. A non-numeric id or an unknown hero ends in an
     * exception that is caught here, so the result is null.
     */
    public SolbeLiaItem getSelectedItemById(String heroIdStr) {
        if (thunder != null) {
            Class[] cs = {String.class};
            if (ThunderUtil.canDrop(new Object[]{heroIdStr}, cs, this, thunder, false, 2945)) {
                return (SolbeLiaItem) ThunderUtil.drop(new Object[]{heroIdStr}, cs, this, thunder, false, 2945);
            }
        }

        try {
            return cardToSelectItem(heroCards.get(Integer.valueOf(heroIdStr)));
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    public List<JSONObject> getCountryCards(int country) {
        if (thunder != null) {
            Class[] cs = {int.class};
            if (ThunderUtil.canDrop(new Object[]{country}, cs, this, thunder, false, 2946)) {
                return (List<JSONObject>) ThunderUtil.drop(new Object[]{country}, cs, this, thunder, false, 2946);
            }
        }

        return countryCards.get(country);
    }

    /**
     * Sorts the stored country list itself, not a copy, so later getCountryCards calls also see
     * the sorted order.
     */
    public List<SolbeLiaItem> getSelectedItems(int country) {
        if (thunder != null) {
            Class[] cs = {int.class};
            if (ThunderUtil.canDrop(new Object[]{country}, cs, this, thunder, false, 2947)) {
                return (List<SolbeLiaItem>) ThunderUtil.drop(new Object[]{country}, cs, this, thunder, false, 2947);
            }
        }

        List<JSONObject> cards = getCountryCards(country);
        if (cards != null) {
            Collections.sort(cards, new Comparator<JSONObject>() {
                public static Thunder thunder;

                @Override
                public int compare(JSONObject o1, JSONObject o2) {
                    if (thunder != null) {
                        Class[] cs = {JSONObject.class, JSONObject.class};
                        if (ThunderUtil.canDrop(new Object[]{o1, o2}, cs, this, thunder, false, 2939)) {
                            return (Integer) ThunderUtil.drop(new Object[]{o1, o2}, cs, this, thunder, false, 2939);
                        }
                    }

                    String s1 = buildSortKey(o1);
                    String s2 = buildSortKey(o2);
                    return s1.compareTo(s2);
                }
            });
        }

        // Converts each sorted card to a SolbeLiaItem through cardToSelectItem, which keeps the
        // sorted order.
        return CollectionUtil.transfer(cards, new CollectionUtil.ItemTransfer<JSONObject, SolbeLiaItem>() {
            public static Thunder thunder;

            @Override
            public SolbeLiaItem transfer(JSONObject item) {
                if (thunder != null) {
                    Class[] cs = {JSONObject.class};
                    if (ThunderUtil.canDrop(new Object[]{item}, cs, this, thunder, false, 2940)) {
                        return (SolbeLiaItem) ThunderUtil.drop(new Object[]{item}, cs, this, thunder, false, 2940);
                    }
                }
                return cardToSelectItem(item);
            }
        });
    }

    /**
     * The item's value is hero_id as a string, the same form getSelectedItemById parses back.
     * groupName uses the same country name as the groups built in getSelectGroups.
     */
    public static SolbeLiaItem cardToSelectItem(JSONObject card) {
        if (thunder != null) {
            Class[] cs = {JSONObject.class};
            if (ThunderUtil.canDrop(new Object[]{card}, cs, null, thunder, true, 2948)) {
                return (SolbeLiaItem) ThunderUtil.drop(new Object[]{card}, cs, null, thunder, true, 2948);
            }
        }

        SolbeLiaItem selectItem = new SolbeLiaItem();
        selectItem.pinyin = card.optString("pinyin");
        selectItem.name = getCardName(card);
        selectItem.value = card.optString("hero_id");
        selectItem.star = card.optInt("quality");
        selectItem.groupName = CbgFormatUtil.getStzbCoutryName(card.optInt("country"));
        return selectItem;
    }

    /**
     * Builds one group for each of the five entries in countryOrder. Each group is named by its
     * country and holds that country's sorted items.
     */
    public ArrayList<SolbeLiaGroup> getSelectGroups() {
        if (thunder != null && ThunderUtil.canDrop(new Object[0], null, this, thunder, false, 2949)) {
            return (ArrayList<SolbeLiaGroup>) ThunderUtil.drop(new Object[0], null, this, thunder, false, 2949);
        }

        ArrayList<SolbeLiaGroup> list = new ArrayList<SolbeLiaGroup>();
        for (int i = 0; i < countryOrder.length; i++) {
            SolbeLiaGroup group = new SolbeLiaGroup();
            group.name = CbgFormatUtil.getStzbCoutryName(countryOrder[i]);
            group.selectItems = this.getSelectedItems(countryOrder[i]);
            list.add(group);
        }
        return list;
    }
}
