/*
 * Pairs gradient colors with their stop positions, index by index.
 */
package com.netease.cbg.config.group

class GradientColors(val colors: IntArray, val positions: FloatArray)
