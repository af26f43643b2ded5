/*
 * Keeps a per-product list of viewed Equip items, newest first and capped at 30, in app-private
 * files. Each item is stored as a JSON file named by the storage prefix plus its key, and an index
 * file holds the ordered keys. The constructor rebuilds the list from the index and then from each
 * item file. add moves or inserts an item at the front, writes its file, deletes the tail item's
 * file when the list is full and rewrites the index. Each method first offers the call to
 * ThunderUtil when the static thunder field is set, and runs its own body only when that is
 * declined.
 */
package account.login;

import android.content.Context;
import android.text.TextUtils;

import app.thunder.ThunderInitializer;

import com.netease.cbg.kylin.ThunderUtil;
import com.netease.cbg.kylin.model.Thunder;
import com.netease.cbg.models.Equip;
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

public class RecentBrowseCache {
    /**
     * add removes one tail entry when the size is already at least 30 before inserting, so a full
     * list goes from 30 to 29 and back to 30.
     */
    private static final int MAX_CACHE_SIZE = 30;
    /**
     * Ordered newest first; this order is what saveIndex writes and what getAll and size report.
     */
    private List<Equip> browseList;
    public static Thunder thunder;
    /**
     * Backs contains. It starts as a copy of the loaded list and gains every added equip at the
     * front, but nothing removes entries, so evicted and cleared items stay in it.
     */
    private List<Equip> equipCache;

    private String product;

    /**
     * Used by saveIndex, loadFromDisk and clear; add uses the context passed to it instead.
     */
    private Context context = ThunderInitializer.getAppContext();

    /**
     * Construction does file I/O. product must be assigned first because getStoragePrefix and the
     * product filter in loadFromDisk both read it.
     */
    public RecentBrowseCache(String product) {
        this.product = product;
        browseList = loadFromDisk();
        // The method's own body always returns a list, so only the delegated ThunderUtil path
        // could produce null here.
        if (browseList == null) {
            browseList = new ArrayList<Equip>();
        }
        equipCache = new ArrayList<Equip>();
        equipCache.addAll(browseList);
    }

    /**
     * Equips with an empty eid are ignored entirely: nothing is added and no file is written.
     */
    public synchronized void add(Context context, Equip equip) {
        if (thunder == null || !ThunderUtil.canDrop(new Object[]{context, equip}, new Class[]{Context.class, Equip.class}, this, thunder, false, 25559)) {
            ThunderUtil.canTrace(25559);
            if (!TextUtils.isEmpty(equip.eid)) {
                // The key is taken from the new equip before the list changes; product xy,
                // serverid 12 and eid abc give v3_xy_12_abc.
                final String key = buildKey(equip);
                int seIze = browseList.size();
                // Only the first match by isEquipEqual is removed, and the loop breaks at once, so
                // the for-each never continues over a list it has changed.
                for (Equip e : browseList) {
                    if (Equip.isEquipEqual(e, equip)) {
                        browseList.remove(e);//移除原位置上的相同角色
                        break;
                    }
                }

                String prefix = this.getStoragePrefix();
                // The size is re-read after that removal. Re-viewing an item that is already in a
                // full list drops its old copy first: 30 minus 1 is 29, below the cap, so nothing
                // is evicted.
                seIze = browseList.size();
                if(seIze >= MAX_CACHE_SIZE){
                    // The tail is the oldest entry; its item file is deleted so that files on disk
                    // match the list.
                    Equip removeE = browseList.remove(seIze - 1);
                    if (removeE != null) {
                        File f = context.getFileStreamPath(prefix + buildKey(removeE));
                        if (f.exists()) f.delete();
                    }
                }

                // The equip is added even if equipCache already holds it, because that list is
                // never de-duplicated.
                equipCache.add(0,equip);

                browseList.add(0, equip);
                String filename = prefix + key;
                try {
                    // Any existing file is deleted first and then rewritten in MODE_PRIVATE with
                    // the equip's JSON. Write errors are caught and saveIndex still runs, so the
                    // index can name a key with no file; loadFromDisk skips such keys.
                    File f = context.getFileStreamPath(filename);
                    if (f.exists()) f.delete();
                    try {
                        FileOutputStream fos = context.openFileOutput(filename, Context.MODE_PRIVATE);
                        try {
                            fos.write(JsonBundleUtils.toJson(equip).getBytes());
                        } finally {
                            fos.close();
                        }
                    } catch (IOException afterRemoved) {
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    // The index is rewritten on every add, after the list has its final order.
                    saveIndex();
                } catch (Exception e1) {
                    e1.printStackTrace();
                }
            }
        } else {
            ThunderUtil.dropVoid(new Object[]{context, equip}, new Class[]{Context.class, Equip.class}, this, thunder, false, 25559);
        }
    }

    /**
     * Falls back to game_ordersn when eid is empty. Eviction, saving and clear all rebuild file
     * names through this method, so they must agree with the key used when the file was written.
     */
    private String buildKey(Equip e) {
        if (thunder != null && ThunderUtil.canDrop(new Object[]{e}, new Class[]{Equip.class}, this, thunder, false, 25566)) {
            return (String) ThunderUtil.drop(new Object[]{e}, new Class[]{Equip.class}, this, thunder, false, 25566);
        }
        ThunderUtil.canTrace(25566);
        String eid = e.eid;
        if (TextUtils.isEmpty(eid)) {
            eid = e.game_ordersn;
        }
        return String.format("v3_%s_%s_%s", e.product, e.serverid, eid);
    }

    /**
     * Writes the keys of browseList, in list order, as one JSON array and replaces the previous
     * index file; an IOException is ignored.
     */
    private void saveIndex() {
        if (thunder == null || !ThunderUtil.canDrop(new Object[0], null, this, thunder, false, 25562)) {
            ThunderUtil.canTrace(25562);
            JSONArray jsonArray = new JSONArray();
            for (int i = 0; i < browseList.size(); i++) {
                Equip e = browseList.get(i);
                String key = buildKey(e);
                jsonArray.put(key);
            }
            // There is no separator, so for product xy the index file is named
            // latest_brows_v3_xyindex.
            String filename = getStoragePrefix() + "index";
            try {
                FileOutputStream fos = context.openFileOutput(filename, Context.MODE_PRIVATE);
                try {
                    fos.write(jsonArray.toString().getBytes());
                } finally {
                    fos.close();
                }
            } catch (IOException afterRemoved) {
            }
        } else {
            ThunderUtil.dropVoid(new Object[0], null, this, thunder, false, 25562);
        }
    }

    /**
     * Reverses saveIndex. A missing or unparsable index yields an empty list, and item files that
     * are unreadable or malformed are skipped one at a time.
     */
    private List<Equip> loadFromDisk() {
        if (thunder != null && ThunderUtil.canDrop(new Object[0], null, this, thunder, false, 25564)) {
            return (List) ThunderUtil.drop(new Object[0], null, this, thunder, false, 25564);
        }
        ThunderUtil.canTrace(25564);
        List<Equip> list = new ArrayList<Equip>();
        String prefix = this.getStoragePrefix();
        JSONArray jsonArray;
        try {
            final String content = FileUtils.readStreamString(context.openFileInput(prefix + "index"));
            jsonArray = new JSONArray(content);
        } catch (IOException e) {
            return list;
        } catch (JSONException e) {
            return list;
        }

        for (int i = 0; i < jsonArray.length(); i++) {
            try {
                String key = jsonArray.getString(i);
                final String content = FileUtils.readStreamString(context.openFileInput(prefix + key));
                JSONObject jsonObject = new JSONObject(content);
                Equip e = Equip.parse(jsonObject);
                // Keeps only items whose product equals this cache's product; with a null product
                // the result is always empty.
                if (product != null && product.equals(e.product)) {
                    list.add(e);
                }
            } catch (JSONException e3) {
                e3.printStackTrace();
            } catch (IOException e4) {
                e4.printStackTrace();
            }
        }
        return list;
    }

    /**
     * Every file name starts with this prefix, which scopes the files to one product.
     */
    private String getStoragePrefix() {
        if (thunder == null || !ThunderUtil.canDrop(new Object[0], null, this, thunder, false, 25565)) {
            ThunderUtil.canTrace(25565);
            return "latest_brows_v3_" + product;
        }
        return (String) ThunderUtil.drop(new Object[0], null, this, thunder, false, 25565);
    }

    /**
     * Returns a new list that holds the same Equip references, so callers may reorder it without
     * changing browseList.
     */
    public synchronized List<Equip> getAll() {
        if (thunder == null || !ThunderUtil.canDrop(new Object[0], null, this, thunder, false, 25558)) {
            ThunderUtil.canTrace(25558);
            List<Equip> result = new ArrayList<Equip>();
            if (browseList != null) {
                for (Equip e : browseList) {
                    try {
                        result.add(e);
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                }
                return result;
            }
            return result;
        }
        return (List) ThunderUtil.drop(new Object[0], null, this, thunder, false, 25558);
    }

    public int size() {
        if (thunder == null || !ThunderUtil.canDrop(new Object[0], null, this, thunder, false, 25557)) {
            ThunderUtil.canTrace(25557);
            return browseList.size();
        }
        return ((Integer) ThunderUtil.drop(new Object[0], null, this, thunder, false, 25557)).intValue();
    }

    /**
     * 是否已经浏览过
     */
    public boolean contains(Equip equip) {
        // Answers from equipCache, not browseList. An item evicted past the cap or removed by
        // clear still counts as viewed until a new instance is built from disk.
        if (thunder == null || !ThunderUtil.canDrop(new Object[]{equip}, new Class[]{Equip.class}, this, thunder, false, 25560)) {
            ThunderUtil.canTrace(25560);
            if (equipCache == null) {
                return false;
            }
            for (Equip e : equipCache) {
                if (Equip.isEquipEqual(e, equip)) {
                    return true;
                }
            }
            return false;
        }
        return ((Boolean) ThunderUtil.drop(new Object[]{equip}, new Class[]{Equip.class}, this, thunder, false, 25560)).booleanValue();
    }

    /**
     * Deletes the item file for each current key and then the index, empties the list, and writes
     * a fresh index, so afterwards the index file exists and holds [].
     */
    public synchronized void clear() {
        if (thunder == null || !ThunderUtil.canDrop(new Object[0], null, this, thunder, false, 25563)) {
            ThunderUtil.canTrace(25563);
            int seIze = browseList.size();
            String prefix = this.getStoragePrefix();
            for (int i = 0; i < seIze; i++) {
                Equip e = browseList.get(i);
                String key = buildKey(e);
                String filename = prefix + key;
                File f = context.getFileStreamPath(filename);
                if (f.exists()) {
                    f.delete();
                }
            }
            File f = context.getFileStreamPath(prefix + "index");
            if (f.exists()) {
                f.delete();
            }
            browseList.clear();
            saveIndex();
        } else {
            ThunderUtil.dropVoid(new Object[0], null, this, thunder, false, 25563);
        }
    }

}
