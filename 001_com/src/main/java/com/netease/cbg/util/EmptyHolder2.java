/*
 * Declares an empty final class with no fields, constructors or methods.
 */
package com.netease.cbg.util;

public final class EmptyHolder2 {
}
