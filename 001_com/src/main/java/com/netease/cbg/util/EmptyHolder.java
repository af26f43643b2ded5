/*
 * Declares a final class with no declared fields or methods.
 */
package com.netease.cbg.util;

public final class EmptyHolder {
}
