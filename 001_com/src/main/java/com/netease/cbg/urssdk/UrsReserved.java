/*
 * Declares an empty final class with no members.
 */
package com.netease.cbg.urssdk;

public final class UrsReserved {
}
