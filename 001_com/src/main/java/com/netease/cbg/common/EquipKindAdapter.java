/*
 * Turns a JSON array of goods kinds into a vertical list of clickable rows, and opens the next
 * screen when a row is tapped. setParams may supply the JSON, root kind id, parent name and
 * fair-show flag first; fillKindViews then goes through setKindData and loadKinds to parseKinds,
 * which fills kindList, and loadKinds puts a synthetic entry at index 0. Each row's click listener
 * looks up its entry in kindList by index. It starts EquipListActivity for a kind without
 * children, or EquipKindActivity with the child JSON otherwise. Most methods first ask
 * ThunderUtil.canDrop and, when it agrees, return what ThunderUtil.drop gives instead of running
 * their own body.
 */
package com.netease.cbg.common;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.netease.cbg.R;
import com.netease.cbg.activities.EquipKindActivity;
import com.netease.cbg.activities.EquipListActivity;
import com.netease.cbg.kylin.ThunderUtil;
import com.netease.cbg.kylin.model.Thunder;
import com.netease.cbgbase.net.ImageLoader;
import com.netease.cbgbase.utils.ToastUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import skin.support.widget.SkinCompatFrameLayout;

public class EquipKindAdapter {

    /**
     * When set, each guarded method passes its arguments to ThunderUtil, which may supply the
     * result; when null, the method body always runs.
     */
    public static Thunder thunder;
    /**
     * Raw JSON from setParams or from the first setKindData call; while it is non-empty, every
     * later setKindData call parses this instead of its argument.
     */
    private String kindsJson;
    /**
     * Rows shown by fillKindViews, with the synthetic entry at index 0 after a successful load;
     * click listeners index into whatever list this holds when the click happens.
     */
    List<Map<String, String>> kindList = null;
    private Context context;
    private ProductFactory gameData;
    /**
     * Kind id of the synthetic first entry (0 unless setParams changes it); a tapped entry with
     * this id is titled with parentKindName, and without an equip_type it gets no icon.
     */
    private int rootKindId = 0;
    private String parentKindName = null;
    /**
     * Set only by setParams. When true, parseKinds drops entries whose fair_show_time is 0, list
     * titles get a prefix, and the list query sends pass_fair_show "0".
     */
    private boolean fairShow = false;
    private boolean hasFairShow = false;

    public EquipKindAdapter(Context context, ProductFactory game) {
        this.context = context;
        gameData = game;
    }

    /**
     * Returns null for an empty array, and loadKinds treats that as a failure. In fair-show mode,
     * entries with fair_show_time 0 are skipped. Blacklisted kind ids are parsed but never added.
     * hasFairShow ends up true if any non-blacklisted entry has a nonzero fair_show_time.
     */
    @SuppressLint("JSONGetValueError")
    private List<Map<String, String>> parseKinds(String kindsJson, boolean fairShow) throws JSONException {
        if (thunder != null) {
            Class[] paramTypes = {String.class, boolean.class};
            if (ThunderUtil.canDrop(new Object[]{kindsJson, new Boolean(fairShow)}, paramTypes, this, thunder, false, 17001)) {
                return (List<Map<String, String>>) ThunderUtil.drop(new Object[]{kindsJson, new Boolean(fairShow)}, paramTypes, this, thunder, false, 17001);
            }
        }
        ThunderUtil.canTrace(17001);
        hasFairShow = false;
        List<Map<String, String>> kindList = new ArrayList<Map<String, String>>();
        // A malformed string throws JSONException here, which loadKinds catches and reports with a
        // toast.
        JSONArray array = new JSONArray(kindsJson);
        int num = array.length();
        if (num == 0) {
            return null;
        }
        for (int i = 0; i < num; ++i) {
            JSONObject obj = array.getJSONObject(i);
            int kindId = obj.optInt("kindid", -1);
            boolean black = gameData.getConfig().excludedKindid.contains(kindId);
            // getInt throws when fair_show_time is missing or not a number, so one bad entry fails
            // the whole parse rather than being skipped.
            if (obj.getInt("fair_show_time") == 0) {
                // 过滤掉非公示期
                if (fairShow) {
                    continue;
                }
            } else {
                // Example: a blacklisted entry with fair_show_time 5 followed by an entry with 0
                // leaves hasFairShow false, because only non-blacklisted entries can set it.
                hasFairShow = hasFairShow || !black;
            }
            Map<String, String> map = new HashMap<String, String>();
            for (Iterator<String> iter = obj.keys(); iter.hasNext(); ) {
                String key = iter.next();
                // Every value is stored as text, so a nested array such as childs keeps its JSON
                // form, for example "[]" when empty, which the click listener later compares
                // against.
                map.put(key, obj.getString(key));
            }
            // These puts make the two keys present with a null value when the entry lacks them;
            // readers use get, which gives null in both cases.
            if (map.get("kindid") == null) {
                map.put("kindid", null);
            }
            if (map.get("equip_type") == null) {
                map.put("equip_type", null);
            }
            if (!black) {
                kindList.add(map);
            }
        }
        return kindList;
    }

    /**
     * Example: fairShow true and the synthetic entry whose parent_kind_name is "Armour" gives the
     * prefix followed by "Armour". The fixed fallback name is used only when kind_name is null or
     * empty.
     */
    private String buildTitle(Bundle extra, Map<String, String> map, boolean fairShow) {
        if (thunder != null) {
            Class[] paramTypes = {Bundle.class, Map.class, boolean.class};
            if (ThunderUtil.canDrop(new Object[]{extra, map, new Boolean(fairShow)}, paramTypes, this, thunder, false, 17000)) {
                return (String) ThunderUtil.drop(new Object[]{extra, map, new Boolean(fairShow)}, paramTypes, this, thunder, false, 17000);
            }
        }
        ThunderUtil.canTrace(17000);
        String prefix = fairShow ? "公示期-" : "";
        String kindName = map.get("kind_name");
        String parentName = map.get("parent_kind_name");
        // This literal is the name loadKinds gives the synthetic entry; it is replaced only when a
        // parent name is known, otherwise it is kept as the title.
        if ("全部".equals(kindName)) {
            if (!TextUtils.isEmpty(parentName)) {
                kindName = parentName;
            }
        }
        if (TextUtils.isEmpty(kindName)) {
            return prefix + "全部物品";
        }
        return prefix + kindName;
    }

    /**
     * height is in pixels, as LayoutParams takes it; both callers in this class pass 1.
     */
    private FrameLayout createDivider(int height) {
        if (thunder != null) {
            Class[] paramTypes = {int.class};
            if (ThunderUtil.canDrop(new Object[]{new Integer(height)}, paramTypes, this, thunder, false, 16997)) {
                return (FrameLayout) ThunderUtil.drop(new Object[]{new Integer(height)}, paramTypes, this, thunder, false, 16997);
            }
        }
        ThunderUtil.canTrace(16997);
        FrameLayout divider = new SkinCompatFrameLayout(getContext());
        divider.setLayoutParams(new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                height));
        return divider;
    }

    /**
     * Returns false with a toast when parsing throws, and false without a toast when the array is
     * empty. A thrown parse leaves kindList as it was, since the assignment never completes.
     */
    private boolean loadKinds(String json) {
        if (thunder != null) {
            Class[] paramTypes = {String.class};
            if (ThunderUtil.canDrop(new Object[]{json}, paramTypes, this, thunder, false, 16990)) {
                return (Boolean) ThunderUtil.drop(new Object[]{json}, paramTypes, this, thunder, false, 16990);
            }
        }
        ThunderUtil.canTrace(16990);
        try {
            kindList = parseKinds(json, fairShow);
        } catch (Exception e) {
            e.printStackTrace();
            ToastUtils.showToastText(getContext(), "加载商品分类列表失败");
            return false;
        }
        if (kindList == null) {
            return false;
        }
        // The synthetic entry has no equip_type or childs, so tapping it opens the list for
        // rootKindId, and loadKindIcon hides its icon.
        Map<String, String> second = new HashMap<String, String>();
        second.put("kindid", String.valueOf(rootKindId));
        second.put("kind_name", "全部");
        second.put("parent_kind_name", parentKindName);
        kindList.add(0, second);
        return true;
    }

    /**
     * Query parameters go into param and top-level extras into extra; kindid goes into both only
     * when kindId is not negative, so the -1 used for an entry without kindid sends no kind
     * filter.
     */
    private void startEquipList(Map<String, String> map, final int kindId) {
        if (thunder != null) {
            Class[] paramTypes = {Map.class, int.class};
            if (ThunderUtil.canDrop(new Object[]{map, new Integer(kindId)}, paramTypes, this, thunder, false, 16998)) {
                ThunderUtil.dropVoid(new Object[]{map, new Integer(kindId)}, paramTypes, this, thunder, false, 16998);
                return;
            }
        }
        ThunderUtil.canTrace(16998);
        Bundle extra = new Bundle();
        Bundle param = new Bundle();
        param.putString("pass_fair_show", fairShow ? "0" : "1");
        if (kindId >= 0) {
            param.putInt("kindid", kindId);
            extra.putInt("kindid", kindId);
        }
        // Server ids -1 and 0 both count as no selection and send no serverid.
        if (gameData.getSelectedServer().getServerId() != -1 && gameData.getSelectedServer().getServerId() != 0) {
            param.putInt("serverid", gameData.getSelectedServer().getServerId());
        }
        String equipType = map.get("equip_type");
        Intent intent = new Intent(getContext(), EquipListActivity.class);
        if (!TextUtils.isEmpty(equipType)) {
            param.putString("equip_type", equipType);
        }
        intent.putExtra("key_title", buildTitle(extra, map, fairShow));
        intent.putExtra("key_show_select_server", true);
        intent.putExtra("key_query_params", param);
        // The filter is forced on by config; otherwise it is shown only when the game has
        // conditions for this kind id, including -1.
        if (gameData.getConfig().showFilterForAll.isEnabled()) {
            intent.putExtra("key_show_filter", true);
        } else {
            intent.putExtra("key_show_filter", gameData.getConditionsForKind(kindId) != null);
        }
        // Only kind id 1 can be flagged as the money entrance, and only when the game enables it.
        if (gameData.isMoneyEntranceEnabled() && kindId == 1) {
            intent.putExtra("key_is_money_entrance", true);
        }
        intent.putExtras(extra);
        getContext().startActivity(intent);
    }

    /**
     * Opens the next level with the child JSON as kind_data and the same fair-show flag; the root
     * kind is titled with parentKindName instead of its own name.
     */
    private void startEquipKind(Map<String, String> map, final int kindId, String childList) {
        if (thunder != null) {
            Class[] paramTypes = {Map.class, int.class, String.class};
            if (ThunderUtil.canDrop(new Object[]{map, new Integer(kindId), childList}, paramTypes, this, thunder, false, 16999)) {
                ThunderUtil.dropVoid(new Object[]{map, new Integer(kindId), childList}, paramTypes, this, thunder, false, 16999);
                return;
            }
        }
        ThunderUtil.canTrace(16999);
        String kindName = map.get("kind_name");
        Bundle extra = new Bundle();
        if (kindId >= 0) {
            extra.putInt("kindid", kindId);
        }
        Intent intent = new Intent(getContext(), EquipKindActivity.class);
        extra.putString("kind_data", childList);
        extra.putBoolean("is_fair_show", fairShow);
        if(kindId == rootKindId){
            extra.putString("kind_name", parentKindName);
        } else {
            extra.putString("kind_name", kindName);
        }

        intent.putExtras(extra);
        getContext().startActivity(intent);
    }

    /**
     * equip_type takes precedence over kindid for the icon URL. Integer.valueOf throws
     * NumberFormatException when kindid is not numeric.
     */
    private void loadKindIcon(ImageView imageView, Map<String, String> map) {
        if (thunder != null) {
            Class[] paramTypes = {ImageView.class, Map.class};
            if (ThunderUtil.canDrop(new Object[]{imageView, map}, paramTypes, this, thunder, false, 16996)) {
                ThunderUtil.dropVoid(new Object[]{imageView, map}, paramTypes, this, thunder, false, 16996);
                return;
            }
        }
        ThunderUtil.canTrace(16996);
        if (map.get("equip_type") != null) {
            String url = gameData.getConfig().getEquipTypeIconUrl(map.get("equip_type"));
            ImageLoader.getInstance().displayWebp(imageView, url);
        } else if (map.get("kindid") != null && Integer.valueOf(map.get("kindid")) != rootKindId) {
            String url = gameData.getConfig().getKindIconUrl(map.get("kindid"));
            ImageLoader.getInstance().displayWebp(imageView, url);
        } else {
            imageView.setVisibility(View.GONE);
        }
    }

    /**
     * Rows are appended after whatever the container already holds. Example: three entries give
     * row 0, area divider, row 1, item divider, row 2.
     */
    public void fillKindViews(ViewGroup container, String data) {
        if (thunder != null) {
            Class[] paramTypes = {ViewGroup.class, String.class};
            if (ThunderUtil.canDrop(new Object[]{container, data}, paramTypes, this, thunder, false, 16993)) {
                ThunderUtil.dropVoid(new Object[]{container, data}, paramTypes, this, thunder, false, 16993);
                return;
            }
        }
        ThunderUtil.canTrace(16993);
        if (!setKindData(data)) {
            return;
        }
        // setKindData always returns true, so an empty array, which leaves kindList null, is
        // stopped by this check instead.
        if (kindList == null) {
            return;
        }
        for (int i = 0; i < kindList.size(); i++) {
            if (i == 1) {
                FrameLayout divider = createDivider(1);
                divider.setBackgroundResource(R.drawable.divider_with_area_background);
                container.addView(divider);
            }
            if (i > 1) {
                container.addView(createItemDivider());
            }
            container.addView(createKindItemView(i, container));
        }
    }

    public View createItemDivider() {
        if (thunder != null && ThunderUtil.canDrop(new Object[0], null, this, thunder, false, 16995)) {
            return (View) ThunderUtil.drop(new Object[0], null, this, thunder, false, 16995);
        }
        ThunderUtil.canTrace(16995);
        FrameLayout divider = createDivider(1);
        divider.setBackgroundResource(R.drawable.equip_kind_divider);
        return divider;
    }

    /**
     * kindIndex must be a valid index into kindList. The row shows either kind_desc or the arrow,
     * never both, depending on whether kind_desc is empty.
     */
    public View createKindItemView(final int kindIndex, ViewGroup parent) {
        if (thunder != null) {
            Class[] paramTypes = {int.class, ViewGroup.class};
            if (ThunderUtil.canDrop(new Object[]{new Integer(kindIndex), parent}, paramTypes, this, thunder, false, 16994)) {
                return (View) ThunderUtil.drop(new Object[]{new Integer(kindIndex), parent}, paramTypes, this, thunder, false, 16994);
            }
        }
        ThunderUtil.canTrace(16994);
        View view = LayoutInflater.from(getContext()).inflate(R.layout.equip_kind_item, parent, false);
        ImageView imageView = (ImageView) view.findViewById(R.id.imageview_icon);
        TextView nameTxt = (TextView) view.findViewById(R.id.txt_name);
        TextView descTxt = (TextView) view.findViewById(R.id.txt_desc);
        ImageView arrowView = (ImageView) view.findViewById(R.id.imageview_arrow);

        Map<String, String> map = kindList.get(kindIndex);
        loadKindIcon(imageView, map);
        nameTxt.setText(map.get("kind_name"));
        if (map.get("kind_desc") == null || "".equals(map.get("kind_desc"))) {
            descTxt.setVisibility(View.GONE);
            arrowView.setVisibility(View.VISIBLE);
        } else {
            descTxt.setText(map.get("kind_desc"));
            descTxt.setVisibility(View.VISIBLE);
            arrowView.setVisibility(View.GONE);
        }

        // The listener keeps only the index, not the map, so the entry is fetched again on each
        // click.
        view.setOnClickListener(new KindClickListener(kindIndex));
        return view;
    }

    /**
     * Returns true whatever loadKinds reports; callers must check kindList or hasFairShowItem to
     * learn what was loaded.
     */
    public boolean setKindData(String data) {
        if (thunder != null) {
            Class[] paramTypes = {String.class};
            if (ThunderUtil.canDrop(new Object[]{data}, paramTypes, this, thunder, false, 16992)) {
                return (Boolean) ThunderUtil.drop(new Object[]{data}, paramTypes, this, thunder, false, 16992);
            }
        }
        ThunderUtil.canTrace(16992);
        // Data given through setParams takes precedence over the argument
        if (!TextUtils.isEmpty(kindsJson)) {
            loadKinds(kindsJson);
        } else {
            kindsJson = data;
            loadKinds(data);
        }
        return true;
    }

    /**
     * Returns this for chaining. Call it before fillKindViews, since loadKinds reads rootKindId,
     * parentKindName and fairShow while building the list.
     */
    public EquipKindAdapter setParams(int rootKindId, String parentKindName, String kindsJson, boolean fairShow) {
        this.parentKindName = parentKindName;
        this.rootKindId = rootKindId;
        this.kindsJson = kindsJson;
        this.fairShow = fairShow;
        return this;
    }

    private Context getContext() {
        return context;
    }

    /**
     * Reflects the most recent parse only, and is false before any parse has run.
     */
    public boolean hasFairShowItem() {
        return hasFairShow;
    }


    /**
     * Non-static inner class, so it reads the adapter's current kindList and parentKindName at
     * click time.
     */
    private class KindClickListener implements View.OnClickListener {

        public static Thunder thunder;
        private int kindIndex;

        public KindClickListener(int kindIndex) {
            this.kindIndex = kindIndex;
        }

        @Override
        public void onClick(View v) {
            if (thunder != null) {
                Class[] paramTypes = {View.class};
                if (ThunderUtil.canDrop(new Object[]{v}, paramTypes, this, thunder, false, 16527)) {
                    ThunderUtil.dropVoid(new Object[]{v}, paramTypes, this, thunder, false, 16527);
                    return;
                }
            }
            ThunderUtil.canTrace(16527);
            Map<String, String> map = kindList.get(kindIndex);
            int kindId = -1;
            if (map.get("kindid") != null) {
                kindId = Integer.parseInt(map.get("kindid"));
            }
            // Writes into the shared entry itself, and buildTitle reads this key when kind_name is
            // the synthetic name.
            map.put("parent_kind_name", parentKindName);
            String childs = map.get("childs");
            // An entry with no childs key or an empty child array is a leaf and opens the list;
            // any other text is passed on as child JSON.
            if ("[]".equals(childs) || childs == null) {
                startEquipList(map, kindId);
            } else {
                startEquipKind(map, kindId, childs);
            }
        }
    }
}
