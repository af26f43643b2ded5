/*
 * Handles java.sql.Timestamp by delegating to whatever adapter the same Gson instance uses for
 * java.util.Date, so Timestamp shares that adapter's format and null handling. FACTORY fetches the
 * delegate when asked for exactly Timestamp. read converts the delegate's Date to a Timestamp by
 * its millisecond value, and write hands the Timestamp, which is itself a java.util.Date, straight
 * to the delegate.
 */
package com.netease.urs.ext.gson.internal.sql;

import com.google.gson.Gson;
import com.google.gson.TypeAdapter;

import java.io.IOException;
import java.sql.Timestamp;
import java.util.Date;

import urs.login.GsonTypeAdapterFactory;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonWriter;
import com.google.gson.reflect.TypeToken;

class SqlTimestampTypeAdapter extends TypeAdapter<Timestamp> {
  static final GsonTypeAdapterFactory FACTORY = new GsonTypeAdapterFactory() {
    @SuppressWarnings("unchecked")
    @Override public <T> TypeAdapter<T> create(Gson gson, TypeToken<T> typeToken) {
      if (typeToken.getRawType() == Timestamp.class) {
        TypeAdapter<java.util.Date> dateTypeAdapter = gson.getAdapter(Date.class);
        return (TypeAdapter<T>) new SqlTimestampTypeAdapter(dateTypeAdapter);
      }
      return null;
    }
  };

  private final TypeAdapter<Date> dateTypeAdapter;

  private SqlTimestampTypeAdapter(TypeAdapter<Date> dateTypeAdapter) {
    this.dateTypeAdapter = dateTypeAdapter;
  }

  @Override public Timestamp read(JsonReader in) throws IOException {
    java.util.Date date = dateTypeAdapter.read(in);
    // Only milliseconds pass through, so nanoseconds finer than a millisecond are not restored on
    // read.
    return date != null ? new Timestamp(date.getTime()) : null;
  }

  @Override public void write(JsonWriter out, Timestamp value) throws IOException {
    dateTypeAdapter.write(out, value);
  }
}
