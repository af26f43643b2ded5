/*
 * Solves puzzles in the background. addPuzzles queues each puzzle that has no result and is not
 * already in work onto a two-thread pool, solve picks the solver from hashFunc, and the listener
 * hears of each puzzle on the worker thread.
 */
package com.netease.urs.modules.calculationverification;

import androidx.annotation.NonNull;

import java.util.Collection;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 算力结果池: solves each new puzzle on its own worker, by its kind, and tells the listener when
 * it is done (true when a result was set, false when the solver left it unsolved).
 */
class PuzzleResultPool {
    interface Listener {
        void onPuzzleReady(@NonNull Puzzle puzzle, boolean fromRestore);
    }

    private final Listener listener;
    private final ExecutorService executor = Executors.newFixedThreadPool(2);
    private final Set<Puzzle> solving = ConcurrentHashMap.newKeySet();

    PuzzleResultPool(Listener listener) {
        this.listener = listener;
    }

    void addPuzzles(Collection<Puzzle> puzzles) {
        for (final Puzzle puzzle : puzzles) {
            if (puzzle.result != null || !solving.add(puzzle)) {
                continue;
            }
            executor.execute(() -> {
                try {
                    solve(puzzle);
                } catch (RuntimeException e) {
                    e.printStackTrace();
                }
                // The puzzle leaves the set before the listener runs, so a listener that passes an
                // unsolved puzzle back to addPuzzles gets it queued again.
                solving.remove(puzzle);
                listener.onPuzzleReady(puzzle, puzzle.result != null);
            });
        }
    }

    private static void solve(Puzzle puzzle) {
        switch (HashcashType.valueOf(puzzle.hashFunc)) {
            case SEQ_HASHCASH:
                new HashCounterSolver().solve(puzzle);
                break;
            case RECUR_HASHCASH:
                new HashChainSolver().solve(puzzle);
                break;
            case VDF_FUNCTION:
                new ModPowSolver().solve(puzzle);
                break;
        }
    }

    void release() {
        // Interrupts running workers and drops queued puzzles without calling the listener for
        // them.
        executor.shutdownNow();
    }
}
