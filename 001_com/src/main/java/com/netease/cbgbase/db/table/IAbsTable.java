package com.netease.cbgbase.db.table;

/** Marks a class that reads and writes the rows of one {@link AbsTable}. */
public interface IAbsTable {
}
