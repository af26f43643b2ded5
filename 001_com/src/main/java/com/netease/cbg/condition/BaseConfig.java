package com.netease.cbg.condition;

/**
 * The fields every condition's config has, read from the condition's JSON with its own fields.
 */
public class BaseConfig {
    public String label;
}
