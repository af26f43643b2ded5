/*
 * Keeps per-ViewHolder layout snapshots and state bits gathered before and after a layout pass,
 * then hands each holder to an InfoProcessor callback chosen by those bits. Callers fill records
 * with addPreInfo, addPostInfo, addDisappearInfo and markAppearing, read one side back at a time
 * with popPreInfo and popPostInfo, and finally drain everything with processAll, which leaves
 * infoMap empty. InfoRecord instances come from a static pool shared by every store, and a record
 * removed from the map by pop, processAll or removeHolder is reset and returned to it. holderById
 * is a separate id-to-holder index changed only by putHolderById, removeHolder and clear.
 */
package com.netease.epay.recyclerview.widget;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.VisibleForTesting;
import androidx.collection.LongSparseArray;
import androidx.collection.SimpleArrayMap;
import androidx.core.util.Pools;
import androidx.recyclerview.widget.RecyclerView;

/**
 * 保存ViewHolder在布局前后的信息，用于item动画
 */

class LayoutInfoStore {
    /**
     * Single bits combined in InfoRecord.flags; the composite constants are masks tested as a
     * whole, e.g. FLAG_PRE_AND_POST is 4|8 = 12 and FLAG_DISAPPEARED_PRE_AND_POST is 2|4|8 = 14.
     */
    static final int FLAG_APPEARING = 1;
    static final int FLAG_DISAPPEARED = 2;
    static final int FLAG_APPEARANCE_CHANGED_IN_LAYOUT = FLAG_APPEARING | FLAG_DISAPPEARED;
    static final int FLAG_PRE = 4;
    static final int FLAG_POST = 8;
    static final int FLAG_PRE_AND_POST = FLAG_PRE | FLAG_POST;
    static final int FLAG_DISAPPEARED_PRE_AND_POST = FLAG_DISAPPEARED | FLAG_PRE | FLAG_POST;

    /**
     * At most one record per holder; an entry stays until popInfo clears both PRE and POST,
     * processAll drains it, or removeHolder or clear drops it.
     */
    @VisibleForTesting
    final SimpleArrayMap<RecyclerView.ViewHolder, InfoRecord> infoMap = new SimpleArrayMap<>();
    /**
     * Putting an id that is already present replaces the earlier holder.
     */
    @VisibleForTesting
    final LongSparseArray<RecyclerView.ViewHolder> holderById = new LongSparseArray<>();

    /**
     * Creates a record on first use, then overwrites preInfo and sets FLAG_PRE while keeping every
     * other bit already on the record.
     */
    void addPreInfo(RecyclerView.ViewHolder holder, RecyclerView.ItemAnimator.ItemHolderInfo preInfo) {
        InfoRecord record = infoMap.get(holder);
        if (record == null) {
            record = InfoRecord.obtain();
            infoMap.put(holder, record);
        }
        record.preInfo = preInfo;
        record.flags |= FLAG_PRE;
    }

    boolean hasPreInfo(RecyclerView.ViewHolder holder) {
        final InfoRecord record = infoMap.get(holder);
        return record != null && (record.flags & FLAG_PRE) != 0;
    }

    @Nullable
    RecyclerView.ItemAnimator.ItemHolderInfo popPreInfo(RecyclerView.ViewHolder holder) {
        return popInfo(holder, FLAG_PRE);
    }

    @Nullable
    RecyclerView.ItemAnimator.ItemHolderInfo popPostInfo(RecyclerView.ViewHolder holder) {
        return popInfo(holder, FLAG_POST);
    }

    /**
     * Returns null when the holder has no record or the requested bit is not set, so a second pop
     * of the same side returns null.
     */
    private RecyclerView.ItemAnimator.ItemHolderInfo popInfo(RecyclerView.ViewHolder holder, int flag) {
        final int index = infoMap.indexOfKey(holder);
        if (index < 0) {
            return null;
        }
        final InfoRecord record = infoMap.valueAt(index);
        if (record != null && (record.flags & flag) != 0) {
            record.flags &= ~flag;
            // The info is copied to a local before the record may be recycled below, because
            // recycle nulls preInfo and postInfo.
            final RecyclerView.ItemAnimator.ItemHolderInfo info;
            if (flag == FLAG_PRE) {
                info = record.preInfo;
            } else if (flag == FLAG_POST) {
                info = record.postInfo;
            } else {
                throw new IllegalArgumentException("Must provide flag PRE or POST");
            }
            // if not pre/post anymore, clear the info
            if ((record.flags & (FLAG_PRE | FLAG_POST)) == 0) {
                infoMap.removeAt(index);
                InfoRecord.recycle(record);
            }
            return info;
        }
        return null;
    }

    void addPostInfo(RecyclerView.ViewHolder holder,
                     RecyclerView.ItemAnimator.ItemHolderInfo postInfo) {
        InfoRecord record = infoMap.get(holder);
        if (record == null) {
            record = InfoRecord.obtain();
            infoMap.put(holder, record);
        }
        record.postInfo = postInfo;
        record.flags |= FLAG_POST;
    }

    /**
     * Creates a record if needed so the appearing bit can be set before any pre or post info
     * exists.
     */
    void markAppearing(RecyclerView.ViewHolder holder) {
        InfoRecord record = infoMap.get(holder);
        if (record == null) {
            record = InfoRecord.obtain();
            infoMap.put(holder, record);
        }
        record.flags |= FLAG_APPEARING;
    }

    /**
     * Does nothing when there is no record, and leaves the record in the map even if its flags
     * drop to zero.
     */
    void clearAppearing(RecyclerView.ViewHolder viewHolder) {
        InfoRecord record = infoMap.get(viewHolder);
        if (record == null) {
            return;
        }
        record.flags &= ~FLAG_APPEARING;
    }

    boolean isAppearing(RecyclerView.ViewHolder viewHolder) {
        final InfoRecord record = infoMap.get(viewHolder);
        return record != null && (record.flags & FLAG_APPEARING) != 0;
    }

    /**
     * Sets FLAG_DISAPPEARED and replaces preInfo but does not set FLAG_PRE, so popPreInfo returns
     * nothing unless addPreInfo also ran for this holder.
     */
    void addDisappearInfo(RecyclerView.ViewHolder holder,
                          RecyclerView.ItemAnimator.ItemHolderInfo preInfo) {
        InfoRecord record = infoMap.get(holder);
        if (record == null) {
            record = InfoRecord.obtain();
            infoMap.put(holder, record);
        }
        record.flags |= FLAG_DISAPPEARED;
        record.preInfo = preInfo;
    }

    /**
     * Drops both maps without recycling the records, so those records do not go back to the pool.
     */
    void clear() {
        infoMap.clear();
        holderById.clear();
    }

    /**
     * Walks backward because removeAt shifts later entries down; going from the end keeps the
     * indices still to visit valid. holderById is not touched here.
     */
    void processAll(InfoProcessor processor) {
        for (int i = infoMap.size() - 1; i >= 0; i--) {
            final RecyclerView.ViewHolder viewHolder = infoMap.keyAt(i);
            final InfoRecord record = infoMap.removeAt(i);
            // Checks run in order and the first match wins: flags 3 (appearing and disappeared)
            // goes to processGone whatever info is stored.
            if ((record.flags & FLAG_APPEARANCE_CHANGED_IN_LAYOUT)
                    == FLAG_APPEARANCE_CHANGED_IN_LAYOUT) {
                processor.processGone(viewHolder);
            } else if ((record.flags & FLAG_APPEARING) != 0) {
                // An appearing holder with no pre snapshot is reported as gone; with one, e.g.
                // flags 1|4|8 = 13, it gets processAppear with both snapshots.
                if (record.preInfo == null) {
                    processor.processGone(viewHolder);
                } else {
                    processor.processAppear(viewHolder, record.preInfo, record.postInfo);
                }
            } else if ((record.flags & FLAG_DISAPPEARED_PRE_AND_POST) == FLAG_DISAPPEARED_PRE_AND_POST) {
                processor.processDisappear(viewHolder, record.preInfo, record.postInfo);
            } else if ((record.flags & (FLAG_PRE_AND_POST)) == (FLAG_PRE_AND_POST)) {
                processor.processChanged(viewHolder, record.preInfo, record.postInfo);
            } else if ((record.flags & FLAG_PRE) != 0) {
                processor.processAppear(viewHolder, record.preInfo, null);
            } else if ((record.flags & FLAG_POST) != 0) {
                // Post-only records are passed to processDisappear with preInfo, which may be null
                // here.
                processor.processDisappear(viewHolder, record.preInfo, record.postInfo);
            }
            // Records matching no branch, such as DISAPPEARED alone (2) or zero, are recycled
            // without any callback.
            InfoRecord.recycle(record);
        }
    }

    /**
     * Removes only the first id found mapping to this holder, scanning from the end and comparing
     * by reference, then drops and recycles its record if present.
     */
    void removeHolder(RecyclerView.ViewHolder viewHolder) {
        for (int i = holderById.size() - 1; i >= 0; i--) {
            if (viewHolder == holderById.valueAt(i)) {
                holderById.removeAt(i);
                break;
            }
        }
        final InfoRecord record = infoMap.remove(viewHolder);
        if (record != null) {
            InfoRecord.recycle(record);
        }
    }

    /**
     * Only the appearing bit is cleared; any pre or post info stays in the record.
     */
    public void onHolderRecycled(RecyclerView.ViewHolder viewHolder) {
        clearAppearing(viewHolder);
    }

    void putHolderById(long id, RecyclerView.ViewHolder holder) {
        holderById.put(id, holder);
    }

    RecyclerView.ViewHolder getHolderById(long id) {
        return holderById.get(id);
    }

    void clearPool() {
        InfoRecord.clearPool();
    }

    interface InfoProcessor {
        void processAppear(RecyclerView.ViewHolder viewHolder,
                          @NonNull RecyclerView.ItemAnimator.ItemHolderInfo preInfo,
                          @Nullable RecyclerView.ItemAnimator.ItemHolderInfo postInfo);

        void processDisappear(RecyclerView.ViewHolder viewHolder,
                             @Nullable RecyclerView.ItemAnimator.ItemHolderInfo preInfo,
                             RecyclerView.ItemAnimator.ItemHolderInfo postInfo);

        void processChanged(RecyclerView.ViewHolder viewHolder,
                           @NonNull RecyclerView.ItemAnimator.ItemHolderInfo preInfo,
                           @NonNull RecyclerView.ItemAnimator.ItemHolderInfo postInfo);

        void processGone(RecyclerView.ViewHolder viewHolder);
    }

    /**
     * A record must not be used after recycle, since the pool hands the same instance to the next
     * obtain.
     */
    static class InfoRecord {
        int flags;
        @Nullable RecyclerView.ItemAnimator.ItemHolderInfo preInfo;
        @Nullable RecyclerView.ItemAnimator.ItemHolderInfo postInfo;

        private InfoRecord() {
        }

        /**
         * Reuses a pooled record when one is available, otherwise allocates; both paths give flags
         * 0 and null infos.
         */
        static InfoRecord obtain() {
            InfoRecord record = sPool.acquire();
            return (record == null) ? new InfoRecord() : record;
        }

        /**
         * Fields are reset before release so a reused record carries no state from its previous
         * holder.
         */
        static void recycle(InfoRecord record) {
            record.flags = 0;
            record.preInfo = null;
            record.postInfo = null;
            sPool.release(record);
        }

        /**
         * Acquires until the pool returns null, leaving the drained records for garbage
         * collection.
         */
        static void clearPool() {
            do { } while (sPool.acquire() != null);
        }

        /**
         * Static, so every LayoutInfoStore shares it; SimplePool keeps at most 20 records.
         */
        static Pools.Pool<InfoRecord> sPool = new Pools.SimplePool<>(20);
    }
}
