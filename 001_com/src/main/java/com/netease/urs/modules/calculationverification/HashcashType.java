/*
 * Names three kinds of computational puzzle as enum constants.
 */
package com.netease.urs.modules.calculationverification;

enum HashcashType {
    SEQ_HASHCASH,

    RECUR_HASHCASH,

    VDF_FUNCTION,

}
