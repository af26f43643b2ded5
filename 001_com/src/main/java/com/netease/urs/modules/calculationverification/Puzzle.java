package com.netease.urs.modules.calculationverification;

import java.util.Map;

/**
 * 算力题目: the kind (hashFunc, a HashcashType name), its args, the time a solver spends on it
 * (minTime..maxTime ms) and the time it is valid until (expireTime, ms; 0: no end). result is set
 * once a solver took it.
 */
class Puzzle {
    String sid;
    String hashFunc;
    Map<String, String> args;
    long minTime;
    long maxTime;
    long expireTime;
    PuzzleResult result;

    boolean withinValidityPeriod() {
        return expireTime <= 0 || System.currentTimeMillis() < expireTime;
    }
}
