/*
 * Declares an empty final class with no fields or methods.
 */
package com.netease.cbg.fragments;

public final class FragmentArgs {

}
