package com.netease.urs.modules.calculationverification;

import java.util.List;

/** 算力配置与题目: the switch, the wait for a result (ms), the APIs that need one, and a batch of puzzles. */
public class PuzzleData {
    Boolean isOpened;
    Long timeout;
    List<String> api;
    List<Puzzle> compQues;
    private String sid;

    public String getSid() {
        return sid;
    }
}
