/*
 * Abstract consumer of a JSON reader, with a globally settable static instance.
 */
package urs.login;

import java.io.IOException;

public abstract class TypeWriter {

  public static TypeWriter instance;

  public abstract void write(JsonReader parser) throws IOException;

}
