/*
 * Declares an empty final class with no fields or methods.
 */
package com.netease.cbg.common;

public final class Placeholder {
}
