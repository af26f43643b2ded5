package com.netease.cc.stats.report;

/** Stand-in (live-room SDK statistics): a report's page and template ids. */
public class StatisticsParams {
    final String pageId;
    final String templateId;

    private StatisticsParams(String pageId, String templateId) {
        this.pageId = pageId;
        this.templateId = templateId;
    }

    public static StatisticsParams create(String pageId, String templateId) {
        return new StatisticsParams(pageId, templateId);
    }
}
