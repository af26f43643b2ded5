/*
 * Holds two title strings, a first and a second.
 */
package com.syrotec.cbgbase2.model;

public class HeadlineSampleTitle {
    public String oneTitle;
    public String twoTitle;
}
