/*
 * Declares an empty final class with no members and no behaviour.
 */
package com.netease.cbg.util;

public final class UtilPlaceholder {
}
