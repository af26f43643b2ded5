/*
 * Keeps a per-product list of recently viewed Equip objects, newest first, in app-private files.
 * Each equip is stored as JSON under the file prefix plus its key, and a separate index file holds
 * the keys in list order. The constructor rebuilds the list from the index through loadFromDisk.
 * addEquip moves or inserts an entry at the front and evicts the oldest past 30, while remove and
 * clear delete files; all of them rewrite the index through saveIndex. Each method other than the
 * constructor first lets the static thunder hook supply its outcome through ThunderUtil, and runs
 * its own body only when the hook does not.
 */
package com.netease.cbg.common;

import android.content.Context;

import com.netease.cbg.CbgApp;
import com.netease.cbg.kylin.ThunderUtil;
import com.netease.cbg.kylin.model.Thunder;
import com.netease.cbg.models.Equip;
import com.netease.cbg.util.CrashReportManager;
import com.netease.cbgbase.utils.FileUtils;
import com.netease.cbgbase.utils.JsonBundleUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class BrowseHistory {
    /**
     * Hook checked at the start of each method; while it is null, every method runs its own body.
     */
    public static Thunder thunder;
    /**
     * List read by contains. It starts with the loaded entries and addEquip prepends to it, while
     * remove and clear leave it as is.
     */
    private List<Equip> cachedEquips;
    /**
     * App context taken at construction and used for file access everywhere except addEquip, which
     * uses the context passed in.
     */
    private Context context = CbgApp.getContext();
    private List<Equip> equips;
    private String product;

    public BrowseHistory(String product) {
        this.product = product;
        List loadFromDisk = loadFromDisk();
        this.equips = loadFromDisk;
        // loadFromDisk's own body returns a non-null list, so this fallback only matters when the
        // thunder hook supplies the result.
        if (loadFromDisk == null) {
            this.equips = new ArrayList();
        }
        this.cachedEquips = new ArrayList();
        this.cachedEquips.addAll(this.equips);
    }

    /**
     * Key that names an equip's file and identifies it in the index and in remove; for product p1,
     * serverid 12 and game_ordersn 77 it is v3_p1_12_77.
     */
    private String buildFileKey(Equip equip) {
        if (thunder != null) {
            Class[] clsArr = new Class[]{Equip.class};
            if (ThunderUtil.canDrop(new Object[]{equip}, clsArr, this, thunder, false, 16976)) {
                return (String) ThunderUtil.drop(new Object[]{equip}, clsArr, this, thunder, false, 16976);
            }
        }
        ThunderUtil.canTrace(16976);
        return String.format("v3_%s_%s_%s", new Object[]{equip.product, Integer.valueOf(equip.serverid), equip.game_ordersn});
    }

    /**
     * Prefix shared by the index file (prefix + index) and every equip file (prefix + key), so
     * each product's history stays separate; a null product yields latest_brows_v3_null.
     */
    private String getFilePrefix() {
        if (thunder != null && ThunderUtil.canDrop(new Object[0], null, this, thunder, false, 16975)) {
            return (String) ThunderUtil.drop(new Object[0], null, this, thunder, false, 16975);
        }
        ThunderUtil.canTrace(16975);
        return "latest_brows_v3_" + this.product;
    }

    /**
     * Reads the index as a JSON array of keys, then opens and parses each key's file in that
     * order, so the list comes back newest first. A missing or malformed index yields an empty
     * list, while a failure on one entry is reported and only that entry is skipped.
     */
    private List<Equip> loadFromDisk() {
        if (thunder != null && ThunderUtil.canDrop(new Object[0], null, this, thunder, false, 16974)) {
            return (List) ThunderUtil.drop(new Object[0], null, this, thunder, false, 16974);
        }
        ThunderUtil.canTrace(16974);
        List<Equip> arrayList = new ArrayList();
        String filePrefix = getFilePrefix();
        try {
            JSONArray jSONArray = new JSONArray(FileUtils.readStreamString(this.context.openFileInput(filePrefix + "index")));
            for (int i = 0; i < jSONArray.length(); i++) {
                try {
                    Equip parse = Equip.parse(new JSONObject(FileUtils.readStreamString(this.context.openFileInput(filePrefix + jSONArray.getString(i)))));
                    // Entries whose product differs are dropped, and so is every entry when
                    // product is null.
                    if (this.product != null && this.product.equals(parse.product)) {
                        arrayList.add(parse);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    CrashReportManager.reportException(e);
                }
            }
        } catch (IOException unused) {
        } catch (JSONException unused2) {
        }
        return arrayList;
    }

    /**
     * Writes the keys of equips in list order as a JSON array; mode 0 (Context.MODE_PRIVATE)
     * replaces the previous index, and write errors are ignored.
     */
    private void saveIndex() {
        if (thunder == null || !ThunderUtil.canDrop(new Object[0], null, this, thunder, false, 16972)) {
            ThunderUtil.canTrace(16972);
            JSONArray jSONArray = new JSONArray();
            for (int i = 0; i < this.equips.size(); i++) {
                jSONArray.put(buildFileKey((Equip) this.equips.get(i)));
            }
            String filePrefix = getFilePrefix();
            try (FileOutputStream indexOut = this.context.openFileOutput(filePrefix + "index", 0)) {
                indexOut.write(jSONArray.toString().getBytes());
                return;
            } catch (IOException unused) {
                return;
            }
        }
        ThunderUtil.dropVoid(new Object[0], null, this, thunder, false, 16972);
    }

    /**
     * Unsynchronized entry point that, after its own hook check, hands over to the synchronized
     * addEquip.
     */
    public void add(Context context, Equip equip) {
        if (thunder != null) {
            Class[] clsArr = new Class[]{Context.class, Equip.class};
            if (ThunderUtil.canDrop(new Object[]{context, equip}, clsArr, this, thunder, false, 16968)) {
                ThunderUtil.dropVoid(new Object[]{context, equip}, clsArr, this, thunder, false, 16968);
                return;
            }
        }
        ThunderUtil.canTrace(16968);
        addEquip(context, equip);
    }

    public synchronized void addEquip(Context context, Equip equip) {
        if (thunder != null) {
            Class[] clsArr = new Class[]{Context.class, Equip.class};
            if (ThunderUtil.canDrop(new Object[]{context, equip}, clsArr, this, thunder, false, 16969)) {
                ThunderUtil.dropVoid(new Object[]{context, equip}, clsArr, this, thunder, false, 16969);
                return;
            }
        }
        ThunderUtil.canTrace(16969);
        String buildFileKey = buildFileKey(equip);
        this.equips.size();
        // Drops an existing equal entry so the re-viewed equip moves to the front instead of
        // appearing twice; the break is needed because removing inside a for-each loop would make
        // the next iteration throw ConcurrentModificationException.
        for (Equip equip2 : this.equips) {
            if (Equip.isEquipEqual(equip2, equip)) {
                this.equips.remove(equip2);
                break;
            }
        }
        String filePrefix = getFilePrefix();
        int size = this.equips.size();
        // Cap of 30 after de-duplication: a full list of 30 loses its last (oldest) entry and that
        // entry's file, becoming 29, then 30 again once the new equip is inserted.
        if (size >= 30) {
            File fileStreamPath;
            Equip equip3 = (Equip) this.equips.remove(size - 1);
            if (equip3 != null) {
                fileStreamPath = context.getFileStreamPath(filePrefix + buildFileKey(equip3));
                if (fileStreamPath.exists()) {
                    fileStreamPath.delete();
                }
            }
        }
        // cachedEquips gets no de-duplication, so a re-viewed equip can appear in it more than
        // once; contains only needs one match.
        this.cachedEquips.add(0, equip);
        this.equips.add(0, equip);
        String fileName = filePrefix + buildFileKey;
        try {
            // Any stale file for the same key is deleted before the JSON is written, and the index
            // is rewritten afterwards so it lists the new key at the front.
            File file = context.getFileStreamPath(fileName);
            if (file.exists()) {
                file.delete();
            }
            try (FileOutputStream equipOut = context.openFileOutput(fileName, 0)) {
                equipOut.write(JsonBundleUtils.toJson(equip).getBytes());
            } catch (IOException unused) {
            } catch (Exception e) {
                e.printStackTrace();
            }
            saveIndex();
        } catch (Exception e2) {
            e2.printStackTrace();
        }
        return;
    }

    /**
     * Looks in cachedEquips rather than equips, iterating over a copy so that additions during the
     * loop don't change the list being walked.
     */
    public boolean contains(Equip equip) {
        if (thunder != null) {
            Class[] clsArr = new Class[]{Equip.class};
            if (ThunderUtil.canDrop(new Object[]{equip}, clsArr, this, thunder, false, 16970)) {
                return ((Boolean) ThunderUtil.drop(new Object[]{equip}, clsArr, this, thunder, false, 16970)).booleanValue();
            }
        }
        ThunderUtil.canTrace(16970);
        if (this.cachedEquips == null) {
            return false;
        }
        for (Equip cachedEquip : new ArrayList<>(this.cachedEquips)) {
            if (Equip.isEquipEqual(cachedEquip, equip)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Deletes every listed equip file and the index, empties equips, then calls saveIndex, which
     * writes a fresh index holding an empty array.
     */
    public synchronized void clear() {
        if (thunder == null || !ThunderUtil.canDrop(new Object[0], null, this, thunder, false, 16973)) {
            ThunderUtil.canTrace(16973);
            int size = this.equips.size();
            String filePrefix = getFilePrefix();
            for (int i = 0; i < size; i++) {
                File fileStreamPath = this.context.getFileStreamPath(filePrefix + buildFileKey((Equip) this.equips.get(i)));
                if (fileStreamPath.exists()) {
                    fileStreamPath.delete();
                }
            }
            File file = this.context.getFileStreamPath(filePrefix + "index");
            if (file.exists()) {
                file.delete();
            }
            this.equips.clear();
            saveIndex();
        } else {
            ThunderUtil.dropVoid(new Object[0], null, this, thunder, false, 16973);
        }
    }

    /**
     * Returns a new list holding the same Equip objects after setting is_own_role_full to false on
     * each, so the flag is also reset on the stored entries.
     */
    public synchronized List<Equip> getEquips() {
        List<Equip> arrayList;
        if (thunder != null && ThunderUtil.canDrop(new Object[0], null, this, thunder, false, 16967)) {
            return (List) ThunderUtil.drop(new Object[0], null, this, thunder, false, 16967);
        }
        ThunderUtil.canTrace(16967);
        arrayList = new ArrayList();
        if (this.equips != null) {
            for (Equip equip : this.equips) {
                try {
                    equip.is_own_role_full = false;
                    arrayList.add(equip);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        return arrayList;
    }

    /**
     * Not synchronized; reads the current count of equips.
     */
    public int size() {
        if (thunder != null && ThunderUtil.canDrop(new Object[0], null, this, thunder, false, 16966)) {
            return ((Integer) ThunderUtil.drop(new Object[0], null, this, thunder, false, 16966)).intValue();
        }
        ThunderUtil.canTrace(16966);
        return this.equips.size();
    }

    /**
     * Matches by file key rather than isEquipEqual and removes the first match. It then rewrites
     * the index and deletes the file for the key even when no entry matched.
     */
    public synchronized void remove(Equip equip) {
        if (thunder == null || !ThunderUtil.canDrop(new Object[]{equip}, new Class[]{Equip.class}, this, thunder, false, 16971)) {
            ThunderUtil.canTrace(16971);
            String filePrefix = getFilePrefix();
            String buildFileKey = buildFileKey(equip);
            int i = 0;
            while (i < this.equips.size()) {
                if (buildFileKey.equals(buildFileKey((Equip) this.equips.get(i)))) {
                    Equip equip2 = (Equip) this.equips.remove(i);
                    if (equip2 != null) {
                        this.equips.remove(equip2);
                    }
                    break;
                } else {
                    i++;
                }
            }
            saveIndex();
            File fileStreamPath = this.context.getFileStreamPath(filePrefix + buildFileKey);
            if (fileStreamPath.exists()) {
                fileStreamPath.delete();
            }
        } else {
            ThunderUtil.dropVoid(new Object[]{equip}, new Class[]{Equip.class}, this, thunder, false, 16971);
        }
    }
}
