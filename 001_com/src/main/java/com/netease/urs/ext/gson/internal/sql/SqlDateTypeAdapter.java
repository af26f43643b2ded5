/*
 * Serializes java.sql.Date as a date-only string in the "MMM d, yyyy" pattern and parses that
 * pattern back, so any time of day is lost when writing. FACTORY creates a fresh adapter for each
 * lookup of exactly java.sql.Date. Each adapter owns one SimpleDateFormat, which keeps mutable
 * state while formatting and parsing, so read and write are synchronized on the adapter.
 */
package com.netease.urs.ext.gson.internal.sql;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.google.gson.TypeAdapter;
import com.google.gson.stream.JsonToken;

import java.io.IOException;
import java.sql.Date;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;

import urs.login.GsonTypeAdapterFactory;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonWriter;
import com.google.gson.reflect.TypeToken;

final class SqlDateTypeAdapter extends TypeAdapter<Date> {
  static final GsonTypeAdapterFactory FACTORY = new GsonTypeAdapterFactory() {
    @Override public <T> TypeAdapter<T> create(Gson gson, TypeToken<T> typeToken) {
      // The class is compared exactly, so a subclass of java.sql.Date gets null here and is left
      // to other factories.
      return typeToken.getRawType() == Date.class ? (TypeAdapter<T>) new SqlDateTypeAdapter() : null;
    }
  };

  private final DateFormat format = new SimpleDateFormat("MMM d, yyyy"); // no timestamp!

  @Override public synchronized void write(JsonWriter out, Date value)
      throws IOException {
    out.value(value == null ? null : format.format(value));
  }

  @Override public synchronized Date read(JsonReader in) throws IOException {
    // A JSON null is consumed and mapped to a Java null, matching write, which emits null for a
    // null value.
    if (in.peek() == JsonToken.NULL) {
      in.nextNull();
      return null;
    }

    try {
      long utilDate = format.parse(in.nextString()).getTime();
      return new Date(utilDate);
    } catch (ParseException e) {
      throw new JsonSyntaxException(e);
    }
  }

  private SqlDateTypeAdapter() {}
}
