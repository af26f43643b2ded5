/*
 * Declares an empty final class with no members.
 */
package com.netease.cbgbase.advertise;

public final class AdvertisePlaceholder {
}
