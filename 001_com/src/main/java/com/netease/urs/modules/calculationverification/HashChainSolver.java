/*
 * Solves a hash-chain work puzzle. It reads the hex target and the puzzle string from the puzzle's
 * args. Starting from an empty suffix, it repeatedly hashes the puzzle plus the previous hash. It
 * then attaches a PuzzleResult holding the recorded hash, the input that produced it, the input
 * before that, the hash count and the elapsed milliseconds. It always stops once maxTime is
 * exceeded; after minTime it also stops as soon as the target comparison with the recorded hash
 * returns 1.
 */
package com.netease.urs.modules.calculationverification;

import androidx.annotation.NonNull;

import java.math.BigInteger;
import java.util.Map;

import urs.login.CommonUtil;
import urs.login.HexUtils;
import urs.login.Sha256Util;

/**
 * puzzle  随机字符串<br/>
 * target  目标值（16进制）<br/>
 * <p>
 * <p>
 * 从空串开始链式计算 SHA256(puzzle + 上一项结果)，直到计算耗时大于 minTime毫秒且记录的结果满足 target 条件，或者计算耗时大于 maxTime毫秒<br/>
 * <p>
 * post算力后的验证结果参数<br/>
 * n1 : 记录结果对应的输入项<br/>
 * n2 : n1 的前一项<br/>
 * pow : 对应的完整HASH结果<br/>
 * runTimes ：HASH运行次数<br/>
 * spendTime ：耗时
 */
class HashChainSolver {

    public void solve(@NonNull Puzzle puzzle) {
        Map<String, String> args = puzzle.args;
        if (args == null) {
            return;
        }
        final String targetHex = args.get("target");
        final String puzzleSK = args.get("puzzle");
        // If args are missing, puzzle.result is left untouched, because the result is only
        // attached once both values are present.
        if (CommonUtil.anyEmpty(targetHex, puzzleSK)) {
            return;
        }
        // Throws NumberFormatException when the target is not valid hex.
        final BigInteger target = new BigInteger(targetHex, 16);
        PuzzleResult result = new PuzzleResult(puzzle.sid, puzzleSK);
        puzzle.result = result;
        final long minTimeMs = puzzle.minTime;
        final long maxTimeMs = puzzle.maxTime;
        final long debutTime = System.currentTimeMillis();
        // 当前n项
        String nx = "";
        // 当前n1项
        String n1 = "";
        // 当前n2项
        String n2 = "";
        // 记录的s结果
        String maxS = null;
        // 当前n项的前一项
        String prev = "";

        long runCount = 1;
        long costTime;
        while (true) {
            String s = Sha256Util.sha256Hex(puzzleSK + nx);
            // The first hash is always recorded, and a later hash replaces it only when
            // compareHexStrings(recorded, new) returns 1, with n1/n2 taken at that moment; for
            // example, if the third hash is recorded, n1 is the second hash and n2 the first.
            if (maxS == null || HexUtils.compareHexStrings(maxS, s) == 1) {
                // 比较结果满足时更新 s,n1,n2
                maxS = s;
                n2 = prev;
                n1 = nx;
            }
            costTime = (System.currentTimeMillis() - debutTime);
            // 超过最小耗时且满足 target 条件，或者超过最大耗时，结束链式表达式计算
            if (costTime > maxTimeMs || (costTime > minTimeMs && HexUtils.compareBigHex(target, maxS) == 1)) {
                break;
            }
            // runCount only rises before another hash is made, so it equals the number of hashes
            // computed; prev and nx shift so that the next input is the hash just produced.
            ++runCount;
            prev = nx;
            nx = s;
        }
        result.putArg("n1", n1);
        result.putArg("n2", n2);
        result.putArg("pow", maxS);
        result.putArg("runTimes", runCount);
        result.putArg("spendTime", costTime);
    }
}
