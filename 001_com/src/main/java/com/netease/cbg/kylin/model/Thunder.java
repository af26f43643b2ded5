package com.netease.cbg.kylin.model;

/**
 * A patch for the methods of one class: the Kylin runtime sets it into that class's static
 * {@code thunder} field. {@link #canDrop} says whether it takes over the method described by the
 * MethodInfo; {@link #drop} then runs in the method's place and gives its result.
 */
public interface Thunder {
    boolean canDrop(MethodInfo methodInfo);

    Object drop(MethodInfo methodInfo);
}
