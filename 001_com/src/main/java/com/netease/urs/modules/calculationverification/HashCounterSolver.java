/*
 * Solves a counter work puzzle by hashing the puzzle string followed by the decimal counter 1, 2,
 * 3 and so on, keeping one recorded hash. It stops once maxTime is exceeded, or after minTime once
 * the target comparison with the recorded hash returns 1. It then attaches a PuzzleResult with the
 * last counter, the recorded hash, the hash count and the elapsed milliseconds.
 */
package com.netease.urs.modules.calculationverification;

import android.text.TextUtils;

import androidx.annotation.NonNull;

import java.math.BigInteger;
import java.util.Map;

import urs.login.HexUtils;
import urs.login.Sha256Util;

/**
 * puzzle  随机字符串<br/>
 * target  目标值（16进制）<br/>
 * <p>
 * <p>
 * 从 n=1开始逐次计算 SHA256(puzzle、n)，直到计算耗时大于 minTime毫秒且记录的结果满足 target 条件<br/>
 * 或者计算耗时大于 maxTime毫秒<br/>
 * <p>
 * post算力后的验证结果参数<br/>
 * n : 最终的n值<br/>
 * pow : 记录的HASH结果<br/>
 * runTimes ：HASH运行次数<br/>
 * spendTime ：耗时
 */
class HashCounterSolver {

    public void solve(@NonNull Puzzle puzzle) {
        Map<String, String> args = puzzle.args;
        if (args == null) {
            return;
        }
        String targetHex = args.get("target");
        String puzzleSK = args.get("puzzle");
        if (TextUtils.isEmpty(targetHex) || TextUtils.isEmpty(puzzleSK)) {
            return;
        }
        final BigInteger target = new BigInteger(targetHex, 16);
        PuzzleResult result = new PuzzleResult(puzzle.sid, puzzleSK);
        puzzle.result = result;
        final long minTimeMs = puzzle.minTime;
        final long maxTimeMs = puzzle.maxTime;
        final long debutTime = System.currentTimeMillis();
        // 当前n项
        long curN = 1;
        // 记录的s结果
        String minS = null;
        long runCount = 1;
        long costTime;
        while (true) {
            String s = Sha256Util.sha256Hex(puzzleSK + curN);
            // 比较结果满足时更新 s
            if (minS == null || HexUtils.compareHexStrings(minS, s) == 1) {
                minS = s;
            }
            costTime = (System.currentTimeMillis() - debutTime);
            // 超过最小耗时且满足 target 条件，或者超过最大耗时，结束计算
            if (costTime > maxTimeMs || (costTime > minTimeMs && HexUtils.compareBigHex(target, minS) == 1)) {
                break;
            }
            // curN and runCount rise together, so both equal the number of hashes; for example,
            // breaking on the fifth hash reports n = 5 and runTimes = 5.
            ++curN;
            ++runCount;
        }
        result.putArg("n", curN);
        result.putArg("pow", minS);
        result.putArg("runTimes", runCount);
        result.putArg("spendTime", costTime);
    }
}
