/*
 * A package-private class with no fields or methods.
 */
package com.netease.cc.common.log;

class Placeholder {
}
