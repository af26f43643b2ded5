/*
 * Converts between JSON token streams and JsonNode trees by delegating to the library's JSON
 * element adapter, and maps low-level read failures to parse exceptions. It also adapts any
 * Appendable to a Writer, so tree output can go to builders and similar sinks.
 */
package urs.login;

import com.netease.urs.ext.gson.JsonIOException;
import com.netease.urs.ext.gson.JsonParseException;
import com.netease.urs.ext.gson.JsonSyntaxException;
import com.netease.urs.ext.gson.internal.bind.TypeAdapters;
import com.netease.urs.ext.gson.stream.MalformedJsonException;

import java.io.EOFException;
import java.io.IOException;
import java.io.Writer;

/**
 * Reads and writes JsonNode trees.
 */
public final class GsonUtils {

  public static JsonNode parse(JsonReader reader) throws JsonParseException {
    // The flag stays true only until peek succeeds, so an EOFException on input with no tokens
    // yields the empty marker, while EOF later in the document is a syntax error.
    boolean lenient = true;
    try {
      reader.peek();
      lenient = false;
      return TypeAdapters.JSON_ELEMENT.read(reader);
    } catch (EOFException e) {
      // The input was empty; return the empty node
      if (lenient) {
        return EmptyMarker.INSTANCE;
      } else {
        // The input ended after the first token
        throw new JsonSyntaxException(e);
      }
    } catch (MalformedJsonException e) {
      // Malformed input and unparsable numbers both surface as syntax errors; other I/O failures
      // surface as JsonIOException.
      throw new JsonSyntaxException(e);
    } catch (IOException e) {
      throw new JsonIOException(e);
    } catch (NumberFormatException e) {
      throw new JsonSyntaxException(e);
    }
  }

  public static void write2(JsonNode value, JsonWriter out) throws IOException {
    TypeAdapters.JSON_ELEMENT.write(out, value);
  }

  /**
   * Returns the specified writer as-is or wrapped to adapt an appendable.
   */
  public static Writer asWriter(final Appendable out) {
    return out instanceof Writer ? (Writer) out : new AppendableWriter(out);
  }

  /**
   * Adapts an appendable to the writer API. Notably, the action of writing characters will
   * actually append characters.
   */
  private static final class AppendableWriter extends Writer {
    private final Appendable aw;
    /**
     * Reused for every array write, so no characters are copied.
     */
    private final CharArrayCharSequence buffer = new CharArrayCharSequence();

    AppendableWriter(Appendable writer) {
      this.aw = writer;
    }

    @Override
    public void write(char[] cbuf, int off, int len) throws IOException {
      // The sequence is pointed at the caller's array, and the range off to off+len is selected
      // through append's start and end arguments.
      buffer.chars = cbuf;
      aw.append(buffer, off, off + len);
    }

    @Override
    public void write(int c) throws IOException {
      // The int is narrowed to a char, as Writer.write(int) requires.
      aw.append((char) c);
    }

    @Override
    public void flush() {
    }

    @Override
    public void close() {
    }

    static class CharArrayCharSequence implements CharSequence {
      char[] chars;

      @Override
      public int length() {
        // Length is the whole backing array, not the written range.
        return chars.length;
      }

      @Override
      public char charAt(int index) {
        return chars[index];
      }

      @Override
      public CharSequence subSequence(int start, int end) {
        // Copies the range into a new String; for example, start 2 and end 5 give three chars.
        return new String(chars, start, end - start);
      }
    }
  }
}
