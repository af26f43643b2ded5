/*
 * Runs a repeated-squaring work puzzle. The hex value x is squared modulo the hex mod at least t
 * times and for at least minTime milliseconds, unless maxTime is exceeded first. The final value,
 * the squaring count and the elapsed time go into a PuzzleResult attached to the puzzle.
 */
package com.netease.urs.modules.calculationverification;

import androidx.annotation.NonNull;

import java.math.BigInteger;
import java.util.Map;

import urs.login.CommonUtil;

/**
 * puzzle  随机字符串<br/>
 * mod  大整数<br/>
 * t  整数<br/>
 * x 大整数<br/>
 * <p>
 * <p>
 * 对 x 反复取模平方（x = x^2 mod mod），直到计算次数不小于 t 且计算耗时不小于 minTime毫秒<br/>
 * 或者计算时间大于 maxTime毫秒<br/>
 * <br/>
 * post算力后的验证结果<br/>
 * runTimes : 取模平方的次数<br/>
 * x : x最终取模平方计算结果（16进制结果）<br/>
 * t : 取模平方的次数<br/>
 * spendTime ：耗时<br/>
 */
class ModPowSolver {

    public void solve(@NonNull Puzzle puzzle) {
        Map<String, String> args = puzzle.args;
        if (args == null) {
            return;
        }
        final String puzzleSK = args.get("puzzle");
        final String mod = args.get("mod");
        final String t = args.get("t");
        final String x = args.get("x");
        if (CommonUtil.anyEmpty(puzzleSK, mod, t, x)) {
            return;
        }
        PuzzleResult result = new PuzzleResult(puzzle.sid, puzzleSK);
        puzzle.result = result;
        final long minTimeMs = puzzle.minTime;
        final long maxTimeMs = puzzle.maxTime;
        // t is parsed as decimal while x and mod are hex, so malformed values throw
        // NumberFormatException; modPow throws ArithmeticException when mod is not positive.
        final long tInt = Long.parseLong(t);
        BigInteger rx = new BigInteger(x, 16);
        final BigInteger rmod = new BigInteger(mod, 16);
        final long debutTime = System.currentTimeMillis();
        long runCount = 0;
        long costTime = 0;
        BigInteger two = BigInteger.valueOf(2);
        // The loop stops only when both conditions fail: with t = 3 and minTime = 0 it squares
        // three times, and with t = 0 and minTime = 0 it never runs, so x comes back unchanged.
        for (long a = 0; a < tInt || costTime < minTimeMs; a++) {
            rx = rx.modPow(two, rmod);
            ++runCount;
            costTime = (System.currentTimeMillis() - debutTime);
            if (costTime > maxTimeMs) {
                break;
            }
        }
        result.putArg("runTimes", runCount);
        // x is written as lowercase hex with no leading zeros, and t repeats the actual squaring
        // count rather than the requested one.
        result.putArg("x", rx.toString(16));
        result.putArg("t", runCount);
        result.putArg("spendTime", costTime);
    }
}
