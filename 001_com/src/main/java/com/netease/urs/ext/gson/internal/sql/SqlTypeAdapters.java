/*
 * Probes once, at class load, whether java.sql.Date can be loaded, and publishes the result in
 * SQL_AVAILABLE. When it can, the static fields receive two DateType instances and the factories
 * of the three sql adapters in this package. Each DateType turns a parsed java.util.Date into
 * java.sql.Date or Timestamp by copying its millisecond value. Otherwise all five fields are set
 * to null, so callers must check SQL_AVAILABLE or null before using them.
 */
package com.netease.urs.ext.gson.internal.sql;

import com.google.gson.internal.bind.DefaultDateTypeAdapter;

import java.sql.Date;
import java.sql.Timestamp;

import urs.login.GsonTypeAdapterFactory;

/**
 * Date types and type adapter factories for {@code java.sql}; they stay {@code null}
 * when {@code java.sql} is not available.
 */
public final class SqlTypeAdapters {

  public static final boolean SQL_AVAILABLE;
  public static DefaultDateTypeAdapter.DateType<? extends java.util.Date> SQL_DATE_TYPE;
  public static DefaultDateTypeAdapter.DateType<? extends java.util.Date> SQL_TIMESTAMP_TYPE;
  public static GsonTypeAdapterFactory SQL_DATE_FACTORY;
  public static GsonTypeAdapterFactory SQL_TIME_FACTORY;
  public static GsonTypeAdapterFactory SQL_TIMESTAMP_FACTORY;

  static {
    boolean sqlAvailable;
    try {
      // Only the ClassNotFoundException branch marks java.sql as missing, and the loaded class
      // itself is discarded.
      Class<?> unused = Class.forName("java.sql.Date");
      sqlAvailable = true;
    } catch (ClassNotFoundException e) {
      sqlAvailable = false;
    }
    SQL_AVAILABLE = sqlAvailable;
    if (SQL_AVAILABLE) {
      SQL_DATE_TYPE = new DefaultDateTypeAdapter.DateType<java.sql.Date>(java.sql.Date.class) {
        @Override protected Date deserialize(java.util.Date value) {
          return new Date(value.getTime());
        }
      };

      SQL_TIMESTAMP_TYPE =
          new DefaultDateTypeAdapter.DateType<Timestamp>(Timestamp.class) {
            @Override protected java.sql.Timestamp deserialize(java.util.Date value) {
              return new Timestamp(value.getTime());
            }
          };

      SQL_DATE_FACTORY = SqlDateTypeAdapter.FACTORY;
      SQL_TIME_FACTORY = SqlTimeTypeAdapter.FACTORY;
      SQL_TIMESTAMP_FACTORY = SqlTimestampTypeAdapter.FACTORY;
    }else {
      SQL_DATE_TYPE = null;
      SQL_TIMESTAMP_TYPE = null;
      SQL_DATE_FACTORY = null;
      SQL_TIME_FACTORY = null;
      SQL_TIMESTAMP_FACTORY = null;
    }
  }
}
