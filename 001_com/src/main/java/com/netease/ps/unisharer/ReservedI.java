/*
 * Declares an empty final class; it holds no fields or methods.
 */
package com.netease.ps.unisharer;

public final class ReservedI {
}
