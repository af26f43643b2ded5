/*
 * Declares a final class that holds no fields or methods at all.
 */
package com.netease.cbg.common;

public final class ConstantsB {
}
