/*
 * Caches work puzzles in memory and in shared preferences. allPuzzles holds every entry that gets
 * persisted, while readyPuzzles (result set) and unsolvedPuzzles (no result) split those same
 * entries by state. Each mutating method updates the split deques and allPuzzles together, then
 * persists allPuzzles. JSON is built on the caller's thread and the write is posted to one
 * HandlerThread, so writes run in posting order. The listener receives the live unsolved deque
 * after a reload and after new puzzles are added.
 */
package com.netease.urs.modules.calculationverification;

import android.os.Handler;
import android.os.HandlerThread;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.netease.android.extension.modular.base.AbstractSDKInstance;
import com.netease.android.extension.servicekeeper.master.IServiceKeeperMaster;
import com.netease.urs.constants.SpKey;
import com.netease.urs.utils.GsonHelper;
import com.netease.urs.utils.LogcatUtils;

import java.util.ArrayDeque;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.ConcurrentLinkedDeque;

import urs.login.PreferenceStore;
import com.google.gson.reflect.TypeToken;

/**
 * 算力队列缓存池<br/>
 */
class PuzzleCachePool {

    /**
     * Every cached puzzle, ready or unsolved; this is the deque serialized to disk.
     */
    private final ConcurrentLinkedDeque<Puzzle> allPuzzles = new ConcurrentLinkedDeque<>();
    /**
     * Puzzles that already carry a result and can be handed out by takeReady.
     */
    private final ConcurrentLinkedDeque<Puzzle> readyPuzzles = new ConcurrentLinkedDeque<>();
    /**
     * 未解的算力
     */
    private final ConcurrentLinkedDeque<Puzzle> unsolvedPuzzles = new ConcurrentLinkedDeque<>();


    private HandlerThread diskThread;
    private Handler diskHandler;

    private final IServiceKeeperMaster serviceKeeper;
    private final OnChangeListener listener;

    public interface OnChangeListener {
        void onChanged(Collection<Puzzle> unSolvedPuzzles);
    }

    /**
     * The disk thread starts right away and keeps running until release() quits it.
     */
    public PuzzleCachePool(IServiceKeeperMaster serviceKeeper, @NonNull OnChangeListener listener) {
        diskThread = new HandlerThread("PuzzleCachePool_DiskCaches");
        diskThread.start();
        diskHandler = new Handler(diskThread.getLooper());
        this.serviceKeeper = serviceKeeper;
        this.listener = listener;
    }

    /**
     * Adds the stored entries to whatever allPuzzles already holds, then drops nulls, entries with
     * a null hashFunc and expired ones, and sorts the rest into ready or unsolved by whether
     * result is set; a read or parse failure is logged, and only the entries already present are
     * kept.
     */
    private void loadFromDisk() {
        LogcatUtils.i("PuzzleCachePool", "磁盘缓存中读取算力缓存数据 start");
        try {
            String json = PreferenceStore.getString(serviceKeeper, AbstractSDKInstance.APPLICATION_CONTEXT, SpKey.CALCULATION_VERIFICATION_PUZZLE_CACHES);
            ArrayDeque<Puzzle> caches = GsonHelper.INSTANCE.jsonToBean(json, new TypeToken<ArrayDeque<Puzzle>>() {
            });
            if (caches != null) {
                allPuzzles.addAll(caches);
            }
        } catch (Exception e) {
            LogcatUtils.e("PuzzleCachePool", "磁盘读取算力缓存数据异常", e);
        }
        LogcatUtils.i("PuzzleCachePool", "磁盘缓存中读取算力缓存数据 end，size =" + allPuzzles.size());
        if (allPuzzles.isEmpty()) {
            return;
        }
        Iterator<Puzzle> iterator = allPuzzles.iterator();
        while (iterator.hasNext()) {
            Puzzle puzzle = iterator.next();
            if (puzzle == null || puzzle.hashFunc == null || !puzzle.withinValidityPeriod()) {
                iterator.remove();
                continue;
            }
            if (puzzle.result != null) {
                readyPuzzles.add(puzzle);
            } else {
                unsolvedPuzzles.add(puzzle);
            }
        }
    }

    /**
     * The JSON snapshot is taken before posting, so later changes do not alter this write; after
     * release() the handler is null, the post throws and is caught here, and the save is dropped.
     */
    private void saveToDisk() {
        try {
            String json = GsonHelper.INSTANCE.objectToJson(allPuzzles);
            diskHandler.post(() -> writeToDisk(json));
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    public void release() {
        if (diskThread != null) {
            diskThread.quitSafely();
            diskThread = null;
        }
        diskHandler = null;
    }

    /**
     * Puts the puzzle at the head of the ready queue so that the next takeReady returns it; no
     * result or validity check is made here.
     */
    public void prepend(Puzzle puzzle) {
        readyPuzzles.addFirst(puzzle);
        allPuzzles.addFirst(puzzle);
        saveToDisk();
    }

    /**
     * Takes a puzzle out of the unsolved set; with addToReady false it leaves the cache entirely,
     * and with true it joins the tail of both the ready queue and allPuzzles.
     */
    public void restore(Puzzle puzzle, boolean addToReady) {
        unsolvedPuzzles.remove(puzzle);
        allPuzzles.remove(puzzle);
        if (addToReady) {
            readyPuzzles.add(puzzle);
            allPuzzles.add(puzzle);
        }
        saveToDisk();
    }

    /**
     * Rejected entries are removed from the caller's list in place, so the list must support
     * removal; here hashFunc must be non-empty, whereas loading only rejects null.
     */
    public boolean addPuzzles(List<Puzzle> puzzles) {
        if (puzzles == null || puzzles.isEmpty()) {
            return false;
        }
        Iterator<Puzzle> iterator = puzzles.iterator();
        while (iterator.hasNext()) {
            Puzzle puzzle = iterator.next();
            if (puzzle == null || TextUtils.isEmpty(puzzle.hashFunc) || !puzzle.withinValidityPeriod()) {
                iterator.remove();
            }
        }
        // When every puzzle was rejected, it returns false without saving or notifying.
        if (puzzles.isEmpty()) {
            return false;
        }
        unsolvedPuzzles.addAll(puzzles);
        allPuzzles.addAll(puzzles);
        saveToDisk();
        listener.onChanged(unsolvedPuzzles);
        return true;
    }

    /**
     * 取出一个已就绪的算力
     * @return 已就绪的算力
     */
    @Nullable
    public Puzzle takeReady() {
        // Keeps polling past entries that lack a result or have expired, and discards them; each
        // polled entry is also removed from allPuzzles, and the state is saved even when the queue
        // is empty and null is returned.
        while (true) {
            Puzzle ready = readyPuzzles.poll();
            if (ready != null) {
                allPuzzles.remove(ready);
                if (ready.result == null || !ready.withinValidityPeriod()) {
                    continue;
                }
            }
            saveToDisk();
            return ready;
        }
    }

    /**
     * 从磁盘加载算力数据
     */
    public void reload() {
        loadFromDisk();
        listener.onChanged(unsolvedPuzzles);
    }

    private void writeToDisk(String json) {
        PreferenceStore.putString(serviceKeeper, AbstractSDKInstance.APPLICATION_CONTEXT, SpKey.CALCULATION_VERIFICATION_PUZZLE_CACHES, json);
    }

    /**
     * Counts only the ready and unsolved deques, not allPuzzles.
     */
    public int count() {
        return readyPuzzles.size() + unsolvedPuzzles.size();
    }


}
