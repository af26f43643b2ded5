/*
 * Serializes java.sql.Time as a 12-hour clock string with an AM/PM marker ("hh:mm:ss a") and
 * parses that form back into a Time built from the parsed milliseconds. FACTORY matches exactly
 * java.sql.Time and returns null for every other type. Each adapter owns one SimpleDateFormat with
 * mutable parse state, so read and write are synchronized.
 */
package com.netease.urs.ext.gson.internal.sql;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.google.gson.TypeAdapter;
import com.google.gson.stream.JsonToken;

import java.io.IOException;
import java.sql.Time;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

import urs.login.GsonTypeAdapterFactory;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonWriter;
import com.google.gson.reflect.TypeToken;

final class SqlTimeTypeAdapter extends TypeAdapter<Time> {
  static final GsonTypeAdapterFactory FACTORY = new GsonTypeAdapterFactory() {
    @Override public <T> TypeAdapter<T> create(Gson gson, TypeToken<T> typeToken) {
      return typeToken.getRawType() == Time.class ? (TypeAdapter<T>) new SqlTimeTypeAdapter() : null;
    }
  };

  private final DateFormat format = new SimpleDateFormat("hh:mm:ss a");

  @Override public synchronized void write(JsonWriter out, Time value) throws IOException {
    out.value(value == null ? null : format.format(value));
  }

  @Override public synchronized Time read(JsonReader in) throws IOException {
    if (in.peek() == JsonToken.NULL) {
      in.nextNull();
      return null;
    }

    try {
      // Text that does not fit the pattern surfaces as JsonSyntaxException. The parsed value holds
      // only the time of day, and its date fields stay at the formatter's defaults.
      Date date = format.parse(in.nextString());
      return new Time(date.getTime());
    } catch (ParseException e) {
      throw new JsonSyntaxException(e);
    }
  }

  private SqlTimeTypeAdapter() {}
}
