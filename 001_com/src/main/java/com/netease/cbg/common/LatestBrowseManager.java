/*
 * Keeps a per-product list of recently browsed equips, newest first, stored in app-private files:
 * one JSON file per equip, plus an index file that lists those file names in order. Callers get a
 * process-wide instance through getInstance, which rebuilds it when the current identifier no
 * longer matches the one captured at construction. The constructor reads the index and the equip
 * files back through loadRecords. addEquipInfo, removeOneRecord and clearRecords first change the
 * in-memory records list and then rewrite the index from it via saveIndex. browsedRecords is a
 * separate in-memory list that only checkBrowsed reads.
 */
package com.netease.cbg.common;

import android.content.Context;

import com.netease.cbg.CbgApp;
import com.netease.cbg.kylin.ThunderUtil;
import com.netease.cbg.kylin.model.Thunder;
import com.netease.cbg.models.Equip;
import com.netease.cbgbase.utils.FileUtil;
import com.netease.cbgbase.utils.JsonBundleUtils;
import com.netease.cbgbase.utils.JsonUtil;
import com.netease.cbgbase.utils.StreamUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class LatestBrowseManager {

    private Context context = CbgApp.getContext();
    /**
     * Persisted history, newest at index 0. addEquipInfo trims before inserting, so this holds at
     * most 19 entries, and loadRecords only loads entries whose product equals productIdentifier.
     */
    private List<Equip> records;
    /**
     * Starts as a copy of the loaded records and then only grows. addEquipInfo prepends to it,
     * while trimming, removeOneRecord and clearRecords leave it untouched, so checkBrowsed keeps
     * answering true for anything seen during this instance's lifetime.
     */
    private List<Equip> browsedRecords;
    /**
     * Identifier captured when this instance was built; loadRecords filters by it and
     * isIdentifierChanged compares against it.
     */
    private String productIdentifier;

    private static LatestBrowseManager instance;
    /**
     * Static hook checked at the top of most methods. When it is set and ThunderUtil.canDrop
     * accepts the call (given its arguments, receiver and numeric id), the method returns whatever
     * ThunderUtil.drop gives and skips its own body.
     */
    public static Thunder thunder;

    public static synchronized LatestBrowseManager getInstance() {
        if (thunder != null && ThunderUtil.canDrop(new Object[0], null, null, thunder, true, 1514)) {
            return (LatestBrowseManager) ThunderUtil.drop(new Object[0], null, null, thunder, true, 1514);
        }
        // When the current identifier has changed, the old instance is discarded, so the next
        // caller gets records loaded for the new product.
        if (instance == null || instance.isIdentifierChanged()) {
            instance = new LatestBrowseManager();
        }
        return instance;
    }

    public LatestBrowseManager() {
        this.productIdentifier = SettingData.getCurrentIdentifier();
        // loadRecords builds a new list on each of its own return paths, so the null check below
        // only matters for a result coming from the hook.
        records = loadRecords();
        if (records == null) {
            records = new ArrayList<>();
        }
        browsedRecords = new ArrayList<>();
        browsedRecords.addAll(records);
    }

    private boolean isIdentifierChanged() {
        if (thunder != null && ThunderUtil.canDrop(new Object[0], null, this, thunder, false, 1515)) {
            return (Boolean) ThunderUtil.drop(new Object[0], null, this, thunder, false, 1515);
        }
        return productIdentifier != SettingData.getCurrentIdentifier();
    }

    /** The records as the older browse list reads them: one map of an equip's JSON fields each. */
    public synchronized List<Map<String, String>> getEquipList() {
        List<Map<String, String>> list = new ArrayList<>();
        // Each Equip is serialized with JsonBundleUtils and every top-level key is flattened with
        // optString, so nested objects or arrays arrive as their JSON text. If parsing fails, the
        // map is still added with whatever keys were copied so far, possibly none.
        for (Equip equip : getCurrentEquipList()) {
            HashMap<String, String> info = new HashMap<>();
            try {
                JSONObject json = new JSONObject(JsonBundleUtils.toJson(equip));
                for (Iterator<String> keys = json.keys(); keys.hasNext(); ) {
                    String key = keys.next();
                    info.put(key, json.optString(key));
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
            list.add(info);
        }
        return list;
    }

    /** The older detail page records an equip as a map of its fields (product, serverid, game_ordersn, ...). */
    public void addEquipInfo(Context context, Map<String, String> equipInfo) {
        // Round-trips the map through a JSONObject into an Equip so it reaches the synchronized
        // overload. That overload names the file from product, serverid and game_ordersn, and a
        // missing key shows up as null in the file name.
        addEquipInfo(context, JsonBundleUtils.fromJson(new JSONObject(equipInfo).toString(), Equip.class));
    }

    public void removeOneRecord(Map<String, String> equipInfo) {
        // Converted the same way as in addEquipInfo; the Equip overload matches by file name, so
        // only product, serverid and game_ordersn affect which record is removed.
        removeOneRecord(JsonBundleUtils.fromJson(new JSONObject(equipInfo).toString(), Equip.class));
    }

    public synchronized List<Equip> getCurrentEquipList() {
        if (thunder != null && ThunderUtil.canDrop(new Object[0], null, this, thunder, false, 1516)) {
            return (List) ThunderUtil.drop(new Object[0], null, this, thunder, false, 1516);
        }
        // Returns a new list that holds the same Equip objects, not copies, and is_own_role_full
        // is cleared on the stored records themselves before they are handed out.
        List<Equip> list = new ArrayList<>();
        if (records != null) {
            for (Equip equip : records) {
                try {
                    Equip copyedEquip = equip;
                    copyedEquip.is_own_role_full = false;
                    list.add(copyedEquip);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        return list;
    }

    public synchronized void addEquipInfo(Context context, Equip equip) {
        if (thunder != null) {
            Class[] cs = {Context.class, Equip.class};
            if (ThunderUtil.canDrop(new Object[]{context, equip}, cs, this, thunder, false, 1517)) {
                ThunderUtil.dropVoid(new Object[]{context, equip}, cs, this, thunder, false, 1517);
                return;
            }
        }
        String name = getEquipFileName(equip);
        int size = records.size();
        // Any earlier entry for the same equip is removed first, so it moves to the front instead
        // of appearing twice. The break is required because continuing a for-each over an
        // ArrayList after removing from it would throw ConcurrentModificationException.
        for (Equip itemEquip : records) {
            if (Equip.isEquipEqual(itemEquip, equip)) {
                records.remove(itemEquip);
                break;
            }
        }
        String fileNamePrefix = getFilePrefix();
        size = records.size();
        // Removes the oldest entry (the last index) and deletes its file when adding would reach
        // 20. With 19 records, 19 + 1 >= 20 removes one, leaving 18, and the insert brings the
        // list back to 19; with 18 records nothing is removed and the list grows to 19.
        if (size + 1 >= 20) {
            Equip equipToRemove = records.remove(size - 1);
            if (equipToRemove != null) {
                File deleteFile = context.getFileStreamPath(fileNamePrefix + getEquipFileName(equipToRemove));
                if (deleteFile.exists()) {
                    deleteFile.delete();
                }
            }
        }
        // Both lists take the new equip at index 0; browsedRecords is never trimmed.
        browsedRecords.add(0, equip);
        records.add(0, equip);
        String file = fileNamePrefix + name;
        try {
            File f = context.getFileStreamPath(file);
            // The old copy of this equip's file is removed before the new JSON is written;
            // saveIndex runs after the write whatever its outcome.
            if (f.exists()) {
                f.delete();
            }
            FileOutputStream fo = null;
            try {
                fo = context.openFileOutput(file, Context.MODE_PRIVATE);
                fo.write(JsonUtil.toJson(equip).toString().getBytes());
            } catch (IOException e) {

            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                StreamUtils.close(fo);
            }
            saveIndex();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public boolean checkBrowsed(Equip equip) {
        if (thunder != null) {
            Class[] cs = {Equip.class};
            if (ThunderUtil.canDrop(new Object[]{equip}, cs, this, thunder, false, 1518)) {
                return (Boolean) ThunderUtil.drop(new Object[]{equip}, cs, this, thunder, false, 1518);
            }
        }
        if (browsedRecords == null) {
            return false;
        }
        // Equality here uses Equip.isEquipEqual, as addEquipInfo does, not the file-name match
        // that removeOneRecord uses.
        for (Equip itemEquip : browsedRecords) {
            if (Equip.isEquipEqual(itemEquip, equip)) {
                return true;
            }
        }
        return false;
    }

    public synchronized void removeOneRecord(Equip equip) {
        if (thunder != null) {
            Class[] cs = {Equip.class};
            if (ThunderUtil.canDrop(new Object[]{equip}, cs, this, thunder, false, 1519)) {
                ThunderUtil.dropVoid(new Object[]{equip}, cs, this, thunder, false, 1519);
                return;
            }
        }
        String fileNamePrefix = getFilePrefix();
        String fileName = getEquipFileName(equip);
        // Matches by file name, that is by product, serverid and game_ordersn, and stops at the
        // first hit.
        for (int i = 0; i < records.size(); i++) {
            if (fileName.equals(getEquipFileName(records.get(i)))) {
                Equip itemEquip = records.remove(i);
                if (itemEquip != null) {
                    records.remove(itemEquip);
                }
                break;
            }
        }
        // The index is rewritten and the equip's file is deleted even when no record matched, so a
        // leftover file for this equip is removed either way.
        saveIndex();

        File f = context.getFileStreamPath(fileNamePrefix + fileName);
        if (f.exists()) {
            f.delete();
        }
    }

    private void saveIndex() {
        if (thunder != null && ThunderUtil.canDrop(new Object[0], null, this, thunder, false, 1520)) {
            ThunderUtil.dropVoid(new Object[0], null, this, thunder, false, 1520);
            return;
        }
        JSONArray array = new JSONArray();
        // Writes the file names in records order as a JSON array, e.g. ["v3_a_1_x","v3_a_2_y"].
        // MODE_PRIVATE replaces the previous index, and an IOException is ignored.
        for (int i = 0; i < records.size(); i++) {
            array.put(getEquipFileName(records.get(i)));
        }
        String file = getFilePrefix() + "index";
        FileOutputStream fo = null;
        try {
            fo = context.openFileOutput(file, Context.MODE_PRIVATE);
            fo.write(array.toString().getBytes());
        } catch (IOException e) {

        } finally {
            StreamUtils.close(fo);
        }
    }

    public synchronized void clearRecords() {
        if (thunder != null && ThunderUtil.canDrop(new Object[0], null, this, thunder, false, 1521)) {
            ThunderUtil.dropVoid(new Object[0], null, this, thunder, false, 1521);
            return;
        }
        int size = records.size();
        String fileNamePrefix = getFilePrefix();

        // Deletes every equip file and the index, then empties records and writes a fresh index,
        // which leaves an index file holding the empty array [].
        for (int i = 0; i < size; i++) {
            Equip info = records.get(i);
            String fileName = getEquipFileName(info);
            File f = context.getFileStreamPath(fileNamePrefix + fileName);
            if (f.exists()) {
                f.delete();
            }
        }
        File fIndex = context.getFileStreamPath(fileNamePrefix + "index");
        if (fIndex.exists()) {
            fIndex.delete();
        }
        records.clear();
        saveIndex();
    }

    private List<Equip> loadRecords() {
        if (thunder != null && ThunderUtil.canDrop(new Object[0], null, this, thunder, false, 1522)) {
            return (List) ThunderUtil.drop(new Object[0], null, this, thunder, false, 1522);
        }
        List<Equip> list = new ArrayList<>();
        JSONArray array;
        String fileNamePrefix = getFilePrefix();
        try {
            String fileName = fileNamePrefix + "index";
            // A missing index file (FileNotFoundException is an IOException) or unparseable JSON
            // yields an empty list, which is the first-run case.
            InputStream in = context.openFileInput(fileName);
            String json = FileUtil.readStreamString(in);
            array = new JSONArray(json);
        } catch (IOException e) {
            return list;
        } catch (JSONException e) {
            return list;
        }
        for (int i = 0; i < array.length(); i++) {
            // Each listed file is read on its own; a file that cannot be opened or parsed is
            // skipped and the rest still load.
            try {
                String fileName = fileNamePrefix + array.getString(i);
                InputStream in = context.openFileInput(fileName);
                String json = FileUtil.readStreamString(in);
                JSONObject obj = new JSONObject(json);
                Equip info = Equip.parse(obj);
                // Entries of another product are skipped, and with a null productIdentifier every
                // entry is skipped.
                if (productIdentifier == null || !productIdentifier.equals(info.product)) {
                    continue;
                }
                list.add(info);
            } catch (JSONException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return list;
    }

    private String getFilePrefix() {
        if (thunder != null && ThunderUtil.canDrop(new Object[0], null, this, thunder, false, 1523)) {
            return (String) ThunderUtil.drop(new Object[0], null, this, thunder, false, 1523);
        }
        // Every file of this manager starts with this prefix, so each product's equip files and
        // index sit side by side without name clashes.
        return "latest_brows_v3_" + ProductFactory.getCurrent().getIdentifier();
    }

    private String getEquipFileName(Equip equip) {
        if (thunder != null) {
            Class[] cs = {Equip.class};
            if (ThunderUtil.canDrop(new Object[]{equip}, cs, this, thunder, false, 1524)) {
                return (String) ThunderUtil.drop(new Object[]{equip}, cs, this, thunder, false, 1524);
            }
        }
        // Example: product "p", serverid 12 and game_ordersn "abc" give "v3_p_12_abc", and the
        // full file name puts the prefix in front. Null fields print as null.
        return String.format("v3_%s_%s_%s", equip.product, equip.serverid, equip.game_ordersn);
    }
}
