/*
 * Declares an empty final class with no members or behavior.
 */
package com.netease.cbgbase.utils;

public final class PlaceholderUtils {
}
