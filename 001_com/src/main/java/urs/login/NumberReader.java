/*
 * Reads one number from the given JsonReader, possibly throwing IOException.
 */
package urs.login;

import java.io.IOException;

public interface NumberReader {

    Number readNumber(JsonReader in) throws IOException;

}
