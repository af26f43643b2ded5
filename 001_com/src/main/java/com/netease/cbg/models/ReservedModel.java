/*
 * Declares an empty final class with no fields or methods.
 */
package com.netease.cbg.models;

public final class ReservedModel {
}
