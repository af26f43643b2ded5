/*
 * Declares a final class with no fields, methods or constructors of its own.
 */
package com.netease.xyqcbg.dialog;

public final class EmptyMarker {
}
