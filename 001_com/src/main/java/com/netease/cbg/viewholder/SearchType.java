package com.netease.cbg.viewholder;

import java.util.List;
import java.util.Map;

/**
 * Plain data holder. Every field is public and stays null until assigned.
 */
public class SearchType {
    public String searchType;
    public String kindid;
    public String label;
    public List<String> kindNames;
    public Map<String, String> query_cond;
}
