/*
 * Builds a vertical list of item-kind rows into a container from a JSON array of kinds, and opens
 * the next screen when a row is tapped. After construction, `setConfig` supplies the parent kind
 * and optional JSON. `generateView` then calls `initData`, which takes that JSON or fetches it
 * from `productFactory.Config`, and `loadKinds`/`parseKinds` turn it into `kindList` with a
 * synthetic "全部" row for the parent at index 0. Each row's click listener reads `kindList` by
 * position. Rows without children open `EquipListActivity`; rows with children open
 * `EquipKindActivity` with the children's JSON.
 */
package com.netease.cbg.common;

import android.app.Activity;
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
import com.netease.cbgbase.net.ImageHelper;
import com.netease.cbgbase.utils.ToastUtils;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class EquipKindGenerator {
    /**
     * Raw JSON array of kinds; when empty at `initData`, it is replaced by the text fetched from
     * `Config`.
     */
    private String kindData;
    /**
     * Null until a successful parse; index 0 is then the synthetic parent row, and
     * `_OnItemClickListener` and `getView` index into it by position.
     */
    List<Map<String, String>> kindList = null;
    /**
     * Id of the parent kind; the synthetic row carries it, and `bindKindIcon` and
     * `startEquipKindActivity` compare row ids against it.
     */
    private int kindId = 0;
    private String kindName = null;
    /**
     * Passed to `parseKinds` as its skip flag. When true, only kinds with a nonzero
     * `fair_show_time` are kept. It also sets `pass_fair_show` to "0" in list queries and
     * `is_fair_show` for child screens.
     */
    private boolean fairShow = false;
    /**
     * Set by `parseKinds` when any kind in the array has a nonzero `fair_show_time`, whether or
     * not that kind was kept.
     */
    private boolean hasFairShowItem = false;
    private Activity activity;
    private ProductFactory productFactory;

    public static Thunder thunder;

    public class _OnItemClickListener implements View.OnClickListener {
        public static Thunder thunder;
        private int position;

        /**
         * The position is fixed when `getView` creates the row, so it matches the `kindList` order
         * at that time.
         */
        public _OnItemClickListener(int position) {
            this.position = position;
        }

        @Override
        public void onClick(View v) {
            if (thunder != null) {
                Class[] clsArr = new Class[]{View.class};
                if (ThunderUtil.canDrop(new Object[]{v}, clsArr, this, thunder, false, 1430)) {
                    ThunderUtil.dropVoid(new Object[]{v}, clsArr, this, thunder, false, 1430);
                    return;
                }
            }
            Map<String, String> kindItemData = EquipKindGenerator.this.kindList.get(position);
            // -1 marks a missing `kindid`; both start methods then leave `kindid` out of the
            // bundles they build.
            int kindId = -1;
            if (kindItemData.get("kindid") != null) {
                kindId = Integer.parseInt(kindItemData.get("kindid"));
            }
            String kindData = kindItemData.get("childs");
            // `parseKinds` stores each value as text, so an empty children array arrives as "[]".
            // Both that and a missing key mean a leaf kind.
            if ("[]".equals(kindData) || kindData == null) {
                EquipKindGenerator.this.startEquipList(kindItemData, kindId);
            } else {
                EquipKindGenerator.this.startEquipKindActivity(kindItemData, kindId, kindData);
            }
        }
    }

    public EquipKindGenerator(Activity activity, ProductFactory productFactory) {
        this.activity = activity;
        this.productFactory = productFactory;
    }

    /**
     * Only stores values and returns this for chaining; nothing is parsed until `initData` runs.
     */
    public EquipKindGenerator setConfig(int kindId, String kindName, String kindData, boolean fairShow) {
        this.kindName = kindName;
        this.kindId = kindId;
        this.kindData = kindData;
        this.fairShow = fairShow;
        return this;
    }

    private Activity getActivity() {
        return this.activity;
    }

    /**
     * Returns false after a JSON error (with a toast) or for an empty array. On success it inserts
     * the parent row at index 0, so a 3-kind array gives a 4-entry list.
     */
    private boolean loadKinds(String kindsJson) {
        if (thunder != null) {
            Class[] clsArr = new Class[]{String.class};
            if (ThunderUtil.canDrop(new Object[]{kindsJson}, clsArr, this, thunder, false, 1431)) {
                return ((Boolean) ThunderUtil.drop(new Object[]{kindsJson}, clsArr, this, thunder, false, 1431)).booleanValue();
            }
        }
        try {
            this.kindList = parseKinds(kindsJson, this.fairShow);
        } catch (JSONException e) {
            e.printStackTrace();
            ToastUtils.show(getActivity(), "加载商品分类列表失败");
            return false;
        }
        // An empty kind array yields no list
        if (this.kindList == null) {
            return false;
        }
        Map<String, String> newMap = new HashMap<>();
        newMap.put("kindid", String.valueOf(this.kindId));
        newMap.put("kind_name", "全部");
        this.kindList.add(0, newMap);
        return true;
    }

    /**
     * Creates an empty list when nothing is loaded yet, so callers never receive null from here.
     */
    public List<Map<String, String>> getKindList() {
        if (thunder != null && ThunderUtil.canDrop(new Object[0], null, this, thunder, false, 1432)) {
            return (List) ThunderUtil.drop(new Object[0], null, this, thunder, false, 1432);
        }
        if (this.kindList == null) {
            this.kindList = new ArrayList<>();
        }
        return this.kindList;
    }

    /**
     * Returns false only when `getKindData` throws; the outcome of `loadKinds` is not returned,
     * and shows only through `kindList`.
     */
    public boolean initData() {
        if (thunder != null && ThunderUtil.canDrop(new Object[0], null, this, thunder, false, 1433)) {
            return ((Boolean) ThunderUtil.drop(new Object[0], null, this, thunder, false, 1433)).booleanValue();
        }
        if (!TextUtils.isEmpty(this.kindData)) {
            loadKinds(this.kindData);
        } else {
            try {
                String kindData = this.productFactory.Config.getKindData();
                this.kindData = kindData;
                loadKinds(kindData);
            } catch (IOException e) {
                e.printStackTrace();
                ToastUtils.show(getActivity(), "加载商品分类列表失败");
                return false;
            }
        }
        return true;
    }

    /**
     * Calls `initData` on every invocation and appends to the container without clearing it. Views
     * are added in this order: the parent row, a 1-pixel `pre_grey2` spacer before row 1, then a
     * 1-pixel divider before each later row. For example, 4 entries give 7 views: row0, spacer,
     * row1, line, row2, line, row3.
     */
    public void generateView(ViewGroup container) {
        Thunder thunder2 = thunder;
        if (thunder2 != null) {
            Class[] clsArr = new Class[]{ViewGroup.class};
            if (ThunderUtil.canDrop(new Object[]{container}, clsArr, this, thunder2, false, 1434)) {
                ThunderUtil.dropVoid(new Object[]{container}, clsArr, this, thunder2, false, 1434);
                return;
            }
        }
        if (!initData()) {
            return;
        }
        if (this.kindList == null) {
            return;
        }
        for (int i = 0; i < this.kindList.size(); i++) {
            if (i == 1) {
                View headerView = createSpacerView(1);
                headerView.setBackgroundColor(getActivity().getResources().getColor(R.color.pre_grey2));
                container.addView(headerView);
            }
            if (i > 1) {
                container.addView(getLineView());
            }
            container.addView(getView(i, container));
        }
    }

    /**
     * Inflates a fresh row with attachToRoot set to false, leaving the caller to add it. A
     * description and the arrow are never both shown: a non-empty `kind_desc` replaces the arrow.
     */
    public View getView(int position, ViewGroup parent) {
        if (thunder != null) {
            Class[] clsArr = new Class[]{Integer.TYPE, ViewGroup.class};
            if (ThunderUtil.canDrop(new Object[]{new Integer(position), parent}, clsArr, this, thunder, false, 1435)) {
                return (View) ThunderUtil.drop(new Object[]{new Integer(position), parent}, clsArr, this, thunder, false, 1435);
            }
        }
        LayoutInflater inflater = getActivity().getLayoutInflater();
        View convertView = (View) inflater.inflate(R.layout.equip_kind_item, parent, false);
        ImageView iconView = (ImageView) convertView.findViewById(R.id.imageview_icon);
        TextView nameView = (TextView) convertView.findViewById(R.id.txt_name);
        TextView descView = (TextView) convertView.findViewById(R.id.txt_desc);
        ImageView arrowView = (ImageView) convertView.findViewById(R.id.imageview_arrow);
        Map<String, String> item = this.kindList.get(position);
        bindKindIcon(iconView, item);
        nameView.setText(item.get("kind_name"));
        if (item.get("kind_desc") == null || "".equals(item.get("kind_desc"))) {
            descView.setVisibility(View.GONE);
            arrowView.setVisibility(View.VISIBLE);
        } else {
            descView.setText(item.get("kind_desc"));
            descView.setVisibility(View.VISIBLE);
            arrowView.setVisibility(View.GONE);
        }
        convertView.setOnClickListener(new _OnItemClickListener(position));
        return convertView;
    }

    /**
     * A 1-pixel-high, full-width strip drawn with the `equip_kind_divider` drawable.
     */
    public View getLineView() {
        if (thunder != null && ThunderUtil.canDrop(new Object[0], null, this, thunder, false, 1436)) {
            return (View) ThunderUtil.drop(new Object[0], null, this, thunder, false, 1436);
        }
        View line = createSpacerView(1);
        line.setBackgroundDrawable(getActivity().getResources().getDrawable(R.drawable.equip_kind_divider));
        return line;
    }

    /**
     * Picks the icon in priority order: an `equip_type` icon, else a kind icon when the row's
     * `kindid` differs from the parent's, else no icon. The synthetic parent row therefore shows
     * no icon unless it has an `equip_type`.
     */
    private void bindKindIcon(ImageView iconView, Map<String, String> item) {
        if (thunder != null) {
            Class[] clsArr = new Class[]{ImageView.class, Map.class};
            if (ThunderUtil.canDrop(new Object[]{iconView, item}, clsArr, this, thunder, false, 1437)) {
                ThunderUtil.dropVoid(new Object[]{iconView, item}, clsArr, this, thunder, false, 1437);
                return;
            }
        }
        if (item.get("equip_type") != null) {
            String url = this.productFactory.Config.getEquipTypeIconUrl(item.get("equip_type"));
            ImageHelper.getInstance().display(iconView, url);
        } else if (item.get("kindid") != null && Integer.valueOf(item.get("kindid")).intValue() != this.kindId) {
            String url2 = this.productFactory.Config.getKindIconUrl(item.get("kindid"));
            ImageHelper.getInstance().display(iconView, url2);
        } else {
            iconView.setVisibility(View.GONE);
        }
    }

    /**
     * -1 is `MATCH_PARENT` for the width; the height is in pixels.
     */
    private FrameLayout createSpacerView(int height) {
        if (thunder != null) {
            Class[] clsArr = new Class[]{Integer.TYPE};
            if (ThunderUtil.canDrop(new Object[]{new Integer(height)}, clsArr, this, thunder, false, 1438)) {
                return (FrameLayout) ThunderUtil.drop(new Object[]{new Integer(height)}, clsArr, this, thunder, false, 1438);
            }
        }
        FrameLayout spacer = new FrameLayout(getActivity());
        spacer.setLayoutParams(new ViewGroup.LayoutParams(-1, height));
        return spacer;
    }

    /**
     * The query gets `kindid` only when it is non-negative, `serverid` only when the session id is
     * neither -1 nor 0, and `equip_type` only when non-empty. The filter flag is true when
     * `getEquipFilterConfig` has an entry for the kind id.
     */
    private void startEquipList(Map<String, String> item, int kindId2) {
        if (thunder != null) {
            Class[] clsArr = new Class[]{Map.class, Integer.TYPE};
            if (ThunderUtil.canDrop(new Object[]{item, new Integer(kindId2)}, clsArr, this, thunder, false, 1439)) {
                ThunderUtil.dropVoid(new Object[]{item, new Integer(kindId2)}, clsArr, this, thunder, false, 1439);
                return;
            }
        }
        Bundle bundle = new Bundle();
        Bundle query_params = new Bundle();
        query_params.putString("pass_fair_show", this.fairShow ? "0" : "1");
        if (kindId2 >= 0) {
            query_params.putInt("kindid", kindId2);
            bundle.putInt("kindid", kindId2);
        }
        if (!(this.productFactory.Session.getServerId() == -1 || this.productFactory.Session.getServerId() == 0)) {
            query_params.putInt("serverid", this.productFactory.Session.getServerId());
        }
        String equipType = item.get("equip_type");
        Intent intent = new Intent(getActivity(), EquipListActivity.class);
        if (!TextUtils.isEmpty(equipType)) {
            query_params.putString("equip_type", equipType);
        }
        // `bundle` here holds at most `kindid`, so `buildTitle` finds no `is_fair_show` or
        // `kind_name` and returns "全部物品".
        intent.putExtra("key_title", buildTitle(bundle));
        intent.putExtra("key_show_select_server", true);
        intent.putExtra("key_query_params", query_params);
        intent.putExtra("key_show_filter", this.productFactory.getEquipFilterConfig().get(kindId2) != null);
        intent.putExtras(bundle);
        getActivity().startActivity(intent);
    }

    /**
     * The children's JSON goes to the next screen as `kind_data`, together with the current
     * fair-show flag.
     */
    private void startEquipKindActivity(Map<String, String> item, int kindId2, String childs) {
        if (thunder != null) {
            Class[] clsArr = new Class[]{Map.class, Integer.TYPE, String.class};
            if (ThunderUtil.canDrop(new Object[]{item, new Integer(kindId2), childs}, clsArr, this, thunder, false, 1440)) {
                ThunderUtil.dropVoid(new Object[]{item, new Integer(kindId2), childs}, clsArr, this, thunder, false, 1440);
                return;
            }
        }
        String kindName2 = item.get("kind_name");
        Bundle bundle = new Bundle();
        if (kindId2 >= 0) {
            bundle.putInt("kindid", kindId2);
        }
        Intent intent = new Intent(getActivity(), EquipKindActivity.class);
        bundle.putString("kind_data", childs);
        bundle.putBoolean("is_fair_show", this.fairShow);
        // The parent row reuses the configured `kindName`, so drilling into "全部" keeps the
        // parent's name; other rows pass their own `kind_name`.
        if (kindId2 == this.kindId) {
            bundle.putString("kind_name", this.kindName);
        } else {
            bundle.putString("kind_name", kindName2);
        }
        intent.putExtras(bundle);
        getActivity().startActivity(intent);
    }

    /**
     * Prefixes "公示期-" when `is_fair_show` is true, then appends `kind_name`, or "全部物品" when that
     * is absent; a null bundle is treated as empty.
     */
    private String buildTitle(Bundle extra) {
        if (thunder != null) {
            Class[] clsArr = new Class[]{Bundle.class};
            if (ThunderUtil.canDrop(new Object[]{extra}, clsArr, this, thunder, false, 1441)) {
                return (String) ThunderUtil.drop(new Object[]{extra}, clsArr, this, thunder, false, 1441);
            }
        }
        if (extra == null) {
            extra = new Bundle();
        }
        String title = "";
        if (extra.getBoolean("is_fair_show")) {
            title = "公示期-";
        }
        if (extra == null || extra.getString("kind_name") == null) {
            return title + "全部物品";
        }
        return title + extra.getString("kind_name");
    }

    public boolean hasFairShow() {
        return this.hasFairShowItem;
    }

    /**
     * Resets `hasFairShowItem`, then copies each JSON object into a map of string values.
     * `getInt("fair_show_time")` throws when the key is missing, which aborts the whole parse. For
     * example, with times [0, 5, 0], skip=true keeps only the second kind, while skip=false keeps
     * all three; `hasFairShowItem` is true either way.
     */
    private List<Map<String, String>> parseKinds(String kindsJson, boolean skipFiarShow) throws JSONException {
        Thunder thunder2 = thunder;
        if (thunder2 != null) {
            Class[] clsArr = new Class[]{String.class, Boolean.TYPE};
            if (ThunderUtil.canDrop(new Object[]{kindsJson, new Boolean(skipFiarShow)}, clsArr, this, thunder2, false, 1442)) {
                return (List) ThunderUtil.drop(new Object[]{kindsJson, new Boolean(skipFiarShow)}, clsArr, this, thunder2, false, 1442);
            }
        }
        this.hasFairShowItem = false;
        List<Map<String, String>> ret = new ArrayList<>();
        JSONArray kinds = new JSONArray(kindsJson);
        int kindCount = kinds.length();
        if (kindCount == 0) {
            return null;
        }
        for (int i = 0; i < kindCount; i++) {
            JSONObject item = kinds.getJSONObject(i);
            if (item.getInt("fair_show_time") != 0) {
                this.hasFairShowItem = true;
            } else if (skipFiarShow) {
                continue;
            }
            Map<String, String> kind = new HashMap<>();
            Iterator<String> iterator = item.keys();
            while (iterator.hasNext()) {
                String key = iterator.next();
                kind.put(key, item.getString(key));
            }
            // Adds the key with a null value when it is absent, so lookups of `kindid` and
            // `equip_type` still return null.
            if (kind.get("kindid") == null) {
                kind.put("kindid", null);
            }
            if (kind.get("equip_type") == null) {
                kind.put("equip_type", null);
            }
            ret.add(kind);
        }
        return ret;
    }
}
