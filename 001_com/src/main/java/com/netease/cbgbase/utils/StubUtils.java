/*
 * Declares an empty final class with no members.
 */
package com.netease.cbgbase.utils;

public final class StubUtils {
}
