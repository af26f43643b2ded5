/*
 * Empty final class with no members, state or behavior.
 */
package com.netease.xyqcbg.fragments;

public final class FragmentStub {
}
