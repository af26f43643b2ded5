/*
 * Declares an empty public class with no members or behaviour.
 */
package com.netease.ps.unisharer;

public class Placeholder {
}
