package org.libpag;

import java.io.FileInputStream;
import java.io.IOException;

/**
 * Stand-in for libpag's PAG file (com.tencent.tav:libpag, not on Maven Central). The renderer is
 * not rebuilt: Load reads only the file's "PAG" signature and answers null for any other file.
 */
public class PAGFile extends PAGComposition {
  private final String path;

  private PAGFile(String path) {
    this.path = path;
  }

  public static PAGFile Load(String path) {
    byte[] head = new byte[3];
    try (FileInputStream in = new FileInputStream(path)) {
      if (in.read(head) == 3 && head[0] == 'P' && head[1] == 'A' && head[2] == 'G') {
        return new PAGFile(path);
      }
    } catch (IOException e) {
      // unreadable: not a PAG file
    }
    return null;
  }

  public String path() {
    return path;
  }
}
