/*
 * Feeds PuzzleResultPool two puzzles at once and records its per-puzzle callback, which receives
 * the puzzle and whether it was solved. Solving happens off the test thread, so a latch counting
 * both callbacks gates the checks, and the pool is released before asserting. A solved puzzle gets
 * a result holding the answer JSON, the sid and the puzzle string. A puzzle whose args lack what
 * its hash function needs is reported as false and keeps a null result.
 */
package com.netease.urs.modules.calculationverification;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** 算力: each new puzzle is solved by its kind, and an unsolvable one is reported as not ready. */
@RunWith(RobolectricTestRunner.class)
public class PuzzleResultPoolTest {

    /**
     * Gives each puzzle the same maxTime of 5000, well inside the ten-second wait below.
     */
    private static Puzzle puzzle(String sid, String hashFunc, Map<String, String> args) {
        Puzzle puzzle = new Puzzle();
        puzzle.sid = sid;
        puzzle.hashFunc = hashFunc;
        puzzle.args = args;
        puzzle.maxTime = 5000;
        return puzzle;
    }

    @Test
    public void solvesByKindAndReportsUnsolvablePuzzles() throws Exception {
        // Callbacks may come from pool threads, hence the concurrent map. A sid that never
        // reported gives null here, and assertTrue then throws NullPointerException while
        // unboxing.
        Map<String, Boolean> ready = new ConcurrentHashMap<>();
        CountDownLatch done = new CountDownLatch(2);
        PuzzleResultPool pool = new PuzzleResultPool((p, solved) -> {
            ready.put(p.sid, solved);
            done.countDown();
        });
        Puzzle vdf = puzzle("vdf", "VDF_FUNCTION", Map.of("puzzle", "p1", "x", "2", "mod", "f4243", "t", "3"));
        // A hashcash puzzle carrying only its puzzle string is the case expected to fail.
        Puzzle broken = puzzle("broken", "SEQ_HASHCASH", Map.of("puzzle", "p2"));

        pool.addPuzzles(List.of(vdf, broken));
        assertTrue(done.await(10, TimeUnit.SECONDS));
        pool.release();

        assertTrue(ready.get("vdf"));
        JSONObject answer = new JSONObject(vdf.result.getAnsJsonStr());
        // For x=2, mod f4243 and t=3, the expected answer is the string "100", and t comes back as
        // a number.
        assertEquals("100", answer.getString("x"));
        assertEquals(3, answer.getInt("t"));
        assertEquals("vdf", vdf.result.getSid());
        assertEquals("p1", vdf.result.getPuzzle());
        assertFalse(ready.get("broken"));
        assertNull(broken.result);
    }
}
