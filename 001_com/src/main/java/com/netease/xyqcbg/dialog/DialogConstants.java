/*
 * Declares an empty final class with no fields or methods.
 */
package com.netease.xyqcbg.dialog;

public final class DialogConstants {
}
