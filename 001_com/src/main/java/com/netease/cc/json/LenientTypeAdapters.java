/*
 * Supplies Gson factories, each claiming one family of types and wrapping the adapter Gson would
 * otherwise use, fetched with getDelegateAdapter so the factory skips itself. Reads are lenient
 * while writes go through the delegate unchanged. The number and boolean factories come from
 * scalar(), which turns any JSON scalar into text for a Parser and maps a parse failure to null.
 * No type is claimed by two of these factories, and each works only once registered on a
 * GsonBuilder.
 */
package com.netease.cc.json;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import com.google.gson.TypeAdapter;
import com.google.gson.TypeAdapterFactory;
import com.google.gson.reflect.TypeToken;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;
import com.google.gson.stream.JsonWriter;

import java.io.IOException;
import java.util.Collection;
import java.util.Map;

/**
 * Lenient Gson adapters, used by JsonModel when plain Gson fails on a server reply: numbers and booleans are read from strings
 * too ("12", "1.5", "true"), a string field takes any scalar or the text of an object, a bean may
 * come as a JSON string, and a value of the wrong shape is skipped (null, the field keeps its
 * default) instead of failing the whole reply.
 */
public final class LenientTypeAdapters {

    /**
     * Gets trimmed text, or "true"/"false" from a JSON boolean; throwing a RuntimeException makes
     * the value read as null.
     */
    private interface Parser {
        Object parse(String s);
    }

    public static final TypeAdapterFactory INTEGER_FACTORY = scalar(int.class, Integer.class, new Parser() {
        public Object parse(String s) {
            // Going through double lets "12.7" read as 12 (the cast truncates toward zero) and
            // "1e3" as 1000; out of int range the cast clamps to Integer.MAX_VALUE or MIN_VALUE.
            return (int) Double.parseDouble(s);
        }
    });

    public static final TypeAdapterFactory LONG_FACTORY = scalar(long.class, Long.class, new Parser() {
        public Object parse(String s) {
            // Plain digit strings parse exactly, since a double keeps only 53 bits:
            // "9007199254740993" through Double would become ...992. Other text such as "3.9"
            // truncates to 3.
            return s.matches("-?\\d+") ? Long.parseLong(s) : (long) Double.parseDouble(s);
        }
    });

    public static final TypeAdapterFactory DOUBLE_FACTORY = scalar(double.class, Double.class, new Parser() {
        public Object parse(String s) {
            return Double.parseDouble(s);
        }
    });

    public static final TypeAdapterFactory FLOAT_FACTORY = scalar(float.class, Float.class, new Parser() {
        public Object parse(String s) {
            return Float.parseFloat(s);
        }
    });

    public static final TypeAdapterFactory BOOLEAN_FACTORY = scalar(boolean.class, Boolean.class, new Parser() {
        public Object parse(String s) {
            // Case does not matter, so "TRUE" is accepted; other text is read as a number, nonzero
            // meaning true: "1" is true, "0.0" false, and "yes" throws, giving null.
            if ("true".equalsIgnoreCase(s) || "false".equalsIgnoreCase(s)) {
                return Boolean.parseBoolean(s);
            }
            return Double.parseDouble(s) != 0;
        }
    });

    public static final TypeAdapterFactory STRING_FACTORY = new TypeAdapterFactory() {
        @Override
        @SuppressWarnings("unchecked")
        public <T> TypeAdapter<T> create(Gson gson, TypeToken<T> type) {
            if (type.getRawType() != String.class) {
                return null;
            }
            // The built-in String adapter, used here only for writing.
            final TypeAdapter<T> delegate = gson.getDelegateAdapter(this, type);
            return new TypeAdapter<T>() {
                @Override
                public void write(JsonWriter out, T value) throws IOException {
                    delegate.write(out, value);
                }

                @Override
                public T read(JsonReader in) throws IOException {
                    JsonToken token = in.peek();
                    if (token == JsonToken.NULL) {
                        in.nextNull();
                        return null;
                    }
                    if (token == JsonToken.BEGIN_OBJECT || token == JsonToken.BEGIN_ARRAY) {
                        // An object or array under a String field becomes its compact JSON text,
                        // e.g. {"a":1} reads as the string {"a":1}.
                        return (T) JsonParser.parseReader(in).toString();
                    }
                    // nextString returns a number's literal text, so 12.50 stays "12.50"; booleans
                    // need nextBoolean because nextString rejects them.
                    return (T) (token == JsonToken.BOOLEAN ? String.valueOf(in.nextBoolean()) : in.nextString());
                }
            };
        }
    };

    /** Beans: an object as usual, a JSON string parsed as the bean, anything else skipped. */
    public static final TypeAdapterFactory JSON_BEAN_FACTORY = new TypeAdapterFactory() {
        @Override
        public <T> TypeAdapter<T> create(Gson gson, TypeToken<T> type) {
            Class<?> raw = type.getRawType();
            // Leaves out every type Gson or the other factories handle; the java. prefix covers
            // String and the boxed numbers, so only app classes are wrapped.
            if (raw.isPrimitive() || raw.isArray() || raw.isEnum() || raw.getName().startsWith("java.")
                    || Collection.class.isAssignableFrom(raw) || Map.class.isAssignableFrom(raw)
                    || JsonElement.class.isAssignableFrom(raw)) {
                return null;
            }
            final TypeAdapter<T> delegate = gson.getDelegateAdapter(this, type);
            return new TypeAdapter<T>() {
                @Override
                public void write(JsonWriter out, T value) throws IOException {
                    delegate.write(out, value);
                }

                @Override
                public T read(JsonReader in) throws IOException {
                    JsonToken token = in.peek();
                    if (token == JsonToken.BEGIN_OBJECT) {
                        return delegate.read(in);
                    }
                    if (token == JsonToken.STRING) {
                        String s = in.nextString().trim();
                        try {
                            // A string holding JSON, e.g. "{\"uid\":1}", is parsed by the same
                            // delegate; blank text gives null, and malformed text gives null
                            // instead of failing the reply.
                            return s.isEmpty() ? null : delegate.fromJson(s);
                        } catch (IOException | RuntimeException e) {
                            return null;
                        }
                    }
                    // A number, boolean, array or null is consumed whole so the reader stays on
                    // the next field.
                    in.skipValue();
                    return null;
                }
            };
        }
    };

    /** Lists, maps and arrays: a value of another shape is skipped. */
    public static final TypeAdapterFactory MISSING_ADAPTER_FACTORY = new TypeAdapterFactory() {
        @Override
        public <T> TypeAdapter<T> create(Gson gson, TypeToken<T> type) {
            Class<?> raw = type.getRawType();
            final JsonToken expected;
            // Maps must come as objects, collections and arrays as arrays; a list field given ""
            // or {} reads as null.
            if (Map.class.isAssignableFrom(raw)) {
                expected = JsonToken.BEGIN_OBJECT;
            } else if (Collection.class.isAssignableFrom(raw) || raw.isArray()) {
                expected = JsonToken.BEGIN_ARRAY;
            } else {
                return null;
            }
            final TypeAdapter<T> delegate = gson.getDelegateAdapter(this, type);
            return new TypeAdapter<T>() {
                @Override
                public void write(JsonWriter out, T value) throws IOException {
                    delegate.write(out, value);
                }

                @Override
                public T read(JsonReader in) throws IOException {
                    if (in.peek() == expected) {
                        return delegate.read(in);
                    }
                    in.skipValue();
                    return null;
                }
            };
        }
    };

    private static TypeAdapterFactory scalar(final Class<?> primitive, final Class<?> boxed, final Parser parser) {
        return new TypeAdapterFactory() {
            @Override
            @SuppressWarnings("unchecked")
            public <T> TypeAdapter<T> create(Gson gson, TypeToken<T> type) {
                Class<?> raw = type.getRawType();
                if (raw != primitive && raw != boxed) {
                    return null;
                }
                final TypeAdapter<T> delegate = gson.getDelegateAdapter(this, type);
                return new TypeAdapter<T>() {
                    @Override
                    public void write(JsonWriter out, T value) throws IOException {
                        delegate.write(out, value);
                    }

                    @Override
                    public T read(JsonReader in) throws IOException {
                        JsonToken token = in.peek();
                        // A container is skipped whole; null left for a primitive field keeps its
                        // default, because Gson's reflective adapter does not assign null to
                        // primitives.
                        if (token == JsonToken.BEGIN_OBJECT || token == JsonToken.BEGIN_ARRAY || token == JsonToken.NULL) {
                            in.skipValue();
                            return null;
                        }
                        // Trimming lets " 12 " parse; a JSON number arrives as its literal text.
                        String s = token == JsonToken.BOOLEAN ? String.valueOf(in.nextBoolean()) : in.nextString().trim();
                        try {
                            return (T) parser.parse(s);
                        } catch (RuntimeException e) {
                            return null;
                        }
                    }
                };
            }
        };
    }

    private LenientTypeAdapters() {
    }
}
