/*
 * Factory interface whose creator method returns an instance of whatever type the caller expects.
 */
package com.netease.cbg.common;

public interface ICreator<T> {
    <T> T creator();
}
