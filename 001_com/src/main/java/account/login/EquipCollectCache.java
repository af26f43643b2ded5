/*
 * Keeps an in-memory list of Equip items plus a lookup map keyed by server id and order serial,
 * and keeps each item's collect count and collected flag current. Every instance registers a weak
 * reference in a shared static list when it is constructed, so broadcastCollect can push one
 * collect change to all live caches, and each cache updates its matching Equip and notifies its
 * CollectChangeListener. Callers add items with addEquips, flag them with markAllPending, and then
 * call loadRange for an index range. loadRange queries the server only for pending items, twenty
 * at a time, and writes the returned values back into the cached objects.
 */
package account.login;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import com.netease.cbg.common.LoginInformation;
import com.netease.cbg.common.ProductContext;
import com.netease.cbg.kylin.ThunderUtil;
import com.netease.cbg.kylin.model.Thunder;
import com.netease.cbg.models.Equip;
import com.netease.cbg.util.UrlUtils;
import com.netease.cbgbase.utils.CollectionUtils;
import com.netease.cbgbase.utils.JsonBundleUtils;
import com.netease.cbgbase.utils.StringUtil;
import com.netease.xyqcbg.net.SilentErrorCallback;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

import app.setting.SettingsHolder;

/**
 * Caches equip collection data and manages batch requests.
 */
public class EquipCollectCache {
    /**
     * When this is set and ThunderUtil.canDrop accepts a call, each method hands its arguments to
     * ThunderUtil.drop or dropVoid and returns that result instead of running its own body; the
     * anonymous classes below have their own such field.
     */
    public static Thunder thunder;

    /**
     * Shared by all instances and guarded by synchronizing on the list itself. Weak references let
     * an unreachable cache be collected, and the cleared entries are pruned during
     * broadcastCollect.
     */
    private static final List<WeakReference<EquipCollectCache>> instances = new ArrayList<WeakReference<EquipCollectCache>>();
    /**
     * The exact WeakReference added to instances, kept so unregister can remove that same object
     * from the list.
     */
    private WeakReference selfRef;
    private CollectChangeListener listener;

    private ProductContext serverApi;
    /**
     * Holds the same Equip objects as equips, keyed by buildKey. A later item with the same key
     * replaces the earlier one here, while equips keeps both.
     */
    private Map<String, Equip> equipsByKey = new HashMap<String, Equip>();
    private List<Equip> equips = new ArrayList<Equip>();
    /**
     * Keys waiting for a server refresh. loadRange removes each key as it puts that item into a
     * request, and only entries whose value is true are taken, though pendingCount counts every
     * entry.
     */
    private Map<String, Boolean> pendingKeys = new HashMap<String, Boolean>();

    public EquipCollectCache(ProductContext api) {
        this.serverApi = api;
        synchronized (instances) {
            this.selfRef = new WeakReference(this);
            instances.add(selfRef);
        }
    }

    /**
     * Used by loadRange to keep index ranges within the list size.
     */
    private int equipCount() {
        if (thunder == null || !ThunderUtil.canDrop(new Object[0], null, this, thunder, false, 25400)) {
            ThunderUtil.canTrace(25400);
            return equips.size();
        } else {
            return ((Integer) ThunderUtil.drop(new Object[0], null, this, thunder, false, 25400)).intValue();
        }
    }

    /**
     * Broadcasts a collect action to all registered EquipCollectCache instances.
     */
    public static void broadcastCollect(int serverid, String ordersn, boolean hasCollect) {
        if (thunder != null) {
            Class[] paramTypes = new Class[]{Integer.TYPE, String.class, Boolean.TYPE};
            if (ThunderUtil.canDrop(new Object[]{new Integer(serverid), ordersn, new Boolean(hasCollect)},
                    paramTypes, null, thunder, true, 25389)) {
                ThunderUtil.dropVoid(new Object[]{new Integer(serverid), ordersn, new Boolean(hasCollect)},
                        paramTypes, null, thunder, true, 25389);
                return;
            }
        }
        ThunderUtil.canTrace(25389);

        // Cleared references are gathered into deadRefs and removed after the loop, because
        // removing from instances while iterating it would make the iterator throw
        // ConcurrentModificationException.
        synchronized (instances) {
            List<WeakReference<EquipCollectCache>> deadRefs = new ArrayList<WeakReference<EquipCollectCache>>();
            Iterator<WeakReference<EquipCollectCache>> iter = instances.iterator();
            while (iter.hasNext()) {
                WeakReference<EquipCollectCache> ref = iter.next();
                EquipCollectCache instance = ref.get();
                if (instance != null) {
                    // Key uses the same format as buildKey; for example serverid 12 and ordersn
                    // "A1" give "12_A1", so only caches that hold that item change and the others
                    // return early in updateCollect.
                    instance.updateCollect(String.format("%s_%s", serverid, ordersn), hasCollect);
                } else {
                    deadRefs.add(ref);
                }
            }
            if (deadRefs.size() > 0) {
                instances.removeAll(deadRefs);
            }
        }
    }

    /**
     * Items not in equipsByKey are ignored, and the listener is not called for them.
     */
    private void updateCollect(String key, boolean hasCollect) {
        if (thunder != null) {
            Class[] paramTypes = new Class[]{String.class, Boolean.TYPE};
            if (ThunderUtil.canDrop(new Object[]{key, new Boolean(hasCollect)}, paramTypes, this, thunder, false, 25390)) {
                ThunderUtil.dropVoid(new Object[]{key, new Boolean(hasCollect)}, paramTypes, this, thunder, false, 25390);
                return;
            }
        }
        ThunderUtil.canTrace(25390);

        if (!equipsByKey.containsKey(key)) {
            return;
        }
        Equip equip = equipsByKey.get(key);
        // While guideSetting is enabled only the collected flag changes. Otherwise collect_num
        // moves by one per call, for example 5 becomes 6 on true and 4 on false.
        if (!SettingsHolder.getSettings().guideSetting.isEnabled()) {
            if (hasCollect) {
                equip.collect_num++;
            } else {
                equip.collect_num--;
            }
        }
        equip.has_collect = hasCollect;
        // Runs synchronously on the thread that called broadcastCollect, while the instances lock
        // is held.
        if (listener != null) {
            listener.onChanged();
        }
    }

    /**
     * Adds a collection of Equip objects to the internal list and map.
     */
    public void addEquips(Collection<Equip> equipsCollection) {
        if (thunder != null) {
            Class[] paramTypes = new Class[]{Collection.class};
            if (ThunderUtil.canDrop(new Object[]{equipsCollection}, paramTypes, this, thunder, false, 25391)) {
                ThunderUtil.dropVoid(new Object[]{equipsCollection}, paramTypes, this, thunder, false, 25391);
                return;
            }
        }
        ThunderUtil.canTrace(25391);

        // A null collection is ignored, and an empty one changes nothing.
        if (equipsCollection == null) {
            return;
        }
        // Items are appended, so the list indices that loadRange uses follow insertion order
        // across calls.
        this.equips.addAll(equipsCollection);
        Iterator<Equip> iter = equipsCollection.iterator();
        while (iter.hasNext()) {
            Equip equip = iter.next();
            equipsByKey.put(buildKey(equip), equip);
        }
    }

    /**
     * Clears all cached equips and map entries.
     */
    public void clear() {
        // pendingKeys is not cleared here, so keys that were marked before clear still count in
        // pendingCount.
        if (thunder == null || !ThunderUtil.canDrop(new Object[0], null, this, thunder, false, 25394)) {
            ThunderUtil.canTrace(25394);
            equipsByKey.clear();
            equips.clear();
        } else {
            ThunderUtil.dropVoid(new Object[0], null, this, thunder, false, 25394);
        }
    }

    /**
     * For example serverid 3 and game_ordersn "X9" give "3_X9". broadcastCollect builds the same
     * format by hand, so the two must change together.
     */
    public String buildKey(Equip equip) {
        if (thunder != null) {
            Class[] paramTypes = new Class[]{Equip.class};
            if (ThunderUtil.canDrop(new Object[]{equip}, paramTypes, this, thunder, false, 25392)) {
                return (String) ThunderUtil.drop(new Object[]{equip}, paramTypes, this, thunder, false, 25392);
            }
        }

        ThunderUtil.canTrace(25392);
        return String.format("%s_%s", equip.serverid, equip.game_ordersn);
    }

    public int pendingCount() {
        if (thunder == null || !ThunderUtil.canDrop(new Object[0], null, this, thunder, false, 25399)) {
            ThunderUtil.canTrace(25399);
            return pendingKeys.size();
        } else {
            return ((Integer) ThunderUtil.drop(new Object[0], null, this, thunder, false, 25399)).intValue();
        }
    }

    public boolean hasPending() {
        if (thunder == null || !ThunderUtil.canDrop(new Object[0], null, this, thunder, false, 25398)) {
            ThunderUtil.canTrace(25398);
            return pendingCount() > 0;
        } else {
            return ((Boolean) ThunderUtil.drop(new Object[0], null, this, thunder, false, 25398)).booleanValue();
        }
    }

    /**
     * Marks all entries in equipsByKey as pending.
     */
    public void markAllPending() {
        // Marks only items already in equipsByKey, so items added later need another call before
        // loadRange will query them. Keys that are already pending are set to true again.
        if (thunder == null || !ThunderUtil.canDrop(new Object[0], null, this, thunder, false, 25397)) {
            ThunderUtil.canTrace(25397);
            Iterator<String> iter = equipsByKey.keySet().iterator();
            while (iter.hasNext()) {
                pendingKeys.put(iter.next(), Boolean.TRUE);
            }
        } else {
            ThunderUtil.dropVoid(new Object[0], null, this, thunder, false, 25397);
        }
    }

    /**
     * Unregisters this instance from the global instances list.
     */
    public void unregister() {
        // After this the instance no longer receives broadcastCollect updates. A second call finds
        // nothing to remove.
        if (thunder == null || !ThunderUtil.canDrop(new Object[0], null, this, thunder, false, 25396)) {
            ThunderUtil.canTrace(25396);
            synchronized (instances) {
                instances.remove(selfRef);
            }
        } else {
            ThunderUtil.dropVoid(new Object[0], null, this, thunder, false, 25396);
        }
    }

    /**
     * Loads a range of equip collection states from the server, in pages of 20.
     */
    public void loadRange(final Context context, int startIndex, int endIndex) {
        if (thunder != null) {
            Class[] paramTypes = new Class[]{Context.class, Integer.TYPE, Integer.TYPE};
            if (ThunderUtil.canDrop(new Object[]{context, new Integer(startIndex), new Integer(endIndex)},
                    paramTypes, this, thunder, false, 25401)) {
                ThunderUtil.dropVoid(new Object[]{context, new Integer(startIndex), new Integer(endIndex)},
                        paramTypes, this, thunder, false, 25401);
                return;
            }
        }
        ThunderUtil.canTrace(25401);

        // Nothing is queried while logged out, and pending keys stay as they were.
        if (!LoginInformation.getInstance().isLoggedIn()) {
            return;
        }

        // startIndex is clamped to 0 and rounded down to a multiple of 20, so 25 gives 20 and -3
        // gives 0.
        int alignedStart = (startIndex < 0 ? 0 : startIndex) / 20 * 20;
        // endIndex rounds up to the next multiple of 20, capped at the count. A negative endIndex
        // means up to the end of the list. Example: count 57, endIndex -1 gives (57+19)/20*20 = 60,
        // capped to 57.
        int alignedEnd = ((endIndex < 0 ? equipCount() : endIndex) + 19) / 20 * 20;
        if (alignedEnd > equipCount()) {
            alignedEnd = equipCount();
        }

        // For example, start 60 on a list of 57 leaves start 60 above end 57 and returns here.
        // Equal bounds give an empty range, and the loop below does not run.
        if (alignedStart > alignedEnd) {
            return;
        }

        int chunkSize = alignedEnd - alignedStart;
        // Wider ranges are split into 20-item slices, each handled by a recursive call. For
        // example 0 to 57 makes calls for 0–20, 20–40 and 40–57; each slice re-aligns to itself
        // and is at most 20 wide, so it does not split again.
        if (chunkSize > 20) {
            for (int i = alignedStart; i < alignedEnd; i += 20) {
                loadRange(context, i, Math.min(i + 20, alignedEnd));
            }
            return;
        }

        int index = alignedStart;
        try {
            while (index < alignedEnd) {
                List<Equip> pendingEquids = new ArrayList<Equip>();
                boolean hasEid = false;

                // Scans the whole slice, not from index. It removes each pending key it takes, so
                // an item is requested once per markAllPending, and a later pass that finds
                // nothing pending returns at the empty check below.
                List<Equip> subList = equips.subList(alignedStart, alignedEnd);
                Iterator<Equip> iter = subList.iterator();
                while (iter.hasNext()) {
                    Equip equip = iter.next();
                    String equipKey = buildKey(equip);
                    // A key mapped to false is skipped and also left in pendingKeys.
                    if (pendingKeys.containsKey(equipKey) && pendingKeys.get(equipKey).booleanValue()) {
                        pendingEquids.add(equip);
                        if (!TextUtils.isEmpty(equip.eid)) {
                            hasEid = true;
                        }
                        pendingKeys.remove(equipKey);
                    }
                }

                // If any selected item has an eid, the batch is queried by eid. The predicate is
                // true for items whose eid is empty.
                if (hasEid) {
                    CollectionUtils.filter(pendingEquids, new CollectionUtils.Predicate<Equip>() {
                        public static Thunder thunder;

                        @Override
                        public boolean filter(Equip equip) {
                            if (thunder == null || !ThunderUtil.canDrop(new Object[]{equip}, new Class[]{Equip.class},
                                    this, thunder, false, 25642)) {
                                ThunderUtil.canTrace(25642);
                                return TextUtils.isEmpty(equip.eid);
                            } else {
                                return ((Boolean) ThunderUtil.drop(new Object[]{equip}, new Class[]{Equip.class},
                                        this, thunder, false, 25642)).booleanValue();
                            }
                        }
                    });
                }

                // If this slice has no pending items, no request is sent.
                if (pendingEquids.isEmpty()) {
                    return;
                }

                // serverIds and ids are built from the same list in the same order, so entry n of
                // each list belongs to the same item.
                List<String> serverIds = CollectionUtils.transform(pendingEquids, new CollectionUtils.Transformer<Equip, String>() {
                    public static Thunder thunder;

                    @Override
                    public String transfer(Equip equip) {
                        if (thunder == null || !ThunderUtil.canDrop(new Object[]{equip}, new Class[]{Equip.class},
                                this, thunder, false, 25370)) {
                            ThunderUtil.canTrace(25370);
                            return String.valueOf(equip.serverid);
                        } else {
                            return (String) ThunderUtil.drop(new Object[]{equip}, new Class[]{Equip.class},
                                    this, thunder, false, 25370);
                        }
                    }
                });

                // Copied into a final local so the anonymous Transformer can read it.
                final boolean useEid = hasEid;
                final List<String> ids = CollectionUtils.transform(pendingEquids, new CollectionUtils.Transformer<Equip, String>() {
                    @Override
                    public String transfer(Equip equip) {
                        if (useEid) {
                            return equip.eid;
                        }
                        return equip.game_ordersn;
                    }
                });

                Bundle params = new Bundle();
                // Entries are joined with commas, for example server ids 1 and 2 give "1,2".
                String serverIdsStr = StringUtil.joinNonEmpty(serverIds, ",");
                String idsStr = StringUtil.joinNonEmpty(ids, ",");
                params.putString("serverid", serverIdsStr);

                String url;
                // The endpoint and the parameter name follow hasEid: eid values go in "eid",
                // otherwise order serials go in "game_ordersn". "serverid" is sent in both cases.
                if (hasEid) {
                    url = "query.py?act=query_by_eid";
                    params.putString("eid", idsStr);
                } else {
                    url = "query.py?act=query_by_ordersn";
                    params.putString("game_ordersn", idsStr);
                }

                // The request is asynchronous. The keys have already left pendingKeys, so these
                // items are not marked again if the request fails, and nothing here retries it.
                serverApi.getNetworkClient().request(url, UrlUtils.INSTANCE.bundleToStringMap(params),
                        new SilentErrorCallback(context) {
                    public static Thunder thunder;

                    @Override
                    protected void onSuccess(JSONObject data) {
                        if (thunder == null || !ThunderUtil.canDrop(new Object[]{data}, new Class[]{JSONObject.class},
                                this, thunder, false, 25319)) {
                            ThunderUtil.canTrace(25319);
                            try {
                                // Any error while parsing or matching is caught below, and the
                                // listener is then not notified.
                                List<Equip> newEquips = JsonBundleUtils.parseList(
                                        data.optString("equip_list"), Equip[].class);
                                // Returned items are matched to cached ones by both game_ordersn
                                // and serverid, and only collect_num and has_collect are copied.
                                // Because the cached objects are the ones held in equips and
                                // equipsByKey, the cache updates in place.
                                for (int i = 0; i < pendingEquids.size(); i++) {
                                    for (int j = 0; j < newEquips.size(); j++) {
                                        if (TextUtils.equals(pendingEquids.get(i).game_ordersn,
                                                newEquips.get(j).game_ordersn) &&
                                                pendingEquids.get(i).serverid == newEquips.get(j).serverid) {
                                            pendingEquids.get(i).collect_num = newEquips.get(j).collect_num;
                                            pendingEquids.get(i).has_collect = newEquips.get(j).has_collect;
                                        }
                                    }
                                }
                                if (listener != null) {
                                    listener.onChanged();
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        } else {
                            ThunderUtil.dropVoid(new Object[]{data}, new Class[]{JSONObject.class},
                                    this, thunder, false, 25319);
                            return;
                        }
                    }
                });

                index++;
            }
        } catch (Exception e) {
            // Any exception thrown while building or sending the request is printed and ends the
            // method.
            e.printStackTrace();
        }
    }

    /**
     * Holds one listener per cache; a new call replaces the old one, and null stops notifications.
     */
    public void setListener(CollectChangeListener listener) {
        this.listener = listener;
    }

    /**
     * Called after a broadcast change to a cached item, and after server values are written back
     * by loadRange.
     */
    public interface CollectChangeListener {
        void onChanged();
    }
}
