/*
 * Declares an empty final class with no fields, methods or explicit constructors.
 */
package com.netease.epay.sdk.datac;

public final class EmptyMarker {
}
