package com.netease.xyqcbg.model;

/**
 * Marks a model whose fields are filled from JSON by name, so their names must be kept as they
 * are (ProguardKeepChecker checks for it).
 */
public interface NoProguardModel {
}
